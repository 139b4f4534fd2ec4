/*
 * Runs a person search by name and location and keeps the matches as SearchResult rows tied to a
 * SearchRequest. requestExecImpl clears the creation time, deletes earlier results, saves the
 * request and sends the criteria as a GET. It turns each Record of the response into an InfoPerson
 * with relatives and city-state addresses, held in memory. databaseSave sorts those results by
 * age, renumbers their indexes and writes them in one content-provider batch, stamping the
 * creation time only when results exist. The request id and creation time live in the
 * SearchRequest and are copied into the superclass whenever they are read or set.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestSearchPersonTeasers
		extends ApiRequestBadAccountData {
	
	private static final String HTTP_RECORD_SEARCH_CITY = "city";
	private static final String HTTP_RECORD_SEARCH_FIRST_NAME = "fn";
	private static final String HTTP_RECORD_SEARCH_LAST_NAME = "ln";
	private static final String HTTP_RECORD_SEARCH_STATE = "state";
	
	public static SearchResultCursorAdaptor createCursorAdapter(
			Activity activity, final int layout_id, final long search_id,
			ICursorAdapterView<SearchResult> callback) {
		
		return SearchResult.createCursorAdapter(
				activity, layout_id, search_id, callback);
	} // SearchResultCursorAdaptor createCursorAdapter method

	/**
	 * Normalises a field that may hold one object or an array. An array is returned as is, a lone
	 * object is wrapped in a one-element array, and a null container or a JSON-null field gives
	 * null. For example {"Record": {...}} becomes [{...}], so the caller loops the same way for
	 * one match or many.
	 */
	private static JSONArray jsonArrayify(
			JSONDataObject json, String name)
			throws JSONException {
		JSONArray jsonArray;
		
		if(json == null) jsonArray = null;
		else if(json.isJSONNullItem(name)) jsonArray = null;
		else {
			jsonArray = json.getJSONObjectArray(name);
			if(jsonArray == null) {
				JSONObject value = json.getJSONObject(name);
				if(value != null) {
					jsonArray = new JSONArray();
					jsonArray.put(value);
				} else jsonArray = null;
			}
		} // got json
		
		return jsonArray;
	} // JSONArray jsonArrayify method

	/**
	 * Does the reverse of jsonArrayify. An array yields its first element, or null when empty, and
	 * a lone object is returned as is, so {"Name": [a, b]} gives a. A null container or a
	 * JSON-null field gives null.
	 */
	private static JSONDataObject jsonHashify(
			JSONDataObject json, String name)
			throws JSONException {
		JSONDataObject object;
		
		if(json == null) object = null;
		else if(json.isJSONNullItem(name)) object = null;
		else {
			JSONArray jsonArray = json.getJSONObjectArray(name);
			if(jsonArray != null) {
				object = (jsonArray.length() > 0)
						? new JSONDataObject(jsonArray.getJSONObject(0))
						: null;
			} else object = json.getJSONDataObject(name);
		} // json found
		
		return object;
	} // JSONDataObject jsonHashify method

	/**
	 * Holds the persisted request state: id, creation time and search criteria. Because it is
	 * final, every method reads and writes the same object.
	 */
	private final SearchRequest data = new SearchRequest();
	/**
	 * Stays null until a response has at least one record. databaseSave writes rows only when it
	 * is non-null.
	 */
	private ArrayList<SearchResult> results = null;
	
	@Override
	public void databaseDelete(Context context) {
		
		data.databaseDelete(context);
	} // databaseDelete method
	
	@Override
	public boolean databaseLoad(Context context) {
		
		getData().setSearchPermalink(null);
		
		getData().databaseLoad(context);
		
		// Saving here runs with whatever results the object already holds, so those are written
		// under the loaded request before they are dropped below.
		databaseSave(context);
		
		results = null;
		
		// Returns true on every path.
		return true;
		
	} // databaseLoad method

	@Override
	public void databaseSave(Context context) {
		
		if(results != null) {
			
			// Stamped before the request row is saved, so the saved request carries the time its
			// results were written.
			getData().setRequestCreated(System.currentTimeMillis());
			
			data.databaseSave(context);

			// Sorts by age ascending and puts results with no age after those with one. Ties,
			// including two missing ages, go to the lower search index. For example, ages 40, null
			// and 25 at indexes 0, 1 and 2 sort to 25, 40, null.
			Collections.sort(results, new Comparator<SearchResult>() {
				@Override
				public int compare(SearchResult object1, SearchResult object2) {
					
					final Integer age1 = object1.getPersonInfo().getPersonAge();
					final Integer age2 = object2.getPersonInfo().getPersonAge();
					return ((age1 != null) && (age2 != null)
						&& (age1.compareTo(age2) != 0))
							? (age1.compareTo(age2))
							: ((age1 == null) && (age2 != null))
								? 1
								: ((age1 != null) && (age2 == null))
									? -1
									: object1.getSearchIndex().compareTo(
											object2.getSearchIndex());
				} // compare method
			});
			
			ContentProviderClient client = context
					.getContentResolver()
					.acquireContentProviderClient(
							SearchResult.sqlTableUri(context));
			
			final ArrayList<ContentProviderOperation> operations =
					new ArrayList<ContentProviderOperation>();
			
			// Starts at -1 so the first increment gives 0. The indexes are rewritten 0, 1, 2 and
			// so on in sorted order, replacing the response order.
			long i = -1;
			
			for(SearchResult value: results) {
				
				i++;
				
				value.setSearchIndex(i);
				
				operations.add(
						value.databaseOperation(context, client));
			} // for searchTeaser

			// A failed batch is logged and not rethrown, and the creation time is cleared again so
			// the request is not taken as fresh. The client is released after the attempt.
			try {
				client.applyBatch(operations);
			} catch(Exception e) {
				ErrorService.log(context, e);
				getData().setRequestCreated(null);
				data.databaseSave(context);
			}
			client.release();
		} // got data
		else data.databaseSave(context);
		
	} // databaseSave method

	public SearchRequest getData() {
		return data;
	} // SearchRequest getData method

	@Override
	public Long getRequestId() {
		
		// Copies the SearchRequest id into the superclass on every read so the two stay in step.
		super.setRequestId(data.getRequestId());
		
		return data.getRequestId();
	} // getRequestId method

	@Override
	public boolean getRequestIsDirty() {
		
		return data.getRequestIsDirty();
	} // getRequestIsDirty method
	
	@Override
	public Timestamp getRequestTimeCreated() {
		
		Long value = data.getRequestCreated();
		
		// Converts the stored milliseconds to a Timestamp and mirrors it into the superclass; a
		// null time stays null.
		super.setRequestTimeCreated((value == null)
				? null
				: new Timestamp(value));
		
		return ((value == null)
				? null
				: new Timestamp(value));
	} // Timestamp getRequestTimeCreated method
	
	// BEGIN REQUEST TYPE METHODS
	
	@Override
	protected final void requestExecImpl(Context context)
			throws Exception {
	
		// Cleared first, so the request saved below has no creation time unless results are
		// already held in memory.
		getData().setRequestCreated(null);
		
		// delete search results related to this object, if present
		
		SearchResult.deleteAll(
				context, getData().getRequestId());
		
		// update database with this object's request data
		
		databaseSave(context);
		
		// get search criteria
		
		final String location_city = getData()
				.getSearchLocationCity();
		final String location_state = getData()
				.getSearchLocationState();
		final String name_first = getData()
				.getSearchNameFirst();
		final String name_last = getData()
				.getSearchNameLast();
		
		// Only null counts as unset, so an empty string still satisfies this check.
		if((name_first == null) && (name_last == null)
				&& (location_city == null) && (location_state == null))
			throw new IllegalArgumentException("Error: First Name, Last Name"
					+ ", Location City, and Location State are NULL.");
		
		final HashMap<String, Object> arguments =
				new HashMap<String, Object>();
		
		arguments.put("exporttype", "json");
		arguments.put("api", "YOUR_API_KEY");
		arguments.put(HTTP_RECORD_SEARCH_CITY, location_city);
		arguments.put(HTTP_RECORD_SEARCH_STATE, location_state);
		arguments.put(HTTP_RECORD_SEARCH_FIRST_NAME, name_first);
		arguments.put(HTTP_RECORD_SEARCH_LAST_NAME, name_last);
		
		// prepare the HTTP request...
		
		final AppHttpRequest httpRequest =
				new AppHttpRequest(
						context,
						AppHttpRequest.MODE.get,
						PATH_SEARCH_TEASERS(),
						arguments,
						BASIC_AUTH());
		
		// The records are reached through response, then Records, then Record, which may be one
		// object or an array.
		JSONDataObject jsonResult = httpRequest.executeHttpRequest()
				.getJSONDataObject("response");
		
		jsonResult = jsonResult.getJSONDataObject("Records");
		
		final JSONArray jsonArray = jsonArrayify(jsonResult, "Record");
		// A missing Record field means zero iterations, and results stays null.
		final int max_i = (jsonArray == null) ? 0 : jsonArray.length();
		JSONDataObject jsonItem;
		JSONDataObject src;
		
		for(int i = 0; i < max_i; i++) {
			
			src = new JSONDataObject(jsonArray.getJSONObject(i));
			
			final InfoPerson infoPerson = new InfoPerson();
			
			infoPerson.setPersonId(src.getJSONString("bvid"));
			
			jsonItem = jsonHashify(src.getJSONDataObject("Names"), "Name");
			
			infoPerson.setPersonNameFirst(jsonItem.getJSONString("First"));
			infoPerson.setPersonNameMiddle(jsonItem.getJSONString("Middle"));
			infoPerson.setPersonNameLast(jsonItem.getJSONString("Last"));

			jsonItem = jsonHashify(src.getJSONDataObject("DOBs"), "Item");
			
			// An age of zero or below is stored as no age, so that person sorts after those with a
			// known age.
			if(jsonItem != null) {
				final Integer age = jsonItem.getJSONInt("Age");
				infoPerson.setPersonAge(((age == null) || (age <= 0))
						? null : age);
			}

			if(jsonItem != null) {
				
				// The whole DOB item is lower-cased as JSON text, keys and values alike, so a key
				// spelled DOB or Dob is found as dob.
				infoPerson.setPersonDOB(
						new JSONDataObject(
								new JSONObject(
										jsonItem
											.toString()
												.toLowerCase()))
													.getJSONDateObject("dob"));
			}

			final ArrayList<String> relatives =
					new ArrayList<String>();
			
			JSONArray jsonItems = jsonArrayify(
					src.getJSONDataObject("Relatives"), "Relative");
			
			if(jsonItems != null) {
				
				for(int j = 0; j < jsonItems.length(); j++) {
					
					jsonItem = new JSONDataObject(jsonItems.getJSONObject(j));
					
					// Joins First, Middle and Last with spaces, then capitalizes each word, so
					// JOHN A SMITH becomes John A Smith.
					relatives.add(WordUtils.capitalizeFully(
							jsonItem.getJSONStringConcatinated(" ", new String[] {
									"First", "Middle", "Last" })));
				} // for each relative
			} // got relatives

			final ArrayList<String> addresses =
					new ArrayList<String>();
			
			jsonItems = jsonArrayify(
					src.getJSONDataObject("Addresses"), "Address");
			
			if(jsonItems != null) {
				
				for(int j = 0; j < jsonItems.length(); j++) {
					jsonItem = new JSONDataObject(jsonItems.getJSONObject(j));
					// Each address is reduced to its city and state joined by a space.
					addresses.add(
							jsonItem.getJSONStringConcatinated(" ", new String[] {
									"City", "State" }));
				} // for each address
			} // got addresses
			
			// The full record object is kept on the InfoPerson alongside the extracted fields.
			infoPerson.setPersonTeaserSrc(src);
			
			final SearchResult result = new SearchResult();
			
			result.setPersonInfo(infoPerson);
			result.setSearchResultsKnownAddresses(addresses);
			result.setSearchResultsRelatives(relatives);
			// getRequestId also pushes the id into the superclass, and the id ties each result to
			// this search.
			result.setSearchId(getRequestId());
			// Holds the record's position in the response until databaseSave renumbers it after
			// sorting.
			result.setSearchIndex(new Long(i));
			
			// Created lazily with room for every record, so it is non-null only when at least one
			// record exists.
			if(results == null)
				results = new ArrayList<SearchResult>(max_i);
			results.add(result);
		}
	} // requestExecImpl method

	@Override
	public boolean requestNeedsUpdate() {
		
		return getData().isRequestExpired();
	} // requestNeedsUpdate method

	@Override
	protected String requestResponseTimeTitle() {
		return "Person Report Search";
	}

	@Override
	public String requestTitle() {
		
		return "Searching for " + getData().getSearchNameFirst()
				+ " " + getData().getSearchNameLast();
	}

	@Override
	public void setRequestId(Long id) {
		
		// Sets the id on both the SearchRequest and the superclass so either source returns the
		// same value.
		data.setRequestId(id);
		super.setRequestId(id);
	} // setRequestId method

	@Override
	public void setRequestTimeCreated(Timestamp timeCreated) {
		
		// Stored as epoch milliseconds; a null Timestamp clears the stored time.
		data.setRequestCreated(
				(timeCreated == null)
						? null
						: timeCreated.getTime());
		super.setRequestTimeCreated(timeCreated);
	} // setRequestTimeCreated method

} // ApiRequestSearchPersonTeasers class
