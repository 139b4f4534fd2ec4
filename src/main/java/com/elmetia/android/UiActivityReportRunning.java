package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiErrorDialog;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Activity that demonstrates that a report is being downloaded in the background
 *
 * @param <REPORT> the report that needs to be downloaded
 */
public abstract class UiActivityReportRunning<REPORT extends ApiRequestBv> extends UiFrameworkActivity {

    /**
     * Error creating report
     */
    final static String ERROR_CREATING = "An error occured creating the report.  Please try again.";

    /**
     * Error loading report
     */
    final static String ERROR_LOADING = "Sorry, an error occured loading the report.  Please check your network connection and try again.";

    /**
     * Put an existing report into the database then build the intent for the running activity
     *
     * @param context the current or parent to the current activity
     * @param report the report to run
     * @param activity the running activity class to start
     * @return the intent to start the running activity
     */
    protected static Intent getReportIntent(final Context context, final ApiRequestBv report, final Class<? extends UiActivityReportRunning> activity) {

        // Store in DB
        report.databaseSave(context);

        // Send ID to UI
        final IntentFactory intentFactory = IntentFactory.createActivity(context, activity);
        // Only the ID travels in the intent. The running screen reloads the report from the
        // database, which is why it is saved above.
        intentFactory.getArguments().setJSONLong("id", report.getRequestId());
        return intentFactory.toIntent();

    }

    /**
     * Fetch report async task
     */
    private UiActivityReportRunningTask<REPORT> fetchTask = null;

    /**
     * Fetch report progress bar
     */
    private ProgressBar progressBar = null;

    /**
     * The search to fetch
     */
    private REPORT report = null;

    /**
     * Status of the progress bar
     */
    private TextView textStatus = null;

    /**
     * Start the task that fetches the report from the server
     */
    private final void appSetup() {

        // This runs on every resume, so each return to the screen starts a fresh fetch task.
        final ArrayList<Callable<ApiRequestBv>> callbacks = reportFetchCallbacks(this.report);
        this.fetchTask = new UiActivityReportRunningTask<REPORT>(this, this.report, this.progressBar, this.textStatus, callbacks, reportFinished(this.report));
        // The task ignores its arguments.
        this.fetchTask.execute((Void) null, (Void) null);

    }

    /**
     * Cancel the fetch task
     */
    private final void appTeardown() {

        // Close the task
        if (this.fetchTask != null)
            this.fetchTask.cancel(true);
        // The reference is cleared because an AsyncTask can be executed only once. The next resume
        // builds a new one.
        this.fetchTask = null;

    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {

        // INTERNALLY GENERATED:  Report is working ...
        setTitle("Searching Billions of Records ...");
        super.onCreate(savedInstanceState);

        // Load view
        View contents = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_running, null);
        // The minimum width is the display width less 20 pixels, and the minimum height is half
        // the display height.
        contents.setMinimumWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() - 20);
        contents.setMinimumHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2);
        setContentView(contents);

        this.progressBar = (ProgressBar) findViewById(android.R.id.progress);
        this.textStatus = (TextView) findViewById(android.R.id.summary);

        // Report request ID and load from SQL if possible
        IntentFactory intentFactory = IntentFactory.parseActivity(this);
        // getJSONLong returns a boxed Long, so a missing "id" shows up as null.
        Long id = intentFactory.getArguments().getJSONLong("id");
        if (id == null) {
            String v = intentFactory.getArguments().toString();
            Exception e = new IllegalArgumentException("Invalid Report ID: " + v);
            ErrorService.log(this, e);
            new UiErrorDialog(this, ERROR_CREATING, e);
        } else {
            this.report = this.reportLoad(id);
            // If loading fails, an error dialog is shown and the normal title is not set.
            if (this.report.databaseLoad(this)) {

                // EXTERNALLY GENERATED:  Normal title
                setTitle(reportTeaserTitle(this.report));
                // The status text is cleared until the task's onPreExecute sets it.
                this.textStatus.setText("");

            } else {
                String v = intentFactory.getArguments().toString();
                Exception e = new IllegalArgumentException("Failed to load report from SQL: " + v);
                ErrorService.log(this, e);
                new UiErrorDialog(this, ERROR_CREATING, e);
            }
        }

    }

    @Override
    final protected void onDestroy() {
        super.onDestroy();
        // After onPause has run, fetchTask is already null, so no second cancel is sent.
        appTeardown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the running fetch. onResume starts another.
        appTeardown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSetup();
    }

    /**
     * Build the callbacks that create the remaining requests for the report
     *
     * @param report the report loaded from the database
     * @return the report callbacks
     */
    protected abstract ArrayList<Callable<ApiRequestBv>> reportFetchCallbacks(final REPORT report);

    /**
     * The intent to start once the report is finished downloading
     *
     * @param report the report
     * @return the intent to start when the report is finished
     */
    protected abstract Intent reportFinished(final REPORT report);

    /**
     * Create the report for the given request ID
     *
     * @param request_id the report request ID
     * @return the report
     */
    protected abstract REPORT reportLoad(final long request_id);

    /**
     * Called when the report is loaded from SQL and teaser data is now available
     *
     * @param report the report loaded from SQL
     * @return the title as would appear on the search teaser
     */
    protected abstract String reportTeaserTitle(final REPORT report);

}
