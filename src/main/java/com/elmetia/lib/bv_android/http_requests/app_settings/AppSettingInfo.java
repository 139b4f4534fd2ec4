/*
 * Base for a settings record kept as one named row of a name/value SQL table, with the row name
 * supplied by each subclass through getSqlName. Load, save and delete are final and delegate to
 * AppSettingInfoConverter. The class itself holds only the row id and a dirty flag alongside the
 * inherited JSON.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This is a very small object, forming a JSON database of named settings rows.
 * <br/>
 * A good example of a thing which it could hold is a TermsOfService.
 */
abstract public class AppSettingInfo extends JSONDataStrictObject implements ApiSQL {
    /**
     * Each constant names one row, and UNIQUE(name) in the table allows at most one row per name.
     */
    enum ROW_NAMES {
        tos,
        user,
    }

    /**
     * Builds the table description: create holds the column and constraint definitions, and
     * projection lists the columns read back, in _ID, name, value order.
     */
    static public SQLTableColumns create() {
        ArrayList<String> create = new ArrayList<>();
        ArrayList<String> projection = new ArrayList<>();

        create.add("_ID INTEGER PRIMARY KEY AUTOINCREMENT");
        create.add("name VARCHAR(255) NOT NULL");
        create.add("value TEXT");
        create.add("UNIQUE(name)");

        projection.add("_ID");
        projection.add("name");
        projection.add("value");

        return new SQLTableColumns("bv_app_settings", create.toArray(new String[0]), projection.toArray(new String[0]));
    }

    /**
     * Stays null until set, for example when a load copies the id of the stored record.
     */
    private Long _id = null;
    protected boolean isDirty = false;

    public AppSettingInfo() {
        super();

    }
    public AppSettingInfo(JSONObject json) {
        super(json);
    }

    @Override
    public final void databaseDelete(Context context) {
        new AppSettingInfoConverter(context, this).delete(this);
        // The dirty flag is raised after the delete call returns; the JSON and id held in memory
        // are left as they were.
        setRequestIsDirty(true);
    }

    @Override
    public final boolean databaseLoad(Context context) {
        // The converter's load returns a separate object. On success its JSON, id and dirty flag
        // replace this object's; a null result leaves this object untouched and returns false.
        AppSettingInfoConverter converter = new AppSettingInfoConverter(context, this);
        AppSettingInfo value = converter.load();
        boolean retValue;

        if (value == null) {
            retValue = false;
        } else {
            setJSON(value.getJSON());
            setRequestId(value.getRequestId());
            setRequestIsDirty(value.getRequestIsDirty());
            retValue = true;
        }
        return retValue;
    }

    @Override
    public final void databaseSave(Context context) {
        // This method itself changes neither the id nor the dirty flag; any change to them comes
        // from the converter.
        new AppSettingInfoConverter(context, this).save(this);
    }

    /**
     * Associated Request ID
     */
    @Override
    public final Long getRequestId() {
        return _id;
    }

    @Override
    public final boolean getRequestIsDirty() {
        return isDirty;
    }

    /**
     * Associated Request ID (may be null)
     */
    @Override
    public final void setRequestId(Long id) {
        _id = id;
    }

    protected final void setRequestIsDirty(boolean value) {
        isDirty = value;
    }

    // To uniquely identify the JSON thingy in database, string ID needed for SQL
    abstract ROW_NAMES getSqlName();
}
