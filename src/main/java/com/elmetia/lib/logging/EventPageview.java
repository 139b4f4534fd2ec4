/*
 * Represents one page view, named by a class name, that is queued in the "pages" table and later
 * sent to the analytics tracker. Callers store events with databaseWriteNext, and the sending side
 * repeatedly takes the oldest row with databaseReadNext, publishes it and removes it with
 * databaseDelete using the _id read back. Only the class name crosses a Parcel, so a parceled copy
 * has a null _id until it is stored and read again.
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

class EventPageview implements Parcelable
{	
	static void databaseDelete(Context context, long id)
	{
		
		final ApiSQLUtils where = new ApiSQLUtils();
		where.add(EventContentProvider.FieldsEventPageview._ID, Long.toString(id));
		
		final Uri uri = EventPageview.databaseUri(context);
		context.getContentResolver().delete(uri, where.getSqlWhere(), where.getSqlWhereArgs());
	}
	
	static EventPageview databaseReadNext(Context context)
	{
		EventPageview event = null;
		
		final Uri uri = EventPageview.databaseUri(context);
		final String[] projection = EventContentProvider.TABLE_EVENT_PAGEVIEW.SQL_PROJECTION;
		final String sort = EventContentProvider.FieldsEventPageview._ID + " ASC";//oldest first
		
		final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sort);

		// The loop ends after the first row because event is then non-null; with _id sorted
		// ascending that row is the oldest, and an empty table returns null.
		while(cursor.moveToNext() && null == event)
		{
			int index = 0;
			// Column indices follow TABLE_EVENT_PAGEVIEW's projection: 0 is _id and 1 is
			// page_name.
			long id = cursor.getLong(index++);
			String className = cursor.getString(index++);
			
			
			event = new EventPageview(className);
			event._id = id;
		}
		cursor.close();
		
		return event;
	}
	
	private static Uri databaseUri(Context context)
	{
		return EventContentProvider.TABLE_EVENT_PAGEVIEW.getUriContent(context, EventContentProvider.class);
	}
	
	static void databaseWriteNext(Context context, EventPageview event)
	{
		// Only the page name is stored; the provider assigns _id through the autoincrement key.
		final ContentValues content = new ContentValues(1);
		content.put(EventContentProvider.FieldsEventPageview.PAGE_NAME, event.className);

		
		final Uri uri = EventPageview.databaseUri(context);
		context.getContentResolver().insert(uri, content);
	}
	
	final String className;
	
	/**
	 * Null until the event is read from the database; databaseDelete takes this id, so only events
	 * returned by databaseReadNext can be deleted.
	 */
	Long _id = null;
	
	EventPageview(String className)
	{
		this.className = className;
		if(null == this.className)
			throw new NullArgumentException("NULL Class Name");
	}
	
	
	/**
	 * Tracks the page as its class name with a leading slash, e.g. "com.example.Main" becomes
	 * "/com.example.Main".
	 */
	void publish(Context context, GoogleAnalyticsTracker google)
	{
		if(null != this.className)
			google.trackPageView("/" + this.className);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final EventPageviewCreator CREATOR = new EventPageviewCreator();
	
	static final class EventPageviewCreator implements Parcelable.Creator<EventPageview>
	{
		EventPageviewCreator() {}
		
		@Override
		public EventPageview createFromParcel(Parcel source)
		{
			return new EventPageview(source.readString());
		}

		@Override
		public EventPageview[] newArray(int size)
		{
			return new EventPageview[size];
		}
		
		
		void writeToParcel(Parcel dest, EventPageview event)
		{
			dest.writeString(event.className);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		EventPageview.CREATOR.writeToParcel(dest, this);
	}
	
}
