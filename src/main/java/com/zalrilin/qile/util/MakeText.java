/*
 * Short toasts for the player.
 */
package com.zalrilin.qile.util;

import android.content.Context;
import android.widget.Toast;

public class MakeText {

	/**
	 * The toast lasts Toast.LENGTH_SHORT, and the calling thread needs a Looper, as Toast
	 * requires.
	 */
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
