/*
 * A runtime exception that keeps its title, message and extras in a JSONDataObject under the enum
 * key names, while the Throwable message joins them as "title - message - extras". json() turns it
 * into nested JSON through ElmeTiaExceptionJSONThrowable, and create() rebuilds an exception from
 * that JSON or from its string form. create(String) never throws: an empty string, the text "null"
 * or a parse failure gives a generic "Error" exception whose extras hold the raw input under "json
 * string".
 */
package com.elmetia.lib.exceptions;

import android.text.TextUtils;

import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All ElmeTia errors extend this class.
 */
public class ElmeTiaException extends RuntimeException
{
	/**
	 * These constant names, through toString(), are the literal keys stored in jsonDataObject:
	 * "extras", "message" and "title".
	 */
	private enum JSON_DATA {
		extras, message, title,
	}

	final static long serialVersionUID = 1;
	/**
	 * Holds title, message and extras. It is package-visible so ElmeTiaExceptionJSONThrowable
	 * can serialize it and replace its JSON when rebuilding.
	 */
	final JSONDataObject jsonDataObject = new JSONDataObject();

	/**
	 * Rebuilds an exception from the form json() produces. The result is always a plain
	 * ElmeTiaException, never the original subclass.
	 */
	public static ElmeTiaException create(final JSONDataObject json) {
		// Decoding runs in reverse to json(): message, cause chain, data and stack are each read
		// back from the nested JSON.
		ElmeTiaExceptionJSONThrowable throwable = new ElmeTiaExceptionJSONThrowable(json.getJSON());

		return throwable.getThrowable();
	}

	public static ElmeTiaException create(final String jsonString) {
		ElmeTiaException exception;

		// org.json's NULL prints as "null", so a response of just "null" (in any letter case) is
		// handled like an empty one.
		if(TextUtils.isEmpty(jsonString) == false &&
		  JSONObject.NULL.toString().equalsIgnoreCase(jsonString) == false) {
			try {
				JSONDataObject jsonDataObject = new JSONDataObject(new JSONObject(jsonString));

				exception = ElmeTiaException.create(jsonDataObject);
			} catch (JSONException e) {
				JSONDataObject jsonDataObject = new JSONDataObject();
				jsonDataObject.setJSONString("json string", jsonString);
				exception = new ElmeTiaException(
					"Error",
					"An error occured parsing the response from ElmeTia",
					jsonDataObject,
					e
				);
			}
		} else {
			JSONDataObject jsonDataObject = new JSONDataObject();
			jsonDataObject.setJSONString("json string", jsonString);
			// A synthetic NullPointerException is the cause, marking that the service returned
			// nothing usable.
			Exception e = new NullPointerException("Null Exception From Service");
			exception = new ElmeTiaException(
				"Error",
				"An error occured parsing the response from ElmeTia",
				jsonDataObject,
				e
			);
		}

		return exception;
	}

	/**
	 * This constructor leaves jsonDataObject empty; getThrowable uses the two-argument form and
	 * then fills the data itself.
	 */
	ElmeTiaException(String message) {
		super(message);
	}

	public ElmeTiaException(String title, String message, JSONDataObject extras) {
		// The extras part is left out when extras or its JSON is null; for example "Error", "Bad
		// input", null gives "Error - Bad input".
		super(
			title + " - " + message +
			((extras == null || extras.getJSON() == null)
				? ""
				: " - " + extras.toString()
			)
		);
		// The parts are also stored separately after super(), so getErrorTitle and getErrorMessage
		// return them without parsing the combined message.
		this.setErrorTitle(title);
		this.setErrorMessage(message);
		this.setErrorExtras(extras);
	}

	public ElmeTiaException(String title, String message, JSONDataObject extras, Exception cause) {
		super(
			title + " - " + message +
			((extras == null || extras.getJSON() == null)
				? ""
				: " - " + extras.toString()
			),
			cause
		);
		this.setErrorTitle(title);
		this.setErrorMessage(message);
		this.setErrorExtras(extras);
	}

	ElmeTiaException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * When the extras entry is null, an empty object is stored first, so a getter call can add an
	 * entry.
	 */
	public JSONDataObject getErrorExtras() {
		if(jsonDataObject.isJSONNullItem(JSON_DATA.extras.toString())) {
			jsonDataObject.setJSONObject(JSON_DATA.extras.toString(), new JSONObject());
		}

		// Each call wraps the stored extras object in a new JSONDataObject.
		JSONObject value = jsonDataObject.getJSONObject(JSON_DATA.extras.toString());
		JSONDataObject extras = new JSONDataObject();
		extras.setJSON(value);

		return extras;
	}

	public String getErrorMessage() {
		return jsonDataObject.getJSONString(JSON_DATA.message.toString());
	}

	public String getErrorTitle() {
		return jsonDataObject.getJSONString(JSON_DATA.title.toString());
	}

	/**
	 * The result holds the combined message, the stack, the recursive cause and this exception's
	 * data, which is the form create(JSONDataObject) reads.
	 */
	public JSONObject json() {
		ElmeTiaExceptionJSONThrowable throwable = new ElmeTiaExceptionJSONThrowable(this);

		return throwable.getJSON();
	}

	public void setErrorExtras(JSONDataObject value) {
		jsonDataObject.setJSONObject(JSON_DATA.extras.toString(), value);
	}

	public void setErrorMessage(String value) {
		jsonDataObject.setJSONString(JSON_DATA.message.toString(), value);
	}

	public void setErrorTitle(String value) {
		jsonDataObject.setJSONString(JSON_DATA.title.toString(), value);
	}
}
