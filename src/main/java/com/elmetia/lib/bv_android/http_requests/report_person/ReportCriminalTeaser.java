package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.Date;

import org.apache.commons.lang.WordUtils;

/**
 * ReportCriminalTeaser.java: A data container used to represent a criminal's teaser information for a criminal search.
 */

public final class ReportCriminalTeaser extends JSONDataStrictObject {

    /**
     * Public entry point that builds a teaser from a search result record, and a null record gives
     * null. The name is first and last name joined, then recased by setName.
     */
    public static ReportCriminalTeaser parse(JSONDataObject jsonDataObject) {

        ReportCriminalTeaser criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalTeaser();

            criminal.setName(jsonDataObject.getJSONStringConcatinated(" ", new String[]{"first_name", "last_name"}));
            criminal.setDateOfBirth(jsonDataObject.getJSONDateObject("date_of_birth"));
            criminal.setState(jsonDataObject.getJSONString("state"));
            // Age is read as an Integer here, while the person group reads it as a Long.
            criminal.setAge(jsonDataObject.getJSONInt("age"));
        }

        return criminal;
    }

    /**
     * Package-private, so code outside this package gets instances only through parse.
     */
    ReportCriminalTeaser() { }

    /**
     * Get the teaser's age.
     * <p>
     * @return The teaser's age.
     */
    public Integer getAge() {
        return getJSONInt(DATA.age.toString());
    }

    /**
     * Get the teaser's date of birth.
     * <p>
     * @return The teaser's date of birth.
     */
    public Date getDateOfBirth() {
        // The date is kept as epoch milliseconds in a long and rebuilt as a new Date on every
        // read.
        Long time = getJSONLong(DATA.dateOfBirth.toString());
        return (time == null) ? null : new Date(time);
    }

    /**
     * Get the teaser's name.
     * <p>
     * @return The teaser's name.
     */
    public String getName() {
        return getJSONString(DATA.name.toString());
    }

    /**
     * Get the teaser's state.
     * <p>
     * @return The teaser's state.
     */
    public String getState() {
        return getJSONString(DATA.state.toString());
    }

    /**
     * Set the teaser's age.
     * <p>
     * @param age The teaser's age.
     */
    void setAge(Integer age) {
        setJSONInt(DATA.age.toString(), age);
    }

    /**
     * Set the teaser's date of birth.
     * <p>
     * @param dateOfBirth The teaser's date of birth.
     */
    void setDateOfBirth(Date dateOfBirth) {
        // Stores getTime(), the milliseconds since 1970 UTC. A null date stores null and reads
        // back as null.
        setJSONLong(DATA.dateOfBirth.toString(), (dateOfBirth == null) ? null : dateOfBirth.getTime());
    }

    /**
     * Set the result's name.
     * <p>
     * @param name The result's name.
     */
    void setName(String name) {
        name = WordUtils.capitalizeFully(name);
        setJSONString(DATA.name.toString(), name);
    }

    /**
     * Set the result's state.
     * <p>
     * @param state The result's state.
     */
    void setState(String state) {
        setJSONString(DATA.state.toString(), state);
    }

    private enum DATA {
        age,
        dateOfBirth,
        name,
        state
    }
}
