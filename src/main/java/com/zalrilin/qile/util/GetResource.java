/*
 * Looks resources up by name in the app's package, so that SDK code needs no R class.
 * A missing resource gives id 0.
 */
package com.zalrilin.qile.util;

import android.content.Context;

public class GetResource {

	public static int getResourceDrawableID(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getResourceLayoutID(Context context, String name) {
		return getId(context, name, "layout");
	}

	/**
	 * The string's text, or "" when there is no string of that name.
	 */
	public static String getResourceString(Context context, String name) {
		int id = getId(context, name, "string");
		return id == 0 ? "" : context.getString(id);
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
