/*
 * Builds a product picker screen in an activity: a title showing the user's credit count, login
 * and signup links, and one button per product, all placed inside a shared purchase prompt frame.
 * The constructor does all the building and sets the activity's content, and a single click
 * handler serves every button. Picking a product hands it to the ProductSelected callback. Login
 * or signup sets a cancelled result, finishes the current activity and starts the matching screen.
 */
package com.elmetia.android.ui_components;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.android.UiActivityUserLogin;
import com.elmetia.android.UiActivityUserSignup;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.in_app_purchases.ProductBlockInfo;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.ui.LinearLayoutUtils;

import java.util.ArrayList;

/**
 * Widget controlling the display of the Inline Products
 */
public class UiInAppProducts implements View.OnClickListener {
    /**
     * Receives the product the user tapped, from within the click handler.
     */
    public static interface ProductSelected {
        public void update(ProductBlockInfo value);
    }

    int layout_id = R.layout.ui_activity_contents_purchase_inapp;
    private final Activity activity;
    private final ProductSelected callback;
    private final ArrayList<ProductBlockInfo> products;
    final View root;

    public UiInAppProducts(
            Activity activity,
            ProductSelected callback,
            ArrayList<ProductBlockInfo> products) {
        this.activity = activity;
        this.root = this.activity.getLayoutInflater().inflate(layout_id, null);
        this.callback = callback;
        this.products = products;

        // userInfo is loaded before getData is read for the credit count.
        final ApiRequestUserInfo userInfo = new ApiRequestUserInfo(false);
        userInfo.databaseLoad(this.activity);

        TextView textView = (TextView) this.root.findViewById(android.R.id.title);

        // Every "@count" in the title string is replaced with the credit count; with a count of
        // 12, a title such as "You have @count credits" becomes "You have 12 credits".
        textView.setText(this.activity.getString(
                R.string.ui_activity_contents_purchase_inapp_title).replaceAll("@count",
                userInfo.getData().getUserCredits().toString()));
        this.root.findViewById(R.id.ui_activity_contents_purchase_inapp_login)
                .setOnClickListener(this);
        this.root.findViewById(R.id.ui_activity_contents_purchase_inapp_signup)
                .setOnClickListener(this);

        // dynamic button drawing
        final LinearLayout blocksList = (LinearLayout)
                this.root.findViewById(R.id.ui_button_inapp_blocks_list);
        // An empty list leaves the blocks list with no product buttons.
        for(final ProductBlockInfo value : this.products) {
            Button button = new Button(this.activity);
            button.setBackgroundResource(R.drawable.ui_background_yellow);
            button.setText(value.getProductTitle());
            button.setTextColor(Color.BLACK);
            // The product rides on the button's tag so onClick can recover which one was tapped.
            button.setTag(value);
            // Every product button shares id 0, which is how onClick tells them apart from the
            // login and signup views.
            button.setId(0);
            button.setOnClickListener(this);

            blocksList.addView(button,LinearLayoutUtils.fillWidth());
        }

        final View view = activity.getLayoutInflater().inflate(R.layout.ui_activity_contents_purchase_prompt, null);
        LinearLayout contentView = (LinearLayout) view.findViewById(android.R.id.content);
        contentView.addView(this.root);

        activity.setTheme(R.style.ElmeTiaDialog);
        activity.setContentView(view, LinearLayoutUtils.fillWidth());
    }

    @Override
    public void onClick(View view) {
        String title = this.activity.getTitle().toString();
        switch(view.getId()) {
            // Id 0 marks a product button, so the product is read back from its tag.
            case 0:
                final ProductBlockInfo value = (ProductBlockInfo) view.getTag();
                FactoryAppUsage.log(view.getContext(), title,
                        "Products - Click "+value.getProductTitle());
                callback.update(value);
                break;

            case R.id.ui_activity_contents_purchase_inapp_login:
                // The activity reports a cancelled result and finishes, and startActivity is still
                // called on it afterwards to open the login screen.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                FactoryAppUsage.log(view.getContext(), title,
                        "Products - Click Login");
                activity.startActivity(UiActivityUserLogin.getIntent(activity));
                break;

            case R.id.ui_activity_contents_purchase_inapp_signup:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                FactoryAppUsage.log(view.getContext(), title,
                        "Products - Click Signup");
                activity.startActivity(UiActivityUserSignup.getIntent(activity));
                break;

            default:
                // no-op
                break;
        }
    }
}
