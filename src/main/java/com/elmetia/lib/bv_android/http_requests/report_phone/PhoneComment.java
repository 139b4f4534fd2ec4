/*
 * Holds one comment on a phone number. Its display fields live in the inherited JSON object under
 * the keys of DATA. The SQLite row id, the owning report id and the position index are plain
 * fields stored in their own columns. parse maps the API's field names onto those keys, and the
 * database methods hand the object to PhoneCommentContentProvider, which writes the JSON as text
 * and rebuilds objects from cursor rows. A comment needs a report id and an index before it can be
 * saved, and a row id before it can be loaded or deleted.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;

import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.Date;

import org.apache.commons.lang.NotImplementedException;

public final class PhoneComment extends JSONDataStrictObject implements ApiSQL
{
    // for an SQLite row
    private Long       _id         = null;
    /**
     * Owning report id and list position. Both must be set before databaseSave.
     */
    private Long       phone_report = null;
    private Long       index       = null;

    // name mapping to our API
    private enum DATA
    {
        created,
        name,
        source_name,
        source_type,
        source_url,
        text,
    }

    PhoneComment()
    {
        // initialiser for request
    }

    PhoneComment(final long _id_)
    {
        // initialiser for sql database cursor
        _id = _id_;
    }

    // implementing SQL API
    public static SQLTableColumns create()
    {
        // Returns the provider's table definition for the comments table.
        return PhoneCommentContentProvider.create();
    }

    public static ListAdapter databaseCursorAdaptor(final Activity _activity, final int _layout,
                                                    final long _report_request_id, final ICursorAdapterView<PhoneComment> _view_callback)
    {
        // Lists the rows of one report, ordered by index, wrapped in a list adapter.
        return PhoneCommentContentProvider.cursorAdaptor(_activity, _layout, _report_request_id, _view_callback);
    }

    static void databaseDeleteAll(final Context _context)
    {
        // Clears every stored comment, across all reports.
        PhoneCommentContentProvider.deleteAll(_context);
    }

    static void databaseDeleteAll(final Context _context, final long _phone_report)
    {
        // Clears the stored comments of one report only.
        PhoneCommentContentProvider.deleteAll(_context, _phone_report);
    }

    // implementing SQL API
    public void databaseDelete(final Context _context)
    {
        // Without a row id there is nothing to delete, and the call does nothing.
        if (getRequestId() != null)
        {
            ApiSQLUtils sqlUtils = new ApiSQLUtils();
            sqlUtils.add("_id", getRequestId());
            _context.getContentResolver().delete(
                    PhoneCommentContentProvider.uri(_context),
                    sqlUtils.getSqlWhere(),
                    sqlUtils.getSqlWhereArgs());
            // Clearing the id marks the object as no longer backed by a row, so a second call is a
            // no-op.
            setRequestId(null);
        }
    }

    // implementing SQL API
    public boolean databaseLoad(final Context _context)
    {
        // validate
        if (getRequestId() == null)
        {
            // Returns false without a row id, and also when no row has that id. In both cases the
            // object is left unchanged.
            return false;
        }
        // load
        PhoneComment data = PhoneCommentContentProvider.load(_context, getRequestId());
        if (data == null)
        {
            return false;
        }
        // Copies all four parts from the loaded row so that this object matches the stored one.
        setRequestId(data.getRequestId());
        setPhoneReport(data.getPhoneReport());
        setPhoneIndex(data.getPhoneIndex());
        setJSON(data.getJSON());
        // success
        return true;
    }

    // implementing SQL API
    public void databaseSave(final Context _context)
    {
        // validate
        if (phone_report == null)
        {
            // The table declares phone_report and row_index NOT NULL, so both must be present
            // before an insert.
            throw new IllegalStateException("Invalid Phone Report ID for comment");
        }
        if (index == null)
        {
            throw new IllegalStateException("Invalid Phone Report Index for comment");
        }
        // save
        PhoneCommentContentProvider.save(_context, this);
    }

    public boolean getRequestIsDirty()
    {
        throw new NotImplementedException();
    }

    public Date getCommentCreated()
    {
        // Reads the value under the local key created, not the API's comment_time.
        return getJSONDate(DATA.created.toString());
    }

    public String getCommentName()
    {
        return getJSONString(DATA.name.toString());
    }

    public String getCommentSourceName()
    {
        return getJSONString(DATA.source_name.toString());
    }

    public String getCommentSourceType()
    {
        return getJSONString(DATA.source_type.toString());
    }

    public String getCommentSourceUrl()
    {
        return getJSONString(DATA.source_url.toString());
    }

    public String getCommentText()
    {
        return getJSONString(DATA.text.toString());
    }

    public Long getPhoneIndex()
    {
        return index;
    }

    public Long getPhoneReport()
    {
        return phone_report;
    }

    public Long getRequestId()
    {
        return _id;
    }

    /**
     * parses a single comment from the API response
     */
    void parse(final JSONDataObject data)
    {
        // Copies each field with getJSONString. Only comment_time is checked for null.
        setCommentName( data.getJSONString("commenter_name"));
        setCommentText( data.getJSONString("comment"));
        // A null comment_time leaves created unset rather than building a date from it.
        if (!data.isJSONNullItem("comment_time"))
        {
            // For example, 90 seconds becomes 90000 ms.
            setCommentCreated( new Date(data.getJSONLong("comment_time") * 1000L )); // js time is in seconds, we want millis
        }
        setCommentSourceUrl(    data.getJSONString("web_url"));
        setCommentSourceName(   data.getJSONString("comment_source_name"));
        setCommentSourceType(   data.getJSONString("comment_source_type"));
    }

    public void setCommentCreated(final Date value)
    {
        setJSONDate(DATA.created.toString(), value);
    }

    public void setCommentName(final String value)
    {
        setJSONString(DATA.name.toString(), value);
    }

    public void setCommentSourceName(final String value)
    {
        setJSONString(DATA.source_name.toString(), value);
    }

    public void setCommentSourceType(final String value)
    {
        setJSONString(DATA.source_type.toString(), value);
    }

    public void setCommentSourceUrl(final String value)
    {
        setJSONString(DATA.source_url.toString(), value);
    }

    public void setCommentText(final String value)
    {
        setJSONString(DATA.text.toString(), value);
    }

    /**
     * Boxed into the Long field, so the index is non-null after any call.
     */
    public void setPhoneIndex(final long value)
    {
        index = value;
    }

    public void setPhoneReport(final long value)
    {
        phone_report = value;
    }

    /**
     * Takes a Long so that null can clear the row id, as databaseDelete does.
     */
    public void setRequestId(final Long value)
    {
        _id = value;
    }
}
