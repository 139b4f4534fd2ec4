package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's billing service, as its screens see it once bound. The service runs in the app's own
 * process, so the binder is the service's own object.
 */
public interface IBillingService extends IInterface {

    abstract class Stub extends Binder implements IBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IBillingService";

        public static IBillingService asInterface(final IBinder binder) {
            return (binder == null) ? null : (IBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean billingConnected() throws RemoteException;

    boolean billingEnabled() throws RemoteException;

    String billingGetNotificationId() throws RemoteException;

    PendingIntent billingStartPurchase(long bv_transaction_id, String product_id, String api_key) throws RemoteException;
}
