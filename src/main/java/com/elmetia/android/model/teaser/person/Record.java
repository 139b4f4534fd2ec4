/*
 * A data model for one person record that Gson fills from JSON, with each field's key given by its
 * @SerializedName. The getters hand back the deserialized lists and strings as they are, with no
 * copying. The flags arrive in three forms: exactMatch as a string, hasAge as an int and
 * hasDeadAge as a boolean, and each has its own decoding below. getAgeToCompare and getFullName
 * build values derived from the raw fields.
 */
package com.elmetia.android.model.teaser.person;

import com.elmetia.android.utils.ReportUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class Record implements Serializable {

    /**
     * Compared ignoring case, so only the exact text "1" counts as true; "true" or "yes" read as
     * false.
     */
    private static final String TRUE_STRING = "1";

    /**
     * Substituted by getAgeToCompare whenever age is not positive.
     */
    private static final int UNKNOWN_AGE = 999;

    @SerializedName("DODs")
    private List<DateDeceased> datesOfDecease;

    @SerializedName("deadage")
    private int deadAge;

    /**
     * An integer flag that hasAge() treats as true only when it equals exactly 1, so 0, 2 or -1
     * all read as false.
     */
    @SerializedName("hasAge")
    private int hasAge;

    @SerializedName("age")
    private int age;

    @SerializedName("bvid")
    private String elmeTiaId;

    @SerializedName("DOBs")
    private List<DateOfBirth> datesOfBirth;

    @SerializedName("link")
    private String link;

    @SerializedName("Addresses")
    private List<Address> addresses;

    /**
     * Public, unlike the other fields, and also reachable through getNames, which getFullName
     * reads.
     */
    @SerializedName("Names")
    public List<Name> names;

    @SerializedName("exactMatch")
    private String exactMatch;

    @SerializedName("Relatives")
    private List<Relative> relatives;

    @SerializedName("hasDeadAge")
    private boolean hasDeadAge;

    private String ageAsString;

    public String getElmeTiaId() {
        return elmeTiaId;
    }

    public List<DateOfBirth> getDatesOfBirth() {
        return datesOfBirth;
    }

    public List<DateDeceased> getDatesOfDecease() {
        return datesOfDecease;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isExactMatch() {
        // Reads as false when the response had no exactMatch key.
        return TRUE_STRING.equalsIgnoreCase(exactMatch);
    }

    public boolean hasAge() {
        return hasAge == 1;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Name> getNames() {
        return names;
    }

    public void setNames(List<Name> names) {
        this.names = names;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public boolean hasDeadAge() {
        return hasDeadAge;
    }

    public int getDeadAge() {
        return deadAge;
    }

    /**
     * Negative ages take the fallback as well, not just a missing age: an age of 42 gives 42,
     * while 0 or -3 both give 999.
     */
    public BigInteger getAgeToCompare() {
        // Records without age data fall back to UNKNOWN_AGE
        return BigInteger.valueOf(age > 0 ? age : UNKNOWN_AGE);
    }

    /**
     * @return the record's relatives
     */
    public List<Relative> getRelatives() {
        return relatives;
    }

    /**
     * @return the full name built from the first name in the list of names associated with this person
     */
    public String getFullName() {
        // Returns an empty string when names is null, when it is empty or when its first entry is
        // null.
        final StringBuilder sb = new StringBuilder();
        if (getNames() != null && !getNames().isEmpty()) {
            // Only the first Name is used, and any later entries are ignored.
            Name name = getNames().get(0);
            if (name != null) {
                // Each part is added only if it is non-null and non-empty, and each part after the
                // first name gets a single space before it.
                if (name.getFirstName() != null && name.getFirstName().length() > 0)
                    sb.append(ReportUtils.formatName(name.getFirstName()));
                if (name.getMiddleName() != null && name.getMiddleName().length() > 0)
                    sb.append(" ").append(ReportUtils.formatName(name.getMiddleName()));
                if (name.getLastName() != null && name.getLastName().length() > 0)
                    sb.append(" ").append(ReportUtils.formatName(name.getLastName()));
                if (name.getSuffix() != null && name.getSuffix().length() > 0)
                    sb.append(" ").append(ReportUtils.formatName(name.getSuffix()));
            }
        }
        return sb.toString();
    }
}
