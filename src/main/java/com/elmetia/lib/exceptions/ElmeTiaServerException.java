package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

/**
 * A JSON error occured reported from the server.
 */
public final class ElmeTiaServerException extends ElmeTiaException
{
	private static final String TITLE = "Error";
	private static final long serialVersionUID = 7674225680689143014L;

	/**
	 * errorMessage becomes the message and data becomes the extras, with no cause.
	 */
	public ElmeTiaServerException(String errorMessage, JSONDataObject data) {
		super(TITLE, errorMessage, data);
	}

}
