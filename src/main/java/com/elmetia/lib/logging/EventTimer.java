/*
 * Holds a timed analytics event with a required category and action, an optional label and a
 * duration taken from start and finish times in milliseconds. Timers are run with start and stop,
 * queued in the "events" table by databaseWriteNext, which keeps only the duration, and read back
 * oldest first by databaseReadNext, which rebuilds the duration with duration(long). publish sends
 * the four values to the tracker, while a Parcel carries the raw start and finish instead of the
 * duration.
 */
package com.elmetia.lib.logging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmetia.lib.bv_android.http_requests.ApiSQLUtils;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.apache.commons.lang.NullArgumentException;

/**
 * Timed event: published as its category, action and label, with the duration as the value.
 */
final class EventTimer implements Parcelable
{
	static void databaseDelete(Context context, long id)
	{
		
		final ApiSQLUtils where = new ApiSQLUtils();
		where.add(EventContentProvider.FieldsEventTimer._ID, Long.toString(id));
		
		final Uri uri = EventTimer.databaseUri(context);
		context.getContentResolver().delete(uri, where.getSqlWhere(), where.getSqlWhereArgs());
	}
	
	static EventTimer databaseReadNext(Context context)
	{
		EventTimer event = null;
		
		final Uri uri = EventTimer.databaseUri(context);
		final String[] projection = EventContentProvider.TABLE_EVENT_TIMER.SQL_PROJECTION;
		final String sort = EventContentProvider.FieldsEventTimer._ID + " ASC";//oldest first
		
		final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sort);

		// Only the first row is turned into an event; with _id ascending it is the oldest, and an
		// empty table returns null.
		while(cursor.moveToNext() && null == event)
		{
			int index = 0;
			// Column indices follow TABLE_EVENT_TIMER's projection: 0 _id, 1 category, 2 action, 3
			// label, 4 value.
			long id = cursor.getLong(index++);
			String category = cursor.getString(index++);
			String action = cursor.getString(index++);
			String label = cursor.getString(index++);
			long duration = cursor.getLong(index++);
			
			
			event = new EventTimer(category, action, label);
			event._id = id;
			// A stored 0 leaves start and finish at -1, and duration() then returns 0, so both
			// paths give the same value.
			if(0l != duration)
				event.duration(duration);
		}
		cursor.close();
		
		return event;
	}
	
	private static Uri databaseUri(Context context)
	{
		return EventContentProvider.TABLE_EVENT_TIMER.getUriContent(context, EventContentProvider.class);
	}
	
	static void databaseWriteNext(Context context, EventTimer event)
	{
		final ContentValues values = new ContentValues(1);
		values.put(EventContentProvider.FieldsEventTimer.event_category, event.category);
		values.put(EventContentProvider.FieldsEventTimer.event_action, event.action);
		// The label column is NOT NULL, so a null label is stored as an empty string and comes
		// back as "" rather than null.
		values.put(EventContentProvider.FieldsEventTimer.event_label, null == event.label ? "" : event.label);
		// Only the computed duration is stored; e.g. start 1000 and finish 1250 store 250, which
		// databaseReadNext restores as start 0 and finish 250.
		values.put(EventContentProvider.FieldsEventTimer.event_value, event.duration());
		
		final Uri uri = EventTimer.databaseUri(context);
		context.getContentResolver().insert(uri, values);
	}
	
	final String category;
	final String action;
	final String label;
	
	
	Long _id = null;
	/**
	 * -1 marks a time that was never set; if either is -1, duration() returns 0.
	 */
	private long start = -1l;
	private long finish = -1l;
	
	EventTimer(String category, String action, String label)
	{
		this.category = category;
		this.action = action;
		this.label = label;
		
		if(null == this.category)
			throw new NullArgumentException("NULL category argument.");
		if(null == this.action)
			throw new NullArgumentException("NULL action argument.");
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	long duration()
	{
		if(-1 == this.start || -1 == this.finish)
			return 0l;
		// abs keeps the value non-negative when finish is earlier than start, e.g. start 5000 and
		// finish 4000 give 1000.
		return Math.abs(this.finish - this.start);
	}
	
	void duration(long duration)
	{
		this.start = 0l;
		this.finish = duration;
	}
	
	
	void publish(Context context, GoogleAnalyticsTracker google)
	{
		if(null != this.category || null != this.action || null != this.label)
		{
			// The int cast keeps only the low 32 bits, so durations above Integer.MAX_VALUE
			// milliseconds wrap.
			google.trackEvent(this.category, this.action, this.label, (int)this.duration());
		}
	}
	
	void start()
	{
		this.start = System.currentTimeMillis();
	}
	
	void stop()
	{
		// Calling stop without an earlier start leaves start at -1, so duration() stays 0.
		this.finish = System.currentTimeMillis();
	}
	
	static final class TimerEventCreator implements Parcelable.Creator<EventTimer>
	{
		TimerEventCreator() {}

		@Override
		public EventTimer createFromParcel(Parcel source)
		{
			// The read order must match writeToParcel: category, action, label, start, finish.
			String category = source.readString();
			String action = source.readString();
			String label = source.readString();
			Long start = source.readLong();
			Long finish = source.readLong();
			
			// The constructor throws NullArgumentException if the parcel held a null category or
			// action; start and finish are then copied as written, including -1.
			EventTimer event = new EventTimer(category, action, label);
			event.start = start;
			event.finish = finish;
			return event;
		}

		@Override
		public EventTimer[] newArray(int size)
		{
			return new EventTimer[size];
		}

		public void writeToParcel(Parcel dest, EventTimer event)
		{
			dest.writeString(event.category);
			dest.writeString(event.action);
			dest.writeString(event.label);
			dest.writeLong(event.start);
			dest.writeLong(event.finish);
		}
	}
	
	/**
	 * Android looks up this Parcelable.Creator by the field name CREATOR when unparceling.
	 */
	public static final TimerEventCreator CREATOR = new TimerEventCreator();
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		EventTimer.CREATOR.writeToParcel(dest, this);
	}
}
