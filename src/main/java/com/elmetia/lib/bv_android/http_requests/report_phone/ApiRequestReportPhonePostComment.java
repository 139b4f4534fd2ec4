/*
 * Posts a comment about a phone number to the NG API. The outer class only carries the five
 * comment fields and meets the ApiHttpRequest contract. Each requestExec builds a fresh inner
 * Request, which extends ApiRequestBadAccountData and performs the actual post. Nothing is stored
 * locally, so the inner class's database and dirty-check methods throw if they are called.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;

import com.elmetia.lib.ApiHttpRequest;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

public class ApiRequestReportPhonePostComment implements ApiHttpRequest
{
    // constructor stuff
    private final String phone_number;
    private final String name;
    private final String comment;
    private final String type;
    private final String spammer;

    /**
     * All five values are stored as given, and none is checked here.
     */
    public ApiRequestReportPhonePostComment(final String _phone_number, final String _name, final String _comment, final String _type, final String _spammer)
    {
        phone_number = _phone_number;
        name         = _name;
        comment      = _comment;
        type         = _type;
        spammer      = _spammer;
    }

    /**
     * A non-static inner class, so requestExecImpl can read the outer instance's comment fields.
     */
    private final class Request extends ApiRequestBadAccountData
    {
        @Override
        public void databaseDelete(final Context _context)
        {
            throw new NotImplementedException();
        }

        @Override
        public boolean databaseLoad(final Context _context)
        {
            throw new NotImplementedException();
        }

        @Override
        public void databaseSave(final Context _context)
        {
            throw new NotImplementedException();
        }
        @Override
        public boolean getRequestIsDirty()
        {
            throw new NotImplementedException();
        }

        @Override
        protected void requestExecImpl(final Context _context) throws Exception
        {
            HashMap<String, Object> argsHashMap = new HashMap<String, Object>();
            AndroidDeviceInfo.getInstance(_context).putNumberGuru(argsHashMap);
            // Form fields use the server's names: name is sent as commenter_name and type as
            // contact_type.
            argsHashMap.put("commenter_name",   name);
            argsHashMap.put("comment",          comment);
            argsHashMap.put("contact_type",     type);
            argsHashMap.put("spammer",          spammer);
            // post the comment
            AppHttpRequest request = new AppHttpRequest(
                    _context,
                    AppHttpRequest.MODE.post,
                    ApiRequestNgPaths.PATH_POST_COMMENT(phone_number),
                    argsHashMap,
                    "NG_API_KEY:NG_API_SECRET");
            // Posts and reads the reply as HTML. The reply is not used, so any outcome short of an
            // exception counts as done.
            request.executeHttpRequestHtml();
        }

        @Override
        protected String requestResponseTimeTitle()
        {
            return "Post Phone Comment";
        }

        @Override
        public String requestTitle()
        {
            return "Posting comment ...";
        }

        @Override
        public boolean requestNeedsUpdate()
        {
            // Always true, so every exec posts again.
            return true;
        }
    }

    @Override
    public void requestExec(final Context _context) throws Exception
    {
        // A new Request is made per call and none is kept, so calls share no state beyond the
        // outer fields.
        new Request().requestExec(_context);
    }

    @Override
    public boolean requestNeedsUpdate()
    {
        return true;
    }

    @Override
    public String requestTitle()
    {
        // A throwaway Request supplies the title, so both classes report the same text.
        return new Request().requestTitle();
    }
}
