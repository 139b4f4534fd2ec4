/*
 * Supplies the property-occupants facet of a person report. It reuses the parent report's request
 * id and permalink and names its facet type. Stored JSON is rewrapped by createNewFacet, while a
 * fresh response goes through parseResults. parseResults builds one InfoPerson per entry of the
 * records array and hands the list to a ReportPropertyOccupantsCollection.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiRequestReportPersonPropertyOccupants
		extends ApiRequestReportFacet<ReportPropertyOccupantsCollection> {
	
	public ApiRequestReportPersonPropertyOccupants(ApiRequestReportPerson report) {
		
		// Shares the parent report's id and permalink, so this facet is requested and stored under
		// that same report.
		super(report.getRequestId(), report.getReportPermaLink());
		
	} // ApiRequestReportPersonPropertyOccupants constructor

	@Override
	protected ReportPropertyOccupantsCollection createNewFacet(JSONObject json) {
		ReportPropertyOccupantsCollection value;
		
		// A null JSON gives null rather than an empty collection.
		if(json == null) value = null;
		else {
			value = new ReportPropertyOccupantsCollection();
			
			value.setJSON(json);
		}
		
		return value;
	} // ReportPropertyOccupantsCollection createNewFacet method
	
	@Override
	protected FACET_TYPES getReportFacetType() {
		return FACET_TYPES.property_record_search_occupants;
	} // getReportFacetType method

	@Override
	protected ReportPropertyOccupantsCollection parseResults(
			JSONDataObject jsonResults) {
		
		ArrayList<InfoPerson> list = new ArrayList<InfoPerson>();
		JSONObject jsonItem;
			
		// A missing records array leaves the list empty, so the result is an empty collection, not
		// null.
		JSONArray jsonArray = jsonResults.getJSONObjectArray("records");
		
		if(jsonArray != null) {
			
			final int max_i = jsonArray.length();
			
			for(int i = 0; i < max_i; i++) {
				
				jsonItem = jsonArray.optJSONObject(i);
				
				// optJSONObject returns null for an entry that is not an object, and
				// JSONObject.NULL equals null, so such entries are skipped instead of parsed.
				if(JSONObject.NULL.equals(jsonItem)) continue;
				
				list.add(InfoPerson.parse(new JSONDataObject(jsonItem)));
			}
		} // got list obj
		
		ReportPropertyOccupantsCollection value =
				new ReportPropertyOccupantsCollection();
		
		value.setResults(list);
		
		return value;
	} // ReportPropertyOccupantsCollection parseResults method

	@Override
	protected String requestResponseTimeTitle() {
		return "Person Report Property Occupants";
	}

	@Override
	public String requestTitle() {
		return "Property Occupants";
	}

} // ApiRequestReportPersonPropertyOccupants final class
