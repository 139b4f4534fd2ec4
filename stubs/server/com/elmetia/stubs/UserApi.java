/*
 * The stand-in API server's (see ApiServer) web pages about the user: the my account page, built
 * from the logged-in account, and the subscribe page, whose form creates an account in the
 * server's data and then ends on the success url the app's web view watches for.
 */
package com.elmetia.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserApi {
	/** Where a sign up ends; the app's web view takes a url ending in /android_success as done. */
	static final String SUCCESS = ApiServer.API + "subscribe/android_success";

	private final ApiServer server;

	UserApi(final ApiServer server) throws Exception {
		this.server = server;
		final String credential = server.apiCredential();

		server.route("GET", ApiServer.API + "webviews/my_account.android", credential, request -> {
			final JSONObject owner = server.owner(request);
			if (!owner.has("email")) {
				return page("My Account", "<p>You are not logged in.</p><p><a href=\"bv://login\">Log in</a></p>");
			}
			final int credits = owner.getInt("credits");
			return page("My Account", "<p>Logged in as <b>" + html(owner.getString("email")) + "</b></p>"
					+ "<p>Credits: " + (credits < 0 ? "Unlimited" : String.valueOf(credits)) + "</p>"
					+ "<p>Saved reports: " + owner.getJSONArray("reports").length() + "</p>"
					+ "<p><a href=\"bv://inapp_purchase\">Buy credits</a></p>"
					+ "<p><a href=\"bv://logout\">Log out</a></p>");
		});

		server.route("GET", ApiServer.API + "subscribe.android", credential, request -> form(null, ""));

		server.route("POST", ApiServer.API + "subscribe.android", credential, request -> {
			final String email = String.valueOf(request.param("user[email]")).trim();
			final String password = String.valueOf(request.param("user[password]"));
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return form("Please enter a valid email address.", email);
			}
			if (password.length() < 6) {
				return form("Please choose a password of at least 6 characters.", email);
			}
			if (!create(email, password)) {
				return form("There is already an account for " + email + ". Please log in.", email);
			}
			throw new ApiServer.Status(303, SUCCESS);
		});

		server.route("GET", SUCCESS, credential, request -> page("Welcome", "<p>Your account is ready. You can log in now.</p>"));
	}

	/** Adds the account, with no credits and the next user id; false when the e-mail has one. */
	private boolean create(String email, String password) throws JSONException {
		synchronized (server) {
			if (server.account(email) != null) {
				return false;
			}
			final JSONArray accounts = server.data.getJSONObject("app").getJSONArray("accounts");
			long id = 1000;
			for (int i = 0; i < accounts.length(); i++) {
				id = Math.max(id, accounts.getJSONObject(i).getLong("user_id"));
			}
			id++;
			accounts.put(new JSONObject().put("email", email).put("password", password).put("user_id", id)
					.put("user_code", "U" + id).put("credits", 0).put("reports", new JSONArray()));
			return true;
		}
	}

	private static String form(String error, String email) {
		return page("Sign Up", (error == null ? "" : "<p style=\"color:#b00000\">" + html(error) + "</p>")
				+ "<form action=\"subscribe.android\" method=\"post\">"
				+ "<p>Email<br><input type=\"email\" name=\"user[email]\" value=\"" + html(email) + "\"></p>"
				+ "<p>Password<br><input type=\"password\" name=\"user[password]\"></p>"
				+ "<p><input type=\"submit\" value=\"Sign Up\"></p>"
				+ "</form>"
				+ "<p>Already have an account? <a href=\"bv://login\">Log in</a></p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
