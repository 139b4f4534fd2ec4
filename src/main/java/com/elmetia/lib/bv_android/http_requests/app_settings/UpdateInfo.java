/*
 * Holds the update notice sent by the server: a market URL and whether the update is optional or
 * required. Until parse succeeds, the URL is null and both flags are false.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

import com.elmetia.lib.data.JSONDataObject;

import java.security.InvalidParameterException;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class UpdateInfo {
	private String market_url = null;
	private boolean optional = false;
	private boolean required = false;

	//
	// Public methods
	//

	public String getUpdateMarketUrl() { return this.market_url; }
	public boolean getUpdateOptional() { return this.optional; }
	public boolean getUpdateRequired() { return this.required; }

	//
	// Package-level methods
	//

	UpdateInfo() {}

	// Throws InvalidParameterException for a null object, an empty one, or one whose market_url is
	// JSON null, and no field is changed in those cases; otherwise all three fields are
	// overwritten from the JSON.
	void parse(final JSONDataObject json) {
		if (json == null) {
			throw new InvalidParameterException("Invalid updates JSON received from server");
		} if (json.isJSONEmpty() || json.isJSONNullItem("market_url")) {
			throw new InvalidParameterException("Invalid updates.market_url received from server");
		} else {
			this.setUpdateMarketUrl(json.getJSONString("market_url"));
			this.setUpdateRequired(json.getJSONBoolean("required"));
			this.setUpdateOptional(json.getJSONBoolean("optional"));
		}
	}

	void setUpdateMarketUrl(final String value) { market_url = value; }
	void setUpdateOptional(final Boolean value) { optional = value; }
	void setUpdateRequired(final Boolean value) { required = value; }
}
