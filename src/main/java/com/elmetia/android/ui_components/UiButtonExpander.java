/*
 * A button that switches one other view between shown and gone on each click, with an expanded or
 * collapsed icon on its right edge to match. Every constructor runs the same setup. setRegion
 * attaches the target view and the click handling; until it is called, no click listener is set,
 * though the icon still reflects the expanded state.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.elmetia.android.R;

/**
 * Button Widget to indicate ability to expand/collapse a region of the layout.
 */
public final class UiButtonExpander extends Button {

    /**
     * Starts true, so a region passed to setRegion is made visible at once.
     */
    private boolean expanded = true;
    private View region = null;

    public UiButtonExpander(Context context) {
        super(context);
        uiOnCreate();
    }

    public UiButtonExpander(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiOnCreate();
    }

    public UiButtonExpander(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        uiOnCreate();
    }

    public void setRegion(View region) {
        this.region = region;
        // Each call installs a fresh listener that replaces any earlier one, so only the latest
        // region is toggled.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiButtonExpander.this.expanded = !UiButtonExpander.this.expanded;
                uiOnUpdate();
            }
        });
        uiOnUpdate();
    }

    /**********************************************************************************************
     * UI Methods
     *********************************************************************************************/

    private void uiOnCreate() {
        this.setBackgroundResource(R.drawable.shape_rounded_corners_white);
        this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        uiOnUpdate();
    }

    private void uiOnUpdate() {
        setCompoundDrawablesWithIntrinsicBounds(null,null,
                getContext().getResources().getDrawable(this.expanded
                        ? R.drawable.ui_icon_expander_maximized : R.drawable.ui_icon_expander_minimized),null);

        if(this.region != null) {
            // GONE rather than INVISIBLE, so a collapsed region takes no layout space.
            this.region.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
        }
    }
}
