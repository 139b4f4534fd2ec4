package com.elmetia.lib.ui;

import android.app.Application;

import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;

/**
 * Extends the {@link Application} class. Use this class instead of {@link Application} to automatically
 * increase logging.
 * 
 */
public class UiFrameworkApplication extends Application {

	/**
	 * Final so the logging always runs; subclasses hook in through onServerSetup, which runs after
	 * the logging.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();

		new FactoryLogger(this, getClass(), "App Created").logEventToServer(this);
		onServerSetup(AndroidDeviceInfo.getInstance(this).getEnv());
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();

		new FactoryLogger(this, getClass(), "Low Memory").logEventToServer(this);
	}


	/**
	 * Called at the end of {@link #onCreate()}. Override this method to set up the server connection.
	 * 
	 * @param env
	 *            The environment reported by {@link AndroidDeviceInfo}.
	 */
	protected void onServerSetup(AndroidDeviceInfo.ENV env) {

	}
	
	/**
	 * Android only calls onTerminate in emulated processes, so this event rarely reaches the
	 * server.
	 */
	@Override
	public final void onTerminate() {
		super.onTerminate();

		new FactoryLogger(this, getClass(), "App Terminated").logEventToServer(this);
	}
}
