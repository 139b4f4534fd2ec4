/*
 * Factory that hands getJSONObjectArray a fresh, empty StackTrace for each stored frame it reads
 * back.
 */
package com.elmetia.lib.bv_android.http_requests.error_reporting;

import com.elmetia.lib.data.JSONDataObject;

final class StackTraceCreator implements JSONDataObject.ItemCreator<StackTrace> {
    public StackTraceCreator() {
        super();
        return;
    }
    @Override
    public StackTrace createNewItem() {
        return new StackTrace();
    }
}
