/*
 * Fetches the social-networks section of a created social report. The constructor captures the
 * report's id and permalink. parseResults turns each entry of the response's records array into a
 * ReportSocialNetworks and stores the kept entries as the results list of a new collection.
 * createNewFacet instead wraps JSON that is already in stored form, giving null for null input.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequestReportSocialNetworks extends ApiRequestReportFacet<ReportSocialNetworksCollection> {

    /**
     * Network types a record may name. ReportSocialNetworks.parse drops a record whose network
     * name matches none of these, because valueOf throws for an unknown name.
     */
    public enum BADGES {

        amazon, bebo, bizshark, blogger, buzznet, dailymotion, deviantart, digg, facebox, flixster, fotolog,
        foursquare, friendster, goodreads, hi5, ilike, imeem, lastfm, livejournal, msn, multiply, myspace,
        pandora, photobucket, picasa, picturetrail, slide, stumbleupon, tagged, target, twitter,
        upcoming, veoh, vox, webshots, wretch, xanga, yahoosearch, yelp, youtube
    }

    /**
     * The permalink is read once here, so the report must already hold it when this request is
     * built.
     */
    public ApiRequestReportSocialNetworks(final ApiRequestReportSocial report) {
        super(report.getRequestId(), report.getReportPermaLink());
    }

    @Override
    protected ReportSocialNetworksCollection createNewFacet(JSONObject json) {
        ReportSocialNetworksCollection value;
        if(json == null) {
            value = null;
        } else {
            value = new ReportSocialNetworksCollection();
            value.setJSON(json);
        }
        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {
        return FACET_TYPES.social_networks;
    }

    @Override
    protected ReportSocialNetworksCollection parseResults(JSONDataObject jsonResults) {

        // optJSONArray gives null when records is missing or is not an array; the loop is then
        // skipped and an empty collection is returned.
        JSONArray records = jsonResults.getJSON().optJSONArray("records");
        ArrayList<ReportSocialNetworks> list = new ArrayList<>();

        if(records != null) {
            for(int i = 0, max=records.length();i<max;i++) {

                // ReportSocialNetworks.parse returns null for entries it rejects, and those are
                // left out, so the list can be shorter than records.
                ReportSocialNetworks value = ReportSocialNetworks.parse(new JSONDataObject(records.optJSONObject(i)));

                if(value != null) {
                    list.add(value);
                }
            }
        }

        ReportSocialNetworksCollection value = new ReportSocialNetworksCollection();
        value.setResults(list);

        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Social Report Networks";
    }

    @Override
    public String requestTitle() {
        return "Downloading Social Networks";
    }

}
