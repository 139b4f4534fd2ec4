package com.elmetia.lib.bv_android.http_requests.report_person;

import android.database.Cursor;

import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Provides access to the cloud report searches stored on this device.
 */
final class SearchRequestContentProviderFields {
    /**
     * First name searched for when requesting this report search.
     */
    static final String REPORT_KEY_FIRST_NAME = "key_first_name";

    //Content Provider Fields
    /**
     * Last name searched for when requesting this report search.
     */
    static final String REPORT_KEY_LAST_NAME = "key_last_name";

    /**
     * City searched for when requesting this report search.
     */
    static final String REPORT_KEY_CITY = "key_city";

    /**
     * State searched for when requesting this report search.
     */
    static final String REPORT_KEY_STATE = "key_state";

    /**
     * Link to the permanent page on the cloud that has all the search results for this search.
     */
    static final String PERMA_LINK_SEARCH = "perma_link_search";

    /**
     * Time the search request was created.
     */
    static final String CREATED = "created";

    /**
     * USED AS A FOREIGN KEY in ${@link SearchResultContentProviderFields}. Find all search result row(s) that
     * have a matching search_id.
     */
    static final String _ID = "_id";

    /**
     * Written on insert and used in every lookup. It is not in the projection, so readCursorRow
     * never sees it.
     */
    static final String USER_ID_NUMBER = "user_id_number";

    /**
     * Defines the SQL table and associated columns.
     *
     * @return The SQL table interface.
     */
    public static SQLTableColumns create() {
        //Columns in the Content Provider
        ArrayList<String> columns = new ArrayList<String>();
        columns.add(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.add(CREATED + " INTEGER NOT NULL");
        columns.add(USER_ID_NUMBER + " INTEGER");
        columns.add(REPORT_KEY_STATE + " VARCHAR(255)");
        columns.add(REPORT_KEY_CITY + " VARCHAR(255)");
        columns.add(REPORT_KEY_LAST_NAME + " VARCHAR(255)");
        columns.add(REPORT_KEY_FIRST_NAME + " VARCHAR(255)");
        columns.add(PERMA_LINK_SEARCH + " VARCHAR(255)");

        //Columns need to be unique;
        {
            // A user can store a given name and location combination only once. Under SQLite, rows
            // with a null in any of these columns don't conflict, because NULLs count as distinct.
            String[] constraint_columns = {USER_ID_NUMBER, REPORT_KEY_FIRST_NAME, REPORT_KEY_LAST_NAME, REPORT_KEY_CITY, REPORT_KEY_STATE};
            String constraint = "UNIQUE(" + StringUtils.join(constraint_columns, ", ") + ")";
            columns.add(constraint);
        }

        //Projection Definition
        ArrayList<String> projection = new ArrayList<String>();
        // The order here must match the positional reads in readCursorRow: _id, created, first,
        // last, city, state, permalink.
        projection.add(_ID);
        projection.add(CREATED);
        projection.add(REPORT_KEY_FIRST_NAME);
        projection.add(REPORT_KEY_LAST_NAME);
        projection.add(REPORT_KEY_CITY);
        projection.add(REPORT_KEY_STATE);
        projection.add(PERMA_LINK_SEARCH);

        //Return the table definition
        SQLTableColumns table = new SQLTableColumns("bv_person_searches", columns.toArray(new String[0]), projection.toArray(new String[0]));
        return table;
    }//create

    static void readCursorRow(Cursor cursor, SearchRequest item) {
        int col = -1;
        // Columns are read by position, so index 0 is _id and index 2 is the first name.
        long sql_id = cursor.getLong(++col);
        long sql_created = cursor.getLong(++col);
        // A NULL text column is kept as null rather than read as a string.
        String sql_first = cursor.isNull(++col) ? null : cursor.getString(col);
        String sql_last = cursor.isNull(++col) ? null : cursor.getString(col);
        String sql_city = cursor.isNull(++col) ? null : cursor.getString(col);
        String sql_state = cursor.isNull(++col) ? null : cursor.getString(col);
        String sql_link = cursor.isNull(++col) ? null : cursor.getString(col);

        item.setRequestId(sql_id);
        item.setRequestCreated(sql_created);
        item.setSearchNameFirst(sql_first);
        item.setSearchNameLast(sql_last);
        item.setSearchLocationCity(sql_city);
        item.setSearchLocationState(sql_state);
        item.setSearchPermalink(sql_link);
        // The setters above mark the item dirty. It is set clean last because it now matches the
        // stored row.
        item.setIsDirty(false);
    }//readCursorRow

}//class
