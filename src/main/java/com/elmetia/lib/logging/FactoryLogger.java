package com.elmetia.lib.logging;

import android.content.Context;
import android.util.Log;

import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.LinkedList;

/**
 * Used to log the running time of a Java function.
 * 
 */
public final class FactoryLogger implements IEventFactory
{
	private EventTimerFactory factory = null;
	
	/**
	 * The timer category defaults to the app package.
	 */
	public FactoryLogger(Context context, Class<?> clazz, String group)
	{
		this(context, clazz, AndroidDeviceInfo.getInstance(context).getAppPackage(), group);
	}
	
	public FactoryLogger(Context context, Class<?> clazz, String file, String group)
	{
		final boolean enabled = AndroidDeviceInfo.getInstance(context).isLoggingEnabled();
		// When logging is off, factory stays null and every method does nothing. The group becomes
		// "SimpleName - group", e.g. "EventService - HandleIntent".
		if(enabled)
			this.factory = new EventTimerFactory(file, clazz.getSimpleName() + " - " + group, "Total");
	}
	
	public boolean isLoggingEnabled()
	{
		return null != this.factory;
	}
	
	/**
	 * Report when an event occured.
	 * 
	 * @param title
	 *            The title of the event.
	 */
	public void logEventOccured(String title)
	{
		if(null != this.factory)
			this.factory.logEventOccured(title);
	}
	
	/**
	 * Report when a event starts.
	 * 
	 * @param title
	 *            The title of the event.
	 */
	public void logEventStarted(String title)
	{
		if(null != this.factory)
			this.factory.logEventStarted(title);
	}
	
	/**
	 * Report when a event stops.
	 * 
	 */
	public void logEventStopped()
	{
		if(null != this.factory)
			this.factory.logEventStopped();
	}
	
	/**
	 * Writes the collected events to the local log.
	 * 
	 * @param context
	 *            The context
	 * 
	 *            Duration is recorded between the calls to the constructor and
	 *            this method.
	 * 
	 */
	public void logEventToServer(Context context)
	{
		if(null != this.factory)
		{
			// Closes any running timer before total is stopped.
			logEventStopped();
			
			this.factory.logEventToServer(context);
			
			// local log output
			final LinkedList<EventTimer> events = this.factory.events();
			// Events are removed as they are printed. A later call re-adds total with a longer
			// duration and prints it again.
			while(false == events.isEmpty())
			{
				EventTimer event = events.removeFirst();
				// The tag is the category, and the time is shown in seconds: 1,250 ms prints as
				// "1.25 (s)".
				Log.v(event.category, event.action + " - " + event.label + " " + (event.duration() / 1000d) + " (s)");
			}
		}
	}
}
