/*
 * Declares the SQLite schema behind the logging content provider: a "pages" table of page-view
 * names and an "events" table of timer events, each keyed by an autoincrement _id. The column
 * order of each projection is the order in which EventPageview and EventTimer read cursor columns
 * by index, so the two must change together. The database file name carries the version, and a
 * file with the unversioned name logging.db is deleted when the name is requested.
 */
package com.elmetia.lib.logging;

import android.content.Context;
import android.provider.BaseColumns;

import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.local_services.SqlContentProvider;

import java.util.ArrayList;

public final class EventContentProvider extends SqlContentProvider
{
	static final SQLTableColumns TABLE_EVENT_PAGEVIEW;
	/**
	 * Runs once at class load; the create list holds full column definitions and the projection
	 * list holds the bare names in the same order.
	 */
	static
	{
		ArrayList<String> fieldsCreate = new ArrayList<String>();
		ArrayList<String> fieldsProjection = new ArrayList<String>();
		//columns
		fieldsCreate.add(FieldsEventPageview._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		fieldsCreate.add(FieldsEventPageview.PAGE_NAME + " VARCHAR(512) NOT NULL");
		//projection
		fieldsProjection.add(FieldsEventPageview._ID);
		fieldsProjection.add(FieldsEventPageview.PAGE_NAME);
		//table
		TABLE_EVENT_PAGEVIEW = new SQLTableColumns(
				"pages",
				fieldsCreate.toArray(new String[] {}),
				fieldsProjection.toArray(new String[] {}));
	}
	
	static final SQLTableColumns TABLE_EVENT_TIMER;
	static
	{
		ArrayList<String> fieldsCreate = new ArrayList<String>();
		ArrayList<String> fieldsProjection = new ArrayList<String>();
		//columns
		fieldsCreate.add(FieldsEventTimer._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		fieldsCreate.add(FieldsEventTimer.event_category + " VARCHAR(512) NOT NULL");
		fieldsCreate.add(FieldsEventTimer.event_action + " VARCHAR(512) NOT NULL");
		// The label column is NOT NULL, so writers must store an empty string when an event has no
		// label; value holds the duration in milliseconds.
		fieldsCreate.add(FieldsEventTimer.event_label + " VARCHAR(512) NOT NULL");
		fieldsCreate.add(FieldsEventTimer.event_value + " INTEGER NOT NULL");
		//projection
		fieldsProjection.add(FieldsEventTimer._ID);
		fieldsProjection.add(FieldsEventTimer.event_category);
		fieldsProjection.add(FieldsEventTimer.event_action);
		fieldsProjection.add(FieldsEventTimer.event_label);
		fieldsProjection.add(FieldsEventTimer.event_value);
		//table
		TABLE_EVENT_TIMER = new SQLTableColumns(
				"events",
				fieldsCreate.toArray(new String[] {}),
				fieldsProjection.toArray(new String[] {}));
	}
	
	/**
	 * Gets the name of the database for the content provider.
	 */
	@Override
	protected String getSqlDatabaseName()
	{
		final Context context = this.getContext();
		
		//Delete the old database
		String databaseNameOld = "logging.db";
		// Only a file whose name matches logging.db, ignoring case, is deleted; files with a
		// version in their name are left alone.
		for(String s : context.databaseList())
			if(s.equalsIgnoreCase(databaseNameOld))
			{
				context.deleteDatabase(databaseNameOld);
				break;
			}
		// Because the version is part of the name, a different getSqlDatabaseVersion value points
		// the provider at a different database file.
		return "logging" + this.getSqlDatabaseVersion() + ".db";
	}
	
	/**
	 * Gets the database version for the content provider.
	 */
	@Override
	protected int getSqlDatabaseVersion()
	{
		final int databaseVersion = 20110711;
		
		return databaseVersion;
	}
	

	@Override
	public SQLTableColumns[] getTables()
	{
		return new SQLTableColumns[]
		{
			TABLE_EVENT_PAGEVIEW,
			TABLE_EVENT_TIMER
		};
	}
	
	/**
	 * Fields of the pages table.
	 * 
	 */
	static final class FieldsEventPageview implements BaseColumns
	{
		public final static String PAGE_NAME = "page_name";
	}
	
	/**
	 * Fields of the timer table.
	 * 
	 */
	static final class FieldsEventTimer implements BaseColumns
	{
		/**
		 * The Java constant names differ from the stored column names; for example event_value is
		 * the column "value".
		 */
		public final static String event_category = "category";
		public final static String event_action = "action";
		public final static String event_label = "label";
		public final static String event_value = "value";
	}
}
