/*
 * Wraps the "results" array of neighbors. Items are created through
 * ReportPropertyNeighborsConverter on read, and the given list is stored under the same key on
 * write.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportPropertyNeighborsCollection extends JSONDataStrictObject {
    public ArrayList<ReportPropertyNeighbors> getResults() {
        return getJSONObjectArray("results", new ReportPropertyNeighborsConverter());
    }
    public void setResults(final ArrayList<ReportPropertyNeighbors> values) {
        setJSONObjectArray("results", values);
    }
}
