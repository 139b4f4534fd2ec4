/*
 * Records a sequence of timers sharing one category and action, plus a total timer started at
 * construction and appended last by logEventToServer. At most one child timer is open; starting or
 * recording a new one first stops the previous.
 */
package com.elmetia.lib.logging;

import android.content.Context;

import java.util.LinkedList;

/**
 * Collects the timers for one logger. total runs from construction until logEventToServer, and its
 * category and action are shared by every child.
 */
final class EventTimerFactory implements IEventFactory
{
	private final LinkedList<EventTimer> events = new LinkedList<EventTimer>();
	private EventTimer last = null;
	private final EventTimer total;
	
	EventTimerFactory(String file, String group, String title)
	{
		this.total = new EventTimer(file, group, title);
		this.total.start();
	}
	
	/**
	 * Returns the live list, not a copy; removing from it empties this factory's record.
	 */
	LinkedList<EventTimer> events()
	{
		return this.events;
	}
	
	public void logEventOccured(String title)
	{
		this.logEventStopped();
		this.last = new EventTimer(this.total.category, this.total.action, title);
		this.events.add(this.last);
		
		
		// The new timer was never started, so stopping it leaves start at -1 and its duration is
		// 0: it marks that the event happened, not how long it took.
		this.logEventStopped();
	}
	
	public void logEventStarted(String title)
	{
		this.logEventStopped();
		
		this.last = new EventTimer(this.total.category, this.total.action, title);
		this.last.start();
		this.events.add(this.last);
	}
	
	
	public void logEventStopped()
	{
		if(null != this.last)
		{
			this.last.stop();
			this.last = null;
		}
		this.last = null;
	}
	
	public void logEventToServer(Context context)
	{
		this.total.stop();
		this.events.add(this.total);
	}
}
