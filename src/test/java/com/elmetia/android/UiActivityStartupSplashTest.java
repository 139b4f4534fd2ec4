package com.elmetia.android;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elmetia.lib.bv_android.UiBvApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiActivityStartupSplashTest {
	@Test
	public void splashShowsTheVersionLine() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UiBvApplication);
		UiActivityStartupSplash splash = Robolectric.buildActivity(UiActivityStartupSplash.class).create().get();
		TextView message = splash.findViewById(R.id.ui_widget_generic_progress_spinner_message);
		assertTrue(message.getText().toString(), message.getText().toString().contains("ElmeTia Version 1.0"));
	}
}
