/*
 * The Robolectric host's Context (see Host), registered in robolectric.properties: Robolectric's
 * own refuses a service intent that names no component or package; Android refuses it only for
 * apps that target SDK 21 or later, and binds it for this app, which targets 10.
 */
package com.elmetia.stubs;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class HostContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent intent) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(intent);
		}
	}
}
