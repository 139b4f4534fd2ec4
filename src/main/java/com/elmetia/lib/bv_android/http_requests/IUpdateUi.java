/*
 * Progress callback taking text and two millisecond times, plus a cancellation check.
 */
package com.elmetia.lib.bv_android.http_requests;

public interface IUpdateUi {
    boolean isCancelled();

    void update(String text, long timeMillis, long timeMillisMax);
}
