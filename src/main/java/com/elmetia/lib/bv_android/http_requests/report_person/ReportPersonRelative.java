/*
 * Describes one relative: a nested person object wrapped through InfoPerson.create, plus a list of
 * known addresses kept as plain strings. Both come from, and are written back to, this strict JSON
 * object.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public final class ReportPersonRelative extends JSONDataStrictObject {

    //Inventory
    //-------------------------------------------------------------------------------------

    public InfoPerson getRelativeInfo() {
        return InfoPerson.create(getJSONObject(DATA.personInfo.toString()));
    }
    /**
     * Addresses come back as raw strings, not InfoLocation objects.
     */
    public ArrayList<String> getReportPersonRelativesKnownAddresses() {
        return getJSONStringArray(DATA.knownAddresses.toString());
    }

    void setRelativeInfo(final InfoPerson value) {
        setJSONObject(DATA.personInfo.toString(), value);
    }
    void setReportPersonRelativesKnownAddresses(final ArrayList<String> values) {
        setJSONStringArray(DATA.knownAddresses.toString(), values);
    }

    /**
     * The enum names are used directly as the JSON key strings.
     */
    private enum DATA {
        knownAddresses,
        personInfo
    }
}
