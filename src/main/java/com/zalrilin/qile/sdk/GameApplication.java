/*
 * Application subclass that reads app_id, app_key and app_pay_way from qfgn_public.properties when
 * the process starts and initialises MiCommplatform with them in landscape orientation. The values
 * sit in static fields so other classes can read them once onCreate has run.
 */
package com.zalrilin.qile.sdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.zalrilin.qile.model.ConfigPublic;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;

import java.util.List;

/**
 * 自定义Application
 */
public class GameApplication extends Application{
	private static final String TAG = "GameApplication";
	public static String app_id;
	public static String app_key;
	public static String app_pay_way;
	public static MiAppInfo appInfo;

	@Override
	public void onCreate() {
		LogUtil.i(TAG, "执行了GameApplication");
		super.onCreate();
		// 获取qfgn_public.properties中的参数对象
    	ConfigPublic configPublic = ConfigPublic.getInstance(this);
		// The config file must be loaded before getParam is called, or the lookups below have
		// nothing to read.
		configPublic.getSDKconfig("qfgn_public.properties");
		//获取对应的参数
		app_id = ConfigPublic.getParam("app_id");
		app_key = ConfigPublic.getParam("app_key");
		app_pay_way = ConfigPublic.getParam("app_pay_way");
		
		//如果支付方式为空，默认使用money
		if(IsEmtry.isEmtry(app_pay_way)){
			// An empty or missing pay way falls back to "money".
			app_pay_way = "money";
		}
		//初始化
		appInfo = new MiAppInfo();
		appInfo.setAppId(app_id);
		appInfo.setAppKey(app_key);
		appInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

			@Override
			public void onMiSplashEnd() {
			}

			@Override
			public void finishInitProcess(List<String> list, int code) {
				// The init result list and code are only logged, not checked.
				Log.i("Demo", "Init success");
			}
			
		});
	}
	
	
}
