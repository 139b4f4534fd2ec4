/*
 * Holds one person record deserialized by Gson, where each @SerializedName ties a JSON key to a
 * field and unannotated fields such as id, hideAge, connections, licence, filling and vehicles
 * take their keys from Gson's field naming. Names, addresses, emails, phones, ages and death dates
 * arrive as typed lists, while birth dates, jobs, social, educations, images, imposters, licence,
 * filling and vehicles are left as Object. Apart from getId, every method just reads or writes its
 * field.
 */
package com.elmetia.android.model.report.person;

import com.elmetia.android.model.report.BaseReportEntity;
import com.elmetia.android.model.report.data.Address;
import com.elmetia.android.model.report.data.Connections;
import com.elmetia.android.model.report.data.Court;
import com.elmetia.android.model.report.data.Email;
import com.elmetia.android.model.report.data.Name;
import com.elmetia.android.model.report.data.Phone;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Person model data object.
 */
public class Person extends BaseReportEntity implements Serializable {

    private String id;

    /**
     * The first entry of this list overrides id whenever getId is called and the list is
     * non-empty.
     */
    @SerializedName("bvids")
    private List<String> elmeTiaIds;

    @SerializedName("names")
    private List<Name> names;

    /**
     * Declared as Object, so Gson fills it with whatever generic form the JSON holds, such as a
     * list, map, string or number, and callers must check the runtime type before casting.
     */
    @SerializedName("dobs")
    private Object dateOfBirth;

    @SerializedName("dods")
    private List<String> dateOfDecease;

    @SerializedName("ages")
    private List<String> ages;

    private boolean hideAge;

    @SerializedName("addresses")
    private List<Address> addresses;

    @SerializedName("emails")
    private List<Email> emails;

    @SerializedName("phones")
    private List<Phone> phones;

    private Connections connections;

    /**
     * The value under "courts" must be a JSON object that Gson can build a single Court from, not
     * a list.
     */
    @SerializedName("courts")
    private Court court;

    /**
     * Like dateOfBirth, these five fields stay as Object, so their shape is decided by the JSON at
     * runtime.
     */
    @SerializedName("jobs")
    private Object professionalExperience;

    @SerializedName("social")
    private Object socialNetworks;

    @SerializedName("educations")
    private Object education;

    @SerializedName("images")
    private Object images;

    @SerializedName("imposters")
    private Object imposters;

    @SerializedName("last_cohabitate")
    private String lastCohabitate;

    /**
     * Licence, filling and vehicles carry no key annotation, so Gson matches them by field naming.
     */
    private Object licence;

    private Object filling;

    private Object vehicles;

    public Person() {
    }

    /**
     * getId prefers the first elmeTiaIds entry and writes it back into id, replacing any value
     * from setId. Example: with elmeTiaIds ["A", "B"] and setId("X"), getId returns "A" and id
     * becomes "A"; with a null or empty list it returns "X", or null if nothing was set.
     */
    public String getId() {
        if (getElmeTiaIds() != null && !getElmeTiaIds().isEmpty() && getElmeTiaIds().size() > 0) {
            id = elmeTiaIds.get(0);
        }
        return id;
    }

    /**
     * The stored value survives only while elmeTiaIds is null or empty, since getId overwrites it
     * otherwise.
     */
    public void setId(String id) {
        this.id = id;
    }

    public List<String> getElmeTiaIds() {
        return elmeTiaIds;
    }

    public void setElmeTiaIds(List<String> elmeTiaIds) {
        this.elmeTiaIds = elmeTiaIds;
    }

    public List<Name> getNames() {
        return names;
    }

    public void setNames(List<Name> names) {
        this.names = names;
    }

    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public List<String> getDateOfDecease() {
        return dateOfDecease;
    }

    public void setDateOfDecease(List<String> dateOfDecease) {
        this.dateOfDecease = dateOfDecease;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public Connections getConnections() {
        return connections;
    }

    public void setConnections(Connections connections) {
        this.connections = connections;
    }

    public Court getCourt() {
        return court;
    }

    public void setCourt(Court court) {
        this.court = court;
    }

    public Object getProfessionalExperience() {
        return professionalExperience;
    }

    public void setProfessionalExperience(Object professionalExperience) {
        this.professionalExperience = professionalExperience;
    }

    public Object getEducation() {
        return education;
    }

    public void setEducation(Object education) {
        this.education = education;
    }

    public Object getSocialNetworks() {
        return socialNetworks;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public void setImposters(Object imposters) {
        this.imposters = imposters;
    }

    public String getLastCohabitate() {
        return lastCohabitate;
    }

    public void setLastCohabitate(String lastCohabitate) {
        this.lastCohabitate = lastCohabitate;
    }

    public List<String> getAges() {
        return ages;
    }

    public void setAges(List<String> ages) {
        this.ages = ages;
    }

    public Object getImages() {
        return images;
    }

    public Object getImposters() {
        return imposters;
    }

    public Object getLicence() {
        return licence;
    }

    public void setLicence(Object licence) {
        this.licence = licence;
    }

    public Object getFilling() {
        return filling;
    }

    public void setFilling(Object filling) {
        this.filling = filling;
    }

    public Object getVehicles() {
        return vehicles;
    }

    public void setVehicles(Object vehicles) {
        this.vehicles = vehicles;
    }

    public boolean hideAge() {
        return hideAge;
    }

    public void setHideAge(boolean hideAge) {
        this.hideAge = hideAge;
    }
}
