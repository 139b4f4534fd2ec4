/*
 * Stand-in for the PayPal payments library (com.paypal.android.MEP), which no registry serves. It
 * holds only the members the app calls. Its checkout opens PayPalActivity, which takes no payment
 * and always answers that the payment was canceled.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class PayPal {
	private static PayPal instance = null;

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int environment) {
		instance = new PayPal();
		return instance;
	}

	public void setFeesPayer(int payer) {
	}

	public void setLanguage(String language) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
