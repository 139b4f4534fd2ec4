/*
 * Synchronises the signed-in user's saved report history with the server. requestExec compares the
 * server's report total with the local database count and the previously stored total, then
 * downloads reports in pages of 25 when they differ, when forced, or when the last sync is over a
 * week old. Per-user SharedPreferences keep the last sync time and the last server total between
 * runs. Progress and cancellation go through an IUpdateUi callback, which defaults to a stub.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elmetia.lib.ApiHttpRequest;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.IUpdateUi;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.logging.FactoryLogger;

public final class ApiRequestReportHistory implements ApiHttpRequest {
	/**
	 * A stub callback is the default, and setDataUpdateCallback swaps null back to one, so
	 * requestExec can call the callback without null checks.
	 */
	private IUpdateUi callback = new RequestImplStubCallback();
	private boolean force_refresh = false;

	public static ReportHistoryCursorAdaptor createCursorAdapter(
			Activity activity,
			int layout_id,
			ICursorAdapterView<ApiRequestReportCore> callback
	) {
		return ReportHistoryContentProvider.createCursorAdapter(activity, layout_id, callback);
	}

	@Override
	public void requestExec(
			Context context
	) throws Exception {
		final Long userId = ApiRequestUserInfo.loadUserIdNumber(context);
		// Preferences are kept per user, for example "ApiRequestReportHistory.42", or a name
		// ending in ".na" when no user id is stored.
		final SharedPreferences prefs = context.getSharedPreferences(getClass().getSimpleName() + "." + ((null == userId) ? ("na") : (userId.toString())), Context.MODE_PRIVATE);
		final RequestImplTotal request = new RequestImplTotal();
		final FactoryLogger factoryLogger = new FactoryLogger(context, getClass(), "Sync Reports");

		callback.update("Downloading reports ...", 1, 4);
		// A stored value of -1 means no earlier sync or total has been recorded.
		final long last_sync = prefs.getLong("last_sync", -1);
		factoryLogger.logEventOccured("Last Sync:" + last_sync);
		final long total_prev = prefs.getLong("total_prev", -1); // Number previously reported
		factoryLogger.logEventOccured("Total Previously: " + total_prev);
		final long total_sql = ReportHistoryContentProvider.totalReports(context); // Number currently in the database
		factoryLogger.logEventOccured("Total SQL: " + total_sql);

		request.requestExec(context);
		long total_server = request.total; // Number known at the server
		factoryLogger.logEventOccured("Total Server: " + total_server);
		callback.update("Downloading reports ...", 1, 2);
		if (callback.isCancelled()) {
			throw new InterruptedException("Thread canceled.");
		}

		final long now = System.currentTimeMillis();
		// 1000*60*60*24*7 is 604,800,000, which still fits in int arithmetic before widening to
		// long.
		final long week = 1000 * 60 * 60 * 24 * 7; // One (1) week, in milliseconds
		boolean refresh_reports = force_refresh;
		// A refresh happens if it is forced, if the server total differs from the larger of the
		// local and previous counts, or if the last sync is older than a week. For example, with
		// SQL 30, previous 28 and server 30, no change is seen, but a last_sync of -1 still
		// triggers a refresh.
		refresh_reports |= (total_server != Math.max(total_sql, total_prev));
		refresh_reports |= ((now - week) > last_sync);
		factoryLogger.logEventOccured("Refreshing Reports? " + Boolean.toString(refresh_reports));
		if (refresh_reports) {
			final long limit = 500;
			final long max = Math.min(total_server, limit);
			// Pages run from offset 0 in steps of 25 up to and including max, which is capped at
			// 500. With a server total of 60, offsets 0, 25 and 50 are fetched. With a total of 0,
			// one page at offset 0 is still fetched.
			for (long i = 0; i <= max; i += 25) {
				// Reports progress as max+i out of max*2, which fills the second half of the
				// progress range.
				callback.update("Downloading reports ...", max + i, max * 2);
				final RequestImplRange r = new RequestImplRange(i, i + 25);
				r.requestExec(context);
			}
			// last_sync moves only after a refresh, so the weekly check counts from the last
			// actual download.
			prefs.edit().putLong("last_sync", System.currentTimeMillis()).commit();
		}
		if (callback.isCancelled()) {
			throw new InterruptedException("Thread canceled.");
		}

		// The server total is stored even when no refresh ran, and it becomes the total_prev in
		// the next comparison.
		prefs.edit().putLong("total_prev", total_server).commit();
		callback.update("Download complete ...", 1, 1);
		factoryLogger.logEventToServer(context);
	}
	@Override
	public boolean requestNeedsUpdate(
	) {
		return true;
	}
	@Override
	public String requestTitle(
	) {
		return "Downloading saved reports";
	}
	public void setDataUpdateCallback(
			IUpdateUi callback
	) {
		this.callback = ((null == callback) ?
				(new RequestImplStubCallback()) :
				((callback)));
	}
	public void setForceRefresh(
			boolean freshen
	) {
		force_refresh = freshen;
	}
}
