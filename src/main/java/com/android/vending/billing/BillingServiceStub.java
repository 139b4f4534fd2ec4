/*
 * Binds to the market billing service and drives the purchase flow exposed through
 * IBillingService. billingStartPurchase sends REQUEST_PURCHASE and returns the checkout
 * PendingIntent. handleBroadcast then reacts to the billing service: IN_APP_NOTIFY leads to
 * GET_PURCHASE_INFORMATION through billingSendPurchase, and PURCHASE_STATE_CHANGED leads to
 * billingConfirmPurchase. That method verifies the signed data over HTTP before sending
 * CONFIRM_NOTIFICATIONS. The transaction id and notification id live in a private
 * SharedPreferences file, and progress or failure reaches listeners as broadcasts on the
 * broadcastService action with a STATE name under "state".
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ProductBlockInfo;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

/**
 * Most entry points are synchronized on the instance, so binder calls and service connection
 * callbacks do not interleave while reading or replacing service and bv_transaction_id_last.
 */
public final class BillingServiceStub extends IBillingService.Stub implements ServiceConnection {
    /**
     * Sent by name through toString as the "state" extra, so listeners compare against these exact
     * constant names; renaming one changes the broadcast content.
     */
    public enum STATE {
        error,
        service_ready,
        transaction_complete,
        transaction_sent,;
    }

    /**
     * The action is the app package name plus a fixed suffix, e.g. package com.example gives
     * "com.example..INAPP_GOOGLE"; senders and listeners must build it the same way to match.
     */
    public static String broadcastService(final Context context) {
        return AndroidDeviceInfo.getInstance(context).getAppPackage() + "..INAPP_GOOGLE";
    }

    /**
     * Always throws. Every bundle entry is copied into a strict JSON object as a string, with null
     * values written as "-NULL-", so the resulting error report carries the full billing response.
     */
    static void throwBundleException(final String error, final Bundle bundle) throws ElmeTiaException {
        final JSONDataObject data = new JSONDataStrictObject();

        for(final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            data.setJSONString(key, (value == null) ? "-NULL-" : value.toString());
        }

        throw new ElmeTiaException("Error", error, data);
    }

    private final Context context;
    /**
     * Private preferences file named after the class's simple name, holding "id" (the transaction
     * id) and "google" (the notification id).
     */
    private final SharedPreferences prefs;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; every billing
     * request goes through this binder.
     */
    private IMarketBillingService service;
    /**
     * Transaction id of the purchase in progress, -1 when none was ever stored; reloaded in the
     * constructor so a restarted process can still confirm a pending purchase.
     */
    private long bv_transaction_id_last = -1;

    BillingServiceStub(final Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        bv_transaction_id_last = this.prefs.getLong("id", -1);
    }

    /**
     * Verification runs first, and CONFIRM_NOTIFICATIONS is sent whatever status it produced; the
     * outcome is decided afterwards. An OK code with status 1 broadcasts transaction_complete, an
     * OK code with any other status throws a RuntimeException, and a non-OK code throws through
     * throwBundleException. Every exception propagates to the caller.
     */
    public synchronized void billingConfirmPurchase(final String signedData, final String signature, final String google_transaction_id) throws Exception {
        // Uses the stored transaction id rather than anything in the signed data; status starts at
        // 0 and is only read after requestExec returns.
        final VerifyPurchaseRequest request = new VerifyPurchaseRequest(signedData, signature, bv_transaction_id_last);
        request.requestExec(context);

        Bundle bundle = BillingUtils.makeRequestBundle(context, "CONFIRM_NOTIFICATIONS");
        bundle.putStringArray("NOTIFY_IDS", new String[] { google_transaction_id });
        bundle = sendBillingRequest(bundle);

        // A missing RESPONSE_CODE defaults to RESULT_ERROR's ordinal, 6, so an empty response is
        // handled as an error.
        final int codeInt = bundle.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal());
        final Consts.ResponseCode code = Consts.ResponseCode.valueOf(codeInt);

        if ((code == Consts.ResponseCode.RESULT_OK) && (1 == request.status)) {
            final Intent broadcast = new Intent(broadcastService(context));
            broadcast.putExtra("state", STATE.transaction_complete.toString());
            context.sendBroadcast(broadcast);
        } else if ((code == Consts.ResponseCode.RESULT_OK) && (1 != request.status)) {
            throw new RuntimeException("Failed to authorize purchase");
        } else {
            throwBundleException("Error confirming purchase", bundle);
        }
    }

    @Override
    public synchronized boolean billingConnected() throws RemoteException {
        return service != null;
    }

    @Override
    public synchronized boolean billingEnabled() throws RemoteException {
        try {
            if (service == null) {
                return false;
            }

            Bundle bundle = BillingUtils.makeRequestBundle(context, "CHECK_BILLING_SUPPORTED");
            bundle = sendBillingRequest(bundle);

            final int codeInt = bundle.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal());
            final Consts.ResponseCode code = Consts.ResponseCode.valueOf(codeInt);

            if (code == Consts.ResponseCode.RESULT_OK) {
                return true;
            }

            throwBundleException("Billing is not supported", bundle);
        } catch(final Exception e) {
            ErrorService.log(context, e);
        }

        return false;
    }

    @Override
    public synchronized String billingGetNotificationId() throws RemoteException {
        return prefs.getString("google", null);
    }

    /**
     * Persists both ids before the request so that a later PURCHASE_STATE_CHANGED can confirm the
     * right notification. The transaction id doubles as the NONCE. Returns true only on RESULT_OK;
     * any failure is logged and false returned.
     */
    public synchronized boolean billingSendPurchase(final long bv_transaction_id, final String google_transaction_id) {
        bv_transaction_id_last = bv_transaction_id;
        // commit writes synchronously, so the ids are stored before the billing request is sent.
        prefs.edit()
                .putLong("id", bv_transaction_id_last)
                .putString("google", google_transaction_id)
                .commit();

        try {
            Bundle bundle = BillingUtils.makeRequestBundle(context, "GET_PURCHASE_INFORMATION");
            bundle.putLong("NONCE", bv_transaction_id);
            bundle.putStringArray("NOTIFY_IDS", new String[] { google_transaction_id });
            bundle = sendBillingRequest(bundle);

            final int codeInt = bundle.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal());
            final Consts.ResponseCode code = Consts.ResponseCode.valueOf(codeInt);

            if (code == Consts.ResponseCode.RESULT_OK) {
                return true;
            }

            throwBundleException("Error getting purchase information", bundle);
        } catch(final Exception e) {
            ErrorService.log(context, e);
        }

        return false;
    }

    @Override
    public synchronized PendingIntent billingStartPurchase(final long bv_transaction_id, final String product_id, final String api_key) throws RemoteException {
        bv_transaction_id_last = bv_transaction_id;
        prefs.edit()
                .putLong("id", bv_transaction_id_last)
                .remove("google")
                .commit();

        try {
            Bundle bundle = BillingUtils.makeRequestBundle(context, "REQUEST_PURCHASE");
            bundle.putString("ITEM_ID", product_id);
            bundle.putString("DEVELOPER_PAYLOAD", Long.toString(bv_transaction_id));
            bundle = sendBillingRequest(bundle);

            final int codeInt = bundle.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal());
            final Consts.ResponseCode code = Consts.ResponseCode.valueOf(codeInt);
            final PendingIntent pendingIntent = bundle.getParcelable("PURCHASE_INTENT");

            if (code == Consts.ResponseCode.RESULT_OK && pendingIntent != null) {
                return pendingIntent;
            }

            throwBundleException("Error requesting purchase from Google Checkout.", bundle);
        } catch(final Exception e) {
            ErrorService.log(context, e);
        }

        return null;
    }

    /**
     * Binding is asynchronous: service stays null until onServiceConnected broadcasts
     * service_ready, so callers should wait for that state before sending requests.
     */
    void connect() {
        final Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    void disconnect() {
        // Must follow a successful connect on this instance, since unbinding a connection that was
        // never bound throws IllegalArgumentException.
        context.unbindService(this);
    }

    /**
     * Logs the action and every extra, uploads that log, then dispatches on the action. Actions
     * outside the three handled here are only logged.
     */
    void handleBroadcast(final String action, final Bundle bundle) {
        final FactoryLogger logger = new FactoryLogger(context, getClass(), "Handle Broadcast from Billing Service");
        logger.logEventOccured("Action ==> " + action);
        for(final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            logger.logEventOccured("Recieved: " + key + " ==> " + ((value == null) ? "NULL" : value.toString()));
        }
        logger.logEventToServer(context);

        if ("com.android.vending.billing.RESPONSE_CODE".equalsIgnoreCase(action)) {
            // A missing "response_code" defaults to RESULT_OK, so only an explicit non-OK code
            // produces the error broadcast; the exception thrown afterwards is only there to be
            // logged with the bundle contents.
            final Consts.ResponseCode code = Consts.ResponseCode.valueOf(bundle.getInt("response_code", Consts.ResponseCode.RESULT_OK.ordinal()));

            if (code != Consts.ResponseCode.RESULT_OK) {
                try {
                    final Intent broadcast = new Intent(broadcastService(context));
                    broadcast.putExtra("state", STATE.error.toString());
                    context.sendBroadcast(broadcast);

                    throwBundleException("Recieved error", bundle);
                } catch (final Exception e) {
                    ErrorService.log(context, e);
                }
            }
        } else if ("com.android.vending.billing.IN_APP_NOTIFY".equalsIgnoreCase(action)) {
            final String google_transaction_id = bundle.getString("notification_id");
            // Pairs the notification id with the stored transaction id; the PURCHASE_STATE_CHANGED
            // branch below handles the follow-up.
            this.billingSendPurchase(bv_transaction_id_last, google_transaction_id);
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            try {
                final String signedData = bundle.getString("inapp_signed_data");
                final String signature = bundle.getString("inapp_signature");
                // The notification id comes from preferences, so it is the one billingSendPurchase
                // saved. Any failure, including a verification status other than 1, is logged and
                // reported as an error broadcast.
                billingConfirmPurchase(signedData, signature, prefs.getString("google", null));
            } catch (final Exception e) {
                ErrorService.log(context, e);

                final Intent broadcast = new Intent(broadcastService(context));
                broadcast.putExtra("state", STATE.error.toString());
                context.sendBroadcast(broadcast);
            }
        }
    }

    @Override
    public synchronized void onServiceConnected(final ComponentName name, final IBinder binder) {
        // Once the binder is wrapped, requests can be sent, and the service_ready broadcast tells
        // listeners so.
        service = IMarketBillingService.Stub.asInterface(binder);

        final Intent intent = new Intent(broadcastService(context));
        intent.putExtra("state", STATE.service_ready.toString());
        context.sendBroadcast(intent);
    }

    @Override
    public synchronized void onServiceDisconnected(final ComponentName name) {
        // Clearing the reference makes billingConnected and billingEnabled report false until the
        // next connection.
        service = null;
    }

    /**
     * Precondition: service must be bound, or the call throws NullPointerException. Every key sent
     * and received is logged with nulls shown as "-NULL-", and the log is uploaded after the reply
     * arrives.
     */
    private Bundle sendBillingRequest(final Bundle bundle) throws RemoteException {
        final FactoryLogger logger = new FactoryLogger(context, getClass(), "Send Billing Request");
        for(final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            logger.logEventOccured("Sent: " + key + " => " + ((value == null) ? "-NULL-" : value.toString()));
        }

        final Bundle ret = service.sendBillingRequest(bundle);
        for(final String key : ret.keySet()) {
            final Object value = ret.get(key);
            logger.logEventOccured("Received: " + key + " => " + ((value == null) ? "-NULL-" : value.toString()));
        }
        logger.logEventToServer(context);

        return ret;
    }

    /**
     * Posts the signature and signed data to the purchase-verify path for one transaction id and
     * keeps the "status" value from the JSON reply.
     */
    private static final class VerifyPurchaseRequest extends ApiRequestBadAccountData {
        final String signedData;
        final String signature;
        final long transaction_id;

        /**
         * Remains 0 unless a reply sets it; billingConfirmPurchase accepts only 1.
         */
        long status = 0;

        VerifyPurchaseRequest(final String signedData, final String signature, final long transaction_id) {
            this.signedData = signedData;
            this.signature = signature;
            this.transaction_id = transaction_id;
        }

        @Override
        public void databaseDelete(Context context) {
            throw new NotImplementedException();
        }

        @Override
        public boolean databaseLoad(Context context) {
            throw new NotImplementedException();
        }

        @Override
        public void databaseSave(Context context) {
            throw new NotImplementedException();
        }

        @Override
        public boolean getRequestIsDirty() {
            throw new NotImplementedException();
        }

        @Override
        protected void requestExecImpl(Context context) throws Exception {
            HashMap<String, Object> arguments = new HashMap<String, Object>();
            // Device fields go in first; the two purchase fields are put afterwards and replace
            // any same-named device entry.
            AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);
            arguments.put("signature", this.signature);
            arguments.put("signed_data", this.signedData);

            // The path is built from the provider name "google" and the decimal transaction id,
            // and the request is posted with basic authentication.
            final AppHttpRequest request = new AppHttpRequest(context, AppHttpRequest.MODE.post,
                    ApiRequestBvPaths.PATH_INAPP_VERIFY_PURCHASE(ProductBlockInfo.PROVIDERS.google.toString(), Long.toString(transaction_id)),
                    arguments, ApiRequestBvPaths.BASIC_AUTH());

            try {
                // Status is read from the "results" object of the reply.
                status = request.executeHttpRequest().getJSONObject("results").getLong("status");
            } catch(final AppHttpRequest.HttpException e) {
                // An HTTP 400 is absorbed and leaves status at 0, so the purchase counts as not
                // authorized; other HTTP errors propagate.
                if (e.http_code == 400) { }
                else {
                    throw e;
                }
            }
        }

        @Override
        public boolean requestNeedsUpdate() {
            throw new NotImplementedException();
        }

        @Override
        protected String requestResponseTimeTitle() { return requestTitle(); }

        @Override
        public String requestTitle() { return "Verify Google Purchase"; }
    }
}
