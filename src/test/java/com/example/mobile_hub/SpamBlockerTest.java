/*
 * Checks that incoming calls are matched against the saved "blocked_list" set. Each call goes out
 * as phone-state broadcasts, and the host runs the app until the expected line is logged under
 * "SpamBlockerWorker", failing after 30 seconds. The entry "+15551234" must still match the
 * ringing "5551234".
 */
package com.example.mobile_hub;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elmetia.android.HostedTest;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SpamBlockerTest extends HostedTest {
	@Test
	public void aRingingListedNumberIsBlockedAndAnotherIsLetThrough() {
		// commit saves synchronously, so the list is in place before the first broadcast.
		host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE).edit().putStringSet("blocked_list", Collections.singleton("+15551234")).commit();
		call("5551234");
		host.runUntil(() -> logged("Will Block number 5551234 "));
		call("5559876");
		host.runUntil(() -> logged("Will not Block number 5559876 "));
	}

	@Test
	public void aCallWithNoNumberIsLetThrough() {
		host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE).edit().putStringSet("blocked_list", Collections.singleton("+15551234")).commit();
		// The expected message has two spaces, with the empty number between them.
		call("");
		host.runUntil(() -> logged("Will not Block number  "));
	}

	/** As the phone tells of a call that rings and is not answered. */
	private void call(String number) {
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE }) {
			host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		}
	}

	private static boolean logged(String message) {
		// Matching is by exact equality, so each expected message must keep its trailing space.
		return ShadowLog.getLogsForTag("SpamBlockerWorker").stream().anyMatch(log -> log.msg.equals(message));
	}
}
