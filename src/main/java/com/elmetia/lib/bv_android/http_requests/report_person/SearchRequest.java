package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.local_services.SQLTableColumns;

import org.apache.commons.lang.WordUtils;

/**
 * A person search kept as one row in the person searches table. Its fields live in the JSON data
 * under the DATA names, and the row is looked up by id or by the four search keys.
 */
public final class SearchRequest extends JSONDataStrictObject implements ApiSQL {
    /**
     * The fields for this class.
     */
    private enum DATA {
        _id, created, location_city, location_state, name_first, name_last, search_permalink
    }

    //Data Objects
    private boolean mIsDirty = true;

    /**
     * Defines the SQL table and associated columns.
     *
     * @return The SQL table interface.
     */
    public static SQLTableColumns create() {
        return SearchRequestContentProviderFields.create();
    }

    @Override
    public void databaseDelete(Context context) {
        // Only a record with an id is removed. An unsaved request is left as it is.
        Long record_id = getRequestId();
        if (record_id != null) {
            //Delete all the search results for this search request
            {
                // The results go first. Each result's search_id holds this request's _id, so none
                // are left pointing at a removed request.
                SearchResult.deleteAll(context, record_id);
            }

            //Delete the search request record from the database
            {
                // The filter is built while the id is still set, so the delete matches by _id.
                ApiSQLUtils sql_record = databaseQuery(context);
                Uri sql_pane = ApiContentProvider.TABLE_PERSON_SEARCHES.getUriContent(context, ApiContentProvider.class);
                context.getContentResolver().delete(sql_pane, sql_record.getSqlWhere(), sql_record.getSqlWhereArgs());

                //Clear out the data in this object
                setRequestId(null);
                // With the id cleared, a later databaseSave inserts a new row instead of updating.
                setRequestCreated(null);
            }
        }
    }

    /**
     * Load a record into this instance from the content provider.
     *
     * @param context
     * @return Returns true if any columns found.
     */
    @Override
    public boolean databaseLoad(Context context) {
        //Build the filter
        ApiSQLUtils sql_record = databaseQuery(context);
        Uri sql_pane = ApiContentProvider.TABLE_PERSON_SEARCHES.getUriContent(context, ApiContentProvider.class);
        String[] sql_projection = ApiContentProvider.TABLE_PERSON_SEARCHES.SQL_PROJECTION;
        ContentResolver sql_provider = context.getContentResolver();
        // If several rows match, each one overwrites this instance, so the last row read wins.
        Cursor sql_cursor = sql_provider.query(sql_pane, sql_projection,
                sql_record.getSqlWhere(), sql_record.getSqlWhereArgs(), sql_record.getSqlSort());

        //Load the cursor
        if (sql_cursor == null) {
            throw new NullPointerException("NULL Cursor returned from Content Provider");
        }

        boolean has_data = false;
        while (sql_cursor.moveToNext()) {
            has_data = true;
            // readCursorRow also marks this instance clean.
            SearchRequestContentProviderFields.readCursorRow(sql_cursor, this);
        }//while
        sql_cursor.close();

        return has_data;
    }//databaseLoad

    /**
     * Every filter includes the current user's id, plus either the row id or, when there is no id,
     * the four name and location keys. Throws IllegalStateException when the id and all four keys
     * are null.
     */
    private final ApiSQLUtils databaseQuery(Context context) {
        //Determine how to query the database
        Long id = getRequestId();
        String location_city = getSearchLocationCity();
        String location_state = getSearchLocationState();
        String name_first = getSearchNameFirst();
        String name_last = getSearchNameLast();

        if (id == null && location_city == null && location_state == null && name_first == null && name_last == null) {
            throw new IllegalStateException("Error: _Id, First Name, Last Name, City, and State are NULL.");
        }

        ApiSQLUtils sql_record = new ApiSQLUtils();
        // Rows saved under another user id are never matched.
        sql_record.add(SearchRequestContentProviderFields.USER_ID_NUMBER, ApiRequestUserInfo.loadUserIdNumber(context));
        if (id != null) {
            sql_record.add(SearchRequestContentProviderFields._ID, id);
        } else {
            sql_record.add(SearchRequestContentProviderFields.REPORT_KEY_FIRST_NAME, name_first);
            sql_record.add(SearchRequestContentProviderFields.REPORT_KEY_LAST_NAME, name_last);
            sql_record.add(SearchRequestContentProviderFields.REPORT_KEY_CITY, location_city);
            sql_record.add(SearchRequestContentProviderFields.REPORT_KEY_STATE, location_state);
        }
        return sql_record;
    }//databaseQuery

    /**
     * Inserts when there is no id and stores the new row id. Otherwise only created and the
     * permalink are updated. The name and location keys are written only on insert, because they
     * identify the row.
     */
    @Override
    public void databaseSave(Context context) {
        //Stamp the record as "created" if not already created
        if (getRequestCreated() == null)
            setRequestCreated(-1L);

        //Get all the data that needs to be saved
        ContentValues sql_fields = new ContentValues();
        // CREATED is NOT NULL in the table, so it is filled in above before any insert.
        sql_fields.put(SearchRequestContentProviderFields.CREATED, getRequestCreated());
        sql_fields.put(SearchRequestContentProviderFields.PERMA_LINK_SEARCH, getSearchPermalink());

        //Save the record
        Uri sql_pane = ApiContentProvider.TABLE_PERSON_SEARCHES.getUriContent(context, ApiContentProvider.class);
        ContentResolver sql_provider = context.getContentResolver();
        if (getRequestId() == null) {
            //Insert a new record
            sql_fields.put(SearchRequestContentProviderFields.USER_ID_NUMBER, ApiRequestUserInfo.loadUserIdNumber(context));
            sql_fields.put(SearchRequestContentProviderFields.REPORT_KEY_FIRST_NAME, getSearchNameFirst());
            sql_fields.put(SearchRequestContentProviderFields.REPORT_KEY_LAST_NAME, getSearchNameLast());
            sql_fields.put(SearchRequestContentProviderFields.REPORT_KEY_CITY, getSearchLocationCity());
            sql_fields.put(SearchRequestContentProviderFields.REPORT_KEY_STATE, getSearchLocationState());
            Uri sql_row = sql_provider.insert(sql_pane, sql_fields);
            // parseId reads the trailing number of the returned row URI, so a URI ending in /42
            // gives id 42.
            Long sql_id = ContentUris.parseId(sql_row);
            setRequestId(sql_id);
        }//if inserting the record
        else {
            //Update an existing record
            ApiSQLUtils sql_record = databaseQuery(context);
            // The id is set on this path, so the update matches by _id.
            sql_provider.update(sql_pane, sql_fields, sql_record.getSqlWhere(), sql_record.getSqlWhereArgs());
        }//if updating the record

        //Set clean
        setIsDirty(false);
    }//databaseSave

    public final Long getRequestCreated() {
        return getJSONLong(DATA.created.toString());
    }

    @Override
    public final Long getRequestId() {
        return getJSONLong(DATA._id.toString());
    }

    @Override
    public boolean getRequestIsDirty() {
        return isDirty();
    }

    public final String getSearchLocationCity() {
        return getJSONString(DATA.location_city.toString());
    }

    public final String getSearchLocationState() {
        return getJSONString(DATA.location_state.toString());
    }

    /**
     * Gets the main search query name.
     *
     * @return Name that was searched for.
     */
    public String getSearchName() {
        // Joins first and last name with a space, then capitalizes each word fully, so "jOHN
        // smith" becomes "John Smith". A null join result is returned as null.
        String name = getJSONStringConcatinated(" ", new String[]{DATA.name_first.toString(), DATA.name_last.toString()});
        if (name == null) return name;
        return WordUtils.capitalizeFully(name);
    }

    public final String getSearchNameFirst() {
        return getJSONString(DATA.name_first.toString());
    }

    public final String getSearchNameLast() {
        return getJSONString(DATA.name_last.toString());
    }

    public String getSearchPermalink() {
        return getJSONString(DATA.search_permalink.toString());
    }

    /**
     * Related to whether the database needs to be updated.
     *
     * @return When TRUE, this item needs to be saved to the database.
     */
    public boolean isDirty() {
        return mIsDirty;
    }

    /**
     * Determines if the search request is past it's one-day cache time.
     *
     * @return Returns true while the RequestTime is older than a day ago.
     */
    public boolean isRequestExpired() {
        //Get the one-day cache expire time
        Long data_expire;
        {
            long one_day_ago = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before being subtracted
            // from the long.
            one_day_ago -= (24 * 60 * 60 * 1000);
            data_expire = one_day_ago;
        }

        //Get the date this record was created
        Long data_created;
        data_created = getRequestCreated();

        //Determine if it's expired
        return data_created == null ? true : data_expire >= data_created;
    }

    void setIsDirty(boolean dirty) {
        mIsDirty = dirty;
    }

    public final void setRequestCreated(Long value) {
        setJSONLong(DATA.created.toString(), value);
    }

    @Override
    public final void setRequestId(Long value) {
        setJSONLong(DATA._id.toString(), value);
    }

    /**
     * Changing a search key marks the object as needing a save. The permalink, id and created
     * setters do not.
     */
    public final void setSearchLocationCity(String value) {
        mIsDirty = true;
        setJSONString(DATA.location_city.toString(), value);
    }

    public final void setSearchLocationState(String value) {
        mIsDirty = true;
        setJSONString(DATA.location_state.toString(), value);
    }

    public final void setSearchNameFirst(String value) {
        mIsDirty = true;
        setJSONString(DATA.name_first.toString(), value);
    }

    public final void setSearchNameLast(String value) {
        mIsDirty = true;
        setJSONString(DATA.name_last.toString(), value);
    }

    public void setSearchPermalink(String value) {
        setJSONString(DATA.search_permalink.toString(), value);
    }

}//class
