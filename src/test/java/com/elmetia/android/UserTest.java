/*
 * Tests of the account screens: login, logout, My Account, a session surviving a new process, and
 * sign-up. For sign-up, the test does the web view's network work itself. load fetches with
 * HttpURLConnection, sending the cookies held by CookieManager; on a 401 Basic challenge it sends
 * the credentials the screen's WebViewClient gives in onReceivedHttpAuthRequest. The redirect is
 * then handed to the client's shouldOverrideUrlLoading, as the web view would do.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.http_cookies.HttpCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends HostedTest {
	@Test
	public void loginFromTheMenuRestartsHomeWithTheAccountsCredits() throws Exception {
		acceptTermsOfService();
		tapOnHomesMenu(R.id.ui_menu_login);
		logInOnTheScreen("ann@example.com", "ann-pass-1");
		host.runUntil(() -> host.texts().contains("Success logging in to ElmeTia!"));
		host.click("OK");

		final Activity restarted = host.runUntilScreen(UiActivityHome.class);
		// A login passes through the restart screen before Home opens again.
		assertTrue(host.shown.contains("UiActivityUserRestart"));
		assertTrue(host.texts().toString(), host.texts().contains("3 Credits"));
		final Menu menu = host.menu();
		assertTrue(menu.findItem(R.id.ui_menu_logout).isVisible());
		assertFalse(menu.findItem(R.id.ui_menu_login).isVisible());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyEmailIsRefused() throws Exception {
		host.start(UiActivityUserLogin.class);
		// An e-mail field of only spaces is refused with a toast.
		logInOnTheScreen("  ", "ann-pass-1");
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

		logInOnTheScreen("ann@example.com", "not-anns");
		host.runUntil(() -> host.texts().contains("The e-mail address or password is not right."));
		// The user info is loaded from the app's database, which the failed login left without a
		// session.
		final ApiRequestUserInfo user = new ApiRequestUserInfo(false);
		user.databaseLoad(host.app);
		assertFalse(user.getData().getUserLoggedIn());
		assertNull("the wrong password is not kept", user.getData().getUserEmailPassword());
	}

	@Test
	public void logoutEndsTheSessionAndRestartsHomeLoggedOut() throws Exception {
		acceptTermsOfService();
		logIn("ann@example.com", "ann-pass-1");
		tapOnHomesMenu(R.id.ui_menu_logout);
		host.runUntilScreen(UiActivityUserLogout.class);
		host.click("OK");
		host.runUntil(() -> host.texts().contains("Success logging out of ElmeTia!"));
		host.click("OK");

		final Activity restarted = host.runUntilScreen(UiActivityHome.class);
		// Logout clears the stored cookies and the saved e-mail address.
		assertTrue(new HttpCookieStore(host.app).getCookies().isEmpty());
		final ApiRequestUserInfo user = new ApiRequestUserInfo(false);
		user.databaseLoad(host.app);
		assertNull(user.getData().getUserEmailAddress());
		assertFalse(user.getData().getUserLoggedIn());
		assertFalse(host.texts().contains("3 Credits"));
		assertTrue(host.menu().findItem(R.id.ui_menu_login).isVisible());
	}

	@Test
	public void myAccountShowsTheLoggedInAccountAndItsLogoutLinkOpensLogout() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		tapOnHomesMenu(R.id.ui_menu_my_account);
		final Activity account = host.runUntilScreen(UiActivityUserMyAccount.class);
		final WebView page = webView(account);
		final String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Cy's account page shows the account's address and "Unlimited".
		assertTrue(html, html.contains("cy@example.com") && html.contains("Unlimited"));

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bv://logout");
		host.runUntilScreen(UiActivityUserLogout.class);
	}

	@Test
	public void aNewProcessKeepsTheSessionTheLastOneSaved() throws Exception {
		acceptTermsOfService();
		logIn("cy@example.com", "cy-pass-3");
		// Android brings the account screen back in a new process, with no start screen before it
		host.newProcess();
		// Started directly, with no splash screen, the page still shows cy's address from the
		// saved session.
		final WebView page = webView(host.start(UiActivityUserMyAccount.class));
		final String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("cy@example.com"));
	}

	@Test
	public void signUpMakesAnAccountThatCanLogIn() throws Exception {
		final Activity signup = host.start(UiActivityUserSignup.class);
		final WebView page = webView(signup);
		final String url = shadowOf(page).getLastLoadedUrl();
		// The sign-up screen loads the subscribe path.
		assertEquals(ApiRequestBvPaths.PATH_SUBSCRIBE_USER(), url);

		// As the web view does: show the page, post its form, and ask the client about where it leads
		final String form = load(page, url, null).body;
		// Takes the first form action found in the page.
		final Matcher action = Pattern.compile("<form action=\"([^\"]+)\"").matcher(form);
		assertTrue(form, action.find());
		// The action is resolved against the page URL. The e-mail is URL-encoded; the password has
		// only letters, digits and hyphens, so it needs no encoding.
		final Response answer = load(page, URI.create(url).resolve(action.group(1)).toString(),
				"user[email]=" + URLEncoder.encode("dee@example.com", "UTF-8") + "&user[password]=dee-pass-4");
		// A successful sign-up answers 303. The body is included in the message for a failure.
		assertEquals(answer.body, 303, answer.code);
		// The redirect's Location is resolved against the page URL and offered to the client,
		// which must take it over and show the success dialog.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, URI.create(url).resolve(answer.location).toString()));
		host.runUntil(() -> host.texts().contains("Success signing up with ElmeTia."));
		host.click("OK");

		// The flow ends on the login screen, where the new account must be able to log in.
		logInOnTheScreen("dee@example.com", "dee-pass-4");
		host.runUntil(() -> host.texts().contains("Success logging in to ElmeTia!"));
	}

	/**
	 * Starts Home and fires the given menu item.
	 */
	private void tapOnHomesMenu(int item) {
		host.start(UiActivityHome.class);
		host.menu().performIdentifierAction(item, 0);
	}

	private void logInOnTheScreen(String email, String password) {
		// Waits for the login screen, then fills in text1 with the e-mail and text2 with the
		// password.
		final Activity login = host.runUntilScreen(UiActivityUserLogin.class);
		((EditText) login.findViewById(android.R.id.text1)).setText(email);
		((EditText) login.findViewById(android.R.id.text2)).setText(password);
		host.click("Log In");
	}

	private static WebView webView(Activity screen) {
		return (WebView) ((ViewGroup) screen.findViewById(R.id.ui_activity_generic_contents)).getChildAt(0);
	}

	/**
	 * Holds the status code, the Location and WWW-Authenticate headers, and the decoded body.
	 */
	private static final class Response {
		int code;
		String location;
		String challenge;
		String body;
	}

	/**
	 * A GET, or a form's POST, as the web view makes it: with the screen's cookies, and again with
	 * the credentials the screen's client gives when the server asks for them.
	 */
	private static Response load(WebView view, String url, String form) throws Exception {
		Response response = fetch(url, form, null);
		// Only a 401 is retried, and only once; a second 401 is returned as it is.
		if (response.code == 401) {
			// String.valueOf turns a missing header into "null", so the assertion below fails with
			// a readable message.
			final Matcher realm = Pattern.compile("Basic realm=\"([^\"]*)\"").matcher(String.valueOf(response.challenge));
			assertTrue(String.valueOf(response.challenge), realm.find());
			// A one-element array lets the anonymous handler pass the credentials back.
			final String[] given = new String[1];
			shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
				@Override
				public void proceed(String user, String password) {
					given[0] = user + ":" + password;
				}
			}, URI.create(url).getHost(), realm.group(1));
			assertNotNull("the screen gives its credentials", given[0]);
			// Sends the same request again with the "user:password" text the client gave.
			response = fetch(url, form, given[0]);
		}
		return response;
	}

	private static Response fetch(String url, String form, String credentials) throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 303 and its Location can be read.
		connection.setInstanceFollowRedirects(false);
		if (credentials != null) {
			// Basic authentication: the Base64 of "user:password" in UTF-8.
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		}
		// Sends the web view's cookies for this URL, so the request shares the screen's session.
		final String cookies = CookieManager.getInstance().getCookie(url);
		if (cookies != null) {
			connection.setRequestProperty("Cookie", cookies);
		}
		if (form != null) {
			// A form turns the request into a URL-encoded POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		final Response response = new Response();
		response.code = connection.getResponseCode();
		response.location = connection.getHeaderField("Location");
		response.challenge = connection.getHeaderField("WWW-Authenticate");
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Status codes of 400 and above are read from the error stream, because getInputStream
		// throws for them.
		try (InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(body);
		}
		response.body = body.toString("UTF-8");
		return response;
	}
}
