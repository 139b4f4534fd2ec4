/*
 * Describes one SQLite table by its name, column definitions and projection, and derives from them
 * the CREATE TABLE statement, a content URI and a MIME type string. A database helper calls
 * onCreate to build the table and onUpgrade to drop it. Content provider code reads SQL_TABLE to
 * target queries and calls getUriContent to build row URIs. The URI and type are computed on the
 * first request and then cached in the instance.
 */
package com.elmetia.lib.local_services;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.elmetia.lib.resources.AndroidDeviceInfo;

public final class SQLTableColumns
        implements BaseColumns {

    /**
     * Set on the first getUriContent call; later calls return this value even if they pass a
     * different context or provider class.
     */
    private Uri URI_CONTENT;
    private String URI_TYPE;

    private final String[] SQL_CREATE_COLS;
    public final String SQL_TABLE;
    public final String[] SQL_PROJECTION;

    /**
     * The authority is the getAppPackage value, a dot, and the provider's simple class name; for
     * example "a.b" and class MyProvider give "a.b.MyProvider".
     */
    static public String getUriAuthority(Context context, Class<? extends ContentProvider> content_provider) {
        return new StringBuilder()
                .append(AndroidDeviceInfo.getInstance(context).getAppPackage())
                .append(".")
                .append(content_provider.getSimpleName())
                .toString();
    }

    public SQLTableColumns(String table, String[] create, String[] query) {
        URI_TYPE = null;
        SQL_TABLE = table;
        SQL_CREATE_COLS = create;
        SQL_PROJECTION = query;
    }

    /**
     * Column definitions are joined with bare commas; for example table "t" with {"_id INTEGER
     * PRIMARY KEY", "name TEXT"} gives "CREATE TABLE t (_id INTEGER PRIMARY KEY,name TEXT)".
     */
    private String create() {
        return "CREATE TABLE "
                + SQL_TABLE
                + " ("
                + TextUtils.join(",", SQL_CREATE_COLS)
                + ")";
    }

    public Uri getUriContent(Context context, Class<? extends ContentProvider> content_provider) {
        if (URI_CONTENT == null) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("content");
            builder.authority(getUriAuthority(context, content_provider));
            builder.appendPath(SQL_TABLE);
            URI_CONTENT = builder.build();
        }
        return URI_CONTENT;
    }

    /**
     * Built from the context's package name, not the getAppPackage value used for the authority,
     * and cached after the first call.
     */
    public String getUriType(Context context) {
        if (URI_TYPE == null) {
            URI_TYPE = "vnd.android.cursor.dir/vnd." + context.getPackageName() + "." + SQL_TABLE;
        }
        return URI_TYPE;
    }

    public void onCreate(SQLiteDatabase db) {
        String sql = create();
        db.execSQL(sql);
    }

    /**
     * Both version numbers are ignored and the table is only dropped, so a caller must call
     * onCreate afterwards to rebuild it, as the matcher's helper does.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SQL_TABLE);
    }

    public interface ITableColumnsFactory {

        /**
         * Get the numeric index for the next table.
         *
         * @return An integer
         */
        public int getNextTableIndex();
    }
}
