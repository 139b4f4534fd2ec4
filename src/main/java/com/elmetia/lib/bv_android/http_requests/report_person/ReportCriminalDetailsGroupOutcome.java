package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

/**
 * ReportCriminalDetailsGroupOutcome.java: A {@link ReportCriminalDetailsGroup} class designed
 * to handle the Criminal's outcome details.
 */
public final class ReportCriminalDetailsGroupOutcome extends JSONDataStrictObject implements ReportCriminalDetailsGroup {

    /**
     * Builds an outcome group from a raw record, and a null record gives null. Five of the values
     * are read as Date objects rather than strings.
     */
    static ReportCriminalDetailsGroupOutcome parse(JSONDataObject jsonDataObject) {

        ReportCriminalDetailsGroupOutcome criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalDetailsGroupOutcome();

            criminal.setOutcomePlea(jsonDataObject.getJSONString("plea"));

            criminal.setOutcomeDispositionDesciption(jsonDataObject.getJSONString("disposition"));
            criminal.setOutcomeDispositionDate(jsonDataObject.getJSONDateObject("disposition_date"));

            criminal.setOutcomeConvicitionPlace(jsonDataObject.getJSONString("conviction_place"));

            criminal.setOutcomeChargesFiledDate(jsonDataObject.getJSONDateObject("charges_filed_date"));
            criminal.setOutcomeSentenceDate(jsonDataObject.getJSONDateObject("sentence_date"));
            criminal.setOutcomeConvicitionDate(jsonDataObject.getJSONDateObject("conviction_date"));
            criminal.setOutcomeProbationDate(jsonDataObject.getJSONDateObject("probation_date"));

            // setOutcomeFines stores "$0.00" as null.
            criminal.setOutcomeFines(jsonDataObject.getJSONString("fines"));
        }

        return criminal;
    }

    @Override
    public ArrayList<BasicNameValuePair> getDetailsGroupItems() {

        // Text and date rows interleave in a fixed order, and absent fields add no row. Dates are
        // formatted with the shared ReportCriminal.DATE_FORMAT at display time, not when stored.
        ArrayList<BasicNameValuePair> detailsGroup = new ArrayList<BasicNameValuePair>();
        String value;

        if((value = getOutcomePlea()) != null) {
            detailsGroup.add(new BasicNameValuePair("Plea:", value.toString()));
        }

        if((value = getOutcomeDispositionDesciption()) != null) {
            detailsGroup.add(new BasicNameValuePair("Disposition:", value.toString()));
        }

        // Dates need their own variable, since value holds only strings.
        Date date;

        if((date = getOutcomeDispositionDate())!= null) {
            detailsGroup.add(new BasicNameValuePair("Disposition Date:", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((value = getOutcomeConvicitionPlace()) != null) {
            detailsGroup.add(new BasicNameValuePair("Convicition Place:", value.toString()));
        }

        if((date = getOutcomeChargesFiledDate()) != null) {
            detailsGroup.add(new BasicNameValuePair("Charges Filed Date:", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((date = getOutcomeSentenceDate()) != null) {
            detailsGroup.add(new BasicNameValuePair("Sentence Date:", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((date = getOutcomeConvicitionDate()) != null) {
            detailsGroup.add(new BasicNameValuePair("Convicition Date:", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((date = getOutcomeProbationDate()) != null) {
            detailsGroup.add(new BasicNameValuePair("Probation Date:", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((value = getOutcomeFines()) != null) {
            detailsGroup.add(new BasicNameValuePair("Fines:", value.toString()));
        }

        return detailsGroup;
    }

    @Override
    public String getDetailsGroupTitle() {
        return "Outcome Details";
    }

    /**
     * Get the charges filed date.
     * <p>
     * @return The charges filed date.
     */
    Date getOutcomeChargesFiledDate() {
        // Dates in this group are kept through getJSONDate and setJSONDate, whereas the teaser
        // stores epoch milliseconds.
        return getJSONDate(DATA.outcomeChargesFiledDate.toString());
    }

    /**
     * Get the conviction date.
     * <p>
     * @return The conviction date.
     */
    Date getOutcomeConvicitionDate() {
        return getJSONDate(DATA.outcomeConvicitionDate.toString());
    }

    /**
     * Get the conviction place.
     * <p>
     * @return The conviction place.
     */
    String getOutcomeConvicitionPlace() {
        return getJSONString(DATA.outcomeConvicitionPlace.toString());
    }

    /**
     * Get the disposition date.
     * <p>
     * @return The disposition date.
     */
    Date getOutcomeDispositionDate() {
        return getJSONDate(DATA.outcomeDispositionDate.toString());
    }

    /**
     * Get the disposition description.
     * <p>
     * @return The disposition description.
     */
    String getOutcomeDispositionDesciption() {
        return getJSONString(DATA.outcomeDispositionDesciption.toString());
    }

    /**
     * Get the fines.
     * <p>
     * @return The fines.
     */
    String getOutcomeFines() {
        return getJSONString(DATA.outcomeFines.toString());
    }

    /**
     * Get the outcome plea.
     * <p>
     * @return The outcome plea.
     */
    String getOutcomePlea() {
        return getJSONString(DATA.outcomePlea.toString());
    }

    /**
     * Get the probation date.
     * <p>
     * @return The probation date.
     */
    Date getOutcomeProbationDate() {
        return getJSONDate(DATA.outcomeProbationDate.toString());
    }

    /**
     * Get the sentence date.
     * <p>
     * @return The sentence date.
     */
    Date getOutcomeSentenceDate() {
        return getJSONDate(DATA.outcomeSentenceDate.toString());
    }

    /**
     * Set the charges filed date.
     * <p>
     * @param date The charges filed date.
     */
    void setOutcomeChargesFiledDate(Date date) {
        setJSONDate(DATA.outcomeChargesFiledDate.toString(), date);
    }

    /**
     * Set the outcome conviction date.
     * <p>
     * @param date The conviction date.
     */
    void setOutcomeConvicitionDate(Date date) {
        setJSONDate(DATA.outcomeConvicitionDate.toString(), date);
    }

    /**
     * Set the outcome conviction place.
     * <p>
     * @param place The conviction place.
     */
    void setOutcomeConvicitionPlace(String place) {
        setJSONString(DATA.outcomeConvicitionPlace.toString(), place);
    }

    /**
     * Set the outcome disposition date.
     * <p>
     * @param date The disposition date.
     */
    void setOutcomeDispositionDate(Date date) {
        setJSONDate(DATA.outcomeDispositionDate.toString(), date);
    }

    /**
     * Set the outcome disposition description.
     * <p>
     * @param desciption The outcome disposition description.
     */
    void setOutcomeDispositionDesciption(String desciption) {
        setJSONString(DATA.outcomeDispositionDesciption.toString(), desciption);
    }

    /**
     * Set the outcome fines.
     * <p>
     * @param fines The outcome fines.
     */
    void setOutcomeFines(String fines) {
        // Fines of exactly "$0.00" are stored as null, which hides the Fines row. The court costs
        // in the legal group follow the same rule.
        fines = (fines != null) && (!fines.equalsIgnoreCase("$0.00"))
                ? fines
                : null;
        setJSONString(DATA.outcomeFines.toString(), fines);
    }

    /**
     * Set the outcome plea.
     * <p>
     * @param plea The outcome plea.
     */
    void setOutcomePlea(String plea) {
        setJSONString(DATA.outcomePlea.toString(), plea);
    }

    /**
     * Set the outcome probation date.
     * <p>
     * @param date The outcome probation date.
     */
    void setOutcomeProbationDate(Date date) {
        setJSONDate(DATA.outcomeProbationDate.toString(), date);
    }

    /**
     * Set the outcome sentence date.
     * <p>
     * @param date The outcome sentence date.
     */
    void setOutcomeSentenceDate(Date date) {
        setJSONDate(DATA.outcomeSentenceDate.toString(), date);
    }

    /**
     * Each constant's name, through toString(), is the key its value is stored under. The
     * spellings are part of those keys, so renaming a constant changes the key.
     */
    private enum DATA {
        outcomeChargesFiledDate,
        outcomeConvicitionDate,
        outcomeConvicitionPlace,
        outcomeDispositionDate,
        outcomeDispositionDesciption,
        outcomeFines,
        outcomePlea,
        outcomeProbationDate,
        outcomeSentenceDate
    }
}
