package com.elmetia.android;

import android.content.Context;
import android.content.Intent;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.resources.IntentFactory;

/**
 * Shows the account page in a web view.
 */
public final class UiActivityUserMyAccount extends
        UiActivityWebView {
    /**
     * Factory method creates an {@link Intent} to start this {@link UiActivityUserMyAccount}
     *
     * @param context
     * @return the new {@link Intent}
     */
    public static Intent getIntent(Context context) {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityUserMyAccount.class);
        Intent intent = intentFactory.toIntent();
        return intent;
    }

    /**
     * The URL for this {@link UiActivityWebView} to display
     *
     * @Override
     */
    @Override
    protected String getUrl() {
        // Asked for on each call rather than stored in a field.
        String url = ApiRequestBvPaths.PATH_MY_ACCOUNT();
        return url;
    }
}
