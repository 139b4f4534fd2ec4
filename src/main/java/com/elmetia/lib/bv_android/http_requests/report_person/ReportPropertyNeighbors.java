/*
 * Pairs a neighbor's person with a location, both stored as nested JSON objects. The getters wrap
 * these with InfoPerson.create and InfoLocation.create, and the package-private setters write them
 * back under the same keys.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataStrictObject;

public final class ReportPropertyNeighbors extends JSONDataStrictObject {
    //Inventory
    //-------------------------------------------------------------------------------------
    public InfoLocation getReportPropertyNeighborsLocation() {
        // The nested object is passed straight to the factory, so an absent key is dealt with by
        // InfoLocation.create.
        return InfoLocation.create(getJSONObject(DATA.location.toString()));
    }
    public InfoPerson getReportPropertyNeighborsPerson() {
        return InfoPerson.create(getJSONObject(DATA.person.toString()));
    }

    /**
     * Package-private, so only code in this package fills in neighbor entries.
     */
    void setReportPropertyNeighborsLocation(final InfoLocation value) {
        setJSONObject(DATA.location.toString(), value);
    }
    void setReportPropertyNeighborsPerson(final InfoPerson value) {
        setJSONObject(DATA.person.toString(), value);
    }

    //JSON fields for this entry
    private enum DATA {
        location,
        person
    }
}
