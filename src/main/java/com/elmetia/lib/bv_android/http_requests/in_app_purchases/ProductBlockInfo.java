/*
 * Describes one purchasable product as a strict JSON object: its title and price plus, per payment
 * provider, a product id and a provider config. ParseGoogle and ParsePayPal create and fill these
 * through the package-private setters. Public getters let other code read the product back, and
 * the config getters rebuild typed config objects from the stored JSON.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions"})
public class ProductBlockInfo extends JSONDataStrictObject {

    // The google and paypal names are also the section keys that the parsers read from the results
    // JSON.
    public enum PROVIDERS {
        boku,
        google,
        paypal
    }

    ProductBlockInfo() {
    }

    // Builds a new ConfigBoku around the stored JSON object on each call, or returns null when no
    // Boku config was set. The other two config getters work the same way.
    public final ConfigBoku getProductConfigBoku() {
        final ConfigBoku output;
        JSONObject value = getJSONObject(DATA.configBoku.toString());
        if (value == null) {
            output = null;
        } else {
            output = new ConfigBoku();
            output.setJSON(value);
        }
        return output;
    }

    public final ConfigGoogleCheckout getProductConfigGoogle() {
        final ConfigGoogleCheckout output;
        JSONObject value = getJSONObject(DATA.configGoogle.toString());
        if (value == null) {
            output = null;
        } else {
            output = new ConfigGoogleCheckout();
            output.setJSON(value);
        }
        return output;
    }
    public final ConfigPayPal getProductConfigPayPal() {
        final ConfigPayPal output;
        JSONObject value = getJSONObject(DATA.configPayPal.toString());
        if (value == null) {
            output = null;
        } else {
            output = new ConfigPayPal();
            output.setJSON(value);
        }
        return output;
    }
    public String getProductIdBoku(
    ) {
        return getJSONString(DATA.productIdBoku.toString());
    }
    public String getProductIdGoogle(
    ) {
        return getJSONString(DATA.productIdGoogle.toString());
    }
    public String getProductIdPayPal(
    ) {
        return getJSONString(DATA.productIdPayPal.toString());
    }
    // The price is returned as a boxed Double, so callers should expect the object type rather
    // than a primitive.
    public final Double getProductPrice(
    ) {
        return getJSONDouble(DATA.productPrice.toString());
    }
    public final String getProductTitle(
    ) {
        return getJSONString(DATA.productTitle.toString());
    }

    // The setters are package-private, so only classes in this package, such as the parsers, can
    // set products' ids and configs.
    void setProductConfigBoku(
            ConfigBoku value
    ) {
        setJSONObject(DATA.configBoku.toString(), value);
    }
    void setProductConfigGoogle(
            ConfigGoogleCheckout value
    ) {
        setJSONObject(DATA.configGoogle.toString(), value);
    }
    void setProductConfigPayPal(
            ConfigPayPal value
    ) {
        setJSONObject(DATA.configPayPal.toString(), value);
    }
    void setProductIdBoku(
            String value
    ) {
        setJSONString(DATA.productIdBoku.toString(), value);
    }
    void setProductIdGoogle(
            String value
    ) {
        setJSONString(DATA.productIdGoogle.toString(), value);
    }
    void setProductIdPayPal(
            String value
    ) {
        setJSONString(DATA.productIdPayPal.toString(), value);
    }
    // Title and price are set once, when a parser creates the entry for a new title.
    final void setProductPrice(
            Double value
    ) {
        setJSONDouble(DATA.productPrice.toString(), value);
    }
    final void setProductTitle(
            String value
    ) {
        setJSONString(DATA.productTitle.toString(), value);
    }

    //
    //	(Local)
    //	Enumerated data fields used to map data to JSON fields
    //
    private enum DATA {
        productPrice,
        productTitle,
        productIdPayPal,
        productIdBoku,
        productIdGoogle,
        configPayPal,
        configBoku,
        configGoogle
    }
}
