/*
 * One social network entry: a badge type, a display name and a url, stored under the DATA keys.
 * parse builds one from a server record and accepts either of two key names for the type and for
 * the display name. create wraps JSON already in stored form, which is how ReportSocialWebScans
 * reads back its nested network.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

public final class ReportSocialNetworks extends JSONDataStrictObject {

    private enum DATA {display, type, url}

    public static ReportSocialNetworks create(JSONObject json) {

        ReportSocialNetworks value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialNetworks();
            value.setJSON(json);
        }

        return value;
    }

    /**
     * Returns null for null or empty input, and for a record whose type key is missing in both
     * forms or names no BADGES constant; valueOf throws in those cases and the catch turns that
     * into null. Example: with network absent and name "twitter", the type is twitter; with
     * network "unknown", the result is null.
     */
    public static ReportSocialNetworks parse(JSONDataObject json) {

        ReportSocialNetworks value = null;

        if(json != null && !json.isJSONEmpty()) {
            try
            {
                String type = json.getJSONString("network");
                String typeAlt = json.getJSONString("name");
                String display = json.getJSONString("network_display");
                String displayAlt = json.getJSONString("display");
                String url = json.getJSONString("url");

                value = new ReportSocialNetworks();

                // When both keys are present, network wins over name and network_display wins over
                // display.
                value.setReportSocialNetworksType(ApiRequestReportSocialNetworks.BADGES.valueOf((type==null) ? typeAlt : type));
                value.setReportSocialNetworksName((display==null) ? displayAlt : display);
                value.setReportSocialNetworksUrl(url);

                if(value.isJSONEmpty()) {
                    value = null;
                }
            } catch(Exception ex) {
                value = null;
            }
        }
        return value;
    }

    public String getReportSocialNetworksName() {

        return getJSONString(DATA.display.toString());
    }

    public ApiRequestReportSocialNetworks.BADGES getReportSocialNetworksType() {

        String value = getJSONString(DATA.type.toString());
        // valueOf throws IllegalArgumentException when the stored string is not a constant name.
        return (value == null) ? null : ApiRequestReportSocialNetworks.BADGES.valueOf(value);
    }

    public String getReportSocialNetworksUrl() {

        return getJSONString(DATA.url.toString());
    }

    void setReportSocialNetworksName(String value) {

        setJSONString(DATA.display.toString(), value);
    }

    void setReportSocialNetworksType(ApiRequestReportSocialNetworks.BADGES value) {

        // The type is stored as the constant's name, so getReportSocialNetworksType can map it
        // back with valueOf.
        setJSONString(DATA.type.toString(), (value == null) ? null : value.toString());
    }

    void setReportSocialNetworksUrl(String value) {

        setJSONString(DATA.url.toString(), value);
    }
}
