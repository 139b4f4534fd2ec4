/*
 * Stand-in for the old Google Analytics for Android SDK's tracker (its jar is served by no
 * registry). It holds only the members the app calls. It sends nothing: each hit is written to the
 * log under the tag "GoogleAnalyticsTracker" when it is dispatched.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	private final List<String> hits = new ArrayList<String>();
	private String accountId;
	private String product;

	public synchronized void setProductVersion(String name, String version) {
		product = name + " " + version;
	}

	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void setDebug(boolean debug) {
	}

	public void setCustomVar(int index, String name, String value, int scope) {
	}

	public synchronized void trackPageView(String page) {
		hits.add("pageview " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + " / " + action + " / " + label + " / " + value);
	}

	public synchronized void dispatch() {
		for (String hit : hits) {
			Log.i("GoogleAnalyticsTracker", accountId + " " + product + " " + hit);
		}
		hits.clear();
	}

	public synchronized void stop() {
		accountId = null;
	}
}
