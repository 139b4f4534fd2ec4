/*
 * Holds one photo from a social report: a large image link, a thumbnail link, a title and the web
 * page it came from. parse maps a server record onto the stored JSON_DATA keys, and create wraps
 * JSON already in stored form. ApiRequestReportSocialPhotos builds instances through parse, and
 * ReportSocialPhotosCollection rebuilds them from stored JSON.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

public final class ReportSocialPhotos extends JSONDataStrictObject {

    /**
     * Stored key names, which differ from the server keys that parse reads.
     */
    private enum JSON_DATA {imageLarge, imageThumb, title, webUrl}

    public static ReportSocialPhotos create(JSONObject json) {

        ReportSocialPhotos value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialPhotos();
            value.setJSON(json);
        }

        return value;
    }

    /**
     * Returns null for null or empty input. Server keys map to stored keys: social_network_url to
     * webUrl, network_display to title, thumb to imageThumb and url to imageLarge.
     */
    static ReportSocialPhotos parse(JSONDataObject json) {

        ReportSocialPhotos value = null;

        if(json != null && !json.isJSONEmpty()) {

            value = new ReportSocialPhotos();

            value.setReportSocialPhotosWebUrl(json.getJSONString("social_network_url"));
            value.setReportSocialPhotosTitle(json.getJSONString("network_display"));
            value.setReportSocialPhotosImageThumbUrl(json.getJSONString("thumb"));
            value.setReportSocialPhotosImageLargeUrl(json.getJSONString("url"));

            // If none of the fields ended up stored, null is returned and the caller drops the
            // record.
            if(value.isJSONEmpty()) {
                value = null;
            }
        }

        return value;
    }

    public String getReportSocialPhotosImageLargeUrl() {

        return getJSONString(JSON_DATA.imageLarge.toString());
    }

    public String getReportSocialPhotosImageThumbUrl() {

        return getJSONString(JSON_DATA.imageThumb.toString());
    }

    public String getReportSocialPhotosTitle() {

        return getJSONString(JSON_DATA.title.toString());
    }

    public String getReportSocialPhotosWebUrl() {

        return getJSONString(JSON_DATA.webUrl.toString());
    }

    void setReportSocialPhotosImageLargeUrl(String value) {

        setJSONString(JSON_DATA.imageLarge.toString(), value);
    }

    void setReportSocialPhotosImageThumbUrl(String value) {

        setJSONString(JSON_DATA.imageThumb.toString(), value);
    }

    void setReportSocialPhotosTitle(String value) {

        setJSONString(JSON_DATA.title.toString(), value);
    }

    void setReportSocialPhotosWebUrl(String value) {

        setJSONString(JSON_DATA.webUrl.toString(), value);
    }
}
