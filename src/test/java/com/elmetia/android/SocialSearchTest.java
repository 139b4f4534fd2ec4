/*
 * Tests of the e-mail search, from Home's button through the form, the credit prompt and the
 * tabbed results screen. They check each tab's rows, the badge icons on those rows and the pages
 * handed to the browser, and they also cover an address with no profile and an empty field. The
 * helpers find the current tab's list by walking the view tree up from the toolbar.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialSearchTest extends HostedTest {
	/** Home's e-mail button, the form filled in with the address, and its search button. */
	private UiActivityReportSocialSearchForm search(String email) {
		host.start(UiActivityHome.class);
		host.click("Email Search");
		final UiActivityReportSocialSearchForm form = host.runUntilScreen(UiActivityReportSocialSearchForm.class);
		((EditText) form.findViewById(R.id.ui_edit_text_email)).setText(email);
		// The search button is found by its platform label text.
		host.click(form.getString(android.R.string.search_go));
		return form;
	}

	/** The page the app last handed to the browser. */
	private String browsed() {
		// Settles first, so that the intent from the last click has been recorded.
		host.settle();
		// The last intent sent outside the app.
		final Intent intent = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** The list or grid of the tab that shows now. */
	private AbsListView list() {
		// The toolbar's parent is taken as the container of the tabs. Its last child holds the
		// list of the tab now showing, as that child's first view, so this lookup depends on that
		// layout order.
		final ViewGroup tabBar = (ViewGroup) host.front().findViewById(R.id.ui_widget_toolbar_white).getParent();
		return (AbsListView) ((ViewGroup) tabBar.getChildAt(tabBar.getChildCount() - 1)).getChildAt(0);
	}

	/** The badge of the list row that shows this text. */
	private int badge(String text) {
		final AbsListView list = list();
		// Only rows that are currently laid out as child views are searched, so the wanted row
		// must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			final View row = list.getChildAt(i);
			// Rows without a title view are skipped.
			if (row.findViewById(android.R.id.title) != null && text.contentEquals(((TextView) row.findViewById(android.R.id.title)).getText())) {
				// Returns the resource id the icon's drawable was made from, so the result can be
				// compared with R.drawable ids.
				return shadowOf(((ImageView) row.findViewById(android.R.id.icon1)).getDrawable()).getCreatedFromResId();
			}
		}
		throw new AssertionError("No row " + text);
	}

	@Test
	public void aKnownAddressShowsItsNetworksPhotosAndWebScans() throws Exception {
		acceptTermsOfService();
		logIn("ann@example.com", "ann-pass-1");
		search("Lena.Okafor@example.com");
		// For ann's account, the search passes through the report-create screen, which offers to
		// spend a credit.
		host.runUntilScreen(UiActivityReportCreate.class);
		host.runUntil(() -> host.texts().contains("Use Credit"));
		host.click("Use Credit");
		host.runUntilScreen(UiActivityReportSocialResults.class);
		host.runUntil(() -> host.texts().contains("Lena Okafor"));
		// The address was typed with capitals but is shown in lower case.
		assertTrue(host.texts().contains("lena.okafor@example.com"));

		host.click("Networks");
		host.runUntil(() -> host.texts().containsAll(Arrays.asList("Twitter", "MySpace")));
		assertEquals(R.drawable.ui_icon_social_network_badge_twitter, badge("Twitter"));
		assertEquals(R.drawable.ui_icon_social_network_badge_myspace, badge("MySpace"));
		host.click("Twitter");
		assertEquals("https://twitter.example/lenaokafor", browsed());

		host.click("Web Scan");
		host.runUntil(() -> host.texts().contains("Lena Okafor's channel"));
		assertTrue(host.texts().contains("YouTube"));
		assertEquals(R.drawable.ui_icon_social_network_badge_youtube, badge("Lena Okafor's channel"));
		host.click("Lena Okafor's channel");
		assertEquals("https://youtube.example/user/lenaokafor", browsed());

		host.click("Photos");
		// The Photos tab shows a GridView instead of a list; the test waits until both thumbnails
		// are laid out.
		host.runUntil(() -> list() instanceof GridView && list().getChildCount() == 2);
		final GridView photos = (GridView) list();
		for (int i = 0; i < 2; i++) {
			// the thumbnails the server drew, not the app icon
			assertEquals(96, ((BitmapDrawable) ((ImageView) photos.getChildAt(i)).getDrawable()).getBitmap().getWidth());
		}
		// Clicks the second photo, at position 1 with id 1, which opens its detail view.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		host.runUntil(() -> host.texts().contains("View Web Site"));
		host.click("View Web Site");
		assertEquals("https://myspace.example/lena.okafor/photos/2", browsed());
	}

	@Test
	public void anAddressWithNoProfileShowsEmptyRowsInEachTab() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		// For this account, the test waits straight for the results screen and not for the credit
		// prompt.
		search("nobody@example.com");
		host.runUntilScreen(UiActivityReportSocialResults.class);
		host.runUntil(() -> host.texts().contains("nobody@example.com") && host.texts().contains("No Results"));
		// Each of the other tabs also shows a No Results row.
		for (String tab : Arrays.asList("Networks", "Web Scan")) {
			host.click(tab);
			host.runUntil(() -> host.texts().contains("No Results"));
		}
	}

	@Test
	public void anEmptyFieldIsRefused() throws Exception {
		acceptTermsOfService();
		final UiActivityReportSocialSearchForm form = search("");
		host.settle();
		assertEquals("Please enter an Email", ShadowToast.getTextOfLatestToast());
		// The form stays open, and the report-create screen never showed.
		assertFalse(form.isFinishing());
		assertFalse(host.shown.contains("UiActivityReportCreate"));
	}
}
