/*
 * Keeps report requests as rows in a local report table, reached through a content resolver, with
 * at most one row per report type, user id number and report key. create() defines the columns,
 * that unique key and a projection whose order find() reads by position. databaseSave,
 * databaseLoad and databaseDelete each build a converter for this object's type and hand
 * themselves to it. A row is located by request id when one is set, otherwise by type, subclass
 * report key and the stored user id number. The converter's find builds a fresh object through the
 * subclass factories, and databaseLoad copies its fields back onto this one.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public abstract class ApiRequestReportCore<TEASER extends JSONDataStrictObject> extends ApiRequestBv
        implements ApiSQL {
    private boolean isDirty = true;
    private String reportPermaLinkReport = null;
    private String reportPermaLinkSearch = null;
    private TEASER reportTeaser = null;
    protected final REPORT_TYPES type;

    static SQLTableColumns create() {
        ArrayList<String> create = new ArrayList<>();
        ArrayList<String> project = new ArrayList<>();

        create.add(Fields._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        create.add(Fields.CREATED + " INTEGER NOT NULL");
        create.add(Fields.USER_ID_NUMBER + " INTEGER");
        create.add(Fields.REPORT_TYPE + " VARCHAR(255) NOT NULL");
        create.add(Fields.REPORT_KEY + " VARCHAR(255) NOT NULL");
        create.add(Fields.PERMA_LINK_SEARCH + " VARCHAR(255)");
        create.add(Fields.PERMA_LINK_REPORT + " VARCHAR(255)");
        create.add(Fields.TEASER + " TEXT NOT NULL");

        // Rows are unique per report type, user and report key, the same three values delete and
        // find match on when no request id is set.
        String[] key = new String[]{Fields.REPORT_TYPE, Fields.USER_ID_NUMBER, Fields.REPORT_KEY};
        create.add("UNIQUE(" + StringUtils.join(key, ", ") + ")");

        // find() reads these by index in this order (_id, created, type, search link, report link,
        // teaser), so reordering or inserting entries here breaks it; key and user columns are not
        // projected.
        project.add(Fields._ID);
        project.add(Fields.CREATED);
        project.add(Fields.REPORT_TYPE);
        project.add(Fields.PERMA_LINK_SEARCH);
        project.add(Fields.PERMA_LINK_REPORT);
        project.add(Fields.TEASER);

        return new SQLTableColumns(
                "bv_reports", create.toArray(new String[0]), project.toArray(new String[0]));
    }

    /**
     * A null request_id marks an object not yet saved; it is then located by its report key.
     */
    protected ApiRequestReportCore(REPORT_TYPES type, Long request_id, TEASER report_teaser) {
        setRequestId(request_id);
        this.type = type;
        this.reportTeaser = report_teaser;
    }

    @SuppressWarnings("unchecked")
    protected final ReportConverter<TEASER> databaseConverter(Context context) {
        // A new converter is made on each call and is bound to this object's type, which becomes
        // the report_type used in lookups.
        return new ReportConverter<>(context, type);
    }

    @Override
    public final void databaseDelete(Context context) {
        databaseConverter(context).delete(this);
    }

    @Override
    public final boolean databaseLoad(Context context) {
        // find throws IllegalArgumentException when both request id and teaser are null, and
        // returns null when no row parses.
        ApiRequestReportCore<TEASER> obj = databaseConverter(context).find(this);
        boolean ret = (obj != null);
        if (ret) {
            setReportTeaser(obj.getReportTeaser());
            setRequestId(obj.getRequestId());
            setRequestTimeCreated(obj.getRequestTimeCreated());
            setReportPermaLink(obj.getReportPermaLink());
            setSearchPermaLink(obj.getSearchPermaLink());
            // Must come after setReportPermaLink, which sets the flag back to dirty.
            setRequestIsDirty(false);
        }
        return ret;
    }

    @Override
    public final void databaseSave(Context context) {
        databaseConverter(context).save(this);
    }

    public final String getReportPermaLink() {
        return this.reportPermaLinkReport;
    }

    public final TEASER getReportTeaser() {
        return this.reportTeaser;
    }

    protected final REPORT_TYPES getReportType() {
        return type;
    }

    @Override
    public final boolean getRequestIsDirty() {
        return this.isDirty;
    }

    public final String getSearchPermaLink() {
        return this.reportPermaLinkSearch;
    }

    @Override
    public final boolean requestNeedsUpdate() {
        // True until a report permalink is set, whether loaded or assigned.
        return (getReportPermaLink() == null);
    }

    @Override
    public final String requestTitle() {
        return "Report";
    }

    /**
     * Only this setter marks the object dirty; teaser and search link changes do not.
     */
    public final void setReportPermaLink(final String val) {
        setRequestIsDirty(true);
        this.reportPermaLinkReport = val;
    }

    public final void setReportTeaser(final TEASER val) {
        this.reportTeaser = val;
    }

    protected final void setRequestIsDirty(final boolean val) {
        this.isDirty = val;
    }

    public final void setSearchPermaLink(final String val) {
        this.reportPermaLinkSearch = val;
    }

    /**
     * Factory find() uses to build a loaded copy carrying the stored row id.
     */
    protected abstract ApiRequestReportCore<TEASER> create(long request_id);

    protected abstract TEASER createReportTeaser(JSONObject json);

    /**
     * Part of the table's unique key and of the lookup used when there is no request id.
     */
    protected abstract String getReportKey();

    public enum REPORT_TYPES {
        person,
        phone,
        social
    }

    protected final static class Fields {
        public static final String CREATED = "created";
        public static final String PERMA_LINK_REPORT = "perma_link_report";
        public static final String PERMA_LINK_SEARCH = "perma_link_search";
        public static final String REPORT_KEY = "report_key";
        public static final String REPORT_TYPE = "report_type";
        public static final String TEASER = "teaser";
        public static final String USER_ID_NUMBER = "user_id_number";
        public static final String _ID = "_id";
    }

    private final static class ReportConverter<TEASER extends JSONDataStrictObject>
            extends ApiContentProviderConverter<ApiRequestReportCore<TEASER>> {
        private final REPORT_TYPES type;

        protected ReportConverter(Context context, REPORT_TYPES type) {
            super(context, ApiContentProvider.TABLE_REPORTS);
            this.type = type;
        }

        @Override
        public final void delete(ApiRequestReportCore<TEASER> obj) {
            // Rejects an object with neither id nor teaser; the branches below then need an id, or
            // a type and report key.
            if (obj.getRequestId() == null && obj.getReportTeaser() == null)
                throw new IllegalArgumentException("Invalid ApiRequestReportPerson object. Null RequestID + ReportTeaser");
            // An id wins: id 7 gives "_id = ?" with ["7"]; otherwise "report_type = ? AND
            // report_key = ? AND user_id_number = ?", or "user_id_number IS NULL" when no user id
            // number is stored.
            ApiSQLUtils where = new ApiSQLUtils();
            if (obj.getRequestId() != null) {
                where.add(Fields._ID, obj.getRequestId());
            }
            else if (type != null && obj.getReportKey() != null) {
                where.add(Fields.REPORT_TYPE, type.toString());
                where.add(Fields.REPORT_KEY, obj.getReportKey());
                where.add(Fields.USER_ID_NUMBER, ApiRequestUserInfo.loadUserIdNumber(context));
            }
            else {
                throw new IllegalStateException("Error: _id and teaser are NULL.");
            }

            resolver.delete(uriTable, where.getSqlWhere(), where.getSqlWhereArgs());
            // Clearing the id makes the next save insert a new row instead of updating the deleted
            // one.
            obj.setRequestId(null);
            obj.setRequestIsDirty(true);
        }

        @Override
        public final ApiRequestReportCore<TEASER> find(ApiRequestReportCore<TEASER> obj) {
            ApiRequestReportCore<TEASER> ret = null;
            if (obj.getRequestId() == null && obj.getReportTeaser() == null)
                throw new IllegalArgumentException("Invalid ApiRequestReportPerson object. Null RequestID + ReportTeaser");
            ApiSQLUtils where = new ApiSQLUtils();
            if (obj.getRequestId() != null) {
                where.add(Fields._ID, obj.getRequestId());
            }
            else if (type != null && obj.getReportKey() != null) {
                where.add(Fields.REPORT_TYPE, type.toString());
                where.add(Fields.REPORT_KEY, obj.getReportKey());
                where.add(Fields.USER_ID_NUMBER, ApiRequestUserInfo.loadUserIdNumber(context));
            }
            else {
                throw new IllegalStateException("Error: _id and teaser are NULL.");
            }

            // No sort is ever added, so getSqlSort returns null and the provider's default order
            // applies.
            Cursor c = resolver.query(
                    uriTable,
                    table.SQL_PROJECTION,
                    where.getSqlWhere(),
                    where.getSqlWhereArgs(),
                    where.getSqlSort()
            );

            // Stops at the first row that converts; a row whose type, teaser JSON or subclass
            // factory throws is logged and the next row is tried.
            while (c.moveToNext() && ret == null) {
                int i = 0;
                try {
                    long id = c.getLong(i++);
                    long created = c.getLong(i++);
                    // validates the stored report type
                    REPORT_TYPES.valueOf(c.getString(i++));
                    String perma_link = c.getString(i++);
                    String perma_link_report = c.getString(i++);
                    JSONObject jObj = new JSONObject(c.getString(i++));
                    // The lookup object's own factories build the result, so it has the same
                    // subclass as obj.
                    ret = obj.create(id);
                    ret.setReportTeaser(obj.createReportTeaser(jObj));
                    ret.setRequestTimeCreated(new Timestamp(created));
                    ret.setReportPermaLink(perma_link_report);
                    ret.setSearchPermaLink(perma_link);
                    // Placed last because setReportPermaLink just marked the copy dirty.
                    ret.setRequestIsDirty(false);
                }
                catch (Exception e) {
                    Log.e(AndroidDeviceInfo.getInstance(context).getAppPackage(), e.getMessage(), e);
                    ret = null;
                }
            }
            c.close();

            return ret;
        }

        @Override
        public final ApiRequestReportCore<TEASER> load() {
            throw new UnsupportedOperationException("Not Implemented");
        }

        @Override
        public final void save(ApiRequestReportCore<TEASER> obj) {
            if (obj.getReportTeaser() == null)
                throw new IllegalArgumentException("Invalid ApiRequestReportPerson object. Null ReportTeaser");
            // The first save stamps the current time; it is stored as epoch milliseconds and
            // restored as a Timestamp by find.
            if (obj.getRequestTimeCreated() == null) {
                obj.setRequestTimeCreated(new Timestamp(System.currentTimeMillis()));
            }

            ContentValues values = new ContentValues();
            values.put(Fields.CREATED, obj.getRequestTimeCreated().getTime());
            // Stored as text that find later parses back with new JSONObject.
            values.put(Fields.TEASER, obj.getReportTeaser().toString());
            values.put(Fields.PERMA_LINK_SEARCH, obj.getSearchPermaLink());
            values.put(Fields.PERMA_LINK_REPORT, obj.getReportPermaLink());

            // Type, key and user id number are written only on insert, so an update never moves a
            // row to another key; the inserted row's id is read from the returned URI.
            if (obj.getRequestId() == null) {
                values.put(Fields.REPORT_TYPE, obj.getReportType().toString());
                values.put(Fields.REPORT_KEY, obj.getReportKey());
                values.put(Fields.USER_ID_NUMBER, ApiRequestUserInfo.loadUserIdNumber(context));
                obj.setRequestId(ContentUris.parseId(resolver.insert(uriTable, values)));
            }
            else {
                resolver.update(
                        uriTable,
                        values,
                        Fields._ID + " = ?",
                        new String[]{obj.getRequestId().toString()}
                );
            }
            obj.setRequestIsDirty(false);
        }
    }
}
