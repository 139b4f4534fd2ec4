/*
 * Creates a social-network report for one email address. requestExecImpl posts the email with
 * device details to the new-report endpoint and stores the permalink the server returns. The
 * teaser supplies the email, which also serves as the report key. The facet requests in this
 * package read this report's id and permalink to fetch its sections.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.InfoSocial;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class ApiRequestReportSocial extends ApiRequestReportCore<InfoSocial> {

    /**
     * For a new report built from a filled teaser; the id passed up is null because none exists
     * yet.
     */
    public ApiRequestReportSocial(InfoSocial reportTeaser) {
        super(REPORT_TYPES.social, null, reportTeaser);
    }

    /**
     * Rebuilds a request from a known id with no teaser; create relies on this constructor.
     */
    public ApiRequestReportSocial(long requestId) {
        super(REPORT_TYPES.social, requestId, null);
    }

    @Override
    protected ApiRequestReportSocial create(long _id) {
        return new ApiRequestReportSocial(_id);
    }

    @Override
    protected InfoSocial createReportTeaser(JSONObject json) {
        return (json == null) ? null : InfoSocial.create(json);
    }

    @Override
    protected String getReportKey() {
        return getReportTeaser().getPersonEmail();
    }

    @Override
    protected final void requestExecImpl(Context context) throws Exception {
        // Stops with a user-facing message before any network work when the teaser has no email.
        if(getReportTeaser().getPersonEmail() == null) {
            throw new ElmeTiaException("Error", "Please enter a valid email address.", getReportTeaser());
        }

        HashMap<String, Object> arguments = new HashMap<>();

        // Device fields are put in first, so the report keys added after them replace any device
        // key of the same name.
        AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

        arguments.put("id", null);
        arguments.put("search_type", "social_network_report");
        arguments.put("record_search[email]", getReportTeaser().getPersonEmail());

        AppHttpRequest httpRequest = new AppHttpRequest(context, AppHttpRequest.MODE.post, PATH_REPORT_NEW(), arguments, BASIC_AUTH());

        // parseHttpRequest runs the POST. The permalink from its response is the value the facet
        // request constructors read.
        setReportPermaLink(parseHttpRequest(httpRequest, context).getJSONString("permalink"));
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Social Report Create Permalink";
    }

}
