/*
 * Hands a downloaded APK to the system's package installer.
 */
package com.zalrilin.qile.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.zalrilin.qile.util.LogUtil;

import java.io.File;

public class InstallApk {

	private static final String TAG = "InstallApk";

	public static void installApk(Context context, String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			LogUtil.i(TAG, "安装包不存在 filePath = " + filePath);
			return;
		}
		// The installer is given a file:// address, which the default policy refuses for apps
		// targeting Android 7 or later.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
