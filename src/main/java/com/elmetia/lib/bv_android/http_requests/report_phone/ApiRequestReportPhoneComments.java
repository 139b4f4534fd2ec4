/*
 * Downloads the comments on one phone number from the NG API and ties them to a local phone report
 * id so they can be saved as rows. requestExecImpl fills data and count from a single response.
 * requestNeedsUpdate stays true until a full parse succeeds. databaseSave then writes each parsed
 * comment through PhoneComment.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.json.JSONArray;

public final class ApiRequestReportPhoneComments extends ApiRequestBadAccountData
{
    /**
     * Local report id stamped on every parsed comment and used as the filter when stored rows are
     * deleted.
     */
    private final long                     phone_request;
    private final String                   phone_number;
    /**
     * Both stay null until requestExecImpl completes. count comes from the overview part of the
     * same response.
     */
    private       ArrayList<PhoneComment>  data  = null;
    private       Long                     count = null;

    public ApiRequestReportPhoneComments(final long _phone_request, final String _phone_number)
    {
        phone_request = _phone_request;
        phone_number  = _phone_number;
    }

    @Override
    public void databaseDelete(final Context _context)
    {
        // Removes every stored comment of this report id, not only those held in data.
        PhoneComment.databaseDeleteAll(_context, phone_request);
    }

    @Override
    public boolean databaseLoad(final Context _context)
    {
        // comments are not loaded from the database; stored rows are cleared instead
        databaseDelete(_context);
        return true;
    }

    @Override
    public void databaseSave(final Context _context)
    {
        // Nothing is written before a successful request. Each comment already carries the report
        // id and index that PhoneComment.databaseSave requires.
        if (data != null)
        {
            for (PhoneComment comment : data)
            {
                comment.databaseSave(_context);
            }
        }
    }

    public ArrayList<PhoneComment> getData()
    {
        return data;
    }

    public Long getPhoneCommentCount()
    {
        return count;
    }

    @Override
    public boolean getRequestIsDirty()
    {
        throw new NotImplementedException();
    }

    @Override
    protected void requestExecImpl(final Context _context) throws Exception
    {
        // create the args
        HashMap<String, Object> argsHashMap = new HashMap<String, Object>();
        // Sends skip 0 and max 200 with the device arguments added by putNumberGuru.
        argsHashMap.put("skip", "0");
        argsHashMap.put("max",  "200");
        AndroidDeviceInfo.getInstance(_context).putNumberGuru(argsHashMap);
        // request data
        AppHttpRequest httpRequest = new AppHttpRequest(
                _context,
                AppHttpRequest.MODE.get,
                ApiRequestNgPaths.PATH_GET_COMMENTS(phone_number),
                argsHashMap,
                "NG_API_KEY:NG_API_SECRET");
        JSONDataObject jsonDataObject = httpRequest.executeHttpRequest();
        // get dependencies
        final JSONArray jsonComments = jsonDataObject.getJSONObjectArray("comments");
        // A response without a comments array fails the whole request and leaves data null.
        if (jsonComments == null)
        {
            throw new RuntimeException("Null Comments returned from server for: " + phone_number);
        }
        // parse "overview" to get the comments count...
        {
            // count is the overview's comment figure read from the same response, not
            // jsonComments.length().
            PhoneOverview phone_data = new PhoneOverview();
            phone_data.parse(jsonDataObject);
            count = phone_data.getPhoneOverviewCommentCount();
        }
        // parse the data
        final ArrayList<PhoneComment> parsed = new ArrayList<PhoneComment>(jsonComments.length());
        for (int i = 0, f = jsonComments.length(); i < f; ++i)
        {
            // req
            JSONDataObject jsonDataObject_phone = new JSONDataObject(jsonComments.getJSONObject(i));
            // parse
            PhoneComment m = new PhoneComment();
            m.parse(jsonDataObject_phone);
            // Index i records server order, because the cursor adaptor sorts stored rows by it.
            // The third comment in the array gets index 2.
            m.setPhoneReport(phone_request);
            m.setPhoneIndex(i);
            // done
            parsed.add(m);
        }
        // Assigned only after every comment has parsed, so a failure midway leaves data null and
        // requestNeedsUpdate true.
        this.data = parsed;
    }

    @Override
    public boolean requestNeedsUpdate()
    {
        // Only a request that has not yet produced data needs running.
        return (data == null);
    }

    @Override
    protected String requestResponseTimeTitle()
    {
        return "Phone Report Get Comments";
    }

    @Override
    public String requestTitle()
    {
        return "Downloading Comments ...";
    }
}
