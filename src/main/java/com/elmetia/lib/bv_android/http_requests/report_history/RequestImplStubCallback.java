/*
 * Implements IUpdateUi with no effect: isCancelled always returns false, and update ignores every
 * message and count.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import com.elmetia.lib.bv_android.http_requests.IUpdateUi;

final class RequestImplStubCallback implements IUpdateUi {


    RequestImplStubCallback() {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void update(String message, long current, long max) {
    }
}
