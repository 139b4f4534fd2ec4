package com.elmetia.lib.resources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/**
 * Facts about this app and device, and the settings the app ships in its manifest's meta-data:
 * "env" (a name of {@link ENV}), "local_server" (the base url of the local environment) and
 * "analytics_account".
 */
public final class AndroidDeviceInfo {

	/**
	 * The server environment the requests go to.
	 */
	public enum ENV {
		production, staging, local
	}

	private static AndroidDeviceInfo instance = null;

	/**
	 * Keeps the application context, so any context (a provider's too) may be given.
	 */
	public static synchronized AndroidDeviceInfo getInstance(Context context) {
		final Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if ((instance == null) || (instance.context != application)) {
			instance = new AndroidDeviceInfo(application);
		}
		return instance;
	}

	/**
	 * The base url of the local environment, as the setting read last gives it.
	 */
	public static String getLocalServer() {
		return instance.getSetting("local_server");
	}

	private final Context context;

	private AndroidDeviceInfo(Context context) {
		this.context = context;
	}

	public String getAppPackage() {
		return context.getPackageName();
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(getAppPackage(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getDeviceHardwareId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getDeviceOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return the line's number, or null when the device does not know it.
	 */
	public String getDevicePhoneNumber() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	public ENV getEnv() {
		return ENV.valueOf(getSetting("env"));
	}

	public String getGoogleAccountId() {
		return getSetting("analytics_account");
	}

	private String getSetting(String name) {
		try {
			final Bundle settings = context.getPackageManager().getApplicationInfo(getAppPackage(), PackageManager.GET_META_DATA).metaData;
			return settings.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Logging is on in debuggable builds.
	 */
	public boolean isLoggingEnabled() {
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}

	/**
	 * Adds the device and app parameters that every ElmeTia API request carries.
	 */
	public void putElmeTia(HashMap<String, Object> arguments) {
		arguments.put("device[hardware_id]", getDeviceHardwareId());
		arguments.put("device[app_version]", getAppVersion());
		arguments.put("device[os_version]", getDeviceOsVersion());
	}

	/**
	 * Adds the device and app parameters that every phone (NumberGuru) API request carries.
	 */
	public void putNumberGuru(HashMap<String, Object> arguments) {
		arguments.put("hardware_id", getDeviceHardwareId());
		arguments.put("app_version", getAppVersion());
	}
}
