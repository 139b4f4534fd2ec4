/*
 * Holds one alias name (first, middle, last and suffix) as a strict JSON object. The static parse
 * method copies the incoming name keys into this object's own keys. The public getter joins the
 * parts into one display string.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

public final class ReportPersonAlias extends JSONDataStrictObject {
    /**
     * Returns null in three cases: the input is null, the input is empty, or the copied object is
     * still empty after all four keys are read. Otherwise it returns the filled alias.
     */
    static ReportPersonAlias parse(final JSONDataObject json) {
        ReportPersonAlias reportPersonAliases = null;
        if (json != null && !json.isJSONEmpty()) {
            ReportPersonAlias value = new ReportPersonAlias();
            {
                // Incoming keys (firstName, middleName, lastName, suffix) differ from the stored
                // keys (first, middle, last, suffix), so data read from the server has to pass
                // through here to be found by the getters below.
                value.setReportPersonAliasesFirst(json.getJSONString("firstName"));
                value.setReportPersonAliasesMiddle(json.getJSONString("middleName"));
                value.setReportPersonAliasesLast(json.getJSONString("lastName"));
                value.setReportPersonAliasesSuffix(json.getJSONString("suffix"));
            }
            // This drops an input that has content but none of the four name keys, rather than
            // returning an alias with no name parts.
            if (!value.isJSONEmpty()) {
                reportPersonAliases = value;
            }
        }
        return reportPersonAliases;
    }

    /**
     * Package-private so that the factory method and ReportPersonAliasConverter can create
     * instances.
     */
    ReportPersonAlias() {
        super();
    }

    //Inventory
    //-------------------------------------------------------------------------------------

    private static  String[] names= new String[] {
        DATA.first.toString(), DATA.middle.toString(), DATA.last.toString()};
    /**
     * Joins the values under the keys in names with a single space, in the order first, middle,
     * last; the suffix is never part of the result.
     */
    public String getReportPersonAliases() {
        return getJSONStringConcatinated(" ", names);
    }

    String getReportPersonAliasesFirst() {
        return getJSONString(DATA.first.toString());
    }
    String getReportPersonAliasesLast() {
        return getJSONString(DATA.last.toString());
    }
    String getReportPersonAliasesMiddle() {
        return getJSONString(DATA.middle.toString());
    }
    String getReportPersonAliasesSuffix() {
        return getJSONString(DATA.suffix.toString());
    }

    void setReportPersonAliasesFirst(final String value) {
        setJSONString(DATA.first.toString(), value);
    }
    void setReportPersonAliasesLast(final String value) {
        setJSONString(DATA.last.toString(), value);
    }
    void setReportPersonAliasesMiddle(final String value) {
        setJSONString(DATA.middle.toString(), value);
    }
    void setReportPersonAliasesSuffix(final String value) {
        setJSONString(DATA.suffix.toString(), value);
    }

    /**
     * Each constant's name is its JSON key, because enum toString returns the name; renaming a
     * constant changes the stored key.
     */
    private enum DATA {
        first,
        last,
        middle,
        suffix
    }
}
