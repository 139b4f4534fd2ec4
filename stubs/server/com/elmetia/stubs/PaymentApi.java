/*
 * The stand-in API server's (see ApiServer) products and payments, from products.json: the product
 * list for each provider, the payments the app opens, PayPal's outcome and the Google purchase
 * check. A payment adds its product's credits to the account that opened it once, when PayPal
 * reports it completed or the Google purchase data the app sends matches it.
 */
package com.elmetia.stubs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentApi {
	private static final class Payment {
		final String provider;
		/** PayPal's product; a Google purchase names its product later, in its purchase data. */
		final String product;
		/** The account or device whose credits it buys. */
		final JSONObject owner;
		String state = "created";

		Payment(String provider, String product, JSONObject owner) {
			this.provider = provider;
			this.product = product;
			this.owner = owner;
		}
	}

	private final ApiServer server;
	/** The payments opened, by id. */
	private final Map<Long, Payment> payments = new HashMap<Long, Payment>();

	PaymentApi(final ApiServer server) throws Exception {
		this.server = server;
		final String credential = server.apiCredential();

		server.route("GET", ApiServer.API + "available_products.json", credential, request -> {
			final JSONObject products = server.data.getJSONObject("products");
			return server.envelope(request, new JSONObject()
					.put("google", products.getJSONObject("google"))
					.put("paypal", products.getJSONObject("paypal")));
		});

		server.route("POST", ApiServer.API + "payments/(google|paypal|boku)_payments.json", credential, request -> {
			final String provider = request.path.group(1);
			final String product = "paypal".equals(provider) ? request.param("item_number1") : request.param("item_name");
			if (product != null && !credits().has(product)) {
				throw new ApiServer.Status(400, "No such product: " + product);
			}
			synchronized (payments) {
				final long id = 5000 + payments.size() + 1;
				payments.put(id, new Payment(provider, product, server.owner(request)));
				return server.envelope(request, new JSONObject().put("payment_id", id));
			}
		});

		server.route("PUT", ApiServer.API + "payments/paypal_payments/([0-9]+).json", credential, request -> {
			final Payment payment = payment(request, "paypal");
			final String status = request.param("paypal_payment[status]");
			final String payKey = request.param("paypal_payment[pay_key]");
			if ("COMPLETED".equals(status) && payKey != null && !payKey.isEmpty()) {
				pay(payment, payment.product);
			} else if ("created".equals(payment.state)) {
				payment.state = String.valueOf(status).toLowerCase();
			}
			return server.envelope(request, new JSONObject().put("payment", new JSONObject().put("state", payment.state)));
		});

		server.route("POST", ApiServer.API + "payments/google_payments/([0-9]+)/verify.json", credential, request -> {
			final Payment payment = payment(request, "google");
			final String product = purchased(new JSONObject(String.valueOf(request.param("signed_data"))), request.path.group(1));
			if (product == null) {
				return server.envelope(request, new JSONObject().put("status", 0));
			}
			pay(payment, product);
			return server.envelope(request, new JSONObject().put("status", 1));
		});
	}

	private JSONObject credits() throws JSONException {
		return server.data.getJSONObject("products").getJSONObject("credits");
	}

	/** The payment the path names, made for this provider. */
	private Payment payment(ApiServer.Request request, String provider) throws Exception {
		final Payment payment;
		synchronized (payments) {
			payment = payments.get(Long.parseLong(request.path.group(1)));
		}
		if (payment == null || !provider.equals(payment.provider)) {
			throw new ApiServer.Status(404, "No such " + provider + " payment: " + request.path.group(1));
		}
		return payment;
	}

	/**
	 * The Google product that the Market's purchase data says was bought for this payment (its nonce
	 * and developer payload), or null.
	 */
	private String purchased(JSONObject data, String id) throws JSONException {
		final JSONArray orders = data.optJSONArray("orders");
		if (!id.equals(data.optString("nonce")) || orders == null) {
			return null;
		}
		final JSONArray blocks = server.data.getJSONObject("products").getJSONObject("google").getJSONArray("blocks");
		for (int i = 0; i < orders.length(); i++) {
			final JSONObject order = orders.getJSONObject(i);
			for (int j = 0; j < blocks.length(); j++) {
				// purchaseState 0: purchased
				if (id.equals(order.optString("developerPayload")) && order.optInt("purchaseState", -1) == 0
						&& blocks.getJSONObject(j).getString("id").equals(order.optString("productId"))) {
					return order.getString("productId");
				}
			}
		}
		return null;
	}

	/** Adds the product's credits to the payment's account, once; unlimited accounts stay so. */
	private void pay(Payment payment, String product) throws JSONException {
		synchronized (server) {
			if (!"paid".equals(payment.state)) {
				payment.state = "paid";
				if (payment.owner.getInt("credits") >= 0) {
					payment.owner.put("credits", payment.owner.getInt("credits") + credits().getInt(product));
				}
			}
		}
	}
}
