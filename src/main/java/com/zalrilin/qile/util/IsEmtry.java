/*
 * Empty-text check shared by the SDK classes.
 */
package com.zalrilin.qile.util;

public class IsEmtry {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmtry(String text) {
		return text == null || text.length() == 0;
	}
}
