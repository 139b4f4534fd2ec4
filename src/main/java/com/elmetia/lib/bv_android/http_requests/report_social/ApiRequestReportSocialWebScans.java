/*
 * Fetches the web-scan section of a social report. The public constructor captures a report's id
 * and permalink. parseResults turns each object entry of the records array into a
 * ReportSocialWebScans, which carries its own nested network, and stores the kept items as the
 * results list of a new collection. createNewFacet wraps stored JSON, giving null for null input.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequestReportSocialWebScans extends ApiRequestReportFacet<ReportSocialWebScansCollection> {

    public ApiRequestReportSocialWebScans(final ApiRequestReportSocial report) {
        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Builds directly from an id and a permalink; being private, it can be called only from inside
     * this class.
     */
    private ApiRequestReportSocialWebScans(long reportId, String reportPermaLink) {
        super(reportId, reportPermaLink);
    }

    @Override
    protected ReportSocialWebScansCollection createNewFacet(JSONObject json) {
        ReportSocialWebScansCollection value;
        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialWebScansCollection();
            value.setJSON(json);
        }
        return value;
    }

    /**
     * Public, unlike the protected overrides in the sibling facet requests, so code outside the
     * class hierarchy can read the facet type.
     */
    @Override
    public FACET_TYPES getReportFacetType() {
        return FACET_TYPES.social_web_scan;
    }

    @Override
    protected ReportSocialWebScansCollection parseResults(JSONDataObject jsonResults) {

        ArrayList<ReportSocialWebScans> list = new ArrayList<>();

        // When records is absent, the loop is skipped and an empty results list is stored.
        JSONArray records = jsonResults.getJSONObjectArray("records");
        JSONObject itemJson;
        ReportSocialWebScans item;

        if(records != null) {
            for(int i = 0, max = records.length(); i<max; i++) {

                itemJson = records.optJSONObject(i);

                // optJSONObject gives null for an entry that is not an object, and
                // JSONObject.NULL.equals(null) is true in org.json, so such entries are skipped.
                if(!JSONObject.NULL.equals(itemJson)) {
                    item = ReportSocialWebScans.parse(new JSONDataObject(itemJson));

                    // ReportSocialWebScans.parse returns null only for empty input, so nearly
                    // every object entry is kept.
                    if(item != null) {
                        list.add(item);
                    }
                }
            }
        }

        ReportSocialWebScansCollection value = new ReportSocialWebScansCollection();
        value.setResults(list);

        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Social Report Web Scans";
    }

    @Override
    public String requestTitle() {
        return "Downloading Web Scans";
    }

}
