/*
 * The stand-in API server's (see ApiServer) person search and person report: the teaser host's
 * search, the person, property and criminal sections of a report and a criminal record's details,
 * all built from people.json, and the map image the report's header shows.
 */
package com.elmetia.stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map image route does other than the static map service it imitates: that service renders a
 * real map around the given center at the given zoom, while this stub draws a plain picture with a
 * grid whose spacing grows with zoom, a marker at the middle, and the center parameter only
 * written out as text in the corner.
 */
final class PersonApi {
	private static final String[] GROUPS = { "likely", "possible", "not_likely" };

	private final ApiServer server;

	PersonApi(final ApiServer server) throws Exception {
		this.server = server;
		final String credential = server.apiCredential();

		// The teaser host: people with this first and last name (and state and city, when given)
		server.route("GET", "/teaser/", credential, request -> {
			final JSONArray records = new JSONArray();
			final JSONArray people = people();
			for (int i = 0; i < people.length(); i++) {
				final JSONObject person = people.getJSONObject(i);
				if (matches(person.getString("first"), request.param("fn")) && matches(person.getString("last"), request.param("ln"))
						&& livedIn(person, request.param("state"), request.param("city"))) {
					records.put(teaser(person));
				}
			}
			return new JSONObject().put("response", new JSONObject().put("Records", new JSONObject().put("Record", records)));
		});

		server.route("GET", ApiServer.API + "reports/([0-9a-f]+)/person\\.json", credential, request -> {
			final JSONObject person = reported(request);
			final JSONObject current = person.getJSONArray("addresses").getJSONObject(0);
			final JSONArray aliases = new JSONArray();
			for (int i = 0; i < person.getJSONArray("aliases").length(); i++) {
				final JSONObject alias = person.getJSONArray("aliases").getJSONObject(i);
				aliases.put(new JSONObject().put("firstName", alias.getString("first")).put("middleName", alias.getString("middle"))
						.put("lastName", alias.getString("last")));
			}
			final JSONArray addresses = new JSONArray();
			for (int i = 1; i < person.getJSONArray("addresses").length(); i++) {
				addresses.put(new JSONObject(person.getJSONArray("addresses").getJSONObject(i).toString()));
			}
			final JSONArray relatives = new JSONArray();
			for (int i = 0; i < person.getJSONArray("relatives").length(); i++) {
				final JSONObject relative = server.person(person.getJSONArray("relatives").getString(i));
				final JSONArray known = new JSONArray();
				for (int j = 0; j < relative.getJSONArray("addresses").length(); j++) {
					known.put(ReportApi.address(relative.getJSONArray("addresses").getJSONObject(j)));
				}
				relatives.put(fields(relative).put("know_addresses", known));
			}
			return server.envelope(request, new JSONObject()
					.put("people_search_overview", fields(person).put("street", current.getString("street")).put("city", current.getString("city"))
							.put("state", current.getString("state")).put("zip", current.getString("zip")))
					.put("people_search_aliases", new JSONObject().put("records", aliases))
					.put("people_search_previous_addresses", new JSONObject().put("addresses", addresses))
					.put("people_search_relatives", new JSONObject().put("relatives", relatives)));
		});

		// The property at the person's current address, the people who live there and those who live
		// elsewhere in its zip code
		server.route("GET", ApiServer.API + "reports/([0-9a-f]+)/property\\.json", credential, request -> {
			final JSONObject person = reported(request);
			final JSONObject current = person.getJSONArray("addresses").getJSONObject(0);
			final JSONArray occupants = new JSONArray();
			final JSONArray neighbors = new JSONArray();
			final JSONArray people = people();
			for (int i = 0; i < people.length(); i++) {
				final JSONObject other = people.getJSONObject(i);
				final JSONObject address = other.getJSONArray("addresses").getJSONObject(0);
				if (other == person || !address.getString("zip").equals(current.getString("zip"))) {
					continue;
				}
				if (address.getString("street").equals(current.getString("street"))) {
					occupants.put(fields(other));
				} else {
					neighbors.put(fields(other).put("address", new JSONObject(address.toString())));
				}
			}
			return server.envelope(request, new JSONObject()
					.put("property_record_search_details", details(current))
					.put("property_record_search_neighbors", new JSONObject().put("records", neighbors))
					.put("property_record_search_occupants", new JSONObject().put("records", occupants)));
		});

		server.route("GET", ApiServer.API + "reports/([0-9a-f]+)/criminal\\.json", credential, request -> {
			final JSONObject person = reported(request);
			final JSONObject results = new JSONObject();
			for (String group : GROUPS) {
				final JSONArray records = new JSONArray();
				for (JSONObject[] record : criminal(person, group)) {
					records.put(new JSONObject().put("first_name", record[0].getString("first")).put("last_name", record[0].getString("last"))
							.put("date_of_birth", record[0].getString("dob")).put("age", record[0].getInt("age")).put("state", record[1].getString("state")));
				}
				results.put(group, new JSONObject().put("records", records));
			}
			return server.envelope(request, results);
		});

		// A criminal record's details, by its group and its place in the group
		server.route("GET", ApiServer.API + "reports/([0-9a-f]+)\\.json", credential, request -> {
			if (!"criminal_search_record".equals(request.param("type"))) {
				return null;
			}
			final List<JSONObject[]> records = criminal(reported(request), request.param("group_type"));
			final int index = Integer.parseInt(request.param("index"));
			if (index < 0 || index >= records.size()) {
				throw new ApiServer.Status(404, "No such record: " + request.param("group_type") + " " + index);
			}
			final JSONObject[] record = records.get(index);
			return server.envelope(request, new JSONObject(record[1].toString()).put("first_name", record[0].getString("first"))
					.put("last_name", record[0].getString("last")).put("date_of_birth", record[0].getString("dob")).put("age", record[0].getInt("age")));
		});

		// The static map: a plain picture of the size asked for, with a marker at its center
		server.route("GET", "/maps/api/staticmap", null, request -> {
			final String[] size = String.valueOf(request.param("size")).split("x");
			final int width = Math.max(1, Math.min(640, Integer.parseInt(size[0])));
			final int height = Math.max(1, Math.min(640, Integer.parseInt(size[1])));
			final int zoom = Integer.parseInt(request.param("zoom"));
			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			final Graphics2D graphics = image.createGraphics();
			graphics.setColor(new Color(0xE8, 0xF0, 0xD8));
			graphics.fillRect(0, 0, width, height);
			graphics.setColor(Color.WHITE);
			graphics.setStroke(new BasicStroke(Math.max(1, zoom / 3)));
			for (int step = Math.max(8, zoom * 4), x = step / 2; x < Math.max(width, height); x += step) {
				graphics.drawLine(x, 0, x, height);
				graphics.drawLine(0, x, width, x);
			}
			graphics.setColor(new Color(0xCC, 0x22, 0x22));
			graphics.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
			graphics.setColor(Color.DARK_GRAY);
			graphics.drawString(String.valueOf(request.param("center")), 6, height - 6);
			graphics.dispose();
			final ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		});
	}

	private JSONArray people() throws JSONException {
		return server.data.getJSONObject("people").getJSONArray("people");
	}

	/** The person a report is about, by the permalink in the path. */
	private JSONObject reported(ApiServer.Request request) throws Exception {
		final JSONObject report;
		synchronized (server) {
			report = server.reports.get(request.path.group(1));
		}
		if (report == null || !report.has("person_id")) {
			throw new ApiServer.Status(404, "No such person report: " + request.path.group(1));
		}
		return server.person(report.getString("person_id"));
	}

	private static boolean matches(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || value.equalsIgnoreCase(wanted.trim());
	}

	private static boolean livedIn(JSONObject person, String state, String city) throws JSONException {
		for (int i = 0; i < person.getJSONArray("addresses").length(); i++) {
			final JSONObject address = person.getJSONArray("addresses").getJSONObject(i);
			if (matches(address.getString("state"), state) && matches(address.getString("city"), city)) {
				return true;
			}
		}
		return false;
	}

	/** A person as the teaser host gives it. */
	private JSONObject teaser(JSONObject person) throws JSONException {
		final JSONArray relatives = new JSONArray();
		for (int i = 0; i < person.getJSONArray("relatives").length(); i++) {
			relatives.put(name(server.person(person.getJSONArray("relatives").getString(i))));
		}
		final JSONArray addresses = new JSONArray();
		for (int i = 0; i < person.getJSONArray("addresses").length(); i++) {
			final JSONObject address = person.getJSONArray("addresses").getJSONObject(i);
			addresses.put(new JSONObject().put("City", address.getString("city")).put("State", address.getString("state")));
		}
		return new JSONObject().put("bvid", person.getString("id"))
				.put("Names", new JSONObject().put("Name", name(person)))
				.put("DOBs", new JSONObject().put("Item", new JSONObject().put("Age", person.getInt("age")).put("DOB", person.getString("dob"))))
				.put("Relatives", new JSONObject().put("Relative", relatives))
				.put("Addresses", new JSONObject().put("Address", addresses));
	}

	private static JSONObject name(JSONObject person) throws JSONException {
		return new JSONObject().put("First", person.getString("first")).put("Middle", person.getString("middle")).put("Last", person.getString("last"));
	}

	/** A person's fields as the report sections give them. */
	private static JSONObject fields(JSONObject person) throws JSONException {
		return new JSONObject().put("person_id", person.getString("id")).put("name", ReportApi.name(person))
				.put("first_name", person.getString("first")).put("middle_name", person.getString("middle")).put("last_name", person.getString("last"))
				.put("suffix_name", person.getString("suffix")).put("phone_number", person.getString("phone")).put("age", person.getInt("age"))
				.put("date_of_birth", person.getString("dob"));
	}

	/** The property record at this address, or {} when there is none. */
	private JSONObject details(JSONObject address) throws JSONException {
		final JSONArray properties = server.data.getJSONObject("people").getJSONArray("properties");
		for (int i = 0; i < properties.length(); i++) {
			final JSONObject property = properties.getJSONObject(i);
			if (property.getString("street").equals(address.getString("street")) && property.getString("zip").equals(address.getString("zip"))) {
				final double estimate = property.getDouble("estimate");
				final double sold = property.getDouble("last_sold_price");
				final String date = property.getString("last_sold_date");
				final JSONObject details = new JSONObject()
						.put("address", new JSONObject().put("street", address.getString("street")).put("city", address.getString("city"))
								.put("state", address.getString("state")).put("zipcode", address.getString("zip"))
								.put("latitude", property.getDouble("latitude")).put("longitude", property.getDouble("longitude")))
						.put("last_sold_price", new JSONObject().put("value", String.valueOf((long) sold)).put("attributes", new JSONObject().put("currency", "USD")))
						.put("last_sold_date", new JSONObject().put("year", Integer.parseInt(date.substring(0, 4)))
								.put("month", Integer.parseInt(date.substring(4, 6))).put("day", Integer.parseInt(date.substring(6, 8))))
						.put("estimates", new JSONObject()
								.put("percentile", String.valueOf(Math.round(100 * estimate / (estimate + 245000))))
								.put("oneWeekChange", new JSONObject().put("deprecated", false))
								.put("amount", amount(estimate))
								.put("valueChange", amount(estimate - sold))
								.put("valuationRange", new JSONObject().put("high", amount(Math.round(estimate * 1.1))).put("low", amount(Math.round(estimate * 0.9)))))
						.put("primary_owner", ReportApi.name(server.person(property.getString("owner"))))
						.put("zpid", property.getString("street").replaceAll("\\W", "") + property.getString("zip"));
				for (String name : new String[] { "national_average", "year_built", "tax_assessment_year", "lot_size", "finished_size", "bedrooms", "bathrooms", "house_type" }) {
					details.put(name.equals("year_built") ? "year_build" : name, property.getString(name));
				}
				return details;
			}
		}
		return new JSONObject();
	}

	private static JSONObject amount(double value) throws JSONException {
		return new JSONObject().put("currency", "USD").put("value", value);
	}

	/**
	 * The criminal records of a group, each with the person it belongs to: likely are the person's
	 * own, possible are those of others with the same first and last name, not likely those of
	 * others with the same last name only.
	 */
	private List<JSONObject[]> criminal(JSONObject person, String group) throws JSONException {
		final List<JSONObject[]> records = new ArrayList<JSONObject[]>();
		final JSONArray people = people();
		for (int i = 0; i < people.length(); i++) {
			final JSONObject other = people.getJSONObject(i);
			final boolean last = other.getString("last").equalsIgnoreCase(person.getString("last"));
			final boolean first = other.getString("first").equalsIgnoreCase(person.getString("first"));
			final String in = other == person ? "likely" : (last && first) ? "possible" : last ? "not_likely" : null;
			if (group.equals(in)) {
				for (int j = 0; j < other.getJSONArray("criminal").length(); j++) {
					records.add(new JSONObject[] { other, other.getJSONArray("criminal").getJSONObject(j) });
				}
			}
		}
		return records;
	}
}
