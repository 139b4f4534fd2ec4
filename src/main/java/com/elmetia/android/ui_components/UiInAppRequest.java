/*
 * Loads the list of purchasable products in the background behind the base task's wait spinner,
 * then hands them to an OnRenderProducts callback. The products travel from the background work to
 * the UI thread through publishProgress, and a failure in loading or rendering ends in an error
 * dialog on the activity.
 */
package com.elmetia.android.ui_components;

import android.app.Activity;

import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ApiRequestProductBlocks;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ProductBlockInfo;

import java.util.ArrayList;

/**
 * Collect and Display a request for Products.
 */
public class UiInAppRequest extends UiDialogAsyncTask<Activity,Void,ProductBlockInfo> {
    public static String MESSAGE = "Loading available products ...";
    public static String TITLE   = "Get More Credits!";

    private final OnRenderProducts callback;

    /**
     * Constructor
     *
     * @param activity
     * @param callback
     */
    public UiInAppRequest(Activity activity, OnRenderProducts callback) {
        super(activity,MESSAGE);
        // The activity title is set when the task is built, before it runs.
        this.activity.setTitle(TITLE);
        this.callback = callback;
    }

    /**
     * Background Task Request
     *
     * @param params none
     * @throws Exception
     */
    @Override
    protected void execInBackgorund(Void[] params) throws Exception {
        ApiRequestProductBlocks request = new ApiRequestProductBlocks();
        request.requestExec(this.activity);
        if(request.getValues() == null) {
            // A null list is turned into an exception so it takes the base class's error path: it
            // is logged, returned from doInBackground and shown by execRenderException.
            throw new NullPointerException("Null Products returned from server");
        }
        // publishProgress delivers the array to execInProgressUpdate on the UI thread, where the
        // callback can work with views.
        publishProgress(request.getValues().toArray(new ProductBlockInfo[0]));
    }

    @Override
    protected void execInProgressUpdate(ProductBlockInfo[] valuesArray) throws Exception {
        ArrayList<ProductBlockInfo> values = new ArrayList<ProductBlockInfo>();
        for(ProductBlockInfo value : valuesArray) {
            values.add(value);
        }
        callback.renderProducts(values);
    }

    @Override
    protected void execRenderException(Exception e) {
        String LINE_SEPARATOR = System.getProperty("line.separator");
        // The dialog replaces the activity's content with this two-line message and buttons to
        // send the error to support or close.
        new UiErrorDialog(
                this.activity,
                "An error occured loading the products." + LINE_SEPARATOR +
                        "Please check your network connection and try again.",
                e);
    }

    public static interface OnRenderProducts {
        public void renderProducts(ArrayList<ProductBlockInfo> products);
    }
}
