/*
 * Reports an exception from anywhere in the app. It logs the event locally and to the server,
 * loads the stored user info, posts an ErrorInfo report, then writes to the Android log and the
 * app usage log. The second overload also attaches the HTTP request that was running. Both run on
 * the calling thread and block it while the report is posted.
 */
package com.elmetia.lib.bv_android.http_requests.error_reporting;

import android.content.Context;
import android.util.Log;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;

public final class ErrorService {
    public static void log(Context context, Exception exception) {
        FactoryLogger logger = new FactoryLogger(context, ErrorService.class, "log");
        logger.logEventOccured("Error: " + ((exception == null) ? "NULL" : exception.getMessage()));
        logger.logEventToServer(context);

        // The result of databaseLoad is not checked; whatever getData returns afterwards is
        // attached as user info.
        ApiRequestUserInfo request = new ApiRequestUserInfo(false);
        request.databaseLoad(context);

        ErrorInfo info = new ErrorInfo();
        info.setUserInfo(request.getData());
        info.setException(exception);
        info.sendToServer(context);

        // A null exception is still reported, with the message NULL in the event log, but the
        // Android and usage logs are skipped.
        if(exception != null) {
            AndroidDeviceInfo device = AndroidDeviceInfo.getInstance(context);
            Log.e(device.getAppPackage(), exception.getMessage(), exception);
            // The usage entry reads class name, arrow, message, e.g. java.io.IOException ->
            // timeout; the HTTP overload logs the message alone.
            FactoryAppUsage.log(context, "Error", exception.getClass().getName() + " -> " + exception.getMessage());
        }
    }
    public static void log(Context context, Exception exception, AppHttpRequest httpRequest) {
        FactoryLogger logger = new FactoryLogger(context, ErrorService.class, "log");
        logger.logEventOccured("Error: " + ((exception == null) ? "NULL" : exception.getMessage()));
        logger.logEventToServer(context);

        ApiRequestUserInfo request = new ApiRequestUserInfo(false);
        request.databaseLoad(context);

        ErrorInfo info = new ErrorInfo();
        info.setUserInfo(request.getData());
        info.setException(exception);
        info.setHttpRequest(httpRequest);
        info.sendToServer(context);

        if(exception != null) {
            AndroidDeviceInfo device = AndroidDeviceInfo.getInstance(context);
            Log.e(device.getAppPackage(), exception.getMessage(), exception);
            FactoryAppUsage.log(context, "Error", exception.getMessage());
        }
    }
}
