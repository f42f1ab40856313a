/*
 * Asks for runtime permissions. Permissions already granted answer at once; otherwise the system
 * asks, and the activity hands its answer to onRequestPermissionsResult. A refusal with showTip
 * shows a help dialog made from TipInfo, whose settings button opens this app's settings page;
 * both of its buttons end in permissionDenied.
 */
package com.zalrilin.qile.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zalrilin.qile.util.LogUtil;

import java.util.Arrays;

public class PermissionsControl {

	private static final String TAG = "PermissionsControl";
	private static final int REQUEST_CODE = 10086;

	private static PermissionListener pendingListener;
	private static boolean pendingShowTip;
	private static TipInfo pendingTipInfo;

	public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
			boolean showTip, TipInfo tipInfo) {
		if (hasPermissions(activity, permissions)) {
			listener.permissionGranted(permissions);
			return;
		}
		pendingListener = listener;
		pendingShowTip = showTip;
		pendingTipInfo = tipInfo;
		LogUtil.i(TAG, "申请权限 " + Arrays.toString(permissions));
		activity.requestPermissions(permissions, REQUEST_CODE);
	}

	/**
	 * The system's answer to the request made above; other request codes are not ours.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode != REQUEST_CODE || pendingListener == null) {
			return;
		}
		final PermissionListener listener = pendingListener;
		pendingListener = null;
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			listener.permissionGranted(permissions);
		} else if (pendingShowTip) {
			LogUtil.i(TAG, "权限被拒绝，显示帮助");
			showTipDialog(activity, listener, permissions, pendingTipInfo);
		} else {
			listener.permissionDenied(permissions);
		}
	}

	private static boolean hasPermissions(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private static void showTipDialog(final Activity activity, final PermissionListener listener,
			final String[] permissions, TipInfo tipInfo) {
		new AlertDialog.Builder(activity)
				.setTitle(tipInfo.title)
				.setMessage(tipInfo.content)
				.setCancelable(false)
				.setNegativeButton(tipInfo.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.permissionDenied(permissions);
					}
				})
				.setPositiveButton(tipInfo.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
						listener.permissionDenied(permissions);
					}
				})
				.show();
	}

	/**
	 * Texts of the help dialog: title, message, cancel label and settings label.
	 */
	public static class TipInfo {
		String title;
		String content;
		String cancel;
		String ensure;

		public TipInfo(String title, String content, String cancel, String ensure) {
			this.title = title;
			this.content = content;
			this.cancel = cancel;
			this.ensure = ensure;
		}
	}
}
