/*
 * Shows a choice of payment providers for a single product inside the shared purchase prompt
 * frame. Each click goes either to a back callback or to the StartPurchase method for the chosen
 * provider, together with that product's config. The constructor wires all buttons to one click
 * handler, sets which provider buttons are visible from the product's ids, and sets the activity's
 * content.
 */
package com.elmetia.android.ui_components;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigBoku;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigGoogleCheckout;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ConfigPayPal;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ProductBlockInfo;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.ui.LinearLayoutUtils;

public class UiInAppProvider implements View.OnClickListener {
    /**
     * Overloaded by config type, so each provider's click selects the matching method at compile
     * time from the config getter's return type.
     */
    public static interface StartPurchase {
        public void purchase(ProductBlockInfo product, ConfigPayPal config);
        public void purchase(ProductBlockInfo product, ConfigBoku config);
        public void purchase(ProductBlockInfo product, ConfigGoogleCheckout config);
    }

    int layout_id = R.layout.ui_activity_contents_purchase_providers;
    private final Activity activity;
    /**
     * Runs when the back button is pressed; this class does not change screens itself.
     */
    private final Runnable callback;
    private final ProductBlockInfo product;
    private final StartPurchase purchase;
    private final View root;

    private final View buttonPayPal, buttonBoku, buttonGoogle;
    private final TextView title;

    public UiInAppProvider(Activity activity, ProductBlockInfo product, Runnable callback,
                           StartPurchase purchase) {
        this.activity = activity;
        this.product = product;
        this.callback = callback;
        this.purchase = purchase;
        this.root = this.activity.getLayoutInflater().inflate(layout_id, null);

        this.title = (TextView) this.root.findViewById(android.R.id.title);

        this.buttonPayPal = this.root.findViewById(R.id.ui_button_inapp_blocks_paypal_button);
        this.buttonPayPal.setOnClickListener(this);
        this.buttonBoku = this.root.findViewById(R.id.ui_button_inapp_blocks_boku);
        this.buttonBoku.setOnClickListener(this);
        this.buttonGoogle = this.root.findViewById(R.id.ui_button_inapp_blocks_google);
        this.buttonGoogle.setOnClickListener(this);
        this.root.findViewById(android.R.id.button1).setOnClickListener(this);

        this.title.setText(this.product.getProductTitle());

        // The Boku button is hidden for every product, whatever its config.
        this.buttonBoku.setVisibility(View.GONE);
        // A provider button shows only when the product carries an id for it; a null PayPal id or
        // a null Google id hides that button.
        this.buttonPayPal.setVisibility(
                product.getProductIdPayPal() == null ? View.GONE : View.VISIBLE);
        this.buttonGoogle.setVisibility(
                product.getProductIdGoogle() == null ? View.GONE : View.VISIBLE);
        // This label takes the Google button's visibility, so it shows only when the product has a
        // Google id.
        this.root.findViewById(R.id.ui_button_inapp_blocks_paypal_label_1)
                .setVisibility(this.buttonGoogle.getVisibility());

        final View view = activity.getLayoutInflater().inflate(R.layout.ui_activity_contents_purchase_prompt, null);
        LinearLayout contentView = (LinearLayout) view.findViewById(android.R.id.content);
        contentView.addView(this.root);

        activity.setTheme(R.style.ElmeTiaDialog);
        activity.setContentView(view, LinearLayoutUtils.fillWidth());
    }

    @Override
    public void onClick(View view) {
        // The activity title labels each usage log entry.
        String title = this.activity.getTitle().toString();
        // One listener serves all four buttons, so the view id picks the action; any other id does
        // nothing.
        switch(view.getId()) {
            case android.R.id.button1:
                FactoryAppUsage.log(view.getContext(), title,
                        "Providers - Click Back");
                // Back only runs the callback; the activity stays open.
                callback.run();
                break;

            case R.id.ui_button_inapp_blocks_google:
                FactoryAppUsage.log(this.activity, title,
                        "Providers - Click Google");
                // Passes the product together with its Google config to the Google overload of
                // purchase.
                purchase.purchase(this.product, this.product.getProductConfigGoogle());
                break;

            case R.id.ui_button_inapp_blocks_boku:
                FactoryAppUsage.log(this.activity, title,
                        "Providers - Click Boku");
                purchase.purchase(this.product, this.product.getProductConfigBoku());
                break;

            case R.id.ui_button_inapp_blocks_paypal_button:
                FactoryAppUsage.log(this.activity, title,
                        "Providers - Click PayPal");
                purchase.purchase(this.product, this.product.getProductConfigPayPal());
                break;

            default:
                // no-op
                break;
        }
    }
}
