/*
 * Passes the server environment chosen by the framework application to both path classes, so both
 * request families use the same environment.
 */
package com.elmetia.lib.bv_android;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.ui.UiFrameworkApplication;

public final class UiBvApplication extends UiFrameworkApplication {

	@Override
	protected void onServerSetup(AndroidDeviceInfo.ENV type) {
		ApiRequestBvPaths.setEnv(type);
		ApiRequestNgPaths.setEnv(type);
	}
}
