/*
 * Binds stored search result rows to list item views and handles taps on them. Both paths rebuild
 * a SearchResult from the current cursor row and hand it to one shared callback, sending any read
 * or parse failure to the error log and the callback's error method.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;

import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;

public final class SearchResultCursorAdaptor extends ResourceCursorAdapter implements AdapterView.OnItemClickListener {
    private final ICursorAdapterView<SearchResult> mCallback;

    SearchResultCursorAdaptor(Context context, int layout, Cursor cursor, ICursorAdapterView<SearchResult> handler) {
        super(context, layout, cursor);
        mCallback = handler;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            SearchResult item = new SearchResult();
            SearchResultContentProviderFields.readCursorRow(cursor, item);
            mCallback.show(item, view);
        } catch (Exception e) {
            ErrorService.log(context, e);
            mCallback.error(e);
        }//catch()
    }//bindView

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Cursor cursor = getCursor();
            // Moves the adapter's cursor to the tapped row first, since readCursorRow reads
            // wherever the cursor points; position is the adapter index, not the row's _id.
            cursor.moveToPosition(position);
            SearchResult item = new SearchResult();
            SearchResultContentProviderFields.readCursorRow(cursor, item);
            mCallback.click(item);
        } catch (Exception e) {
            ErrorService.log(view.getContext(), e);
            mCallback.error(e);
        }//catch()
    }//onItemClick
}//class
