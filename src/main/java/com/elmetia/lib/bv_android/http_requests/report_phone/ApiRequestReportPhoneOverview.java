/*
 * Fetches the summary for one phone number from the NG API and stores it as the phone_overview
 * facet of a local report. Results from the API go through PhoneOverview.parse, both in
 * parseResults and in requestExecImpl. createNewFacet instead attaches JSON to a new overview as
 * it is. Running the request also removes the stored comments of this report before the new
 * overview is set.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class ApiRequestReportPhoneOverview extends ApiRequestReportFacet<PhoneOverview>
{
    private final String phone_number;

    public ApiRequestReportPhoneOverview(final long _phone_report, final String _permaLink, final String _phone_number)
    {
        // Report id and permalink go to the facet base class. The phone number is kept only for
        // the NG lookup.
        super(_phone_report, _permaLink);
        phone_number= _phone_number;
    }

    @Override
    protected PhoneOverview createNewFacet(final JSONObject jsonObject)
    {
        // Null JSON gives no facet.
        if (jsonObject == null)
        {
            return null;
        }
        final PhoneOverview m = new PhoneOverview();
        // The JSON is attached as it is, not mapped through parse.
        m.setJSON(jsonObject);
        return m;
    }

    @Override
    protected FACET_TYPES getReportFacetType()
    {
        return FACET_TYPES.phone_overview;
    }

    @Override
    protected PhoneOverview parseResults(final JSONDataObject jsonResults)
    {
        final PhoneOverview _data = new PhoneOverview();
        _data.parse(jsonResults);
        return _data;
    }

    @Override
    protected void requestExecImpl(final Context _context) throws Exception
    {
        // ping NG api
        {
            HashMap<String, Object> argsHashMap_ng = new HashMap<String, Object>();
            AndroidDeviceInfo.getInstance(_context).putNumberGuru(argsHashMap_ng);
            AppHttpRequest httpRequest_ng = new AppHttpRequest(
                    _context,
                    AppHttpRequest.MODE.get,
                    ApiRequestNgPaths.PATH_GET_PHONE_INFO(phone_number),
                    argsHashMap_ng,
                    "NG_API_KEY:NG_API_SECRET");
            JSONDataObject data = httpRequest_ng.executeHttpRequest();
            // clear out any previous comments of this report
            PhoneComment.databaseDeleteAll(_context, getReportId());
            // save
            PhoneOverview overviewData = new PhoneOverview();
            overviewData.parse(data);
            // setData stores the freshly parsed overview as this request's result.
            setData(overviewData);
        }
    }

    @Override
    protected String requestResponseTimeTitle()
    {
        return "Phone Report Get Info";
    }

    @Override
    public String requestTitle()
    {
        return "Preparing Report";
    }
}
