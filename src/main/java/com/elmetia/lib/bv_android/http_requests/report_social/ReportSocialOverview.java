/*
 * Holds person details from a social report overview: an email, a name and an image link, kept
 * under the DATA keys. ApiRequestReportSocialOverview fills an instance through the
 * package-private setters, while create wraps JSON already in stored form.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

public class ReportSocialOverview extends JSONDataStrictObject {

    private enum DATA {email, image_url, name}

    public static ReportSocialOverview create(JSONObject json) {

        ReportSocialOverview value;

        // An empty JSON object also gives null, so callers get null rather than an overview with
        // no fields.
        if(json == null || json.length() <= 0) {
            value = null;
        } else {
            value = new ReportSocialOverview();
            value.setJSON(json);
        }

        return value;
    }

    /**
     * Package-private, so code outside this package gets instances through create.
     */
    ReportSocialOverview() {

    }

    public String getPersonEmail() {
        return getJSONString(DATA.email.toString());
    }

    public String getPersonImageUrl() {
        return getJSONString(DATA.image_url.toString());
    }

    public String getPersonName() {
        return getJSONString(DATA.name.toString());
    }

    void setPersonEmail(String value) {
        setJSONString(DATA.email.toString(), value);
    }

    void setPersonImageUrl(String value) {
        setJSONString(DATA.image_url.toString(), value);
    }

    void setPersonName(String value) {
        setJSONString(DATA.name.toString(), value);
    }
}
