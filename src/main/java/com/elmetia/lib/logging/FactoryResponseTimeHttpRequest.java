package com.elmetia.lib.logging;

import android.content.Context;

/**
 * Times the steps of one HTTP request and queues them for the server; the title is the url.
 */
public class FactoryResponseTimeHttpRequest implements IEventFactory
{
	private final EventTimerFactory factory;
	
	public FactoryResponseTimeHttpRequest(String url)
	{
		this("Http Response Time", url);
	}
	
	FactoryResponseTimeHttpRequest(String category, String title)
	{
		this.factory = new EventTimerFactory(category, title, "Total");
	}
	
	public void logEventOccured(String title)
	{
		this.factory.logEventOccured(title);
	}
	
	public void logEventStarted(String title)
	{
		this.factory.logEventStarted(title);
	}
	
	public void logEventStopped()
	{
		this.factory.logEventStopped();
	}
	
	public void logEventToServer(Context context)
	{
		// Closes any running timer before total is stopped.
		this.factory.logEventStopped();
		this.factory.logEventToServer(context);
		EventService.logEventTimerToServer(context, this.factory.events());
	}
}
