/*
 * The stand-in API server's (see ApiServer) e-mail (social) report sections, from the e-mail
 * profiles in emails.json, and the profile photos it draws: plain PNGs of each photo's colour,
 * served without credentials as an image host would.
 */
package com.elmetia.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor registers two routes on the shared server. The report route answers only stored
 * reports of type email. It maps the type parameter to one profile section and returns at most
 * count of that section's records through the server's envelope. The image route finds the photo
 * by id across all profiles and fills a 96 by 96 thumbnail or a 480 by 360 picture with its
 * colour.
 */
final class SocialApi {
	private final ApiServer server;

	SocialApi(final ApiServer server) throws Exception {
		this.server = server;

		server.route("GET", ApiServer.API + "reports/(\\w+)\\.json", server.apiCredential(), request -> {
			final JSONObject report = server.reports.get(request.path.group(1));
			if (report == null || !"email".equals(report.getString("type"))) {
				return null;
			}
			final String email = report.getString("email");
			final JSONObject profile = profile(email);
			final int count = Integer.parseInt(request.param("count"));
			final String type = String.valueOf(request.param("type"));
			final JSONObject results = new JSONObject();
			if (type.equals("social_network_overview")) {
				results.put("email", email);
				if (profile != null) {
					results.put("name", profile.getString("name"));
					if (!profile.getString("image").isEmpty()) {
						results.put("image", image(profile.getString("image"), true));
					}
				}
			} else if (type.equals("social_networks") || type.equals("social_photos") || type.equals("social_web_scan")) {
				final String section = type.equals("social_networks") ? "networks" : type.equals("social_photos") ? "photos" : "web_scans";
				final JSONArray found = (profile == null) ? new JSONArray() : profile.getJSONArray(section);
				final JSONArray records = new JSONArray();
				for (int i = 0; i < found.length() && i < count; i++) {
					records.put(record(section, found.getJSONObject(i)));
				}
				results.put("records", records);
			} else {
				throw new ApiServer.Status(400, "Unknown type: " + type);
			}
			return server.envelope(request, results);
		});

		server.route("GET", "/images/([\\w-]+?)(_thumb)?\\.png", null, request -> {
			final JSONObject photo = photo(request.path.group(1));
			if (photo == null) {
				throw new ApiServer.Status(404, "No such image: " + request.path.group(1));
			}
			final boolean thumb = request.path.group(2) != null;
			final BufferedImage image = new BufferedImage(thumb ? 96 : 480, thumb ? 96 : 360, BufferedImage.TYPE_INT_RGB);
			final Graphics2D graphics = image.createGraphics();
			graphics.setColor(Color.decode(photo.getString("color")));
			graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
			graphics.dispose();
			final ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		});
	}

	/** A section's record as the app reads it. */
	private JSONObject record(String section, JSONObject item) throws JSONException {
		if (section.equals("photos")) {
			return new JSONObject().put("social_network_url", item.getString("page")).put("network_display", item.getString("network_display"))
					.put("thumb", image(item.getString("id"), true)).put("url", image(item.getString("id"), false));
		}
		final JSONObject record = new JSONObject().put("network", item.getString("network")).put("network_display", item.getString("display"))
				.put("url", item.getString("url"));
		if (section.equals("web_scans")) {
			record.put("date", item.getString("date")).put("title", item.getString("title"));
		}
		return record;
	}

	private String image(String id, boolean thumb) {
		return server.url() + "images/" + id + (thumb ? "_thumb" : "") + ".png";
	}

	/** The profile of this e-mail address, or null. */
	private JSONObject profile(String email) throws JSONException {
		final JSONArray profiles = server.data.getJSONObject("emails").getJSONArray("profiles");
		for (int i = 0; i < profiles.length(); i++) {
			if (profiles.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
				return profiles.getJSONObject(i);
			}
		}
		return null;
	}

	/** The photo with this id, of any profile, or null. */
	private JSONObject photo(String id) throws JSONException {
		final JSONArray profiles = server.data.getJSONObject("emails").getJSONArray("profiles");
		for (int i = 0; i < profiles.length(); i++) {
			final JSONArray photos = profiles.getJSONObject(i).getJSONArray("photos");
			for (int j = 0; j < photos.length(); j++) {
				if (photos.getJSONObject(j).getString("id").equals(id)) {
					return photos.getJSONObject(j);
				}
			}
		}
		return null;
	}
}
