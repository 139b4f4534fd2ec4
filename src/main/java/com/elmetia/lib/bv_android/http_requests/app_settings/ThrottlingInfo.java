package com.elmetia.lib.bv_android.http_requests.app_settings;

import com.elmetia.lib.data.JSONDataObject;

/**
 * Polling delay and report timeout in milliseconds, defaulting to 500 and 120000 until the server
 * sends usable values.
 */
@SuppressWarnings({ "unused" , "WeakerAccess" })
public class ThrottlingInfo {
	private long http_polling_delay = 500;
	private long http_request_timeout = 120000;

	/**
	 * Get the amount of wait time between http progress polling in milliseconds
	 */
	public long getHttpPollingDelay() { return http_polling_delay; }

	/**
	 * The amount of time to wait for a http request to timeout in milliseconds
	 */
	public long getHttpReportTimeout() { return http_request_timeout; }

	//
	// Public methods
	//

	public ThrottlingInfo() {}

	/**
	 * Copy constructor
	 * @param source The ThrottlingInfo to copy from
	 */
	ThrottlingInfo(final ThrottlingInfo source) {
		this.http_polling_delay = source.http_polling_delay;
		this.http_request_timeout = source.http_request_timeout;
	}

	/**
	 * Parse the JSON throttling info from the server
	 * @param json The json received from the server to be parsed
	 */
	void parse(final JSONDataObject json) {
		if (json != null) {
			this.setHttpRequestTimeout(json.getJSONLong("report_timeout"));
			// The server sends a rate per second; the setter turns it into a delay.
			this.setHttpPollingDelay(json.getJSONDouble("poll_rate_per_sec"));
		}
	}

	//
	// Package methods
	//

	/**
	 * Set the amount of time to wait between http progress polling in milliseconds
	 */
	void setHttpPollingDelay(final Double ratePerSecond) {
		// Example: 4 per second gives 1000 / 4 = 250 ms, while 20 per second gives 50, raised to
		// 100. Null, zero or negative keep the current delay.
		if ((ratePerSecond != null) && (ratePerSecond > 0)) {
			// minimum 100 milliseconds polling timeout / 10 requests per second
			this.http_polling_delay = Math.max(new Double(1000 / ratePerSecond).longValue(), 100);
		}
	}

	/**
	 * Set the amount of time to wait for a http report request to timeout in milliseconds
	 */
	void setHttpRequestTimeout(final Long seconds) {
		// The value is multiplied by 1000: 90 gives 90000, while 30 gives 30000, raised to 60000.
		// Null or non-positive keep the current timeout.
		if ((seconds != null) && (seconds > 0)) {
			// minimum 1 minute report timeout
			this.http_request_timeout = Math.max(seconds * 1000, 60000);
		}
	}
}
