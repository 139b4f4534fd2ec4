package com.elmetia.lib.logging;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Snapshot of device values that are applied as visitor-scoped custom variables before each event
 * is published.
 */
final class EventAnalyticsArgs
{
	//custom variable scopes of the analytics tracker
	final static int SCOPE_VISITOR_LEVEL = 1;
	final static int SCOPE_SESSION_LEVEL = 2;
	final static int SCOPE_PAGE_LEVEL = 3;
	
	private final String appVersion;
	private final String osVersion;
	private final String androidDeviceId;//hardware id
	private final String phoneNumber;
	private final String bvDeviceId;
	
	
	public EventAnalyticsArgs(Context context, AndroidDeviceInfo deviceInfo)
	{
		this.appVersion = deviceInfo.getAppVersion();
		this.osVersion = deviceInfo.getDeviceOsVersion();
		// A missing phone number or device id is sent as the text "null", so the slot still
		// carries a value.
		this.phoneNumber = null == deviceInfo.getDevicePhoneNumber() ? "null" : deviceInfo.getDevicePhoneNumber();
		this.androidDeviceId = deviceInfo.getDeviceHardwareId();
		Integer bvDeviceId= ApiRequestUserInfo.loadUserIdDevice(context);
		this.bvDeviceId = null == bvDeviceId ? "null" : bvDeviceId.toString();
	}
	
	/**
	 * Applies device specific parameters to the analytics tracker before data is sent.
	 * 
	 * @param tracker
	 *            The tracker that receives the custom variables.
	 */
	void setCustomVariables(GoogleAnalyticsTracker tracker)
	{
		// Slots are numbered from 1 in call order: app_version 1, os_version 2, phone_number 3,
		// device_id 4, bv_id 5. Reordering the calls moves values into other slots.
		int index = 1;
		//order matters
		tracker.setCustomVar(index++, "app_version", appVersion, SCOPE_VISITOR_LEVEL);
		tracker.setCustomVar(index++, "os_version", osVersion, SCOPE_VISITOR_LEVEL);
		tracker.setCustomVar(index++, "phone_number", phoneNumber, SCOPE_VISITOR_LEVEL);
		//add device id
		tracker.setCustomVar(index++, "device_id", androidDeviceId, SCOPE_VISITOR_LEVEL);
		//bv id
		tracker.setCustomVar(index++, "bv_id", bvDeviceId, SCOPE_VISITOR_LEVEL);
	}
}
