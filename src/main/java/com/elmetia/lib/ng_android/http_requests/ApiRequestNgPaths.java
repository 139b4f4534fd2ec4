/*
 * Builds the phone API's urls from one static base path that setEnv switches. Each path method
 * reads the base at call time, so a url built before a switch keeps the old environment.
 */
package com.elmetia.lib.ng_android.http_requests;

import com.elmetia.lib.resources.AndroidDeviceInfo;

/**
 * Paths of the phone (NumberGuru) API. PATH is static and shared like ApiRequestBvPaths', and is
 * switched with it.
 */
public class ApiRequestNgPaths {
	protected static final String ENV_PROD = "https://api.ng-host.example/api/1_0/";
	protected static final String ENV_STAGING = "https://staging.ng-host.example/api/1_0/";
	/**
	 * Staging is the base until setEnv is called.
	 */
	private static String PATH = ENV_STAGING;

	public static String PATH_GET_COMMENTS(String phone) {
		return PATH + "phones/" + phone + "/comments.json";
	}

	public static String PATH_GET_PHONE_INFO(String phone) {
		return PATH + "phones/" + phone + ".json";
	}

	/**
	 * The same url as PATH_GET_COMMENTS; only the request made on it differs.
	 */
	public static String PATH_POST_COMMENT(String phone) {
		return PATH + "phones/" + phone + "/comments.json";
	}

	public static final void setEnv(AndroidDeviceInfo.ENV type) {
		if (AndroidDeviceInfo.ENV.production == type) {
			PATH = ENV_PROD;
		} else if (AndroidDeviceInfo.ENV.staging == type) {
			PATH = ENV_STAGING;
		} else {
			// Any other environment, local included, uses the manifest's local server;
			// getLocalServer reads AndroidDeviceInfo's static instance, so getInstance must have
			// run first.
			PATH = AndroidDeviceInfo.getLocalServer() + "ng/api/1_0/";
		}
	}
}
