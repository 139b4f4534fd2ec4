/*
 * Base for classes that map a type T to rows of one provider table. The constructor resolves the
 * table's content URI once. Subclasses implement find, load, save and delete on top of the
 * protected query and delete helpers, which select either by row id or by an AND of column
 * conditions.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elmetia.lib.local_services.SQLTableColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class ApiContentProviderConverter<T> {
	protected final Context context;
	protected final ContentResolver resolver;
	protected final SQLTableColumns table;
	protected final Uri uriTable;
	
	protected ApiContentProviderConverter(Context context, SQLTableColumns table) {
		this.context = context;
		resolver = this.context.getContentResolver();
		
		this.table = table; 
		uriTable = this.table.getUriContent(context, ApiContentProvider.class);
	}
	
	/**
	 * Keys are written into the SQL text as they are, so they must be column names; values become
	 * bound arguments through toString. For example, {name="Ann", city=null} gives "name = ?" and
	 * "city IS NULL" with args ["Ann"], in HashMap iteration order. An empty map throws
	 * IllegalArgumentException.
	 */
	private void buildQuery(HashMap<String, Object> arguments, ArrayList<String> query, ArrayList<String> args) throws IllegalArgumentException {
		if (arguments.isEmpty()) throw new IllegalArgumentException("Empty HashMap arguments");
		
		for (Map.Entry<String, Object> entry : arguments.entrySet()) {
			if (entry.getValue() == null) {
				query.add(entry.getKey() + " IS NULL");
			} else {
				query.add(entry.getKey() + " = ?");
				args.add(entry.getValue().toString());
			}
		}
	}

	public abstract void delete(T t);

	protected void delete(Long id, HashMap<String, Object> arguments) {
		// A non-null id wins and arguments is ignored; with a null id, arguments must be non-null
		// and non-empty.
		if (id != null) {
			resolver.delete(uriTable, "_ID = ?", new String[] { id.toString() });
		} else {
			ArrayList<String> query = new ArrayList<String>(arguments.size());
			ArrayList<String> args = new ArrayList<String>(arguments.size());
			buildQuery(arguments, query, args);
			
			resolver.delete(uriTable, StringUtils.join(query, " AND "), args.toArray(new String[0]));
		}
	}
	
	public abstract T find(T t);
	
	public abstract T load();

	protected final Cursor query(Long id, HashMap<String, Object> arguments) {
		// Uses the table's full projection and a null sort order, which leaves ordering to the
		// provider's default.
		return query(id, arguments, table.SQL_PROJECTION, null);
	}
	
	protected final Cursor query(Long id, HashMap<String, Object> arguments, String[] projection, String sortOrder) {
		Cursor cursor = null;
		
		if (id != null) {
			cursor = resolver.query(uriTable, projection, "_ID = ?", new String[] { id.toString() }, sortOrder);
		} else {
			ArrayList<String> query = new ArrayList<String>(arguments.size());
			ArrayList<String> args = new ArrayList<String>(arguments.size());
			buildQuery(arguments, query, args);
			
			cursor = resolver.query(uriTable, projection, StringUtils.join(query, " AND "), args.toArray(new String[0]), sortOrder);
		}
		return cursor;
	}

	public abstract void save(T t);
}
