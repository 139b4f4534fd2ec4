/*
 * Fetches the My Account page as raw HTML and keeps it for getData. requestExec builds a throwaway
 * ApiRequestBadAccountData subclass whose requestExecImpl performs the GET and writes the page
 * back into this outer object. Its title and update checks are forwarded to the outer class. Its
 * database hooks and dirty check throw NotImplementedException if called.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

import android.content.Context;

import com.elmetia.lib.ApiHttpRequest;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.http_request.AppHttpRequest;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

/**
 * Fetches the My Account HTML page.
 *
 * The request is run through a wrapped ApiRequestBadAccountData, whose database operations are
 * not supported; errors are logged and rethrown.
 */
public final class ApiRequestWebPageMyAccount implements ApiHttpRequest {
    /**
     * Null until a request succeeds; it is written from inside the anonymous request.
     */
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public void requestExec(final Context context) throws Exception {
        new ApiRequestBadAccountData() {

            @Override
            public void databaseDelete(Context context) {
                throw new NotImplementedException();
            }

            @Override
            public boolean getRequestIsDirty() {
                throw new NotImplementedException();
            }

            @Override
            public boolean databaseLoad(Context context) {
                throw new NotImplementedException();
            }

            @Override
            protected void requestExecImpl(Context context) throws Exception {
                // Sends an empty argument map with BASIC_AUTH(); unlike the user-info requests, no
                // device identification is added.
                AppHttpRequest httpRequest = new AppHttpRequest(context, AppHttpRequest.MODE.get, ApiRequestBvPaths.PATH_MY_ACCOUNT(), new HashMap<String, Object>(), BASIC_AUTH());

                try {
                    String data = httpRequest.executeHttpRequestHtml();
                    ApiRequestWebPageMyAccount.this.setData(data);
                } catch (Exception ex) {
                    ErrorService.log(context, ex, httpRequest);
                    throw ex;
                }
            }

            @Override
            public boolean requestNeedsUpdate() {
                // Forwards to the outer object, which always answers true, so every run refetches
                // the page.
                return ApiRequestWebPageMyAccount.this.requestNeedsUpdate();
            }

            @Override
            protected String requestResponseTimeTitle() {
                return requestTitle();
            }

            @Override
            public String requestTitle() {
                return ApiRequestWebPageMyAccount.this.requestTitle();
            }

            @Override
            public void databaseSave(Context context) {
                throw new NotImplementedException();
            }
        }.requestExec(context);
    }

    @Override
    public boolean requestNeedsUpdate() {
        return true;
    }

    @Override
    public String requestTitle() {
        return "My Account Web Page";
    }

    public void setData(String data) {
        this.data = data;
    }
}
