/*
 * Downloads the list of purchasable product blocks and keeps it sorted by price. requestExec runs
 * a fresh inner Request. Its requestExecImpl fetches the available products, passes the response
 * to the PayPal and Google parsers with one shared map, and stores the sorted result in values.
 * Until that succeeds, values stays null and requestNeedsUpdate keeps returning true. The database
 * methods throw, so the list lives only in memory.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import android.content.Context;

import com.elmetia.lib.ApiHttpRequest;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;

public final class ApiRequestProductBlocks implements ApiHttpRequest {
    /**
     * Null until a request completes; getValues hands out this list itself, not a copy.
     */
    private ArrayList<ProductBlockInfo> values = null;
    private class Request extends ApiRequestBadAccountData {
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
        public boolean getRequestIsDirty()  {
            return true;
        }
        @Override
        protected final void requestExecImpl(Context context) throws Exception {
            /* do the request */
            AndroidDeviceInfo device = AndroidDeviceInfo.getInstance(context);
            HashMap<String,Object> args = new HashMap<String,Object>();
            device.putElmeTia(args);
            AppHttpRequest request = new AppHttpRequest(context,
                    AppHttpRequest.MODE.get,
                    PATH_AVAILBLE_PRODUCTS(),
                    args,
                    BASIC_AUTH());
            JSONDataObject jsonResults = this.parseHttpRequest(request, context);

            /* parse block -> price list */
            HashMap<String,ProductBlockInfo> blocks = new HashMap<String,ProductBlockInfo>();
            // Both parsers receive the same map and the same response; PayPal runs first, then
            // Google.
            new ParsePayPal(blocks, jsonResults).run();
            new ParseGoogle(blocks, jsonResults).run();
            ApiRequestProductBlocks.this.setValues(new ArrayList<ProductBlockInfo>(blocks.values()));
            // HashMap order is unspecified, so the list is sorted ascending by price, e.g. 4.99
            // before 9.99. Collections.sort is stable, so equal prices keep their map order.
            Collections.sort(ApiRequestProductBlocks.this.values, new Comparator<ProductBlockInfo>() {
                @Override
                public int compare(ProductBlockInfo block1, ProductBlockInfo block2) {
                    return block1.getProductPrice().compareTo(block2.getProductPrice());
                }
            });
            return;
        }
        @Override
        public boolean requestNeedsUpdate() {
            return true;
        }
        @Override
        protected String requestResponseTimeTitle() {
            return "In App Get Available Products";
        }
        @Override
        public String requestTitle() {
            return "Downloading Available Products";
        }
    }
    public ArrayList<ProductBlockInfo> getValues() {
        return this.values;
    }
    @Override
    public void requestExec(Context context) throws Exception {
        Request request = new Request();
        request.requestExec(context);
        return;
    }
    @Override
    public boolean requestNeedsUpdate() {
        // True until values holds a list, even an empty one.
        return (this.values == null);
    }
    @Override
    public String requestTitle() {
        // A throwaway Request supplies the title, so the text is defined in one place.
        Request request = new Request();
        return request.requestTitle();
    }
    void setValues(ArrayList<ProductBlockInfo> value) {
        this.values = value;
    }
}
