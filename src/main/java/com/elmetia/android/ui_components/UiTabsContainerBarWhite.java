/*
 * White variant of the tab bar: it inflates the white toolbar layout and types its three buttons
 * as the white, main-tab-style button class.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;

import com.elmetia.android.R;

public final class UiTabsContainerBarWhite extends UiTabsContainerBar<UiTabsContainerButtonWhite>{

    public UiTabsContainerBarWhite(Context context) {
        super(context, R.layout.ui_widget_toolbar_white);
    }


    public UiTabsContainerBarWhite(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.ui_widget_toolbar_white);
    }
}
