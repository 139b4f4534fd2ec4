/*
 * Presents a person summary taken from a strict JSON object. The object holds a nested person
 * object, a nested location object and a birth date stored as a long. The getters wrap the nested
 * objects with InfoPerson.create and InfoLocation.create. The birth date is converted between Date
 * and its millisecond value in both directions.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.Date;

public final class ReportPersonOverview extends JSONDataStrictObject {


    //Inventory
    //-------------------------------------------------------------------------------------

    public InfoPerson getReportPersonOverviewInfo() {
        // The raw nested JSON object is handed to InfoPerson.create, so a missing key is dealt
        // with by that factory.
        return InfoPerson.create(getJSONObject(DATA.person.toString()));
    }

    public InfoLocation getReportPersonOverviewLocation() {
        return InfoLocation.create(getJSONObject(DATA.location.toString()));
    }

    public Date getReportPersonOverviewPersonBirthDate() {
        // The stored value is a millisecond timestamp, the same unit as Date.getTime. For example,
        // 0 becomes the epoch start. A missing key gives null instead of a Date.
        Long timestamp = getJSONLong(DATA.personBirthDay.toString());
        return (timestamp == null ? null : new Date(timestamp.longValue()));
    }


    /**
     * Package-private, like the location setter, while the birth-date setter below is public.
     */
    void setReportPersonOverviewInfo(final InfoPerson values) {
        setJSONObject(DATA.person.toString(), values);
    }

    void setReportPersonOverviewLocation(final InfoLocation values) {
        setJSONObject(DATA.location.toString(), values);
    }

    public void setReportPersonOverviewPersonBirthDate(final Date date) {
        // A null date is passed through as a null Long rather than being converted.
        setJSONLong(DATA.personBirthDay.toString(), (date == null ? null : Long.valueOf(date.getTime())));
    }


    /**
     * Constant names double as the JSON keys read and written above.
     */
    private enum DATA {
        location,
        person,
        personBirthDay
    }
}
