/*
 * Parses the relatives part of a person report. Each object in the "relatives" array becomes a
 * relative made of person info plus a list of known address strings. The relatives go into a new
 * collection. createNewFacet wraps a stored JSON object in the same collection type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonPersonRelatives extends ApiRequestReportFacet<ReportPersonRelativeCollection> {

    public ApiRequestReportPersonPersonRelatives(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Null input gives null; otherwise returns a new collection holding the JSON through setJSON.
     */
    @Override
    protected ReportPersonRelativeCollection createNewFacet(JSONObject json) {

        ReportPersonRelativeCollection value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPersonRelativeCollection();
            value.setJSON(json);
        }

        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {

        // The string form of this type is the key the bulk person request uses to pick out this
        // facet's JSON.
        FACET_TYPES value = FACET_TYPES.people_search_relatives;
        return value;
    }

    @Override
    protected ReportPersonRelativeCollection parseResults(JSONDataObject jsonResults) {

        ReportPersonRelativeCollection results;
        ArrayList<ReportPersonRelative> resultsList;
        ReportPersonRelative relative;
        int k, totalRelatives;
        JSONArray relatives;
        JSONDataObject jsonRelative;
        InfoPerson relativeInfo;

        resultsList = new ArrayList();
        // No array means no loop and an empty collection, never null.
        relatives = jsonResults.getJSONObjectArray("relatives");
        if(relatives != null) {

            totalRelatives = relatives.length();
            for(k = 0; k < totalRelatives; k++) {

                jsonRelative = new JSONDataObject(relatives.optJSONObject(k));
                if(JSONObject.NULL.equals(jsonRelative)) {
                    //eek! skip this one
                } else {

                    // Person info comes from the whole relative object, and the known addresses
                    // come from its "know_addresses" string array. Unlike the aliases and
                    // addresses parsers, a relative is added even when InfoPerson.parse returns
                    // null.
                    relativeInfo = InfoPerson.parse(jsonRelative);
                    relative = new ReportPersonRelative();
                    relative.setRelativeInfo(relativeInfo);
                    relative.setReportPersonRelativesKnownAddresses(jsonRelative.getJSONStringArray("know_addresses"));
                    resultsList.add(relative);
                }
            }
        }

        results = new ReportPersonRelativeCollection();
        results.setResults(resultsList);

        return results;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Person Relatives";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Relatives";
        return value;
    }
}
