package com.elmetia.lib.logging;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class FactoryActivityView
{
	/**
	 * Uses the class name of the activity as a page view and posts that back to the server.
	 */
	public final static void log(Activity activity)
	{
		log(activity, activity.getClass());
	}
	
	/**
	 * Queues the activity's full class name as a page view, then writes a local log line if
	 * logging is enabled.
	 */
	public final static void log(Context context, Class<? extends Activity> activity)
	{
		
		EventPageview event = new EventPageview(activity.getName());
		ArrayList<EventPageview> events = new ArrayList<EventPageview>();
		events.add(event);
		EventService.logEventPageviewToServer(context, events);
		
		FactoryLogger logger = new FactoryLogger(context, FactoryActivityView.class, "Viewed");
		logger.logEventOccured(event.className);
		logger.logEventToServer(context);
		
	}
}
