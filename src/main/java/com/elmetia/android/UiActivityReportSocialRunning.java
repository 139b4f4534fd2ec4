/*
 * Social-report version of UiActivityReportRunning: it provides the base class with what is
 * specific to social reports. It builds the report from an id, supplies factories for the four
 * result requests, titles the teaser with the person's email, and sends the user to
 * UiActivityReportSocialResults when the report is finished.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialNetworks;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialOverview;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialPhotos;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocialWebScans;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final public class UiActivityReportSocialRunning extends UiActivityReportRunning<ApiRequestReportSocial> {

    static public Intent getIntent(final Context _context, final ApiRequestReportSocial _report) {
        // The base helper is given this class as the activity to open.
        return getReportIntent(_context, _report, UiActivityReportSocialRunning.class);
    }

    @Override
    protected ArrayList<Callable<ApiRequestBv>> reportFetchCallbacks(final ApiRequestReportSocial _report) {
        final ArrayList<Callable<ApiRequestBv>> runnables = new ArrayList<Callable<ApiRequestBv>>();
        runnables.add(new Callable<ApiRequestBv>() {
            @Override
            public ApiRequestBv call() throws Exception {
                return new ApiRequestReportSocialOverview(_report);
            }
        });
        runnables.add(new Callable<ApiRequestBv>() {
            @Override
            public ApiRequestBv call() throws Exception {
                return new ApiRequestReportSocialNetworks(_report);
            }
        });
        runnables.add(new Callable<ApiRequestBv>() {
            @Override
            public ApiRequestBv call() throws Exception {
                return new ApiRequestReportSocialWebScans(_report);
            }
        });
        runnables.add(new Callable<ApiRequestBv>() {
            @Override
            public ApiRequestBv call() throws Exception {
                return new ApiRequestReportSocialPhotos(_report);
            }
        });
        return runnables;
    }

    @Override
    protected Intent reportFinished(ApiRequestReportSocial _report) {
        // The request id is unboxed here, and the results screen stores it under its "id"
        // argument.
        return UiActivityReportSocialResults.getIntent(this, _report.getRequestId().longValue());
    }

    @Override
    protected ApiRequestReportSocial reportLoad(long _reportId) {
        // Only constructs the request for this id; nothing is read from storage here.
        return new ApiRequestReportSocial(_reportId);
    }

    @Override
    protected String reportTeaserTitle(ApiRequestReportSocial _report) {
        return _report.getReportTeaser().getPersonEmail();
    }
}
