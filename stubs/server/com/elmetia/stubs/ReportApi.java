/*
 * The stand-in API server's (see ApiServer) report creation and the list of a user's reports. A
 * person or e-mail report takes a credit unless the account is unlimited; a phone report is free.
 */
package com.elmetia.stubs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportApi {
	private final ApiServer server;
	private long clock = System.currentTimeMillis();

	ReportApi(final ApiServer server) throws Exception {
		this.server = server;
		final String credential = server.apiCredential();

		server.route("POST", ApiServer.API + "reports.json", credential, request -> {
			final JSONObject report = create(request);
			final JSONObject owner = server.owner(request);
			synchronized (server) {
				if (!"phone".equals(report.getString("type"))) {
					final int credits = owner.getInt("credits");
					if (credits == 0) {
						return server.envelope(request, new JSONObject().put("error", "You have no credits left. Please buy credits to run this report."));
					}
					if (credits > 0) {
						owner.put("credits", credits - 1);
					}
				}
				owner.getJSONArray("reports").put(report);
				server.reports.put(report.getString("permalink"), report);
			}
			return server.envelope(request, new JSONObject().put("permalink", report.getString("permalink")));
		});

		server.route("GET", ApiServer.API + "reports.json", credential, request -> {
			final JSONArray reports = server.owner(request).getJSONArray("reports");
			final int offset = Integer.parseInt(request.param("offset"));
			final int limit = Integer.parseInt(request.param("limit"));
			// newest first
			final JSONArray records = new JSONArray();
			for (int i = reports.length() - 1 - offset; i >= 0 && records.length() < limit; i--) {
				records.put(reports.getJSONObject(i));
			}
			return server.envelope(request, new JSONObject().put("reports",
					new JSONObject().put("total", reports.length()).put("count", records.length()).put("records", records)));
		});
	}

	/**
	 * A new report, as the reports list gives it: its type and permalink, when it was made, and
	 * what it is about.
	 */
	private JSONObject create(ApiServer.Request request) throws Exception {
		final JSONObject report = new JSONObject()
				.put("permalink", UUID.randomUUID().toString().replace("-", ""))
				.put("created_at", created());
		final String type = String.valueOf(request.param("search_type"));
		if (type.equals("detailed_person_report")) {
			final JSONObject person = server.person(request.param("record_search[person_id]"));
			if (person == null) {
				throw new ApiServer.Status(404, "No such person: " + request.param("record_search[person_id]"));
			}
			final JSONArray addresses = new JSONArray();
			for (int i = 0; i < person.getJSONArray("addresses").length(); i++) {
				addresses.put(address(person.getJSONArray("addresses").getJSONObject(i)));
			}
			final JSONArray relatives = new JSONArray();
			for (int i = 0; i < person.getJSONArray("relatives").length(); i++) {
				relatives.put(name(server.person(person.getJSONArray("relatives").getString(i))));
			}
			report.put("type", "person").put("person_id", person.getString("id")).put("name", name(person)).put("age", person.getInt("age"))
					.put("known_addresses", new JSONObject().put("records", addresses))
					.put("relatives", new JSONObject().put("records", relatives));
		} else if (type.equals("number_guru_report")) {
			report.put("type", "phone").put("phone", request.param("record_search[phone_number]")).put("name", request.param("record_search[name]"));
		} else if (type.equals("social_network_report")) {
			report.put("type", "email").put("email", request.param("record_search[email]"));
		} else {
			throw new ApiServer.Status(400, "Unknown search_type: " + type);
		}
		return report;
	}

	/** "yyyy-MM-dd HH:mm:ss", a second later than the report made before, so the order is clear. */
	private synchronized String created() {
		clock = Math.max(clock + 1000, System.currentTimeMillis());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock));
	}

	static String name(JSONObject person) throws JSONException {
		return (person.getString("first") + " " + person.optString("middle") + " " + person.getString("last")).replaceAll(" +", " ");
	}

	static String address(JSONObject address) throws JSONException {
		return address.getString("street") + ", " + address.getString("city") + ", " + address.getString("state") + " " + address.getString("zip");
	}
}
