/*
 * Fetches one facet of an already created report by polling a report endpoint, and caches it in a
 * local facet table with one row per report id and facet type. requestExecImpl repeats a GET on
 * the report's poll path until a response carries no status, then hands it to the subclass
 * parseResults; if nothing arrives before the deadline it logs and throws. The converter saves,
 * finds and deletes rows; find returns a placeholder object that carries the row's facet type and
 * data parsed by the lookup object's createNewFacet, and databaseLoad copies those values onto
 * this object. The dirty flag is set after a fetch or delete and cleared after a save or load.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public abstract class ApiRequestReportFacet<FACET extends JSONDataStrictObject> extends ApiRequestBv implements ApiSQL {
    private boolean isDirty = true;
    private String reportPermaLink;
    /**
     * Milliseconds: 120000 is two minutes; setExtendedPollingTimeout raises it to fifteen.
     */
    protected long pollingTimeout = 120000;
    private Long reportId = null;
    private FACET data;


    static SQLTableColumns create() {
        ArrayList<String> create = new ArrayList<>();
        ArrayList<String> project = new ArrayList<>();

        create.add(Fields._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        create.add(Fields.REPORT_ID + " INTEGER NOT NULL");
        create.add(Fields.FACET_TYPE + " VARCHAR(255) NOT NULL");
        create.add(Fields.REPORT_PERMA_LINK + " VARCHAR(255) NOT NULL");
        create.add(Fields.DATA + " TEXT");

        // Rows are unique per report and facet type, the same pair delete and find use when no
        // request id is set.
        String[] key = new String[]{Fields.REPORT_ID, Fields.FACET_TYPE};
        create.add("UNIQUE(" + StringUtils.join(key, ", ") + ")");

        project.add(Fields._ID);
        project.add(Fields.REPORT_ID);
        project.add(Fields.FACET_TYPE);
        project.add(Fields.REPORT_PERMA_LINK);
        project.add(Fields.DATA);

        return new SQLTableColumns(
                "bv_report_facets", create.toArray(new String[0]), project.toArray(new String[0]));
    }

    /**
     * The fields are assigned before the null check, so a null permalink still throws, just after
     * assignment; reportId is boxed into the Long field.
     */
    protected ApiRequestReportFacet(long reportId, String reportPermalink) {
        setReportId(reportId);
        setReportPermaLink(reportPermalink);
        this.data = null;

        if (reportPermalink == null) throw new IllegalArgumentException("Invalid Report Permalink");
    }

    @Override
    public final void databaseDelete(Context context) {
        new ReportConverter<FACET>(context).delete(this);
    }

    @Override
    public final boolean databaseLoad(Context context) {
        ReportConverter<FACET> converter = new ReportConverter<>(context);
        ApiRequestReportFacet<FACET> obj = converter.find(this);
        boolean ret = (obj != null);
        if (ret) {
            setRequestId(obj.getRequestId());
            setRequestTimeCreated(obj.getRequestTimeCreated());
            setReportId(obj.getReportId());
            setReportPermaLink(obj.getReportPermaLink());
            setRequestIsDirty(false);
            // Copied directly rather than through setData, which subclasses can't override since
            // it is final.
            this.data = obj.data;
        }
        return ret;
    }

    @Override
    public final void databaseSave(Context context) {
        new ReportConverter<FACET>(context).save(this);
    }

    public final FACET getData() {
        return data;
    }

    public final Long getReportId() {
        return reportId;
    }

    protected final String getReportPermalink() {
        return reportPermaLink;
    }

    /**
     * Package-private twin of getReportPermalink, returning the same field.
     */
    String getReportPermaLink() {
        return reportPermaLink;
    }

    @Override
    public final boolean getRequestIsDirty() {
        return isDirty;
    }

    protected abstract FACET_TYPES getReportFacetType();

    @Override
    protected void requestExecImpl(Context context) throws Exception {
        // Cleared first so that a poll which never succeeds leaves data null and reaches the
        // timeout error below.
        this.data = null;
        HashMap<String, Object> post = new HashMap<>();
        AndroidDeviceInfo.getInstance(context).putElmeTia(post);
        post.put("type", getReportFacetType().toString());
        // The count is sent as the string "199".
        post.put("count", "199");

        String path = ApiRequestBvPaths.PATH_REPORT_POLL(getReportPermaLink());
        // One request object is reused for every poll attempt.
        AppHttpRequest rest = new AppHttpRequest(context, AppHttpRequest.MODE.get, path, post, BASIC_AUTH());

        // poll until the report no longer reports a status or the timeout passes
        long time_max = System.currentTimeMillis() + pollingTimeout;
        while (System.currentTimeMillis() < time_max) {
            JSONDataObject json = parseHttpRequest(rest, context);
            // A missing or empty status means results are ready; any non-empty status sends
            // another request.
            if (TextUtils.isEmpty(json.getJSONString("status"))) {
                setData(parseResults(json));
                // Fresh data is not yet stored, so the object is dirty until databaseSave.
                setRequestIsDirty(true);
                break;
            }
        }

        // Also reached when parseResults returns null; errors from parseHttpRequest itself
        // propagate without this log.
        if (this.data == null) {
            Exception e = new ElmeTiaException("Error", "Search request timed out.  Please try again later.", null);
            ErrorService.log(context, e, rest);
            throw e;
        }
    }

    @Override
    public final boolean requestNeedsUpdate() {
        return (getData() == null);
    }

    public final void setData(final FACET val) {
        this.data = val;
    }

    public void setExtendedPollingTimeout() {
        // 15 * 60 * 1000 = 900000 ms.
        this.pollingTimeout = 15 * 60 * 1000;
    }

    final void setReportId(final Long val) {
        this.reportId = val;
    }

    void setReportPermaLink(String val) {
        this.reportPermaLink = val;
    }

    final void setRequestIsDirty(final boolean val) {
        this.isDirty = val;
    }

    protected abstract FACET createNewFacet(JSONObject obj);

    protected abstract FACET parseResults(JSONDataObject resp);

    public enum FACET_TYPES {
        criminal_search_details,
        criminal_search_likely,
        criminal_search_not_likely,
        criminal_search_possible,
        criminal_search_record,
        people_search_aliases,
        people_search_overview,
        people_search_previous_addresses,
        people_search_relatives,
        phone_overview,
        property_record_search_details,
        property_record_search_neighbors,
        property_record_search_occupants,
        social_network_overview,
        social_networks,
        social_photos,
        social_web_scan
    }

    @SuppressWarnings("WeakerAccess")
    private static final class Fields {
        static final String DATA = "data";
        static final String FACET_TYPE = "facet_type";
        static final String REPORT_ID = "report_id";
        static final String REPORT_PERMA_LINK = "report_permalink";
        static final String _ID = "_ID";
    }

    private static final class ReportConverter<FACET extends JSONDataStrictObject> extends ApiContentProviderConverter<ApiRequestReportFacet<FACET>> {
        ReportConverter(Context context) {
            super(context, ApiContentProvider.TABLE_REPORT_FACETS);
        }

        @Override
        public void delete(ApiRequestReportFacet<FACET> obj) {
            // The row is matched on its id once saved, else on report id and facet type, the same
            // pair as the unique key.
            HashMap<String, Object> args = new HashMap<>();
            args.put(Fields.REPORT_ID, obj.getReportId());
            args.put(Fields.FACET_TYPE, obj.getReportFacetType());

            // The inherited helper gets the request id, possibly null, together with the key pair.
            delete(obj.getRequestId(), args);
            obj.setRequestId(null);
            obj.setRequestIsDirty(true);
        }

        @Override
        public ApiRequestReportFacet<FACET> find(ApiRequestReportFacet<FACET> obj) {
            ApiRequestReportFacet<FACET> ret = null;

            // Same key pair as delete, used alongside the request id.
            HashMap<String, Object> args = new HashMap<>();
            args.put(Fields.REPORT_ID, obj.getReportId());
            args.put(Fields.FACET_TYPE, obj.getReportFacetType());

            Cursor c = query(obj.getRequestId(), args);

            while (c.moveToNext() && ret == null) {
                try {
                    // Columns are read by name here, so the projection order in create() does not
                    // matter for this table.
                    int i = c.getColumnIndex(Fields._ID);
                    Long request_id = c.getLong(i);

                    i = c.getColumnIndex(Fields.FACET_TYPE);
                    FACET_TYPES report_type = FACET_TYPES.valueOf(c.getString(i));

                    i = c.getColumnIndex(Fields.REPORT_ID);
                    Long report_id = c.getLong(i);

                    i = c.getColumnIndex(Fields.REPORT_PERMA_LINK);
                    String report_permalink = c.getString(i);

                    i = c.getColumnIndex(Fields.DATA);
                    // A NULL data column passes null to createNewFacet.
                    JSONObject data = c.isNull(i) ? null : new JSONObject(c.getString(i));

                    // The placeholder only answers getReportFacetType; its other methods throw, so
                    // it serves as a carrier for databaseLoad. A stored null permalink makes its
                    // constructor throw, and the row is skipped.
                    ret = new ApiRequestReportFacet<FACET>(report_id, report_permalink) {
                        @Override
                        protected FACET createNewFacet(JSONObject obj_) {
                            throw new NotImplementedException();
                        }

                        @Override
                        protected FACET_TYPES getReportFacetType() {
                            return report_type;
                        }

                        @Override
                        protected FACET parseResults(JSONDataObject resp) {
                            throw new NotImplementedException();
                        }

                        @Override
                        protected String requestResponseTimeTitle() {
                            throw new NotImplementedException();
                        }

                        @Override
                        public String requestTitle() {
                            throw new NotImplementedException();
                        }
                    };
                    ret.setRequestId(request_id);
                    ret.setReportId(report_id);
                    // Uses the lookup object's createNewFacet because the placeholder's own
                    // version throws.
                    ret.data = obj.createNewFacet(data);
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
        public ApiRequestReportFacet<FACET> load() {
            throw new UnsupportedOperationException("Not Implemented");
        }

        @Override
        public void save(ApiRequestReportFacet<FACET> obj) {
            ContentValues values;

            // Both were set by the constructor but can be changed later through the
            // package-private setters.
            if (obj.reportPermaLink == null)
                throw new IllegalArgumentException("Invalid Report PermaLink");
            if (obj.reportId == null)
                throw new IllegalArgumentException("Invalid Report Id");

            values = new ContentValues();
            // A null facet is stored as SQL NULL, which find turns back into a null JSONObject.
            values.put(Fields.DATA, obj.data == null ? null : obj.data.toString());
            // Report id, permalink and facet type are written only on insert; updates change only
            // the data column.
            if (obj.getRequestId() == null) {
                values.put(Fields.REPORT_ID, obj.getReportId());
                values.put(Fields.REPORT_PERMA_LINK, obj.reportPermaLink);
                values.put(Fields.FACET_TYPE, obj.getReportFacetType().toString());
                obj.setRequestId(ContentUris.parseId(resolver.insert(uriTable, values)));
            }
            else {
                resolver.update(uriTable, values, Fields._ID + " = ?", new String[]{obj.getRequestId().toString()});
            }
            obj.setRequestIsDirty(false);
        }
    }
}
