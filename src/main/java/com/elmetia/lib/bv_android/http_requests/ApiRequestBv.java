/*
 * Base class for API requests. requestExec times each call to requestExecImpl and reports the
 * outcome to the server. parseHttpRequest runs an HTTP request and unwraps its JSON: the account
 * section goes to parseAccount before the results object is checked, and the results are returned
 * only when their error field is null. Subclasses also carry a row id and a creation time.
 */
package com.elmetia.lib.bv_android.http_requests;

import android.content.Context;
import android.text.TextUtils;

import com.elmetia.lib.ApiHttpRequest;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.exceptions.ElmeTiaResponseParsingingException;
import com.elmetia.lib.exceptions.ElmeTiaServerException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.logging.FactoryResponseTimeNetRequest;

import java.sql.Timestamp;
import java.util.ArrayList;

public abstract class ApiRequestBv extends ApiRequestBvPaths implements ApiSQL, ApiHttpRequest {
	private static final String JSON_FIELD_ACCOUNT = "account";
	private static final String JSON_FIELD_ERROR = "error";
	private static final String JSON_FIELD_RESULTS = "results";
	protected static final String JSON_FIELD_RESULT_RECORDS = "records";
	/**
	 * Null until setRequestId is called.
	 */
	private Long id = null;
	private Timestamp timeCreated = null;

	@Override
	public abstract void databaseSave(Context context);

	@Override
	public Long getRequestId() {
		return id;
	}

	public Timestamp getRequestTimeCreated() {
		return timeCreated;
	}

	/**
	 * By default, merges account data into the stored user info: it loads the existing row,
	 * applies the JSON and saves it back. ApiRequestBadAccountData replaces this with a no-op.
	 */
	protected void parseAccount(JSONDataObject jsonAccount, Context context) {
		ApiRequestUserInfo request = new ApiRequestUserInfo(false);
		request.databaseLoad(context);
		request.parseAccount(jsonAccount, context);
		request.databaseSave(context);
	}

	protected final JSONDataObject parseHttpRequest(AppHttpRequest request, Context context) throws Exception {
		/*
		 * Parse results
		 */
		try {
			JSONDataObject jsonDataTop;
			try {
				// Only an HttpException gets one retry, after a one-second sleep; if the retry
				// fails too, the outer catch logs it again and rethrows.
				jsonDataTop = request.executeHttpRequest();

			} catch (AppHttpRequest.HttpException e) {
				// Log the failure and retry once after a short pause
				ErrorService.log(context, e, request);
				Thread.sleep(1000);
				jsonDataTop = request.executeHttpRequest();
			}

			JSONDataObject jsonResults = new JSONDataObject(jsonDataTop.getJSONObject(JSON_FIELD_RESULTS));

			ElmeTiaResponseParsingingException.ThrowIfNull(jsonDataTop.getJSON(), jsonResults, JSON_FIELD_RESULTS);

			/*
			 * Parse Account Data
			 */
			JSONDataObject jsonAccount = new JSONDataObject(jsonDataTop.getJSONObject(JSON_FIELD_ACCOUNT));
			// This runs before the error check, so account data is saved even when the server
			// reports an error.
			parseAccount(jsonAccount, context);

			/*
			 * Check for errors
			 */
			if (jsonResults.isJSONNullItem(JSON_FIELD_ERROR)) {
				return jsonResults;
			} else {
				
				// Look for an array of errors
				// Otherwise throw a root level error up exception
				ArrayList<String> jsonErrors = jsonResults.getJSONStringArray(JSON_FIELD_ERROR);
				// Non-empty strings are joined one per line and thrown. If none remain, the field
				// is read as a single string, and a null there falls back to a fixed message. For
				// example, ["", "Bad zip"] throws with "Bad zip".
				if (jsonErrors != null) {
					ArrayList<String> errorsParsed = new ArrayList<String>();
					for (String e : jsonErrors) {
						if(!TextUtils.isEmpty(e)) {
							errorsParsed.add(e);
						}
					}
					if(!errorsParsed.isEmpty()) {
						throw new ElmeTiaServerException(TextUtils.join(System.getProperty("line.separator"), errorsParsed), jsonDataTop);
					}
				}

				String errorMessage = jsonResults.getJSONString(JSON_FIELD_ERROR);
				if (errorMessage == null) {
					errorMessage = "Error parsing response from ExampleService.";
				}
				throw new ElmeTiaServerException(errorMessage, jsonDataTop);
			}
		} catch (Exception e) {
			// Every exception, including the server errors thrown above, is logged with its
			// request before it is rethrown.
			ErrorService.log(context, e, request);
			throw e;
		}
	}

	@Override
	public final void requestExec(Context context) throws Exception {
		FactoryResponseTimeNetRequest flogger = new FactoryResponseTimeNetRequest(requestResponseTimeTitle());
		// The finally block sends the timing event to the server on success and on failure alike;
		// a failure first records the exception class and message.
		try {
			requestExecImpl(context);
			
		} catch(ElmeTiaException bv) {
			flogger.logEventOccured("Error: " + bv.getClass().getName() + " -> " + bv.getErrorMessage());
			throw bv;
			
		} catch(Exception e) {
			flogger.logEventOccured("Error: " + e.getClass().getName() + " -> " + e.getMessage());
			throw e;
			
		} finally {
			flogger.logEventToServer(context);
		}
	}
	
	/**
	 * Implement your code for this request. Errors will be served up via Exception.
	 * @param context The application context for your implementation
	 * @throws Exception
	 */
	protected abstract void requestExecImpl(Context context) throws Exception;

	@Override
	public void setRequestId(Long id) {
		this.id = id;
	}

	public void setRequestTimeCreated(Timestamp createTime) {
		timeCreated = createTime;
	}
	
	/**
	 * A short description of this request for tracking purposes.
	 *
	 * @return A request description. Ex: "Login"
	 */
	protected abstract String requestResponseTimeTitle();
}
