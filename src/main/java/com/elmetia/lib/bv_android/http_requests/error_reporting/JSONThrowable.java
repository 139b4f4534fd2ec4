/*
 * Converts a Throwable into nested JSON and reads it back. The public constructor writes the
 * message, the stack frames and the cause, recursing into the cause, so a chain of three
 * throwables yields three nested objects. The private constructor wraps JSON that is already
 * stored, so getCause can walk that chain without a live Throwable.
 */
package com.elmetia.lib.bv_android.http_requests.error_reporting;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSON form of a Throwable: its message, its stack frames, its cause chain nested recursively, and
 * extras when it is a ElmeTiaException. The data key is read here but never written.
 */
final class JSONThrowable extends JSONDataObject {
    private static enum JSON_SERIALIZED {
        cause,
        data,
        extras,
        message,
        stack,
    }
    private JSONThrowable(JSONObject json) {
        super();
        this.setJSON(json);
    }
    public JSONThrowable(Throwable exception) {
        super();
        this.setJSONString(JSON_SERIALIZED.message.toString(), exception.getMessage());

        // Frames become StackTrace objects in their original order, innermost call first. A null
        // array leaves the stack entry null.
        ArrayList<StackTrace> stackTrace = null;
        StackTraceElement[] stack = exception.getStackTrace();
        if(stack != null) {
            stackTrace = new ArrayList<StackTrace>(stack.length);
            for(StackTraceElement element: stack) {
                stackTrace.add(new StackTrace(element));
            }
        }
        this.setJSONObjectArray(JSON_SERIALIZED.stack.toString(), stackTrace);

        // Recursion stops at the first throwable whose getCause is null.
        this.setJSONObject(JSON_SERIALIZED.cause.toString(),
                (exception.getCause() == null) ? null : new JSONThrowable(exception.getCause()));

        if(exception instanceof ElmeTiaException) {
            // Only ElmeTiaException instances add extras; other throwables get no extras entry.
            this.setJSONObject(JSON_SERIALIZED.extras.toString(), ((ElmeTiaException)exception).getErrorExtras());
        }
    }
    public JSONThrowable getCause() {
        JSONObject value = this.getJSONObject(JSON_SERIALIZED.cause.toString());
        // An absent cause and a JSON null both give null, which ends a walk along the chain.
        return ((value == null) || JSONObject.NULL.equals(value)) ? null : new JSONThrowable(value);
    }
    public JSONDataObject getErrorData() {
        JSONObject value = this.getJSONObject(JSON_SERIALIZED.data.toString());
        JSONDataObject data = null;
        if((value != null) && (!JSONObject.NULL.equals(value))) {
            data = new JSONDataObject();
            data.setJSON(value);
        }
        return data;
    }
    public String getMessage() {
        return this.getJSONString(JSON_SERIALIZED.message.toString());
    }
    public ArrayList<StackTrace> getStackTrace() {
        // StackTraceCreator supplies an empty StackTrace for each stored array element, which is
        // then filled from the JSON.
        return this.getJSONObjectArray(JSON_SERIALIZED.stack.toString(), new StackTraceCreator());
    }
}
