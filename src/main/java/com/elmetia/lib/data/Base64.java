package com.elmetia.lib.data;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of a string's UTF-8 bytes, standard alphabet, on one line.
 */
public final class Base64 {
	public static String encodeString(String value) {
		try {
			return android.util.Base64.encodeToString(value.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
