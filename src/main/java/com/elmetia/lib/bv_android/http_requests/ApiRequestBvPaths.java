/*
 * Builds API endpoint URLs from a shared static base path, which starts as staging and is switched
 * by setEnv. Each accessor appends a fixed suffix, some with ids or a provider name, to the
 * current base. URLs built after setEnv use the new environment, while strings built earlier keep
 * the old one. Teaser and static-map URLs have their own bases, which setEnv also sets.
 */
package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.resources.AndroidDeviceInfo;

public class ApiRequestBvPaths {
	protected static final String ENV_PROD = "https://www.api-host.example/api/1_0_0/";
	protected static final String ENV_STAGING = "https://staging.api-host.example/api/1_0_0/";
	/**
	 * Changed only by setEnv and read on each accessor call.
	 */
	private static String PATH = ENV_STAGING;
	private static final String DEFAULT_PATH_TEASERS = "https://teaser.api.example/";
	private static final String DEFAULT_PATH_MAPS = "http://maps.google.com/maps/api/staticmap?";
	private static String PATH_TEASERS = DEFAULT_PATH_TEASERS;
	private static String PATH_MAPS = DEFAULT_PATH_MAPS;

	/**
	 * The credential string passed to AppHttpRequest for basic auth, for example by
	 * ApiRequestDestroyDevice.
	 */
	public static String BASIC_AUTH() {
		return "YOUR_USER:YOUR_PASSWORD";
	}
	
	public static String PATH_AVAILBLE_PRODUCTS() {
		return PATH + "available_products.json";
	}
	
	public static final String PATH_DESTROY_DEVICE() {
		return PATH + "device/destroy.json";
	}

	public static final String PATH_FAQ() {
		return PATH + "faq.json";
	}
	
	public static final String PATH_INAPP_NEW_PURCHASE(String provider) {
		return PATH + "payments/" + provider + "_payments.json";
	}
	
	public static final String PATH_INAPP_UPDATE_PURCHASE(String provider, String id) {
		// For example, provider "x" and id "7" give PATH + "payments/x_payments/7.json"; the
		// verify variant adds "/verify" before ".json".
		return PATH + "payments/" + provider + "_payments/" + id + ".json";
	}
	
	public static final String PATH_INAPP_VERIFY_PURCHASE(String provider, String id) {
		return PATH + "payments/" + provider + "_payments/" + id + "/verify.json";
	}
	
	public static String PATH_MY_ACCOUNT() {
		return PATH + "webviews/my_account.android";
	}
	
	public static String PATH_POST_ERRORS() {
		return PATH + "error_logs.json";
	}
	
	public static String PATH_REPORT_LIST() {
		return PATH + "reports.json";
	}
	
	public static final String PATH_REPORT_NEW() {
		// Builds the same URL as PATH_REPORT_LIST.
		return PATH + "reports.json";
	}
	
	public static final String PATH_REPORT_POLL(String perma_id) {
		// For example, perma_id "abc" gives PATH + "reports/abc.json".
		return PATH + "reports/" + perma_id + ".json";
	}
	
	public static String PATH_REPORT_POLL_CRIMINAL(String id) {
		return PATH + "reports/" + id + "/criminal.json";
	}
	
	public static String PATH_REPORT_POLL_PERSON(String id) {
		return PATH + "reports/" + id + "/person.json";
	}
	
	public static String PATH_REPORT_POLL_PROPERTY(String id) {
		return PATH + "reports/" + id + "/property.json";
	}
	
	public static final String PATH_MAP_STATIC() {
		return PATH_MAPS;
	}
	
	public static final String PATH_SEARCH_NEW() {
		return PATH + "reports/get_results.json";
	}
	
	public static final String PATH_SEARCH_POLL() {
		return PATH + "reports/show_results.json";
	}
	
	public static final String PATH_SEARCH_TEASERS() {
		return PATH_TEASERS;
	}
	
	public static final String PATH_SESSION() {
		return PATH + "session.json";
	}
	
	public static final String PATH_SETTINGS() {
		return PATH + "settings.json";
	}
	
	public static String PATH_SUBSCRIBE_USER() {
		return PATH + "subscribe.android";
	}
	
	public static final String PATH_TOS() {
		return PATH + "terms_of_service/android.json";
	}
	
	/**
	 * The local environment takes its base url from the app's setting, for the teaser host and the
	 * static map too.
	 */
	public static final void setEnv(AndroidDeviceInfo.ENV type) {
		// The teaser and map bases reset to their defaults on every call, so switching away from
		// local drops the local hosts. In the local case, with a local server base B, the API base
		// becomes B + "api/1_0_0/", teasers B + "teaser/" and maps B + "maps/api/staticmap?".
		PATH_TEASERS = DEFAULT_PATH_TEASERS;
		PATH_MAPS = DEFAULT_PATH_MAPS;
		if(AndroidDeviceInfo.ENV.production == type) {
			PATH = ENV_PROD;
		} else if (AndroidDeviceInfo.ENV.staging == type) {
			PATH = ENV_STAGING;
		} else {
			PATH = AndroidDeviceInfo.getLocalServer() + "api/1_0_0/";
			PATH_TEASERS = AndroidDeviceInfo.getLocalServer() + "teaser/";
			PATH_MAPS = AndroidDeviceInfo.getLocalServer() + "maps/api/staticmap?";
		}
	}
}
