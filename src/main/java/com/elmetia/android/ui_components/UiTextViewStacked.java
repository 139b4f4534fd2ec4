/*
 * Shows a bold title line above a normal data line in a vertical layout, each inflated from its
 * own layout resource; callers set the text through setTitle and setData.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;

public final class UiTextViewStacked extends LinearLayout {
	/**
	 * Both constructors call uiInit, which sets this field and data, so the setters never see
	 * null.
	 */
	private TextView title = null;
	private TextView data = null;
	
	public UiTextViewStacked(Context context) {
		super(context);
		uiInit();
	}
	
	public UiTextViewStacked(Context context, AttributeSet attrs) {
		super(context, attrs);
		uiInit();
	}
	
	public void setData(String data) {
		this.data.setText(data);
	}
	
	public void setTitle(String title) {
		this.title.setText(title);
	}
	
	private void uiInit() {
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		title = (TextView) inflater.inflate(R.layout.ui_widget_text_view_bold_black, null);
		// This placeholder stays until setTitle is called, and the data placeholder stays until
		// setData is called.
		title.setText(" - Title - ");
		
		data = (TextView) inflater.inflate(R.layout.ui_widget_text_view_normal_black, null);
		data.setText(" - Data - ");
		
		// The title is added first so it sits above the data; both span the full width and wrap
		// their text height.
		addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(data, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
