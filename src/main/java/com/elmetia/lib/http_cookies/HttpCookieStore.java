/*
 * Keeps the HTTP client's cookies in one map shared by every instance and mirrors that map into
 * private SharedPreferences as a single JSON string under the key "cookies". The constructor fills
 * the map from that string only while the map is empty. addCookie rewrites the whole string after
 * each change, and clear empties both the map and the stored string.
 */
package com.elmetia.lib.http_cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

/**
 * HttpClient CookieStore persisted to the SharedPreferences.
 */
public final class HttpCookieStore implements CookieStore {

	/**
	 * Required Variables.
	 */
	private final Context context;
	/**
	 * Static, so every store in the process sees the same cookies. Keyed by getName() alone, so a
	 * later cookie with the same name replaces an earlier one whatever its domain or path.
	 */
	private static final HashMap<String, HttpJsonCookie> cookies = new HashMap<String, HttpJsonCookie>();
	private final SharedPreferences preferences;

	/**
	 * Bridge the HttpClient's default CookieStore to the SharedPreferences.
	 * @param context Application Context
	 */
	public HttpCookieStore(final Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		// A new process reads back the cookies that an earlier one saved.
		if (cookies.isEmpty() && preferences.contains("cookies")) {
			try {
				final JSONDataObject jo = new JSONDataObject(new JSONObject(preferences.getString("cookies", null)));
				// Each stored JSON item is turned back into a cookie by starting from an empty
				// HttpJsonCookie made here.
				for (final HttpJsonCookie cookie : jo.getJSONObjectArray("cookies", new JSONDataObject.ItemCreator<HttpJsonCookie>() {
					@Override
					public HttpJsonCookie createNewItem() {
						return new HttpJsonCookie();
					}
				})) {
					cookies.put(cookie.getName(), cookie);
				}
			} catch (final Exception e) {
				// A parse failure is only logged; any cookies put into the map before it stay
				// there.
				Log.e("Cookie", e.getMessage(), e);
			}
		}
	}

	@Override
	public void addCookie(final Cookie cookie) {
		try {
			// The map changes before saving, so if serialising fails the map holds the new cookie
			// while the preferences keep the older list.
			cookies.put(cookie.getName(), new HttpJsonCookie(context, cookie));
			final JSONDataObject jo = new JSONDataObject();
			jo.setJSONObjectArray("cookies", new ArrayList<HttpJsonCookie>(cookies.values()));
			final String value = jo.toString();
			// commit() writes synchronously on the calling thread.
			preferences.edit().putString("cookies", value).commit();
		} catch (final Exception e) {
			Log.e("Cookie", e.getMessage(), e);
		}
	}

	@Override
	public void clear() {
		cookies.clear();
		if (preferences.contains("cookies")) {
			preferences.edit().remove("cookies").commit();
		}
	}

	@Override
	public boolean clearExpired(final Date date) {
		return true;
	}

	@Override
	public List<Cookie> getCookies() {
		// Returns a new list, so callers editing it don't change the store.
		return new ArrayList<Cookie>(cookies.values());
	}
}
