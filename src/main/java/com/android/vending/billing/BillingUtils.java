package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

public final class BillingUtils {
    /**
     * The fields every request to the Market billing service carries.
     */
    static Bundle makeRequestBundle(final Context context, final String method) {
        final Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", context.getPackageName());
        return request;
    }
}
