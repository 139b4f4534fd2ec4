/*
 * Handles the OK action of a search form, either as a dialog button or as a plain view click, and
 * both follow one flow. The form is asked for validation errors, which are shown in a toast if
 * there are any. Otherwise the form builds the search intent, which is started, and the form is
 * closed. Failures while starting are logged through ErrorService and wrapped in an
 * ElmeTiaException that is handed to UiActivityError.getIntent.
 */
package com.elmetia.android;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.exceptions.ElmeTiaException;

final class UiActivitySearchGenericFormOnClickOk implements DialogInterface.OnClickListener,
		View.OnClickListener {

	private final UiActivityReportSearchForm activity;

	public UiActivitySearchGenericFormOnClickOk(UiActivityReportSearchForm activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// A null or empty string from the form means the criteria passed validation.
		String errors = this.activity.getClickSearchValidate();
		if (!TextUtils.isEmpty(errors)) {
			final Toast toast = Toast.makeText(this.activity, errors, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			try {
				// Only the dialog variant dismisses; the view variant has no dialog to close.
				dialogInterface.dismiss();
				this.activity.startActivity(this.activity.getClickSearchStart());
				this.activity.finish();
			} catch (Exception e) {
				ErrorService.log(this.activity, e);
				ElmeTiaException bve = new ElmeTiaException("Error",
					"An error occured processing the search.  " +
						"Please enter the criteria and try again",
					null, e);
				UiActivityError.getIntent(this.activity, bve);
			}
		}
	}

	@Override
	public void onClick(View view) {
		String errors = this.activity.getClickSearchValidate();
		if (!TextUtils.isEmpty(errors)) {
			final Toast toast = Toast.makeText(this.activity, errors, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			try {
				this.activity.startActivity(this.activity.getClickSearchStart());
				this.activity.finish();
			} catch (Exception e) {
				ErrorService.log(this.activity, e);
				ElmeTiaException bve = new ElmeTiaException("Error",
					"An error occured processing the search.  " +
						"Please enter the criteria and try again",
					null, e);
				UiActivityError.getIntent(this.activity, bve);
			}
		}
	}
}
