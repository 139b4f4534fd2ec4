/*
 * Stand-in for the PayPal library's checkout screen: it takes no payment. It waits for the user,
 * as PayPal's screen does; Cancel (or Back) answers RESULT_CANCELED with a canceled payment status.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class PayPalActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent result = new Intent();
		result.putExtra("com.paypal.android.PAYMENT_STATUS", "CANCELED");
		setResult(RESULT_CANCELED, result);
		setTitle("PayPal: no payment");
		final Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(this);
		setContentView(cancel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
