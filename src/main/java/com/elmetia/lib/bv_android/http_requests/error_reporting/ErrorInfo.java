/*
 * Collects an error report in three JSON parts (the exception, the HTTP request that failed, and
 * the user's info) and posts them to the errors endpoint. Callers fill the parts through the
 * setters, which copy JSON into the three fixed holder objects rather than replacing them. They
 * then call sendToServer, which sends each part as a string form field. Sending runs on the
 * calling thread and blocks it, including a five second pause before one retry.
 */
package com.elmetia.lib.bv_android.http_requests.error_reporting;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.app_settings.UserInfo;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

final class ErrorInfo {
    private final JSONDataStrictObject exception = new JSONDataStrictObject();
    private final JSONDataStrictObject httpRequest = new JSONDataStrictObject();
    private final JSONDataStrictObject userInfo = new JSONDataStrictObject();
    public JSONDataStrictObject getException() {
        return exception;
    }
    public JSONDataStrictObject getHttpRequest() {
        return httpRequest;
    }
    public JSONDataStrictObject getUserInfo() {
        return userInfo;
    }
    /**
     * Each part is sent as its toString form under keys such as error[exception]. The type key and
     * the three error keys are put after putElmeTia, so they replace any same keys it added.
     */
    public void sendToServer(Context context) {
        AndroidDeviceInfo info = AndroidDeviceInfo.getInstance(context);
        final HashMap<String,Object> arguments = new HashMap<String, Object>();
        info.putElmeTia(arguments);
        arguments.put("type", "android_generic");
        arguments.put("error[user_info]", this.getUserInfo().toString());
        arguments.put("error[http_request]", this.getHttpRequest().toString());
        arguments.put("error[exception]", this.getException().toString());
        // Any exception from building or running the request becomes false, so the retry logic
        // below can test a result instead of catching.
        Callable<Boolean> run = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    AppHttpRequest request = new AppHttpRequest(context,
                                AppHttpRequest.MODE.post,
                                    ApiRequestBvPaths.PATH_POST_ERRORS(),
                                        arguments,
                                            ApiRequestBvPaths.BASIC_AUTH());
                    request.executeHttpRequestHtml();
                    return true;
                }
                catch(Exception e) {
                    return false;
                }
            }
        };
        try {
            // There is only one retry: if the first post fails, wait 5000 ms and post again,
            // ignoring the second result. Exceptions here, including an interrupted sleep, are
            // dropped, so reporting does not throw exceptions back into the caller.
            if(!run.call()) {
                Thread.sleep(5000);
                run.call();
            }
        }
        catch(Exception e) {
        }
    }
    public void setException(Exception value) {
        // A null exception is stored as null JSON. Otherwise JSONThrowable serializes the whole
        // cause chain.
        this.exception.setJSON((value == null) ? null : new JSONThrowable(value).getJSON());
    }
    public void setHttpRequest(AppHttpRequest value) {
        if(value == null) {
            this.httpRequest.setJSON(null);
        }
        else {
            // Only url, mode and arguments are kept, with the argument map wrapped in a JSONObject
            // under args.
            this.httpRequest.setJSONString("url",  value.getHttpRequestUrl());
            this.httpRequest.setJSONString("mode",  value.getHttpRequestMode().toString());
            this.httpRequest.setJSONObject("args",
                    new JSONObject(value.getHttpRequestArguments()));
        }
    }
    public void setHttpRequest(JSONDataStrictObject value) {
        this.httpRequest.setJSON((value == null) ? null : value.getJSON());
    }
    public void setUserInfo(JSONDataStrictObject value) {
        this.userInfo.setJSON((value == null) ? null : value.getJSON());
    }
    public void setUserInfo(UserInfo value) {
        this.userInfo.setJSON((value == null) ? null : value.getJSON());
    }
}
