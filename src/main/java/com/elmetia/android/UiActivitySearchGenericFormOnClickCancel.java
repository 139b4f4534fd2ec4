/*
 * Closes the report search form when its Cancel button is clicked, by finishing the activity
 * handed to the constructor.
 */
package com.elmetia.android;

import android.view.View;

final class UiActivitySearchGenericFormOnClickCancel implements View.OnClickListener {

	private final UiActivityReportSearchForm activity;

	public UiActivitySearchGenericFormOnClickCancel(UiActivityReportSearchForm activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
