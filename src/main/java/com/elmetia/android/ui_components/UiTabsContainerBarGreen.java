/*
 * Green variant of the tab bar: it inflates the green toolbar layout and types its three buttons
 * as the white, main-tab-style button class.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;

import com.elmetia.android.R;

public final class UiTabsContainerBarGreen extends UiTabsContainerBar<UiTabsContainerButtonWhite>{

    public UiTabsContainerBarGreen(Context context) {
        super(context, R.layout.ui_widget_toolbar_green);
    }


    public UiTabsContainerBarGreen(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.ui_widget_toolbar_green);
    }
}
