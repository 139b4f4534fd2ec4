/*
 * The stand-in API server's (see ApiServer) sessions, settings, texts and error reports.
 */
package com.elmetia.stubs;

import java.util.HashMap;

import org.json.JSONObject;

final class AccountApi {
	/**
	 * Registers the account endpoints on the server. Every one requires the main API's Basic
	 * credential from app.json, and each answer is wrapped in the server's envelope.
	 */
	AccountApi(final ApiServer server) throws Exception {
		final JSONObject app = server.data.getJSONObject("app");
		final String credential = server.apiCredential();

		server.route("POST", ApiServer.API + "session.json", credential, request -> {
			final JSONObject account = server.account(request.param("user[email]"));
			final JSONObject login = new JSONObject();
			// An unknown address and a wrong password get the same answer, a 200 with success
			// false, and no session starts.
			if (account == null || !account.getString("password").equals(request.param("user[password]"))) {
				login.put("success", false).put("message", "The e-mail address or password is not right.");
			} else {
				// logIn sets the request's cookie, so the envelope below already reports the new
				// session's account rather than the device's.
				server.logIn(request, account);
				login.put("success", true).put("message", "Logged in as " + account.getString("email"));
			}
			return server.envelope(request, new JSONObject().put("login", login));
		});

		// Each answer gets a new copy of the stored settings, parsed from their text.
		server.route("GET", ApiServer.API + "settings.json", credential,
				request -> server.envelope(request, new JSONObject(app.getJSONObject("settings").toString())));

		server.route("GET", ApiServer.API + "terms_of_service/android.json", credential,
				request -> server.envelope(request, new JSONObject().put("terms_of_service", app.getString("terms_of_service"))));

		server.route("GET", ApiServer.API + "faq.json", credential,
				request -> server.envelope(request, new JSONObject().put("faq", app.getString("faq"))));

		server.route("POST", ApiServer.API + "error_logs.json", credential, request -> {
			synchronized (server.errorLogs) {
				// Copies all the parameters sent, while holding the list's own lock.
				server.errorLogs.add(new HashMap<String, String>(request.params));
			}
			return server.envelope(request, new JSONObject().put("logged", true));
		});
	}
}
