package com.elmetia.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.elmetia.android.e.PushTokenRegistrar;
import com.elmetia.android.e.AccountStore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class BVFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = BVFirebaseInstanceIdService.class.getSimpleName();
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();

        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // The token is saved before any network call, so it is kept even when server or
            // AppsFlyer registration below throws.
            editor.putString("preference_push_token", refreshedToken);
            editor.apply();

            Log.d(TAG, "FCM registration token refreshed");

            // If you have a user signed in, register the device token on your servers.
            if (AccountStore.getAccount(this) != null) {
                PushTokenRegistrar.register(this, refreshedToken);
            }
            
            //send latest token to appsflyer
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);

        } catch (Exception ex) {
            // A failure after the first apply leaves the new token stored while the sent flag is
            // cleared.
            Log.e(TAG, "Failed to complete registration token refresh", ex);
            // If anything fails set the flag to false.
            editor.putBoolean("preference_push_token_sent", false);
            editor.apply();
        }
    }
}
