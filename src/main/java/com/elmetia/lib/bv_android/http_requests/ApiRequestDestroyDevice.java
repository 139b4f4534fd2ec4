/*
 * Wipes the device's local state and then calls the server. It clears stored cookies and deletes
 * the rows of each provider table. It then sends a GET to the destroy-device path with the
 * arguments from AndroidDeviceInfo and basic auth.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.content.Context;

import com.elmetia.lib.http_cookies.HttpCookieStore;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

public final class ApiRequestDestroyDevice extends ApiRequestBv {
	@Override
	public void databaseDelete(Context context) {
		throw new NotImplementedException();
	}

	@Override
	public boolean getRequestIsDirty() {
		throw new NotImplementedException();
	}

	@Override
	public boolean databaseLoad(Context context) {
		throw new NotImplementedException();
	}

	@Override
	protected final void requestExecImpl(Context context) throws Exception {
		// Clear all cookies
		HttpCookieStore cookieStore = new HttpCookieStore(context);
		cookieStore.clear();
		
		// Clear everything from SQLite tables
		ApiContentProvider cp = new ApiContentProvider();
		for (SQLTableColumns table : cp.getTables()) {
			// A null selection with null arguments matches every row of the table.
			context.getContentResolver()
					.delete(
							table.getUriContent(context, ApiContentProvider.class),
							null, null);
		}
		
		HashMap<String, Object> ARGS = new HashMap<String, Object>();
		AndroidDeviceInfo info = AndroidDeviceInfo.getInstance(context);
		// putElmeTia fills ARGS, and the map is sent as the GET request's arguments.
		info.putElmeTia(ARGS);
		
		AppHttpRequest request = new AppHttpRequest(
				context,
				AppHttpRequest.MODE.get,
				PATH_DESTROY_DEVICE(),
				ARGS,
				BASIC_AUTH());
				
		// The response is not passed through parseHttpRequest, so there is no account parsing or
		// server-error check here; only exceptions from executeHttpRequest propagate.
		request.executeHttpRequest();
	}
	
	@Override
	public boolean requestNeedsUpdate() {
		// Always true, so this request is never treated as cached.
		return true;
	}

	@Override
	protected String requestResponseTimeTitle() {
		return "Destroy Device";
	}
	
	@Override
	public String requestTitle() {
		return "Preparing device for use";
	}

	@Override
	public void databaseSave(Context context) {
		throw new NotImplementedException();
	}
}
