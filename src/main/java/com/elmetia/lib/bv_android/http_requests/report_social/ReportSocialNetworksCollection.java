/*
 * Holds a list of ReportSocialNetworks under the results key. getResults rebuilds the items from
 * stored JSON, with ReportSocialNetworksConverter supplying each empty instance to be filled.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportSocialNetworksCollection extends JSONDataStrictObject {

    public ArrayList<ReportSocialNetworks> getResults() {
        return getJSONObjectArray("results", new ReportSocialNetworksConverter());
    }

    public void setResults(ArrayList<ReportSocialNetworks> values) {
        setJSONObjectArray("results", values);
    }
}
