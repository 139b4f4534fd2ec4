/*
 * Fetches the overview section of a social report, which holds the person's email, name and image
 * link. The constructor captures the report's id and permalink. parseResults copies three response
 * fields into a new ReportSocialOverview, and createNewFacet wraps stored JSON instead.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONObject;

public final class ApiRequestReportSocialOverview extends ApiRequestReportFacet<ReportSocialOverview> {

    public ApiRequestReportSocialOverview(final ApiRequestReportSocial report) {
        super(report.getRequestId(), report.getReportPermaLink());
    }

    @Override
    protected ReportSocialOverview createNewFacet(JSONObject json) {
        ReportSocialOverview value;
        // A null json yields null rather than an empty overview.
        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialOverview();
            value.setJSON(json);
        }
        return value;
    }

    @Override
    protected final FACET_TYPES getReportFacetType() {
        return FACET_TYPES.social_network_overview;
    }

    /**
     * The response key image is stored as image_url. The object is returned even when none of the
     * three fields are present, unlike ReportSocialOverview.create, which gives null for empty
     * JSON.
     */
    @Override
    protected final ReportSocialOverview parseResults(JSONDataObject jsonResults) {

        ReportSocialOverview value = new ReportSocialOverview();

        value.setPersonEmail(jsonResults.getJSONString("email"));
        value.setPersonName(jsonResults.getJSONString("name"));
        value.setPersonImageUrl(jsonResults.getJSONString("image"));

        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Social Report Overview";
    }

    @Override
    public String requestTitle() {
        return "Preparing Report";
    }

}
