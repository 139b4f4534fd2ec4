/*
 * Holds a postal location as a JSON-backed record of street, city, state, zip, latitude and
 * longitude, each read and written through the inherited JSON accessors under the names of the
 * private DATA enum. Instances come from three factories: one wraps an existing JSONObject, one
 * builds from the individual parts, and one copies the four address strings out of a response
 * object. The constructor is package-private, so code outside the package goes through these
 * factories. getLocation then renders the stored address parts as display text.
 */
package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

public final class InfoLocation extends JSONDataStrictObject {
    /**
     * Uses the given JSONObject as the backing store rather than copying its fields, and null
     * input yields null. Unlike parse, an empty object still produces an instance.
     */
    static public InfoLocation create(JSONObject json) {
        InfoLocation value;

        if (json == null) {
            value = null;
        } else {
            value = new InfoLocation();
            value.setJSON(json);
        }
        return value;
    }

    /**
     * Each part goes straight to its setter, and no argument is checked here.
     */
    static public InfoLocation create(String street, String city, String state, String zip, Double latitude, Double longitude) {
        InfoLocation value = new InfoLocation();

        value.setLocationStreet(street);
        value.setLocationCity(city);
        value.setLocationState(state);
        value.setLocationZip(zip);
        value.setLocationLatitude(latitude);
        value.setLocationLongitude(longitude);

        return value;
    }

    /**
     * Reads only street, city, state and zip, under those same key names, so latitude and
     * longitude are not set on the result. Null input or an empty object yields null.
     */
    static public InfoLocation parse(JSONDataObject json) {
        InfoLocation value;

        if ((json == null) || json.isJSONEmpty()) {
            value = null;
        } else {
            value = new InfoLocation();

            value.setLocationStreet(json.getJSONString("street"));
            value.setLocationCity(json.getJSONString("city"));
            value.setLocationState(json.getJSONString("state"));
            value.setLocationZip(json.getJSONString("zip"));
        }

        return value;
    }

    /**
     * Constant names double as JSON keys through toString, so renaming one changes the stored key
     * and stops reads of data saved under the old name.
     */
    private enum DATA {
        city,
        latitude,
        longitude,
        state,
        street,
        zip,
    }

    InfoLocation() {}

    /**
     * Appends each non-null part followed by a separator chosen by what comes after it, and
     * returns early once no later part is present, so no separator is left trailing. For example,
     * street "1 Main", city "Springfield", state null and zip "12345" give "1 Main", a line break,
     * then "Springfield, 12345". When all four parts are null the result is an empty string.
     */
    public String getLocation() {
        String street = getLocationStreet();
        String city = getLocationCity();
        String state = getLocationState();
        String zip = getLocationZip();
        StringBuilder builder = new StringBuilder();

        if (street != null) {
            builder.append(street);
            if ((city == null) && (state == null) && (zip == null)) {
                return builder.toString();
            }

            // Uses the system line separator, so the street sits on its own line, and the exact
            // characters depend on the platform.
            builder.append(System.getProperty("line.separator"));
        }

        if (city != null) {
            builder.append(city);
            if ((state == null) && (zip == null)) {
                return builder.toString();
            }

            builder.append(", ");
        }

        if (state != null) {
            builder.append(state);
            if (zip == null) {
                return builder.toString();
            }

            builder.append(" ");
        }

        if (zip != null) {
            builder.append(zip);
        }

        return builder.toString();
    }

    public String getLocationCity() {
        return getJSONString(DATA.city.toString());
    }
    public Double getLocationLatitude() {
        return getJSONDouble(DATA.latitude.toString());
    }
    public Double getLocationLongitude() {
        return getJSONDouble(DATA.longitude.toString());
    }
    public String getLocationState() {
        return getJSONString(DATA.state.toString());
    }
    public String getLocationStreet() {
        return getJSONString(DATA.street.toString());
    }
    public String getLocationZip() {
        return getJSONString(DATA.zip.toString());
    }

    /**
     * Setters are package-private, so code outside this package can only read an instance once it
     * has been created.
     */
    void setLocationCity(String value) {
        setJSONString(DATA.city.toString(), value);
    }
    void setLocationLatitude(Double value) {
        setJSONDouble(DATA.latitude.toString(), value);
    }
    void setLocationLongitude(Double value) {
        setJSONDouble(DATA.longitude.toString(), value);
    }
    void setLocationState(String value) {
        setJSONString(DATA.state.toString(), value);
    }
    void setLocationStreet(String value) {
        setJSONString(DATA.street.toString(), value);
    }
    void setLocationZip(String value) {
        setJSONString(DATA.zip.toString(), value);
    }
}
