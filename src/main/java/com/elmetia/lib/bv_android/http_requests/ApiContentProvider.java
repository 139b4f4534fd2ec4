/*
 * A SQLite-backed content provider that defines the local tables the API requests store data in.
 * Each table's column schema is built once in a static field, and getTables returns them all;
 * ApiRequestDestroyDevice uses that list to wipe every table.
 */
package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.bv_android.http_requests.app_settings.AppSettingInfo;
import com.elmetia.lib.bv_android.http_requests.app_text.ApiTextInfo;
import com.elmetia.lib.bv_android.http_requests.report_person.SearchRequest;
import com.elmetia.lib.bv_android.http_requests.report_person.SearchResult;
import com.elmetia.lib.bv_android.http_requests.report_phone.PhoneComment;
import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.local_services.SQLTableContentProvider;
import com.elmetia.lib.logging.FactoryLogger;

public final class ApiContentProvider extends SQLTableContentProvider {
	public static final SQLTableColumns TABLE_APP_SETTINGS = AppSettingInfo.create();
	public static final SQLTableColumns TABLE_REPORTS = ApiRequestReportCore.create();
	public static final SQLTableColumns TABLE_REPORT_FACETS = ApiRequestReportFacet.create();
	public static final SQLTableColumns TABLE_TEXT = ApiTextInfo.create();
	public static final SQLTableColumns TABLE_PERSON_SEARCHES = SearchRequest.create();
	public static final SQLTableColumns TABLE_PERSON_SEARCH_RESULTS = SearchResult.create();
	public static final SQLTableColumns TABLE_NG_COMMENTS = PhoneComment.create();
	
	@Override
	protected final FactoryLogger getLogger(String LOG_TAG) {
		return new FactoryLogger(getContext(), getClass(), LOG_TAG);
	}

	@Override
	protected final String getSqlDatabaseName() {
		// The version is appended to the file name, so changing getSqlDatabaseVersion makes the
		// provider use a differently named database file.
		return "elmetia_api" + getSqlDatabaseVersion() + ".db";
	}
	
	@Override
	protected final int getSqlDatabaseVersion() {
		return 20110722;
	}
	
	@Override
	public final SQLTableColumns[] getTables() {
		// Builds a new array on each call. A table left out here is not returned, so the
		// destroy-device wipe would not clear it.
		return new SQLTableColumns[] {
			TABLE_APP_SETTINGS,
			TABLE_REPORTS,
			TABLE_REPORT_FACETS,
			TABLE_TEXT,
			TABLE_PERSON_SEARCHES,
			TABLE_PERSON_SEARCH_RESULTS,
			TABLE_NG_COMMENTS
		};
	}
}
