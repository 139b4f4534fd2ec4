/*
 * Holds one criminal record as a JSON object whose keys are the names of the DATA constants. The
 * criminal type is set at construction and stored as its constant name. Each detail group, and the
 * teaser, is kept as a nested object under its own key. Getters wrap that nested object in a new
 * typed instance on every call and return null when the key is absent. Package-private setters
 * store the groups.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class ReportCriminal
		extends JSONDataStrictObject {
	
	/**
	 * The constant names are the JSON keys, so renaming a constant changes the stored format, and
	 * data saved under the old name is no longer read.
	 */
	private static enum DATA {
		
		charge,
		legal,
		location,
		outcome,
		person,
		suspect,
		teaser,
		type
		
	} // DATA enum

	/**
	 * Short date style of the default locale. ReportCriminalDetailsGroupCharge also uses it to
	 * format offense dates.
	 */
	static final DateFormat DATE_FORMAT =
			SimpleDateFormat.getDateInstance(
					SimpleDateFormat.SHORT);
	
	public ReportCriminal(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE type) {
		
		// The type is written as soon as the record is built, before any group is set.
		setType(type);
	} // ReportCriminal constructor
	
	/**
	 * Returns null when the charge key is absent, otherwise a fresh wrapper over the nested
	 * object. The other group getters and getTeaser follow the same pattern with their own key and
	 * type.
	 */
	public final ReportCriminalDetailsGroupCharge getDetailsGroupCharge() {
		JSONObject value = getJSONObject(DATA.charge.toString());
		ReportCriminalDetailsGroupCharge output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupCharge();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalDetailsGroupLegal getDetailsGroupLegal() {
		JSONObject value = getJSONObject(DATA.legal.toString());
		ReportCriminalDetailsGroupLegal output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupLegal();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalDetailsGroupLocation getDetailsGroupLocation() {
		JSONObject value = getJSONObject(DATA.location.toString());
		ReportCriminalDetailsGroupLocation output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupLocation();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalDetailsGroupOutcome getDetailsGroupOutcome() {
		JSONObject value = getJSONObject(DATA.outcome.toString());
		ReportCriminalDetailsGroupOutcome output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupOutcome();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalDetailsGroupPerson getDetailsGroupPerson() {
		JSONObject value = getJSONObject(DATA.person.toString());
		ReportCriminalDetailsGroupPerson output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupPerson();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalDetailsGroupSuspect getDetailsGroupSuspect() {
		JSONObject value = getJSONObject(DATA.suspect.toString());
		ReportCriminalDetailsGroupSuspect output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalDetailsGroupSuspect();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ReportCriminalTeaser getTeaser() {
		JSONObject value = getJSONObject(DATA.teaser.toString());
		ReportCriminalTeaser output;
		
		if(value == null) output = null;
		else {
			output = new ReportCriminalTeaser();
			
			output.setJSON(value);
		}
		
		return output;
	}

	public final ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE getType() {
		String value = getJSONString(DATA.type.toString());
		
		// valueOf needs the exact constant name and throws IllegalArgumentException for any other
		// stored string.
		return ((value == null)
				? null
				: ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.valueOf(value));
	}
	
	/**
	 * Stores the group under its key, where the matching getter reads it back.
	 */
	final void setDetailsGroupCharge(ReportCriminalDetailsGroupCharge value) {
		
		setJSONObject(DATA.charge.toString(), value);
	} // setDetailsGroupCharge method

	final void setDetailsGroupLegal(ReportCriminalDetailsGroupLegal value) {
		
		setJSONObject(DATA.legal.toString(), value);
	} // setDetailsGroupLegal method

	final void setDetailsGroupLocation(ReportCriminalDetailsGroupLocation value) {
		
		setJSONObject(DATA.location.toString(), value);
	} // setDetailsGroupLocation method

	final void setDetailsGroupOutcome(ReportCriminalDetailsGroupOutcome value) {
		
		setJSONObject(DATA.outcome.toString(), value);
	} // setDetailsGroupOutcome method

	final void setDetailsGroupPerson(ReportCriminalDetailsGroupPerson value) {
		
		setJSONObject(DATA.person.toString(), value);
	} // setDetailsGroupPerson method

	final void setDetailsGroupSuspect(ReportCriminalDetailsGroupSuspect value) {
		
		setJSONObject(DATA.suspect.toString(), value);
	} // setDetailsGroupSuspect method

	final void setTeaser(ReportCriminalTeaser value) {
		
		setJSONObject(DATA.teaser.toString(), value);
	} // setTeaser method

	final void setType(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE value) {
		
		// Stores the constant name, which getType turns back into the enum with valueOf.
		setJSONString(DATA.type.toString(),
				(value == null)
						? null
						: value.toString());
	} // setType method

} // ReportCriminal final class
