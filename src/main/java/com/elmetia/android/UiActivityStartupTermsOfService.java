/*
 * Terms-of-service screen shown at startup until the user accepts. Each start runs a task that
 * loads the TOS text from the database and downloads a newer copy when needed. The task then
 * publishes the text, which replaces the progress spinner with the TOS layout and Accept/Decline
 * buttons. Both buttons log and store the decision and finish; only Accept goes on to home. A load
 * failure offers Retry or Exit.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiGenericProgressSpinner;
import com.elmetia.android.ui_components.UiToolbar2Button;
import com.elmetia.lib.bv_android.http_requests.app_settings.TosInfo;
import com.elmetia.lib.bv_android.http_requests.app_text.ApiRequestTos;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.LinearLayoutUtils;

public final class UiActivityStartupTermsOfService extends UiActivityGeneric {

	public static Intent getIntent(Context context) {
		IntentFactory factory = IntentFactory.createActivity(context, UiActivityStartupTermsOfService.class);
		return factory.toIntent();
	}

	private AsyncTask<Context, String, Exception> fetchTosTask;

	/**
	 * super(false) is passed to UiActivityGeneric; the task built here is replaced in appSetup
	 * before it is executed.
	 */
	public UiActivityStartupTermsOfService() {
		super(false);
		this.fetchTosTask = new FetchTosTask();
	}

	private void appSetup() {
		this.fetchTosTask = new FetchTosTask();
		// An AsyncTask can execute only once, so each start and each Retry builds a fresh task.
		this.fetchTosTask.execute(this, null);
	}

	private void appTeardown() {
		if (this.fetchTosTask != null) {
			this.fetchTosTask.cancel(true);
		}
		this.fetchTosTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getToolbarHeader().hideButtonSearch();
		this.getToolbarHeader().hideButtonCredits();
	}

	@Override
	protected View onCreateContents() {
		final UiGenericProgressSpinner pSpinner = new UiGenericProgressSpinner(this.getContext());
		final String currentText = pSpinner.getMessage().getText().toString();
		pSpinner.getMessage().setText(Html.fromHtml(currentText + "<br /><b>Terms of Service</b>"));

		return pSpinner;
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

	private final class FetchTosTask extends AsyncTask<Context, String, Exception> {
		@Override
		protected Exception doInBackground(Context... params) {
			try {
				final Context context = params[0];

				// Load TOS from database.
				final ApiRequestTos request = new ApiRequestTos();
				request.databaseLoad(context);

				// If TOS needs to be updated download it and save in database,
				//	then display it.
				if (request.requestNeedsUpdate()) {
					request.requestExec(context);
					request.databaseSave(context);
				}

				// The text reaches the UI thread through progress; the trailing null is ignored,
				// since only values[0] is read.
				this.publishProgress(request.getTos(), null);

				return null;
			} catch (Exception e) {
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
				new AlertDialog.Builder(UiActivityStartupTermsOfService.this)
						.setMessage("Unable to load the Terms of Service.")
						.setCancelable(false)
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UiActivityStartupTermsOfService.this.appSetup();
							}
						})
						.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UiActivityStartupTermsOfService.this.finish();
							}
						})
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			final String tos = values[0];

			// Inflate the terms of service layout
			LayoutInflater inflater = UiActivityStartupTermsOfService.this.getLayoutInflater();
			final View termsOfService = inflater.inflate(R.layout.ui_activity_contents_startup_terms_of_service, null);

			// Set terms of service layout
			UiActivityStartupTermsOfService.this.contents.removeAllViews();
			UiActivityStartupTermsOfService.this.contents.addView(termsOfService, LinearLayoutUtils.fillAll());

			// Find elements of interest once set.
			TextView tvTos = (TextView) termsOfService.findViewById(android.R.id.text1);
			tvTos.setText(tos);

			UiToolbar2Button toolbar2Button = (UiToolbar2Button) termsOfService.findViewById(R.id.ui_toolbar_2button);

			Button button = toolbar2Button.getButton_left();
			button.setText("Decline");
			button.setOnClickListener(new OnClick(false));

			button = toolbar2Button.getButton_right();
			button.setText("Accept");
			button.setOnClickListener(new OnClick(true));
		}
	}

	/**
	 * One listener class serves both buttons: accepted is true for Accept and false for Decline.
	 */
	private final class OnClick implements View.OnClickListener {
		private final boolean accepted;

		public OnClick(boolean accepted) {
			this.accepted = accepted;
		}

		@Override
		public void onClick(View view) {
			// Log the decision.
			if (this.accepted) {
				FactoryAppUsage.logTermsOfServiceAccepted(view.getContext());
			} else {
				FactoryAppUsage.logTermsOfServiceDeclined(view.getContext());
			}

			// Store decision
			TosInfo tosInfo = new TosInfo();
			tosInfo.databaseLoad(view.getContext());
			tosInfo.setTosAccepted(this.accepted);
			tosInfo.databaseSave(view.getContext());

			// Exit
			UiActivityStartupTermsOfService.this.finish();

			if (this.accepted) {
				UiActivityStartupTermsOfService.this.startActivity(new Intent(view.getContext(), UiActivityHome.class));
			}
		}
	}
}
