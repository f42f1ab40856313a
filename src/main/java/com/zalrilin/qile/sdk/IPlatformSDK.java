/*
 * Contract between the game framework and a channel SDK. It covers login and account calls, role
 * and payment reporting, device and exit queries, and methods named after Activity callbacks.
 * AsPlatformSDK implements all of it with default behaviour except init and isRunSDKLogoActivity,
 * which it leaves abstract for each channel. Login data passes through saveLoginInfo, role data
 * through platformLoginServer and payment data through rechargeGoods and rechargeResultCallback.
 */
package com.zalrilin.qile.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalrilin.qile.listener.InitListener;

public interface IPlatformSDK {
	/**
	 * Reports whether an SDK is in use. AsPlatformSDK's version also clears its entered-server
	 * flag and always returns true.
	 */
	boolean useSDK();
	/**
	 * 初始化SDK
	 */
	 void init(InitListener l);
	
	/**
	 * 调用平台登录(使用sdk登录)
	 */
	 void platformLogin();
	
	/**
	 * 切换账号
	 */
	 void changeAccount();
	
	 /**
	  * 保存用户登陆验证的数据
	  * 
      * @param openID 		登陆openId
      * @param token 		登陆token
      * @param timestamp 	登陆时间戳
      * @param extra 		其他参数
      */
	 void saveLoginInfo(String openID, String token, String timestamp, String extra);
	 
	 /**
	  * 保存用户登陆验证的数据
	  * 
      * @param openID 		登陆openId
      * @param timestamp 	登陆时间戳
      */
	 public void saveLoginInfo(String openID, String timestamp);
	
	/**
	 * 绑定帐号
	 * @param account	绑定的帐号
	 * @param openId	登陆openId
	 * @param token		登陆token
	 */
	 void platformAccountBind(String account, String openId,String token);
	
	/**
	 * 平台登陆了，进入游戏服务器
	 * 服务器信息,角色信息
	 * 
	 * @param userExtra 角色信息参数
	 */
	 void platformLoginServer(String userExtra);
	
	/**
	 * 账号退出
	 */
	 void platformLogout();
	/**
	 * rechargeGoods ---- 准备购买商品
	 * @param param 商品的信息
	 */
	 void rechargeGoods(String param);
	
	/**
	 * 支付回调
	 * 
	 * @param --status  支付结果
	 * @param --goods_id 订单商品复合信息
	 * @param --orderID 订单ID
	 */
	void rechargeResultCallback(int status, String goods_id,int orderID);
	
	/**
	 * 玩家等级升级回调，选传参数
	 * 
	 * @param lv
	 */
	 void platformLevelUp(int lv);
	

	/**
	 * 用户游戏数据录入，选传参数
	 * 
	 * @param gameData
	 */
	 void userGameData(int gameData);

	/**
	 * 设备信息 
	 * 
	 * @return
	 */
	 String getDevices();

	/**
	 * 安装APK
	 * @param filePath
	 */
	 void installAPK(String filePath);
	
	/**
	 * 注销
	 */
	 void returnLogin();
	
	/*
	 * 第三支付成功回调方法
	 */
	 void paySuccessSDK(String object);
	
	/**
	 * game-json 后台信息，gamecontrol
	 * @param param
	 */
	 void gameControl(String param);
	
	/**
	 * 实名防沉迷验证
	 * @param useSDKCheckIDCard true-使用SDK实名认证 或 false-不使用SDK的实名认证
	 * @param birthday 	实名认证的生日
	 * @param cash		当前账号充值额度
	 */
	 void gameAntiAddiction(String useSDKCheckIDCard,
			String birthday, String cash);
	
	/*
	 * 按键事件
	 */
	 boolean dispatchKeyEvent(KeyEvent event);
	
	/*
	 * 游戏名称
	 */
	 String getGameName();
	
	/*
	 * 游戏退出处理
	 * 
	 * AsPlatformSDK.GAME_EXIT_CANCEL
	 * AsPlatformSDK.GAME_EXIT_SUCCESS
	 */
	 void exitGameControl(int extra);
	
	/**
	 * 	退出游戏时 字段 参数  选填
	 * 是否显示sdk
	 * 
	 * AsPlatformSDK.GAME_EXIT_USE_SDK_VIEW
     * AsPlatformSDK.GAME_EXIT_VIEW_SHOW
     * AsPlatformSDK.GAME_EXIT_VIEW_SHOW_NOEXIT
     * AsPlatformSDK.GAME_EXIT_VIEW_HIDE
     * 
	 * 参数类型：INT
	 * 使用SDK退出面板 使用游戏面板显示 只需异步上传数据，不做处理，退出进程 SDK退出面板，游戏不处理
	 *       
	 */
	 int exitGameView();
	 
	/*
	 * 是否启动SDKLogoActivity
	 * true : 启动 ; false : 不启动
	 */
	 boolean isRunSDKLogoActivity();


	/*
	 * 获取app包版本名称
	 * getPackageVersionName
	 */
		 String getPackageVersionName();

	/*
	 * 获取app包版本顺序
	 * getPackageVersionCode
	 */
	 int getPackageVersionCode();




	/**
	 * These take the same parameters as the Activity callbacks they are named after; AsPlatformSDK
	 * gives every one an empty body.
	 */
	void onSaveInstanceState(Bundle outState);
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onWindowAttributesChanged(WindowManager.LayoutParams params);
	void onWindowFocusChanged(boolean hasFocus);

	//activity
	void onCreate();

	/**
	 * Lifecycle steps without arguments; implementations that need no handling can leave them
	 * empty.
	 */
	void onRestart();

	void onResume();

	void onPause();

	void onStart();

	void onStop();

	void onDestroy();

	void onBackPressed();

	void onNewIntent(Intent intent);
	
	void onConfigurationChanged(Configuration configuration);
	
	void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
