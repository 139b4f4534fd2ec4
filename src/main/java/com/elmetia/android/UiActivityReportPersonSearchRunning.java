/*
 * These hooks let UiActivityReportRunning run a person search. getIntent loads the search from the
 * database before building the intent. reportLoad rebuilds a request from a stored id, and
 * reportFinished opens the results screen for the finished search. The fetch hook supplies no
 * extra work, and the title combines the search name with the state.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestSearchPersonTeasers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UiActivityReportPersonSearchRunning extends UiActivityReportRunning<ApiRequestSearchPersonTeasers> {

	public static Intent getIntent(final Context context, final ApiRequestSearchPersonTeasers search) {
		search.databaseLoad(context);
		return getReportIntent(context, search, UiActivityReportPersonSearchRunning.class);
	}

	@Override
	protected ArrayList<Callable<ApiRequestBv>> reportFetchCallbacks(final ApiRequestSearchPersonTeasers report) {
		// A search adds no extra fetch callables, so an empty list is returned.
		final ArrayList<Callable<ApiRequestBv>> values = new ArrayList<Callable<ApiRequestBv>>();
		return values;
	}

	@Override
	protected Intent reportFinished(final ApiRequestSearchPersonTeasers report) {
		return UiActivityReportPersonSearchResults.getIntent(this, report);
	}

	@Override
	protected ApiRequestSearchPersonTeasers reportLoad(final long longValue) {
		final ApiRequestSearchPersonTeasers request = new ApiRequestSearchPersonTeasers();
		request.getData().setRequestId(longValue);
		return request;
	}

	@Override
	protected String reportTeaserTitle(final ApiRequestSearchPersonTeasers report) {
		// With name N and state "CA" the title is "N in CA"; a null or empty state leaves just the
		// name.
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(report.getData().getSearchName());
		if (!TextUtils.isEmpty(report.getData().getSearchLocationState())) {
			stringBuilder.append(" in ");
			stringBuilder.append(report.getData().getSearchLocationState());
		}

		return stringBuilder.toString();
	}


}
