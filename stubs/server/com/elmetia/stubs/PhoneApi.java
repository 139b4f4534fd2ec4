/*
 * The stand-in API server's (see ApiServer) phone API: a number's caller id, carrier and place
 * with a spam score made from its comments, the comments list, and posting a comment, which is
 * kept with the number. Answers are raw JSON, without the main API's envelope.
 */
package com.elmetia.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhoneApi {
	static final String NG_API = "/ng/api/1_0/";
	private final ApiServer server;

	PhoneApi(final ApiServer server) throws Exception {
		this.server = server;
		final String credential = "NG_API_KEY:NG_API_SECRET";

		server.route("GET", NG_API + "phones/([^/]+)\\.json", credential, request -> {
			synchronized (server) {
				return info(request.path.group(1));
			}
		});

		server.route("GET", NG_API + "phones/([^/]+)/comments\\.json", credential, request -> {
			final int skip = Integer.parseInt(request.param("skip"));
			final int max = Integer.parseInt(request.param("max"));
			synchronized (server) {
				final JSONArray all = phone(request.path.group(1)).getJSONArray("comments");
				// newest first
				final JSONArray comments = new JSONArray();
				for (int i = all.length() - 1 - skip; i >= 0 && comments.length() < max; i--) {
					comments.put(all.getJSONObject(i));
				}
				return info(request.path.group(1)).put("comments", comments);
			}
		});

		server.route("POST", NG_API + "phones/([^/]+)/comments\\.json", credential, request -> {
			final JSONObject comment = new JSONObject()
					.put("commenter_name", request.param("commenter_name"))
					.put("comment", request.param("comment"))
					.put("comment_time", System.currentTimeMillis() / 1000)
					.put("contact_type", request.param("contact_type"))
					.put("spammer", Boolean.parseBoolean(request.param("spammer")))
					.put("comment_source_name", "ElmeTia")
					.put("comment_source_type", request.param("contact_type"));
			synchronized (server) {
				final JSONObject phones = server.data.getJSONObject("phones").getJSONObject("phones");
				if (!phones.has(request.path.group(1))) {
					phones.put(request.path.group(1), new JSONObject().put("comments", new JSONArray()));
				}
				phones.getJSONObject(request.path.group(1)).getJSONArray("comments").put(comment);
			}
			return new JSONObject().put("posted", true);
		});
	}

	/** The number's record in phones.json; a number it doesn't know has no details and no comments. */
	private JSONObject phone(String number) throws JSONException {
		final JSONObject phone = server.data.getJSONObject("phones").getJSONObject("phones").optJSONObject(number);
		return (phone != null) ? phone : new JSONObject().put("comments", new JSONArray());
	}

	/** What is known of the number; its spam score is the share of its comments that call it a spammer. */
	private JSONObject info(String number) throws JSONException {
		final JSONObject phone = phone(number);
		final JSONArray comments = phone.getJSONArray("comments");
		int spammer = 0;
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getBoolean("spammer")) {
				spammer++;
			}
		}
		return new JSONObject()
				.put("phone_number", number)
				.put("caller_id", phone.opt("caller_id"))
				.put("carrier", phone.opt("carrier"))
				.put("city", phone.opt("city"))
				.put("state", phone.opt("state"))
				.put("spam_score", comments.length() == 0 ? 0 : Math.round(100.0 * spammer / comments.length()))
				.put("comment_count", comments.length());
	}
}
