package com.elmetia.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elmetia.lib.bv_android.http_requests.app_text.ApiRequestFaq;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;

/**
 * Displays the FAQ
 */
public final class UiActivitySupportFaq extends
        UiActivityGeneric {
    /**
     * Displays the FAQ
     */
    public UiActivitySupportFaq() {
        // Constructor argument is passed through to UiActivityGeneric unchanged.
        super(true);
    }

    /**
     * Background task to connect to ElmeTia and display FAQ details
     */
    private FetchTask fetchTask = new FetchTask();

    /**
     * Renders the FAQ
     */
    private WebView webView;

    /**
     * Sets up this {@link UiActivityGeneric}
     * <p>
     */
    private void appSetup() {
        // A new task is built on every start because an AsyncTask instance can run only once, and
        // onStart runs each time the screen returns to the foreground.
        fetchTask = new FetchTask();
        // doInBackground reads only params[0], this activity as the Context; the trailing null is
        // ignored.
        fetchTask.execute(this, null);
    }

    /**
     * Tears down this {@link UiActivityGeneric}
     * <p>
     */
    private void appTeardown() {
        // The task is cancelled with interruption and the reference cleared. Both onStop and
        // onDestroy call this, so the second call finds null and does nothing.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = null;
    }

    /**
     * Called when the {@link UiActivitySupportFaq} is first created
     *
     * @param savedInstanceState
     * @Override
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when creating the contents view
     *
     * @Override
     */
    @Override
    protected final View onCreateContents() {
        // The same grey is used behind the contents and the WebView, so nothing changes colour
        // while the FAQ loads.
        int bg = Color.parseColor("#d0d0d0");

        /* setup contents */
        this.contents.setBackgroundColor(bg);

        /* configure webview */
        this.webView = new WebView(this);
        this.webView.setBackgroundColor(bg);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // The FAQ goes in through loadDataWithBaseURL, so its freshness is decided by the weekly
        // "expires" preference, not the WebView cache.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        return this.webView;
    }

    /**
     * Prepares for the {@link UiActivitySupportFaq} being destroyed
     *
     * @Override
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appTeardown();
    }

    /**
     * When {@link UiActivitySupportFaq} is started, load the FAQ
     *
     * @Override
     */
    @Override
    protected void onStart() {
        super.onStart();
        appSetup();
    }

    /**
     * When {@link UiActivitySupportFaq} is going into the background, cancel loading the FAQ
     *
     * @Override
     */
    @Override
    protected void onStop() {
        super.onStop();
        appTeardown();
    }

    /**
     * Background task loads the FAQ, refreshing it from ElmeTia when stale, and displays it
     */
    private final class FetchTask extends
            AsyncTask<Context, String, Exception> {
        /**
         * Progress dialog
         */
        private ProgressDialog progressDialog = null;

        /**
         * Retrieves data form BV
         *
         * @param params
         * @Override
         */
        @Override
        protected Exception doInBackground(Context... params) {
            Exception exception = null;

            try {
                /* get context */
                Context context = params[0];

                /* instantiate API request object */
                ApiRequestFaq apiRequest = new ApiRequestFaq();
                // The cached copy is loaded first, so no network call is made while it is still
                // fresh.
                apiRequest.databaseLoad(context);

                /* if cached details are stale, then refresh details from BV */
                SharedPreferences prefs = UiActivitySupportFaq.this.getPreferences(Activity.MODE_PRIVATE);
                long nowMills = System.currentTimeMillis();
                // A missing "expires" key defaults to now, and now <= now holds, so the first run
                // always fetches. Otherwise a fetch happens once the stored time has passed or the
                // request object asks for an update.
                if (apiRequest.requestNeedsUpdate() ||
                        prefs.getLong("expires", nowMills) <= nowMills) {
                    /* update details */
                    apiRequest.requestExec(context);
                    // Fetch and save come before the new expiry is written, so a failure in either
                    // throws first and the next start tries again. Example: fetched at T, next
                    // refresh at T + 604,800,000 ms (one week).
                    apiRequest.databaseSave(context);

                    /* set refresh timer */
                    prefs.edit().putLong("expires", nowMills + DateUtils.WEEK_IN_MILLIS).commit();
                }

                // The HTML is handed to the UI thread through publishProgress; the trailing null
                // is not read.
                publishProgress(apiRequest.getFaq(), null);
            } catch (Exception e) {
                /* report error to user */
                exception = e;
                // Errors are logged and returned to onPostExecute, which only dismisses the
                // spinner.
                ErrorService.log(UiActivitySupportFaq.this.getContext(), e);
            }

            return exception;
        }

        /**
         * Called if/when background task is cancelled
         *
         * @Override
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            /* tear down existing progress dialog */
            if (this.progressDialog != null) {
                // Removes the spinner when the task is cancelled from onStop or onDestroy, so it
                // does not outlive the task.
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }

        /**
         * Called after successfully executing the background task
         *
         * @param e; the Exception encountered, if any, otherwise null
         * @Override
         */
        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);

            /* tear down existing progress dialog */
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }

        /**
         * Prepares user interface for user
         *
         * @Override
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /* set up new progress dialog */
            this.progressDialog = new ProgressDialog(UiActivitySupportFaq.this.getContext(),
                    ProgressDialog.STYLE_SPINNER);
            // Runs on the UI thread before doInBackground starts.
            this.progressDialog.setMessage("Loading FAQ ...");
            this.progressDialog.show();
        }

        /**
         * Updates the screen output to the user
         *
         * @param values
         * @Override
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            String summary = values[0];
            // Called on the UI thread, so the WebView can be touched here.
            UiActivitySupportFaq.this.webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        }
    }
}
