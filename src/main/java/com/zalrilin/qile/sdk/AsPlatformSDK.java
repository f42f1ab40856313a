/*
 * Base adapter between the game's script layer and a channel SDK. Subclasses must supply init and
 * isRunSDKLogoActivity and override the hooks they need, while this class keeps login and role
 * state in static fields shared by every instance. Login data arrives through sdkLoginSign or
 * saveLoginInfo, is stored in the sdk_* fields and is forwarded to JsPlatform. platformLoginServer
 * then fills the shared RoleBean, reports role events through uploadGameData and fetches a link
 * key in the background, and rechargeGoods builds the default order string from that state.
 * isEnterServer records whether a server was entered, so returnLogin and saveLoginInfo send the
 * script side back to login at most once per entry.
 */
package com.zalrilin.qile.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.DeviceBean;
import com.zalrilin.qile.bean.GameBean;
import com.zalrilin.qile.bean.RoleBean;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.CheckLoginListener;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.listener.SdkLoginListener;
import com.zalrilin.qile.model.InstallApk;
import com.zalrilin.qile.model.PlatformHander;
import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MD5;
import com.zalrilin.qile.util.MakeText;
import com.zalrilin.qile.util.NetworkState;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JsPlatform;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AsPlatformSDK implements IPlatformSDK {
	
	private static final String TAG = "AsPlatformSDK";


    /**
     * Login state of the current account. It is written by sdkLoginSign, saveLoginInfo,
     * returnLogin and rechargeGoods, and read when building payment data. Because it is static,
     * every instance sees the same values.
     */
    public static String			sdk_openID 					= "";
    public static String			sdk_token 					= "";
    public static String			sdk_timestamp 				= "";
    public static String			sdk_login_extra 			= "";
	/**
	 * Set from the login check result, then replaced by the link key whenever getLinkKey gets a
	 * non-empty answer.
	 */
	public static String			sdk_game_openID 			= "";
	public static Map<String, Object> sdk_extra  				= null;
	/**
	 * Filled only by a rechargeGoods call that gets past its openid check; null until then.
	 */
	public static String 			pay_extra 					= null;
	public static String 			pay_order 					= null;
	
	
	/**
	 * Event codes passed to uploadGameData. platformLoginServer sends CREATE_ROLE and
	 * ENTER_SERVER, platformLevelUp sends UPDATE_LEVEL, rechargeGoods sends PAY_OPEN and
	 * rechargeResultCallback sends PAY_SUCCESS.
	 */
	public static final int 		UPLOAD_CREATE_ROLE 			= 1;
	public static final int 		UPLOAD_ENTER_SERVER 		= 2;
	public static final int 		UPLOAD_UPDATE_LEVEL 		= 3;
	public static final int 		UPLOAD_PAY_OPEN 			= 4;
	public static final int 		UPLOAD_PAY_SUCCESS 			= 5;
	public static final int 		UPLOAD_EXIT_GAME 			= 6;
	
	/**
	 * Exit outcomes that the interface documents for exitGameControl.
	 */
	public static final int			GAME_EXIT_SUCCESS			= 1;
	public static final int			GAME_EXIT_CANCEL			= 2;
	public static final int			GAME_EXIT_CLICK				= 3;

	/**
	 * Values exitGameView may return; the base class returns GAME_EXIT_VIEW_HIDE.
	 */
	public static final int			GAME_EXIT_USE_SDK_VIEW		= 0;
	public static final int			GAME_EXIT_VIEW_SHOW			= 1;
	public static final int			GAME_EXIT_VIEW_HIDE			= 2;
	public static final int			GAME_EXIT_VIEW_SHOW_NOEXIT	= 3;


	/**
	 * True from platformLoginServer until returnLogin or a four-argument saveLoginInfo consumes
	 * it. useSDK and platformLogin clear it.
	 */
	public boolean isEnterServer;

	/**
	 * Keys of the role JSON read by platformLoginServer; each key is optional.
	 */
	public static final String CHANNEL = "CHANNEL";
	public static final String PLAYER_ID = "PLAYER_ID";
	public static final String PLAYER_LV = "PLAYER_LV";
	public static final String ROLE_NAME = "ROLE_NAME";
	public static final String ROLE_CREATE_TIME = "ROLE_CREATE_TIME";
	public static final String ROLE_NEW = "ROLE_NEW";
	public static final String SERVER_ID = "SERVER_ID";
	public static final String SERVER_NAME = "SERVER_NAME";
	public static final String ARMY_GROUP_NAME = "ARMY_GROUP_NAME";
	public static final String LINK_KEY = "LINK_KEY";
	public static final String VIP_LV = "VIP_LV";
	public static final String OWN_GEM = "OWN_GEM";

	/**
	 * Keys of the goods JSON read by rechargeGoods.
	 */
	public static final String STORE_ID = "STORE_ID";
	public static final String STORE_PRICE = "STORE_PRICE";
	public static final String STORE_NAME = "STORE_NAME";
	public static final String GET_GOODS = "GET_GOODS";
	public static final String EXTRA_GOODS = "EXTRA_GOODS";

	/**
	 * Singleton shared with the rest of the program; role and goods fields persist between calls
	 * until overwritten.
	 */
	public static RoleBean roleBean = RoleBean.getInstance();

	/**
	 * 上报数据
	 * type 上报的类型   
	 * 
	 * 上报类型（具体根据游戏json后台的表单返回的数据拼装）
	 * 提供的 roleBean 获得游戏数据 
	 */
	public void uploadGameData(int type) {
		// The base version only logs; subclasses override it to report each event code to their
		// SDK using roleBean.
		LogUtil.i(TAG, "执行了uploadGameData,type = "+type);
	}
	
	/**
	 * 返回默认check登陆请求参数
	 * @return
	 */
	public Map<String, Object> getLoginCheckDefaultParams() {
		// Returns a new empty map on each call, so callers may add to it freely.
		return new HashMap<String, Object>();
	}
	
	/**
	 * 返回默认支付订单请求参数
	 * @return
	 */
	public JSONObject getPayOrderDefaultParams() {
		JSONObject params = null;
		try {
			params = new JSONObject();
			// Values come from roleBean and sdk_openID, so the result reflects the last
			// platformLoginServer and rechargeGoods calls.
			params.put("server_id", roleBean.server_id);
			params.put("channel_key", roleBean.channel);
			params.put("money", roleBean.store_price);
			params.put("openid", sdk_openID);
			params.put("role_id", roleBean.role_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	public void getLinkKey() {

		// Runs on a background pool thread, so the method returns before the key is known and a
		// rechargeGoods call right after it may still see the old link_key.
		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("pid", roleBean.role_id);
				params.put("server_id", roleBean.server_id);
				params.put("channel_key", roleBean.channel);
				// Builds a GET query from the current role id, server id and channel.
				String httpURL = HttpURL.GET_LINK_KEY + "?" + HttpManager.getHttpParams(params);
				//使用httpURL获取link_key
				String link_key = new HttpManager(GameActivity.gameActivity).httpGET(httpURL);
				
				// An empty answer leaves the previous link_key and sdk_game_openID untouched.
				if(IsEmtry.isEmtry(link_key)){
					LogUtil.i(TAG, "服务器获取linkey为空");
					return ;
				}
				
				roleBean.link_key = link_key;
				sdk_game_openID = roleBean.link_key;
			}
		});
	}
	

	/**
	 * The String parameters shadow the static fields of the same names, which is why the success
	 * callback writes through the class name.
	 */
	public void sdkLoginSign(String act,
			String sdk_openID, String sdk_token, String sdk_timestamp,
			final Map<String, Object> sdk_extra,
			final SdkLoginListener listener) {
		// An empty act fails at once without sending any request.
		if (IsEmtry.isEmtry(act)) {
			listener.sdkLoginError();
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channel_key", GameBean.getInstance().gameChannel);
		params.put("openid", sdk_openID);
		params.put("token", sdk_token);
		params.put("timestamp", sdk_timestamp);
		// Extra entries are added last, so a key already present, such as "token", is replaced by
		// the extra value.
		params.putAll(sdk_extra);
		
		PlatformHander.checkLoginData(GameActivity.gameActivity, act,params, new CheckLoginListener() {
			
			@Override
			public void checkLoginSuccess(int code, String msg,
					String sdk_openID, String sdk_game_openID,
					String sdk_timestamp, String extra) {
				
				LogUtil.i(TAG, "登录成功");
				// The checked openids and timestamp come from the server response, not from the
				// request arguments.
				AsPlatformSDK.sdk_openID = sdk_openID;
				AsPlatformSDK.sdk_game_openID = sdk_game_openID;
				// 保存登陆信息
				AsPlatformSDK.sdk_timestamp = sdk_timestamp;
				saveLoginInfo(sdk_game_openID, sdk_timestamp);
				
				listener.sdkLoginSuccess();
				
			}
			
			@Override
			public void checkLoginError(int code, String msg,
					String extra) {
				
				LogUtil.i(TAG, "登录失败");
				// A failed check stores empty login info through the two-argument overload before
				// the listener is told.
				saveLoginInfo("", "");
				listener.sdkLoginError();
			}
		});
	}
	

	@Override
	public void platformLogin() {
		// A new platform login means no server has been entered yet.
		isEnterServer = false;
	}

	@Override
	public boolean useSDK() {
		isEnterServer = false;
		return true;
	}

	/**
	 * Fields are read in order (channel, version, server). A missing key throws, so the fields
	 * read before it stay updated and the rest keep their old values.
	 */
	public void gameControl(String param) {
		try {
			JSONObject object = new JSONObject(param);
			GameBean gameBean = GameBean.getInstance();
			gameBean.gameChannel 	= object.getString("channel");
			gameBean.gameVersion 	= object.getString("version");
			gameBean.gameServer 	= object.getString("server");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "获取gameControl error");
		}
	}

	/**
	 * 平台登陆了，进入游戏服务器
	 * 服务器信息,角色信息
	 * 
	 * @param param 角色信息参数
	 */
	public void platformLoginServer(String param) {
		// Set before parsing, so the flag is true even if the JSON later fails to parse.
		isEnterServer = true;
		try {
			LogUtil.i(TAG, "platformLoginServer gameParams : "+param);
			JSONObject object = new JSONObject(param);
			// Keys absent from the JSON keep the values from earlier calls, except role_new, which an
			// absent key clears so that one new role is not reported again on later entries.
			if(object.has(CHANNEL)){
				roleBean.channel = object.getString(CHANNEL);
			}
			if(object.has(PLAYER_ID)){
				roleBean.role_id = object.getString(PLAYER_ID);
			}
			if(object.has(ROLE_NAME)){
				roleBean.role_name = object.getString(ROLE_NAME);
			}
			if(object.has(ROLE_CREATE_TIME)){
				// getInt or getBoolean on a value of the wrong type throws JSONException. That
				// skips every later field, both uploads and getLinkKey.
				roleBean.role_createTime = object.getInt(ROLE_CREATE_TIME);
			}
			if(object.has(ROLE_NEW)){
				roleBean.role_new = object.getBoolean(ROLE_NEW);
			}else{
				roleBean.role_new = false;
			}
			if(object.has(PLAYER_LV)){
				roleBean.role_lv = object.getInt(PLAYER_LV);
			}
			if(object.has(VIP_LV)){
				roleBean.role_vip = object.getInt(VIP_LV);
			}
			if(object.has(SERVER_ID)){
				roleBean.server_id = object.getInt(SERVER_ID);
			}
			if(object.has(SERVER_NAME)){
				roleBean.server_name = object.getString(SERVER_NAME);
			}
			if(object.has(ARMY_GROUP_NAME)){
				roleBean.army_group_name = object.getString(ARMY_GROUP_NAME);
			}
			if(object.has(OWN_GEM)){
				roleBean.own_gem = object.getInt(OWN_GEM);
			}
			// A new role is reported before the server entry, so the SDK sees the role created and
			// then entering.
			if(roleBean.role_new){
				uploadGameData(UPLOAD_CREATE_ROLE);
			}
			uploadGameData(UPLOAD_ENTER_SERVER);
			
			LogUtil.i(TAG,roleBean.toString());
			// Started last so the request uses the role id, server id and channel just parsed.
			getLinkKey();
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "进入服务器异常platformLoginServer error");
		}
	}
	
	/*
	 * 支付相关参数参数
	 */
	public void rechargeGoods(String param) {
		try {
			LogUtil.i(TAG, "rechargeGoods gameParams : "+param);
			JSONObject object = new JSONObject(param);
			if(object.has(STORE_PRICE)){
				roleBean.store_price = object.getString(STORE_PRICE);
			}
			if(object.has(STORE_NAME)){
				roleBean.store_name = object.getString(STORE_NAME);
			}
			if(object.has(STORE_ID)){
				roleBean.store_id = object.getInt(STORE_ID);
			}
			if(object.has(GET_GOODS)){
				roleBean.get_goods = object.getInt(GET_GOODS);
			}
			if(object.has(EXTRA_GOODS)){
				roleBean.extra_goods = object.getInt(EXTRA_GOODS);
			}
						
			//没有openID，并且获取得linkkey为空，失败
			if(IsEmtry.isEmtry(sdk_openID) && IsEmtry.isEmtry(roleBean.link_key) ){
				// With neither an openid nor a link key, no order is built; pay_extra and
				// pay_order keep their earlier values.
				MakeText.toast(GameActivity.gameActivity, GetResource.getResourceString(GameActivity.gameActivity, "qfgn_pay_link_key_error"));	
				return ;
			}
			
			//没有openID，使用获取得linkkey
			if(IsEmtry.isEmtry(sdk_openID)){
				// This writes the static field, so the link key stays as the openid until
				// returnLogin or the next saveLoginInfo.
				sdk_openID = roleBean.link_key;
			}

			LogUtil.i(TAG,"支付sdk_openID = "+sdk_openID);
			
			
			/*	pay_extra格式
				server_id
				channel
				money
				time
				role_id
				openid
			*/
			
			pay_extra = roleBean.server_id+"_"+roleBean.channel+"_"+roleBean.store_price+"_"+System.currentTimeMillis()
					+"_"+roleBean.role_id+"_"+sdk_openID;
			
			// pay_extra joins the fields with underscores, for example server 3, channel c1, price
			// 6, role r9 and openid ab give "3_c1_6_<millis>_r9_ab". The millisecond time makes
			// each call's string, and so its hash, differ.
			pay_order = MD5.getMD5(pay_extra);
			LogUtil.i(TAG,"执行了支付默认原始订单pay_extra = "+pay_extra+" ,pay_order = "+pay_order);

			
			// Reported only after pay_extra and pay_order are set.
			uploadGameData(UPLOAD_PAY_OPEN);
			

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.i(TAG, "支付异常rechargeGoods error");
		}
	}
	
	/*
	 * 支付结果回调参数
	 */
	@Override
	public void rechargeResultCallback(int status, String goods_id,int orderID) {
		// The base ignores status, goods_id and orderID and always reports PAY_SUCCESS.
		uploadGameData(UPLOAD_PAY_SUCCESS);
	}


	/**
	 * 玩家等级升级回调，选传参数
	 * 
	 * @param lv
	 */
	public void platformLevelUp(int lv) {
		// Stores the new level before reporting, so an override reading roleBean sees it.
		roleBean.role_lv = lv;
		uploadGameData(UPLOAD_UPDATE_LEVEL);
	}
	

	/**
	 * 用户游戏数据录入，选传参数
	 * 
	 * @param gameData
	 */
	public void userGameData(int gameData) {

	}

	/**
	 * 设备信息 
	 * 
	 * @return
	 */
	public String getDevices() {
		String result = "";
		// A new DeviceBean is built on every call from the current game activity.
		DeviceBean device = new DeviceBean(GameActivity.gameActivity);
		LogUtil.i(TAG, "设备信息："+device.toString());
		String macAddress = device.getMac();
		String deviceId = device.getImei();
		// Network type is an int from NetworkState and is placed in the JSON as a number.
		int wifiOrNet = NetworkState.getNetWorkState(GameActivity.gameActivity);
		String model = device.getPhone_model();
		String brand = device.getBrand();
		String deviceVersion = device.getDevice_version();
		String androidID= device.getDevice_id();
		try {
			JSONObject object = new JSONObject();
			object.put("MAC", macAddress);
			object.put("IMEI", deviceId);
			object.put("NETWORK", wifiOrNet);
			object.put("PHONE_MODEL", model);
			object.put("PHONE_BRAND", brand);
			object.put("PHONE_PLATFORM", "android");
			object.put("PHONE_VERSION", deviceVersion);
			object.put("PHONE_DEVICE_ID", androidID);
			
			// If a put throws, result stays "" and the empty string is returned.
			result = object.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LogUtil.i(TAG,"执行了getDevices ： "+ result);
		
		return result;
	}

	/**
	 * 安装APK
	 * @param filePath
	 */
	public void installAPK(String filePath) {
		
		// Passes the path through unchanged with the game activity as context.
		InstallApk.installApk(GameActivity.gameActivity, filePath);
	}
	
	@Override
	public void returnLogin() {
		LogUtil.i(TAG, "执行了returnLogin，isEnterServer = "+ isEnterServer);
		// Clears the cached login before the empty values are pushed to the script side.
		sdk_openID = "";
        sdk_token = "";
        sdk_timestamp = "";
        sdk_login_extra = "";
        JsPlatform.saveLoginInfo(sdk_openID, sdk_token, sdk_timestamp , sdk_login_extra);
        // The script side is sent back to login only when a server was entered, and the flag is
        // cleared so this happens once.
        if(isEnterServer){
        	JsPlatform.returnLogin();
        	isEnterServer = false;
        }
	}

	@Override
	public void changeAccount() {

	}

	/**
	 * 保存登陆数据,SDK返回
	 */
	@Override
	public void saveLoginInfo(String openID, String timestamp) {
		LogUtil.i(TAG, "登录openID = "+openID +" ,timestamp = " + timestamp);
		// Unlike the four-argument overload, this one neither changes the static fields nor looks
		// at isEnterServer.
		JsPlatform.saveLoginInfo(openID , timestamp);	
	}
	
	/**
	 * 保存登陆数据
	 */
	@Override
	public void saveLoginInfo(String openID, String token, String timestamp , String extra) {
		LogUtil.i(TAG, "登录openID = "+openID +" ,timestamp = " + timestamp+" ,extra = "+extra);
		
        LogUtil.i(TAG, "执行了saveLoginInfo，isEnterServer = "+ isEnterServer);

        sdk_openID = openID;
        sdk_token = token;
        sdk_timestamp = timestamp;
        sdk_login_extra = extra;
        
        // A login arriving after a server was entered first sends the script side back to login,
        // then saves the new data.
        if(isEnterServer){
        	JsPlatform.returnLogin();
        	isEnterServer = false;
        }

        JsPlatform.saveLoginInfo(openID, token , timestamp , extra);	
	}
	
	/*
	 * 第三方支付成功回调方法
	 */
	@Override
	public void paySuccessSDK(String extra) {
		
	}

	/*
	 * 绑定帐号
	 */
	@Override
	public void platformAccountBind(String accountType, String openID,String token) {
	
	}
	
	@Override
	public void platformLogout() {

	}
	
	@Override
	public void gameAntiAddiction(String useSDKCheckIDCard, String birthday,String cash) {
		LogUtil.i(TAG, "执行了实名防沉迷验证gameAntiAddiction，useSDKCheckIDCard = "+useSDKCheckIDCard+" ,birthday = "+birthday);
		// All three values are forwarded unchanged.
		JsPlatform.gameAntiAddiction(useSDKCheckIDCard, birthday , cash);	
	}

	/*
	 * 按键事件，默认不处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Reports every key event as not handled.
    	return false;
    }
	
	/*
	 * 获取游戏名称
	 */
	@Override
	public String getGameName() {
		return "";
	}
	
	@Override
	public void exitGameControl(int extra) {
		
	}
	
	/*
	 * 退出游戏事件
	 * 该方法需要返回
	 * AsPlatformSDK.GAME_EXIT_USE_SDK_VIEW
	 * AsPlatformSDK.GAME_EXIT_VIEW_SHOW
	 * AsPlatformSDK.GAME_EXIT_VIEW_SHOW_NOEXIT
	 * AsPlatformSDK.GAME_EXIT_VIEW_HIDE
	 * 
	 * 使用SDK退出面板 使用游戏面板显示 只需异步上传数据，不做处理，退出进程 SDK退出面板，游戏不处理
	 */
	@Override
	public int exitGameView() {
		// The default asks for no exit panel.
		return GAME_EXIT_VIEW_HIDE;
	}
	
	/**
	 * Subclasses must provide SDK initialisation and report the result through the listener.
	 */
	@Override
	public abstract void init(InitListener listener);
	
	/*
	 * 是否启动SDKLogoActivity
	 * true : 启动 ; false : 不启动
	 */
	@Override
	public abstract boolean isRunSDKLogoActivity();

	/*
	 * 获取app包版本名称
	 * getPackageVersionName
	 */
	@Override
	public String getPackageVersionName() {
		// Defaults are an empty name and code 0 unless a subclass overrides them.
		return "";
	}

	/*
	 * 获取app包版本顺序
	 * getPackageVersionCode
	 */
	@Override
	public int getPackageVersionCode() {
		return 0;
	}
	
	/*
	 * 框架Activity生命周期
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

    @Override
    public void onNewIntent(Intent intent) {

    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	
	//activity
	@Override
	public void onCreate() {

	}

	/**
	 * Activity lifecycle hooks do nothing by default; a subclass overrides only those its SDK
	 * needs.
	 */
	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}
	
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}
	
	@Override
	public void onDestroy() {
	}
}
