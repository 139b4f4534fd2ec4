package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

/**
 * Suspect group of descriptive fields, with one display row for each field that is present.
 */
public final class ReportCriminalDetailsGroupSuspect extends JSONDataStrictObject implements ReportCriminalDetailsGroup {

    /**
     * Builds from a raw record, and a null record gives null. Only the alias key aka1 is read. The
     * setters drop a height or weight of "0".
     */
    static ReportCriminalDetailsGroupSuspect parse(JSONDataObject jsonDataObject) {

        ReportCriminalDetailsGroupSuspect criminal = null;

        if(jsonDataObject != null) {

            criminal = new ReportCriminalDetailsGroupSuspect();

            criminal.setSuspectAlias(jsonDataObject.getJSONString("aka1"));
            criminal.setSuspectHeight(jsonDataObject.getJSONString("height"));
            criminal.setSuspectWeight(jsonDataObject.getJSONString("weight"));
            criminal.setSuspectRace(jsonDataObject.getJSONString("race"));
            criminal.setSuspectSex(jsonDataObject.getJSONString("sex"));
            criminal.setSuspectEyeColor(jsonDataObject.getJSONString("eye_color"));
            criminal.setSuspectHairColor(jsonDataObject.getJSONString("haircolor"));
            criminal.setSuspectScarsMarks(jsonDataObject.getJSONString("scars_marks"));
            // This date comes from date_of_birth_aka, so it is shown as the alias DOB, not the
            // person's own.
            criminal.setSuspectDateOfBirth(jsonDataObject.getJSONDateObject("date_of_birth_aka"));
            criminal.setSuspectSkinTone(jsonDataObject.getJSONString("skin_tone"));
            criminal.setSuspectMilitaryService(jsonDataObject.getJSONString("military_service"));
        }

        return criminal;
    }

    @Override
    public ArrayList<BasicNameValuePair> getDetailsGroupItems() {

        // Display order differs from parse order. Null fields are skipped, so the list may be
        // empty.
        ArrayList<BasicNameValuePair> detailsGroup = new ArrayList<BasicNameValuePair>();
        String value;

        if((value = getSuspectHeight()) != null) {
            detailsGroup.add(new BasicNameValuePair("Height: ", value.toString()));
        }

        if((value = getSuspectSex()) != null) {
            detailsGroup.add(new BasicNameValuePair("Sex: ", value.toString()));
        }

        if((value = getSuspectAlias()) != null) {
            detailsGroup.add(new BasicNameValuePair("Alias: ", value.toString()));
        }

        if((value = getSuspectRace()) != null) {
            detailsGroup.add(new BasicNameValuePair("Race: ", value.toString()));
        }

        if((value = getSuspectWeight()) != null) {
            detailsGroup.add(new BasicNameValuePair("Weight: ", value.toString()));
        }

        if((value = getSuspectEyeColor()) != null) {
            detailsGroup.add(new BasicNameValuePair("Eye Color: ", value.toString()));
        }

        if((value = getSuspectHairColor()) != null) {
            detailsGroup.add(new BasicNameValuePair("Hair Color: ", value.toString()));
        }

        if((value = getSuspectScarsMarks()) != null) {
            detailsGroup.add(new BasicNameValuePair("Scars/Marks: ", value.toString()));
        }

        Date date;

        if((date = getSuspectDateOfBirth()) != null) {
            detailsGroup.add(new BasicNameValuePair("Alias DOB: ", ReportCriminal.DATE_FORMAT.format(date)));
        }

        if((value = getSuspectSkinTone()) != null) {
            detailsGroup.add(new BasicNameValuePair("Skin Tone: ", value.toString()));
        }

        if((value = getSuspectMilitaryService()) != null) {
            detailsGroup.add(new BasicNameValuePair("Military Service: ", value.toString()));
        }

        return detailsGroup;
    }

    @Override
    public String getDetailsGroupTitle() {
        return "Suspect Details";
    }

    /**
     * Get the suspect's alias.
     * <p>
     * @return The suspect's alias.
     */
    String getSuspectAlias() {
        return getJSONString(DATA.suspectAlias.toString());
    }

    /**
     * Get the suspect's alias date of birth.
     * <p>
     * @return The suspect's alias date of birth.
     */
    Date getSuspectDateOfBirth() {
        return getJSONDate(DATA.suspectDateOfBirth.toString());
    }

    /**
     * Get the suspect's eye color.
     * <p>
     * @return The suspect's eye color.
     */
    String getSuspectEyeColor() {
        return getJSONString(DATA.suspectEyeColor.toString());
    }

    /**
     * Get the suspect's hair color.
     * <p>
     * @return The suspect's hair color.
     */
    String getSuspectHairColor() {
        return getJSONString(DATA.suspectHairColor.toString());
    }

    /**
     * Get the suspect's height.
     * <p>
     * @return The suspect's height.
     */
    String getSuspectHeight() {
        return getJSONString(DATA.suspectHeight.toString());
    }

    /**
     * Get the suspect's military service.
     * <p>
     * @return The suspect's military service.
     */
    String getSuspectMilitaryService() {
        return getJSONString(DATA.suspectMilitaryService.toString());
    }

    /**
     * Get the suspect's race.
     * <p>
     * @return The suspect's race.
     */
    String getSuspectRace() {
        return getJSONString(DATA.suspectRace.toString());
    }

    /**
     * Get the suspect's scars or marks.
     * <p>
     * @return The suspect's scars or marks.
     */
    String getSuspectScarsMarks() {
        return getJSONString(DATA.suspectScarsMarks.toString());
    }

    /**
     * Get the suspect's gender, upper-cased.
     * <p>
     * @return The suspect's gender.
     */
    String getSuspectSex() {

        // Sex is stored as received and upper-cased only on read, so "m" shows as "M" while the
        // stored value keeps its case.
        String sex = getJSONString(DATA.suspectSex.toString());

        if(sex != null) {
            sex = sex.toUpperCase();
        }

        return sex;
    }

    /**
     * Get the suspect's skin tone.
     * <p>
     * @return The suspect's skin tone.
     */
    String getSuspectSkinTone() {
        return getJSONString(DATA.suspectSkinTone.toString());
    }

    /**
     * Get the suspect's weight.
     * <p>
     * @return The suspect's weight.
     */
    String getSuspectWeight() {
        return getJSONString(DATA.suspectWeight.toString());
    }

    /**
     * Set the suspect's alias.
     * <p>
     * @param alias The suspect's alias.
     */
    void setSuspectAlias(String alias) {
        setJSONString(DATA.suspectAlias.toString(), alias);
    }

    /**
     * Set the suspect's alias date of birth.
     * <p>
     * @param date The suspect's alias date of birth.
     */
    void setSuspectDateOfBirth(Date date) {
        setJSONDate(DATA.suspectDateOfBirth.toString(), date);
    }

    /**
     * Set the suspect's eye color.
     * <p>
     * @param eyeColor The suspect's eye color.
     */
    void setSuspectEyeColor(String eyeColor) {
        setJSONString(DATA.suspectEyeColor.toString(), eyeColor);
    }

    /**
     * Set the suspect's hair color.
     * <p>
     * @param hairColor The suspect's hair color.
     */
    void setSuspectHairColor(String hairColor) {
        setJSONString(DATA.suspectHairColor.toString(), hairColor);
    }

    /**
     * Set the suspect's height.
     * <p>
     * @param height The suspect's height.
     */
    void setSuspectHeight(String height) {

        // A height of exactly "0" is stored as null, which hides the Height row.
        height = (height != null) && (!height.equalsIgnoreCase("0"))
                ? height
                : null;

        setJSONString(DATA.suspectHeight.toString(), height);
    }

    /**
     * Set the suspect's military service.
     * <p>
     * @param militaryService The suspect's military service.
     */
    void setSuspectMilitaryService(String militaryService) {
        setJSONString(DATA.suspectMilitaryService.toString(), militaryService);
    }

    /**
     * Set the suspect's race.
     * <p>
     * @param race The suspect's race.
     */
    void setSuspectRace(String race) {
        setJSONString(DATA.suspectRace.toString(), race);
    }

    /**
     * Set the suspect's scars or marks.
     * <p>
     * @param scarsMarks The suspect's scars or marks.
     */
    void setSuspectScarsMarks(String scarsMarks) {
        setJSONString(DATA.suspectScarsMarks.toString(), scarsMarks);
    }

    /**
     * Set the suspect's gender.
     * <p>
     * @param sex The suspect's gender.
     */
    void setSuspectSex(String sex) {
        // Stored without any case change, since getSuspectSex upper-cases on read.
        setJSONString(DATA.suspectSex.toString(), sex);
    }

    /**
     * Set the suspect's skin tone.
     * <p>
     * @param skinTone The suspect's skin tone.
     */
    void setSuspectSkinTone(String skinTone) {
        setJSONString(DATA.suspectSkinTone.toString(), skinTone);
    }

    /**
     * Set the suspect's weight.
     * <p>
     * @param weight The suspect's weight.
     */
    void setSuspectWeight(String weight) {

        // A weight of exactly "0" is stored as null, which hides the Weight row.
        weight = (weight != null) && (!weight.equalsIgnoreCase("0"))
                ? weight
                : null;

        setJSONString(DATA.suspectWeight.toString(), weight);
    }

    /**
     * Each constant's name, through toString(), is the key its value is stored under. Renaming a
     * constant changes the stored key.
     */
    private enum DATA {
        suspectAlias,
        suspectDateOfBirth,
        suspectEyeColor,
        suspectHairColor,
        suspectHeight,
        suspectMilitaryService,
        suspectRace,
        suspectScarsMarks,
        suspectSex,
        suspectSkinTone,
        suspectWeight
    }
}
