/*
 * A loading dialog (drawable "qfgn_loading") shown while the game or a server request works.
 * One shows at a time. stopLoadingDialog may be called from any thread: the dialog is closed on
 * the main thread.
 */
package com.zalrilin.qile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.LogUtil;

public class ShowLoadingDialog {

	private static final String TAG = "ShowLoadingDialog";
	private static Dialog dialog;

	public static void showLoadingDialog(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		ImageView loading = new ImageView(activity);
		loading.setImageResource(GetResource.getResourceDrawableID(activity, "qfgn_loading"));
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(loading);
		dialog.setCancelable(false);
		dialog.show();
		LogUtil.i(TAG, "显示加载框");
	}

	public static void stopLoadingDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					LogUtil.i(TAG, "关闭加载框");
					dialog = null;
				}
			}
		});
	}
}
