package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;
import android.text.TextUtils;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.app_settings.ThrottlingInfo;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

/**
 * Base for report sections fetched by polling one GET URL until the response carries no status.
 * These requests have no id or dirty state, so those accessors throw.
 */
public abstract class ApiRequestReportPersonBulk extends ApiRequestBv {

  protected abstract void requestExecParseResults(final JSONDataObject jsonResults);

  protected abstract String requestExecUrl();

  @Override
  public final Long getRequestId() {
    throw new NotImplementedException();
  }

  @Override
  public final boolean getRequestIsDirty() {
    throw new NotImplementedException();
  }

  @Override
  protected final void requestExecImpl(final Context context) throws Exception {

    // Get the the throttling information
    final ThrottlingInfo throttling = ApiRequestUserInfo.loadThrottlingInfo(context);

    // Create arguments for http request
    final HashMap<String, Object> arguments = new HashMap<>();

    // Add ElmeTia key
    AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

    // Create the request
    final AppHttpRequest httpRequest = new AppHttpRequest(
        context,
        AppHttpRequest.MODE.get,
        requestExecUrl(),
        arguments,
        ApiRequestBvPaths.BASIC_AUTH());

    // Start the counter for checking for response
    JSONDataObject jsonResults;
    // The deadline is in milliseconds from the throttling settings; for example, a 60000 timeout
    // allows one minute of polling. With a timeout of zero or less the loop never runs, and the
    // request fails as timed out without any HTTP call.
    long pollingMax = System.currentTimeMillis() + throttling.getHttpReportTimeout();

    // Check the results repeatedly until they have no status or until the timeout
    while (System.currentTimeMillis() < pollingMax) {

      // Check the results
      jsonResults = parseHttpRequest(httpRequest, context);

      // Parse the results to get status. If status is empty then we are done.
      if (TextUtils.isEmpty(jsonResults.getJSONString("status"))) {
        // Only a response with an empty or absent status is parsed. Any non-empty status means the
        // server is still working.
        requestExecParseResults(jsonResults);
        return;
      } else {

        // The report is not done yet, continue polling.  Pause between polls.
        if (throttling.getHttpPollingDelay() > 0) {
          // A delay of zero or less makes the polls run back to back. On timeout the last pending
          // response is discarded, and the error is logged before it is thrown.
          Thread.sleep(throttling.getHttpPollingDelay());
        }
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
  public final void setRequestId(Long requestId) {
    throw new NotImplementedException();
  }

}
