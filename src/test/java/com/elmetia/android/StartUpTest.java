/*
 * Tests of the start-up path: the splash screen, the terms fetched from the server, Home, and the
 * ways server settings change that path, such as a stopped server, a required update or an
 * optional update. They also check Home's credit line, menu and buttons, and the analytics log.
 * host.server.data is the JSON the test server answers from; tests change it before starting the
 * splash so that the first requests see the change.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.TextView;

import com.elmetia.lib.bv_android.UiBvApplication;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.ui.updates.UiUpdatedOptional;
import com.elmetia.lib.ui.updates.UiUpdatedRequired;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartUpTest extends HostedTest {
	@Test
	public void splashShowsTheVersionLine() {
		assertTrue(host.app instanceof UiBvApplication);
		final Activity splash = host.start(UiActivityStartupSplash.class);
		final TextView message = splash.findViewById(R.id.ui_widget_generic_progress_spinner_message);
		assertTrue(message.getText().toString(), message.getText().toString().contains("ElmeTia Version 1.0"));
	}

	@Test
	public void firstStartShowsTheServersTermsAndAcceptOpensHomeThenAndNextTime() throws Exception {
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityStartupTermsOfService.class);
		host.runUntil(() -> host.texts().contains("Accept"));
		// The shown terms must match the server's string exactly.
		assertTrue(host.texts().contains(host.server.data.getJSONObject("app").getString("terms_of_service")));
		// The message is shown if the device id was not stored.
		assertNotNull("the splash stored the device the server gave", ApiRequestUserInfo.loadUserIdDevice(host.app));

		host.click("Accept");
		host.runUntilScreen(UiActivityHome.class);

		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityHome.class);
		// The second start goes from the splash screen straight to Home, skipping the accepted
		// terms. host.shown lists each screen in the order it appeared.
		assertEquals(Arrays.asList("UiActivityStartupSplash", "UiActivityStartupTermsOfService", "UiActivityHome", "UiActivityStartupSplash", "UiActivityHome"), host.shown);
	}

	@Test
	public void termsThatFailToLoadCanBeFetchedAgain() throws Exception {
		// Removes the terms from the server data and keeps the text so it can be put back.
		final String terms = (String) host.server.data.getJSONObject("app").remove("terms_of_service");
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityStartupTermsOfService.class);
		host.runUntil(() -> host.texts().contains("Unable to load the Terms of Service."));
		// The terms are restored before Retry, so the second fetch succeeds.
		host.server.data.getJSONObject("app").put("terms_of_service", terms);
		host.click("Retry");
		host.runUntil(() -> host.texts().contains(terms));
	}

	@Test
	public void declineClosesTheTerms() {
		host.start(UiActivityStartupSplash.class);
		final Activity terms = host.runUntilScreen(UiActivityStartupTermsOfService.class);
		host.runUntil(() -> host.texts().contains("Decline"));
		host.click("Decline");
		host.settle();
		// Decline destroys the terms screen, and Home never opens.
		assertTrue(terms.isDestroyed());
		assertFalse(host.shown.contains("UiActivityHome"));
	}

	@Test
	public void anUnreachableServerEndsOnTheErrorScreen() {
		host.server.stop();
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityError.class);
		assertTrue(host.texts().toString(), host.texts().toString().contains("An error occured connecting to the server"));
	}

	@Test
	public void aRequiredUpdateStopsTheStart() throws Exception {
		// The update flag is set before the terms are accepted and before the splash starts, so
		// the first settings request already sees it.
		host.server.data.getJSONObject("app").getJSONObject("settings").getJSONObject("updates").put("required", true);
		acceptTermsOfService();
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiUpdatedRequired.class);
		// Settles so that any further screen would already have opened before the check that Home
		// never showed.
		host.settle();
		assertFalse(host.shown.contains("UiActivityHome"));
	}

	@Test
	public void anOptionalUpdateCanBeSkippedToHome() throws Exception {
		host.server.data.getJSONObject("app").getJSONObject("settings").getJSONObject("updates").put("optional", true);
		acceptTermsOfService();
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiUpdatedOptional.class);
		host.click("Skip");
		host.runUntilScreen(UiActivityHome.class);
	}

	@Test
	public void homeShowsTheAccountAndItsButtonsOpenTheirScreens() throws Exception {
		acceptTermsOfService();
		logIn("ann@example.com", "ann-pass-1");
		final Activity home = host.start(UiActivityHome.class);
		// Ann's account shows 3 credits, both on Home and as the credits menu title.
		assertTrue(host.texts().contains("3 Credits"));
		final Menu menu = host.menu();
		assertTrue(menu.findItem(R.id.ui_menu_logout).isVisible());
		assertFalse(menu.findItem(R.id.ui_menu_login).isVisible());
		assertEquals("3 Credits", menu.findItem(R.id.ui_menu_credits).getTitle().toString());

		final List<String> titles = Arrays.asList("Background Check", "Phone Search", "Email Search", "Check Contacts", "Recent Reports");
		// The titles and screens are paired by index: each button must open the screen at the same
		// position.
		final List<Class<? extends Activity>> screens = Arrays.asList(UiActivityReportPersonSearchForm.class, UiActivityReportPhoneSearch.class,
				UiActivityReportSocialSearchForm.class, UiActivitySearchByContacts.class, UiActivityReportHistory.class);
		for (int i = 0; i < titles.size(); i++) {
			// Each opened screen is finished, so the test waits for Home to come back before the
			// next click.
			host.runUntilScreen(UiActivityHome.class);
			host.click(titles.get(i));
			host.runUntilScreen(screens.get(i)).finish();
		}
	}

	@Test
	public void screenViewsAndEventsReachTheAnalyticsTracker() {
		host.start(UiActivityStartupSplash.class);
		host.runUntilScreen(UiActivityStartupTermsOfService.class);
		// The log is read again on each poll, until both the page view of the terms screen and the
		// first-run event appear.
		host.runUntil(() -> hits().contains("pageview /com.elmetia.android.UiActivityStartupTermsOfService")
				&& hits().contains("event App Usage / First Run / Total / 1"));
	}

	/**
	 * Joins every message logged under the tracker's tag, one per line, so that a whole hit can be
	 * matched with contains.
	 */
	private static String hits() {
		final StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			hits.append(item.msg).append('\n');
		}
		return hits.toString();
	}
}
