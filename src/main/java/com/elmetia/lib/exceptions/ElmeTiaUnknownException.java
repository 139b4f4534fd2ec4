/*
 * A fallback exception for failures with no more specific type, with the title "Unknown Error" and
 * a generic message; the caught exception becomes the cause.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

/**
 * An unknown exception occured.
 */
public final class ElmeTiaUnknownException extends ElmeTiaException
{
	private static String ERROR_MESSAGE = "An unknown error has occured.";
	private static final String ERROR_TITLE = "Unknown Error";

	private static final long serialVersionUID = 1;

	public ElmeTiaUnknownException(JSONDataObject extras, Exception exception) {
		super(ERROR_TITLE, ERROR_MESSAGE, extras, exception);
	}
}
