/*
 * Phone-number version of the report running screen. getIntent saves the report and builds the
 * launch intent through the base class. The only extra fetch step is an overview request, which
 * the running task queues after the report itself. When the run finishes, the results screen opens
 * for the same request ID, and the screen title is the teaser's phone number.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhoneOverview;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UiActivityReportPhoneRunning extends UiActivityReportRunning<ApiRequestReportPhone> {

    /**
     * Get the intent for the phone report
     *
     * @param c the context to bind to the event
     * @param report the report to run
     * @return the intent to get the phone report running view
     */
    public static Intent getIntent(final Context c, final ApiRequestReportPhone report) {
        return UiActivityReportRunning.getReportIntent(c, report, UiActivityReportPhoneRunning.class);
    }

    @Override
    protected ArrayList<Callable<ApiRequestBv>> reportFetchCallbacks(final ApiRequestReportPhone report) {

        final ArrayList<Callable<ApiRequestBv>> list = new ArrayList<Callable<ApiRequestBv>>();

        // The callback only builds the overview request, and it does so when the background queue
        // reaches it, not when this list is created.
        list.add(new Callable<ApiRequestBv>() {

            @Override
            public ApiRequestBv call() throws Exception {
                return new ApiRequestReportPhoneOverview(report.getRequestId(), report.getReportPermaLink(), report.getReportTeaser().getPhoneNumber());
            }

        });

        return list;
    }

    @Override
    protected Intent reportFinished(final ApiRequestReportPhone report) {
        // Only the request ID is passed on, so the results screen reloads the report from the
        // database.
        return UiActivityReportPhoneResults.getIntent(this, report.getRequestId());
    }

    @Override
    protected ApiRequestReportPhone reportLoad(final long request_id) {
        return new ApiRequestReportPhone(request_id);
    }

    @Override
    protected String reportTeaserTitle(final ApiRequestReportPhone report) {
        return report.getReportTeaser().getPhoneNumber();
    }

}
