/*
 * Stores one stack frame as JSON with class name, method, file name and line number, and rebuilds
 * a StackTraceElement from those entries. The int line number is kept as it is, so a native
 * frame's -2 comes back and the rebuilt element still reports itself as native.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

final class ElmeTiaExceptionJSONStackTraceElement extends JSONDataObject
{
	private enum JSON_DATA {
		className, fileLine, fileName, method, methodNative
	}

	/**
	 * The empty form is what the item creator builds for each entry read from a stored stack
	 * array.
	 */
	public ElmeTiaExceptionJSONStackTraceElement() { }

	public ElmeTiaExceptionJSONStackTraceElement(StackTraceElement stackTraceElement) {
		this.setJSONString(JSON_DATA.className.toString(), stackTraceElement.getClassName());
		this.setJSONString(JSON_DATA.method.toString(), stackTraceElement.getMethodName());
		this.setJSONString(JSON_DATA.fileName.toString(), stackTraceElement.getFileName());
		this.setJSONInt(JSON_DATA.fileLine.toString(), stackTraceElement.getLineNumber());
	}

	public StackTraceElement getStackTraceElement() {
		String className = this.getJSONString(JSON_DATA.className.toString());
		String method = this.getJSONString(JSON_DATA.method.toString());
		String fileName = this.getJSONString(JSON_DATA.fileName.toString());
		int fileLine = this.getJSONInt(JSON_DATA.fileLine.toString());

		// StackTraceElement rejects a null class or method name with a NullPointerException, so
		// both entries must exist; a null file name is allowed.
		return new StackTraceElement(className, method, fileName, fileLine);
	}
}
