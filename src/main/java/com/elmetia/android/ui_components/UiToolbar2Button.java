/*
 * Inflates a two-button toolbar layout and adds it as the only child of a vertical layout. It
 * exposes the left and right buttons so callers can attach their own text and listeners.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elmetia.android.R;

public class UiToolbar2Button extends LinearLayout {
	private Button button_left;
	private Button button_right;
	private View table;
	
	public UiToolbar2Button(Context context) {
		super(context);
		init(context);
	}
	
	public UiToolbar2Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Returns the button found by id in the inflated layout, or null if that layout has no such
	 * id.
	 */
	public Button getButton_left() {
		return button_left;
	}
	
	public Button getButton_right() {
		return button_right;
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The layout is inflated with no parent, so the params given to addView below set its
	    // size: full width and wrapped height.
	    table = inflater.inflate(R.layout.ui_widget_toolbar_2button, null);
	    button_left = (Button) table.findViewById(R.id.ui_toolbar_2button_left);
	    button_right = (Button) table.findViewById(R.id.ui_toolbar_2button_right);
	    addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
