package com.elmetia.lib.logging;

import android.content.Context;

/**
 * Contract for the timers that report how long the steps of a task took.
 */
public interface IEventFactory
{
	void logEventOccured(String title);

	void logEventStarted(String title);

	void logEventStopped();

	void logEventToServer(Context context);
}
