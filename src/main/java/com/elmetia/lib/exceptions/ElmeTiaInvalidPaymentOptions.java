package com.elmetia.lib.exceptions;

/**
 * The payment options retrieved from the server were invalid.
 */
public final class ElmeTiaInvalidPaymentOptions extends ElmeTiaException
{
	private static final long serialVersionUID = 6816478451764387381L;

	/**
	 * missingField appears only in the cause's message. The extras are null, so the message has no
	 * extras suffix.
	 */
	public ElmeTiaInvalidPaymentOptions(String missingField) {
		super(
			"Error",
			"Error parsing payment options from server.  Please try again later.",
			null,
			new NullPointerException("Invalid field: " + missingField)
		);
	}
}
