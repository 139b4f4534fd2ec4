/*
 * Registers table descriptions, resolves incoming content URIs to them, and builds a
 * SQLiteOpenHelper that creates and rebuilds every registered table. Each add gives the table a
 * code that starts at 1 and follows registration order, stores it in both the list and the map,
 * and registers the authority plus table-name path with a UriMatcher. The helper's callbacks walk
 * the same list when they run, so all tables should be added before the database is first opened.
 * A table added after the database already exists is matched but is not created until a version
 * change rebuilds everything.
 */
package com.elmetia.lib.local_services;

import android.content.ContentProvider;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class SQLTableColumnsMatcher {

    /**
     * Maps the code that the UriMatcher returns back to its table.
     */
    final private HashMap<Integer, SQLTableColumns> uriIndexed;
    /**
     * Holds registration order, which sets both the creation order and the reverse drop order.
     */
    final private ArrayList<SQLTableColumns> uriList;

    final private String authority;
    final private UriMatcher uriMatcher;

    public SQLTableColumnsMatcher(Context context, Class<? extends ContentProvider> content_provider) {
        uriIndexed = new HashMap<Integer, SQLTableColumns>();
        uriList = new ArrayList<SQLTableColumns>();
        // An unregistered URI yields NO_MATCH (-1), which match() turns into an exception.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        authority = SQLTableColumns.getUriAuthority(context, content_provider);
    }

    /**
     * The code is the list size after appending, so the first table gets 1 and the second gets 2,
     * and no code can collide with NO_MATCH.
     */
    public void add(SQLTableColumns table) {
        uriList.add(table);
        Integer index = new Integer(uriList.size());
        uriIndexed.put(index, table);
        uriMatcher.addURI(authority, table.SQL_TABLE, index);
    }

    /**
     * Returns an anonymous helper whose callbacks read uriList at the time they run, not when the
     * helper is built.
     */
    public SQLiteOpenHelper getSqLiteOpenHelper(final Context context, String name, int version) {
        return new SQLiteOpenHelper(context, name, null, version) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                AndroidDeviceInfo deviceInfo = AndroidDeviceInfo.getInstance(context);
                if (deviceInfo.isLoggingEnabled()) {
                    Log.v(deviceInfo.getAppPackage(), "Creating Database");
                }
                for (SQLTableColumns table : uriList) {
                    if (deviceInfo.isLoggingEnabled()) {
                        Log.v(deviceInfo.getAppPackage(), "Created: " + table.SQL_TABLE);
                    }
                    table.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                AndroidDeviceInfo deviceInfo = AndroidDeviceInfo.getInstance(context);
                if (deviceInfo.isLoggingEnabled()) {
                    Log.v(deviceInfo.getAppPackage(), "Upgrading Database");
                    Log.v(deviceInfo.getAppPackage(), "Old Version: " + oldVersion);
                    Log.v(deviceInfo.getAppPackage(), "New Version: " + newVersion);
                }
                // Any version difference drops every registered table and recreates them all with
                // onCreate, so all existing rows are discarded.
                if (oldVersion != newVersion) {
                    if (deviceInfo.isLoggingEnabled()) {
                        Log.v(deviceInfo.getAppPackage(), "Dropping tables");
                    }
                    // Drop in reverse order of creation
                    ArrayList<SQLTableColumns> tables = new ArrayList<SQLTableColumns>(uriList);
                    // Reversing a copy keeps uriList in registration order for the onCreate call
                    // that follows.
                    Collections.reverse(tables);
                    for (SQLTableColumns table : tables) {
                        if (deviceInfo.isLoggingEnabled()) {
                            Log.v(deviceInfo.getAppPackage(), "Dropped: " + table.SQL_TABLE);
                        }
                        table.onUpgrade(db, oldVersion, newVersion);
                    }
                    onCreate(db);
                } else {
                    if (deviceInfo.isLoggingEnabled()) {
                        Log.v(deviceInfo.getAppPackage(), "No changes to database");
                    }
                }
            }
        };
    }

    /**
     * Only the exact authority/table path is registered, so a row URI such as .../notes/7 gets
     * NO_MATCH and throws IllegalArgumentException, as does .../notes/x.
     */
    public SQLTableColumns match(Uri uri) {
        Integer match_index = new Integer(uriMatcher.match(uri));
        if (match_index == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // A second check guards against a code that has no table in the map.
        SQLTableColumns match_table = uriIndexed.get(match_index);
        if (match_table == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return match_table;
    }
}
