/*
 * Binds each stored search request row to a list item view: the row is copied into a new
 * SearchRequest and passed with the view to a callback, which also receives any failure.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;

import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;

final class SearchRequestCursorAdaptor extends ResourceCursorAdapter {
    private final ICursorAdapterView<SearchRequest> mCallback;

    SearchRequestCursorAdaptor(Context context, int layout, Cursor cursor, ICursorAdapterView<SearchRequest> handler) {
        super(context, layout, cursor);
        mCallback = handler;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            SearchRequest item = new SearchRequest();
            // The row reader reads columns by position, so this cursor must follow the search
            // requests table projection order.
            SearchRequestContentProviderFields.readCursorRow(cursor, item);
            mCallback.show(item, view);
        } catch (Exception e) {
            ErrorService.log(context, e);
            mCallback.error(e);
        }//catch
    }//bindView
}//class
