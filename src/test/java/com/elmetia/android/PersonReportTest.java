/*
 * Drives the person background check through the app against the server's people and accounts
 * data. It checks the search form's refusal and its result lists, the report's Person, Criminal
 * and Property tabs, how credits decide whether a report opens, asks or goes to purchase, and a
 * failing section. search fills the form and submits with the GO key, openReport runs from results
 * to a settled report, and shows waits for texts. account and person look up the server's JSON,
 * which a test may change in place before the app reads it.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonReportTest extends HostedTest {
	/**
	 * Spinner position used for the state in every search here.
	 */
	private static final int TEXAS = 43;

	@Test
	public void searchListsEachMatchOrTheEmptyRowAndWantsAFirstName() {
		acceptTermsOfService();
		host.start(UiActivityHome.class);
		final Activity form = search("", "Carter", TEXAS);
		assertEquals("Search", form.getTitle().toString());
		// An empty first name keeps the form open and shows a toast.
		assertEquals("Please enter a First Name", ShadowToast.getTextOfLatestToast());
		host.click("Cancel");
		host.runUntilScreen(UiActivityHome.class);
		// Cancel finishes the form activity itself.
		assertTrue(form.isDestroyed());

		search("John", "Carter", TEXAS);
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		shows("We found 2 results.", "John Allen Carter", "Age (44)", "Mary Beth Carter", "John Paul Carter", "Age (29)", "Houston TX");

		host.front().finish();
		host.runUntilScreen(UiActivityHome.class);
		search("Lena", "Okafor", TEXAS);
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		// With no match the count reads 0 and the single "No Results" row of
		// UiGenericEmptyListAdaptor shows.
		shows("We found 0 results.", "No Results");
	}

	@Test
	public void theReportShowsThePersonCriminalAndPropertyTabsAndARecordsDetails() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		host.start(UiActivityHome.class);
		openReport();
		assertEquals("unlimited credits run the report without asking",
				Arrays.asList("UiActivityReportCreate", "UiActivityReportPersonRunning", "UiActivityReportPersonResults"),
				host.shown.subList(host.shown.size() - 3, host.shown.size()));
		final Activity report = host.front();
		shows("John Allen Carter", "44", "512-555-0101", "12 Oak Lane\nAustin, TX 78701", "Mary Beth Carter", "12 Oak Lane, Austin, TX 78701");
		// The header map must hold a bitmap loaded from the server, not just a placeholder.
		assertNotNull("the map from the server",
				((BitmapDrawable) ((ImageView) report.findViewById(R.id.ui_activity_report_person_main_header_map)).getDrawable()).getBitmap());
		// The name folds the header away, which leaves the lists room
		host.click("John Allen Carter");
		host.click("Previous Addresses");
		shows("400 Elm Street\nDallas, TX 75201");
		host.click("Aliases");
		shows("Johnny Carter", "John A Carter");

		// Criminal records are grouped as Likely, Possible and Not Likely; Likely is clicked again
		// to reach a record.
		host.click("Criminal");
		shows("John Carter", "Age (44)", "DOB (3/14/82)");
		host.click("Possible");
		shows("John Carter", "Age (29)");
		host.click("Not Likely");
		shows("Mary Carter", "Age (41)");
		host.click("Likely");
		host.click("John Carter");
		// A record opens a detail dialog, which Close dismisses.
		shows("John Carter, in TX, Age (44)", "John Carter (TX)", "DOB: 3/14/82", "5'11\"", "Brown");
		host.click("Close");

		host.click("Property");
		shows("1998", "Single Family", "John Allen Carter", "$412,000.00");
		host.click("Occupants");
		shows("Mary Beth Carter", "41");
		host.click("Neighbors");
		host.click("Rosa Maria Diaz");
		// A neighbor opens a second report on top, so the wait is for a results screen that is not
		// the first one.
		host.runUntil(() -> host.front() != report && host.front() instanceof UiActivityReportPersonResults);
		shows("Rosa Maria Diaz", "52", "14 Oak Lane\nAustin, TX 78701");
		// Unlimited credits stay at -1, yet each report opened, the first person's and the
		// neighbor's, is recorded.
		assertEquals(-1, account("cy@example.com").getInt("credits"));
		assertEquals(2, account("cy@example.com").getJSONArray("reports").length());
	}

	@Test
	public void withNoCreditsTheReportGoesToPurchaseElseAsksAndYesSpendsOne() throws Exception {
		acceptTermsOfService();
		logIn("bob@example.com", "bob-pass-2");
		host.start(UiActivityHome.class);
		search("John", "Carter", TEXAS);
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		host.click("John Allen Carter");
		host.runUntilScreen(UiActivityReportCreate.class);
		// With 0 credits the credits screen opens titled "Get More Credits!" and no report is
		// recorded.
		host.runUntil(() -> "Get More Credits!".contentEquals(host.front().getTitle()));
		assertEquals(0, account("bob@example.com").getJSONArray("reports").length());
		host.front().finish();

		// Logging another account in while the results screen is under the purchase screen.
		logIn("ann@example.com", "ann-pass-1");
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		host.click("John Allen Carter");
		host.runUntil(() -> host.texts().contains("Use Credit?"));
		// This account holds 3 credits, so it is asked before spending one.
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(text -> text.startsWith("You have 3 background check credits remaining.")));
		host.click("Use Credit");
		host.runUntilScreen(UiActivityReportPersonResults.class);
		// Using a credit takes it from 3 to 2.
		assertEquals(2, account("ann@example.com").getInt("credits"));

		// A report already paid for opens again without asking
		host.front().finish();
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		host.click("John Allen Carter");
		host.runUntilScreen(UiActivityReportPersonResults.class);
		// Reopening costs nothing: still 2 credits and one recorded report.
		assertEquals(2, account("ann@example.com").getInt("credits"));
		assertEquals(1, account("ann@example.com").getJSONArray("reports").length());
	}

	@Test
	public void aSectionTheServerFailsEndsOnTheErrorScreenNamingIt() throws Exception {
		// A criminal section that is not a list makes that download fail, and the error screen
		// names the section.
		person("P1001").put("criminal", "not a list");
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		host.start(UiActivityHome.class);
		openReport();
		host.runUntilScreen(UiActivityError.class);
		assertTrue(host.texts().toString(), host.texts().toString().contains("An error occured downloading the Criminal data."));
	}

	/** Runs the app until the front screen or dialog shows all these texts. */
	private void shows(String... texts) {
		host.runUntil(() -> host.texts().containsAll(Arrays.asList(texts)));
	}

	/** From Home, fills the person form and presses its GO key. */
	private Activity search(String first, String last, int state) {
		host.click("Background Check");
		final Activity form = host.runUntilScreen(UiActivityReportPersonSearchForm.class);
		((EditText) form.findViewById(R.id.ui_edit_text_name_first)).setText(first);
		((EditText) form.findViewById(R.id.ui_edit_text_name_last)).setText(last);
		((Spinner) form.findViewById(R.id.ui_spinner_states)).setSelection(state);
		((EditText) form.findViewById(R.id.ui_edit_text_name_last)).onEditorAction(EditorInfo.IME_ACTION_GO);
		return form;
	}

	/** Searches for John Carter in Texas and opens the report on John Allen Carter. */
	private void openReport() {
		search("John", "Carter", TEXAS);
		host.runUntilScreen(UiActivityReportPersonSearchResults.class);
		host.click("John Allen Carter");
		host.runUntilScreen(UiActivityReportPersonResults.class);
		// Lets the report's remaining downloads finish before the test reads it.
		host.settle();
	}

	private JSONObject account(String email) throws Exception {
		// Walks the accounts until the email matches; an email not there ends with getJSONObject
		// throwing JSONException past the array's end.
		for (int i = 0; ; i++) {
			final JSONObject account = host.server.data.getJSONObject("app").getJSONArray("accounts").getJSONObject(i);
			if (account.getString("email").equals(email)) {
				return account;
			}
		}
	}

	private JSONObject person(String id) throws Exception {
		// Same walk over the people by id, with the same JSONException when none matches.
		for (int i = 0; ; i++) {
			final JSONObject person = host.server.data.getJSONObject("people").getJSONArray("people").getJSONObject(i);
			if (person.getString("id").equals(id)) {
				return person;
			}
		}
	}
}
