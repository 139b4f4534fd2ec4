/*
 * Defines the search results table and turns one of its cursor rows back into a SearchResult. The
 * projection order built in create is the order readCursorRow reads columns by position, so the
 * two lists must change together.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.database.Cursor;

import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchResultContentProviderFields {
    //Cursor Fields
    static final String SEARCH_ID = "search_id";
    static final String SEARCH_INDEX = "search_index";
    static final String TEASER = "teaser";
    static final String RELATIVES = "relatives";
    static final String KNOWN_ADDRESSES = "addresses";

    static final String _ID = "_id";

    /**
     * Each row links to a parent search request through search_id, and search_index orders the
     * results within that search; TEASER, RELATIVES and KNOWN_ADDRESSES hold JSON text, the last
     * under the column name addresses.
     */
    static SQLTableColumns create() {
        ArrayList<String> columns = new ArrayList<String>();
        columns.add(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.add(SEARCH_ID + " INTEGER NOT NULL");
        columns.add(SEARCH_INDEX + " INTEGER NOT NULL");
        columns.add(TEASER + " TEXT");
        columns.add(RELATIVES + " TEXT");
        columns.add(KNOWN_ADDRESSES + " TEXT");

        ArrayList<String> projection = new ArrayList<String>();
        projection.add(_ID);
        projection.add(SEARCH_ID);
        projection.add(SEARCH_INDEX);
        projection.add(TEASER);
        projection.add(RELATIVES);
        projection.add(KNOWN_ADDRESSES);

        SQLTableColumns table = new SQLTableColumns("bv_person_search_results", columns.toArray(new String[0]), projection.toArray(new String[0]));
        return table;
    }//create

    /**
     * Throws when a stored JSON column does not parse, leaving the caller to log, skip or report
     * the row.
     */
    static void readCursorRow(Cursor cursor, SearchResult addTo) throws Exception {
        // col starts at -1 so each ++col yields 0, 1, 2 and so on in projection order: _id at 0,
        // search_id at 1, search_index at 2, teaser at 3, relatives at 4, addresses at 5.
        int col = -1;
        long sql_id = cursor.getLong(++col);
        long sql_search_id = cursor.getLong(++col);
        long sql_search_index = cursor.getLong(++col);
        JSONObject sql_teaser = cursor.isNull(++col) ? null : new JSONObject(cursor.getString(col));
        JSONArray sql_relatives = cursor.isNull(++col) ? null : new JSONArray(cursor.getString(col));
        JSONArray sql_known_addresses = cursor.isNull(++col) ? null : new JSONArray(cursor.getString(col));

        addTo.setRequestId(sql_id);
        addTo.setSearchId(sql_search_id);
        addTo.setSearchIndex(sql_search_index);
        addTo.setPersonInfo(InfoPerson.create(sql_teaser));
        addTo.setJSONObjectArray(SearchResult.DATA.known_addresses.toString(), sql_known_addresses);
        addTo.setJSONObjectArray(SearchResult.DATA.relatives.toString(), sql_relatives);
        // A new SearchResult starts dirty, so clearing the flag after all setters marks the loaded
        // item as matching its stored row.
        addTo.setIsDirty(false);
    }//readCursorRow

}//class
