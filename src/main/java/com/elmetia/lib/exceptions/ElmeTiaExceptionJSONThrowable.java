/*
 * Converts any Throwable into nested JSON and back. The Throwable constructor writes the message,
 * one entry per stack frame, and the cause as another instance of this class, so the chain nests
 * once per cause; only an ElmeTiaException also adds its data. getThrowable reverses this from the
 * outermost level inward: it rebuilds the cause chain first, then puts the stored data into a new
 * ElmeTiaException and restores the stack. Every rebuilt level is a plain ElmeTiaException.
 */
package com.elmetia.lib.exceptions;

import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSON form of a Throwable: its message, stack, and recursive cause. For a ElmeTiaException
 * it also holds the title/message/extras data.
 */
final class ElmeTiaExceptionJSONThrowable extends JSONDataObject
{
	private enum JSON_SERIALIZED {
		cause, data, stack, message
	}

	/**
	 * This form wraps JSON that was already serialized, for reading back.
	 */
	public ElmeTiaExceptionJSONThrowable(final JSONObject json) {
		this.setJSON(json);
	}

	public ElmeTiaExceptionJSONThrowable(final Throwable throwable) {
		this.setMessage(throwable.getMessage());
		this.setStackTrace(throwable.getStackTrace());
		// A missing cause is stored as null; getCause reads it back as null.
		this.setCause((throwable.getCause() == null) ? null : new ElmeTiaExceptionJSONThrowable(throwable.getCause()));

		if(throwable instanceof ElmeTiaException) {
			ElmeTiaException bvException = (ElmeTiaException)throwable;

			// Only ElmeTiaException carries data. Other throwables get no "data" entry.
			this.setErrorData(bvException.jsonDataObject);
		}
	}

	public ElmeTiaExceptionJSONThrowable getCause() {
		JSONObject value = this.getJSONObject(JSON_SERIALIZED.cause.toString());
		// An absent entry and a JSON null both mean no cause, and the recursion on a decoded chain
		// ends there.
		ElmeTiaExceptionJSONThrowable throwable = ((value == null || JSONObject.NULL.equals(value)) ? null : new ElmeTiaExceptionJSONThrowable(value));

		return throwable;
	}

	public Throwable getCauseThrowable() {
		ElmeTiaExceptionJSONThrowable value = this.getCause();

		// Rebuilt causes always come back as ElmeTiaException, whatever their original type.
		return (value == null) ? null : value.getThrowable();
	}

	public JSONDataObject getErrorData() {
		JSONObject value = this.getJSONObject(JSON_SERIALIZED.data.toString());
		JSONDataObject dataObject = null;

		// A null result tells getThrowable that the source throwable was not an ElmeTiaException.
		if(value != null && JSONObject.NULL.equals(value) == false) {
			dataObject = new JSONDataObject();
			dataObject.setJSON(value);
		}

		return dataObject;
	}

	public String getMessage() {
		return this.getJSONString(JSON_SERIALIZED.message.toString());
	}

	public ArrayList<ElmeTiaExceptionJSONStackTraceElement> getStackTrace() {
		ArrayList<ElmeTiaExceptionJSONStackTraceElement> stack = this.getJSONObjectArray(
			JSON_SERIALIZED.stack.toString(),
			new ElmeTiaExceptionJSONStackTraceElementItemCreator()
		);

		return stack;
	}

	/**
	 * Returns null, not an empty array, when getStackTrace returns null, so the caller can tell
	 * "no stack stored" apart from an empty stack.
	 */
	public StackTraceElement [] getStackTraceElements() {
		StackTraceElement [] stack = null;
		ArrayList<ElmeTiaExceptionJSONStackTraceElement> throwableStack = this.getStackTrace();

		if(throwableStack != null) {
			ArrayList<StackTraceElement> stackArray = new ArrayList<StackTraceElement>(throwableStack.size());

			for (ElmeTiaExceptionJSONStackTraceElement bvExceptionStackElement : throwableStack) {
				stackArray.add(bvExceptionStackElement.getStackTraceElement());
			}

			stack = stackArray.toArray(new StackTraceElement[0]);
		}

		return stack;
	}

	/**
	 * The message passed here is the original combined Throwable message, for example "Error - Bad
	 * input"; title, message and extras come back only through the data entry.
	 */
	public ElmeTiaException getThrowable() {
		JSONDataObject dataObject = this.getErrorData();
		ElmeTiaException exception = new ElmeTiaException(
			this.getMessage(),
			this.getCauseThrowable()
		);
		// The new exception's data JSON is replaced with the stored data, or set to null when
		// there is none, so its getters read the serialized values.
		exception.jsonDataObject.setJSON(dataObject == null ? null : dataObject.getJSON());
		StackTraceElement [] stack = this.getStackTraceElements();
		// Without a stored stack the exception keeps the stack captured when it was created here.
		if(stack != null) {
			exception.setStackTrace(stack);
		}

		return exception;
	}

	public void setCause(ElmeTiaExceptionJSONThrowable value) {
		this.setJSONObject(JSON_SERIALIZED.cause.toString(), value);
	}

	public void setErrorData(JSONDataObject value) {
		this.setJSONObject(JSON_SERIALIZED.data.toString(), value);
	}

	public void setMessage(String value) {
		this.setJSONString(JSON_SERIALIZED.message.toString(), value);
	}

	public void setStackTrace(ArrayList<ElmeTiaExceptionJSONStackTraceElement> value) {
		this.setJSONObjectArray(JSON_SERIALIZED.stack.toString(), value);
	}

	/**
	 * A null array stores a null list, which reading back turns into no stack change.
	 */
	public void setStackTrace(StackTraceElement [] value) {
		ArrayList<ElmeTiaExceptionJSONStackTraceElement> stack = null;

		if(value != null) {
			stack = new ArrayList<ElmeTiaExceptionJSONStackTraceElement>(value.length);
			for (StackTraceElement stackTraceElement : value) {
				stack.add(new ElmeTiaExceptionJSONStackTraceElement(stackTraceElement));
			}
		}

		this.setStackTrace(stack);
	}
}
