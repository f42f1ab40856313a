/*
 * The device's identity, read when asked. A value that the device refuses (no phone permission)
 * or does not have comes back "".
 */
package com.zalrilin.qile.bean;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Each getter reads the device again on every call and nothing is cached, so toString repeats all
 * six reads. A null from the platform passes through orEmpty and comes back as "".
 */
public class DeviceBean {

	/**
	 * The context is kept for service lookups. getMac goes through its application context, while
	 * getImei and getDevice_id use it directly.
	 */
	private final Context context;

	public DeviceBean(Context context) {
		this.context = context;
	}

	/**
	 * A refused read is caught here and gives "". An address that comes back null gives "" through
	 * orEmpty instead.
	 */
	public String getMac() {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getImei() {
		try {
			TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(phone.getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getPhone_model() {
		return orEmpty(Build.MODEL);
	}

	public String getBrand() {
		return orEmpty(Build.BRAND);
	}

	public String getDevice_version() {
		return orEmpty(Build.VERSION.RELEASE);
	}

	public String getDevice_id() {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * Every getter goes through this one null guard; for example, a null Build.MODEL becomes "".
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	@Override
	public String toString() {
		// toString calls every getter, so printing the bean reads the device six times.
		return "DeviceBean{mac=" + getMac() + ", imei=" + getImei() + ", model=" + getPhone_model()
				+ ", brand=" + getBrand() + ", version=" + getDevice_version() + ", androidId=" + getDevice_id() + "}";
	}
}
