package com.elmetia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.elmetia.android.ui_components.UiToolbar2Button;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.http_cookies.HttpCookieStore;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

/**
 * Provides logout page for users of ElmeTia
 */
public final class UiActivityUserLogout extends UiFrameworkActivity {
    /**
     * Factory method creates a new {@link Intent} to start this {@link UiActivityUserLogout}
     *
     * @param context; for example this {@link UiActivityHome} class
     * @return the new {@link Intent}
     */
    public static Intent getIntent(Context context) {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityUserLogout.class);
        Intent intent = intentFactory.toIntent();
        return intent;
    }

    /**
     * Current {@link FetchTask} that is running on behalf of this {@link UiActivityUserLogout}
     */
    private FetchTask fetchTask = null;

    /**
     * {@link AlertDialog} to display error log and / or feedback to the user
     */
    private AlertDialog alertDialog = null;

    /**
     * Buttons to confirm or cancel logging out
     */
    private UiToolbar2Button buttons;

    /**
     * Sets up this {@link UiActivityUserLogout}
     * <p/>
     */
    private void appSetup() {
        // Only resets references; logout starts only from the "Yes" button.
        this.fetchTask = null;
        this.alertDialog = null;
    }

    /**
     * Tears down this {@link UiActivityUserLogout}
     * <p/>
     */
    private void appTeardown() {
        // Runs from both onStop and onDestroy. A logout in progress is cancelled and any dialog
        // closed; the second call finds nulls and does nothing.
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        this.fetchTask = null;

        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
        this.alertDialog = null;
    }

    /**
     * Called when this is first created
     *
     * @param savedInstanceState; a {@link Bundle} that may have scratch space this needs
     * @Override
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* run the UiFrameworkActivity onCreate() method */
        super.onCreate(savedInstanceState);

        /* extract the fields from this activity */
        setContentView(R.layout.ui_activity_contents_user_logout);
        this.buttons = (UiToolbar2Button) findViewById(R.id.ui_toolbar_2button);

        /* set up listener for "No" button */
        this.buttons.getButton_left().setText(android.R.string.no);
        this.buttons.getButton_left().setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view; The view that was clicked.
             * @see View
             * @Override
             */
            @Override
            public void onClick(View view) {
                // "No" just closes the screen and changes nothing.
                UiActivityUserLogout.this.finish();
            }
        });

        /* set up listener for "Yes" button */
        this.buttons.getButton_right().setText(android.R.string.yes);
        this.buttons.getButton_right().setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view; The view that was clicked.
             * @see View
             * @Override
             */
            @Override
            public void onClick(View view) {
                /* log the user out */
                UiActivityUserLogout.this.fetchTask = new FetchTask();
                // The nulls are not read; doInBackground takes no input.
                UiActivityUserLogout.this.fetchTask.execute((Void) null, (Void) null);
            }
        });
    }

    /**
     * Prepares for the {@link UiActivityUserLogout} being destroyed
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appTeardown();
    }

    /**
     * Called before this is displayed to the user
     *
     * @Override
     */
    @Override
    protected void onStart() {
        super.onStart();

        Display display = getWindowManager().getDefaultDisplay();
        // Minimum width is the shorter screen side minus 10 px, e.g. 1080 x 1920 gives 1070.
        @SuppressWarnings("deprecation")
        int max = Math.min(display.getWidth(), display.getHeight()) - 10;
        this.buttons.setMinimumWidth(max);

        appSetup();
    }

    /**
     * Called before this is paused or stopped
     *
     * @Override
     */
    @Override
    protected void onStop() {
        super.onStop();
        appTeardown();
    }

    /**
     * Asynchronous background task connects to ElmeTia and logs the user out
     */
    private final class FetchTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private boolean failed = false;

        /**
         * Retrieves data form BV
         *
         * @param params; not used
         * @Override
         */
        @Override
        protected Void doInBackground(Void... params) {
            /* prepare */
            Context context = UiActivityUserLogout.this;

            try {
                /* get the cookie store */
                HttpCookieStore cookieStore = new HttpCookieStore(UiActivityUserLogout.this);
                // Cookies are cleared first, so the session cookie is gone even if a later step
                // throws.
                cookieStore.clear();

                /* load API request object */
                ApiRequestUserInfo apiRequest = new ApiRequestUserInfo(false);
                apiRequest.databaseLoad(context);

                /* clear stored user info */
                apiRequest.databaseDelete(context);
                // The stored user record is deleted and saved in that emptied state before the
                // request is sent without credentials. The server's answer is then saved.
                apiRequest.databaseSave(context);

                /* retrieve user details */
                apiRequest.requestExec(context);
                apiRequest.databaseSave(context);

                /* report the success */
                publishProgress((Void) null, (Void) null);
            } catch (Exception e) {
                // Failures are written to the log under the app package name and reported to the
                // user by onPostExecute. No progress is published, so no success dialog or restart
                // follows; onPostExecute still removes the spinner.
                Log.e(AndroidDeviceInfo.getInstance(context).getAppPackage(), e.getMessage(), e);
                this.failed = true;
            }

            // Always null; success is signalled only through publishProgress.
            return null;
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
            taskTeardown();
        }

        /**
         * Called after executing the background task
         *
         * @param ex; not used
         * @Override
         */
        @Override
        protected void onPostExecute(Void ex) {
            super.onPostExecute(ex);

            /* tear down existing progress dialog */
            taskTeardown();
            if (this.failed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UiActivityUserLogout.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("Error!");
                builder.setMessage("Error logging out of ElmeTia!");
                builder.setNeutralButton(android.R.string.ok, null);
                UiActivityUserLogout.this.alertDialog = builder.show();
            }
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
            taskSetup();
        }

        /**
         * Updates the screen output to the user
         *
         * @param values; not used
         * @Override
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            AlertDialog.Builder builder = new AlertDialog.Builder(UiActivityUserLogout.this);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("Success!");
            builder.setMessage("Success logging out of ElmeTia!");
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts the app from home so screens built while logged in are replaced.
                    UiActivityUserLogout.this.startActivity(UiActivityUserRestart.getIntent(UiActivityUserLogout.this));
                    UiActivityUserLogout.this.finish();
                }
            });
            // Cannot be dismissed with back, so the user must go through the restart.
            builder.setCancelable(false);
            UiActivityUserLogout.this.alertDialog = builder.show();
        }

        /**
         * Sets up the {@link FetchTask}
         * <p/>
         */
        private void taskSetup() {
            this.progressDialog = new ProgressDialog(UiActivityUserLogout.this,
                    ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("Logging out of ElmeTia ...");
            this.progressDialog.show();
        }

        /**
         * Tears down the {@link FetchTask}
         * <p/>
         */
        private void taskTeardown() {
            // Safe to call more than once; a cleared dialog is skipped.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }
}
