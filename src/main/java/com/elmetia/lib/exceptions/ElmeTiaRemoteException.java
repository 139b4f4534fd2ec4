/*
 * Wraps an Android RemoteException met while handling the response, with a fixed title and
 * message; the RemoteException stays reachable as the cause.
 */
package com.elmetia.lib.exceptions;

import android.os.RemoteException;

import com.elmetia.lib.data.JSONDataObject;

/**
 * A RemoteException occured while processing the response
 * from ElmeTia.
 */
public final class ElmeTiaRemoteException extends ElmeTiaException
{
	private static final long serialVersionUID = -4991374267125506458L;

	public ElmeTiaRemoteException(JSONDataObject extras, RemoteException remoteException) {
		super("Error", "An error occured processing the response from ElmeTia", extras, remoteException);
	}

}
