/*
 * Hosts the game and hands its lifecycle callbacks and game requests to a platform SDK object that
 * is created by reflection. SDKInit records the static activity, reads SDK config and instantiates
 * PlatformSDK. It then asks for storage and phone permissions, and either answer leads to
 * performInit. When the SDK's init finishes, the handler gets message 1 or 2. Message 1 leads
 * through the logo and loading screens to init(), which carries on the game's startup. Both static
 * fields are shared by every instance, so most forwards check platfomSDK for null because it is
 * only set in SDKInit.
 */
package com.zalrilin.qile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalrilin.qile.dialog.ShowGameLogoDialog;
import com.zalrilin.qile.dialog.ShowLoadingDialog;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.model.ConfigPublic;
import com.zalrilin.qile.permission.PermissionListener;
import com.zalrilin.qile.permission.PermissionsControl;
import com.zalrilin.qile.sdk.AsPlatformSDK;
import com.zalrilin.qile.sdk.IPlatformSDK;
import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;

import org.cocos2dx.javascript.AppActivity;

public class GameActivity extends AppActivity {

	private static final String TAG = "GameActivity";

	/**
	 * Set in SDKInit from getContext() and used as the context for dialogs, toasts and logo views;
	 * null until SDKInit runs.
	 */
	public static GameActivity gameActivity;
	/**
	 * Filled by reflection in SDKInit; stays null before that, or if the class lookup or
	 * instantiation throws.
	 */
	public static IPlatformSDK platfomSDK;
	/**
	 * Made in the constructor with no Looper argument, so it uses the constructing thread's
	 * Looper; what 1 means SDK init succeeded and what 2 means it failed.
	 */
	public Handler handler;
	
	public GameActivity() {
		super();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// When the SDK shows its own logo, the game logo is skipped and loading
						// lasts 5000 ms; otherwise showGameLogo runs and then loading lasts 2000
						// ms.
						if (isRunSDKLogoActivity()) {
							showLoading(5000);
						}else{						
							showGameLogo();
						}
						break;
					case 2:
						// This branch only shows the "init_fail" string, so showLoading and
						// therefore init() are not reached after a failed SDK init.
						MakeText.toast(gameActivity, GetResource.getResourceString(gameActivity,"init_fail"));
						break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "执行了onCreate");
		if(platfomSDK != null){
		    platfomSDK.onCreate();
        }

		//设置屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i(TAG, "执行了onStart");
		// This forward has no null check, so platfomSDK must already be set when the activity
		// starts.
		platfomSDK.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "执行了onResume");
		if(platfomSDK != null){
		    platfomSDK.onResume();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(TAG, "执行了onPause");
		if(platfomSDK != null){
		    platfomSDK.onPause();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i(TAG, "执行了onStop");
		if(platfomSDK != null){
		    platfomSDK.onStop();
        }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.i(TAG, "执行了onRestart");
		if(platfomSDK != null){
		    platfomSDK.onRestart();
        }
	}

	@Override
	protected void onDestroy() {
		// The SDK is told before super.onDestroy(), the reverse of the other forwards, so its
		// teardown runs while the superclass is still intact.
		LogUtil.i(TAG, "执行了onDestroy");
		if(platfomSDK != null){
		    platfomSDK.onDestroy();
        }
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "执行了onActivityResult");
		if(platfomSDK != null){
		    platfomSDK.onActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	public void onBackPressed() {
		// The SDK sees the back press before super.onBackPressed(), which may finish the activity.
		LogUtil.i(TAG, "执行了onBackPressed");
		if(platfomSDK != null){
		    platfomSDK.onBackPressed();
        }
        super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i(TAG, "执行了onConfigurationChanged");
		if(platfomSDK != null){
		    platfomSDK.onConfigurationChanged(newConfig);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i(TAG, "执行了onNewIntent");
		if(platfomSDK != null){
		    platfomSDK.onNewIntent(intent);
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.i(TAG, "执行了onSaveInstanceState");
		if(platfomSDK != null){
		    platfomSDK.onSaveInstanceState(outState);
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.i(TAG, "执行了onRestoreInstanceState");
		if(platfomSDK != null){
		    platfomSDK.onRestoreInstanceState(savedInstanceState);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.i(TAG, "执行了onWindowFocusChanged");
		if(platfomSDK != null){
		    platfomSDK.onWindowFocusChanged(hasFocus);
        }
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		LogUtil.i(TAG, "执行了onWindowAttributesChanged");
		if(platfomSDK != null){
		    platfomSDK.onWindowAttributesChanged(params);
        }
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i(TAG, "执行了onRequestPermissionsResult");
        if(platfomSDK != null){
            platfomSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isRunSDKLogoActivity() {
		LogUtil.i(TAG, "执行了isRunSDKLogoActivity");
		// Not null-guarded; reached from handler message 1, which is only sent after the SDK
		// exists and its init succeeded.
		return platfomSDK.isRunSDKLogoActivity();
	}
	
	@Override
	public void SDKInit() {
		super.SDKInit();
		LogUtil.i(TAG, "执行了init");
		try {
			// The cast requires getContext() to return this GameActivity; a ClassCastException is
			// not among the caught exceptions.
			gameActivity = (GameActivity)getContext();
			HttpURL.initSdkTxt(gameActivity);
			ConfigPublic.getInstance(gameActivity).getSDKconfig("qfgn_public.properties");
			// If this throws one of the caught exceptions, only the stack trace is printed:
			// platfomSDK stays null and no permission request or performInit follows, so startup
			// stops here.
			platfomSDK = (IPlatformSDK)Class.forName("com.zalrilin.qile.sdk.PlatformSDK").newInstance();

            // 需要请求的权限
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };

            // The four strings are the help title, the message pointing to
            // "Settings"-"Permissions", and the cancel and settings button labels.
            PermissionsControl.TipInfo info = new PermissionsControl.TipInfo(
                    "帮助",
                    "为了更好的体验游戏，请允许访问存储和电话权限，点击前往设置: \"设置\"-\"权限\"",
                    "取消",
                    "设置");

            // 申请权限，处理逻辑在PermissionListener
            PermissionsControl.requestPermission(gameActivity, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    LogUtil.i(TAG, "permissions用户允许访问存储和电话权限");
                    // Granting is logged, then startup continues.
                    performInit();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    LogUtil.i(TAG, "permissions用户拒绝访问存储和电话权限");
                    // A denial also continues to performInit, so refusing the permissions does not
                    // block startup.
                    performInit();
                }
            }, permissions, true, info);


        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

    /**
     * Runs after the permission answer and does nothing if the SDK object was never created.
     */
    private void performInit() {
        if(platfomSDK != null){
            platfomSDK.init(new InitListener() {
                @Override
                public void initSuccess() {
                    // Landscape is forced on both outcomes before the message is posted.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Going through handler runs the logo and loading work on the handler's
                    // thread, whatever thread the SDK calls back on.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void initFail() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    handler.sendEmptyMessage(2);
                }
            });
        }
    }

    /**
     * Timeline: the logo dialog shows for 3000 ms. If a "logo2" drawable exists, the "qfgn_logo"
     * layout with that background is shown for another 3000 ms, so loading starts at 6000 ms
     * rather than 3000 ms.
     */
    public void showGameLogo(){
		ShowGameLogoDialog.showGameLogoDialog(gameActivity);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ShowGameLogoDialog.stopGameLogoDialog();
				// A positive ID is taken to mean the drawable exists; zero or less goes straight
				// to loading.
				if(GetResource.getResourceDrawableID(gameActivity, "logo2") > 0){
					View logo2 = View.inflate(gameActivity, GetResource.getResourceLayoutID(gameActivity, "qfgn_logo"), null);
					logo2.setBackgroundResource(GetResource.getResourceDrawableID(gameActivity, "logo2"));//logo2资源ID
					setContentView(logo2);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showLoading(2000);
						}
					}, 3000);
				}else{
					showLoading(2000);
				}
			}
		}, 3000);
	}
	
	/**
	 * init() runs at once, not after the dialog; the loading dialog is then shown and closed by a
	 * delayed runnable after time ms (for example 2000 or 5000).
	 */
	public void showLoading(final int time){
		init();//继续游戏的初始化
		ShowLoadingDialog.showLoadingDialog(gameActivity);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ShowLoadingDialog.stopLoadingDialog();
			}
		}, time);
	}

	public boolean useSDK() {
		LogUtil.i(TAG, "执行了useSDK");
		// With no SDK object loaded, true is returned.
		if(platfomSDK!=null){
			return platfomSDK.useSDK();
		}
		return true;
	}

	public void gameControl(final String params){
		LogUtil.i(TAG, "执行了gameControl,params = " + params);
		// The call is posted to the UI thread, and the null check runs only when the runnable
		// runs, so a call made before SDKInit is dropped without notice.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.gameControl(params);
                }
			}
		});
	}

	public void platformLogin() {
		LogUtil.i(TAG, "执行了platformLogin");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.platformLogin();
                }
			}
		});
	}
	
	public void platformLogout() {
		LogUtil.i(TAG, "执行了platformLogout");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.platformLogout();
                }
			}
		});
	}

	/**
	 * The three strings are passed unchanged to the SDK on the UI thread.
	 */
	public void platformAccountBind(final String username, final String password, final String channel_key) {
		LogUtil.i(TAG, "执行了platformAccountBind");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.platformAccountBind(username, password, channel_key);
                }
			}
		});
	}
	
	public void platformLoginServer(final String gameParams) {
		LogUtil.i(TAG, "执行了platformLoginServer,gameParams = " + gameParams);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.platformLoginServer(gameParams);
                }
			}
		});
	}

	public void rechargeGoods(final String gameParams) {
		LogUtil.i(TAG, "执行了rechargeGoods,gameParams = " + gameParams);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.rechargeGoods(gameParams);
                }
			}
		});
	}

	/**
	 * Amount, unit and goods id are logged, then passed unchanged on the UI thread.
	 */
	public void rechargeResultCallback(final int money, final String unit, final int goods) {
		LogUtil.i(TAG, "执行了rechargeResultCallback,money = " + money + " ,unit = " + unit + " ,goods = " + goods);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.rechargeResultCallback(money, unit, goods);
                }
			}
		});
	}

	/**
	 * The level is passed unchanged on the UI thread.
	 */
	public void platformLevelUp(final int level) {
		LogUtil.i(TAG, "执行了platformLevelUp,level = " + level);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.platformLevelUp(level);
                }
			}
		});
	}
	
	public void changeAccount() {
		LogUtil.i(TAG, "执行了changeAccount");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.changeAccount();
                }
			}
		});
	}

	/**
	 * Asks the SDK twice. When the first answer is GAME_EXIT_VIEW_HIDE, exitGameControl(0) is
	 * queued on the UI thread. The value returned is the second answer, and none of this is
	 * null-guarded.
	 */
	public int exitGameView() {
		LogUtil.i(TAG, "执行了exitGameView");
		if(platfomSDK.exitGameView() == AsPlatformSDK.GAME_EXIT_VIEW_HIDE){
			exitGameControl(0);
		}
		return platfomSDK.exitGameView();
	}
	
	/**
	 * The control code is passed unchanged to the SDK on the UI thread.
	 */
	public void exitGameControl(final int control) {
		LogUtil.i(TAG, "执行了exitGameControl,control = " + control);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.exitGameControl(control);
                }
			}
		});
	}
	
	/**
	 * This and the three getters below call the SDK directly with no null check, so they need
	 * SDKInit to have created it.
	 */
	public int getPackageVersionCode() {
		LogUtil.i(TAG, "执行了getPackageVersionCode");
		return platfomSDK.getPackageVersionCode();
	}
	
	public String getPackageVersionName() {
		LogUtil.i(TAG, "执行了getPackageVersionName");
		return platfomSDK.getPackageVersionName();
	}

	public String getGameName() {
		LogUtil.i(TAG, "执行了getGameName");
		return platfomSDK.getGameName();
	}

	public String getDevices() {
		LogUtil.i(TAG, "执行了getDevices");
		return platfomSDK.getDevices();
	}

	/**
	 * The path is logged and handed to the SDK on the UI thread.
	 */
	public void installAPK(final String filePath) {
		LogUtil.i(TAG, "执行了installAPK, filePath = " + filePath);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.installAPK(filePath);
                }
			}
		});
	}

	/**
	 * Dropped silently if the SDK is missing when the runnable runs.
	 */
	public void userGameData(final int type) {
		LogUtil.i(TAG, "执行了userGameData, type = " + type);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if(platfomSDK != null){
                    platfomSDK.userGameData(type);
                }
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the first back-key ACTION_DOWN goes to the SDK, whose return value becomes the
		// result. Key-ups, other keys and repeats take the else branch: holding back gives repeat
		// counts 1, 2, … and those go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			LogUtil.i(TAG, "执行了dispatchKeyEvent");
			flag = platfomSDK.dispatchKeyEvent(event);
		}else{
			flag = super.dispatchKeyEvent(event);
		}
        return flag;
    }

}
