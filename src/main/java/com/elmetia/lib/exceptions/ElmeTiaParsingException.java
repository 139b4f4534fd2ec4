/*
 * Wraps a JSONException as the cause under the fixed title "Internal Error" and a generic message,
 * keeping the caller's extras for context.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

import org.json.JSONException;

public class ElmeTiaParsingException extends ElmeTiaException
{
	private static final String MESSAGE = "A internal error communicating with ElmeTia has occured";
	private static final String TITLE = "Internal Error";
	private static final long serialVersionUID = 1;

	public ElmeTiaParsingException(JSONDataObject extras, JSONException e) {
		super(
			TITLE,
			MESSAGE,
			extras,
			e
		);
	}
}
