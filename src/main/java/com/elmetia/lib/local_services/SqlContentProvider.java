/*
 * Implements a ContentProvider over one SQLite database whose tables come from SQLTableColumns
 * objects supplied by a subclass. onCreate registers getTables() with a SQLTableColumnsMatcher and
 * gets its open helper. Every other operation resolves the URI to a table through that matcher, so
 * it requires onCreate to have run first. Writes notify the content resolver of the affected URI,
 * and query cursors register for those notifications. Insert falls back to replace on a constraint
 * error, and failures are passed to logError before being rethrown.
 */
package com.elmetia.lib.local_services;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class SqlContentProvider
        extends ContentProvider {

    /**
     * Both fields are assigned only in onCreate.
     */
    private SQLiteOpenHelper database_helper;
    private SQLTableColumnsMatcher matcher;

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws IllegalArgumentException for an unregistered URI. Notifies with the URI given,
        // even when zero rows were deleted.
        SQLTableColumns match_table = matcher.match(uri);
        SQLiteDatabase db = database_helper.getWritableDatabase();
        int count = db.delete(match_table.SQL_TABLE, selection, selectionArgs);
        onNotifyChange(uri);
        return count;
    }

    @Override
    public synchronized String getType(Uri uri) {
        SQLTableColumns match_table = matcher.match(uri);
        // For example, package com.x and table notes give
        // "vnd.android.cursor.dir/vnd.com.x.notes".
        return match_table.getUriType(getContext());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            throw new IllegalArgumentException("Invalid ContentValues for URI: " + uri);
        }
        SQLTableColumns match_table = matcher.match(uri);
        try {
            SQLiteDatabase db = database_helper.getWritableDatabase();
            // insertOrThrow throws on failure, where insert would return -1, so the constraint
            // case can reach the catch below.
            long row_id = db.insertOrThrow(match_table.SQL_TABLE, null, values);
            Uri inserted_uri = ContentUris.withAppendedId(match_table.getUriContent(getContext(), getClass()), row_id);
            onNotifyChange(inserted_uri);
            return inserted_uri;
        } catch (SQLiteConstraintException e) {
            // Row already exists, fall back to a replace
            logError(uri, "insert", values, null, null, e);
            // Dispatches to any override of replace. If replace fails on another constraint, for
            // example NOT NULL, it logs the error again and rethrows.
            return replace(uri, values);
        }
    }

    /**
     * Always writes the error to the Android log. The detailed event sequence is built and sent
     * only when logging is enabled, and values must then be non-null.
     */
    private void logError(Uri uri, String method, ContentValues values, String whereClause, String[] whereArgs, Exception e) {
        Log.e(AndroidDeviceInfo.getInstance(getContext()).getAppPackage(), e.getMessage(), e);
        if (AndroidDeviceInfo.getInstance(getContext()).isLoggingEnabled()) {
            FactoryLogger factoryLogger = new FactoryLogger(getContext(), getClass(), method);
            factoryLogger.logEventOccured(new StringBuilder()
                    .append("Error processing: ")
                    .append(uri.toString())
                    .toString());
            factoryLogger.logEventOccured(new StringBuilder()
                    .append("Where Clause: ")
                    .append(whereClause == null ? "null" : whereClause)
                    .toString());
            factoryLogger.logEventOccured(new StringBuilder()
                    .append("Where Args: ")
                    .append(whereArgs == null ? "null" : StringUtils.join(whereArgs, ", "))
                    .toString());
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                factoryLogger.logEventOccured(new StringBuilder()
                        .append("Value:")
                        .append(entry.getKey())
                        .append(" => '")
                        .append(entry.getValue() == null ? "NULL" : entry.getValue().toString())
                        .append("'")
                        .toString());
            }
            factoryLogger.logEventOccured(new StringBuilder()
                    .append("Error Class: ")
                    .append(e.getClass().getName())
                    .toString());
            factoryLogger.logEventOccured(new StringBuilder()
                    .append("Error Message: ")
                    .append(e.getMessage())
                    .toString());
            factoryLogger.logEventToServer(getContext());
        }
    }

    @Override
    public synchronized boolean onCreate() {
        // Incoming URIs match only if their authority is the package value plus this concrete
        // subclass's simple name.
        matcher = new SQLTableColumnsMatcher(getContext(), getClass());
        for (SQLTableColumns table : getTables()) {
            matcher.add(table);
        }
        database_helper = matcher.getSqLiteOpenHelper(getContext(), getSqlDatabaseName(), getSqlDatabaseVersion());
        // Opening the database here runs the helper's onCreate or onUpgrade during provider
        // creation, not on the first request. getWritableDatabase throws if the database cannot be
        // opened.
        return database_helper.getWritableDatabase() != null;
    }

    private synchronized void onNotifyChange(Uri uri) {
        ContentResolver contentResolver = getContext().getContentResolver();
        // A null observer means every registered observer is notified.
        contentResolver.notifyChange(uri, null);
    }

    abstract protected String getSqlDatabaseName();

    abstract protected int getSqlDatabaseVersion();

    /**
     * The array order sets each table's match code, its creation order and its reverse drop order.
     */
    abstract public SQLTableColumns[] getTables();

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLTableColumns match_table = matcher.match(uri);
        SQLiteDatabase db = database_helper.getReadableDatabase();
        Cursor cursor = db.query(match_table.SQL_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // setNotificationUri also listens for descendants, so an insert notifying .../notes/7
        // reaches a cursor registered on .../notes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * REPLACE deletes any row that conflicts on a unique key and then inserts, so the returned row
     * id can differ from the old row's id.
     */
    public Uri replace(Uri uri, ContentValues values) {
        if (values == null) {
            throw new IllegalArgumentException("Invalid ContentValues for URI: " + uri);
        }
        SQLTableColumns match_table = matcher.match(uri);
        try {
            SQLiteDatabase db = database_helper.getWritableDatabase();
            long row_id = db.replaceOrThrow(match_table.SQL_TABLE, null, values);
            Uri inserted_uri = ContentUris.withAppendedId(match_table.getUriContent(getContext(), getClass()), row_id);
            onNotifyChange(inserted_uri);
            return inserted_uri;
        } catch (SQLiteConstraintException e) {
            logError(uri, "replace", values, null, null, e);
            // Rethrown after logging; unlike insert, replace has no further fallback.
            throw e;
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLTableColumns match_table = matcher.match(uri);
        try {
            SQLiteDatabase db = database_helper.getWritableDatabase();
            int count = db.update(match_table.SQL_TABLE, values, selection, selectionArgs);
            onNotifyChange(uri);
            return count;
        } catch (SQLiteConstraintException e) {
            logError(uri, "update", values, selection, selectionArgs, e);
            throw e;
        } catch (Exception e) {
            logError(uri, "update", values, selection, selectionArgs, e);
            throw new SQLiteException(e.toString());
        }
    }
}
