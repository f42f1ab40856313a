/*
 * A full-screen dialog showing the game's logo (drawable "qfgn_game_logo") while the game starts.
 */
package com.zalrilin.qile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.LogUtil;

public class ShowGameLogoDialog {

	private static final String TAG = "ShowGameLogoDialog";
	/**
	 * Holds the dialog that is showing so that stopGameLogoDialog can close it. showGameLogoDialog
	 * sets it and stopGameLogoDialog clears it.
	 */
	private static Dialog dialog;

	public static void showGameLogoDialog(Activity activity) {
		ImageView logo = new ImageView(activity);
		logo.setBackgroundColor(0xffffffff);
		// CENTER_INSIDE scales the logo down to fit without cropping, and the white background
		// fills the screen around it.
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logo.setImageResource(GetResource.getResourceDrawableID(activity, "qfgn_game_logo"));
		dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(logo);
		// Because it cannot be cancelled, the back key does not close it; only stopGameLogoDialog
		// ends it.
		dialog.setCancelable(false);
		dialog.show();
		LogUtil.i(TAG, "显示游戏logo");
	}

	public static void stopGameLogoDialog() {
		if (dialog != null) {
			dialog.dismiss();
			LogUtil.i(TAG, "关闭游戏logo");
			// Clearing the field makes a second stop call, or one made before any show, do
			// nothing.
			dialog = null;
		}
	}
}
