/*
 * Holds one cookie as a JSON object keyed by the JSON_DATA names, so the same object serves as an
 * HttpClient Cookie and as the JSON item HttpCookieStore saves and reloads. The no-argument
 * constructor gives an empty cookie that the store fills from saved JSON. The Context-and-Cookie
 * constructor copies a live cookie's fields through the setters. Each getter reads back the key
 * its setter wrote, with the expiry date kept as epoch milliseconds.
 */
package com.elmetia.lib.http_cookies;

import android.content.Context;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

/**
 * Implements {@link Cookie} and Builds off {@link JSONDataStrictObject}.
 */
final class HttpJsonCookie extends JSONDataStrictObject implements Cookie {

	/**
	 * Enumerated Database Representations.
	 */
	private enum JSON_DATA {

		/**
		 * Long.
		 */
		_id,

		/**
		 * String.
		 */
		commentUrl,

		/**
		 * String.
		 */
		commentValue,

		/**
		 * String.
		 */
		domain,

		/**
		 * Long.
		 */
		expires,

		/**
		 * String.
		 */
		name,

		/**
		 * String.
		 */
		path,

		/**
		 * Boolean.
		 */
		persistent,

		/**
		 * Boolean.
		 */
		secure,

		/**
		 * String.
		 */
		value,

		/**
		 * Int.
		 */
		version;
	};

	/**
	 * Default Application Cookie.
	 */
	public HttpJsonCookie() {
		// The store reads saved cookies back through this constructor and fills the JSON
		// afterwards.
		super();
	}

	/**
	 * Permenant Application Cookie for Extraction/Instilation.
	 * @param cookie The session Cookie to copy
	 * @param context The Application Context
	 */
	public HttpJsonCookie(final Context context, final Cookie cookie) {
		super();
		// Another HttpJsonCookie is taken over through its JSON object as a whole rather than
		// field by field.
		if (cookie instanceof HttpJsonCookie) {
			final JSONObject jo = ((HttpJsonCookie) cookie).getJSON();
			setJSON(jo);
		} else {
			// Any other Cookie is copied field by field through the setters; ports have no setter
			// and are not copied.
			setComment(cookie.getComment());
			setCommentURL(cookie.getCommentURL());
			setDomain(cookie.getDomain());
			setExpiryDate(cookie.getExpiryDate());
			setName(cookie.getName());
			setPath(cookie.getPath());
			setValue(cookie.getValue());
			setVersion(cookie.getVersion());
			setSecure(cookie.isSecure());
			setPersistent(cookie.isPersistent());
		}
	}

	@Override
	public String getComment() {
		return getJSONString(JSON_DATA.commentValue.toString());
	}

	@Override
	public String getCommentURL() {
		return getJSONString(JSON_DATA.commentUrl.toString());
	}

	@Override
	public String getDomain() {
		return getJSONString(JSON_DATA.domain.toString());
	}

	@Override
	public Date getExpiryDate() {
		final Long expires =  getJSONLong(JSON_DATA.expires.toString());
		// A missing expires key gives null, the session-cookie case; a stored 1000 becomes the
		// Date one second after the epoch.
		return null == expires ? null : new Date(expires);
	}

	@Override
	public String getName() {
		return getJSONString(JSON_DATA.name.toString());
	}

	@Override
	public String getPath() {
		return getJSONString(JSON_DATA.path.toString());
	}

	@Override
	public int[] getPorts() {
		return null;
	}

	public Long getSqlId() {
		return getJSONLong(JSON_DATA._id.toString());
	}

	@Override
	public String getValue() {
		return getJSONString(JSON_DATA.value.toString());
	}

	@Override
	public int getVersion() {
		return getJSONInt(JSON_DATA.version.toString());
	}

	@Override
	public boolean isExpired(final Date date) {
		// Session cookies have no expiry date and never expire.
		final Date expiryDate = getExpiryDate();
		// A cookie whose expiry equals the given date is not yet expired, since before() is
		// strict.
		return null != expiryDate && expiryDate.before(date);
	}

	@Override
	public boolean isPersistent() {
		return getJSONBoolean(JSON_DATA.persistent.toString());
	}

	@Override
	public boolean isSecure() {
		return getJSONBoolean(JSON_DATA.secure.toString());
	}

	void setComment(final String value) {
		setJSONString(JSON_DATA.commentValue.toString(), value);
	}

	void setCommentURL(final String value) {
		setJSONString(JSON_DATA.commentUrl.toString(), value);
	}

	void setDomain(final String value) {
		setJSONString(JSON_DATA.domain.toString(), value);
	}

	void setExpiryDate(final Date value) {
		// Stores getTime() in milliseconds since the epoch; a null Date stores null, which
		// getExpiryDate turns back into null.
		setJSONLong(JSON_DATA.expires.toString(), null == value ? null : value.getTime());
	}

	void setName(final String value) {
		setJSONString(JSON_DATA.name.toString(), value);
	}

	void setPath(final String value) {
		setJSONString(JSON_DATA.path.toString(), value);
	}

	void setPersistent(final Boolean value) {
		setJSONBoolean(JSON_DATA.persistent.toString(), value);
	}

	void setSecure(final Boolean value) {
		setJSONBoolean(JSON_DATA.secure.toString(), value);
	}

	void setSqlId(final Long value) {
		setJSONLong(JSON_DATA._id.toString(), value);
	}

	void setValue(final String value) {
		setJSONString(JSON_DATA.value.toString(), value);
	}

	void setVersion(final Integer value) {
		setJSONInt(JSON_DATA.version.toString(), value);
	}

}
