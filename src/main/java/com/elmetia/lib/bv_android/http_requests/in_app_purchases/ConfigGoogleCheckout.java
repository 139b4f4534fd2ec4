/*
 * Holds the Google checkout settings for in-app purchases as a strict JSON object. parse builds
 * one from a provider's JSON section, and getGoogleApiKey reads the stored key back.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

public final class ConfigGoogleCheckout extends JSONDataStrictObject {

    /**
     * Returns null when the input is null or empty. Otherwise it copies the input's "api_key"
     * value into this object's own "apiKey" field, so the stored key name differs from the
     * incoming one.
     */
    static final ConfigGoogleCheckout parse(JSONDataObject json) {
        ConfigGoogleCheckout value = null;
        if (json != null && !json.isJSONEmpty()) {
            value = new ConfigGoogleCheckout();
            value.setGoogleApiKey(json.getJSONString("api_key"));
        }
        return value;
    }
    ConfigGoogleCheckout() {}
    ConfigGoogleCheckout(
            JSONObject json
    ) {
        super(json);
    }

    public final String getGoogleApiKey() {
        return getJSONString(DATA.apiKey.toString());
    }

    final void setGoogleApiKey(
            String value
    ) {
        setJSONString(DATA.apiKey.toString(), value);
    }

    //
    //	(Local)
    //	Enumerated data fields used to map data to JSON fields
    //
    private enum DATA {
        apiKey
    }
}
