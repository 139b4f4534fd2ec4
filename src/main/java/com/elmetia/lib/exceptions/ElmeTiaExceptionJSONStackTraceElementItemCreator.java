/*
 * Supplies an empty stack-frame object for each entry when JSONDataObject's array reader turns the
 * stored "stack" array into typed elements for ElmeTiaExceptionJSONThrowable.getStackTrace.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

final class ElmeTiaExceptionJSONStackTraceElementItemCreator implements JSONDataObject.ItemCreator<ElmeTiaExceptionJSONStackTraceElement>
{
	@Override
	public ElmeTiaExceptionJSONStackTraceElement createNewItem() {
		return new ElmeTiaExceptionJSONStackTraceElement();
	}
}
