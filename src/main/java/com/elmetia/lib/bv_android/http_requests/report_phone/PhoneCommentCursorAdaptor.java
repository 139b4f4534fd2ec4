/*
 * Binds stored phone comment rows to list item views and forwards item clicks. Each cursor row is
 * turned into a PhoneComment for the caller's ICursorAdapterView callbacks. Any exception while
 * reading a row or inside a callback is logged and passed to the callback's error method instead
 * of propagating.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ResourceCursorAdapter;

import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;

final class PhoneCommentCursorAdaptor extends ResourceCursorAdapter implements android.widget.AdapterView.OnItemClickListener
{
    private final ICursorAdapterView<PhoneComment> callback;

    PhoneCommentCursorAdaptor(final Context _context, int _layout, final Cursor c, final ICursorAdapterView<PhoneComment> _callback)
    {
        super(_context, _layout, c);
        callback = _callback;
    }

    public void bindView(final View _view, final Context _context, final Cursor _cursor)
    {
        try
        {
            // readCursorRow can return null for unparsable JSON, so show may receive null.
            callback.show(PhoneCommentContentProvider.readCursorRow(_cursor), _view);
        }
        catch (Exception e)
        {
            ErrorService.log(_context, e);
            callback.error(e);
        }
    }

    public void onItemClick(final AdapterView<?> _adapter, final View _view, final int _index, final long _id)
    {
        try
        {
            Cursor cursor = getCursor();
            // Moves the adapter's cursor to the clicked position before reading the row.
            cursor.moveToPosition(_index);
            callback.click(PhoneCommentContentProvider.readCursorRow(cursor));
        }
        catch (Exception e)
        {
            ErrorService.log(_view.getContext(), e);
            callback.error(e);
        }
    }
}
