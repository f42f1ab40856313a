/*
 * Asks the game's server to check a channel login. checkLoginData posts the params to
 * <base>/qfgn/service/<act> on a pool thread and answers the listener on the main thread from the
 * JSON reply (errcode, msg, openid, game_openid, timestamp, extra): success for errcode 200, an
 * error for any other code, an empty reply or one that is not such JSON.
 */
package com.zalrilin.qile.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.CheckLoginListener;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHander {

	private static final String TAG = "PlatformHander";
	public static final int CHECK_SUCCESS = 200;
	public static final int CHECK_NO_REPLY = -1;

	public static void checkLoginData(final Context context, final String act, final Map<String, Object> params,
			final CheckLoginListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				String url = HttpURL.BASE_URL + "/qfgn/service/" + act;
				final String result = new HttpManager(context).httpPost(url, HttpManager.getHttpParams(params), "");
				LogUtil.i(TAG, "登录验证结果result = " + result);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						answer(result, listener);
					}
				});
			}
		});
	}

	private static void answer(String result, CheckLoginListener listener) {
		if (IsEmtry.isEmtry(result)) {
			listener.checkLoginError(CHECK_NO_REPLY, "no reply", "");
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("errcode");
			String msg = object.optString("msg");
			String extra = object.optString("extra");
			if (code == CHECK_SUCCESS) {
				listener.checkLoginSuccess(code, msg, object.getString("openid"), object.getString("game_openid"),
						object.getString("timestamp"), extra);
			} else {
				listener.checkLoginError(code, msg, extra);
			}
		} catch (JSONException e) {
			LogUtil.i(TAG, "登录验证结果解析异常 " + e.getMessage());
			listener.checkLoginError(CHECK_NO_REPLY, "bad reply", "");
		}
	}
}
