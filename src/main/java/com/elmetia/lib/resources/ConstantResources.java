package com.elmetia.lib.resources;

import android.content.Context;

/**
 * Reads the app's constant text from its resources.
 */
public final class ConstantResources
{
	public static String getString(Context context, int resId)
	{
		return context.getResources().getString(resId);
	}
}
