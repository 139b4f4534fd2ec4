package com.elmetia.lib.bv_android.http_requests;

import android.content.Context;

/**
 * Contract for an object that keeps itself in the local database under a request id.
 */
public interface ApiSQL {
	void databaseDelete(Context context);

	/**
	 * @return true if a stored copy was found and loaded.
	 */
	boolean databaseLoad(Context context);

	void databaseSave(Context context);

	Long getRequestId();

	void setRequestId(Long id);

	boolean getRequestIsDirty();
}
