/*
 * Creates a phone report on the server and records its permalink. An instance holds either a phone
 * teaser or only a request id, and requestExecImpl needs the teaser. It first asks the NG API for
 * the number's caller ID and writes it onto the teaser. It then posts the number and that caller
 * ID as a new report search and stores the returned permalink. The two calls must run in that
 * order because the second one sends the caller ID as the record name.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.InfoPhone;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

public final class ApiRequestReportPhone extends ApiRequestReportCore<InfoPhone>
{
    /**
     * Builds a request from a teaser and passes the request id as null.
     */
    public ApiRequestReportPhone(InfoPhone _data)
    {
        super(REPORT_TYPES.phone, null, _data);
    }

    /**
     * Builds a request that knows only its request id. The teaser is passed as null, and
     * getReportKey and requestExecImpl both dereference it.
     */
    public ApiRequestReportPhone(long _request_id)
    {
        super(REPORT_TYPES.phone, _request_id, null);
    }

    @Override
    protected ApiRequestReportPhone create(final long _request_id)
    {
        // Returns an id-only instance with no teaser.
        return new ApiRequestReportPhone(_request_id);
    }

    @Override
    protected InfoPhone createReportTeaser(final JSONObject jsonObject)
    {
        // A null JSON object yields a null teaser instead of a parse.
        return (jsonObject == null) ? null : InfoPhone.create(jsonObject);
    }

    @Override
    protected String getReportKey()
    {
        // The report is keyed by the teaser's phone number, so the teaser must be set.
        return getReportTeaser().getPhoneNumber();
    }

    @Override
    protected final void requestExecImpl(final Context _context) throws Exception
    {
        // check phone number validity
        if (getReportTeaser().getPhoneNumber() == null)
        {
            // Only a null number is rejected here. The exception carries the teaser along with the
            // title and message.
            throw new ElmeTiaException("Error", "Please enter a valid phone number.",
                    getReportTeaser());
        }
        // ping the NG API for the Caller ID before creating permalink
        {
            HashMap<String, Object> ng_args = new HashMap<String, Object>();
            AndroidDeviceInfo.getInstance(_context).putNumberGuru(ng_args);
            AppHttpRequest search_request = new AppHttpRequest(
                    _context,
                    AppHttpRequest.MODE.get,
                    ApiRequestNgPaths.PATH_GET_PHONE_INFO(getReportTeaser().getPhoneNumber()),
                    ng_args,
                    "NG_API_KEY:NG_API_SECRET");
            // The lookup response is parsed as a PhoneOverview only so its caller ID can be copied
            // onto the teaser.
            JSONDataObject ng_response = search_request.executeHttpRequest();
            final PhoneOverview ng_overview = new PhoneOverview();
            ng_overview.parse(ng_response);
            getReportTeaser().setPhoneCallerId(ng_overview.getPhoneOverviewCallerId());
        }
        // now get the new permalink
        {
            HashMap<String, Object> argsHashMap = new HashMap<String, Object>();
            AndroidDeviceInfo.getInstance(_context).putElmeTia(argsHashMap);
            argsHashMap.put("search_type", "number_guru_report");
            argsHashMap.put("record_search[phone_number]", getReportTeaser().getPhoneNumber());
            // Sends the caller ID that the lookup above has just stored on the teaser.
            argsHashMap.put("record_search[name]", getReportTeaser().getPhoneCallerId());
            AppHttpRequest httpRequest = new AppHttpRequest(
                    _context,
                    AppHttpRequest.MODE.post,
                    PATH_REPORT_NEW(),
                    argsHashMap,
                    BASIC_AUTH());
            // parseHttpRequest runs the post. The permalink field of its result becomes the
            // report's permalink, and it may be null.
            setReportPermaLink(parseHttpRequest(httpRequest, _context).getJSONString("permalink"));
        }
        // A missing permalink fails the whole request and puts the teaser in the message, so a
        // completed request always has a permalink.
        if (getReportPermaLink() == null)
        {
            throw new RuntimeException("Null Permalink returned from server for Number Guru search: " + getReportTeaser().toString());
        }
    }

    @Override
    protected String requestResponseTimeTitle()
    {
        return "Phone Report Create Permalink";
    }
}
