/*
 * Holds the PayPal recipient and environment for in-app purchases as a strict JSON object, and
 * builds the shared PayPal service from it. parse fills the object from a provider's JSON section.
 * getPayPalInstance picks an app id and a live or sandbox mode from the device environment, then
 * initialises the PayPal library on the first call only.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import android.content.Context;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.paypal.android.MEP.PayPal;

import org.json.JSONObject;

public final class ConfigPayPal extends JSONDataStrictObject {

    /**
     * Returns null for null or empty input. Otherwise it copies "recipient" and "env" into this
     * object's recipient and environment fields.
     */
    static ConfigPayPal parse(JSONDataObject json) {
        ConfigPayPal value = null;
        if (json != null && !json.isJSONEmpty()) {
            value = new ConfigPayPal();
            value.setPayPalRecipient(json.getJSONString("recipient"));
            value.setPayPalEnvironment(json.getJSONString("env"));
        }
        return value;
    }

    ConfigPayPal() {}

    ConfigPayPal(
            JSONObject json
    ) {
        super(json);
    }
    /**
     * Chooses between two fixed literal strings using only the device environment; the stored
     * config fields are not read.
     */
    final String getPayPalApiKey(
            Context context
    ) {
        final String apiKey = ((AndroidDeviceInfo.ENV.production == AndroidDeviceInfo.getInstance(context).getEnv()) ?
                ("PAYPAL_PRODUCTION_APP_ID") :
                ("PAYPAL_SANDBOX_APP_ID"));
        return apiKey;
    }
    /**
     * Production maps to 1 and every other environment to 0, whatever the stored environment field
     * holds.
     */
    final int getPayPalEnvironment(
            Context context
    ) {
        // 1 = live, 0 = sandbox
        int environment = ((AndroidDeviceInfo.ENV.production == AndroidDeviceInfo.getInstance(context).getEnv()) ?
                (1) :
                (0));
        return environment;
    }
    public final PayPal getPayPalInstance(
            Context context
    ) {
        String apiKey = getPayPalApiKey(context);
        int environment = getPayPalEnvironment(context);

        // Initialise the shared PayPal instance only once
        PayPal service = PayPal.getInstance();
        // The fees payer, language, shipping and amount settings are applied only when no shared
        // instance exists yet. A later call with another context returns the existing instance
        // unchanged.
        if (null == service) {
            service = PayPal.initWithAppID(context, apiKey, environment);
            service.setFeesPayer(0);
            service.setLanguage("en_US");
            service.setShippingEnabled(true);
            service.setDynamicAmountCalculationEnabled(false);
        }

        return service;
    }
    public final String getPayPalRecipient() {
        return getJSONString(DATA.recipient.toString());
    }

    final void setPayPalEnvironment(
            String value
    ) {
        setJSONString(DATA.environment.toString(), value);
    }

    final void setPayPalRecipient(
            String value
    ) {
        setJSONString(DATA.recipient.toString(), value);
    }

    //
    //	(Local)
    //	Enumerated data fields used to map data to JSON fields
    //
    private enum DATA {
        api_key,
        environment,
        recipient
    }
}
