package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * ReportCriminalDetailsGroupLocation.java: A {@link ReportCriminalDetailsGroup} class designed
 * to handle the Criminal's location details.
 */
public final class ReportCriminalDetailsGroupLocation extends JSONDataStrictObject implements ReportCriminalDetailsGroup {

    /**
     * Builds a location group from a raw record. A null record gives null rather than an empty
     * group.
     */
    static ReportCriminalDetailsGroupLocation parse(JSONDataObject jsonDataObject) {

        ReportCriminalDetailsGroupLocation criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalDetailsGroupLocation();

            // Both address lines go into one street value, split by the platform line separator.
            criminal.setLocationStreet(jsonDataObject.getJSONStringConcatinated(System.getProperty("line.separator"), new String[]{"address", "address2"}));
            criminal.setLocationCity(jsonDataObject.getJSONString("city"));
            criminal.setLocationState(jsonDataObject.getJSONString("state"));
            // setLocationZipCode turns a zip of "0" into null before storing it.
            criminal.setLocationZipCode(jsonDataObject.getJSONString("zip"));
        }

        return criminal;
    }

    @Override
    public ArrayList<BasicNameValuePair> getDetailsGroupItems() {

        // Rows follow street, city, state, zip order. Null fields are left out, so the list may be
        // empty.
        ArrayList<BasicNameValuePair> detailsGroup = new ArrayList<BasicNameValuePair>();
        String value;

        if ((value = getLocationStreet()) != null) {
            detailsGroup.add(new BasicNameValuePair("Street: ", value));
        }

        if ((value = getLocationCity()) != null) {
            detailsGroup.add(new BasicNameValuePair("City: ", value));
        }

        if ((value = getLocationState()) != null) {
            detailsGroup.add(new BasicNameValuePair("State: ", value));
        }

        if ((value = getLocationZipCode()) != null) {
            detailsGroup.add(new BasicNameValuePair("Zip: ", value));
        }

        return detailsGroup;

    }

    @Override
    public String getDetailsGroupTitle() {
        return "Address Details";
    }

    /**
     * Get the location city.
     * <p>
     * @return The city.
     */
    String getLocationCity() {
        return getJSONString(DATA.locationCity.toString());
    }

    /**
     * Get the state.
     * <p>
     * @return The state.
     */
    String getLocationState() {
        return getJSONString(DATA.locationState.toString());
    }

    /**
     * Get the street.
     * <p>
     * @return The street.
     */
    String getLocationStreet() {
        return getJSONString(DATA.locationStreet.toString());
    }

    /**
     * Get the zip code.
     * <p>
     * @return The zip code.
     */
    String getLocationZipCode() {
        return getJSONString(DATA.locationZipCode.toString());
    }

    /**
     * Set the location city.
     * <p>
     * @param city The city.
     */
    void setLocationCity(String city) {
        setJSONString(DATA.locationCity.toString(), city);
    }

    /**
     * Set the location state.
     * <p>
     * @param state The state.
     */
    void setLocationState(String state) {
        setJSONString(DATA.locationState.toString(), state);
    }

    /**
     * Set the location street.
     * <p>
     * @param street The street.
     */
    void setLocationStreet(String street) {
        setJSONString(DATA.locationStreet.toString(), street);
    }

    /**
     * Set the zip code.
     * <p>
     * @param zipCode The zip code.
     */
    void setLocationZipCode(String zipCode) {

        // A zip of exactly "0" is stored as null, so no Zip row is shown for it.
        zipCode = (zipCode != null) && (!zipCode.equalsIgnoreCase("0"))
                ? zipCode
                : null;

        setJSONString(DATA.locationZipCode.toString(), zipCode);
    }

    /**
     * Each constant's name, through toString(), is the key its value is stored under.
     */
    private enum DATA {
        locationCity,
        locationState,
        locationStreet,
        locationZipCode
    }
}
