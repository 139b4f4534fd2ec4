/*
 * An exception for a failed login, with the fixed title "Login Failed", the server's login
 * response as its message, and the given JSON wrapped as extras. It has no cause.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONObject;

/**
 * There was an error logging into ElmeTia.
 */
public final class ElmeTiaLoginException extends ElmeTiaException
{
	private static final String TITLE = "Login Failed";

	private static final long serialVersionUID = -3009541196680316627L;

	public ElmeTiaLoginException(String loginResponse, JSONObject json) {
		super(TITLE, loginResponse, new JSONDataObject(json), null);
	}
}
