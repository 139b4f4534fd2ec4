package com.elmetia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiErrorDialog;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.exceptions.ElmeTiaNetworkException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;

/**
 * Task that fetches search data from the server and displays to user
 *
 * @param <REPORT> the report to run in the background
 */
final class UiActivityReportRunningTask<REPORT extends ApiRequestBv> extends AsyncTask<Void, Object, Object> {

    /**
     * The activity associated with this report
     */
    private final Activity activity;

    /**
     * The progress of this report
     */
    private final ProgressBar progressBar;

    /**
     * The report we are downloading
     */
    private final REPORT report;

    /**
     * Callbacks that create the remaining requests to run
     */
    private final ArrayList<Callable<ApiRequestBv>> callbacks;

    /**
     * Intent when the report finishes
     */
    private final Intent reportFinished;

    /**
     * The status of this report
     */
    private final TextView textStatus;

    /**
     * Fetch and parse search results
     *
     * @param activity the parent activity for this report
     * @param report the report to download
     * @param progressBar the status of the progress bar
     * @param textStatus the textual status of the report
     * @param callbacks callbacks that create the remaining requests
     * @param reportFinished the intent to start when the report finishes
     */
    public UiActivityReportRunningTask(final Activity activity, final REPORT report, final ProgressBar progressBar, final TextView textStatus, final ArrayList<Callable<ApiRequestBv>> callbacks, final Intent reportFinished) {
        // The activity supplies the context for database and network calls, and it is finished
        // once the report completes.
        this.activity = activity;
        this.report = report;
        this.progressBar = progressBar;
        this.textStatus = textStatus;
        this.callbacks = callbacks;
        this.reportFinished = reportFinished;
    }

    /**
     * Background process
     */
    @Override
    protected Object doInBackground(Void... params) {

        try {

            // The queue holds the base report first, then the subclass callbacks, in their list
            // order.
            LinkedList<Callable<ApiRequestBv>> queue = new LinkedList<Callable<ApiRequestBv>>();

            // Bootstrap report results:  Already in the DB but not much info
            queue.add(new Callable<ApiRequestBv>() {
                @Override
                public ApiRequestBv call() throws Exception {
                    return UiActivityReportRunningTask.this.report;
                }
            });

            // Next callbacks:  May be in the DB but should download from server
            queue.addAll(this.callbacks);

            // One extra step is reserved for "Download complete!". For the report plus one
            // callback, max is 3, and the steps show 1, 2, then 3.
            final int max = queue.size() + 1;
            int current = 0;
            while (!queue.isEmpty()) {

                // The counter is incremented before any work, so the first step shows as 1. A
                // cancel is returned as an InterruptedException result rather than thrown.
                current++;

                // Exit without an exception
                if (isCancelled())
                    return new InterruptedException();

                // Lazyload from DB
                final ApiRequestBv request = queue.removeFirst().call();

                // Update UI
                request.databaseLoad(this.activity);
                // Stored data is loaded first, so the title can come from it.
                publishProgress(request.requestTitle(), max, current);

                // Exec request
                if (request.requestNeedsUpdate()) {
                    // A network failure is retried once after one second. Any other failure, or a
                    // failed retry, is logged and skipped, so a single request never fails the
                    // whole report.
                    try {
                        try {
                            request.requestExec(this.activity);
                        } catch (final ElmeTiaNetworkException e) {

                            // Wait one second then
                            Thread.sleep(1000);

                            // Re attempt after a short sleep
                            request.requestExec(this.activity);

                        }
                    } catch (final Exception e) {
                        ErrorService.log(this.activity, e);
                    }

                    // SQL
                    request.databaseSave(this.activity);

                }

            }

            // Report finished
            publishProgress("Download complete!", max, max);

            // Success!
            return this.reportFinished;

        } catch (final Exception e) {
            // A failure here ends the task. The exception is logged once and then returned, not
            // thrown.
            ErrorService.log(this.activity, e);
            return e;
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An Intent result means success: the finished screen opens and this one closes.
        if (result != null && result instanceof Intent) {

            // Success:  Close the current dialog
            Intent intent = (Intent) result;
            this.activity.startActivity(intent);
            this.activity.finish();
            return;

        } else {
            Exception e = null;
            // An exception returned by the task was already logged in doInBackground. Only the
            // cases built below are logged here.
            if (result != null && result instanceof Exception) {
                // This is a genuine exception
                e = (Exception) result;
            } else if (result == null) {
                // Null object
                e = new NullPointerException("Null exception returned from task");
                ErrorService.log(activity, e);
            } else {
                // Invalid object type
                e = new IllegalStateException("Invalid object returned from task: " + result.toString());
                ErrorService.log(activity, e);
            }
            new UiErrorDialog(this.activity, UiActivityReportRunning.ERROR_LOADING, e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Update UI
        this.textStatus.setText("Preparing Report ...");

    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        // Unpack values
        int index = 0;
        // Values arrive as title, max, current, in the order used by the private publishProgress.
        // The trailing null is ignored.
        String title = (String) values[index++];
        Integer max = (Integer) values[index++];
        Integer value = (Integer) values[index++];

        // Progress
        renderProgress(title, max, value);

    }

    /**
     * Publish the progress update
     *
     * @param title the action being performed
     * @param max the number of actions the task will be performing
     * @param value the action we are now on
     */
    private void publishProgress(String title, int max, int value) {
        // The trailing null is never read by onProgressUpdate.
        publishProgress(title, new Integer(max), new Integer(value), null);
    }

    /**
     * Progress to UI
     *
     * @param title the action being performed
     * @param max the number of actions
     * @param value the current action
     */
    private void renderProgress(String title, int max, int value) {

        // Track progress
        this.textStatus.setText(title);
        // Raising max to at least the value keeps the bar from receiving progress beyond its
        // maximum.
        this.progressBar.setMax(Math.max(max, value));
        this.progressBar.setProgress(value);

    }

}
