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
 * Timed event: a, b and c are published as category, action and label, and the duration as the
 * value.
 */
final class EventTimer implements Parcelable
{
	static void databaseDelete(Context context, long id)
	{
		
		final ApiSQLUtils update = new ApiSQLUtils();
		update.add(EventContentProvider.FieldsEventTimer._ID, Long.toString(id));
		
		final Uri uri = EventTimer.databaseUri(context);
		context.getContentResolver().delete(uri, update.getSqlWhere(), update.getSqlWhereArgs());
	}
	
	static EventTimer databaseReadNext(Context context)
	{
		EventTimer event = null;
		
		final Uri uri = EventTimer.databaseUri(context);
		final String[] projection = EventContentProvider.TABLE_EVENT_TIMER.SQL_PROJECTION;
		final String sort = EventContentProvider.FieldsEventTimer._ID + " ASC";//oldest first
		
		final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sort);

		while(cursor.moveToNext() && null == event)
		{
			int index = 0;
			long id = cursor.getLong(index++);
			String a = cursor.getString(index++);
			String b = cursor.getString(index++);
			String c = cursor.getString(index++);
			long duration = cursor.getLong(index++);
			
			
			event = new EventTimer(a, b, c);
			event._id = id;
			// A stored value of 0 means no duration. start and finish stay at -1, so duration()
			// keeps returning 0.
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
		values.put(EventContentProvider.FieldsEventTimer.event_a, event.a);
		values.put(EventContentProvider.FieldsEventTimer.event_b, event.b);
		// The label column is NOT NULL, so a null label is stored as "". Category and action are
		// already non-null because of the constructor.
		values.put(EventContentProvider.FieldsEventTimer.event_c, null == event.c ? "" : event.c);
		values.put(EventContentProvider.FieldsEventTimer.event_value, event.duration());
		
		final Uri uri = EventTimer.databaseUri(context);
		context.getContentResolver().insert(uri, values);
	}
	
	final String a;
	final String b;
	final String c;
	
	
	Long _id = null;
	/**
	 * -1 marks "not set"; duration() returns 0 until both ends are set.
	 */
	private long start = -1l;
	private long finish = -1l;
	
	EventTimer(String a, String b, String c)
	{
		this.a = a;
		this.b = b;
		this.c = c;
		
		if(null == this.a)
			throw new NullArgumentException("NULL category argument.");
		if(null == this.b)
			throw new NullArgumentException("NULL action argument.");
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	long duration()
	{
		// Start 1,000 and finish 1,250 give 250 ms. If either end is unset, the result is 0.
		if(-1 == this.start || -1 == this.finish)
			return 0l;
		return Math.abs(this.finish - this.start);
	}
	
	/**
	 * Fixes the duration by setting start to 0 and finish to the value.
	 */
	void duration(long duration)
	{
		this.start = 0l;
		this.finish = duration;
	}
	
	
	void publish(Context context, GoogleAnalyticsTracker google)
	{
		if(null != this.a || null != this.b || null != this.c)
		{
			// The long is narrowed to int, so only durations up to Integer.MAX_VALUE ms (about
			// 24.8 days) pass through unchanged.
			google.trackEvent(this.a, this.b, this.c, (int)this.duration());
		}
	}
	
	void start()
	{
		this.start = System.currentTimeMillis();
	}
	
	void stop()
	{
		this.finish = System.currentTimeMillis();
	}
	
	static final class TimerEventCreator implements Parcelable.Creator<EventTimer>
	{
		TimerEventCreator() {}

		@Override
		public EventTimer createFromParcel(Parcel source)
		{
			// The read order must match writeToParcel: a, b, c, start, finish.
			String a = source.readString();
			String b = source.readString();
			String c = source.readString();
			Long start = source.readLong();
			Long finish = source.readLong();
			
			EventTimer event = new EventTimer(a, b, c);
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
			dest.writeString(event.a);
			dest.writeString(event.b);
			dest.writeString(event.c);
			dest.writeLong(event.start);
			dest.writeLong(event.finish);
		}
	}
	
	public static final TimerEventCreator CREATOR = new TimerEventCreator();
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		EventTimer.CREATOR.writeToParcel(dest, this);
	}
}
