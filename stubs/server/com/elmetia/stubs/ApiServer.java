/*
 * Stand-in for the API server the app calls (its main API, the person teaser host and the phone
 * API), which can't be had. It is this project's own small server on a loopback port, working on
 * the made-up data in stubs/data/*.json: accounts with passwords and credits, sessions tied to a
 * cookie, and the people, phones and e-mail profiles the look-ups search. Tests and the start
 * command (StartApp) run it in-process.
 */
package com.elmetia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
	/** The main API's base path; the teaser host is at /teaser/ and the phone API at /ng/api/1_0/. */
	static final String API = "/api/1_0_0/";

	/** A request as the handlers see it. */
	static final class Request {
		final Matcher path;
		final Map<String, String> params = new HashMap<String, String>();
		String cookie;
		String setCookie;

		Request(Matcher path, String cookie) {
			this.path = path;
			this.cookie = cookie;
		}

		String param(String name) {
			return params.get(name);
		}
	}

	interface Handler {
		/**
		 * @return the body: a JSONObject, a String of HTML, or the bytes of a PNG image; null when
		 *         the request is another route's that has the same path
		 */
		Object handle(Request request) throws Exception;
	}

	/** An answer other than 200; a redirect's (3xx) message is where it leads. */
	static final class Status extends Exception {
		final int code;

		Status(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final String credential;
		final Handler handler;

		Route(String method, Pattern path, String credential, Handler handler) {
			this.method = method;
			this.path = path;
			this.credential = credential;
			this.handler = handler;
		}
	}

	/**
	 * Starts a server on a free loopback port with a fresh copy of the data.
	 */
	public static ApiServer start() throws Exception {
		return new ApiServer();
	}

	/** The data, as stubs/data/*.json give it, keyed by file name; tests may change it. */
	public final JSONObject data = new JSONObject();
	/** What POST error_logs.json received, oldest first. */
	public final List<Map<String, String>> errorLogs = new ArrayList<Map<String, String>>();
	private final HttpServer http;
	private final List<Route> routes = new ArrayList<Route>();
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** The reports made, by permalink. */
	final Map<String, JSONObject> reports = new HashMap<String, JSONObject>();

	private ApiServer() throws Exception {
		for (File file : new File("stubs/data").listFiles()) {
			data.put(file.getName().replace(".json", ""), new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		}
		new AccountApi(this);
		new ReportApi(this);
		new PhoneApi(this);
		new UserApi(this);
		new SocialApi(this);
		new PaymentApi(this);
		new PersonApi(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** The base url to give the app's local_server setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Adds an endpoint. path is a regular expression for the whole path; credential is the
	 * "user:password" the request's Basic authorization must carry, or null for none.
	 */
	void route(String method, String path, String credential, Handler handler) {
		routes.add(new Route(method, Pattern.compile(path), credential, handler));
	}

	/** The main API's credential, from app.json. */
	String apiCredential() throws JSONException {
		return data.getJSONObject("app").getString("api_credential");
	}

	/**
	 * The results in the main API's envelope, with the account block of whoever asked.
	 */
	JSONObject envelope(Request request, JSONObject results) throws JSONException {
		final JSONObject owner = owner(request);
		final JSONObject account = new JSONObject()
				.put("device_id", device(request).getInt("device_id"))
				.put("logged_in", owner.has("email") ? 1 : 0)
				.put("credits_remaining", owner.getInt("credits"))
				.put("report_count", owner.getJSONArray("reports").length());
		if (owner.has("email")) {
			account.put("user_id", owner.getLong("user_id")).put("user_code", owner.getString("user_code"));
		}
		return new JSONObject().put("results", results).put("account", account);
	}

	/**
	 * The device that sent the request, known by its hardware id; a new one gets the next id.
	 */
	synchronized JSONObject device(Request request) throws JSONException {
		final String hardware = String.valueOf(request.param("device[hardware_id]"));
		JSONObject device = devices.get(hardware);
		if (device == null) {
			device = new JSONObject().put("device_id", devices.size() + 1).put("credits", 0).put("reports", new JSONArray());
			devices.put(hardware, device);
		}
		return device;
	}

	/**
	 * Whose credits and reports a request uses: the account of its session, else its device's.
	 */
	synchronized JSONObject owner(Request request) throws JSONException {
		final JSONObject account = sessions.get(request.cookie);
		return (account != null) ? account : device(request);
	}

	/** The account with this e-mail address, or null. */
	JSONObject account(String email) throws JSONException {
		final JSONArray accounts = data.getJSONObject("app").getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(String.valueOf(email))) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	/** The person with this id in people.json, or null. */
	JSONObject person(String id) throws JSONException {
		final JSONArray people = data.getJSONObject("people").getJSONArray("people");
		for (int i = 0; i < people.length(); i++) {
			if (people.getJSONObject(i).getString("id").equals(id)) {
				return people.getJSONObject(i);
			}
		}
		return null;
	}

	/** Starts a session for the account; its cookie goes back with the answer. */
	synchronized void logIn(Request request, JSONObject account) {
		final String session = UUID.randomUUID().toString();
		sessions.put(session, account);
		request.cookie = session;
		request.setCookie = "session=" + session + "; Path=/";
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		String body;
		byte[] image = null;
		String type = "application/json";
		Request request = null;
		try {
			final String path = exchange.getRequestURI().getPath();
			final String form = new String(read(exchange.getRequestBody()), StandardCharsets.US_ASCII);
			final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			Object answer = null;
			for (Route route : routes) {
				final Matcher matcher = route.path.matcher(path);
				if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) {
					continue;
				}
				if (route.credential != null && !("Basic " + Base64.getEncoder().encodeToString(route.credential.getBytes(StandardCharsets.UTF_8))).equals(authorization)) {
					throw new Status(401, "Unauthorized");
				}
				request = new Request(matcher, cookie(exchange.getRequestHeaders().getFirst("Cookie")));
				parse(exchange.getRequestURI().getRawQuery(), request.params);
				parse(form, request.params);
				answer = route.handler.handle(request);
				if (answer != null) {
					break;
				}
			}
			if (answer == null) {
				throw new Status(404, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
			}
			if (answer instanceof String) {
				type = "text/html";
			} else if (answer instanceof byte[]) {
				type = "image/png";
				image = (byte[]) answer;
			}
			body = answer.toString();
		} catch (Status e) {
			code = e.code;
			body = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
			if (code / 100 == 3) {
				exchange.getResponseHeaders().set("Location", e.getMessage());
			} else if (code == 401) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ElmeTia\"");
			}
		} catch (Exception e) {
			code = 500;
			body = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		final byte[] bytes = (image != null) ? image : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		if (request != null && request.setCookie != null) {
			exchange.getResponseHeaders().set("Set-Cookie", request.setCookie);
		}
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String cookie(String header) {
		if (header != null) {
			for (String cookie : header.split(";")) {
				if (cookie.trim().startsWith("session=")) {
					return cookie.trim().substring("session=".length());
				}
			}
		}
		return null;
	}

	/** Query strings and form bodies, which the app encodes in UTF-8. */
	private static void parse(String encoded, Map<String, String> params) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			final int equals = pair.indexOf('=');
			final String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
			params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
