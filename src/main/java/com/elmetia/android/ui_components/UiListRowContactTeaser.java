package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;

/**
 * Widget Extension of a Linear Layout Widget visually representing a
 * contact's name and an Image.
 */
public final class UiListRowContactTeaser extends LinearLayout {
    private final static int LAYOUT_FILL  = ViewGroup.LayoutParams.MATCH_PARENT;
    private final static int LAYOUT_WRAP  = ViewGroup.LayoutParams.WRAP_CONTENT;

    private ImageView icon;
    private TextView name;

    /**
     * Constructor
     * @param context
     */
    public UiListRowContactTeaser(Context context) {
        super(context);
        uiInit();
    }

    /**
     * Extended Constructor
     * @param context
     * @param attrs
     */
    public UiListRowContactTeaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit();
    }

    /**
     * Widget Setter
     *
     * @param name
     * @param resId
     */
    public void setText(String name, int resId) {
        // A null name clears the text but leaves the previous icon. resId is used only when a name
        // is given.
        if(name == null) {
            this.name.setText("");
        } else {
            this.name.setText(name);
            this.icon.setImageResource(resId);
        }
    }

    /**********************************************************************************************
     * UI Methods
     *********************************************************************************************/

    private void uiInit() {
        LinearLayout row = this;
        // Vertical, so the single inflated row stacks and fills the width.
        row.setOrientation(VERTICAL);

        // The shared row layout has a ViewStub at android.R.id.content. Here it is replaced by a
        // bold text view, which inflate() returns.
        View view = inflate(getContext(), R.layout.ui_widget_list_row_with_indicator, null);
        ViewStub content = (ViewStub) view.findViewById(android.R.id.content);
        content.setLayoutResource(R.layout.ui_widget_text_view_bold_black);
        TextView textView = (TextView) content.inflate();
        this.name = textView;
        // The icon goes before the name, in the row's own horizontal layout.
        this.icon = new ImageView(getContext());
        ((LinearLayout) view).addView(this.icon, 0);

        // Full width, height wraps the row content.
        row.addView(view, new LinearLayout.LayoutParams(LAYOUT_FILL, LAYOUT_WRAP));
    }
}
