/*
 * Shows one saved social report: a header with the person's email, name and picture, and three
 * tabs for photos, networks and web scans. Each onResume starts a FetchTask and each onPause or
 * onDestroy cancels it and dismisses any open error dialog. In the background the task reads the
 * report id from the intent, checks the stored report, then takes four result requests in turn: it
 * loads each from the database, refreshes and saves it when it is stale, and downloads its images.
 * Each finished request goes back to the UI thread, where onProgressUpdate picks the matching
 * render overload for that tab or the header. A failure ends the run and shows a dialog that may
 * also close the screen.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiGenericEmptyListAdaptor;
import com.elmetia.android.ui_components.UiGenericProgressListAdaptor;
import com.elmetia.android.ui_components.UiTabsContainerBar;
import com.elmetia.android.ui_components.UiTabsContainerBarWhite;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialNetworks;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialOverview;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialPhotos;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialWebScans;
import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialNetworks;
import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialPhotos;
import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialWebScans;
import com.elmetia.lib.data.JSONDataBitmap;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.IntentFactory;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Report Activity ~ Show Search Results
 */
public class UiActivityReportSocialResults extends UiActivityGeneric {

    /**
     * The id is stored under the "id" argument, which is where FetchTask reads it back through
     * intentFactory.
     */
    public static Intent getIntent(final Context _context, final long _reportId) {
        final IntentFactory intentFactory = IntentFactory.createActivity(_context, UiActivityReportSocialResults.class);
        intentFactory.getArguments().setJSONLong("id", _reportId);
        return intentFactory.toIntent();
    }

    /**
     * Set only by onPostExecute. It is kept in a field so that appTeardown can dismiss a dialog
     * that is still showing when the screen pauses.
     */
    private AlertDialog                      alertDialog     = null;
    /**
     * Replaced by a new task on every resume. Cancelling it and setting it to null in appTeardown
     * keeps only one load running.
     */
    private FetchTask                        fetchTask       = null;
    private TextView                         textViewEmail;
    private TextView                         textViewName;
    private ImageView                        imageView       = null;
    /**
     * Parsed in onCreateContents. FetchTask and throwLoadingFailed read the report id and error
     * arguments from it, so they depend on that parse having happened.
     */
    private IntentFactory                    intentFactory   = null;
    private ListView                         listSocialNetworks = null;
    private GridView                         listSocialPhotos = null;
    private ListView                         listSocialWebScans   = null;
    /**
     * Each tab button swaps its own list into tabContents.
     */
    private UiTabsContainerBarWhite          tabBar             = null;
    private LinearLayout                     tabContents        = null;

    public UiActivityReportSocialResults() {
        super(true);
    }

    /**
     * Every resume reloads all four requests from the start, so coming back from a pause refreshes
     * everything. The two null parameters are ignored by doInBackground.
     */
    private void appSetup() {
        alertDialog = null;
        fetchTask = new FetchTask();
        fetchTask.execute(new Void[]{ null, null });
    }

    /**
     * cancel(true) also interrupts the worker thread. The task checks isCancelled between requests
     * and between thumbnails and stops at the next check.
     */
    private void appTeardown() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = null;

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContents() {
        final View root = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_social_main, null);
        intentFactory = IntentFactory.parseActivity(this);
        textViewEmail = (TextView) root.findViewById(R.id.ui_activity_report_social_main_header_email);
        // These are placeholders until the overview request is rendered.
        textViewEmail.setText("Loading ...");
        textViewName = (TextView) root.findViewById(R.id.ui_activity_report_social_main_header_name);
        textViewName.setText("");
        imageView = (ImageView) root.findViewById(R.id.ui_activity_report_social_main_header_image);
        tabContents = (LinearLayout) root.findViewById(android.R.id.content);

        // Show progress in every tab until its data arrives
        ListAdapter listAdapter = new UiGenericProgressListAdaptor(this.getContext());
        // The three lists are inflated separately and are not part of root. The tab click handlers
        // put whichever one is chosen into tabContents.
        listSocialPhotos = (GridView) getLayoutInflater().inflate(R.layout.ui_widget_grid_view, null);
        listSocialPhotos.setAdapter(listAdapter);
        listSocialNetworks = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        listSocialNetworks.setAdapter(listAdapter);
        listSocialWebScans = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        listSocialWebScans.setAdapter(listAdapter);


        tabBar = (UiTabsContainerBarWhite)root.findViewById(R.id.ui_widget_toolbar_white);
        tabBar.setButtonOnClickTab1(R.string.ui_button_tab_social_photos, new UiTabsContainerBar.OnClickTabShowContents(tabContents, listSocialPhotos));
        tabBar.setButtonOnClickTab2(R.string.ui_button_tab_social_networks, new UiTabsContainerBar.OnClickTabShowContents(tabContents, listSocialNetworks));
        tabBar.setButtonOnClickTab3(R.string.ui_button_tab_social_web_scan, new UiTabsContainerBar.OnClickTabShowContents(tabContents, listSocialWebScans));
        tabBar.setActiveButton();
        return root;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs on both pause and destroy. The second call finds both fields null and does
        // nothing.
        appTeardown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appTeardown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSetup();
    }

    /**
     * An empty adapter is used when the result list is null or empty, and a data adapter
     * otherwise. Whichever adapter is set also becomes the click listener, so a row tap is handled
     * by the same object that drew it.
     */
    private void render(final ApiRequestReportSocialNetworks _value) {
        ArrayList<ReportSocialNetworks> items = _value.getData().getResults();
        if ((items==null)||(items.isEmpty())){
            UiGenericEmptyListAdaptor listAdapter = new UiGenericEmptyListAdaptor(this);
            listSocialNetworks.setAdapter(listAdapter);
            listSocialNetworks.setOnItemClickListener(listAdapter);
        } else {
            // Add data adaptor to list
            UiReportSocialResults_Networks listAdaptor = new UiReportSocialResults_Networks(this, items);
            listSocialNetworks.setAdapter(listAdaptor);
            listSocialNetworks.setOnItemClickListener(listAdaptor);
        }
    }

    /**
     * Runs on the UI thread once the overview request has been published.
     */
    private void render(final ApiRequestReportSocialOverview _value) {
        textViewEmail.setText(_value.getData().getPersonEmail());
        textViewName.setText(_value.getData().getPersonName());

        // The image is saved to a file and read back. FetchTask has already saved it in the
        // background, so the file is found here. If no bitmap comes back, the default icon is
        // shown.
        JSONDataBitmap jsonDataBitmap = new JSONDataBitmap();
        jsonDataBitmap.setWebUrl(_value.getData().getPersonImageUrl());
        jsonDataBitmap.saveBitmap(this);
        Bitmap bitmap = jsonDataBitmap.getBitmapFromFile();

        if (bitmap==null){
            // Default icon
            imageView.setImageResource(R.drawable.icon);
        } else {
            // Retrieved icon
            imageView.setImageBitmap(bitmap);
        }
    }

    private void render(final ApiRequestReportSocialPhotos _value) {
        ArrayList<ReportSocialPhotos> items = _value.getData().getResults();
        if ((items==null)||(items.isEmpty())){
            UiGenericEmptyListAdaptor listAdapter = new UiGenericEmptyListAdaptor(this);
            // One column lets the empty message use the full width. Data is shown in two columns
            // below.
            listSocialPhotos.setNumColumns(1);
            listSocialPhotos.setAdapter(listAdapter);
            listSocialPhotos.setOnItemClickListener(listAdapter);
        } else {
            // Add data adaptor to list
            int imageSize = (Math.min(listSocialPhotos.getWidth(), listSocialPhotos.getHeight()))/2;
            UiReportSocialResults_Photos listAdaptor = new UiReportSocialResults_Photos(this, items, imageSize);
            listSocialPhotos.setNumColumns(2);
            listSocialPhotos.setAdapter(listAdaptor);
            listSocialPhotos.setOnItemClickListener(listAdaptor);
        }
    }

    /**
     * Follows the same empty-or-data choice as the networks tab.
     */
    private void render(final ApiRequestReportSocialWebScans _value) {
        ArrayList<ReportSocialWebScans> items = _value.getData().getResults();
        if ((items==null)||(items.isEmpty())){
            UiGenericEmptyListAdaptor listAdapter = new UiGenericEmptyListAdaptor(this);
            listSocialWebScans.setAdapter(listAdapter);
            listSocialWebScans.setOnItemClickListener(listAdapter);
        } else {
            // Add data adaptor to list
            UiReportSocialResults_WebScans listAdaptor = new UiReportSocialResults_WebScans(this, items);
            listSocialWebScans.setAdapter(listAdaptor);
            listSocialWebScans.setOnItemClickListener(listAdaptor);
        }
    }

    /**
     * This method always throws. It uses the intent arguments as the exception's context.
     * doInBackground catches it and returns it as the task result.
     */
    private void throwLoadingFailed() throws ElmeTiaException {
        throw new ElmeTiaException("Error", "An error occured loading the report.  Please try again.", this.intentFactory.getArguments());
    }

    // ==============================================================================
    // ASYNCHRONOUS TASK
    // ==============================================================================

    private final class FetchTask extends AsyncTask<Void, ApiRequestBv, Exception> {

        /**
         * Stays true until the report itself has loaded. A failure before that closes the screen
         * once the dialog is dismissed. A later failure leaves the tabs that were already rendered
         * on screen.
         */
        private boolean exitOnFailure = true;

        public FetchTask() {
            super();
        }

        @Override
        protected Exception doInBackground(Void... _params) {
            final Context _context = UiActivityReportSocialResults.this;
            try {
                ApiRequestReportSocial report = new ApiRequestReportSocial(intentFactory.getArguments().getJSONLong("id").longValue());
                // The report could not be loaded or has no permalink
                if (!report.databaseLoad(_context)||(null==report.getReportPermaLink())){
                    throwLoadingFailed();
                }
                // If we make it here the report ID is valid!
                exitOnFailure = false;
                // Fetch data for items
                final LinkedList<ApiRequestBv> runnables = new LinkedList<ApiRequestBv>();
                // The requests are handled one at a time in this order, so the header is filled
                // before the tabs.
                runnables.add(new ApiRequestReportSocialOverview(report));
                runnables.add(new ApiRequestReportSocialNetworks(report));
                runnables.add(new ApiRequestReportSocialWebScans(report));
                runnables.add(new ApiRequestReportSocialPhotos(report));
                while (!runnables.isEmpty()) {
                    // Returning an exception on cancel ends the run. Because AsyncTask calls
                    // onCancelled instead of onPostExecute for a cancelled task, no error dialog
                    // appears.
                    if (this.isCancelled()) {
                        return new InterruptedException();
                    }
                    final ApiRequestBv request = (runnables.removeFirst());
                    // Every request must load from the database, even one that is about to be
                    // refreshed. A false result stops all the requests that remain.
                    if (!request.databaseLoad(_context)) {
                        // Could not load from database
                        throwLoadingFailed();
                    }
                    // The stored data is outdated, perform a request
                    if (request.requestNeedsUpdate()) {
                        request.requestExec(_context);
                        // Saving after the network call lets the next database load see the fresh
                        // data.
                        request.databaseSave(_context);
                    }
                    // Retrieve the overview person image
                    if (request instanceof ApiRequestReportSocialOverview){
                        JSONDataBitmap jsonDataBitmap = new JSONDataBitmap();
                        jsonDataBitmap.setWebUrl(((ApiRequestReportSocialOverview)request).getData().getPersonImageUrl());
                        // The picture is saved here, off the UI thread, so that
                        // render(ApiRequestReportSocialOverview) finds it as a file.
                        jsonDataBitmap.saveBitmap(_context);
                    }
                    // Retrieve the thumbnails of the social photos results
                    if (request instanceof ApiRequestReportSocialPhotos){
                        ApiRequestReportSocialPhotos requestPhotos = (ApiRequestReportSocialPhotos)request;

                        ArrayList<ReportSocialPhotos> items = requestPhotos.getData().getResults();
                        if (items!=null){
                            for (ReportSocialPhotos item: items){
                                // Checked for each thumbnail so that a long photo list stops soon
                                // after a cancel.
                                if (this.isCancelled()) {
                                    return new InterruptedException();
                                }

                                JSONDataBitmap jsonDataBitmap = new JSONDataBitmap();
                                jsonDataBitmap.setWebUrl(item.getReportSocialPhotosImageThumbUrl());
                                jsonDataBitmap.saveBitmap(_context);

                            }
                        }
                    }

                    // onProgressUpdate reads only values[0], so the trailing null is ignored.
                    publishProgress(request, null);
                }
            } catch (Exception e) {
                // Every failure, including throwLoadingFailed, ends up here. It is logged and
                // returned, and onPostExecute logs it again and shows it.
                Log.e(AndroidDeviceInfo.getInstance(_context).getAppPackage(), e.getMessage(), e);
                return e;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Exception _result) {
            super.onPostExecute(_result);
            // A null result means every request was published, so no dialog is shown.
            if (_result != null) {
                // Logging
                final UiActivityGeneric activity = UiActivityReportSocialResults.this;
                Log.e(AndroidDeviceInfo.getInstance(activity).getAppPackage(), _result.getMessage(), _result);
                // Error Handling
                ElmeTiaException e = null;
                // ElmeTiaException already carries its own title and message. Any other exception
                // is wrapped with the generic loading message and kept as the cause.
                if (_result instanceof ElmeTiaException) {
                    e = (ElmeTiaException) _result;
                } else {
                    final IntentFactory intentFactory = IntentFactory.parseActivity(activity);
                    e = new ElmeTiaException("Error", "An error occured loading the report.  Please try again.", intentFactory.getArguments(), _result);
                }
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _dialogInterface, int _which) {
                        _dialogInterface.dismiss();
                        // exitOnFailure is read when the button is clicked, using the value the
                        // background run left.
                        if (exitOnFailure){
                            activity.finish();
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(e.getErrorTitle());
                builder.setMessage(e.getErrorMessage());
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setNeutralButton(android.R.string.ok, listener);
                // Stored so that appTeardown can dismiss the dialog if the screen pauses while it
                // is showing.
                alertDialog = builder.create();
                alertDialog.show();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(ApiRequestBv... values) {
            super.onProgressUpdate(values);
            final ApiRequestBv request = values[0];
            // The runtime type of the request picks which part of the screen is filled.
            if (request instanceof ApiRequestReportSocialOverview) {
                render((ApiRequestReportSocialOverview) request);
            } else if (request instanceof ApiRequestReportSocialNetworks){
                render((ApiRequestReportSocialNetworks) request);
            } else if (request instanceof ApiRequestReportSocialWebScans) {
                render((ApiRequestReportSocialWebScans) request);
            } else if (request instanceof ApiRequestReportSocialPhotos) {
                render((ApiRequestReportSocialPhotos) request);
            }
        }
    }

}
