/*
 * Holds the charge details of a criminal record as a JSON object keyed by the DATA constant names.
 * parse copies the fields of an API charge object, whose keys are snake_case, into those keys.
 * getDetailsGroupItems turns the stored values back into labelled pairs for display under the
 * title Charge Details. Each getter and setter reads or writes exactly one key.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public final class ReportCriminalDetailsGroupCharge
		extends JSONDataStrictObject
		implements ReportCriminalDetailsGroup {
	
	/**
	 * The constant names are the stored keys, which differ from the snake_case keys of the API
	 * response that parse reads.
	 */
	private static enum DATA {
		
		chargeCaseNumber,
		chargeCaseType,
		chargeCategory,
		chargeCodeNCIC,
		chargeCodeOffense,
		chargeCounts,
		chargeDescriptionPrimary,
		chargeDescriptionSecondary,
		chargeOffenseDate
		
	} // DATA enum
	
	/**
	 * A null input gives null. Otherwise each field is mapped one to one, for example
	 * offense_description1 to chargeDescriptionPrimary and ncic_code to chargeCodeNCIC.
	 */
	static ReportCriminalDetailsGroupCharge parse(JSONDataObject json) {
		ReportCriminalDetailsGroupCharge value;
		
		if(json == null) value = null;
		else {
			value =
					new ReportCriminalDetailsGroupCharge();
			
			value.setChargeCategory(
					json.getJSONString("charge_category"));
			value.setChargeCaseType(
					json.getJSONString("case_type"));
			value.setChargeDescriptionPrimary(
					json.getJSONString("offense_description1"));
			value.setChargeDescriptionSecondary(
					json.getJSONString("offense_description2"));
			value.setChargeCodeOffense(
					json.getJSONString("offense_code"));
			value.setChargeCodeNCIC(
					json.getJSONString("ncic_code"));
			value.setChargeCaseNumber(
					json.getJSONString("case_number"));
			// The date is read with getJSONDateObject and stored through setJSONDate, which
			// getChargeOffenseDate reads back with getJSONDate.
			value.setChargeOffenseDate(
					json.getJSONDateObject("offense_date"));
			value.setChargeCounts(
					json.getJSONString("counts"));
		}
		
		return value;
	} // parse method
	
	/**
	 * Package-private, so instances are created only by parse or by other code in this package.
	 */
	ReportCriminalDetailsGroupCharge() {}

	String getChargeCaseNumber() {
		
		return getJSONString(DATA.chargeCaseNumber.toString());
	} // getChargeCaseNumber method

	String getChargeCaseType() {
		
		return getJSONString(DATA.chargeCaseType.toString());
	} // getChargeCaseType method

	String getChargeCategory() {
		
		return getJSONString(DATA.chargeCategory.toString());
	} // getChargeCategory method

	String getChargeCodeNCIC() {
		
		return getJSONString(DATA.chargeCodeNCIC.toString());
	} // getChargeCodeNCIC method

	String getChargeCodeOffense() {
		
		return getJSONString(DATA.chargeCodeOffense.toString());
	} // getChargeCodeOffense method

	String getChargeCounts() {
		
		return getJSONString(DATA.chargeCounts.toString());
	} // getChargeCounts method

	String getChargeDescriptionPrimary() {
		
		return getJSONString(DATA.chargeDescriptionPrimary.toString());
	} // getChargeDescriptionPrimary method

	String getChargeDescriptionSecondary() {
		
		return getJSONString(DATA.chargeDescriptionSecondary.toString());
	} // getChargeDescriptionSecondary method

	Date getChargeOffenseDate() {
		
		return getJSONDate(DATA.chargeOffenseDate.toString());
	} // getChargeOffenseDate method

	/**
	 * Adds one pair per non-null field in a fixed display order that differs from the enum order,
	 * with the NCIC code last. Null fields are left out, so a charge with no values gives an empty
	 * list.
	 */
	@Override
	public ArrayList<BasicNameValuePair> getDetailsGroupItems() {
		ArrayList<BasicNameValuePair> group =
				new ArrayList<BasicNameValuePair>();
		
		String value;
		Date other;
		
		value = getChargeCategory();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Category:", value.toString()));

		value = getChargeCaseType();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Case Type:", value.toString()));

		value = getChargeDescriptionPrimary();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Primary Desc:", value.toString()));

		value = getChargeDescriptionSecondary();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Secondary Desc:", value.toString()));

		value = getChargeCodeOffense();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Offense Code:", value.toString()));

		value = getChargeCaseNumber();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Case Number:", value.toString()));

		other = getChargeOffenseDate();

		// Formatted with the short date style shared from ReportCriminal.
		if(other != null)
			group.add(new BasicNameValuePair(
					"Offense Date:", ReportCriminal.DATE_FORMAT.format(other)));

		value = getChargeCounts();

		if(value != null)
			group.add(new BasicNameValuePair(
					"Counts:", value.toString()));

		value = getChargeCodeNCIC();

		if(value != null)
			group.add(new BasicNameValuePair(
					"NCIC Code:", value.toString()));
		
		return group;
	} // BasicNameValuePairs getDetailsGroupItems method

	@Override
	public String getDetailsGroupTitle() {
		
		return "Charge Details";
	} // getDetailsGroupTitle method

	void setChargeCaseNumber(String value) {
		
		setJSONString(DATA.chargeCaseNumber.toString(), value);
	} // setChargeCaseNumber method

	void setChargeCaseType(String value) {
		
		setJSONString(DATA.chargeCaseType.toString(), value);
	} // setChargeCaseType method

	void setChargeCategory(String value) {
		
		setJSONString(DATA.chargeCategory.toString(), value);
	} // setChargeCategory method

	void setChargeCodeNCIC(String value) {
		
		setJSONString(DATA.chargeCodeNCIC.toString(), value);
	} // setChargeCodeNCIC method

	void setChargeCodeOffense(String value) {
		
		setJSONString(DATA.chargeCodeOffense.toString(), value);
	} // setChargeCodeOffense method

	void setChargeCounts(String value) {
		
		setJSONString(DATA.chargeCounts.toString(), value);
	} // setChargeCounts method

	void setChargeDescriptionPrimary(String value) {
		
		setJSONString(DATA.chargeDescriptionPrimary.toString(), value);
	} // setChargeDescriptionPrimary method

	void setChargeDescriptionSecondary(String value) {
		
		setJSONString(DATA.chargeDescriptionSecondary.toString(), value);
	} // setChargeDescriptionSecondary method

	/**
	 * Stored with setJSONDate, the form getChargeOffenseDate reads back.
	 */
	void setChargeOffenseDate(Date date) {
		
		setJSONDate(DATA.chargeOffenseDate.toString(), date);
	} // setChargeOffenseDate method

} // ReportCriminalDetailsGroupCharge final class
