/*
 * Fetches the overall number of saved reports from the report-list path. It uses the arguments
 * from createArgumentsGetTotal and stores the "total" field of the response's "reports" object in
 * total.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;

final class RequestImplTotal extends Request {

  /**
   * Null until requestExecImpl stores the value returned by getJSONLong.
   */
  Long total = null;

  @Override
  protected void requestExecImpl(final Context context) throws Exception {
    final AppHttpRequest request = new AppHttpRequest(
        context,
        AppHttpRequest.MODE.get,
        ApiRequestBvPaths.PATH_REPORT_LIST(),
        createArgumentsGetTotal(context),
        BASIC_AUTH());

    // Check the results
    final JSONDataObject json = parseHttpRequest(request, context);

    total = new JSONDataObject(json.getJSONObject("reports")).getJSONLong("total");
  }
}
