/*
 * Holds a list of ReportSocialPhotos under the results key. getResults rebuilds the items from
 * stored JSON, with ReportSocialPhotosConverter supplying each empty instance to be filled.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportSocialPhotosCollection extends JSONDataStrictObject {

    public ArrayList<ReportSocialPhotos> getResults() {
        return getJSONObjectArray("results", new ReportSocialPhotosConverter());
    }

    public void setResults(ArrayList<ReportSocialPhotos> values) {
        setJSONObjectArray("results", values);
    }
}
