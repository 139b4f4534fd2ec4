/*
 * An exception for a failed connection to the server, with a fixed title and a two-line message
 * that asks the user to check the network; extras and the underlying exception pass through
 * unchanged.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

/**
 * There was a problem communicating with the server.
 */
public final class ElmeTiaNetworkException extends ElmeTiaException
{

	/**
	 * The platform line separator is read once, when the class is initialized, so the two
	 * sentences appear on separate lines on any OS.
	 */
	private static String ERROR_MESSAGE = "An error occured connecting to the server" +
			System.getProperty("line.separator") + "Please check your network connection and try again.";
	private static String ERROR_TITLE = "Error";

	private static final long serialVersionUID = 1;

	public ElmeTiaNetworkException(JSONDataObject extras, Exception exception) {
		super(ERROR_TITLE, ERROR_MESSAGE, extras, exception);
	}

}
