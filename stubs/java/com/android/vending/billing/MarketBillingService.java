/*
 * Stand-in for the Market app's billing service (behind IMarketBillingService), which is part of
 * the device and can't be had. It answers as a Market that takes no payment: billing is supported
 * and each request is taken, but a purchase opens its checkout screen, which can only be canceled
 * and then tells the app so with the Market's RESPONSE_CODE broadcast. The tests' host installs it
 * as the device's; it is bound by the Market's action.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class MarketBillingService extends Service {
	/** The Market app's package and the action its billing service is bound by. */
	public static final String PACKAGE = "com.android.vending";
	public static final String ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	/** The Market's response codes, in the order of Consts.ResponseCode. */
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	private long requestId = 0;

	private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
		@Override
		public Bundle sendBillingRequest(final Bundle request) {
			final String method = request.getString("BILLING_REQUEST");
			final Bundle response = new Bundle();
			if (!"CHECK_BILLING_SUPPORTED".equals(method) && !"REQUEST_PURCHASE".equals(method)
					&& !"GET_PURCHASE_INFORMATION".equals(method) && !"CONFIRM_NOTIFICATIONS".equals(method)) {
				response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
				return response;
			}
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", ++requestId);
			if ("REQUEST_PURCHASE".equals(method)) {
				final Intent checkout = new Intent().setClassName(PACKAGE, Checkout.class.getName())
						.putExtra("request_id", requestId)
						.putExtra("PACKAGE_NAME", request.getString("PACKAGE_NAME"))
						.putExtra("ITEM_ID", request.getString("ITEM_ID"))
						.putExtra("DEVELOPER_PAYLOAD", request.getString("DEVELOPER_PAYLOAD"));
				response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(MarketBillingService.this, (int) requestId, checkout, 0));
			}
			return response;
		}
	};

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	/**
	 * The Market's checkout screen for one purchase (its intent holds the request): it takes no
	 * payment; Cancel answers the app that the user canceled.
	 */
	public static final class Checkout extends Activity implements View.OnClickListener {
		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitle("Google Checkout: no payment");
			final Button cancel = new Button(this);
			cancel.setText("Cancel");
			cancel.setOnClickListener(this);
			setContentView(cancel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		@Override
		public void onClick(final View view) {
			sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
					.setPackage(getIntent().getStringExtra("PACKAGE_NAME"))
					.putExtra("request_id", getIntent().getLongExtra("request_id", -1))
					.putExtra("response_code", RESULT_USER_CANCELED));
			finish();
		}
	}
}
