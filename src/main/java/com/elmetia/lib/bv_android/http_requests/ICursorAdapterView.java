/*
 * Callbacks to click an item, show it in a View, or report an exception.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.view.View;

public interface ICursorAdapterView<T> {
    void click(T obj);

    void error(Exception e);

    void show(T obj, View v);
}
