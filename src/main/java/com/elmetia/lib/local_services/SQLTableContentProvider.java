/*
 * Wraps each SqlContentProvider operation in logging. Subclasses supply a FactoryLogger for each
 * operation name. When that logger reports logging enabled, each override logs the URI, values,
 * where clause and order clause. It then brackets the superclass call between logEventStarted and
 * logEventStopped and sends the event with logEventToServer. The overrides are final, so
 * subclasses change behaviour only through getLogger and the abstract SqlContentProvider methods.
 * All overridden operations except replace are synchronized.
 */
package com.elmetia.lib.local_services;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elmetia.lib.logging.FactoryLogger;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Implements a ContentProvider for the database that logs each operation.</p>
 *
 * @see SqlContentProvider#query(Uri, String[], String, String[], String)
 * @see SqlContentProvider#insert(Uri, ContentValues)
 * @see SqlContentProvider#replace(Uri, ContentValues)
 * @see SqlContentProvider#delete(Uri, String, String[])
 * @see SqlContentProvider#update(Uri, ContentValues, String, String[])
 */

public abstract class SQLTableContentProvider extends SqlContentProvider {

    @Override
    public final synchronized int delete(Uri uri, String whereClause, String[] whereArgs) {
        // A logger is requested on every call, labelled with the operation name.
        FactoryLogger logger = getLogger("Delete");
        if (logger.isLoggingEnabled()) {
            logSqlUri(logger, uri);
            logSqlWhere(logger, whereClause, whereArgs);
        }
        // Started only after the parameter logging, so the event brackets just the superclass
        // call. If that call throws, the stop and send steps are skipped and the exception
        // propagates.
        logger.logEventStarted("Deleted rows");
        int output = super.delete(uri, whereClause, whereArgs);
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }

    @Override
    public final synchronized Uri insert(Uri uri, ContentValues contentValues) {
        FactoryLogger logger = getLogger("Insert");
        if (logger.isLoggingEnabled()) {
            logSqlUri(logger, uri);
            logSqlValues(logger, contentValues);
        }
        logger.logEventStarted("Inserted Row");
        // If the insert hits a constraint error, the superclass falls back to replace, which
        // dispatches to the override below, so a separate Replace operation is logged while this
        // Insert is still in progress.
        Uri output = super.insert(uri, contentValues);
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }

    /**
     * Called once at the start of each operation with a label such as "Delete" or "Query"; the
     * result is used without a null check, so it must not be null.
     */
    protected abstract FactoryLogger getLogger(final String method);

    @Override
    public final synchronized boolean onCreate() {
        // Logs no parameters. The event brackets the superclass setup, which builds the matcher
        // and opens the database.
        FactoryLogger logger = getLogger("onCreate");
        logger.logEventStarted("Create Content Provider");
        boolean output = super.onCreate();
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }

    @Override
    public final synchronized Cursor query(Uri uri, String[] projection, String whereClause, String[] whereArgs,
            String orderBy) {
        FactoryLogger logger = getLogger("Query");
        if (logger.isLoggingEnabled()) {
            logSqlUri(logger, uri);
            logSqlWhere(logger, whereClause, whereArgs);
            logSqlOrderBy(logger, orderBy);
        }
        logger.logEventStarted("Queryied Rows");
        Cursor output = super.query(uri, projection, whereClause, whereArgs, orderBy);
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }

    /**
     * A null clause is logged as the literal text "null", the same as in logSqlWhere.
     */
    private void logSqlOrderBy(FactoryLogger logger, String order_by_clause) {
        logger.logEventOccured(new StringBuilder("Order By: ")
                .append(order_by_clause == null ? "null" : order_by_clause)
                .toString());
    }

    private void logSqlUri(FactoryLogger logger, Uri uri) {
        logger.logEventOccured("Uri: " + uri.toString());
    }

    /**
     * Logs two events. The arguments are joined with ", ", so {"5","x"} gives "Where Args: 5, x".
     */
    private void logSqlWhere(FactoryLogger logger, String selection_clause, String[] selection_args) {
        logger.logEventOccured(new StringBuilder("Where Clause: ")
                .append(selection_clause == null ? "null" : selection_clause)
                .toString());

        logger.logEventOccured(new StringBuilder("Where Args: ")
                .append(selection_args == null ? "null" : StringUtils.join(selection_args, ", "))
                .toString());
    }

    /**
     * Not synchronized, unlike the other overrides. It is reached either directly or through the
     * insert fallback.
     */
    @Override
    public final Uri replace(Uri uri, ContentValues contentValues) {
        FactoryLogger logger = getLogger("Replace");
        if (logger.isLoggingEnabled()) {
            logSqlUri(logger, uri);
            logSqlValues(logger, contentValues);
        }
        logger.logEventStarted("Replaced Rows");
        Uri output = super.replace(uri, contentValues);
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }

    /**
     * Logs one event per entry in valueSet order; name="Bob" gives "Value: name => Bob". When
     * logging is enabled, contentValues must not be null, because the superclass's null check runs
     * only after this method.
     */
    private void logSqlValues(FactoryLogger logger, ContentValues contentValues) {
        for (Map.Entry<String, Object> value_entry : contentValues.valueSet()) {
            logger.logEventOccured(new StringBuilder("Value: ")
                    .append(value_entry.getKey())
                    .append(" => ")
                    .append(value_entry.getValue() == null ? "null" : value_entry.getValue().toString())
                    .toString());
        }
    }

    @Override
    public final synchronized int update(Uri uri, ContentValues contentValues, String whereClause, String[] whereArgs) {
        // Values are logged before the where clause, unlike delete and query, which log no values.
        FactoryLogger logger = getLogger("Update");
        if (logger.isLoggingEnabled()) {
            logSqlUri(logger, uri);
            logSqlValues(logger, contentValues);
            logSqlWhere(logger, whereClause, whereArgs);
        }
        logger.logEventStarted("Updated Rows");
        int output = super.update(uri, contentValues, whereClause, whereArgs);
        logger.logEventStopped();
        logger.logEventToServer(getContext());
        return output;
    }
}
