/*
 * Hosts a single WebView page whose address each subclass supplies through getUrl. Before loading,
 * onCreate replaces the WebView's cookies with those held in the app's HttpCookieStore. The
 * my-account path is fetched through a request object and shown as data; every other address is
 * loaded directly. The inner client intercepts the app's special links (login, logout, purchase,
 * sign-up success), answers basic-auth challenges from the app's own host, and times each page
 * load from start to finish or error. Any open dialog and the loading toast are dismissed when the
 * activity stops.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestWebPageMyAccount;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_cookies.HttpCookieStore;
import com.elmetia.lib.logging.FactoryResponseTimeNetRequest;

import java.util.List;

import org.apache.http.cookie.Cookie;

public abstract class UiActivityWebView extends UiActivityGeneric {

	/******************************************************************************************
	 * Private Members
	 */
	private Toast toast;
	/**
	 * Created in onCreateContents and used by onCreate, so onCreateContents has to run before the
	 * load below.
	 */
	private WebView webView;
	/**
	 * Holds whichever dialog is currently shown, either the load error or the sign-up success
	 * dialog, so that onStop and onDestroy can dismiss it.
	 */
	private AlertDialog alertDialog = null;
	
	
	/******************************************************************************************
	 * Abstract Methods
	 */
	protected abstract String getUrl();
	

	/**************************************************************************************
	 * Constructor Method(s)
	 */
	public UiActivityWebView() {
		super(true);
	}

	
	/**************************************************************************************
	 * Android Methods
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same address is used to scope the copied cookies and to choose the load path below.
		final String userUrl = getUrl();

		// Copy the app's stored cookies into the WebView's cookie manager
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Existing WebView cookies are wiped first, so afterwards the WebView holds only the
		// cookies in the app's store.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		HttpCookieStore httpCookieStore = new HttpCookieStore(this);
		List<Cookie> cookies = httpCookieStore.getCookies();
		for (Cookie c : cookies) { 
			// Each cookie is written as one header-style string; a cookie named a with value 1 and
			// domain d becomes "a=1; domain=d".
			cookieManager.setCookie(userUrl, c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain()); 
		}
		CookieSyncManager.getInstance().sync();
		
		
		// The match ignores case, so an address differing only in letter case still takes the
		// my-account path.
		if (ApiRequestBvPaths.PATH_MY_ACCOUNT().equalsIgnoreCase(userUrl)) {
			try {
				final ApiRequestWebPageMyAccount apiRequest = new ApiRequestWebPageMyAccount();
				apiRequest.requestExec(this);
				// The fetched body is loaded as data with userUrl as both the base and the history
				// URL, so relative links in the page resolve against that address.
				webView.loadDataWithBaseURL(userUrl, apiRequest.getData(), null, "utf-8", userUrl);
			} catch (Exception e) {
				// Any failure is wrapped in a ElmeTiaException so the dialog always has a
				// title and message. Pressing OK closes this activity.
				ElmeTiaException bve = null;
				if (e instanceof ElmeTiaException) {
					bve = (ElmeTiaException) e;
				} else {
					// Failures that are not already ElmeTiaException are wrapped with a generic
					// title and message, so the dialog always has text to show.
					bve = new ElmeTiaException("Error", "An error occured loading your account.  Please try again.", null, e);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(bve.getErrorTitle());
				builder.setMessage(bve.getErrorMessage());
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				
				alertDialog = builder.create();
				alertDialog.show();
			}
		} else {
			webView.loadUrl( userUrl );
			toastShow("Loading ...");
		}
	}



	@Override
	protected final View onCreateContents() {
		// A light-gray background is set on both the container and the WebView, so no other color
		// shows before the page paints.
		final int color = Color.parseColor("#d0d0d0");
		contents.setBackgroundColor( color );
		
		webView = new WebView(this);
		webView.setBackgroundColor( color );
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Caching is turned off, so every load goes to the network instead of showing a stale
		// page.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new UiWebViewClient());
		return webView;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (alertDialog!=null) {
			alertDialog.dismiss();
		}
		alertDialog = null;
	}

	
	@Override
	protected final void onStop() {
		super.onStop();
		
		// The loading toast is cancelled here; otherwise it could stay on screen over the next
		// activity.
		toastClear();
		if (alertDialog!=null) {
			alertDialog.dismiss();
		}
		alertDialog = null;
	}


	/******************************************************************************************
	 * Utility Methods
	 */
	private final void toastClear() {
		if (toast != null) { toast.cancel(); }
		toast = null;
	}
	
	/**
	 * Any earlier toast is cancelled first, so at most one loading message is on screen at a time.
	 */
	private final void toastShow(final String message) {
		toastClear();
		toast = Toast.makeText(UiActivityWebView.this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	

	/******************************************************************************************************************
	 ****** Inner Classes 
	 */
	private final class UiWebViewClient extends WebViewClient {
		
		/******************************************************************************************
		 * Private Members
		 */
		private FactoryResponseTimeNetRequest factory = null;
		

		/******************************************************************************************
		 * Override Methods
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true when checkUrl consumed the link; otherwise the default WebViewClient
			// decision applies.
			boolean result = checkUrl(url);
			
			if(!result){
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}


		@Override
		public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
			// Credentials are sent only when the challenging host equals the host of getUrl(),
			// compared without case. A null host on either side falls back to the default
			// handling.
			final String appHost = Uri.parse(getUrl()).getHost();
			if (host == null || appHost == null || !host.equalsIgnoreCase(appHost)) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				return;
			}
			// BASIC_AUTH is expected in user:password form; the first two colon-separated parts
			// are taken as the user and the password.
			final String[] basicAuth = ApiRequestBvPaths.BASIC_AUTH().split(":");
			final String user = basicAuth[0];
			final String password = basicAuth[1];
			view.setHttpAuthUsernamePassword(host, realm, user, password);
			handler.proceed(user, password);
		}
		

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			toastShow("Loading ...");
			
			// Any pending timing event is sent first, then a new timer starts for this URL.
			factoryReset(url);
			if (factory!=null) { factory.logEventStarted("Page Started"); }
			
			if (!checkUrl(url)) {
				super.onPageStarted(view, url, favicon);
			}
		}

		
		@Override
		public void onPageFinished(WebView view, String url) {
			toastClear();
			if (factory!=null) { factory.logEventOccured("Page Finished"); }
			// Sends the finished event, so each load is reported once, from started to finished.
			factoryReset(null);
			
			if (!checkUrl(url)) {
				super.onPageFinished(view, url);
			}
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			toastClear();
			// A failed load closes its timing event with the error description instead of a
			// finished event.
			if (factory!=null) { factory.logEventOccured("Error: " + description); }
			factoryReset(null);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}


		/******************************************************************************************
		 * Private Methods
		 */
		// Handles the app's special URLs; returns true when the URL was consumed
		private final boolean checkUrl(final String url) {
			boolean result = false;
			// A null or empty URL is never consumed and returns false.
			if (url != null && !TextUtils.isEmpty(url)) {
				Log.e("", url);
				if (url.equalsIgnoreCase("bv://login") || url.equalsIgnoreCase("bv://bvlogin") ) {
					factoryReset(null);
					startActivity(UiActivityUserLogin.getIntent(getContext()));
					finish();
					result = true;
				} else if (url.endsWith("/iphone_success") || url.endsWith("/android_success") ) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle("Success!");
					builder.setMessage("Success signing up with ElmeTia.");
					builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(UiActivityUserLogin.getIntent(getContext()));
							finish();
						}
					});
					// The dialog cannot be dismissed with Back, so the only way out is OK, which
					// opens the login screen and closes this activity.
					builder.setCancelable(false);
					alertDialog = builder.show();

					factoryReset(null);
					result = true;
				} else if (url.equalsIgnoreCase("bv://logout") || url.equalsIgnoreCase("bv://bvlogout") ) {
					factoryReset(null);
					startActivity(UiActivityUserLogout.getIntent(getContext()));
					finish();
					result = true;
				} else if (url.equalsIgnoreCase("bv://inapp_purchase")) {
					factoryReset(null);
					startActivity(UiActivityReportCreate.getIntent(getContext()));
					finish();
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}
		
		
		// Sends the pending timing event, then starts timing the given URL if any
		private void factoryReset(final String url) {
			// The current timer, if any, is reported to the server before it is dropped. A null
			// url leaves no timer running.
			if (factory!=null) { factory.logEventToServer(getContext()); }
			factory = null;
			if (url!=null) { factory = new FactoryResponseTimeNetRequest(url); }
		}
	}

}
