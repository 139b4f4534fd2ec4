/*
 * Tab button with the main-tab style: selected buttons show black text on the active drawable, and
 * unselected ones show white text on the inactive drawable. Each constructor passes
 * STYLE_MAIN_TAB.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;

public final class UiTabsContainerButtonWhite extends UiTabsContainerButton {

    public UiTabsContainerButtonWhite(Context context) {
        super(STYLE_MAIN_TAB, context);
    }


    public UiTabsContainerButtonWhite(Context context, AttributeSet attrs) {
        super(STYLE_MAIN_TAB, context, attrs);
    }


    public UiTabsContainerButtonWhite(Context context, AttributeSet attrs, int defStyle) {
        super(STYLE_MAIN_TAB, context, attrs, defStyle);
    }
}
