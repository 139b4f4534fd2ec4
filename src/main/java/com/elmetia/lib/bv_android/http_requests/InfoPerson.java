/*
 * Holds facts about one person (id, name parts, display name, phone, age, date of birth and teaser
 * lists) in a JSON-backed record keyed by the private DATA enum names. Records are built in one of
 * three ways: by wrapping a JSONObject, by passing each fact to create, or by parse. parse maps a
 * response's field names onto the stored keys, requires a person id and fills in a missing age
 * from the date of birth. getPersonName prefers the stored display name and otherwise joins the
 * stored name parts, fully capitalized in both cases.
 */
package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.WordUtils;
import org.joda.time.DateTime;
import org.joda.time.Years;
import org.json.JSONObject;

/**
 * An InfoPerson is a tabulation of facts about a person.
 *
 * "creates" are for creating new stores for new data; make sure all the member properties are valid,
 * and that any computed items are included.
 *
 * "parse"es are basically the same as a create, but read the values from a JSON response.
 */
public class InfoPerson extends JSONDataStrictObject {
    // null or empty JSON objects yield no InfoPerson, so no empty people are kept around.
    static public InfoPerson create(JSONObject json) {
        InfoPerson value;

        if ((json == null) || (json.length() <= 0)) {
            value = null;
        } else {
            value = new InfoPerson();
            // The object becomes the backing store directly, so the getters find values only under
            // the DATA names (first, last, dateOfBirth and so on), not under the response names
            // that parse reads.
            value.setJSON(json);
        }
        return value;
    }

    /**
     * Create InfoPerson from the individual name parts and facts.
     */
    static public InfoPerson create(String personId,
                                    String nameFirst,
                                    String nameMiddle,
                                    String nameLast,
                                    String nameSuffix,
                                    String phoneNumber,
                                    Integer age,
                                    Date dob) {
        // Nothing is validated here; only parse rejects a missing person id.
        InfoPerson value = new InfoPerson();

        value.setPersonId(personId);
        value.setPersonNameFirst(nameFirst);
        value.setPersonNameMiddle(nameMiddle);
        value.setPersonNameLast(nameLast);
        value.setPersonNameSuffix(nameSuffix);
        value.setPersonPhoneNumber(phoneNumber);
        value.setPersonAge(age);
        value.setPersonDOB(dob);
        return value;
    }

    /**
     * Reads response keys such as first_name and date_of_birth and stores them under the DATA
     * names through create. This gives parsed and directly created records one layout. A present
     * object with no person_id throws IllegalArgumentException carrying the object's text.
     */
    static public InfoPerson parse(JSONDataObject json) {
        InfoPerson value;

        if ((json == null) || json.isJSONEmpty()) {
            value = null;
        } else {
            String personId = json.getJSONString("person_id");
            if (personId == null) {
                throw new IllegalArgumentException("Invalid Person ID in: " + json.toString());
            }

            // create takes no display name, so this value is set on the result after create
            // returns. It is capitalized here and again on read in getPersonName.
            String nameDisplay = json.getJSONStringCapitalizeFully("name");
            String nameFirst = json.getJSONString("first_name");
            String nameMiddle = json.getJSONString("middle_name");
            String nameLast = json.getJSONString("last_name");
            String nameSuffix = json.getJSONString("suffix_name");
            String phoneNumber = json.getJSONString("phone_number");
            Integer age = json.getJSONInt("age");
            Date dob = json.getJSONDateObject("date_of_birth");

            if ((dob != null) && (age == null)) {
                // if age is missing but DOB is good, compute age
                DateTime start = new DateTime(dob.getTime());
                DateTime end = new DateTime();
                // yearsBetween counts whole years up to the current time, so a birth date 30 years
                // and 364 days ago gives 30. An age supplied in the response is kept as is, even
                // if it disagrees with the date of birth.
                age = Years.yearsBetween(start, end).getYears();
            }

            value = create(personId,
                    nameFirst,
                    nameMiddle,
                    nameLast,
                    nameSuffix,
                    phoneNumber,
                    age,
                    dob);
            value.setPersonName(nameDisplay);
        }

        return value;
    }

    /**
     * A Name is:
     * <ul>
     *     <li>first name</li>
     *     <li>(optional) middle name</li>
     *     <li>last name</li>
     *     <li>(optional) suffix</li>
     * </ul>
     */
    private enum DATA {
        age,
        dateOfBirth,     // Date
        first,
        last,
        middle,
        name,            // display name; when null, the name parts above are joined instead
        /**
         * person_id and phone_number match the response keys parse reads, while the name parts and
         * dateOfBirth are stored under names that differ from those response keys.
         */
        person_id,
        phone_number,
        suffix,
        teaser_addresses, // ArrayList<String>
        teaser_relatives, // ArrayList<String>
        teaser_src,
    }

    /**
     * This order (first, middle, last, suffix) sets the word order of the fallback name built in
     * getPersonName.
     */
    static private String[] names = {DATA.first.toString(),
                                     DATA.middle.toString(),
                                     DATA.last.toString(),
                                     DATA.suffix.toString()};

    public Integer getPersonAge() {
        return getJSONInt(DATA.age.toString());
    }
    public Date getPersonDOB() {
        return getJSONDate(DATA.dateOfBirth.toString());
    }
    public String getPersonId() {
        return getJSONString(DATA.person_id.toString());
    }

    public String getPersonName() {
        String value = getJSONStringCapitalizeFully(DATA.name.toString());
        // The fallback joins the name parts with single spaces through the inherited helper, then
        // capitalizeFully lowercases all but each word's first letter. For example, first "ABC"
        // and last "DEF" give "Abc Def". How absent parts are skipped is left to that helper.
        return value != null ? value : WordUtils.capitalizeFully(getJSONStringConcatinated(" ", names));
    }
    public String getPersonNameFirst() {
        return getJSONString(DATA.first.toString());
    }
    public String getPersonNameLast() {
        return getJSONString(DATA.last.toString());
    }
    public String getPersonNameMiddle() {
        return getJSONString(DATA.middle.toString());
    }
    public String getPersonNameSuffix() {
        return getJSONString(DATA.suffix.toString());
    }
    public String getPersonPhoneNumber() {
        return getJSONString(DATA.phone_number.toString());
    }
    /**
     * None of the factories fills the teaser lists or source from arguments; they arrive only
     * through these setters or inside a wrapped JSONObject.
     */
    public ArrayList<String> getPersonTeaserAddresses() {
        return getJSONStringArray(DATA.teaser_addresses.toString());
    }
    public ArrayList<String> getPersonTeaserRelatives() {
        return getJSONStringArray(DATA.teaser_relatives.toString());
    }
    public JSONDataObject getPersonTeaserSrc() {
        return getJSONDataObject(DATA.teaser_src.toString());
    }

    public void setPersonAge(Integer value) {
        setJSONInt(DATA.age.toString(), value);
    }
    public void setPersonDOB(Date value) {
        setJSONDate(DATA.dateOfBirth.toString(), value);
    }
    public void setPersonId(String value) {
        setJSONString(DATA.person_id.toString(), value);
    }
    public void setPersonName(String value) {
        setJSONString(DATA.name.toString(), value);
    }
    public void setPersonNameFirst(String value) {
        setJSONString(DATA.first.toString(), value);
    }
    public void setPersonNameLast(String value) {
        setJSONString(DATA.last.toString(), value);
    }
    public void setPersonNameMiddle(String value) {
        setJSONString(DATA.middle.toString(), value);
    }
    public void setPersonNameSuffix(String value) {
        setJSONString(DATA.suffix.toString(), value);
    }
    public void setPersonPhoneNumber(String value) {
        setJSONString(DATA.phone_number.toString(), value);
    }
    public void setPersonTeaserAddresses(ArrayList<String> values) {
        setJSONStringArray(DATA.teaser_addresses.toString(), values);
    }
    public void setPersonTeaserRelatives(ArrayList<String> values) {
        setJSONStringArray(DATA.teaser_relatives.toString(), values);
    }
    public void setPersonTeaserSrc(JSONDataObject value) {
        setJSONObject(DATA.teaser_src.toString(), value);
    }
}
