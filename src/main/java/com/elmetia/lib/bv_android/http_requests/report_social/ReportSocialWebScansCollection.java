/*
 * Exposes the "results" array as a list of ReportSocialWebScans items. Because the class is
 * strict, setting a null list removes the key instead of storing JSON null.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportSocialWebScansCollection extends JSONDataStrictObject {
    public ArrayList<ReportSocialWebScans> getResults() {
        return getJSONObjectArray("results", new ReportSocialWebScansConverter());
    }

    public void setResults(ArrayList<ReportSocialWebScans> values) {
        setJSONObjectArray("results", values);
    }
}
