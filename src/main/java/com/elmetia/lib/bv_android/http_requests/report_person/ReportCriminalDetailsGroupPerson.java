package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.WordUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Person group: the title shows the name and state, and one row shows the DOB and age.
 */
public final class ReportCriminalDetailsGroupPerson extends JSONDataStrictObject implements ReportCriminalDetailsGroup {

    /**
     * Builds from a raw record, and a null record gives null. The name is first and last name
     * joined by a space, then recased by setPersonName.
     */
    static ReportCriminalDetailsGroupPerson parse(JSONDataObject jsonDataObject) {

        ReportCriminalDetailsGroupPerson criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalDetailsGroupPerson();

            criminal.setPersonDateOfBirth(jsonDataObject.getJSONDateObject("date_of_birth"));
            criminal.setPersonName(jsonDataObject.getJSONStringConcatinated(" ", new String[]{"first_name", "last_name"}));
            criminal.setPersonAge(jsonDataObject.getJSONLong("age"));
            criminal.setPersonState(jsonDataObject.getJSONString("state"));
        }

        return criminal;
    }

    @Override
    public ArrayList<BasicNameValuePair> getDetailsGroupItems() {

        // Always returns exactly one row, with the DOB text as the pair's name and the age text as
        // its value. Either side is an empty string when its field is missing, so both sides may
        // be empty.
        ArrayList<BasicNameValuePair> detailsGroup = new ArrayList<BasicNameValuePair>();

        Date dob = getPersonDateOfBirth();
        Long age = getPersonAge();

        String dobStr = "";
        String ageStr = "";

        if(dob != null) {
            dobStr = "DOB: " + ReportCriminal.DATE_FORMAT.format(dob);
        }

        if(age != null) {
            // A Long concatenates as its decimal digits, e.g. 42 gives "Age: 42".
            ageStr = "Age: " + age;
        }

        detailsGroup.add(new BasicNameValuePair(dobStr, ageStr));

        return detailsGroup;
    }

    @Override
    public String getDetailsGroupTitle() {

        StringBuilder builder = new StringBuilder();

        builder.append(getPersonName());

        String state = getPersonState();

        // The state suffix is added only when present, e.g. "John Smith (NY)". Otherwise the title
        // is the name alone.
        if(state != null) {
            builder.append(" (");
            builder.append(state);
            builder.append(")");
        }

        return builder.toString();
    }

    /**
     * Get the person's age.
     * <p>
     * @return The person's age.
     */
    Long getPersonAge() {
        return getJSONLong(DATA.personAge.toString());
    }

    /**
     * Get the person's date of birth.
     * <p>
     * @return The person's date of birth.
     */
    Date getPersonDateOfBirth() {
        return getJSONDate(DATA.personDateOfBirth.toString());
    }

    /**
     * Get the person's name.
     * <p>
     * @return The person's name.
     */
    String getPersonName() {
        return getJSONString(DATA.personName.toString());
    }

    /**
     * Get the person's state.
     * <p>
     * @return The person's state.
     */
    String getPersonState() {
        return getJSONString(DATA.personState.toString());
    }

    /**
     * Sets the person's age.
     * <p>
     * @param age The person's age.
     */
    void setPersonAge(Long age) {
        setJSONLong(DATA.personAge.toString(), age);
    }

    /**
     * Sets the person's date of birth.
     * <p>
     * @param date The person's date of birth.
     */
    void setPersonDateOfBirth(Date date) {
        setJSONDate(DATA.personDateOfBirth.toString(), date);
    }

    /**
     * Set the person's name.
     * <p>
     * @param name The person's name.
     */
    void setPersonName(String name) {
        // capitalizeFully lowercases each space-separated word and then capitalizes its first
        // letter, e.g. "JOHN SMITH" becomes "John Smith". Null stays null.
        name = WordUtils.capitalizeFully(name);
        setJSONString(DATA.personName.toString(), name);
    }

    /**
     * Set the person's state.
     * <p>
     * @param state The person's state.
     */
    void setPersonState(String state) {
        setJSONString(DATA.personState.toString(), state);
    }

    private enum DATA {
        personAge,
        personDateOfBirth,
        personName,
        personState
    }
}
