/*
 * Static bridge between the game's JavaScript and Java. The first group of methods is called from
 * script; each logs and forwards the call to GameActivity. The last group is called from Java;
 * each builds a script statement and evaluates it through Cocos2dxJavascriptJavaBridge on the GL
 * thread. String arguments are embedded in the script source as JSON string literals, so
 * backslashes, quotes, line breaks and other control characters are escaped.
 */
package org.cocos2dx.javascript;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.util.LogUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JsPlatform {
    private static final String TAG="JsPlatform";
    /**
     * Read once when the class is initialized. GameActivity.gameActivity must therefore be set
     * before JsPlatform is first used, and later reassignments are not seen here.
     */
    public static GameActivity gameActivity=GameActivity.gameActivity;
    /**
     * The forwarders switch no threads; each runs on whatever thread the script engine calls it
     * from.
     */
    public static boolean useSDK() {
        LogUtil.i(TAG,"执行了useSDK");
        return gameActivity.useSDK();
    }

    public static void gameControl(String gameData){
        LogUtil.i(TAG,"执行了gameControl");
        gameActivity.gameControl(gameData);
    }

    public static void platformLogin() {
        LogUtil.i(TAG,"执行了platformLogin");
        gameActivity.platformLogin();
    }

    public static void platformLogout(){
        LogUtil.i(TAG,"执行了platformLogout");
        gameActivity.platformLogout();
    }

    public static void platformAccountBind(String uAccount, String uToken, String bindUserId){
        LogUtil.i(TAG,"执行了platformAccountBind");
        gameActivity.platformAccountBind(uAccount, uToken, bindUserId);
    }

    public static void platformLoginServer(String data){
        LogUtil.i(TAG,"执行了platformLoginServer");
        gameActivity.platformLoginServer(data);
    }

    public static void rechargeGoods(String data){
        LogUtil.i(TAG,"执行了rechargeGoods");
        gameActivity.rechargeGoods(data);
    }

    public static void rechargeResultCallback(int returnCode, String data,int payId){
        LogUtil.i(TAG,"执行了rechargeResultCallback");
        gameActivity.rechargeResultCallback(returnCode, data,payId);
    }

    public static void platformLevelUp(int level) {
        LogUtil.i(TAG,"执行了platformLevelUp");
        gameActivity.platformLevelUp(level);
    }

    public static void changeAccount() {
        LogUtil.i(TAG,"执行了changeAccount");
        gameActivity.changeAccount();
    }

    public static int exitGameView(){
        LogUtil.i(TAG,"执行了exitGameView");
        return gameActivity.exitGameView();
    }

    public static void exitGameControl(int flag) {
        LogUtil.i(TAG,"执行了exitGameControl");
        gameActivity.exitGameControl(flag);
    }

    public static int getPackageVersionCode(){
        LogUtil.i(TAG,"执行了getPackageVersionCode");
        return gameActivity.getPackageVersionCode();
    }

    public static String getPackageVersionName(){
        LogUtil.i(TAG,"执行了getPackageVersionName");
        return gameActivity.getPackageVersionName();
    }

    public static String getGameName(){
        LogUtil.i(TAG,"执行了getGameName");
        return gameActivity.getGameName();
    }

    public static String getDevices(){
        LogUtil.i(TAG, "执行了getDevices");
        return gameActivity.getDevices();
    }

    public static void installAPK(String filePath){
        LogUtil.i(TAG, "执行了installAPK");
        gameActivity.installAPK(filePath);
    }

    public static void userGameData(int gameCode){
        LogUtil.i(TAG, "执行了userGameData");
        gameActivity.userGameData(gameCode);
    }
    public static void returnLogin() {
        // Posted to the GL thread because script evaluation happens there; this method returns
        // before the script runs.
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG,"执行了returnLogin");
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.JSReturnLogin();");
            }
        });
    }

    public static void saveLoginInfo(final String openID, final String timestamp) {
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG,"执行了saveLoginInfo(final String openID, final String timestamp)");
                // For example, the input a"b becomes the literal "a\"b", and a line break becomes
                // \n. A null argument becomes the empty literal "".
                String openID_json = JSONObject.quote(openID);
                String timestamp_json = JSONObject.quote(timestamp);
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.JSSaveLoginInfo("+ openID_json + "," + timestamp_json + ");");
            }
        });
    }

    /**
     * Four-argument form that passes token and extra to the same script function as two more
     * quoted string literals.
     */
    public static void saveLoginInfo(final String openID,final String token, final String timestamp,final String extra) {
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG,"执行了saveLoginInfo(final String openID, final String token, final String timestamp, final String extra)");
                String openID_json = JSONObject.quote(openID);
                String token_json = JSONObject.quote(token);
                String timestamp_json = JSONObject.quote(timestamp);
                String extra_json = JSONObject.quote(extra);
                // The log line shows *** in place of the token, so only the evaluated script
                // receives the real value.
                LogUtil.i(TAG,"gg.sdkMgr.JSSaveLoginInfo("+ openID_json + ",\"***\"," + timestamp_json + "," + extra_json +");");
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.JSSaveLoginInfo("+ openID_json + "," + token_json +"," + timestamp_json + "," + extra_json +");");
            }
        });
    }

    //    调用gameAntiAddiction接口时需有3个参数：
//    useSDKCheckIDCard        是否sdk实名验证
//    birthday        出生日期
//    sdkUid        平台用户id
    public static void gameAntiAddiction(String useSDKCheckIDCard, String birthday, String sdkUid) {
        gameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG,"执行了gameAntiAddiction(final String useSDKCheckIDCard, final String birthday, final String sdkUid)");
                final String useSDKCheckIDCard_json = JSONObject.quote(useSDKCheckIDCard);
                final String birthday_json = JSONObject.quote(birthday);
                final String sdkUid_json = JSONObject.quote(sdkUid);
                LogUtil.i(TAG,"gg.sdkMgr.gameAntiAddiction("+ useSDKCheckIDCard_json + "," + birthday_json + "," + sdkUid_json + ");");
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.gameAntiAddiction("+ useSDKCheckIDCard_json + "," + birthday_json + "," + sdkUid_json + ");");
            }
        });
    }

}
