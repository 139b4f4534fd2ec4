/*
 * Builds a WHERE clause joined with AND, its positional arguments and an optional ORDER BY, for
 * content resolver queries and deletes.
 */
package com.elmetia.lib.bv_android.http_requests;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public final class ApiSQLUtils {
    private final ArrayList<String> args = new ArrayList<>();
    private final ArrayList<String> sort = new ArrayList<>();
    private final ArrayList<String> where = new ArrayList<>();

    public void add(String key, Object obj) {
        if (key == null)
            throw new IllegalArgumentException("Null SQL Key");
        // A null or JSONObject.NULL adds "IS NULL" with no argument, keeping placeholders and args
        // aligned: add("a",5) then add("b",null) gives "a = ? AND b IS NULL" with ["5"].
        if (obj == null || JSONObject.NULL.equals(obj)) {
            where.add(key + " IS NULL");
        }
        else {
            where.add(key + " = ?");
            args.add(obj.toString());
        }
    }

    @SuppressWarnings("unused")
    public void addNotNull(String key) {
        where.add(key + " IS NOT NULL");
    }

    public String getSqlSort() {
        return sort.isEmpty() ? null : StringUtils.join(sort, ", ");
    }

    public String getSqlWhere() {
        // With no conditions this is an empty string.
        return StringUtils.join(where, " AND ");
    }

    public String[] getSqlWhereArgs() {
        return args.toArray(new String[0]);
    }

    public void sortAscending(String key) {
        sort.add(key + " ASC");
    }

    public void sortDescending(String key) {
        sort.add(key + " DESC");
    }
}
