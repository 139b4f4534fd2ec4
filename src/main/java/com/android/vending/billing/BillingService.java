package com.android.vending.billing;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the screens to the Market billing service through a BillingServiceStub, and hands it the
 * Market's broadcasts that BillingReceiverProxy passes on, off the main thread.
 */
public final class BillingService extends IntentService {
    private BillingServiceStub stub;

    public BillingService() {
        super(BillingService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stub = new BillingServiceStub(this);
        stub.connect();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return stub;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent.hasExtra("proxy_action")) {
            stub.handleBroadcast(intent.getStringExtra("proxy_action"), intent.getBundleExtra("proxy_bundle"));
        }
    }

    @Override
    public void onDestroy() {
        stub.disconnect();
        super.onDestroy();
    }
}
