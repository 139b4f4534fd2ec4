/*
 * Row callback for a cursor-backed list of phone comments. show binds a comment to its row view
 * through a holder cached in the view's tag, error sends failures to the error screen using the
 * context given at construction, and click does nothing.
 */
package com.elmetia.android;

import android.content.Context;
import android.view.View;

import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.report_phone.PhoneComment;
import com.elmetia.lib.exceptions.ElmeTiaException;

class UiActivityReportPhoneResultsListAdaptor implements ICursorAdapterView<PhoneComment>
{

	final Context context;

	UiActivityReportPhoneResultsListAdaptor(final Context context)
	{
		this.context = context;
	}

	@Override
	public void click(final PhoneComment value)
	{

	}

	@Override
	public void error(final Exception e)
	{
		final ElmeTiaException exception;
		if (e instanceof ElmeTiaException)
		{
			exception = (ElmeTiaException) e;
		}
		else
		{
			// Other exception types are wrapped with a fixed title and message and null arguments;
			// the original is kept as the cause.
			exception = new ElmeTiaException("Error",
				"An error occured loading the comments.  Please try again", null, e);
		}
		UiActivityError.getIntent(context, exception);
	}

	@Override
	public void show(final PhoneComment result, final View root)
	{

		UiActivityReportPhoneResultsListRowHolder holder = (UiActivityReportPhoneResultsListRowHolder) root.getTag();
		if (holder == null)
		{
			holder = new UiActivityReportPhoneResultsListRowHolder(root);
			root.setTag(holder);
		}

		holder.show(result);
	}

}
