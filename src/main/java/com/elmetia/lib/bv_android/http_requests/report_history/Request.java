/*
 * Base class for the report history server requests. It builds offset and limit arguments for a
 * page of reports. Every local-database operation and update check throws, so subclasses act only
 * as network fetches that share one title.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

abstract class Request extends ApiRequestBv {

    // To get the total number:
    // Use the "count" value to get the current total
    // Use the "total" value to get the total overall
    final static String JSON_FIELD_REPORTS = "reports";
    final static String REPORT_ALL_TOTAL = "total";
    final static String REPORT_CURRENT_INDEX = "offset";
    final static String REPORT_CURRENT_MAX = "limit";
    final static String REPORT_CURRENT_TOTAL = "count";


    /**
     * The offset is the smaller bound and the limit is the absolute distance between the bounds.
     * For example, (25, 50) and (50, 25) both give offset "25" and limit "25". The values are
     * stored as strings.
     */
    static HashMap<String, Object> createArguments(
            Context activity,
            long start,
            long finish
    ) {
        final HashMap<String, Object> arguments = new HashMap<>();
        AndroidDeviceInfo.getInstance(activity).putElmeTia(arguments);
        arguments.put(REPORT_CURRENT_INDEX, Long.toString(Math.min(start, finish)));
        arguments.put(REPORT_CURRENT_MAX, Long.toString(Math.abs(finish - start)));
        return arguments;
    }

    /**
     * Passes (0, 0), so the offset and the limit are both "0".
     */
    static HashMap<String, Object> createArgumentsGetTotal(
            Context activity
    ) {
        return createArguments(activity, 0, 0);
    }
    /**
     * The database and dirty-state overrides are final and always throw, so subclasses cannot give
     * them behaviour.
     */
    @Override
    public final void databaseDelete(
            Context context
    ) {
        throw new NotImplementedException();
    }
    @Override
    public final boolean databaseLoad(
            Context context
    ) {
        throw new NotImplementedException();
    }
    @Override
    public final void databaseSave(
            Context context
    ) {
        throw new NotImplementedException();
    }
    @Override
    public final boolean getRequestIsDirty(
    ) {
        throw new NotImplementedException();
    }
    @Override
    public final boolean requestNeedsUpdate(
    ) {
        throw new NotImplementedException();
    }
    /**
     * The response-time title reuses requestTitle, which is the same text ApiRequestReportHistory
     * reports.
     */
    @Override
    protected final String requestResponseTimeTitle(
    ) {
        return requestTitle();
    }
    @Override
    public final String requestTitle(
    ) {
        return "Downloading saved reports";
    }
}
