/*
 * Wraps a JSON object whose "results" array holds aliases. Reading passes a new
 * ReportPersonAliasConverter to getJSONObjectArray so the items come back as ReportPersonAlias,
 * and writing stores the given list under the same key.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportPersonAliasCollection extends JSONDataStrictObject {
    public ArrayList<ReportPersonAlias> getResults() {
        return getJSONObjectArray("results", new ReportPersonAliasConverter());
    }
    public void setResults(final ArrayList<ReportPersonAlias> values) {
        setJSONObjectArray("results", values);
    }
}
