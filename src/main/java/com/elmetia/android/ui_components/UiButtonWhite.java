/*
 * A linear layout that wraps an inflated layout holding an icon, a title and a message, and hands
 * those three views out through getters so callers can fill them in; both constructors run the
 * same inflation.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;

/**
 * Button Widget of an Image, a Title and a Message
 */
public final class UiButtonWhite extends LinearLayout {
    private ImageView icon;
    private TextView title;
    private TextView message;

    public UiButtonWhite(Context context) {
        super(context);
        uiInit(context);
    }

    public UiButtonWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit(context);
    }

    public ImageView getButtonIcon() {
        return this.icon;
    }

    public TextView getButtonMessage() {
        return this.message;
    }

    public TextView getButtonTitle() {
        return this.title;
    }

    /**********************************************************************************************
     * UI Methods
     *********************************************************************************************/

    private void uiInit(Context contxt) {
        // Inflated with no parent, so the layout root's own layout params are dropped; the addView
        // call below gives it full width and height instead.
        final View view = inflate(contxt, R.layout.ui_widget_button_white, null);

        // Looked up in the inflated view before it is attached; a missing id leaves the matching
        // getter returning null.
        this.icon = (ImageView) view.findViewById(android.R.id.icon1);
        this.title = (TextView) view.findViewById(android.R.id.title);
        this.message = (TextView) view.findViewById(android.R.id.message);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
