/*
 * Wraps one org.json JSONObject and offers typed, null-tolerant getters and setters keyed by
 * column name, plus helpers that turn JSON arrays into lists of subclass instances built through
 * an ItemCreator. Each typed getter checks isJSONNullItem first, so a missing backing object, a
 * missing key and a JSON null all read back as Java null. The setters pass through setJSONValue,
 * which creates the backing object on first write and stores JSONObject.NULL for null values.
 * Subclasses override that one method to change how nulls are kept.
 */
package com.elmetia.lib.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDataObject {
    /**
     * Placeholder strings treated as no value: null, empty, a lone comma, and "null" in its
     * literal, lower and upper case forms. The hash copy serves lookups during filtering.
     */
    private static final ArrayList<String> REMOVE_ARRAYLIST_STRINGS;
    private static final HashSet<String> REMOVE_ARRAYLIST_STRINGS_HASH;
    private static final ArrayList<Object> REMOVE_ARRAYLIST_JSONOBJECTS;

    static {
        REMOVE_ARRAYLIST_STRINGS = new ArrayList<String>();
        REMOVE_ARRAYLIST_STRINGS.add(null);
        REMOVE_ARRAYLIST_STRINGS.add("");
        REMOVE_ARRAYLIST_STRINGS.add(",");
        REMOVE_ARRAYLIST_STRINGS.add(JSONObject.NULL.toString());
        REMOVE_ARRAYLIST_STRINGS.add(JSONObject.NULL.toString().toLowerCase());
        REMOVE_ARRAYLIST_STRINGS.add(JSONObject.NULL.toString().toUpperCase());
        REMOVE_ARRAYLIST_STRINGS_HASH = new HashSet<String>(REMOVE_ARRAYLIST_STRINGS);
        REMOVE_ARRAYLIST_JSONOBJECTS = new ArrayList<Object>();
        REMOVE_ARRAYLIST_JSONOBJECTS.add(null);
        REMOVE_ARRAYLIST_JSONOBJECTS.add(JSONObject.NULL);
    }

    /**
     * Backing object. setJSON turns JSONObject.NULL into plain null, so only Java null marks the
     * empty state.
     */
    private JSONObject data;

    public JSONDataObject() {
        super();
    }

    public JSONDataObject(JSONObject pData) {
        super();
        setJSON(pData);
    }

    public JSONObject getJSON() {
        return data;
    }

    /**
     * Reads the nested object written by setJSONBitmap. Yields null when the column, its file_name
     * or the file is absent.
     */
    public final Bitmap getJSONBitmap(String theColumn) {
        return (new JSONDataBitmap(getJSONObject(theColumn))).getBitmapFromFile();
    }

    public Boolean getJSONBoolean(String theColumn) {
        // A present value that is neither a boolean nor the text true or false reads as false, not
        // null.
        return (isJSONNullItem(theColumn) ? null : data.optBoolean(theColumn, false));
    }

    public JSONDataObject getJSONDataObject(String theColumn) {
        final JSONObject lData = getJSONObject(theColumn);
        return (lData == null ? null : new JSONDataObject(lData));
    }

    public Date getJSONDate(String theColumn) {
        final Long lValue = getJSONLong(theColumn);
        return (lValue == null ? null : new Date(lValue));
    }

    /**
     * Accepts either a nested object with 1-based year, month and day, or an eight-character
     * yyyyMMdd string. For example, {"year":1985,"month":3,"day":7} and "19850307" both give 7
     * March 1985.
     */
    public Date getJSONDateObject(String theColumn) {
        final JSONDataObject lCellData;
        // A non-object column wraps null, which counts as empty, so control drops to the string
        // form. An exception inside this branch also falls through to it.
        if (!(lCellData = new JSONDataObject(getJSONObject(theColumn))).isJSONEmpty()) try {
            final Integer year = lCellData.getJSONInt("year");
            final Integer month = lCellData.getJSONInt("month");
            final Integer day = lCellData.getJSONInt("day");
            // Months are 1-based in the data, GregorianCalendar expects 0-based months
            if (year != null && month != null && day != null) return (year > 0 && month > 0 && day > 0 ? new GregorianCalendar(
                    year, month - 1, day).getTime() : null);
            // A non-empty object lacking any of the three parts gives null without trying the
            // string form.
            return null;
        } catch (final Exception e) {
        }
        final String lDOB;
        if ((lDOB = getJSONString(theColumn)) != null)
            if (lDOB.trim().length() == 8) try {
                // Parts are clamped rather than rejected, so "18990015" becomes year 1900, month 1
                // and day 15. Non-digits throw and end in null. A month such as 13 rolls into the
                // next year, since GregorianCalendar is lenient by default.
                final int year = Math.max(1900, Integer.valueOf(lDOB.trim().substring(0, 4))), //
                        month = Math.max(1, Integer.valueOf(lDOB.trim().substring(4, 6))), //
                        day = Math.max(1, Integer.valueOf(lDOB.trim().substring(6, 8)));
                return (year > 0 && month > 0 && day > 0 ? new GregorianCalendar(year, month - 1, day)
                        .getTime() : null);
            } catch (final Exception e) { /* Do nothing. */ }
        return null;
    }

    public Double getJSONDouble(String theColumn) {
        if (isJSONNullItem(theColumn)) return null;
        // Double.MIN_VALUE serves as the missing-value sentinel, so non-numeric text reads as
        // null, as does a stored value equal to the sentinel.
        final double lValue = data.optDouble(theColumn, Double.MIN_VALUE);
        return (lValue == Double.MIN_VALUE ? null : lValue);
    }

    public final Integer getJSONInt(String theColumn) {
        if (isJSONNullItem(theColumn)) return null;
        // Same sentinel scheme as the double and long getters. optInt truncates doubles and parses
        // numeric text, so both 2.9 and "2" give 2.
        final int lValue = data.optInt(theColumn, Integer.MIN_VALUE);
        return (lValue == Integer.MIN_VALUE ? null : lValue);
    }

    public final Long getJSONLong(String theColumn) {
        if (isJSONNullItem(theColumn)) return null;
        final long lValue = data.optLong(theColumn, Long.MIN_VALUE);
        return (lValue == Long.MIN_VALUE ? null : lValue);
    }

    public JSONObject getJSONObject(String theColumn) {
        return (isJSONNullItem(theColumn) ? null : data.optJSONObject(theColumn));
    }

    public JSONArray getJSONObjectArray(String theColumn) {
        return (isJSONNullItem(theColumn) ? null : data.optJSONArray(theColumn));
    }

    /**
     * Builds one ITEM per object element through pCreator and hands it the element itself, so
     * edits made through an item change the parent array. Non-object elements, JSON nulls
     * included, are skipped, so the list can be shorter than the array. A missing column gives
     * null; an empty array gives an empty list.
     */
    public <ITEM extends JSONDataObject> ArrayList<ITEM> getJSONObjectArray(String theColumn,
                                                                            ItemCreator<ITEM> pCreator) {
        final JSONArray lData;
        if ((lData = getJSONObjectArray(theColumn)) != null) {
            final ArrayList<ITEM> lItems = new ArrayList<ITEM>(lData.length());
            final int lSize = lData.length();
            for (int i = 0; i < lSize; i++) {
                final JSONObject lData0;
                if ((lData0 = lData.optJSONObject(i)) != null) {
                    ITEM lItem = pCreator.createNewItem();
                    lItem.setJSON(lData0);
                    lItems.add(lItem);
                }
            }
            lItems.removeAll(REMOVE_ARRAYLIST_JSONOBJECTS);
            return lItems;
        } else return null;
    }

    public final String getJSONString(String theColumn) {
        // optString converts numbers and booleans to text, so a stored 42 reads as "42".
        return (isJSONNullItem(theColumn) ? null : data.optString(theColumn, null));
    }

    public ArrayList<String> getJSONStringArray(String theColumn) {
        if (isJSONNullItem(theColumn)) return null;
        final JSONArray lData;
        if ((lData = data.optJSONArray(theColumn)) != null) {
            final ArrayList<String> lValues = new ArrayList<String>(lData.length());
            for (int i = 0, iSize = lData.length(); i < iSize; i++) {
                final String value;
                // optString renders a JSON null element as "null", which the placeholder set drops
                // along with blank and comma-only entries. Kept entries are trimmed, so [" a ",
                // null, ",", "b"] becomes [a, b].
                if ((value = lData.optString(i, "").trim()) != null && value.length() > 0
                        && !REMOVE_ARRAYLIST_STRINGS_HASH.contains(value))
                    lValues.add(value);
            }
            lValues.removeAll(REMOVE_ARRAYLIST_STRINGS);
            return lValues;
        } else return null;
    }

    public ArrayList<String> getJSONStringArrayCapitalizeFully(String theColumn) {
        final ArrayList<String> arrValue;
        if ((arrValue = getJSONStringArray(theColumn)) != null)
            for (int i = 0, iSize = arrValue.size(); i < iSize; i++)
                arrValue.set(i, WordUtils.capitalizeFully(arrValue.get(i)));
        else return null;
        return arrValue;
    }

    public final String getJSONStringCapitalizeFully(String theColumn) {
        final String strValue;
        return ((strValue = getJSONString(theColumn)) == null ? null : WordUtils
                .capitalizeFully(strValue));
    }

    /**
     * Missing columns and placeholder values are dropped before joining. Columns holding "x",
     * nothing and "y", joined with ", ", give "x, y"; if every value is dropped, the result is an
     * empty string.
     */
    public String getJSONStringConcatinated(String pSeperator, String[] pColumns) {
        final ArrayList<String> lItems = new ArrayList<String>(pColumns.length);
        for (final String column : pColumns) lItems.add(getJSONString(column));
        lItems.removeAll(REMOVE_ARRAYLIST_STRINGS);
        return StringUtils.join(lItems, pSeperator);
    }

    public final boolean isJSONEmpty() {
        return (isJSONNull() || data.length() <= 0);
    }

    /**
     * JSONObject.NULL.equals also matches plain null, so a wrapper with no backing object counts
     * as null here and in both callers below.
     */
    private final boolean isJSONNull() {
        return JSONObject.NULL.equals(data);
    }

    public final boolean isJSONNullItem(String theColumn) {
        return (isJSONNull() || data.isNull(theColumn));
    }

    public void setJSON(JSONObject pData) {
        data = (pData == null || JSONObject.NULL.equals(pData) ? null : pData);
    }

    /**
     * The nested object keeps web_url even when saving fails; file_name is then simply absent.
     */
    public final void setJSONBitmap(Context pContext, String theColumn, String theWebUrl) {
        final JSONDataBitmap lObject = new JSONDataBitmap();
        lObject.setWebUrl(theWebUrl);
        lObject.saveBitmap(pContext);
        setJSONValue(theColumn, lObject.getJSON());
    }

    public void setJSONBoolean(String theColumn, Boolean value) {
        setJSONValue(theColumn, value);
    }

    protected void setJSONDate(String theColumn, Date thedate) {
        setJSONLong(theColumn, (thedate == null ? null : thedate.getTime()));
    }

    public void setJSONDouble(String theColumn, Double value) {
        setJSONValue(theColumn, value);
    }

    public final void setJSONInt(String theColumn, Integer value) {
        setJSONValue(theColumn, value);
    }

    public void setJSONLong(String theColumn, Long value) {
        setJSONValue(theColumn, value);
    }

    public void setJSONObject(String theColumn, JSONDataObject value) {
        setJSONObject(theColumn, (value == null ? null : value.getJSON()));
    }

    public void setJSONObject(String theColumn, JSONObject value) {
        setJSONValue(theColumn, value);
    }

    public <ITEM extends JSONDataObject> void setJSONObjectArray(String theColumn,
                                                                 ArrayList<ITEM> pItems) {
        JSONArray lItems = null;
        if (pItems != null) {
            final ArrayList<JSONObject> lObjects = new ArrayList<JSONObject>(pItems.size());
            for (ITEM object : pItems)
                if (object != null)
                    if (((JSONDataObject) object).data != null
                            && !JSONObject.NULL.equals(((JSONDataObject) object).data)) lObjects
                            .add(((JSONDataObject) object).data);
            lItems = new JSONArray(lObjects);
        }
        setJSONValue(theColumn, lItems);
    }

    public void setJSONObjectArray(String theColumn, JSONArray value) {
        setJSONValue(theColumn, value);
    }

    public final void setJSONString(String theColumn, String value) {
        // Empty text and "null" in any letter case are stored as JSONObject.NULL, the same as a
        // null argument, so they read back as null.
        setJSONValue(
                theColumn,
                (value != null && !TextUtils.isEmpty(value) && !JSONObject.NULL.equals(value)
                        && !JSONObject.NULL.toString().equalsIgnoreCase(value) ? value
                        : JSONObject.NULL));
    }

    public void setJSONStringArray(String theColumn, ArrayList<String> pItems) {
        JSONArray lItems = null;
        if (pItems != null) {
            final ArrayList<String> lValues = new ArrayList<String>();
            for (final String item : pItems)
                if (!REMOVE_ARRAYLIST_STRINGS_HASH.contains(item)) lValues.add(item);
            lItems = new JSONArray(lValues);
        }
        setJSONValue(theColumn, lItems);
    }

    /** INTERNAL */
    <T> void setJSONValue(String theColumn, T value) {
        // The first write creates the backing object, so setters work on a wrapper built without
        // data.
        if (isJSONNull()) setJSON(new JSONObject());
        try {
            // put throws for a non-finite double. That error is printed, and the column keeps its
            // previous value.
            if (value == null) data.put(theColumn, JSONObject.NULL);
            else data.put(theColumn, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // With no backing object this returns a null reference, not the text "null".
        return (data == null ? null : data.toString());
    }

    /**
     * getJSONObjectArray calls setJSON on each returned item, so a shared instance would leave
     * every entry holding the last element.
     */
    public interface ItemCreator<ITEM> {
        /**
         * Creates a new item of the specified class.
         *
         * @return The new item.
         */
        ITEM createNewItem();
    }
}
