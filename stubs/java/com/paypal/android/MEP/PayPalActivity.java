/*
 * Stand-in for the PayPal library's checkout screen: it takes no payment and finishes at once with
 * RESULT_CANCELED and a canceled payment status.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PayPalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent result = new Intent();
		result.putExtra("com.paypal.android.PAYMENT_STATUS", "CANCELED");
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
