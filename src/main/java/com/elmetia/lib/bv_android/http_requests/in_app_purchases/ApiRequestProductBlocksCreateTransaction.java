/*
 * Opens a new purchase on the server for one product through one payment provider and keeps the
 * payment id the server returns. The constructor checks that the product has an id for the chosen
 * provider, so a bad combination fails before any network call. requestExec builds a one-off
 * request object whose only working parts are the HTTP call and its timing title. Its database and
 * status methods throw NotImplementedException. paymentId stays null until a call succeeds.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.WordUtils;

public final class ApiRequestProductBlocksCreateTransaction {
    private Long paymentId = null;
    private final ProductBlockInfo product;
    private final ProductBlockInfo.PROVIDERS type;

    public ApiRequestProductBlocksCreateTransaction(ProductBlockInfo product, ProductBlockInfo.PROVIDERS providerType) {
        // Checked first, so a null provider reports Null Provider Type even when the product is
        // also null.
        if(providerType == null) {
            throw new IllegalArgumentException("Null Provider Type");
        }
        if(product == null) {
            throw new IllegalArgumentException("Null Product");
        }
        else if((ProductBlockInfo.PROVIDERS.paypal == providerType) && (product.getProductIdPayPal() == null)) {
            throw new IllegalArgumentException("Null Product ID");
        }
        else if((ProductBlockInfo.PROVIDERS.boku == providerType) && (product.getProductIdBoku() == null)) {
            throw new IllegalArgumentException("Null Product ID");
        }
        else if((ProductBlockInfo.PROVIDERS.google == providerType) && (product.getProductIdGoogle() == null)) {
            throw new IllegalArgumentException("Null Product ID");
        }
        this.product = product;
        this.type = providerType;
    }
    public final Long getPaymentId() {
        return this.paymentId;
    }
    public ProductBlockInfo getProduct() {
        return this.product;
    }
    public ProductBlockInfo.PROVIDERS getType() {
        return this.type;
    }
    public final void requestExec(Context context) throws Exception {
        ApiRequestBadAccountData request = new ApiRequestBadAccountData() {
            @Override
            public void databaseDelete(Context context) {
                throw new NotImplementedException();
            }
            @Override
            public boolean getRequestIsDirty() {
                throw new NotImplementedException();
            }
            @Override
            public boolean databaseLoad(Context context) {
                throw new NotImplementedException();
            }
            @Override
            protected void requestExecImpl(Context context) throws Exception {
                /* do the request */
                String url = PATH_INAPP_NEW_PURCHASE(ApiRequestProductBlocksCreateTransaction.this.type.toString());
                HashMap<String, Object> arguments = new HashMap<String, Object>();
                AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);
                // Each provider takes its product id under a different form field: item_name for
                // boku, item_number1 for paypal.
                if(ProductBlockInfo.PROVIDERS.boku == ApiRequestProductBlocksCreateTransaction.this.type) {
                    arguments.put("item_name", ApiRequestProductBlocksCreateTransaction.this.product.getProductIdBoku());
                }
                else if(ProductBlockInfo.PROVIDERS.paypal == ApiRequestProductBlocksCreateTransaction.this.type) {
                    arguments.put("item_number1", ApiRequestProductBlocksCreateTransaction.this.product.getProductIdPayPal());
                }
                else {
                    new NotImplementedException();
                }
                AppHttpRequest request = new AppHttpRequest(context,
                        AppHttpRequest.MODE.post,
                        url,
                        arguments,
                        this.BASIC_AUTH());
                JSONDataObject jsonResults = this.parseHttpRequest(request, context);
                // The id read from payment_id replaces any earlier value, so running the request
                // twice keeps the latest one.
                ApiRequestProductBlocksCreateTransaction.this.setPaymentId(jsonResults.getJSONLong("payment_id"));
                return;
            }
            @Override
            public boolean requestNeedsUpdate() {
                throw new NotImplementedException();
            }
            @Override
            protected String requestResponseTimeTitle() {
                // capitalizeFully turns paypal into Paypal, giving the title In App New Purchase
                // Paypal.
                return "In App New Purchase " + WordUtils.capitalizeFully(ApiRequestProductBlocksCreateTransaction.this.type.toString());
            }
            @Override
            public String requestTitle() {
                throw new NotImplementedException();
            }
            @Override
            public void databaseSave(Context context) {
                throw new NotImplementedException();
            }
        };
        request.requestExec(context);
        return;
    }
    final void setPaymentId(Long value) {
        this.paymentId = value;
    }
}
