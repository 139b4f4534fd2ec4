/*
 * A three-button tab bar whose subclasses supply the layout holding the buttons. Each button gets
 * a handler through setButtonOnClickTabN. A click, or a call to setActiveButton(), marks one
 * button selected and the other two unselected, then runs that tab's handler to show its contents.
 * Buttons are found lazily and cached, and a button gets this bar as its click listener when it is
 * first fetched, so clicks reach the bar only after a setter or setActiveButton has run.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elmetia.android.R;
import com.elmetia.lib.ui.LinearLayoutUtils;

import java.util.HashMap;

/**
 * <b>Ui Widget - Tabs - Toolbar</b>
 * <br /><br />
 * <i>Bar of three tab buttons, each showing its own contents when selected.</i>
 *
 */
public abstract class UiTabsContainerBar<TAB_BUTTON extends UiTabsContainerButton> extends LinearLayout implements View.OnClickListener {

    /**
     * Null until the first selection. After that it holds the id of the selected button, so
     * setActiveButton() can restore it.
     */
    private Integer activeButton  =  null;


    /**
     * Cache of buttons by view id, filled by getButton so each button is looked up and wired only
     * once.
     */
    private final HashMap<Integer, TAB_BUTTON>   buttons   =  new HashMap<Integer, TAB_BUTTON>();
    public  static final Integer   UI_ID_BUTTON_1   =  R.id.ui_widget_toolbar_button_1;
    public  static final Integer   UI_ID_BUTTON_2   =  R.id.ui_widget_toolbar_button_2;
    public  static final Integer   UI_ID_BUTTON_3   =  R.id.ui_widget_toolbar_button_3;


    public static interface OnClickTab {

        public void showTabContents();
    }


    /**
     * No-op handlers by default, so selecting a tab whose handler was never set changes only the
     * button styling.
     */
    private OnClickTab onClickTab1   =  new OnClickTabShowDummy();
    private OnClickTab onClickTab2   =  new OnClickTabShowDummy();
    private OnClickTab onClickTab3   =  new OnClickTabShowDummy();


    /**
     * Shows a tab by emptying the shared container and adding this tab's view, which fills it.
     */
    public static final class OnClickTabShowContents implements OnClickTab {

        private final LinearLayout  tabContents;
        private final View              view;

        public OnClickTabShowContents(LinearLayout tabContents, View view) {
            this.tabContents  =  tabContents;
            this.view     =  view;
        }

        @Override
        public void showTabContents() {
            tabContents.removeAllViews();
            tabContents.addView(view, LinearLayoutUtils.fillAll());
        }
    }


    /*
     * Placeholder until a tab gets its own handler
     */
    private static final class OnClickTabShowDummy implements OnClickTab {

        @Override
        public void showTabContents() {
            return;
        }
    }


    /**
     * Inflates the subclass's layout and adds it at full width. The buttons inside it are fetched
     * later by id.
     */
    protected UiTabsContainerBar(Context context, int layout) {
        super(context);

        View    view     =  inflate(context, layout, null);
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }


    protected UiTabsContainerBar(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);

        View    view     =  inflate(context, layout, null);
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * On first request the view is found by id, cast without checking, given this bar as its click
     * listener and cached. Later calls return the cached button.
     */
    private TAB_BUTTON getButton(Integer id) {
        if (!buttons.containsKey(id)) {
            @SuppressWarnings("unchecked")
            TAB_BUTTON  button   = (TAB_BUTTON)findViewById(id);
            button.setOnClickListener(this);
            buttons.put(id, button);
        }

        return buttons.get(id);
    }


    @Override
    public void onClick(View v) {
        // The clicked view's id is one of the three button ids, because the bar is registered only
        // on those buttons.
        int id = v.getId();
        setActiveButton(id);
    }


    /**
     * Re-applies the last selection, or tab 1 if none was made, which also runs that tab's
     * handler.
     */
    public void setActiveButton() {
        setActiveButton((activeButton== null? UI_ID_BUTTON_1 : activeButton));
    }


    /**
     * Stores the id, fetches all three buttons (wiring any not yet fetched), selects the match and
     * runs its handler. An id matching none is stored but changes nothing on screen.
     */
    private void setActiveButton(int id) {
        activeButton = id;

        TAB_BUTTON    button1     =  getButton(UI_ID_BUTTON_1);
        TAB_BUTTON    button2     =  getButton(UI_ID_BUTTON_2);
        TAB_BUTTON    button3     =  getButton(UI_ID_BUTTON_3);

        if (UI_ID_BUTTON_1.intValue() == activeButton.intValue()) {
            button1.setSelected(true);
            button2.setSelected(false);
            button3.setSelected(false);
            onClickTab1.showTabContents();
        } else if (UI_ID_BUTTON_2.intValue() == activeButton.intValue()) {
            button1.setSelected(false);
            button2.setSelected(true);
            button3.setSelected(false);
            onClickTab2.showTabContents();
        } else if (UI_ID_BUTTON_3.intValue() == activeButton.intValue()) {
            button1.setSelected(false);
            button2.setSelected(false);
            button3.setSelected(true);
            onClickTab3.showTabContents();
        }
    }


    /**
     * Sets the button label from a string resource and swaps in the handler. The new handler does
     * not run until tab 1 is next selected.
     */
    public void setButtonOnClickTab1(int resourceId, OnClickTab onClick) {
        getButton(UI_ID_BUTTON_1).setText(resourceId);
        onClickTab1   =  onClick;
    }


    public void setButtonOnClickTab2(int resourceId, OnClickTab onClick) {
        getButton(UI_ID_BUTTON_2).setText(resourceId);
        onClickTab2   =  onClick;
    }


    public void setButtonOnClickTab3(int resourceId, OnClickTab onClick) {
        getButton(UI_ID_BUTTON_3).setText(resourceId);
        onClickTab3   =  onClick;
    }
}
