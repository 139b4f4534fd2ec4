/*
 * Represents a person report keyed by person id. It is built either from a teaser plus a search
 * permalink or from a stored request id. create, createReportTeaser and getReportKey tell the base
 * class how to rebuild an instance from an id, rebuild a teaser from JSON, and key the report.
 * requestExecImpl posts a detailed person report request built from the teaser and stores the
 * permalink the server returns.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.Base64;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class ApiRequestReportPerson extends ApiRequestReportCore<InfoPerson> {

  public ApiRequestReportPerson(final InfoPerson reportTeaser,
                                final String permaLinkSearch) {
    // A new report has no request id yet, so null is passed for it.
    super(ApiRequestReportCore.REPORT_TYPES.person, null, reportTeaser);
    setSearchPermaLink(permaLinkSearch);
  }

  public ApiRequestReportPerson(final long requestId) {
    // This constructor passes a null teaser, so getReportKey and requestExecImpl need a teaser set
    // another way first.
    super(ApiRequestReportCore.REPORT_TYPES.person, requestId, null);
  }

  @Override
  protected ApiRequestReportPerson create(final long _id) {
    return new ApiRequestReportPerson(_id);
  }

  @Override
  protected InfoPerson createReportTeaser(final JSONObject json) {
    // A null JSON gives a null teaser rather than reaching InfoPerson.create.
    return (json == null)
        ? null
        : InfoPerson.create(json);
  }

  @Override
  protected String getReportKey() {
    return getReportTeaser().getPersonId();
  }

  @Override
  protected final void requestExecImpl(final Context context) throws Exception {
    // Create arguments for http request
    final HashMap<String, Object> arguments = new HashMap<>();

    // Add ElmeTia key
    AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

    // Add the search type
    arguments.put("search_type", "detailed_person_report");
    arguments.put("record_search[person_id]", getReportTeaser().getPersonId());

    // Add in the teaser data
    arguments.put("record_search[teaser_data]", getReportTeaser().getPersonTeaserSrc() == null
        ? null
        : Base64.encodeString(getReportTeaser().getPersonTeaserSrc().toString()));

    // Post the request
    final AppHttpRequest httpRequest = new AppHttpRequest(
        context,
        AppHttpRequest.MODE.post,
        PATH_REPORT_NEW(),
        arguments,
        BASIC_AUTH());

    // Check the results
    final JSONDataObject jsonResults = parseHttpRequest(httpRequest, context);

    // Parse the results
    setReportPermaLink(jsonResults.getJSONString("permalink"));
  }

  @Override
  protected String requestResponseTimeTitle() {
    return "Person Report Create Permalink";
  }
}
