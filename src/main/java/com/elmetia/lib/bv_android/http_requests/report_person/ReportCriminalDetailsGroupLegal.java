package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * ReportCriminalDetailsGroupLegal.java: A {@link ReportCriminalDetailsGroup} class designed
 * to handle the Criminal's legal details.
 */
public final class ReportCriminalDetailsGroupLegal extends JSONDataStrictObject implements ReportCriminalDetailsGroup {

    /**
     * Builds a legal group from a raw criminal record, copying each source key into this object's
     * own key. A null record gives null rather than an empty group, so callers can skip the group.
     */
    static ReportCriminalDetailsGroupLegal parse(JSONDataObject jsonDataObject) {

        ReportCriminalDetailsGroupLegal criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalDetailsGroupLegal();

            criminal.setLegalCourt(jsonDataObject.getJSONString("court"));
            criminal.setLegalCourtId(jsonDataObject.getJSONString("court_record_id"));
            // setLegalCourtCosts drops a cost of "$0.00" before it is stored.
            criminal.setLegalCourtCosts(jsonDataObject.getJSONString("court_costs"));
            // The separator is read from the platform at run time, so the source and the source
            // name sit on separate lines of one value.
            criminal.setLegalSource(jsonDataObject.getJSONStringConcatinated(System.getProperty("line.separator"), new String[]{"source", "source_name"}));
            criminal.setLegalState(jsonDataObject.getJSONString("source_state"));
            criminal.setLegalArrestingAgency(jsonDataObject.getJSONString("arresting_agency"));
        }

        return criminal;
    }

    @Override
    public ArrayList<BasicNameValuePair> getDetailsGroupItems() {

        // Rows come out in the order they are added here, not in parse order. A field stored as
        // null adds no row, so the list can be empty.
        ArrayList<BasicNameValuePair> detailsGroup = new ArrayList<BasicNameValuePair>();
        String value;

        if((value = getLegalCourt()) != null) {
            detailsGroup.add(new BasicNameValuePair("Court: ", value));
        }

        if((value = getLegalCourtId()) != null) {
            detailsGroup.add(new BasicNameValuePair("Court ID: ", value));
        }

        if((value = getLegalSource()) != null) {
            detailsGroup.add(new BasicNameValuePair("Source: ", value));
        }

        if((value = getLegalState()) != null) {
            detailsGroup.add(new BasicNameValuePair("State: ", value));
        }

        if((value = getLegalArrestingAgency()) != null) {
            detailsGroup.add(new BasicNameValuePair("Arresting Agency: ", value));
        }

        if((value = getLegalCourtCosts()) != null) {
            detailsGroup.add(new BasicNameValuePair("Court Costs: ", value));
        }

        return detailsGroup;
    }

    @Override
    public String getDetailsGroupTitle() {
        return "Legal Details";
    }

    /**
     * Get the arresting agency information.
     * <p>
     * @return The arresting agency information.
     */
    String getLegalArrestingAgency() {
        return getJSONString(DATA.legalArrestingAgency.toString());
    }

    /**
     * Get the court information.
     * <p>
     * @return The court information.
     */
    String getLegalCourt() {
        return getJSONString(DATA.legalCourt.toString());
    }

    /**
     * Get the court cost for the legal item.
     * <p>
     * @return The court costs.
     */
    String getLegalCourtCosts() {
        return getJSONString(DATA.legalCourtCosts.toString());
    }

    /**
     * Get the court ID for the legal item.
     * <p>
     * @return The court ID.
     */
    String getLegalCourtId() {
        return getJSONString(DATA.legalCourtId.toString());
    }

    /**
     * Get the legal source.
     * <p>
     * @return The legal source.
     */
    String getLegalSource() {
        return getJSONString(DATA.legalSource.toString());
    }

    /**
     * Get the state for the legal item.
     * <p>
     * @return The legal state information.
     */
    String getLegalState() {
        return getJSONString(DATA.legalState.toString());
    }

    /**
     * Set the arresting agency.
     * <p>
     * @param agency The arresting agency.
     */
    void setLegalArrestingAgency(String agency) {
        setJSONString(DATA.legalArrestingAgency.toString(), agency);
    }

    /**
     * Set the court.
     * <p>
     * @param court The court.
     */
    void setLegalCourt(String court) {
        setJSONString(DATA.legalCourt.toString(), court);
    }

    /**
     * Set the legal court cost.
     * <p>
     * @param courtCosts The court cost.
     */
    void setLegalCourtCosts(String courtCosts) {

        // A cost of exactly "$0.00" is stored as null, so getDetailsGroupItems shows no Court
        // Costs row for it.
        courtCosts = (courtCosts != null) && (!courtCosts.equalsIgnoreCase("$0.00"))
                ? courtCosts
                : null;

        setJSONString(DATA.legalCourtCosts.toString(), courtCosts);
    }

    /**
     * Set the legal court ID.
     * <p>
     * @param courtId The legal court ID.
     */
    void setLegalCourtId(String courtId) {
        setJSONString(DATA.legalCourtId.toString(), courtId);
    }

    /**
     * Set the legal source.
     * <p>
     * @param source The legal source.
     */
    void setLegalSource(String source) {
        setJSONString(DATA.legalSource.toString(), source);
    }

    /**
     * Set the legal state.
     * <p>
     * @param state The legal state.
     */
    void setLegalState(String state) {
        setJSONString(DATA.legalState.toString(), state);
    }

    /**
     * Each constant's name, through toString(), is the key its value is stored under. Renaming a
     * constant changes the stored key.
     */
    private enum DATA {
        legalArrestingAgency,
        legalCourt,
        legalCourtCosts,
        legalCourtId,
        legalSource,
        legalState
    }
}
