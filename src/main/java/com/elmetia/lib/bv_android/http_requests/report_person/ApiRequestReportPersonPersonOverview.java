/*
 * Builds the overview facet of a person report. A person record and a location are both parsed
 * from the same JSON object and stored together. createNewFacet wraps a stored JSON object in the
 * same overview type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONObject;

final class ApiRequestReportPersonPersonOverview extends ApiRequestReportFacet<ReportPersonOverview> {

    public ApiRequestReportPersonPersonOverview(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Null input gives null; otherwise returns a new overview holding the JSON.
     */
    @Override
    protected ReportPersonOverview createNewFacet(JSONObject json) {

        ReportPersonOverview value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPersonOverview();
            value.setJSON(json);
        }

        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {

        FACET_TYPES value = FACET_TYPES.people_search_overview;
        return value;
    }

    /**
     * Person info and location are read from the same object, not from nested keys. Whatever the
     * two parsers return, including null, is stored as it is.
     */
    @Override
    protected final ReportPersonOverview parseResults(JSONDataObject jsonResults) {

        ReportPersonOverview result = new ReportPersonOverview();
        result.setReportPersonOverviewInfo(InfoPerson.parse(jsonResults));
        result.setReportPersonOverviewLocation(InfoLocation.parse(jsonResults));

        return result;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Person Overview";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Overview";
        return value;
    }
}
