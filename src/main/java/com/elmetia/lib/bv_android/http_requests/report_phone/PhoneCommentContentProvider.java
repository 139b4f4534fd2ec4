/*
 * Defines the SQLite table for phone comments and the queries that read and write it through the
 * app's content resolver. Each row holds the owning report id, the comment's position index and
 * the comment's JSON as text. save writes rows, readCursorRow reads them one at a time, and
 * cursorAdaptor lists them per report in index order. readCursorRow reads columns by position, so
 * it depends on the projection order defined in create.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.widget.ListAdapter;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCommentContentProvider implements BaseColumns
{
    /**
     * Column names. INDEX maps to the column row_index.
     */
    static final String PHONE_REPORT    = "phone_report";
    static final String INDEX           = "row_index";
    static final String DATA            = "data";

    static SQLTableColumns create()
    {
        ArrayList<String> columns       = new ArrayList<String>();
        ArrayList<String> projection    = new ArrayList<String>();
        // define
        columns.add( BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.add( PHONE_REPORT   + " INTEGER NOT NULL");
        columns.add( INDEX          + " INTEGER NOT NULL");
        columns.add( DATA           + " TEXT");
        // define the projection of the columns this provider needs to use
        projection.add( BaseColumns._ID);
        projection.add( PHONE_REPORT);
        projection.add( INDEX);
        projection.add( DATA);
        // store and return
        return new SQLTableColumns("ng_comments", columns.toArray(new String[0]), projection.toArray(new String[0]));
    }

    public static ListAdapter cursorAdaptor(final Activity _activity, final int _layout, final long _phone_report,
                                            final ICursorAdapterView<PhoneComment> _view_callback_handler)
    {
        ApiSQLUtils sqlUtils = new ApiSQLUtils();
        // Selects only rows of the given report, in ascending stored index, so comments appear in
        // the order the server returned them.
        sqlUtils.add(PHONE_REPORT, _phone_report);
        sqlUtils.sortAscending(INDEX);
        // managedQuery hands the cursor's lifecycle to the activity, and the adapter does not
        // close it.
        Cursor cursor = _activity.managedQuery(uri(_activity), table().SQL_PROJECTION, sqlUtils.getSqlWhere(), sqlUtils.getSqlWhereArgs(), sqlUtils.getSqlSort());
        return new PhoneCommentCursorAdaptor(_activity, _layout, cursor, _view_callback_handler);
    }

    public static void deleteAll(final Context _context)
    {
        // A null selection deletes every row in the table.
        _context.getContentResolver().delete(PhoneCommentContentProvider.uri(_context), null, null);
    }

    public static void deleteAll(final Context _context, final long _phone_report)
    {
        ApiSQLUtils sqlUtils = new ApiSQLUtils();
        sqlUtils.add(PHONE_REPORT, _phone_report);
        _context.getContentResolver().delete(PhoneCommentContentProvider.uri(_context), sqlUtils.getSqlWhere(), sqlUtils.getSqlWhereArgs());
    }

    static PhoneComment load(final Context _context, final long _id)
    {
        // request
        ApiSQLUtils sqlUtils = new ApiSQLUtils();
        sqlUtils.add(BaseColumns._ID, _id);
        // get
        Cursor cursor = _context.getContentResolver().query(
                uri(_context),
                table().SQL_PROJECTION,
                sqlUtils.getSqlWhere(),
                sqlUtils.getSqlWhereArgs(),
                sqlUtils.getSqlSort());
        // read
        PhoneComment report_request = null;
        // If several rows match, the last one read is returned. No match returns null.
        while (cursor.moveToNext())
        {
            report_request = readCursorRow(cursor);
        }
        // The cursor is closed before returning. The returned object holds values copied out of
        // it.
        cursor.close();
        // done
        return report_request;
    }

    public static PhoneComment readCursorRow(final Cursor cursor)
    {
        int c = 0;
        // Positional reads: 0 is _id, 1 is phone_report, 2 is row_index and 3 is data, matching
        // the projection.
        final long   id             = cursor.getLong(c++);
        final long   phone_report   = cursor.getLong(c++);
        final long   index          = cursor.getLong(c++);
        // A null data column gives a comment with no JSON.
        final String jsonData       = (cursor.isNull(c)) ? null : cursor.getString(c++);
        // create
        PhoneComment row = new PhoneComment(id);
        row.setPhoneReport( phone_report );
        row.setPhoneIndex(  index );
        try
        {
            row.setJSON( (jsonData == null) ? null : new JSONObject(jsonData));
        }
        catch(JSONException e)
        {
            // Unparsable JSON yields null instead of an exception, so callers must handle a null
            // row.
            row = null;
        }
        // done
        return row;
    }

    public static void save(final Context _context, final PhoneComment _data)
    {
        // store
        ContentValues values = new ContentValues();
        // No _id is put, so the database assigns a new one and each save inserts another row.
        values.put( PHONE_REPORT, _data.getPhoneReport()    );
        values.put( INDEX,        _data.getPhoneIndex()     );
        // The stored text is read back with new JSONObject, so toString must produce JSON text or
        // the row later loads as null.
        values.put( DATA,         _data.toString()       );
        _context.getContentResolver().insert(uri(_context), values);
    }

    /** helper methods linking the table and its content uri */
    static SQLTableColumns table()
    {
        // The table definition registered on ApiContentProvider. uri derives the content uri from
        // it.
        return ApiContentProvider.TABLE_NG_COMMENTS;
    }

    static Uri uri(final Context _context)
    {
        return table().getUriContent(_context, ApiContentProvider.class);
    }
}
