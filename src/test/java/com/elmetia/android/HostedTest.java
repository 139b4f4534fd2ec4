package com.elmetia.android;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.app_settings.TosInfo;
import com.elmetia.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test's app in a Host, against a fresh stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	protected Host host;

	@Before
	public void startHost() throws Exception {
		host = new Host();
	}

	@After
	public void stopHost() {
		host.stop();
	}

	/** As a start after the terms of service were accepted. */
	protected void acceptTermsOfService() {
		final TosInfo tos = new TosInfo();
		tos.databaseLoad(host.app);
		tos.setTosAccepted(true);
		tos.databaseSave(host.app);
	}

	/** Stores the account's login and refreshes the user info, as the login screen does. */
	protected void logIn(String email, String password) throws Exception {
		final ApiRequestUserInfo request = new ApiRequestUserInfo(true);
		request.databaseLoad(host.app);
		request.getData().setUserEmailAddress(email);
		request.getData().setUserEmailPassword(password);
		request.requestExec(host.app);
		request.databaseSave(host.app);
	}
}
