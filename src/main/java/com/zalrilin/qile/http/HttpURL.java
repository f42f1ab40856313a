/*
 * Addresses of the game's server. initSdkTxt reads the base address from the asset qfgn_sdk.txt
 * (for example http://127.0.0.1:18090, no trailing slash) and builds the others from it.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import com.zalrilin.qile.util.IOUtil;

import java.io.IOException;

public class HttpURL {

	private static final String SDK_TXT = "qfgn_sdk.txt";

	public static String BASE_URL = "";
	public static String GET_LINK_KEY = "";

	public static void initSdkTxt(Context context) {
		try {
			BASE_URL = new IOUtil().readInputStream(context.getAssets().open(SDK_TXT)).trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
		GET_LINK_KEY = BASE_URL + "/qfgn/service/get_link_key";
	}
}
