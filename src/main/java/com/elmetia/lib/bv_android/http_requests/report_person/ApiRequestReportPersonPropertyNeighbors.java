/*
 * Parses the neighbors part of a property report. Each object in the "records" array yields one
 * neighbor made of person info, parsed from the whole record, and a location, parsed from the
 * record's "address" sub-object. The neighbors go into a new collection. createNewFacet wraps a
 * stored JSON object in the same collection type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonPropertyNeighbors extends ApiRequestReportFacet<ReportPropertyNeighborsCollection> {

    public ApiRequestReportPersonPropertyNeighbors(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Null input gives null; otherwise returns a new collection holding the JSON through setJSON.
     */
    @Override
    protected ReportPropertyNeighborsCollection createNewFacet(JSONObject json) {

        ReportPropertyNeighborsCollection value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPropertyNeighborsCollection();
            value.setJSON(json);
        }

        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {

        // Its string form is the key the bulk property request uses to select this facet's JSON.
        FACET_TYPES value = FACET_TYPES.property_record_search_neighbors;
        return value;
    }

    @Override
    protected ReportPropertyNeighborsCollection parseResults(final JSONDataObject jsonResults) {

        InfoLocation locationNeighbor;
        InfoPerson jsonPerson;
        int k, totalRecords;
        JSONArray arrayRecords;
        JSONObject aNeighbor, jsonInfoLocation;
        ReportPropertyNeighbors neighbor;
        ReportPropertyNeighborsCollection results;
        ArrayList<ReportPropertyNeighbors> neighbors;

        neighbors = new ArrayList();
        // Without an array, the loop is skipped and the result is an empty collection, not null.
        arrayRecords = jsonResults.getJSONObjectArray("records");
        if(arrayRecords != null) {

            totalRecords = arrayRecords.length();
            for(k = 0; k < totalRecords; k++) {

                aNeighbor = arrayRecords.optJSONObject(k);
                // optJSONObject gives null for an entry that is not an object, and
                // JSONObject.NULL.equals is true for null, so such entries are dropped. An array
                // with two objects and one number gives two neighbors.
                if(JSONObject.NULL.equals(aNeighbor)) {
                    //pass
                } else {
                    // optJSONObject gives null when the record has no "address" object. A neighbor
                    // is still added, whatever either parser returns.
                    jsonInfoLocation = aNeighbor.optJSONObject("address");
                    jsonPerson = InfoPerson.parse(new JSONDataObject(aNeighbor));
                    locationNeighbor = InfoLocation.parse(new JSONDataObject(jsonInfoLocation));
                    neighbor = new ReportPropertyNeighbors();
                    neighbor.setReportPropertyNeighborsPerson(jsonPerson);
                    neighbor.setReportPropertyNeighborsLocation(locationNeighbor);
                    neighbors.add(neighbor);
                }
            }
        }

        results = new ReportPropertyNeighborsCollection();
        results.setResults(neighbors);

        return results;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Property Neighbors";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Property Neighbors";
        return value;
    }
}
