/*
 * Signals that a request is still being processed, using fixed title and message strings; any
 * exception and the extras are passed through unchanged.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

/**
 * The request is in process.
 */
public class ElmeTiaRequestInProcessException extends ElmeTiaException
{
	private static final String ERROR_MESSAGE = "Request is being processed";
	private static final String ERROR_TITLE = "Request In Progress";
	private static final long serialVersionUID = 1;

	public ElmeTiaRequestInProcessException(JSONDataObject extras, Exception e) {
		super(
			ERROR_TITLE,
			ERROR_MESSAGE,
			extras,
			e
		);
	}
}
