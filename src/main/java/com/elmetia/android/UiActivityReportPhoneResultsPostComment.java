/*
 * A dialog-sized form for posting a comment on a phone number. getIntent stores the number under
 * "phone_number" and starts the screen, and onCreate reads it back after wiring the form. Cancel
 * (button1) closes the screen. OK (button2) needs a non-empty comment, maps the two spinner
 * positions to value arrays, runs the post request inside the click handler, logs any failure and
 * closes. Pressing Enter in the name field moves focus to the comment, and Enter in the comment
 * field hides the soft keyboard.
 */
package com.elmetia.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhonePostComment;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

public final class UiActivityReportPhoneResultsPostComment extends UiFrameworkActivity implements View.OnClickListener, View.OnKeyListener
{

	/**
	 * Returns nothing: it starts the activity straight away.
	 */
	public static void getIntent(final Context context, String phone_number)
	{

		final IntentFactory intentFactory = IntentFactory.createActivity(context,
			UiActivityReportPhoneResultsPostComment.class);
		intentFactory.getArguments().setJSONString("phone_number", phone_number);
		intentFactory.startActivity();
	}

	private Button button_cancel;

	private Button button_ok;

	private EditText comment;

	private EditText name;

	private String phone_number;

	private Spinner spammer;

	private Spinner type;

	@Override
	public void onClick(final View view)
	{
		final int id = view.getId();
		if (android.R.id.button1 == id)
		{
			finish();
		}
		else if (android.R.id.button2 == id)
		{
			final String valueComment = comment.getText().toString();

			// With an empty comment the toast shows and the form stays open, so nothing is sent.
			if (TextUtils.isEmpty(valueComment ))
			{
				Toast.makeText(this, "Please enter a comment.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				final String valueName = name.getText().toString();

				// A position of -1 means nothing is selected and falls back to the first entry;
				// the position indexes the values array, so that array needs at least as many
				// entries as the spinner.
				final int valueTypePosition = (-1 != type.getSelectedItemPosition() ? type.getSelectedItemPosition() : 0);
				final String valueType = getResources().getStringArray(R.array.ng_post_comment_type_values)[valueTypePosition];

				final int valueSpammerPosition = (-1 != spammer.getSelectedItemPosition() ? spammer.getSelectedItemPosition() : 0);
				final String valueSpammer = getResources().getStringArray(R.array.ng_post_comment_spammer_values)[valueSpammerPosition];

				// An empty name is sent as null; the comment is known to be non-empty here, so its
				// null branch never applies.
				final ApiRequestReportPhonePostComment request = new ApiRequestReportPhonePostComment(this.phone_number,
					TextUtils.isEmpty(valueName) ? null : valueName,
					TextUtils.isEmpty(valueComment) ? null : valueComment, valueType, valueSpammer);

				try
				{
					request.requestExec(this);
				}
				catch (Exception e)
				{
					// A failed post is only logged, and the screen closes either way.
					ErrorService.log(this, e);
				}

				finish();
			}
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		this.setTitle("Post A Comment");
		super.onCreate(savedInstanceState);
		final View root = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_phone_post_comment, null);
		// The minimum size is the display width less 20 pixels by a third of the display height,
		// so a 1080 by 1920 display gives at least 1060 by 640.
		root.setMinimumWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() - 20);
		root.setMinimumHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight() / 3);
		setContentView(root);

		this.name = (EditText) root.findViewById(R.id.ui_edit_text_name);
		this.name.setOnKeyListener(this);
		this.comment = (EditText) root.findViewById(R.id.ui_edit_text_comment);
		this.comment.setOnKeyListener(this);
		this.type = (Spinner) root.findViewById(R.id.ui_spinner_type);
        this.spammer = (Spinner) root.findViewById(R.id.ui_spinner_spammer);
		
		this.button_cancel = (Button) root.findViewById(android.R.id.button1);
		this.button_cancel.setOnClickListener(this);
		this.button_ok = (Button) root.findViewById(android.R.id.button2);
		this.button_ok.setOnClickListener(this);
		
		this.phone_number = IntentFactory.parseActivity(this).getArguments().getJSONString("phone_number");
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
		// Only the key-down of Enter is consumed, and it is consumed for both fields, so Enter's
		// default handling does not run; every other key returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == keyCode)
		{
			final int id = v.getId();
			if (R.id.ui_edit_text_name == id)
			{
                comment.requestFocus();
			}
			else if (R.id.ui_edit_text_comment == id)
			{
				this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			return true;
		}
		return false;
	}
}
