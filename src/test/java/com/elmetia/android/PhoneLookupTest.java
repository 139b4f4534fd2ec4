/*
 * Drives phone lookups through the app without logging in. It checks that an empty number is
 * refused, that a known number shows its caller id, carrier, place and comments and an unknown one
 * the empty row, that a posted comment is listed and counted, and that a server error on the
 * results screen reaches the support email with its cause. lookUp accepts the terms, opens Phone
 * Search, enters a number and waits for the results screen.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneLookupTest extends HostedTest {
	@Test
	public void aKnownNumberShowsItsCallerIdAndCommentsAnUnknownOneNoResultsAndAnEmptyFieldIsRefused() throws Exception {
		acceptTermsOfService();
		host.start(UiActivityHome.class);
		host.click("Phone Search");
		host.runUntilScreen(UiActivityReportPhoneSearch.class);
		host.click("Search");
		// An empty field gives a toast and the search screen stays.
		assertEquals("Please enter a phone number.", ShadowToast.getTextOfLatestToast());

		// pasted through the field's context menu, which keeps the digits
		((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("(512) 555-0101");
		// Builds the field's context menu and selects Paste through the activity, the path
		// PhoneSearchPasteController handles, so the field receives the clipboard's digits.
		final ContextMenuBuilder menu = new ContextMenuBuilder(host.front());
		host.front().findViewById(R.id.ui_edit_text_phone).createContextMenu(menu);
		host.front().onContextItemSelected(menu.findItem(android.R.id.paste));
		host.click("Search");
		host.runUntilScreen(UiActivityReportPhoneResults.class);
		host.runUntil(() -> host.texts().contains("Called about my car's warranty twice in one day."));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("5125550101", "John Carter", "50%", "Lone Star Wireless",
				"Austin, TX", "2", "My neighbour John, he calls about the fence.")));
		// shown lists every screen opened, in order: a search passes through
		// UiActivityReportCreate and UiActivityReportPhoneRunning before the results, with no
		// credit prompt.
		assertEquals(Arrays.asList("UiActivityHome", "UiActivityReportPhoneSearch", "UiActivityReportCreate", "UiActivityReportPhoneRunning",
				"UiActivityReportPhoneResults"), host.shown);

		host.click("Home");
		host.runUntilScreen(UiActivityHome.class);
		host.click("Phone Search");
		host.runUntilScreen(UiActivityReportPhoneSearch.class);
		((EditText) host.front().findViewById(R.id.ui_edit_text_phone)).setText("3035550199");
		host.click("Search");
		host.runUntilScreen(UiActivityReportPhoneResults.class);
		host.runUntil(() -> host.texts().contains("No Results"));
		// An unknown number still opens the results, with 0% and a comment count of 0.
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("3035550199", "0%", "0")));
		assertFalse(host.texts().contains("John Carter"));
	}

	@Test
	public void aPostedCommentIsListedAndCountedAndAnEmptyOneIsRefused() throws Exception {
		lookUp("2065550104");
		host.runUntil(() -> host.texts().contains("No Results"));
		host.click("Post Comment");
		host.runUntilScreen(UiActivityReportPhoneResultsPostComment.class);
		host.click("Post");
		// An empty comment gives a toast and the form stays.
		assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());

		((EditText) host.front().findViewById(R.id.ui_edit_text_name)).setText("Kim");
		((EditText) host.front().findViewById(R.id.ui_edit_text_comment)).setText("Texted me a prize link at midnight.");
		((Spinner) host.front().findViewById(R.id.ui_spinner_type)).setSelection(1);
		((Spinner) host.front().findViewById(R.id.ui_spinner_spammer)).setSelection(1);
		// With both spinners at position 1, the posted comment appears as type Text and the rating
		// reads 100% over 1 comment.
		host.click("Post");
		host.runUntilScreen(UiActivityReportPhoneResults.class);
		host.runUntil(() -> host.texts().contains("Texted me a prize link at midnight."));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Lena Okafor", "100%", "1", "Kim", "Text")));
	}

	@Test
	public void aServerErrorOnTheResultsScreenReachesSupportWithItsCause() throws Exception {
		lookUp("5125550101");
		host.runUntil(() -> host.texts().contains("John Carter"));
		// With phones removed from the server data, the next request fails, and the email below
		// must name Http Error 500.
		host.server.data.remove("phones");
		host.click("Post Comment");
		host.runUntilScreen(UiActivityReportPhoneResultsPostComment.class);
		host.click("Cancel");
		// Cancelling the comment form makes the results screen load again, and that failing load
		// opens the error screen.
		host.runUntilScreen(UiActivityError.class);
		host.runUntil(() -> host.texts().contains("An error occured loading the report.  Please try again later."));
		host.click("Send to Support");
		host.settle();
		// The last intent in host.outside is the support email, whose text carries the error
		// message.
		final Intent email = host.outside.get(host.outside.size() - 1);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT), email.getStringExtra(Intent.EXTRA_TEXT).contains("Error Message: Http Error: 500"));
	}

	/**
	 * Starts from accepted terms without a login, then searches the number and waits for the
	 * results screen.
	 */
	private void lookUp(String number) {
		acceptTermsOfService();
		host.start(UiActivityHome.class);
		host.click("Phone Search");
		host.runUntilScreen(UiActivityReportPhoneSearch.class);
		((EditText) host.front().findViewById(R.id.ui_edit_text_phone)).setText(number);
		host.click("Search");
		host.runUntilScreen(UiActivityReportPhoneResults.class);
	}
}
