/*
 * Fetches and caches the FAQ text through the shared text-request flow, using the FAQ path and the
 * "faq" field of the response.
 */
package com.elmetia.lib.bv_android.http_requests.app_text;

public final class ApiRequestFaq extends ApiTextInfo {
	public String getFaq() { return super.getText(); }

	//
	// Override ApiTextInfo
	//

	@Override
	protected String getHttpPath() { return PATH_FAQ(); }

	@Override
	protected TEXT_FIELDS getTextField() { return TEXT_FIELDS.faq; }

	/**
	 * A fetch is needed only while no FAQ text is held, whether it came from the server or from
	 * the database.
	 */
	@Override
	public boolean requestNeedsUpdate() { return this.getFaq() == null; }

	@Override
	protected String requestResponseTimeTitle() { return "Fetch FAQ"; }

	@Override
	public String requestTitle() { return "Downloading FAQ"; }

	//
	// Package-level methods
	//

	void setFaq(final String value) { super.setText(value); }
}
