/*
 * Base splash screen: subclasses supply a title and a message, and onCreate shows them over a
 * progress spinner in a layout stretched nearly to the screen width. The alertDialog field is
 * reset to null whenever the activity starts, stops or is destroyed.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elmetia.android.ui_components.UiGenericProgressSpinner;
import com.elmetia.lib.ui.UiFrameworkActivity;

public abstract class UiActivitySplash extends UiFrameworkActivity {

	protected AlertDialog alertDialog = null;

	private void appSetup() {
		this.alertDialog = null;
	}

	private void appTeardown() {
		if (this.alertDialog != null) {
			this.alertDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.ui_widget_activity_splash, null);
		// Minimum width is the display width less 10 pixels, e.g. 710 on a 720-pixel-wide display.
		contentView.setMinimumWidth(this.getWindow().getWindowManager().getDefaultDisplay().getWidth()-10);

		this.setTitle(this.getSplashTitle());
		this.setContentView(contentView);

		// Relies on the inflated layout holding a UiGenericProgressSpinner under
		// android.R.id.progress; the message is then set on that spinner in black.
		UiGenericProgressSpinner pSpinner = (UiGenericProgressSpinner)
			UiActivitySplash.this.findViewById(android.R.id.progress);
		pSpinner.getMessage().setText(getSplashMessage());
		pSpinner.getMessage().setTextColor(Color.BLACK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appTeardown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		appSetup();
	}

	@Override
	protected void onStop() {
		super.onStop();
		appTeardown();
	}

	protected abstract String getSplashMessage();

	protected abstract String getSplashTitle();
}
