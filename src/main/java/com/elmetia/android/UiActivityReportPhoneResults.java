/*
 * A phone report screen that binds its header widgets, wires the post-comment button, and ties a
 * background fetch task to the resume and pause cycle. Each onResume creates and starts a new
 * UiActivityReportPhoneResultsTask for this activity. onPause and onDestroy cancel the task and
 * drop it, so a task exists only between resume and pause. The report id travels in the launch
 * arguments under "id". The post button reloads the stored report by that id to get the phone
 * number for the comment screen.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.resources.IntentFactory;

public class UiActivityReportPhoneResults extends UiActivityGeneric {

	public static Intent getIntent(final Context context, final long _reportId) {

		final IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityReportPhoneResults.class);
		// Only the id is stored; the screen reads the report data back by it.
		intentFactory.getArguments().setJSONLong("id", _reportId);
		return intentFactory.toIntent();
	}

	ImageView carrierIcon = null, locationIcon = null;

	Button comment_counter = null, comment_post;

	private UiActivityReportPhoneResultsTask fetchTask = null;

	ListView list = null;

	TextView name = null, spam_score = null, phone = null, carrierText = null, locationText = null;

	public UiActivityReportPhoneResults() {
		super(true);
	}

	private void appSetup() {
		fetchTask = new UiActivityReportPhoneResultsTask(this);
		fetchTask.execute((Void) null, (Void) null);
	}

	private void appTeardown() {
		// The null check matters because onDestroy follows onPause, which has already cleared the
		// field; cancel(true) allows a running task to be interrupted.
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
		fetchTask = null;
	}

	@Override
	protected View onCreateContents() {
		final View root = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_phone, null);
		phone = (TextView) root.findViewById(R.id.ui_text_view_phone_number);
		name = (TextView) root.findViewById(R.id.ui_text_view_name);
		spam_score = (TextView) root.findViewById(R.id.ui_text_view_spam_score);

		carrierIcon = (ImageView) root.findViewById(R.id.ui_image_view_carrier);
		locationIcon = (ImageView) root.findViewById(R.id.ui_image_view_map);

		carrierText = (TextView) root.findViewById(R.id.ui_text_view_carrier);
		locationText = (TextView) root.findViewById(R.id.ui_text_view_map);

		comment_counter = (Button) root.findViewById(R.id.ui_button_counter);
		comment_post = (Button) root.findViewById(R.id.ui_button_post);

		comment_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read from the launch arguments at click time, not kept in a field.
				final long request_id = IntentFactory.parseActivity(getActivity()).getArguments().getJSONLong("id");
				final ApiRequestReportPhone request = new ApiRequestReportPhone(request_id);
				request.databaseLoad(getContext());

				String phone_number = request.getReportTeaser().getPhoneNumber();
				UiActivityReportPhoneResultsPostComment.getIntent(getContext(), phone_number);
			}

		});

		// The list is only looked up here; nothing in this class fills it.
		list = (ListView) root.findViewById(android.R.id.list);

		return root;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
}
