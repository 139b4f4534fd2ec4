/*
 * Queues analytics events in the local provider and sends them from a background worker.
 * logEventPageviewToServer and logEventTimerToServer put the events into a service intent as
 * parcelables; onStartCommand writes them to the database before the base class queues the intent,
 * and onHandleIntent then drains up to 50 page views and 50 timer events, oldest first, publishing
 * each with the device custom variables and deleting its row. onCreate prepares the tracker shared
 * by these calls and sets a repeating alarm that restarts the service, so rows left over keep
 * being sent; onDestroy dispatches and stops the tracker.
 */
package com.elmetia.lib.logging;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.IntentFactory;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;

public final class EventService extends IntentService
{
	static void logEventPageviewToServer(Context context, List<EventPageview> events)
	{
		if(AndroidDeviceInfo.getInstance(context).isLoggingEnabled())
		{
			// When logging is on, each event handed over is also written to the local log under
			// this class before the service is started.
			final FactoryLogger logger = new FactoryLogger(context, EventService.class, "EventService.logEventPageviewToServer");
			for(EventPageview event : events)
				logger.logEventOccured("Sent: " + event.className);
			logger.logEventToServer(context);
		}
		
		
		final IntentFactory factory = EventService.logEventToServer(context);
		final Intent intent = factory.toIntent();
		//pass the events as parcelables, the factory arguments do not support them
		intent.putParcelableArrayListExtra(EXTRAS.pages.toString(), new ArrayList<EventPageview>(events));
		factory.startService(intent);
	}
	
	static void logEventTimerToServer(Context context, List<EventTimer> events)
	{
		if(AndroidDeviceInfo.getInstance(context).isLoggingEnabled())
		{
			final FactoryLogger logger = new FactoryLogger(context, EventService.class, "EventService.logEventTimerToServer");
			for(EventTimer event : events)
				logger.logEventOccured("Sent: " + event.category + " -> " + event.action + " -> " + event.label + " -> " + event.duration());
			logger.logEventToServer(context);
		}
		
		
		final IntentFactory factory = EventService.logEventToServer(context);
		final Intent intent = factory.toIntent();
		//pass the events as parcelables, the factory arguments do not support them
		intent.putParcelableArrayListExtra(EXTRAS.events.toString(), new ArrayList<EventTimer>(events));
		factory.startService(intent);
	}
	
	
	/**
	 * Builds the service intent for both entry points, adding the current time in milliseconds and
	 * a random long as the "time" and "key" arguments.
	 */
	private static IntentFactory logEventToServer(Context context)
	{
		IntentFactory factory = IntentFactory.createService(context, EventService.class);
		factory.getArguments().setJSONLong("time", System.currentTimeMillis());
		factory.getArguments().setJSONLong("key", RandomUtils.nextLong());

		return factory;
	}
	
	
	/**
	 * Both fields are set by appSetup in onCreate and read by onHandleIntent, which runs only
	 * after onCreate.
	 */
	private AndroidDeviceInfo deviceInfo = null;
	private GoogleAnalyticsTracker googleAnalyticsTracker = null;
	
	public EventService()
	{
		super(EventService.class.getSimpleName());
	}
	
	private void appSetup()
	{
		this.deviceInfo = AndroidDeviceInfo.getInstance(this);
		
		this.googleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		this.googleAnalyticsTracker.setProductVersion(this.deviceInfo.getAppPackage(), this.deviceInfo.getAppVersion());
		this.googleAnalyticsTracker.start(this.deviceInfo.getGoogleAccountId(), this);
		this.googleAnalyticsTracker.dispatch();
		
		this.googleAnalyticsTracker.setDebug(this.deviceInfo.isLoggingEnabled());
	}
	
	private void appTeardown()
	{
		if(null != this.googleAnalyticsTracker)
		{
			this.googleAnalyticsTracker.dispatch();
			this.googleAnalyticsTracker.stop();
		}
		this.googleAnalyticsTracker = null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		appSetup();
		
		// The alarm repeats every 15 minutes (1000 * 60 * 15 = 900000 ms) and first fires 10
		// seconds (10000 ms) after creation.
		final long tick = 1000l * 60l * 15l;
		final long seconds10 = 1000l * 10l;
		
		
		final AlarmManager alarm = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		// The alarm intent carries no event extras, so it only triggers a drain pass;
		// FLAG_CANCEL_CURRENT replaces the previous pending intent, and ELAPSED_REALTIME alarms do
		// not wake the device.
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds10, tick, PendingIntent.getService(this, 0, IntentFactory.createService(this, this.getClass()).toIntent(), PendingIntent.FLAG_CANCEL_CURRENT));
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		appTeardown();
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		final Context context = this.getApplicationContext();
		final EventAnalyticsArgs args = new EventAnalyticsArgs(context, this.deviceInfo);
		
		
		FactoryLogger logger = new FactoryLogger(this.getApplicationContext(), this.getClass(), "HandleIntent");
		

		
		// Caps each pass at 50 rows per table so one intent does bounded work; rows beyond that
		// wait for a later intent, such as the next alarm.
		final int perPass = 50;
		//read pages
		for(int i = 0; i < perPass; ++i)
		{
			final EventPageview event = EventPageview.databaseReadNext(context);//find oldest unsent event
			if(null == event)//nothing left
				break;
			
			//publish
			this.googleAnalyticsTracker.dispatch();
			args.setCustomVariables(this.googleAnalyticsTracker);
			event.publish(this.getApplicationContext(), this.googleAnalyticsTracker);
			this.googleAnalyticsTracker.dispatch();
			
			//mark as sent
			EventPageview.databaseDelete(context, event._id);
			
			// The check avoids building the log text when logging is off.
			if(this.deviceInfo.isLoggingEnabled())
				logger.logEventOccured("Logged: " + event.className);
		}
		
		//read events
		for(int i = 0; i < perPass; ++i)
		{
			final EventTimer event = EventTimer.databaseReadNext(context);//find oldest unsent event
			if(null == event)//nothing left
				break;
			
			//publish
			this.googleAnalyticsTracker.dispatch();
			args.setCustomVariables(this.googleAnalyticsTracker);
			event.publish(this.getApplicationContext(), this.googleAnalyticsTracker);
			this.googleAnalyticsTracker.dispatch();
			
			//mark as sent
			EventTimer.databaseDelete(context, event._id);
			
			if(this.deviceInfo.isLoggingEnabled())
				logger.logEventOccured("Logged: " + event.category + " -> " + event.action + " -> " + event.label + " -> " + event.duration());
		}
		
		
		
		
		logger.logEventToServer(this.getApplicationContext());	
	}
	
	/**
	 * Runs before super queues the intent for onHandleIntent, so events are saved to the database
	 * first; the extras are then removed so the queued intent no longer carries them.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		//save event to the database
		if(intent.hasExtra(EXTRAS.pages.toString()))
		{
			final ArrayList<EventPageview> events = intent.getParcelableArrayListExtra(EXTRAS.pages.toString());
			// A null list or null element is skipped rather than stored.
			if(null != events)
				for(EventPageview event : events)
					if(null != event)
						EventPageview.databaseWriteNext(this, event);
			
			intent.removeExtra(EXTRAS.pages.toString());
		}		
		if(intent.hasExtra(EXTRAS.events.toString()))
		{
			final ArrayList<EventTimer> events = intent.getParcelableArrayListExtra(EXTRAS.events.toString());
			if(null != events)
				for(EventTimer event : events)
					if(null != event)
						EventTimer.databaseWriteNext(this, event);
			
			intent.removeExtra(EXTRAS.events.toString());
		}
		
		
		//call super
		return super.onStartCommand(intent, flags, startId);
	}

	
	/**
	 * Keys of the two intent extras; toString gives the constant name, "events" or "pages".
	 */
	private enum EXTRAS
	{
		events,
		pages;
	}
}
