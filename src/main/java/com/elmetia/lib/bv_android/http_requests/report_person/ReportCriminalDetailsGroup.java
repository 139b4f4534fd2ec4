/*
 * Describes a titled group of label and value pairs that a criminal details group supplies for
 * display.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public interface ReportCriminalDetailsGroup {
	
	public ArrayList<BasicNameValuePair> getDetailsGroupItems();
	public String getDetailsGroupTitle();

} // ReportCriminalDetailsGroup interface
