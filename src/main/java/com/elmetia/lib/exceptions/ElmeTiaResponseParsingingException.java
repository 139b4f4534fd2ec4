/*
 * Static checks that throw this exception when a value taken from server JSON is null. The thrown
 * exception's extras hold the whole source JSON under "json" and the key that was checked under
 * "name". The constructor is private, so these checks are the only way to create one.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * There was an error parsing the JSON response from the server.
 */
public final class ElmeTiaResponseParsingingException extends ElmeTiaException
{
	private static final long serialVersionUID = 4389138888181764047L;

	public static void ThrowIfNull(JSONObject json, JSONArray object, String key)
	{
		// JSONObject.NULL.equals is true for a Java null and for NULL itself, so both a missing
		// value and an explicit JSON null throw.
		if(JSONObject.NULL.equals(object)) {
			JSONDataObject jsonData = new JSONDataObject();
			jsonData.setJSONObject("json", json);
			jsonData.setJSONString("name", key);
			throw new ElmeTiaResponseParsingingException(jsonData);
		}
	}

	public static void ThrowIfNull(JSONObject json, JSONDataObject object, String key)
		throws ElmeTiaResponseParsingingException 
	{
		// The wrapper itself must not be null, or getJSON throws a NullPointerException; it is the
		// wrapped JSON that gets checked.
		ThrowIfNull(json, object.getJSON(), key);
	}

	public static void ThrowIfNull(JSONObject json, JSONObject object, String key) 
		throws ElmeTiaResponseParsingingException 
	{
		if(JSONObject.NULL.equals(object)) {
			JSONDataObject jsonData = new JSONDataObject();
			jsonData.setJSONObject("json", json);
			jsonData.setJSONString("name", key);
			throw new ElmeTiaResponseParsingingException(jsonData);
		}
	}

	/**
	 * No cause is attached, because the failure is found by inspecting data and no exception was
	 * caught.
	 */
	private ElmeTiaResponseParsingingException(JSONDataObject extras) {
		super("Error", "An error occured parsing the data from ElmeTia.", extras);
	}
}
