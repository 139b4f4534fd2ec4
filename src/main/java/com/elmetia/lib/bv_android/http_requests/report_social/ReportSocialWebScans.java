/*
 * Holds one web-scan hit from a social report: a date, a title and the network it was found on.
 * The network is nested as a ReportSocialNetworks object under the network key. parse reads all
 * three from the same server record, and the network getters rebuild the nested object on each
 * call.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

public final class ReportSocialWebScans extends JSONDataStrictObject {

    private enum DATA {date, network, title}

    /**
     * Returns null only for null or empty input and otherwise keeps the result even when fields
     * are missing. The network is parsed from this same record, so a record whose network name is
     * not a BADGES constant gets a null network but keeps its date and title.
     */
    static ReportSocialWebScans parse(JSONDataObject json) {

        ReportSocialWebScans value = null;

        if(json != null && !json.isJSONEmpty()) {

            value = new ReportSocialWebScans();

            value.setReportSocialNetworks(ReportSocialNetworks.parse(json));
            value.setReportSocialWebScansDate(json.getJSONString("date"));
            value.setReportSocialWebScansTitle(json.getJSONString("title"));
        }

        return value;
    }

    ReportSocialNetworks getReportSocialNetworks() {

        // Builds a fresh ReportSocialNetworks from the stored nested JSON on each call; create
        // gives null when that JSON is null.
        return ReportSocialNetworks.create(getJSONObject(DATA.network.toString()));
    }

    /**
     * This getter and the two network getters below it return null whenever
     * getReportSocialNetworks does, instead of throwing.
     */
    public String getReportSocialNetworksName() {
        ReportSocialNetworks value = getReportSocialNetworks();
        return (value == null) ? null : value.getReportSocialNetworksName();
    }

    public ApiRequestReportSocialNetworks.BADGES getReportSocialNetworksType() {
        ReportSocialNetworks value = getReportSocialNetworks();
        return (value == null) ? null : value.getReportSocialNetworksType();
    }

    public String getReportSocialNetworksUrl() {
        ReportSocialNetworks value = getReportSocialNetworks();
        return (value == null) ? null : value.getReportSocialNetworksUrl();
    }

    public String getReportSocialWebScansDate() {

        return getJSONString(DATA.date.toString());
    }

    public String getReportSocialWebScansTitle() {

        return getJSONString(DATA.title.toString());
    }

    void setReportSocialNetworks(ReportSocialNetworks value) {

        setJSONObject(DATA.network.toString(), value);
    }

    void setReportSocialWebScansDate(String value) {

        setJSONString(DATA.date.toString(), value);
    }

    void setReportSocialWebScansTitle(String value) {

        setJSONString(DATA.title.toString(), value);
    }
}
