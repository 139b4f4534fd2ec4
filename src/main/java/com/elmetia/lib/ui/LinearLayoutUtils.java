/*
 * Builds LinearLayout.LayoutParams for the four fill and wrap combinations, and installs a plain
 * vertical LinearLayout as an activity's full-screen content view. The two background helpers pass
 * fillAll so the root layout covers the whole window. Each factory call returns a new params
 * object, so a caller can change one without affecting the others.
 */
package com.elmetia.lib.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

@SuppressWarnings("deprecation")
public final class LinearLayoutUtils {

	/**
	 * FILL_PARENT is the deprecated name for MATCH_PARENT, and both equal -1, which is why the
	 * class suppresses deprecation warnings.
	 */
	private static final int FILL = LayoutParams.FILL_PARENT;
	private static final int WRAP = LayoutParams.WRAP_CONTENT;

	private static final LayoutParams create(int width, int height) {
		return new LayoutParams(width, height);
	}

	public static final LayoutParams fillAll() {
		return create(FILL, FILL);
	}

	public static final void fillBlackBackground(Activity activity) {
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.BLACK);
		activity.setContentView(view, fillAll());
	}
	
	public static final LayoutParams fillHeight() {
		return create(WRAP, FILL);
	}

	public static void fillTransparentBackground(Activity activity) {
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.TRANSPARENT);
		activity.setContentView(view, fillAll());
	}

	public static final LayoutParams fillWidth() {
		return create(FILL, WRAP);
	}

	public static ViewGroup.LayoutParams wrapAll() {
		return create(WRAP, WRAP);
	}

}
