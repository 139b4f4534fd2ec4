/*
 * Stores one stack frame as JSON (class, method, file and line) and rebuilds a StackTraceElement
 * from it.
 */
package com.elmetia.lib.bv_android.http_requests.error_reporting;

import com.elmetia.lib.data.JSONDataObject;

final class StackTrace extends JSONDataObject {
    private static enum JSON_DATA {
        className,
        fileLine,
        fileName,
        method,
        methodNative,
    }
    /**
     * Empty form, used when frames are read back from stored JSON through StackTraceCreator.
     */
    public StackTrace() {
        super();
        return;
    }
    public StackTrace(StackTraceElement stack) {
        super();
        this.setJSONString(JSON_DATA.className.toString(), stack.getClassName());
        this.setJSONString(JSON_DATA.method.toString(), stack.getMethodName());
        this.setJSONString(JSON_DATA.fileName.toString(), stack.getFileName());
        // Line numbers pass through unchanged, including negative values such as -2, which
        // StackTraceElement uses for native methods.
        this.setJSONInt(JSON_DATA.fileLine.toString(), stack.getLineNumber());
        return;
    }
    public StackTraceElement getStackTraceElement() {
        String clazz = this.getJSONString(JSON_DATA.className.toString());
        String method = this.getJSONString(JSON_DATA.method.toString());
        String file = this.getJSONString(JSON_DATA.fileName.toString());
        int line = this.getJSONInt(JSON_DATA.fileLine.toString());
        return new StackTraceElement(clazz, method, file, line);
    }
}
