/*
 * The SDK's settings, read from a properties file in the assets (qfgn_public.properties).
 */
package com.zalrilin.qile.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigPublic {

	private static ConfigPublic instance;
	private static final Properties properties = new Properties();
	private Context context;

	public static synchronized ConfigPublic getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigPublic();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Loads the named asset; its keys replace those already loaded.
	 */
	public void getSDKconfig(String fileName) {
		try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loaded value, or null when the key is missing.
	 */
	public static String getParam(String key) {
		return properties.getProperty(key);
	}
}
