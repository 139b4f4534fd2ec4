/*
 * Robolectric tests of the saved-reports screen. Each test first accepts the terms and logs in as
 * a test account, makes reports through the same request classes the app uses, and then opens the
 * history screen and reads its rows through host.texts(). The tests check the order of the rows,
 * the count line, that accounts are kept apart, the Refresh button, and the error screen shown
 * when the server is stopped.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.InfoSocial;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.resources.IntentFactory;

import java.util.List;

import org.junit.Test;

public class ReportHistoryTest extends HostedTest {
	@Test
	public void theUsersReportsAreListedNewestFirstAndARowReopensItsReport() throws Exception {
		acceptTermsOfService();
		logIn("ann@example.com", "ann-pass-1");
		// This report is made first, so the e-mail report made next is the newer one. It is kept
		// so that its permalink can be compared with the one the reopened row loads at the end.
		final ApiRequestReportPerson person = new ApiRequestReportPerson(InfoPerson.create("P1001", null, null, null, null, null, null, null), null);
		person.requestExec(host.app);
		new ApiRequestReportSocial(InfoSocial.create("lena@example.com")).requestExec(host.app);

		host.start(UiActivityHome.class);
		host.click("Recent Reports");
		host.runUntilScreen(UiActivityReportHistory.class);
		// The list fills in after the screen starts, so the test waits for the count line before
		// reading the rows.
		host.runUntil(() -> host.texts().contains("2 Saved Reports"));
		final List<String> texts = host.texts();
		// Newest first: the e-mail report was made second, so its row must come before the
		// person's name. The ">= 0" check stops a missing e-mail row, whose indexOf is -1, from
		// passing the order test.
		assertTrue(texts.toString(), texts.indexOf("lena@example.com") >= 0 && texts.indexOf("lena@example.com") < texts.indexOf("John Allen Carter"));
		// The person's row also shows these texts from the report's data.
		assertTrue(texts.toString(), texts.contains("Age (44)") && texts.contains("Mary Beth Carter"));

		host.click("John Allen Carter");
		final Activity running = host.runUntilScreen(UiActivityReportPersonRunning.class);
		// A tapped row passes through the report-create screen before the running screen opens.
		assertTrue(host.shown.contains("UiActivityReportCreate"));
		assertEquals("John Allen Carter", running.getTitle().toString());
		// The running screen's intent carries the report's database id under "id". The report is
		// loaded from the app's database by that id, and its permalink is compared with the first
		// report's permalink, which shows that the row reopened that report.
		final ApiRequestReportPerson reopened = new ApiRequestReportPerson(IntentFactory.parseActivity(running).getArguments().getJSONLong("id"));
		reopened.databaseLoad(host.app);
		assertEquals(person.getReportPermaLink(), reopened.getReportPermaLink());
	}

	@Test
	public void aReportMadeSinceTheLastVisitIsAddedAndAnotherAccountSeesNone() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		new ApiRequestReportPerson(InfoPerson.create("P1004", null, null, null, null, null, null, null), null).requestExec(host.app);
		host.start(UiActivityReportHistory.class);
		host.runUntil(() -> host.texts().contains("1 Saved Reports"));
		// The screen is finished so that the next start builds a new one, instead of finding the
		// old list still open.
		host.front().finish();

		new ApiRequestReportSocial(InfoSocial.create("john@example.com")).requestExec(host.app);
		host.start(UiActivityReportHistory.class);
		host.runUntil(() -> host.texts().contains("2 Saved Reports"));
		assertTrue(host.texts().contains("john@example.com"));
		host.front().finish();

		logIn("bob@example.com", "bob-pass-2");
		host.start(UiActivityReportHistory.class);
		host.runUntil(() -> host.texts().contains("0 Saved Reports"));
	}

	@Test
	public void refreshLoadsTheListAgain() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		host.start(UiActivityReportHistory.class);
		host.runUntil(() -> host.texts().contains("0 Saved Reports"));
		new ApiRequestReportPerson(InfoPerson.create("P1004", null, null, null, null, null, null, null), null).requestExec(host.app);
		host.click("Refresh");
		host.runUntil(() -> host.texts().contains("1 Saved Reports"));
	}

	@Test
	public void aListTheServerCannotGiveEndsOnTheErrorScreen() throws Exception {
		acceptTermsOfService();
		logIn("ann@example.com", "ann-pass-1");
		host.server.stop();
		host.start(UiActivityReportHistory.class);
		host.runUntilScreen(UiActivityError.class);
		assertTrue(host.texts().toString(), host.texts().contains("An error occured loading the saved reports.  Please try again."));
	}
}
