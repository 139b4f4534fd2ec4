package com.elmetia.lib.bv_android.http_requests.report_person;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One result row under a search request. search_id links it to the request's _id, and search_index
 * orders it within that search. Person info, addresses and relatives are stored as JSON text.
 */
public final class SearchResult extends JSONDataStrictObject implements ApiSQL {
    //Data Objects
    private boolean mIsDirty = true;

    /**
     * Defines the SQL table and associated columns.
     *
     * @return The SQL table interface.
     */
    public static SQLTableColumns create() {
        return SearchResultContentProviderFields.create();
    }

    /**
     * Uses Activity.managedQuery, so the activity manages the cursor's lifecycle. Rows come back
     * in ascending search_index order.
     */
    static SearchResultCursorAdaptor createCursorAdapter(Activity context, int layout, long search_id, ICursorAdapterView<SearchResult> callback) {
        //Define the database query
        ApiSQLUtils filter = new ApiSQLUtils();
        filter.add(SearchResultContentProviderFields.SEARCH_ID, Long.toString(search_id));
        filter.sortAscending(SearchResultContentProviderFields.SEARCH_INDEX);

        //Build the cursor
        Cursor cursor = context.managedQuery(sqlTableUri(context), sqlTableProjection(),
                filter.getSqlWhere(), filter.getSqlWhereArgs(), filter.getSqlSort());

        SearchResultCursorAdaptor adapter = new SearchResultCursorAdaptor(context, layout, cursor, callback);
        return adapter;
    }//createCursorAdapter

    /**
     * Deletes every single search result from the database.
     *
     * @param context Area where this application runs.
     */
    static void deleteAll(Context context) {
        // A null selection removes every result row, for all searches and users.
        context.getContentResolver().delete(sqlTableUri(context), null, null);
    }

    /**
     * Delete every search result for the $search_id passed to this function.
     *
     * @param context
     * @param search_id
     */
    static void deleteAll(Context context, long search_id) {
        //Query for the search results for this search
        ApiSQLUtils filter = new ApiSQLUtils();
        filter.add(SearchResultContentProviderFields.SEARCH_ID, Long.toString(search_id));

        //Delete the results
        context.getContentResolver().delete(sqlTableUri(context), filter.getSqlWhere(), filter.getSqlWhereArgs());
    }

    /**
     * Static method to load all the child records for a given search_id from the database.
     *
     * @param context   Area to get information about this running app.
     * @param search_id Each child record is linked together by a shared parent ID.
     * @return An array of ${@link SearchResult} objects with the search id, or null if none were found.
     */
    public static ArrayList<SearchResult> loadAll(Context context, long search_id) {
        //Return value
        ArrayList<SearchResult> results = null;

        //Build the filter
        ApiSQLUtils filter = new ApiSQLUtils();
        filter.add(SearchResultContentProviderFields.SEARCH_ID, Long.toString(search_id));
        filter.sortAscending(SearchResultContentProviderFields.SEARCH_INDEX);

        //Perform the query
        ContentResolver resolver = context.getContentResolver();
        // The cursor is not checked for null here before iterating.
        Cursor cursor = resolver.query(sqlTableUri(context), sqlTableProjection(),
                filter.getSqlWhere(), filter.getSqlWhereArgs(), filter.getSqlSort());

        //Iterate over the results
        while (cursor.moveToNext()) {
            // A row whose stored JSON fails to parse is logged and skipped, so the list can be
            // shorter than the row count.
            try {
                SearchResult item = new SearchResult();
                SearchResultContentProviderFields.readCursorRow(cursor, item);
                // The list is created lazily, so null, not an empty list, means no readable rows.
                if (results == null) results = new ArrayList<SearchResult>();
                results.add(item);
            } catch (Exception e) {
                ErrorService.log(context, e);
            }//catch()
        }//while
        cursor.close();

        return results;
    }//loadAll

    static String[] sqlTableProjection() {
        return ApiContentProvider.TABLE_PERSON_SEARCH_RESULTS.SQL_PROJECTION;
    }

    static Uri sqlTableUri(Context context) {
        return ApiContentProvider.TABLE_PERSON_SEARCH_RESULTS.getUriContent(context, ApiContentProvider.class);
    }

    /**
     * Creates an empty search result.
     */
    SearchResult() {
    }

    /**
     * Sets the two values that identify a result before it has an id.
     */
    public SearchResult(long search_id, long search_index) {
        setSearchId(search_id);
        setSearchIndex(search_index);
    }//SearchResult

    @Override
    public void databaseDelete(Context context) {
        Long record_id = getRequestId();
        // Only a record with an id is removed.
        if (record_id != null) {
            ApiSQLUtils sql_record = databaseQuery(context);
            Uri sql_pane = sqlTableUri(context);
            context.getContentResolver().delete(sql_pane, sql_record.getSqlWhere(), sql_record.getSqlWhereArgs());
            // With the id cleared, the next save inserts again.
            setRequestId(null);
        }//if the record has been saved to the database before
    }//databaseDelete

    @Override
    public boolean databaseLoad(Context context) {
        //Build the filter
        ApiSQLUtils sql_record = databaseQuery(context);

        //Load the cursor
        ContentResolver sql_provider = context.getContentResolver();
        Cursor sql_cursor = sql_provider.query(sqlTableUri(context), sqlTableProjection(), sql_record.getSqlWhere(), sql_record.getSqlWhereArgs(), sql_record.getSqlSort());

        //Iterate over each found entry in the database
        if (sql_cursor == null) {
            throw new RuntimeException("Null cursor returned from content provider");
        }
        boolean has_data = false;
        // A failing row resets has_data to false, and a later good row sets it true again, so the
        // result reflects the last row read.
        while (sql_cursor.moveToNext()) {
            try {
                SearchResultContentProviderFields.readCursorRow(sql_cursor, this);
                has_data = true;
            } catch (Exception e) {
                ErrorService.log(context, e);
                has_data = false;
            }
        }//while
        sql_cursor.close();
        return has_data;
    }//databaseLoad

    /**
     * Used for batch updates to build a ContentProviderOperation.
     *
     * @return A content provider SQL operation to insert/update this object.
     */
    public ContentProviderOperation databaseOperation(Context context, ContentProviderClient content_provider) {
        //Build the record save for either insert or update
        ContentProviderOperation.Builder content_builder = null;
        // An insert carries search_id and search_index. An update selects by _id and leaves those
        // two columns as they are.
        if (getRequestId() == null) {
            //SQL operation for an insert
            content_builder = ContentProviderOperation.newInsert(sqlTableUri(context));
            content_builder.withValue(SearchResultContentProviderFields.SEARCH_ID,
                    getSearchId());
            content_builder.withValue(SearchResultContentProviderFields.SEARCH_INDEX,
                    getSearchIndex());

        } else {
            content_builder = ContentProviderOperation.newUpdate(sqlTableUri(context));
            ApiSQLUtils query = databaseQuery(context);
            content_builder.withSelection(query.getSqlWhere(), query.getSqlWhereArgs());
        }//if either update or insert

        //Convert all the JSON objects to strings
        JSONObject sql_teaser = getJSONObject(DATA.person_info.toString());
        JSONArray sql_addresses = getJSONObjectArray(DATA.known_addresses.toString());
        JSONArray sql_relatives = getJSONObjectArray(DATA.relatives.toString());

        // The JSON columns are written in both cases, and a null field is written as SQL NULL.
        content_builder.withValue(SearchResultContentProviderFields.KNOWN_ADDRESSES,
                (sql_addresses == null) ? null : sql_addresses.toString());
        content_builder.withValue(SearchResultContentProviderFields.RELATIVES,
                (sql_relatives == null) ? null : sql_relatives.toString());
        content_builder.withValue(SearchResultContentProviderFields.TEASER,
                (sql_teaser == null) ? null : sql_teaser.toString());

        return content_builder.build();
    }//databaseOperation

    /**
     * Matches by _id when present. Without an id, search_id and search_index must both be set,
     * because Long.toString unboxes them.
     */
    private ApiSQLUtils databaseQuery(Context context) {
        //Determine how to query the database
        Long id = getRequestId();
        Long search_id = getSearchId();
        Long index = getSearchIndex();

        if (id == null && search_id == null && index == null)
            throw new IllegalStateException("Error: _id, search_id, and search_index are all NULL. Can't lookup record in db.");

        ApiSQLUtils sql_record = new ApiSQLUtils();
        if (id != null) {
            sql_record.add(SearchResultContentProviderFields._ID, id);
        } else {
            sql_record.add(SearchResultContentProviderFields.SEARCH_ID, Long.toString(search_id));
            sql_record.add(SearchResultContentProviderFields.SEARCH_INDEX, Long.toString(index));
        }
        return sql_record;
    }//databaseQuery

    /**
     * Same split as databaseOperation: the insert adds search_id and search_index, and the update
     * writes only the JSON columns, selected by _id.
     */
    @Override
    public void databaseSave(Context context) {
        //Convert all the JSON objects to strings
        JSONObject sql_teaser = getJSONObject(DATA.person_info.toString());
        JSONArray sql_addresses = getJSONObjectArray(DATA.known_addresses.toString());
        JSONArray sql_relatives = getJSONObjectArray(DATA.relatives.toString());

        //Get all the data that needs to be saved
        ContentValues sql_fields = new ContentValues();
        sql_fields.put(SearchResultContentProviderFields.KNOWN_ADDRESSES,
                (sql_addresses == null) ? null : sql_addresses.toString());
        sql_fields.put(SearchResultContentProviderFields.RELATIVES,
                (sql_relatives == null) ? null : sql_relatives.toString());
        sql_fields.put(SearchResultContentProviderFields.TEASER,
                (sql_teaser == null) ? null : sql_teaser.toString());

        //Save the record
        Uri sql_pane = sqlTableUri(context);
        ContentResolver sql_provider = context.getContentResolver();
        if (getRequestId() == null) {
            //Insert a new record
            sql_fields.put(SearchResultContentProviderFields.SEARCH_ID, getSearchId());
            sql_fields.put(SearchResultContentProviderFields.SEARCH_INDEX, getSearchIndex());
            Uri sql_row = sql_provider.insert(sql_pane, sql_fields);
            // parseId reads the trailing number of the returned row URI.
            Long sql_id = ContentUris.parseId(sql_row);
            setRequestId(sql_id);
        }//if inserting the record
        else {
            //Update an existing record
            ApiSQLUtils sql_record = databaseQuery(context);
            sql_provider.update(sql_pane, sql_fields, sql_record.getSqlWhere(), sql_record.getSqlWhereArgs());
        }//if updating the record

        //Set clean
        setIsDirty(false);
    }//databaseSave

    public InfoPerson getPersonInfo() {
        JSONObject item = getJSONObject(DATA.person_info.toString());
        InfoPerson value = InfoPerson.create(item);
        return value;
    }

    //Get Set of Data

    @Override
    public final Long getRequestId() {
        return getJSONLong(DATA._id.toString());
    }

    @Override
    public boolean getRequestIsDirty() {
        return isDirty();
    }

    public Long getSearchId() {
        return getJSONLong(DATA.search_id.toString());
    }

    public Long getSearchIndex() {
        return getJSONLong(DATA.search_index.toString());
    }

    public ArrayList<String> getSearchResultsKnownAddresses() {
        return getJSONStringArray(DATA.known_addresses.toString());
    }

    public ArrayList<String> getSearchResultsRelatives() {
        return getJSONStringArray(DATA.relatives.toString());
    }

    /**
     * Related to whether the database needs to be updated.
     *
     * @return When TRUE, this item needs to be saved to the database.
     */
    public boolean isDirty() {
        return mIsDirty;
    }

    void setIsDirty(boolean dirty) {
        mIsDirty = dirty;
    }

    public void setPersonInfo(InfoPerson value) {
        setJSONObject(DATA.person_info.toString(), value);
    }

    @Override
    public void setRequestId(Long value) {
        setJSONLong(DATA._id.toString(), value);
    }

    public void setSearchId(Long value) {
        setJSONLong(DATA.search_id.toString(), value);
    }

    public void setSearchIndex(Long value) {
        setJSONLong(DATA.search_index.toString(), value);
    }

    public void setSearchResultsKnownAddresses(ArrayList<String> value) {
        setJSONStringArray(DATA.known_addresses.toString(), value);
    }

    public void setSearchResultsRelatives(ArrayList<String> value) {
        setJSONStringArray(DATA.relatives.toString(), value);
    }

    /**
     * The fields for this class.
     */
    enum DATA {
        /**
         * Package-visible, because SearchResultContentProviderFields uses these names as JSON
         * keys.
         */
        _id, known_addresses, person_info, relatives, search_id, search_index
    }
}//class
