/*
 * Fetches and caches the terms of service text, reading the "terms_of_service" field of the
 * response from the TOS path.
 */
package com.elmetia.lib.bv_android.http_requests.app_text;

public final class ApiRequestTos extends ApiTextInfo {
	@Override
	protected String getHttpPath() { return PATH_TOS(); }

	@Override
	protected TEXT_FIELDS getTextField() { return TEXT_FIELDS.terms_of_service; }

	public String getTos() { return super.getText(); }

	/**
	 * A fetch is needed only while no terms text is held.
	 */
	@Override
	public boolean requestNeedsUpdate() { return this.getTos() == null; }

	@Override
	protected String requestResponseTimeTitle() { return "Fetch TOS"; }

	@Override
	public String requestTitle() { return "Downloading Terms Of Service"; }

	//
	// Package-level methods
	//

	void setTos(final String value) { super.setText(value); }
}
