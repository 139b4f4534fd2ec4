/*
 * Sends one-off app usage events as timers under the category "App Usage", each with a fixed 1 ms
 * duration, and mirrors each to the local log. Each named helper calls log with a fixed action and
 * a label of "Total", "Accepted" or "Declined"; logFirstRun sends only while a stored flag is
 * absent or false.
 */
package com.elmetia.lib.logging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class FactoryAppUsage
{
	/**
	 * Logs a timer event to the server.
	 * 
	 * @param context
	 *            The context that holds the scope of the call.
	 * @param action
	 *            The action (required).
	 * @param label
	 *            The label (optional).
	 */
	public static void log(Context context, String action, String label)
	{
		// Replacing null here also keeps the text "null" out of the local log line below.
		if(null == label)
			label = "";
		EventTimer event = new EventTimer("App Usage", action, label);
		// The 1 ms survives the database round trip: stored as value 1, read back as start 0 and
		// finish 1, and published as value 1.
		event.duration(1);//1 millisecond
		ArrayList<EventTimer> events = new ArrayList<EventTimer>();
		events.add(event);
		EventService.logEventTimerToServer(context, events);
		
		FactoryLogger logger = new FactoryLogger(context, FactoryAppUsage.class, "App Usage");
		// "\\" is a single backslash in the string, so logFirstRun logs "First Run \ Total".
		logger.logEventOccured(action + " \\ " + label);
		logger.logEventToServer(context);
	}

	public final static void logAppStarted(Context context)
	{
		log(context, "App Started", "Total");
	}

	public final static void logFirstRun(Context context)
	{
		final SharedPreferences preferences = context.getSharedPreferences("run_once.prefs", Context.MODE_PRIVATE);
		if(!preferences.contains("value") || !preferences.getBoolean("value", false))
		{
			// The flag is committed before sending, so a later call sees true and sends nothing;
			// an absent flag and a false flag both count as a first run.
			preferences.edit().putBoolean("value", true).commit();
			
			log(context, "First Run", "Total");
		}
	}
	
	public final static void logOptionalUpdateAccepted(Context context)
	{
		log(context, "Optional update", FactoryAppUsageConstants.APPROVED_ACCEPTED);
	}
	
	public final static void logOptionalUpdateDeclined(Context context)
	{
		log(context, "Optional update", FactoryAppUsageConstants.APPROVED_DECLINED);
	}

	public static void logPostCommentAccepted(Context context)
	{
		log(context, "Post Comment", FactoryAppUsageConstants.APPROVED_ACCEPTED);
	}

	public static void logPostCommentDeclined(Context context)
	{
		log(context, "Post Comment", FactoryAppUsageConstants.APPROVED_DECLINED);
	}
	
	public final static void logRequiredUpdateAccepted(Context context)
	{
		log(context, "Required Update", FactoryAppUsageConstants.APPROVED_ACCEPTED);
	}
	
	public final static void logRequiredUpdateDeclined(Context context)
	{
		log(context, "Required Update", FactoryAppUsageConstants.APPROVED_DECLINED);
	}
	
	public final static void logTermsOfServiceAccepted(Context context)
	{
		log(context, "TOS", FactoryAppUsageConstants.APPROVED_ACCEPTED);
	}
	
	public final static void logTermsOfServiceDeclined(Context context)
	{
		log(context, "TOS", FactoryAppUsageConstants.APPROVED_DECLINED);
	}
}
