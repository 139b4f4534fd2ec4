/*
 * Holds one criminal-record facet of a person report, chosen by CRIMINAL_TYPE. It turns the
 * records array of a response into a ReportCriminalCollection of that type. The type selects the
 * facet type the base class stores it under and the titles used for the request. The id-only
 * constructor leaves the type null.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonCriminalCriminal extends ApiRequestReportFacet<ReportCriminalCollection> {

  public enum CRIMINAL_TYPE {
    likely,
    not_likely,
    possible;
  }

  /**
   * Stays null when built from a request id alone; getReportFacetType then returns null and
   * requestTitle throws IllegalArgumentException.
   */
  private CRIMINAL_TYPE type = null;

  public ApiRequestReportPersonCriminalCriminal(final long requestId) {
    super(requestId, null);
  }

  public ApiRequestReportPersonCriminalCriminal(final ApiRequestReportPerson report, final CRIMINAL_TYPE type) {
    super(report.getRequestId(), report.getReportPermaLink());
    this.type = type;
  }

  @Override
  protected ReportCriminalCollection createNewFacet(final JSONObject json) {
    final ReportCriminalCollection value;
    // A null JSON gives a null facet; otherwise a collection tagged with this type takes the JSON
    // directly.
    if (json == null) {
      value = null;
    } else {
      value = new ReportCriminalCollection(type);
      value.setJSON(json);
    }
    return value;
  }

  @Override
  protected FACET_TYPES getReportFacetType() {
    return
        (CRIMINAL_TYPE.likely == type
            ? FACET_TYPES.criminal_search_likely
            : (CRIMINAL_TYPE.not_likely == type
            ? FACET_TYPES.criminal_search_not_likely
            : (CRIMINAL_TYPE.possible == type
            ? FACET_TYPES.criminal_search_possible
            : null)));
  }

  public CRIMINAL_TYPE getReportType() {
    return type;
  }

  @Override
  protected ReportCriminalCollection parseResults(final JSONDataObject jsonResults) {
    // Iterate through the criminal records to set any values
    final ArrayList<ReportCriminal> list = new ArrayList<>();
    JSONDataObject jsonItem;
    JSONArray jsonArray;
    // With no records array the loop is skipped and a collection with zero results is returned.
    jsonArray = jsonResults.getJSONObjectArray("records");
    if (jsonArray != null) {
      for (int i = 0, n = jsonArray.length(); i < n; ++i) {
        // optJSONObject gives null for entries that are not objects; each entry still adds one
        // ReportCriminal to the list.
        jsonItem = new JSONDataObject(jsonArray.optJSONObject(i));
        // Create a new item
        final ReportCriminal value = new ReportCriminal(type);
        // Set the item
        value.setTeaser(ReportCriminalTeaser.parse(jsonItem));
        // Add the value to the list
        list.add(value);
      }
    }

    final ReportCriminalCollection value = new ReportCriminalCollection(type);
    value.setResults(list);
    return value;
  }

  @Override
  protected String requestResponseTimeTitle() {
    // capitalizeFully splits only on whitespace, so not_likely yields "Person Report Criminal
    // Not_likely".
    return "Person Report Criminal " + WordUtils.capitalizeFully(type.toString());
  }

  @Override
  public String requestTitle() {
    final String result;

    if (type == CRIMINAL_TYPE.likely
        || type == CRIMINAL_TYPE.not_likely
        || type == CRIMINAL_TYPE.possible) {
      result = "Downloading Criminal reports";
    } else throw new IllegalArgumentException("Invalid Criminal Report type");

    return result;
  }
}
