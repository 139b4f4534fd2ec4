package com.elmetia.lib;

import android.content.Context;

/**
 * Contract for a request that runs in the background, may be skipped when cached, and has a title
 * users see while waiting.
 */
public interface ApiHttpRequest {
	/**
	 * Implement your code for this request. Errors will be served up via Exception.
	 * @param context The application context for your implementation
	 * @throws Exception
	 */
	void requestExec(Context context) throws Exception;

	/**
	 * Whether this request should be processed again.
	 * So, implement caching as you wish.
	 * @return TRUE if this request should be processed in the background, else FALSE.
	 */
	boolean requestNeedsUpdate();

	/**
	 * Get the title for this request to let users know what we're waiting for.
	 * @return Title of this request.
	 */
	String requestTitle();
}
