/*
 * Wraps the "results" array of relatives. Reading creates ReportPersonRelative items through
 * ReportPersonRelativeConverter, and writing stores the list under the same key.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportPersonRelativeCollection extends JSONDataStrictObject {
    public ArrayList<ReportPersonRelative> getResults() {
        return getJSONObjectArray("results", new ReportPersonRelativeConverter());
    }
    public void setResults(final ArrayList<ReportPersonRelative> values) {
        setJSONObjectArray("results", values);
    }
}
