/*
 * Tests of the Support screen reached from Home's menu. They cover the FAQ, which comes from the
 * server and is cached until an expiry time stored in shared preferences; the feedback e-mail with
 * the app version and device id; the terms; the error screen and its send-to-support e-mail; and
 * the Login or Logout entry shown for the current user state. openSupport and faq are the helpers
 * that reach the screen and read the page.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class SupportTest extends HostedTest {
	@Test
	public void theMenuOpensSupportWhoseFaqShowsTheServersText() throws Exception {
		acceptTermsOfService();
		openSupport();
		host.click("FAQ");
		host.runUntilScreen(UiActivitySupportFaq.class);
		host.runUntil(() -> faq() != null);
		// The FAQ is the server's HTML, read from the data last loaded into the web view.
		assertEquals(host.server.data.getJSONObject("app").getString("faq"), faq());
	}

	@Test
	public void theFaqIsKeptForAWeekThenFetchedAgain() throws Exception {
		acceptTermsOfService();
		final String first = host.server.data.getJSONObject("app").getString("faq");
		openSupport();
		host.click("FAQ");
		host.runUntilScreen(UiActivitySupportFaq.class);
		host.runUntil(() -> first.equals(faq()));
		host.front().finish();

		// The server's FAQ changes, but the second visit must still show the cached first text.
		host.server.data.getJSONObject("app").put("faq", "<p>Changed</p>");
		host.runUntilScreen(UiActivitySupport.class);
		host.click("FAQ");
		host.runUntilScreen(UiActivitySupportFaq.class);
		host.runUntil(() -> faq() != null);
		// Settles so that any late reload would already have replaced the text before the check.
		host.settle();
		assertEquals(first, faq());
		host.front().finish();

		// A week later
		host.front().getSharedPreferences("UiActivitySupportFaq", Activity.MODE_PRIVATE).edit().putLong("expires", System.currentTimeMillis() - 1).commit();
		host.runUntilScreen(UiActivitySupport.class);
		host.click("FAQ");
		host.runUntilScreen(UiActivitySupportFaq.class);
		host.runUntil(() -> "<p>Changed</p>".equals(faq()));
	}

	@Test
	public void feedbackStartsAnEmailToSupportWithTheVersionAndDevice() throws Exception {
		acceptTermsOfService();
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityHome.class);
		openSupport();
		host.click("Provide Feedback");
		host.settle();
		final Intent email = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The only recipient must be the support address.
		assertEquals(Arrays.asList("android_support@app.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		final String body = email.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("App Version: 1.0"));
		// The device id is the one the splash screen stored.
		assertTrue(body, body.contains("Device ID: " + ApiRequestUserInfo.loadUserIdDevice(host.app)));
	}

	@Test
	public void termsShowTheServersTerms() throws Exception {
		acceptTermsOfService();
		openSupport();
		host.click("Terms Of Service");
		host.runUntilScreen(UiActivitySupportTermsOfService.class);
		assertTrue(host.texts().contains(host.server.data.getJSONObject("app").getString("terms_of_service")));
	}

	@Test
	public void aFailingRequestEndsOnTheErrorScreenReachesTheServerAndCanBeSentToSupport() throws Exception {
		acceptTermsOfService();
		// Without the terms, the terms download fails.
		host.server.data.getJSONObject("app").remove("terms_of_service");
		openSupport();
		host.click("Terms Of Service");
		final Activity error = host.runUntilScreen(UiActivityError.class);
		assertEquals("Error", error.getTitle().toString());
		assertTrue(host.texts().toString(), host.texts().contains("An error occured downloading the Terms of Service.  Please try again."));
		// The failure was also reported to the server. Each report has this type and names the
		// failed request.
		assertFalse(host.server.errorLogs.isEmpty());
		for (Map<String, String> log : host.server.errorLogs) {
			assertEquals("android_generic", log.get("type"));
			assertTrue(log.get("error[http_request]"), log.get("error[http_request]").contains("terms_of_service"));
		}

		host.click("Send to Support");
		host.settle();
		// Send to Support closes the error screen and starts an e-mail that describes the error.
		assertTrue(error.isDestroyed());
		final Intent email = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Error Description: An error occured downloading the Terms of Service."));
		// The attached file, taken from EXTRA_STREAM, must not be empty.
		final File attached = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(attached.length() > 0);
	}

	@Test
	public void supportOffersLoginOrLogoutAsTheUserIs() throws Exception {
		acceptTermsOfService();
		openSupport();
		// While logged out, Support offers Login and not Logout.
		assertFalse(host.texts().contains("Logout"));
		host.click("Login");
		host.runUntilScreen(UiActivityUserLogin.class).finish();

		logIn("ann@example.com", "ann-pass-1");
		// After logIn, Support is in front again; finishing it returns to Home.
		host.runUntilScreen(UiActivitySupport.class).finish();
		host.runUntilScreen(UiActivityHome.class);
		openSupport();
		assertFalse(host.texts().contains("Login"));
		host.click("Logout");
		host.runUntilScreen(UiActivityUserLogout.class);
	}

	/** Home's menu, Support. */
	private void openSupport() {
		// Home is started only if no screen has shown yet; otherwise the Home already running is
		// used.
		if (host.shown.isEmpty()) {
			host.start(UiActivityHome.class);
		}
		final Activity home = host.runUntilScreen(UiActivityHome.class);
		// The assertion fails if the menu did not handle the Support item.
		assertTrue(host.menu().performIdentifierAction(R.id.ui_menu_support, 0));
		host.runUntilScreen(UiActivitySupport.class);
	}

	private String faq() {
		// The web view is the first child of the generic contents view. The method returns null
		// until the screen has loaded data into the web view.
		final WebView webView = (WebView) ((android.view.ViewGroup) host.front().findViewById(R.id.ui_activity_generic_contents)).getChildAt(0);
		return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}
}
