/*
 * Startup screen that shows the app version under a progress spinner. On each onStart a background
 * task logs app usage, refreshes user info and picks the next screen: terms of service, a required
 * or optional update, or home. The task's result is either that screen's Intent, which
 * onPostExecute launches after finishing this activity, or an exception, which it converts to an
 * ElmeTiaException passed to UiActivityError.getIntent. onStop and onDestroy cancel the task and
 * dismiss any dialog held in alertDialog.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;

import com.elmetia.android.ui_components.UiGenericProgressSpinner;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.app_settings.TosInfo;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.exceptions.ElmeTiaLoginException;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.ConstantResources;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;
import com.elmetia.lib.ui.updates.UiUpdatedOptional;
import com.elmetia.lib.ui.updates.UiUpdatedRequired;

public final class UiActivityStartupSplash extends UiFrameworkActivity {

	private static final class FetchTask extends AsyncTask<Void, Void, Object> {

		private final UiActivityStartupSplash activity;

		public FetchTask(UiActivityStartupSplash activity) {
			this.activity = activity;
		}

		/**
		 * Stages run in a fixed order (usage logging, user info, terms of service, update check),
		 * and each stage can return early with its target Intent.
		 */
		@Override
		protected Object doInBackground(Void... params) {
			FactoryLogger factoryLogger = null;
			factoryLogger = new FactoryLogger(this.activity, this.getClass(), "Background Task");
			try {
				// Log first run
				FactoryAppUsage.logFirstRun(this.activity);
				factoryLogger.logEventOccured("Logged First Run");

				// Log the app started
				FactoryAppUsage.logAppStarted(this.activity);
				factoryLogger.logEventOccured("Logged App Started");

				factoryLogger.logEventOccured("Started Update Service");

				// Stop if cancelled
				if (this.isCancelled()) {
					factoryLogger.logEventOccured("Task Canceled");
					// A cancelled AsyncTask delivers its result to onCancelled instead of
					// onPostExecute, so this value only ends the work early.
					return new InterruptedException();
				}

				// Get user info
				factoryLogger.logEventStarted("Bootstrap User Info");

				// Stored user info is loaded before the request runs and saved back after each
				// successful run.
				ApiRequestUserInfo request = new ApiRequestUserInfo(true);
				request.databaseLoad(this.activity);
				try {
					request.requestExec(this.activity);
					request.databaseSave(this.activity);
				} catch (ElmeTiaLoginException bvle) {
					// Clear login info, retry and save info
					request.getData().setUserEmailPassword(null);
					request.requestExec(this.activity);
					request.databaseSave(this.activity);
				}
				factoryLogger.logEventStopped();

				// Stop if cancelled
				if (this.isCancelled()) {
					factoryLogger.logEventOccured("Task Canceled");
					return new InterruptedException();
				}

				// Load TOS info
				Intent taskCompleteIntent = null;
				factoryLogger.logEventStarted("Bootstrap TOS Info");
				// Acceptance is read only from the local database, as written by the terms
				// screen's Accept and Decline buttons; an unaccepted state sends the user there
				// before any update check.
				TosInfo tosInfo = this.getTosInfo();
				factoryLogger.logEventStopped();

				// If TOS not accepted show the TOS screen
				if (!tosInfo.getTosAccepted()) {
					factoryLogger.logEventOccured("TOS Not Accepted Yet");
					taskCompleteIntent = UiActivityStartupTermsOfService.getIntent(this.activity);
					return taskCompleteIntent;
				}

				// Stop if cancelled
				if (this.isCancelled()) {
					factoryLogger.logEventOccured("Task Canceled");
					return new InterruptedException();
				}

				factoryLogger.logEventStarted("Bootstrap Update Info");
				factoryLogger.logEventStopped();

				// Stop if cancelled
				if (this.isCancelled()) {
					factoryLogger.logEventOccured("Task Canceled");
					return new InterruptedException();
				}

				// Show the update screen if an update is available
				if (request.getUpdateInfo().getUpdateRequired()) {
					factoryLogger.logEventOccured("Update Required");

					String appName = ConstantResources.getString(this.activity, R.string.app_name);
					taskCompleteIntent = UiUpdatedRequired.getIntent(this.activity, appName,
						request.getUpdateInfo().getUpdateMarketUrl());

					return taskCompleteIntent;
				} else if (request.getUpdateInfo().getUpdateOptional()) {
					factoryLogger.logEventOccured("Update Optional");

					String appName = ConstantResources.getString(this.activity, R.string.app_name);
					taskCompleteIntent = UiUpdatedOptional.getIntent(this.activity, appName,
						request.getUpdateInfo().getUpdateMarketUrl(),
						UiActivityHome.getIntent(this.activity));

					return taskCompleteIntent;
				}

				factoryLogger.logEventOccured("Load Home Screen");
				return UiActivityHome.getIntent(this.activity);
			} catch (Exception e) {
				return e;
			} finally {
				// Events collected during the run are sent to the server on every exit path,
				// including early returns.
				factoryLogger.logEventToServer(this.activity);
			}
		}

		private TosInfo getTosInfo() {
			TosInfo tosInfo = new TosInfo();
			tosInfo.databaseLoad(this.activity);

			return tosInfo;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result == null || !(result instanceof Intent)) {
				if (result == null) {
					result = new NullPointerException("NULL result returned from task.");
				}

				// After the null replacement above, result is never null here; a non-Exception
				// object falls to the last branch, which builds the error without a cause.
				Exception e = (result != null && (result instanceof Exception) ?
					(Exception) result : null);
				ElmeTiaException bve = null;
				if (e instanceof ElmeTiaException) {
					bve = (ElmeTiaException) e;
				} else if (e != null) {
					IntentFactory intentFactory = IntentFactory.parseActivity(this.activity);
					bve = new ElmeTiaException("Error",
							"An error occured connecting to ElmeTia.  Please try again.",
							intentFactory.getArguments(),
							e);
				} else {
					IntentFactory intentFactory = IntentFactory.parseActivity(this.activity);
					bve = new ElmeTiaException("Error",
						"An error occured connecting to ElmeTia.  " +
						"Please try again.", intentFactory.getArguments());
				}

				UiActivityError.getIntent(this.activity, bve);
			} else {
				// Finishing keeps the splash out of the back stack of the next screen.
				this.activity.finish();
				this.activity.startActivity((Intent) result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private AlertDialog alertDialog = null;
	private FetchTask fetchTask = null;

	/**
	 * Called from onStart, so each return to the foreground starts a new fetch; appTeardown in
	 * onStop has already cancelled and dropped the previous task.
	 */
	private void appSetup() {
		// Set foreground task to fetch info.
		this.fetchTask = new FetchTask(this);
		this.fetchTask.execute(null, (Void) null);
	}

	private void appTeardown() {
		// If foreground task exists cancel and recycle.
		if (this.fetchTask != null) {
			// cancel(true) also interrupts the background thread if it is running.
			this.fetchTask.cancel(true);
		}
		this.fetchTask = null;

		// If alert dialog exists close and recycle.
		if (this.alertDialog != null) {
			this.alertDialog.dismiss();
		}
		this.alertDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ui_activity_contents_startup_splash);
		final UiGenericProgressSpinner pSpinner = (UiGenericProgressSpinner) this.findViewById(R.id.ui_generic_progress_spinner);
		final String currentText = pSpinner.getMessage().getText().toString();
		final String appVersion = "ElmeTia Version " + AndroidDeviceInfo.getInstance(this).getAppVersion();
		pSpinner.getMessage().setText(Html.fromHtml(currentText + "<br />" + appVersion));
		pSpinner.getMessage().setTextColor(Color.parseColor("#e0ffcf"));
		pSpinner.getMessage().setTextSize(12);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.appTeardown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.appSetup();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.appTeardown();
	}
}
