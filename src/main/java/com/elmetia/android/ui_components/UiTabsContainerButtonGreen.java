/*
 * Tab button with the sub-tab style: selected buttons show white text on the green rounded shape,
 * and unselected ones show black text on the transparent shape. Each constructor passes
 * STYLE_SUB_TAB.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;

public final class UiTabsContainerButtonGreen extends UiTabsContainerButton {

    public UiTabsContainerButtonGreen(Context context) {
        super(STYLE_SUB_TAB, context);
    }


    public UiTabsContainerButtonGreen(Context context, AttributeSet attrs) {
        super(STYLE_SUB_TAB, context, attrs);
    }


    public UiTabsContainerButtonGreen(Context context, AttributeSet attrs, int defStyle) {
        super(STYLE_SUB_TAB, context, attrs, defStyle);
    }
}
