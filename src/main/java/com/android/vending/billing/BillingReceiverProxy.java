/*
 * Forwards each billing broadcast it receives to BillingService by starting that service with the
 * broadcast's action and extras attached as "proxy_action" and "proxy_bundle". It also sets a
 * "src" argument of "proxy" on the service intent.
 */
package com.android.vending.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.resources.IntentFactory;

public class BillingReceiverProxy extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            final IntentFactory factory = IntentFactory.createService(context, BillingService.class);
            factory.getArguments().setJSONString("src", "proxy");

            final String action = intent.getAction();
            final Bundle extras = intent.getExtras();

            final Intent starter = factory.toIntent();
            starter.putExtra("proxy_action", action);
            starter.putExtra("proxy_bundle", extras);
            factory.startService(starter);
        }
        catch (final Exception e) {
            // Reporting is itself guarded, so no exception escapes onReceive even when logging the
            // first failure fails.
            try {
                ErrorService.log(context, e);
            } catch (Exception ee) {
                /* Do nothing */
            }
        }
    }
}
