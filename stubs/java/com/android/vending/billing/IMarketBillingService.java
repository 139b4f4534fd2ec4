/*
 * Stand-in for the interface of the Market app's billing service, which is part of the device and
 * served by no registry. Only the member the app calls; a binder that carries this interface
 * answers the calls.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public static IMarketBillingService asInterface(final IBinder binder) {
            return (binder == null) ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
