/*
 * Provides static helpers for reading the report history from the reports content provider.
 * createCursorAdapter and totalReports query the same rows: the current user's reports that have a
 * report permalink. readCursorRow turns one row into a person, social or phone report object. The
 * constructor always throws, so the class is used only through its static methods.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.InfoPhone;
import com.elmetia.lib.bv_android.http_requests.InfoSocial;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.sql.Timestamp;

import org.apache.commons.lang.NotImplementedException;
import org.json.JSONObject;

@SuppressWarnings("all")
abstract class ReportHistoryContentProvider extends ApiRequestReportCore {

	/**
	 * Builds a list adapter over the current user's reports with a non-null report permalink,
	 * newest created first. managedQuery hands the cursor's lifecycle to the activity.
	 */
	static ReportHistoryCursorAdaptor createCursorAdapter(
			Activity activity,
			int layout_id,
			ICursorAdapterView<ApiRequestReportCore> callback
	) {
		ApiSQLUtils utils = new ApiSQLUtils();
		utils.add("user_id_number", ApiRequestUserInfo.loadUserIdNumber(activity));
		utils.addNotNull("perma_link_report");
		utils.sortDescending("created");

		final Cursor cursor = activity.managedQuery(
				uri(activity),
				ApiContentProvider.TABLE_REPORTS.SQL_PROJECTION,
				utils.getSqlWhere(),
				utils.getSqlWhereArgs(),
				utils.getSqlSort());
		final ReportHistoryCursorAdaptor adapter = new ReportHistoryCursorAdaptor(activity, layout_id, cursor, callback);
		return adapter;
	}

	/**
	 * Column positions rely on the order of TABLE_REPORTS.SQL_PROJECTION. An unknown type name
	 * makes valueOf throw, and bad teaser JSON makes JSONObject throw. Callers catch both.
	 */
	static ApiRequestReportCore readCursorRow(
			Cursor cursor
	) throws Exception {

		ApiRequestReportCore u = null;
		int i = 0;

		// Columns are read in the order of the reports projection
		final long report_id = cursor.getLong(i++);
		final long report_created = cursor.getLong(i++);
		final ApiRequestReportCore.REPORT_TYPES report_type = ApiRequestReportCore.REPORT_TYPES.valueOf(cursor.getString(i++));
		final String report_permalink_search = cursor.getString(i++);
		final String report_permalink_report = cursor.getString(i++);
		final JSONDataStrictObject report_teaser = new JSONDataStrictObject(new JSONObject(cursor.getString(i++)));
		if (ApiRequestReportCore.REPORT_TYPES.person == report_type) {
			// Only the person report also receives the search permalink in its constructor, from
			// the teaser data.
			final ApiRequestReportPerson person = new ApiRequestReportPerson(
					InfoPerson.create(report_teaser.getJSON()), report_permalink_search);
			u = person;
			person.setRequestId(report_id);
			// The created column is read as epoch milliseconds.
			person.setRequestTimeCreated(new Timestamp(report_created));
			person.setReportPermaLink(report_permalink_report);
			person.setSearchPermaLink(report_permalink_search);
		} else if (ApiRequestReportCore.REPORT_TYPES.social == report_type) {
			final ApiRequestReportSocial social = new ApiRequestReportSocial(
					InfoSocial.create(report_teaser.getJSON()));
			u = social;
			social.setRequestId(report_id);
			social.setRequestTimeCreated(new Timestamp(report_created));
			social.setReportPermaLink(report_permalink_report);
			social.setSearchPermaLink(report_permalink_search);
		} else if (ApiRequestReportCore.REPORT_TYPES.phone == report_type) {
			final ApiRequestReportPhone phone = new ApiRequestReportPhone(
					InfoPhone.create(report_teaser.getJSON()));
			u = phone;
			phone.setRequestId(report_id);
			phone.setRequestTimeCreated(new Timestamp(report_created));
			phone.setReportPermaLink(report_permalink_report);
			phone.setSearchPermaLink(report_permalink_search);
		} else {
			// Any type other than person, social or phone ends here with a
			// NotImplementedException.
			throw new NotImplementedException("Phone report not supported");
		}

		return u;
	}

	/**
	 * Counts rows with the same user and permalink filter as the adapter, so
	 * ApiRequestReportHistory compares the server total with the rows the list shows.
	 */
	static long totalReports(
			Context context
	) {
		ApiSQLUtils utils = new ApiSQLUtils();
		utils.add("user_id_number", ApiRequestUserInfo.loadUserIdNumber(context));
		utils.addNotNull("perma_link_report");

		Cursor cursor = context.getContentResolver().query(
				uri(context),
				new String[] {"COUNT(*)"},
				utils.getSqlWhere(),
				utils.getSqlWhereArgs(),
				utils.getSqlSort());
		// A COUNT(*) query returns a single row, so the first row holds the total.
		cursor.moveToFirst();
		long value = cursor.getLong(0);
		cursor.close();
		return value;
	}

	static Uri uri(
			Context context
	) {
		final Uri db = ApiContentProvider.TABLE_REPORTS.getUriContent(context, ApiContentProvider.class);
		return db;
	}
	/**
	 * Every construction attempt throws after the super call, so no instance can be created.
	 */
	protected ReportHistoryContentProvider(
			Long requestId
	) {
		super(null, null, null);
		throw new NotImplementedException();
	}
}
