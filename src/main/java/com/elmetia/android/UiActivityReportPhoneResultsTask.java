/*
 * Loads a saved phone report in the background and fills the results screen with it, pulling the
 * report ID from the hosting activity's intent arguments. doInBackground first publishes the
 * stored report. It then runs an overview request: database load, publish, network run, publish,
 * save. A comments request follows, and the task writes the overview's caller ID back into the
 * report and the comment count into the overview. onProgressUpdate runs on the UI thread and picks
 * the views to update by the concrete request type in values[0]. Any exception is logged and
 * returned, and onPostExecute turns it into an ElmeTiaException for the error screen.
 */
package com.elmetia.android;

import android.os.AsyncTask;
import android.view.View;

import com.elmetia.android.ui_components.UiGenericEmptyListAdaptor;
import com.elmetia.android.ui_components.UiGenericProgressListAdaptor;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhoneComments;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhoneOverview;
import com.elmetia.lib.bv_android.http_requests.report_phone.PhoneComment;
import com.elmetia.lib.bv_android.http_requests.report_phone.PhoneOverview;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.IntentFactory;

import java.text.NumberFormat;

/**
 * Task that fetches a phone report from the server and displays it to the user
 */
class UiActivityReportPhoneResultsTask extends AsyncTask<Void, ApiRequestBv, Exception> {

    /**
     * Source of the intent arguments, the database context and every view this task updates.
     */
    private final UiActivityReportPhoneResults activity;

    /**
     * Download and display the phone report
     *
     * @param activity values bound to this activity
     */
    UiActivityReportPhoneResultsTask(UiActivityReportPhoneResults activity) {
        this.activity = activity;
    }

    @Override
    protected Exception doInBackground(Void... params) {

        try {

            // Search parameters
            final IntentFactory intentFactory = IntentFactory.parseActivity(this.activity);
            // The "id" argument selects the report row; the same key is read again when the
            // comments list is built.
            final long request_id = intentFactory.getArguments().getJSONLong("id");
            final ApiRequestReportPhone request = new ApiRequestReportPhone(request_id);
            // A report that cannot be read from the database ends the run, and the thrown
            // exception reaches onPostExecute through the catch below.
            if (!request.databaseLoad(this.activity)) {
                throw new RuntimeException("Failed to load report: " + intentFactory.getArguments());
            }

            // The teaser supplies the phone number that both later requests and the header view
            // need.
            if (request.getReportTeaser() == null) {
                throw new RuntimeException("NULL Report Teaser: " + intentFactory.getArguments());
            }

            // Display data
            publishProgress(request, null);

            // Report overview API
            final ApiRequestReportPhoneOverview overview = new ApiRequestReportPhoneOverview(request_id, request.getReportPermaLink(), request.getReportTeaser().getPhoneNumber());
            // Publishing after the database load and again after the network run shows stored data
            // first, then fresh data.
            overview.databaseLoad(this.activity);
            publishProgress(overview, null);
            overview.requestExec(this.activity);
            publishProgress(overview, null);
            overview.databaseSave(this.activity);
            if (overview.getData() == null) {
                throw new RuntimeException("NULL Report Overview: " + intentFactory.getArguments());
            }

            // Report Comments API
            final ApiRequestReportPhoneComments comments = new ApiRequestReportPhoneComments(request_id, request.getReportTeaser().getPhoneNumber());
            comments.databaseLoad(this.activity);
            comments.requestExec(this.activity);
            comments.databaseSave(this.activity);
            publishProgress(comments, null);

            // Update top level request data
            request.getReportTeaser().setPhoneCallerId(overview.getData().getPhoneOverviewCallerId());
            request.databaseSave(this.activity);

            // Update overview 
            overview.getData().setPhoneOverviewCommentCount(comments.getPhoneCommentCount());
            overview.databaseSave(this.activity);

            // Successful API run
            return null;

        } catch (Exception e) {
            // The exception is logged and returned rather than thrown, so onPostExecute can handle
            // it on the UI thread.
            ErrorService.log(this.activity, e);
            return e;
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        if (result != null) {
            ElmeTiaException e = null;
            // Non-ElmeTiaException failures are wrapped with a generic user message, the intent
            // arguments and the original cause.
            if (result instanceof ElmeTiaException) {
                e = (ElmeTiaException) result;
            } else {
                final IntentFactory intentFactory = IntentFactory.parseActivity(this.activity);
                e = new ElmeTiaException("Error", "An error occured loading the report.  Please try again later.", intentFactory.getArguments(), result);
            }
            UiActivityError.getIntent(this.activity, e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Progress list adaptor while loading
        this.activity.list.setAdapter(new UiGenericProgressListAdaptor(this.activity));
    }

    @Override
    protected void onProgressUpdate(ApiRequestBv... values) {
        super.onProgressUpdate(values);

        if (values[0] instanceof ApiRequestReportPhone) {

            final ApiRequestReportPhone value = (ApiRequestReportPhone) values[0];
            this.activity.phone.setText(value.getReportTeaser().getPhoneNumber());
            if (value.getReportTeaser().getPhoneCallerId() != null) {
                this.activity.name.setText(value.getReportTeaser().getPhoneCallerId());
                this.activity.name.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the name's layout space when the report has no caller ID yet.
                this.activity.name.setVisibility(View.INVISIBLE);
            }

        } else if (values[0] instanceof ApiRequestReportPhoneOverview) {

            final ApiRequestReportPhoneOverview value = (ApiRequestReportPhoneOverview) values[0];
            final PhoneOverview overview = value.getData();
            // When the overview has no data yet, as after an empty database load, the views are
            // left untouched.
            if (overview == null) {
                return;
            }

            //
            // Details
            //

            // Caller ID
            this.activity.name.setVisibility(View.VISIBLE);
            this.activity.name.setText(overview.getPhoneOverviewCallerId());

            // Carrier
            this.activity.carrierIcon.setVisibility(overview.getPhoneOverviewCarrier() != null ? View.VISIBLE : View.INVISIBLE);
            this.activity.carrierText.setText(overview.getPhoneOverviewCarrier());

            // Location
            this.activity.locationIcon.setVisibility(overview.getPhoneOverviewLocation() != null ? View.VISIBLE : View.INVISIBLE);
            this.activity.locationText.setText(overview.getPhoneOverviewLocation());

            //
            // Stats
            //
            this.activity.spam_score.setText(NumberFormat.getPercentInstance().format(overview.getPhoneOverviewSpamScore() / 100.0));

            // Comments
            this.activity.comment_counter.setText(NumberFormat.getIntegerInstance().format(overview.getPhoneOverviewCommentCount()));

        } else if (values[0] instanceof ApiRequestReportPhoneComments) {

            final ApiRequestReportPhoneComments value = (ApiRequestReportPhoneComments) values[0];

            // Comments list adaptor
            if (value.getPhoneCommentCount() == null || value.getPhoneCommentCount() <= 0) {
                this.activity.comment_counter.setText("0");
                this.activity.list.setAdapter(new UiGenericEmptyListAdaptor(this.activity));
            } else {
                final IntentFactory intentFactory = IntentFactory.parseActivity(this.activity);
                final long request_id = intentFactory.getArguments().getJSONLong("id");
                this.activity.comment_counter.setText(value.getPhoneCommentCount().toString());
                // The cursor adaptor lists the comments stored under this request ID, one row per
                // comment, using the comment row layout.
                this.activity.list.setAdapter(PhoneComment.databaseCursorAdaptor(this.activity, R.layout.ui_activity_contents_report_phone_comment_row, request_id, new UiActivityReportPhoneResultsListAdaptor(this.activity)));
            }

        }

    }

}
