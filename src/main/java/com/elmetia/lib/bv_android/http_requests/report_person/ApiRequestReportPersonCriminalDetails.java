package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;
import android.text.TextUtils;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.WordUtils;

/**
 * Fetches the full details of one criminal record, chosen by group type and index within a report.
 * It keeps nothing locally, so the database and dirty methods throw.
 */
public final class ApiRequestReportPersonCriminalDetails extends ApiRequestBv {

  private final ReportCriminal value;
  /**
   * Position of the record within its group. It is sent to the server as a decimal string.
   */
  private final int index;
  private final String reportPermaLink;

  public ApiRequestReportPersonCriminalDetails(final ReportCriminal value,
                                               final int index,
                                               final String reportPermaLink) {
    this.value = value;
    this.index = index;
    this.reportPermaLink = reportPermaLink;
  }

  @Override
  public void databaseDelete(final Context context) {
    throw new NotImplementedException();
  }

  @Override
  public boolean getRequestIsDirty() {
    throw new NotImplementedException();
  }

  @Override
  public boolean databaseLoad(final Context context) {
    throw new NotImplementedException();
  }

  @Override
  protected final void requestExecImpl(final Context context) throws Exception {
    // Create arguments for http request
    final HashMap<String, Object> arguments = new HashMap<>();

    // Add ElmeTia key
    AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

    // Add the criminal record search type
    arguments.put("type", ApiRequestReportFacet.FACET_TYPES.criminal_search_record.toString());

    // Add the group type
    arguments.put("group_type", value.getType().toString());

    // Add the index
    arguments.put("index", Integer.toString(index));

    // Create the report path
    final String url = PATH_REPORT_POLL(reportPermaLink);

    // Create the request
    final AppHttpRequest httpRequest = new AppHttpRequest(
        context,
        AppHttpRequest.MODE.get,
        url,
        arguments,
        BASIC_AUTH());

    // Start the counter for checking for response
    JSONDataObject jsonResults;
    // Uses a fixed 300000 ms (five minute) deadline instead of the throttling timeout used by bulk
    // polls. There is no pause between polls, so pending responses are requested again at once.
    long pollingMax = System.currentTimeMillis() + 300000;

    // Check the results repeatedly until they have no status or until the timeout
    while (System.currentTimeMillis() < pollingMax) {

      // Check the results
      jsonResults = parseHttpRequest(httpRequest, context);

      // Parse the results to get status. If status is empty then we are done.
      if (TextUtils.isEmpty(jsonResults.getJSONString("status"))) {

        // Parse the results to put together the criminal details record information.
        value.setDetailsGroupCharge(ReportCriminalDetailsGroupCharge.parse(jsonResults));

        // All six detail groups come from the same finished response. They are written into the
        // ReportCriminal passed to the constructor, so the caller sees the results through that
        // object rather than through a return value.
        value.setDetailsGroupLegal(ReportCriminalDetailsGroupLegal.parse(jsonResults));

        value.setDetailsGroupLocation(ReportCriminalDetailsGroupLocation.parse(jsonResults));

        value.setDetailsGroupOutcome(ReportCriminalDetailsGroupOutcome.parse(jsonResults));

        value.setDetailsGroupPerson(ReportCriminalDetailsGroupPerson.parse(jsonResults));

        value.setDetailsGroupSuspect(ReportCriminalDetailsGroupSuspect.parse(jsonResults));

        return;

      }
    }


    // The polling timed out.
    // Return an error message.
    Exception e = new ElmeTiaException(
        "Error",
        "Search request timed out.  Please try again later.",
        null);
    // Log
    ErrorService.log(context, e, httpRequest);
    // Throw
    throw e;
  }

  @Override
  public boolean requestNeedsUpdate() {
    // Always true, so every run goes to the network.
    return true;
  }

  @Override
  protected String requestResponseTimeTitle() {
    // For example, a likely record at index 2 gives "Person Report Criminal Likely [2]".
    return "Person Report Criminal " + WordUtils.capitalizeFully(value.getType().toString()) + " [" + index + "]";
  }

  @Override
  public String requestTitle() {
    // Uses the raw enum name, for example "possible [0]".
    return value.getType() + " [" + index + "]";
  }

  @Override
  public void databaseSave(final Context context) {
    throw new NotImplementedException();
  }
}
