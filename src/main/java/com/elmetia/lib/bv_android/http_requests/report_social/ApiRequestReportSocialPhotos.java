/*
 * Fetches the photos section of a social report. The constructor captures the report's id and
 * permalink. parseResults walks the records array, turns each object entry into a
 * ReportSocialPhotos and stores the kept items as the results list of a new collection.
 * createNewFacet rebuilds a collection from JSON already in stored form.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequestReportSocialPhotos extends ApiRequestReportFacet<ReportSocialPhotosCollection> {

    public ApiRequestReportSocialPhotos(final ApiRequestReportSocial report) {
        super(report.getRequestId(), report.getReportPermaLink());
    }

    @Override
    protected ReportSocialPhotosCollection createNewFacet(JSONObject json) {
        ReportSocialPhotosCollection value;
        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialPhotosCollection();
            value.setJSON(json);
        }
        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {
        return FACET_TYPES.social_photos;
    }

    @Override
    protected ReportSocialPhotosCollection parseResults(JSONDataObject jsonResults) {

        ArrayList<ReportSocialPhotos> list = new ArrayList<>();

        // When records is absent, the loop is skipped and an empty results list is still stored.
        JSONArray records = jsonResults.getJSONObjectArray("records");
        JSONObject itemJson;
        ReportSocialPhotos item;

        if(records != null) {
            for(int i = 0, max = records.length(); i<max; i++) {

                itemJson = records.optJSONObject(i);

                // optJSONObject returns null for an entry that is not an object, and in org.json
                // JSONObject.NULL.equals(null) is true, so such entries are skipped before
                // parsing.
                if(!JSONObject.NULL.equals(itemJson)) {
                    item = ReportSocialPhotos.parse(new JSONDataObject(itemJson));

                    // parse returns null when the record gave none of the four photo fields; those
                    // photos are dropped.
                    if(item != null) {
                        list.add(item);
                    }
                }
            }
        }

        ReportSocialPhotosCollection value = new ReportSocialPhotosCollection();
        value.setResults(list);

        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Social Report Photos";
    }

    @Override
    public String requestTitle() {
        return "Downloading Photos";
    }

}
