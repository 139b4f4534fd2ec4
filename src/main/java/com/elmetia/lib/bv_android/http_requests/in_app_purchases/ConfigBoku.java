/*
 * Holds the Boku payment settings (api key, merchant id and service id) under its own key names.
 * parse copies them from the server's snake_case fields, so api_key is stored as apiKey. The
 * getters read those stored names back.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.exceptions.ElmeTiaInvalidPaymentOptions;

import org.json.JSONObject;

public final class ConfigBoku extends JSONDataStrictObject {
    static ConfigBoku parse(JSONDataObject from) {
        // Null or empty input gives null. A copy that is still empty afterwards also becomes null,
        // so callers need only check for null.
        if((from == null) || (from.isJSONEmpty())) {
            return null;
        }
        ConfigBoku to = new ConfigBoku();
        to.setBokuApiKey(from.getJSONString("api_key"));
        to.setBokuMerchantId(from.getJSONString("merchant_id"));
        to.setBokuServiceId(from.getJSONString("service_id"));
        return (to.isJSONEmpty()) ? null : to;
    }
    private static enum DATA {
        apiKey,
        merchantId,
        serviceId,
    }
    /**
     * Wraps JSON that already uses the stored key names, not the server's field names.
     */
    ConfigBoku(JSONObject object) {
        super(object);
    }
    ConfigBoku() {
        super();
    }
    public final String getBokuApiKey() {
        return this.getJSONString(DATA.apiKey.toString());
    }
    public final String getBokuMerchantId() {
        return this.getJSONString(DATA.merchantId.toString());
    }
    public final String getBokuServiceId() {
        return this.getJSONString(DATA.serviceId.toString());
    }
    /**
     * parse calls these without declaring ElmeTiaInvalidPaymentOptions, so that exception
     * must be unchecked.
     */
    final void setBokuApiKey(String value) throws ElmeTiaInvalidPaymentOptions {
        this.setJSONString(DATA.apiKey.toString(), value);
    }
    final void setBokuMerchantId(String value) throws ElmeTiaInvalidPaymentOptions {
        this.setJSONString(DATA.merchantId.toString(), value);
    }
    final void setBokuServiceId(String value) throws ElmeTiaInvalidPaymentOptions {
        this.setJSONString(DATA.serviceId.toString(), value);
    }
}
