/*
 * Names JSON keys for product ids, provider configs, price and title used by the in-app purchase
 * code; each constant's value is spelled exactly like its own name.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

final class Fields {
    static final String _ID = "_ID";

    //
    // 	product_id_boku:
    //	Applicable to products that wish to support boku as payment option.
    //
    static final String product_id_boku = "product_id_boku";

    static final String product_id_google = "product_id_google";
    static final String product_id_paypal = "product_id_paypal";

    static final String config_boku = "config_boku";
    static final String config_google = "config_google";
    static final String config_paypal = "config_paypal";

    static final String product_price = "product_price";
    static final String product_title = "product_title";
}
