/*
 * Parses the aliases part of a person report into a collection of alias records. parseResults
 * walks the "records" array, turns each object into an alias and drops the null results.
 * createNewFacet wraps a stored JSON object in the collection type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonPersonAliases extends ApiRequestReportFacet<ReportPersonAliasCollection> {

    public ApiRequestReportPersonPersonAliases(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Null input gives null; otherwise returns a new collection carrying the JSON through setJSON.
     */
    @Override
    protected ReportPersonAliasCollection createNewFacet(JSONObject json) {

        ReportPersonAliasCollection value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPersonAliasCollection();
            value.setJSON(json);
        }

        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {

        // Its string form names the sub-object that the bulk person request passes to
        // parseResults.
        FACET_TYPES value = FACET_TYPES.people_search_aliases;
        return value;
    }

    @Override
    protected ReportPersonAliasCollection parseResults(JSONDataObject jsonResults) {

        ReportPersonAliasCollection results;
        ReportPersonAlias alias;
        ArrayList<ReportPersonAlias> resultsList;
        int k, totalAliases;
        JSONArray aliases;

        resultsList = new ArrayList();
        // With no array, the loop is skipped and an empty, non-null collection is returned.
        aliases = jsonResults.getJSONObjectArray("records");
        if(aliases != null) {

            totalAliases = aliases.length();
            for(k = 0; k < totalAliases; k++) {

                // Entries for which ReportPersonAlias.parse returns null are skipped, so the list
                // may be shorter than the array.
                alias = ReportPersonAlias.parse(new JSONDataObject(aliases.optJSONObject(k)));
                if(alias != null) {
                    resultsList.add(alias);
                }
            }
        }

        results = new ReportPersonAliasCollection();
        results.setResults(resultsList);
        return results;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Person Aliases";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Aliases";
        return value;
    }
}
