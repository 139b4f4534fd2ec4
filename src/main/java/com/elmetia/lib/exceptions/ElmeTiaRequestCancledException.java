/*
 * Reports a request cut off by an InterruptedException, with the fixed title "Request Canceled";
 * the interrupt is kept as the cause and the extras are passed through.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

/**
 * The request was canceled by the system.
 */
public class ElmeTiaRequestCancledException extends ElmeTiaException
{
	private static final String MESSAGE = "The request was canceled by the system";
	private static final String TITLE = "Request Canceled";
	private static final long serialVersionUID = 1;

	public ElmeTiaRequestCancledException(JSONDataObject extras, InterruptedException e) {
		super(
			TITLE,
			MESSAGE,
			extras,
			e
		);
	}
}
