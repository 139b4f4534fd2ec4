/*
 * Reports the outcome of a purchase back to the server for an existing payment. The static
 * factories turn a provider's result into a map of form fields plus a payment id string; the
 * package-private constructor rejects a null provider, id or map. requestExec sends those fields
 * with a PUT to a path built from the provider name and the payment id. It uses a one-off request
 * object whose database and status methods throw NotImplementedException. Nothing from the
 * response is kept.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import android.content.Context;
import android.content.Intent;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.WordUtils;

public final class ApiRequestProductBlocksUpdateTransaction {
    /**
     * Only the purchase state is sent, as its enum name, e.g. successful. A null paymentId throws
     * NullPointerException from toString before the constructor's own check can run.
     */
    public static ApiRequestProductBlocksUpdateTransaction createGoogle(Long paymentId, Intent purchase, PURCHASE_STATE purchaseState) {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("google_payment[purchase_state]", purchaseState.toString());

        ApiRequestProductBlocksUpdateTransaction transaction = new ApiRequestProductBlocksUpdateTransaction(
                ProductBlockInfo.PROVIDERS.google,
                paymentId.toString(),
                arguments);
        return transaction;
    }
    /**
     * The names are sent verbatim as field values, so renaming a constant changes what the server
     * receives.
     */
    public static enum PURCHASE_STATE {
        canceled,
        failed,
        successful,
    }
    /**
     * Copies five result extras from the PayPal intent. getStringExtra returns null for a missing
     * extra, and that null is stored in the map as is.
     */
    public static ApiRequestProductBlocksUpdateTransaction createPayPal(Long transaction_id, Intent payPal, PURCHASE_STATE purchaseState) {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        arguments.put("paypal_payment[status]", payPal.getStringExtra("com.paypal.android.PAYMENT_STATUS"));
        arguments.put("paypal_payment[correlation_id]", payPal.getStringExtra("com.paypal.android.CORRELATION_ID"));
        arguments.put("paypal_payment[pay_key]", payPal.getStringExtra("com.paypal.android.PAY_KEY"));
        arguments.put("paypal_payment[error_id]", payPal.getStringExtra("com.paypal.android.ERROR_ID"));
        arguments.put("paypal_payment[error_message]", payPal.getStringExtra("com.paypal.android.ERROR_MESSAGE"));

        ApiRequestProductBlocksUpdateTransaction transaction = new ApiRequestProductBlocksUpdateTransaction(
                                                                            ProductBlockInfo.PROVIDERS.paypal,
                                                                            transaction_id.toString(),
                                                                            arguments);
        return transaction;
    }
    /**
     * Kept for requestExec, which adds entries to this same map in place.
     */
    private final HashMap<String, Object> arguments;
    private final String paymentId;
    private final ProductBlockInfo.PROVIDERS type;

    ApiRequestProductBlocksUpdateTransaction(ProductBlockInfo.PROVIDERS providerType, String paymentId, HashMap<String, Object> arguments) {
        super();
        if(providerType == null) {
            throw new IllegalArgumentException("Null Provider Type");
        }
        if(paymentId == null) {
            throw new IllegalArgumentException("Null Payment ID");
        }
        if(arguments == null) {
            throw new IllegalArgumentException("Null Arguments");
        }
        this.arguments = arguments;
        this.paymentId = paymentId;
        this.type = providerType;
    }
    public final String getPaymentId() {
        return this.paymentId;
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
            public boolean databaseLoad(Context context) {
                throw new NotImplementedException();
            }
            @Override
            public void databaseSave(Context context) {
                throw new NotImplementedException();
            }
            @Override
            public boolean getRequestIsDirty() {
                throw new NotImplementedException();
            }
            @Override
            protected void requestExecImpl(Context context) throws Exception {
                /* do the request */
                String url = PATH_INAPP_UPDATE_PURCHASE(ApiRequestProductBlocksUpdateTransaction.this.type.toString(),
                        ApiRequestProductBlocksUpdateTransaction.this.paymentId);
                // putElmeTia writes into the stored map itself, so every call to requestExec puts
                // into the same map, and the provider fields go with every attempt.
                AndroidDeviceInfo.getInstance(context).putElmeTia(ApiRequestProductBlocksUpdateTransaction.this.arguments);
                AppHttpRequest request = new AppHttpRequest(context, AppHttpRequest.MODE.put, url,
                        ApiRequestProductBlocksUpdateTransaction.this.arguments, this.BASIC_AUTH());
                // The response is parsed but the result is dropped; only finishing without an
                // exception matters here.
                this.parseHttpRequest(request, context);
                return;
            }
            @Override
            public boolean requestNeedsUpdate() {
                throw new NotImplementedException();
            }
            @Override
            protected String requestResponseTimeTitle() {
                // For example, google becomes Google, giving the title In App Update Purchase
                // Google.
                return "In App Update Purchase " + WordUtils.capitalizeFully(ApiRequestProductBlocksUpdateTransaction.this.type.toString());
            }
            @Override
            public String requestTitle() {
                throw new NotImplementedException();
            }
        };
        request.requestExec(context);
        return;
    }
}
