/*
 * Turns the previous-addresses part of a person report into a collection of locations.
 * parseResults reads the "addresses" array, parses each entry with InfoLocation and keeps only the
 * non-null results. createNewFacet wraps a raw JSON object in the same collection type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonPersonAddresses extends ApiRequestReportFacet<ReportPersonAddressesCollection> {

    public ApiRequestReportPersonPersonAddresses(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Returns null for null input; otherwise returns a new collection that holds the given JSON
     * through setJSON.
     */
    @Override
    protected ReportPersonAddressesCollection createNewFacet(JSONObject json) {

        ReportPersonAddressesCollection value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPersonAddressesCollection();
            value.setJSON(json);
        }

        return value;
    }

    /**
     * The string form of this type is also the key under which the bulk person request finds this
     * facet's JSON.
     */
    @Override
    protected FACET_TYPES getReportFacetType() {

        FACET_TYPES value = FACET_TYPES.people_search_previous_addresses;
        return value;
    }

    @Override
    protected ReportPersonAddressesCollection parseResults(JSONDataObject jsonResults) {

        InfoLocation address;
        ReportPersonAddressesCollection results;
        ArrayList<InfoLocation> resultsList;
        int k, totalAddresses;
        JSONArray addresses;

        resultsList = new ArrayList();
        // optJSONArray gives null when the key is missing or is not an array. In that case the
        // loop is skipped and the result is an empty collection rather than null.
        addresses = jsonResults.getJSON().optJSONArray("addresses");
        if(addresses != null) {

            totalAddresses = addresses.length();
            for(k = 0; k < totalAddresses; k++) {

                // Entries for which InfoLocation.parse returns null are left out, so an array of
                // three entries with one unparsable entry gives two results.
                address = InfoLocation.parse(new JSONDataObject(addresses.optJSONObject(k)));
                if(address != null) {
                    resultsList.add(address);
                }
            }
        }

        results = new ReportPersonAddressesCollection();
        results.setResults(resultsList);
        return results;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Person Previous Addresses";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Previous Addresses";
        return value;
    }
}
