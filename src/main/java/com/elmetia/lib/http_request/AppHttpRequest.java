package com.elmetia.lib.http_request;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.elmetia.lib.data.Base64;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.exceptions.ElmeTiaNetworkException;
import com.elmetia.lib.http_cookies.HttpCookieStore;
import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.logging.FactoryResponseTimeHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.DeflateDecompressingEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ElmeTia Json Object Request. Will execute the prefered HTTP {@link MODE} and build a {@link JSONObject} Response.
 */
public final class AppHttpRequest {

	/**
	 * Cookie Implementation.
	 */
	private final class HttpCookieClient extends DefaultHttpClient {

		public HttpCookieClient() {
			super();
		}

		public HttpCookieClient(final ClientConnectionManager conman, final HttpParams params) {
			super(conman, params);
		}

		@Override
		protected CookieStore createCookieStore() {
			// Each client gets a new store, but all stores share the static cookie map, so cookies
			// received by one request are sent by the next.
			return new HttpCookieStore(context);
		}
	}

	/**
	 * Application Exception.
	 */
	public static final class HttpException extends org.apache.http.HttpException {
		private static final long serialVersionUID = 1L;
		static HttpException emptyResponseBody() {
			final HttpException e = new HttpException("Empty Response Body");
			return e;
		}

		static HttpException httpError(final int http_code, final String http_reason) {
			final HttpException e = new HttpException("Http Error: " + http_code + ", " + http_reason, http_code, http_reason);
			return e;
		}

		public final int http_code;

		public final String http_reason;

		private HttpException(final String message) {
			super(message);
			// A message-only failure, such as an empty body, reports 500, so http_code alone
			// cannot tell it from a real server 500.
			http_code = 500;
			http_reason = message;
		}

		private HttpException(final String message, final int http_code, final String http_reason) {
			super(message);
			this.http_code = http_code;
			this.http_reason = http_reason;
		}
	}

	/**
	 * JSON Request Mode.
	 */
	public static enum MODE {

		/**
		 * HttpDelete.
		 */
		delete,

		/**
		 * HttpGet.
		 */
		get,

		/**
		 * HttpPost.
		 */
		post,

		/**
		 * HttpPut.
		 */
		put;
	};

	/**
	 * HttpSchemeRegistry.
	 * @return Response HttpSchemeRegistry
	 */
	private static SchemeRegistry HTTP_SCHEME_REGISTRY() {
		final SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return registry;
	}

	/**
	 * HttpParams.
	 * @return Response HttpParams.
	 */
	private static final HttpParams HTTP_PARAMS() {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// 120000 ms is 2 minutes for connecting and 2 more for each read that stalls.
		HttpConnectionParams.setConnectionTimeout(params, 120000);
		HttpConnectionParams.setSoTimeout(params, 120000);
		return params;
	}

	/**
	 * HttpArguments.
	 */
	private final HashMap<String, Object> arguments;

	/**
	 * Application Context.
	 */
	private final Context context;

	/**
	 * Android Device Info.
	 */
	private final AndroidDeviceInfo deviceInfo;

	/**
	 * Set to True to use the custom HTTP params and scheme registry.
	 */
	private final boolean useCustomConnection;

	/**
	 * HttpRequestMessage. {@link HttpDelete}, {@link HttpGet}, {@link HttpPost}, {@link HttpPut}.
	 */
	private final HttpUriRequest message;

	/**
	 * HttpRequestMode.
	 */
	private final MODE mode;

	/**
	 * HttpRequestUrl.
	 */
	private final String url;

	/**
	 * Execute ElmeTia Secure HTTP Request.
	 * @param context Application Context.
	 * @param mode HttpMode: get, post, put, delete.
	 * @param url The Server URL
	 * @param arguments The HttpParameters/Arguments
	 * @param credentials "user:password" for Basic authentication
	 * @throws UnsupportedEncodingException Exception
	 */
	public AppHttpRequest(final Context context, final MODE mode, final String url, final HashMap<String, Object> arguments, final String credentials) throws UnsupportedEncodingException {
		this.context = context;
		deviceInfo = AndroidDeviceInfo.getInstance(this.context);
		this.url = url;
		this.mode = mode;
		this.arguments = arguments;
		// Always true here, so executeHttpRequestHtml always tries the custom params and scheme
		// registry first.
		useCustomConnection = true;

		// A null or unknown mode reaches the final else and throws IllegalArgumentException before
		// any header is added.
		if (null != mode && MODE.get == mode)
			message = createHttpGet(url, arguments);
		else if (null != mode && MODE.post == mode)
			message = createHttpPost(url, arguments);
		else if (null != mode && MODE.put == mode)
			message = createHttpPut(url, arguments);
		else if (null != mode && MODE.delete == mode)
			message = createHttpDelete(url, arguments);
		else
			throw new IllegalArgumentException("Invalid HTTP Mode");

		// Only gzip and deflate are offered because only those two Content-Encodings are decoded
		// after the response arrives.
		message.addHeader("Accept-Encoding", "gzip,deflate");
		// The credentials are Base64-encoded whole, "user:password" as Basic authentication takes
		// them.
		message.setHeader("Authorization", "Basic " + Base64.encodeString(credentials));
	}

	/**
	 * Extended HttpDelete Method with ElmeTia HttpDelete Messaging Features.
	 * @param url Messaging Url.
	 * @param arguments Messaging Arguments
	 * @return Response HttpDelete.
	 * @throws UnsupportedEncodingException Exception.
	 */
	private HttpDelete createHttpDelete(final String url, final HashMap<String, Object> arguments) throws UnsupportedEncodingException {
		final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

		// arguments must not be null. A null value is sent as an empty string, e.g. {"q": null}
		// gives "?q=". HashMap order is unspecified, so parameter order can vary between runs.
		for (final Map.Entry<String, Object> argument : arguments.entrySet()) {
			uriBuilder.appendQueryParameter(argument.getKey(), (null == argument.getValue()) ? "" : argument.getValue().toString());
		}

		return new HttpDelete(uriBuilder.build().toString());
	}

	/**
	 * Extended HttpGet Method with ElmeTia HttpGet Messaging Features.
	 * @param url Messaging Url.
	 * @param arguments Messaging Arguments
	 * @return Response HttpGet.
	 */
	private HttpGet createHttpGet(final String url, final HashMap<String, Object> arguments) {
		final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

		for (final Map.Entry<String, Object> argument : arguments.entrySet()) {
			uriBuilder.appendQueryParameter(argument.getKey(), (null == argument.getValue()) ? "" : argument.getValue().toString());
		}

		return new HttpGet(uriBuilder.build().toString());
	}

	/**
	 * Extended HttpPost Method with ElmeTia HttpPost Messaging Features.
	 * @param url Messaging Url.
	 * @param arguments Messaging Arguments
	 * @return Response HttpPost.
	 * @throws UnsupportedEncodingException Exception.
	 */
	private HttpPost createHttpPost(final String url, final HashMap<String, Object> arguments) throws UnsupportedEncodingException {
		final HttpPost post = new HttpPost(url);
		final ArrayList<BasicNameValuePair> baseArgs = new ArrayList<BasicNameValuePair>(arguments.size());

		for (final Map.Entry<String, Object> argument : arguments.entrySet()) {
			final String key = argument.getKey();
			final String value = (null == argument.getValue()) ? "" : argument.getValue().toString();
			final BasicNameValuePair pair = new BasicNameValuePair(key, value);
			baseArgs.add(pair);
		}

		// The explicit header replaces the text/plain type a StringEntity built with only a
		// charset would send. URLEncodedUtils.format with UTF-8 turns "a b" into "a+b".
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		post.setEntity(new StringEntity(URLEncodedUtils.format(baseArgs, "UTF-8"), "UTF-8"));
		return post;
	}

	/**
	 * Extended HttpPut Method with ElmeTia HttpPut Messaging Features.
	 * @param url Messaging Url.
	 * @param arguments Messaging Arguments
	 * @return Response HttpPut.
	 * @throws UnsupportedEncodingException Exception.
	 */
	private HttpPut createHttpPut(final String url, final HashMap<String, Object> arguments) throws UnsupportedEncodingException {
		final HttpPut put = new HttpPut(url);
		final ArrayList<BasicNameValuePair> baseArgs = new ArrayList<BasicNameValuePair>(arguments.size());

		for (final Map.Entry<String, Object> argument : arguments.entrySet()) {
			final String key = argument.getKey();
			final String value = (null == argument.getValue()) ? "" : argument.getValue().toString();
			final BasicNameValuePair pair = new BasicNameValuePair(key, value);
			baseArgs.add(pair);
		}

		// UrlEncodedFormEntity supplies its own form content type and uses UTF-8, as given for POST.
		put.setEntity(new UrlEncodedFormEntity(baseArgs, "UTF-8"));
		return put;
	}

	/**
	 * Execute the HttpRequest. All Exceptions are caught and transformed.
	 * @return Response JSONDataObject.
	 * @throws HttpException Exception.
	 * @throws IOException Exception.
	 */
	public JSONDataObject executeHttpRequest() throws Exception {
		// A JSON parse failure happens outside the try of executeHttpRequestHtml, so it reaches
		// the caller as a JSONException, not a ElmeTiaNetworkException.
		final String json = executeHttpRequestHtml();

		try {
			final JSONDataObject jo = new JSONDataObject(new JSONObject(json));
			return jo;
		} catch (final JSONException e) {
			Log.e(deviceInfo.getAppPackage(), e.getMessage());
			throw e;
		}
	}

	/**
	 * Execute the HttpRequest. All Exceptions are caught and transformed.
	 * @return Response JSON String.
	 * @throws HttpException Exception.
	 * @throws IOException Exception.
	 */
	public String executeHttpRequestHtml() throws Exception {
		final FactoryResponseTimeHttpRequest responseTimeHandle = new FactoryResponseTimeHttpRequest(url);
		DefaultHttpClient client = null;

		try {
			responseTimeHandle.logEventStarted("Preparing HTTP Connection");

			// A plain client is built first so that client is never null. If the custom setup
			// throws, a plain client with library defaults is used, without the 2-minute timeouts.
			client = new HttpCookieClient();

			if (useCustomConnection) {
				try {
					final HttpParams params = HTTP_PARAMS();
					final SchemeRegistry registry = HTTP_SCHEME_REGISTRY();
					final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
					client = new HttpCookieClient(ccm, params);
				} catch (final Exception e) {
					responseTimeHandle.logEventOccured("Preparing HTTP Connection Error: " + e.getClass().getName() + " -> " + e.getMessage());
					client = new HttpCookieClient();
				}
			}

			responseTimeHandle.logEventStopped();
			responseTimeHandle.logEventStarted("Execute HTTP Request");
			final HttpResponse response = client.execute(message);
			responseTimeHandle.logEventStopped();

			// Only the last Content-Encoding header counts; any other value, or none, is read as
			// plain text.
			final Header contentEncoding = response.getLastHeader("Content-Encoding");

			if ((null != contentEncoding) && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				responseTimeHandle.logEventStarted("Parse HTTP Gzip Response");
				response.setEntity(new GzipDecompressingEntity(response.getEntity()));
			} else if ((null != contentEncoding) && contentEncoding.getValue().equalsIgnoreCase("deflate")) {
				responseTimeHandle.logEventStarted("Parse HTTP Deflate Response");
				response.setEntity(new DeflateDecompressingEntity(response.getEntity()));
			} else {
				responseTimeHandle.logEventStarted("Parse HTTP Text Response");
			}

			// The body is read before the status checks, so it is logged even for error responses.
			final String html = EntityUtils.toString(response.getEntity());

			responseTimeHandle.logEventStopped();

			if (deviceInfo.isLoggingEnabled()) {
				// The logged URL always carries the arguments as a query string, so POST and PUT
				// bodies also appear there.
				final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

				for (final Map.Entry<String, Object> argument : arguments.entrySet()) {
					uriBuilder.appendQueryParameter(argument.getKey(), (null == argument.getValue()) ? "" : argument.getValue().toString());
				}

				final FactoryLogger logger = new FactoryLogger(context, getClass(), "Http Request");
				logger.logEventOccured("---------------------------------------------------------------");
				logger.logEventOccured("Url: " + uriBuilder.build().toString());
				logger.logEventOccured("Response: " + html);
				logger.logEventOccured("---------------------------------------------------------------");
				logger.logEventToServer(context);
			}

			// Http Server Errors: Unhandled Exception.
			if (500 <= response.getStatusLine().getStatusCode()) {
				final HttpException e = HttpException.httpError(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
				responseTimeHandle.logEventOccured(e.getMessage());
				throw e;
			}

			// Http Client Errors: Raise to Caller.
			if (400 <= response.getStatusLine().getStatusCode()) {
				final HttpException e = HttpException.httpError(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
				responseTimeHandle.logEventOccured(e.getMessage());
				throw e;
			}

			// A success status with an empty body still fails, reported as http_code 500.
			if (0 < html.length()) {
				return html;
			}

			final HttpException e = HttpException.emptyResponseBody();
			responseTimeHandle.logEventOccured(e.getMessage());
			throw e;
		} catch (final ElmeTiaException e) {
			Log.e(deviceInfo.getAppPackage(), e.getMessage(), e);
			throw e;
		} catch (final HttpException e) {
			Log.e(deviceInfo.getAppPackage(), e.getMessage(), e);
			throw e;
		} catch (final Exception e) {
			Log.e(deviceInfo.getAppPackage(), e.getMessage(), e);
			final JSONDataObject debug = new JSONDataObject();
			debug.setJSONString("url", url);
			debug.setJSONObject("args", new JSONObject(arguments));
			throw new ElmeTiaNetworkException(debug, e);
		} finally {
			// Timing is sent on every path, including when an exception is thrown.
			responseTimeHandle.logEventToServer(context);
			if (null != client) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * HttpRequestArguments.
	 * @return The HttpRequestArguments
	 */
	public final HashMap<String, Object> getHttpRequestArguments() {
		// This is the caller's own map. Changing it after construction does not alter the built
		// message, but it does alter what executeHttpRequestHtml logs and reports.
		return arguments;
	}

	/**
	 * HttpRequestMode.
	 * @return HttpRequestMode.
	 */
	public final MODE getHttpRequestMode() {
		return mode;
	}

	/**
	 * HttpRequestUrl.
	 * @return HttpRequestUrl
	 */
	public final String getHttpRequestUrl() {
		return url;
	}

}
