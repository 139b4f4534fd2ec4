/*
 * A tab button whose text color and background drawable follow its selection state through a
 * shared ButtonStyle. The style is applied once during construction, while the button starts as
 * selected, and again on every setSelected call. The two static styles give the main-tab look and
 * the sub-tab look that the concrete subclasses pick.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.elmetia.android.R;

/**
 * <b>Ui Widget - Tabs - Toolbar - Button</b>
 * <br /><br />
 * <i>Tab button whose text color and background follow its selection state.</i>
 *
 */
abstract class UiTabsContainerButton extends Button {


    /**
     * Holds one color and one background drawable for each selection state.
     */
    static final class ButtonStyle {
        final  int   UI_IS_SELECTED_COLOR;
        final  int   UI_IS_SELECTED_LAYOUT;
        final  int   UI_NOT_SELECTED_COLOR;
        final  int   UI_NOT_SELECTED_LAYOUT;

        ButtonStyle(int UI_IS_SELECTED_COLOR, int UI_IS_SELECTED_LAYOUT, int UI_NOT_SELECTED_COLOR, int UI_NOT_SELECTED_LAYOUT) {
            this.UI_IS_SELECTED_COLOR     =  UI_IS_SELECTED_COLOR;
            this.UI_IS_SELECTED_LAYOUT     =  UI_IS_SELECTED_LAYOUT;
            this.UI_NOT_SELECTED_COLOR     =  UI_NOT_SELECTED_COLOR;
            this.UI_NOT_SELECTED_LAYOUT    =  UI_NOT_SELECTED_LAYOUT;
        }

        /**
         * Applies the selected or unselected color and background to the given button.
         */
        void uiUpdate(boolean isSelected, Button button) {
            button.setTextColor(isSelected ? UI_IS_SELECTED_COLOR : UI_NOT_SELECTED_COLOR);
            button.setBackgroundResource(isSelected ? UI_IS_SELECTED_LAYOUT : UI_NOT_SELECTED_LAYOUT);
        }
    }


    /**
     * Selected main tabs get black text on the active drawable. Unselected ones get white text on
     * the inactive drawable.
     */
    public static final ButtonStyle    STYLE_MAIN_TAB    =  new ButtonStyle(
        Color.BLACK, R.drawable.ui_background_top_level_tab_active_9patch,
        Color.WHITE, R.drawable.ui_background_top_level_tab_inactive_9patch
    );


    /**
     * Selected sub tabs get white text on the green rounded shape. Unselected ones get black text
     * on the transparent shape.
     */
    public static final ButtonStyle    STYLE_SUB_TAB    =  new ButtonStyle(
        Color.WHITE, R.drawable.shape_rounded_corners_green_default,
        Color.BLACK, R.drawable.shape_rounded_corners_transparent
    );


    private final ButtonStyle buttonStyle;


    /**
     * Starts true, so a new button draws as selected until the tab bar deselects it.
     */
    private boolean isSelected  =  true;


    public UiTabsContainerButton(ButtonStyle buttonStyle, Context context) {
        super(context);

        this.buttonStyle  =  buttonStyle;
        // Applies the initial selected look right after super(), once buttonStyle is assigned.
        this.buttonStyle.uiUpdate(isSelected, this);
    }


    public UiTabsContainerButton(ButtonStyle buttonStyle, Context context, AttributeSet attrs) {
        super(context, attrs);

        this.buttonStyle  =  buttonStyle;
        this.buttonStyle.uiUpdate(isSelected, this);
    }


    public UiTabsContainerButton(ButtonStyle buttonStyle, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.buttonStyle  =  buttonStyle;
        this.buttonStyle.uiUpdate(isSelected, this);
    }


    /**
     * Records the flag and restyles through ButtonStyle. The superclass's selected state is not
     * changed here.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected   =  isSelected;
        buttonStyle.uiUpdate(isSelected, this);
    }
}
