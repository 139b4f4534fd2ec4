package com.elmetia.lib.bv_android.http_requests;

import android.content.Context;

import com.elmetia.lib.data.JSONDataObject;

/**
 * Use this class to ignore the account data in the response.
 */
public abstract class ApiRequestBadAccountData extends ApiRequestBv {

	/**
	 * Requests of this type leave stored user info untouched by the response's account block.
	 */
	protected ApiRequestBadAccountData() {
	}

	@Override
	protected final void parseAccount(JSONDataObject jsonAccount, Context context) {
		// ignore this package of JSON
	}
}
