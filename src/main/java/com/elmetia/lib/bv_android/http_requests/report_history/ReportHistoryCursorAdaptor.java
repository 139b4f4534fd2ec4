/*
 * Shows report history rows in a list and handles taps on them. Each row's cursor data is turned
 * into a report object by ReportHistoryContentProvider.readCursorRow and passed to the
 * ICursorAdapterView callback for display or click handling. Failures are logged and reported to
 * the callback instead of being thrown.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;

final public class ReportHistoryCursorAdaptor extends ResourceCursorAdapter implements AdapterView.OnItemClickListener {
	private final ICursorAdapterView<ApiRequestReportCore> callback;

	ReportHistoryCursorAdaptor(
			Context context,
			int layout,
			Cursor c,
			ICursorAdapterView<ApiRequestReportCore> callback
	) {
		super(context, layout, c);
		this.callback = callback;
	}
	/**
	 * A row that fails to parse is logged and sent to callback.error, so one bad row does not stop
	 * the list from binding.
	 */
	@Override
	public void bindView(
			View view,
			Context context,
			Cursor cursor
	) {
		try {
			final ApiRequestReportCore u = ReportHistoryContentProvider.readCursorRow(cursor);
			callback.show(u, view);
		} catch (Exception e) {
			ErrorService.log(context, e);
			callback.error(e);
		}
	}
	@Override
	public void onItemClick(
			AdapterView<?> adapterView,
			View view,
			int position,
			long id
	) {
		try {
			final Cursor cursor = getCursor();
			// This moves the adapter's own cursor to the tapped row before it is read, so it
			// relies on the position matching the cursor row.
			cursor.moveToPosition(position);
			final ApiRequestReportCore u = ReportHistoryContentProvider.readCursorRow(cursor);
			callback.click(u);
		} catch (Exception e) {
			ErrorService.log(view.getContext(), e);
			callback.error(e);
		}
	}
}
