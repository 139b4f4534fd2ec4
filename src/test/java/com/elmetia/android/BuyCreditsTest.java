/*
 * Runs whole purchases through the app and checks the credits the server then holds. Each test
 * accepts the terms, logs an account in, starts at Home, opens the credits screen and picks a
 * product and a provider. pay then plays the Market's part with two broadcasts, or a test sets
 * PayPal's screen result itself. credits reads the server's accounts by position: the first
 * account starts with 3 credits, the second with none.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;
import com.paypal.android.MEP.PayPalActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BuyCreditsTest extends HostedTest {
	/**
	 * Shown when a Google purchase is cancelled or cannot be matched; contains needs it exactly,
	 * double space included.
	 */
	private static final String FAILURE = "Sorry, we were not able to complete the purchase.  Please try again or use another payment provider.";

	@Test
	public void theProductsScreenListsTheServersProductsByPrice() throws Exception {
		home("ann@example.com", "ann-pass-1");
		// Tapping the credit count on Home opens UiActivityReportCreate, which acts as the credits
		// screen.
		host.click("3 Credits");
		host.runUntilScreen(UiActivityReportCreate.class);
		host.runUntil(() -> host.texts().contains("Log In"));
		final List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("You have 3 credits. Choose a product to buy more."));
		// products.json lists them in another order
		final List<String> products = Arrays.asList("1 Credit for $4.99", "3 Credits for $11.99", "10 Credits for $29.99");
		// The three products must sit next to each other, cheapest first: with $4.99 at index i,
		// texts i to i+2 must equal the list.
		final int first = texts.indexOf(products.get(0));
		assertEquals(texts.toString(), products, texts.subList(first, first + 3));
	}

	@Test
	public void anUnpaidPurchaseLeavesTheCredits() throws Exception {
		home("ann@example.com", "ann-pass-1");
		choose("Pay with Google");
		host.runUntilScreen(MarketBillingService.Checkout.class);
		// Cancelling the Market's checkout charges nothing, so the count stays at 3 and the
		// failure text shows.
		host.click("Cancel");
		host.runUntil(() -> host.texts().contains(FAILURE));
		assertEquals(3, credits(0));

		host.click("Close");
		host.runUntilScreen(UiActivityHome.class);
		choose("Pay with PayPal");
		host.runUntilScreen(PayPalActivity.class);
		// The app listens for PayPal's answer a second after it opens PayPal's screen.
		host.settle();
		// Without the settle above, this Cancel could come before the app listens for PayPal's
		// answer.
		host.click("Cancel");
		host.runUntilScreen(UiActivityHome.class);
		host.settle();
		assertEquals(3, credits(0));
		// Home still shows the unchanged count.
		assertTrue(host.texts().contains("3 Credits"));
	}

	@Test
	public void aGooglePurchaseAddsTheProductsCredits() throws Exception {
		home("ann@example.com", "ann-pass-1");
		choose("Pay with Google");
		final Activity checkout = host.runUntilScreen(MarketBillingService.Checkout.class);
		final Intent purchase = checkout.getIntent();
		// Nonce and payload are both the app's DEVELOPER_PAYLOAD, so the order answers the request
		// the app made.
		pay(checkout, purchase.getStringExtra("DEVELOPER_PAYLOAD"), purchase.getStringExtra("DEVELOPER_PAYLOAD"));
		// The 3 starting credits plus the 3-credit product give 6.
		host.runUntil(() -> host.texts().contains("6 Credits"));
		assertEquals(6, credits(0));
	}

	@Test
	public void aGooglePurchaseTheServerCannotMatchAddsNothing() throws Exception {
		home("ann@example.com", "ann-pass-1");
		choose("Pay with Google");
		final Activity checkout = host.runUntilScreen(MarketBillingService.Checkout.class);
		final String payment = checkout.getIntent().getStringExtra("DEVELOPER_PAYLOAD");
		// The nonce is right but the order's payload is one higher, e.g. 41 becomes 42, so the
		// credits stay at 3.
		pay(checkout, payment, String.valueOf(Long.parseLong(payment) + 1));
		host.runUntil(() -> host.texts().contains(FAILURE));
		assertEquals(3, credits(0));
	}

	@Test
	public void aPayPalPurchaseAddsTheProductsCredits() throws Exception {
		// The second account starts with 0 credits, so buying 10 credits leaves exactly 10.
		home("bob@example.com", "bob-pass-2");
		host.click("0 Credits");
		host.runUntilScreen(UiActivityReportCreate.class);
		host.runUntil(() -> host.texts().contains("10 Credits for $29.99"));
		host.click("10 Credits for $29.99");
		host.click("Pay with PayPal");
		final Activity paypal = host.runUntilScreen(PayPalActivity.class);
		host.settle();
		// What PayPal's screen answers for a payment made
		paypal.setResult(Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.PAYMENT_STATUS", "COMPLETED")
				.putExtra("com.paypal.android.PAY_KEY", "AP-1").putExtra("com.paypal.android.CORRELATION_ID", "C-1"));
		// Finishing the screen delivers the result set above to the app.
		paypal.finish();
		host.runUntil(() -> host.texts().contains("10 Credits"));
		// Index 1 is the second account in the server's list.
		assertEquals(10, credits(1));
	}

	private void home(String email, String password) throws Exception {
		acceptTermsOfService();
		logIn(email, password);
		// The terms and the login are stored before Home starts, so Home opens signed in.
		host.start(UiActivityHome.class);
	}

	/** From Home, opens Credits and picks the 3 credit product and the payment provider. */
	private void choose(String provider) {
		host.click("3 Credits");
		host.runUntilScreen(UiActivityReportCreate.class);
		host.runUntil(() -> host.texts().contains("3 Credits for $11.99"));
		host.click("3 Credits for $11.99");
		// Provider is the button text, either "Pay with Google" or "Pay with PayPal".
		host.click(provider);
	}

	/**
	 * What the Market does when its checkout is paid: it closes, notifies the app, and sends the
	 * purchase data for the payload that the app's request gave.
	 */
	private void pay(Activity checkout, String nonce, String payload) throws Exception {
		final String app = host.app.getPackageName();
		// The checkout closes first, then IN_APP_NOTIFY carries the notification id that the order
		// repeats.
		checkout.finish();
		host.app.sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").setPackage(app).putExtra("notification_id", "N-1"));
		final JSONObject order = new JSONObject().put("notificationId", "N-1").put("orderId", "ORDER-1").put("packageName", app)
				.put("productId", checkout.getIntent().getStringExtra("ITEM_ID")).put("purchaseTime", System.currentTimeMillis())
				.put("purchaseState", 0).put("developerPayload", payload);
		// The nonce goes in as a number, so the payload given must parse as a long.
		host.app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(app)
				.putExtra("inapp_signed_data", new JSONObject().put("nonce", Long.parseLong(nonce)).put("orders", new JSONArray().put(order)).toString())
				.putExtra("inapp_signature", "SIGNATURE"));
	}

	/** The credits of the account at this index in app.json, as the server has them. */
	private int credits(int account) throws Exception {
		// Reads the server's live data, so it shows what the app's requests changed.
		return host.server.data.getJSONObject("app").getJSONArray("accounts").getJSONObject(account).getInt("credits");
	}
}
