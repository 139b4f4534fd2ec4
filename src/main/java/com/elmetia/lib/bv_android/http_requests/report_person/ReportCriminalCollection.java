/*
 * Wraps a list of ReportCriminal records kept under the results key. The criminal type is fixed at
 * construction and is not stored in the JSON. When the list is read back, every item is created
 * with that type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportCriminalCollection
		extends JSONDataStrictObject {
	
	private final ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE type;
	
	public ReportCriminalCollection(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE type) {
		
		this.type = type;
	} // ReportCriminalCollection constructor

	public ArrayList<ReportCriminal> getResults() {
		
		return getJSONObjectArray(
				"results",
				new JSONDataObject.ItemCreator<ReportCriminal>() {
					@Override
					public ReportCriminal createNewItem() {
						return new ReportCriminal(type);
					} // ReportCriminal createNewItem method
				});
	} // getResults method

	public void setResults(ArrayList<ReportCriminal> values) {
		
		setJSONObjectArray("results", values);
	} // setResults method

} // ReportCriminalCollection class
