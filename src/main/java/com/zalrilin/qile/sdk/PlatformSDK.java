/*
 * Connects the game's platform hooks to MiCommplatform. At init it loads a table from assets that
 * maps each price to a product code. It then starts the SDK login. On success it forwards the
 * credentials to the game's script, verifies them with the game server on a pooled thread, and
 * reports an anti-addiction status. SDK callbacks and the server check do no follow-up work
 * themselves; they post numbered messages to handler, which acts on its Looper's thread. Payment
 * builds a MiBuyInfo from either the pay-point table or a raw amount, and inherited fields such as
 * sdk_openID, sdk_token, roleBean, pay_order and pay_extra carry state between these steps.
 */
package com.zalrilin.qile.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.GameBean;
import com.zalrilin.qile.dialog.ShowLoadingDialog;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.util.IOUtil;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends AsPlatformSDK{
    private static final String TAG="PlatformSDK";
    /**
     * Maps a price string from paypoint.json to its product code. It stays null until readPayPoint
     * parses a non-empty file, and it is static, so all instances share one table.
     */
    private static Map<String,String> pointMap;
    /**
     * Server endpoint for sdkLoginCheck, built from HttpURL.BASE_URL when the instance is created.
     */
    private String link_login= HttpURL.BASE_URL+"/qfgn/service/xiaomi_login";
    public static String payPoint; /** 当前选择的计费点代码 **/

    /** 获取assets目录下的paypoint.json文件，生成对应的payPoint计费点代码表 **/
    private void readPayPoint() {
        try {
            // Any IOException, including a missing asset, is only printed, and pointMap is left as
            // it was.
            InputStream inputStream = GameActivity.gameActivity.getResources().getAssets().open("paypoint.json");
            IOUtil ioUtil=new IOUtil();
            String myjson= ioUtil.readInputStream(inputStream);
            // An empty read skips parsing, so pointMap stays null and paypoint payments take the
            // toast branch of rechargeGoods.
            if (!IsEmtry.isEmtry(myjson)) {
                parseJSON(myjson);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** JSON解析出json中的每个键值对 **/
    private void parseJSON(String myjson) {
        try {
            // If the text is not a JSON object, the constructor throws before pointMap is
            // replaced, so any earlier table survives.
            JSONObject object=new JSONObject(myjson);
            Iterator<String> it=object.keys();
            // A fresh map is made on each successful parse, so keys from a previous load do not
            // linger.
            pointMap=new HashMap<String, String>();
            while (it.hasNext()){
                String key=it.next();
                String value=object.getString(key);
                pointMap.put(key,value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(InitListener initListener) {
        /** 解析计费点 **/
        readPayPoint();
        // Success is reported whether or not the table loaded; the table is read synchronously on
        // the calling thread before this.
        initListener.initSuccess();
    }

    @Override
    public boolean isRunSDKLogoActivity() {
        return false;
    }

    @Override
    public void platformLogin() {
        // The listener only stores the credentials and posts a message; all follow-up work runs in
        // handler.
        MiCommplatform.getInstance().miLogin(GameActivity.gameActivity,
                new OnLoginProcessListener() {
                    public void finishLoginProcess(int code,MiAccountInfo accountInfo)
                    {
                        switch (code) {
                            // Code 0 is the only path that stores the uid, converted to text, and
                            // the session id. Every other code only posts a message from 1 to 4,
                            // on which handler sends empty login info to the game script.
                            case 0:
                                LogUtil.i(TAG,"登录成功");
                                sdk_openID = accountInfo.getUid()+"";
                                sdk_token=accountInfo.getSessionId();
                                handler.sendEmptyMessage(0);
                                break;
                            case -102:
                                handler.sendEmptyMessage(1);
                                break;
                            case -12:
                                handler.sendEmptyMessage(2);
                                break;
                            case -18006:
                                handler.sendEmptyMessage(3);
                                break;
                            default:
                                handler.sendEmptyMessage(4);
                                break;
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog, then posts form parameters to link_login on a cached pool thread, so
     * the network call does not block the caller. An empty reply, an errcode other than 200, or a
     * missing errcode, adult or age field posts 13. A 200 reply posts 12 with adult in arg1 and
     * age in arg2.
     */
    public void sdkLoginCheck(final String uid,final String token){
        ShowLoadingDialog.showLoadingDialog(GameActivity.gameActivity);
        ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params=new HashMap<String, Object>();
                params.put("app_id",GameApplication.app_id);
                params.put("uid",uid);
                params.put("token",token);
                params.put("channel_key", GameBean.getInstance().gameChannel);
                String httpParam= HttpManager.getHttpParams(params);
                String result=new HttpManager(GameActivity.gameActivity).httpPost(link_login,httpParam,"");
                LogUtil.i(TAG,"登录验证结果result = "+result);
                // Runs on the worker thread on every path, before the reply is examined.
                ShowLoadingDialog.stopLoadingDialog();
                if(IsEmtry.isEmtry(result)){
                    handler.sendEmptyMessage(13);
                    return;
                }
                try {
                    JSONObject object=new JSONObject(result);
                    int errcode=object.getInt("errcode");
                    // adult and age are read before errcode is checked. A reply missing either
                    // field therefore throws and lands in the JSONException branch, which also
                    // posts 13.
                    int adult=object.getInt("adult");
                    int age=object.getInt("age");

                    if(errcode==200){
                        Message message=new Message();
                        message.arg1=adult;
                        message.arg2=age;
                        message.what=12;
                        handler.sendMessage(message);
                    }else{
                        handler.sendEmptyMessage(13);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(13);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs PlatformSDK; every case below runs there. Only messages 0 to 5, 11 and 12 are
     * acted on.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sends the SDK ids to the game script before server verification starts;
                    // sdk_timestamp fills both of the last two arguments.
                    saveLoginInfo(sdk_openID,sdk_token,sdk_timestamp,sdk_timestamp);
                    sdkLoginCheck(sdk_openID,sdk_token);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    // A failed or cancelled SDK login stores empty login info, as a failed check does.
                    saveLoginInfo("", "");
                    break;
                case 5:
                    // Message 5 comes only from a code-0 pay result; an empty string is passed to
                    // paySuccessSDK.
                    paySuccessSDK("");
                    break;
                case 11:
                    MakeText.toast(GameActivity.gameActivity,"获取cp订单失败");
                    break;

                case 12:
                    int adult = msg.arg1;
                    //根据登录验证返回的adult状态码通知游戏防沉迷信息
                    if (adult == 409) {
                        gameAntiAddiction("1", "0", sdk_openID);
                    } else if (adult == 408) {
                        gameAntiAddiction("1", "20080101", sdk_openID);
                    } else if (adult == 407) {
                        gameAntiAddiction("1", "20000101", sdk_openID);
                    } else {
                        gameAntiAddiction("1", "0", sdk_openID);
                    }

                    break;
            }
        }
    };

    @Override
    public void rechargeGoods(String data) {
        // The superclass handles data first; roleBean, pay_order and pay_extra read below are
        // inherited fields. An openid still empty after it means it stopped at its link-key toast.
        super.rechargeGoods(data);
        if (IsEmtry.isEmtry(sdk_openID)) {
            return;
        }
        MiBuyInfo miBuyInfo=new MiBuyInfo();
        // In "paypoint" mode the store price is a key into pointMap. For example, a price "6"
        // mapped to code C sends product code C with count 1. If the price is absent, only a toast
        // is shown here and nothing is paid.
        if("paypoint".equals(GameApplication.app_pay_way)) {
            if (pointMap != null && pointMap.containsKey(roleBean.store_price)) {
                payPoint = pointMap.get(roleBean.store_price);
                LogUtil.i(TAG, "当前计费点代码payPoint = " + payPoint);
                miBuyInfo.setCpOrderId(pay_order);
                miBuyInfo.setProductCode(payPoint);
                miBuyInfo.setCount(1);          // 购买一个计费点商品
                miBuyInfo.setCpUserInfo(pay_extra);
            } else {
                MakeText.toast(GameActivity.gameActivity, "请检查游戏计费点代码设置");
                return;
            }
        } else {
            miBuyInfo.setCpOrderId(pay_order);
            miBuyInfo.setCpUserInfo(pay_extra);
            // store_price must be a decimal integer string in this mode; otherwise parseInt throws
            // NumberFormatException.
            miBuyInfo.setAmount(Integer.parseInt(roleBean.store_price));
        }

        // Role details travel in a Bundle as extra info, and numeric fields are turned into text
        // by appending "".
        Bundle mBundle = new Bundle();
        mBundle.putString("balance", roleBean.own_gem + ""); /** 用户余额 **/
        mBundle.putString("vip", roleBean.role_vip + ""); /** 用户vip等级 **/
        mBundle.putString("lv", roleBean.role_lv + "");     /** 用户等级 **/
        mBundle.putString("partyName", roleBean.army_group_name);   /** 工会、帮派 **/
        mBundle.putString("roleName", roleBean.role_name);       /** 角色名称 **/
        mBundle.putString("roleId", roleBean.role_id);      /** 角色id **/
        mBundle.putString("serverName", roleBean.server_id + "");     /** 所在服务器 **/
        miBuyInfo.setExtraInfo(mBundle);

        // The outcome comes back later through mPayProcessListener, not as a return value.
        MiCommplatform.getInstance().miUniPay(GameActivity.gameActivity, miBuyInfo, mPayProcessListener);
    }

    /** 小米计费点回调结果 **/
    OnPayProcessListener mPayProcessListener = new OnPayProcessListener() {

        @Override
        public void finishPayProcess(int code) {
            // Only code 0 leads to action, through message 5 and paySuccessSDK; the other codes
            // post 6 to 9, which handler does not act on.
            switch (code) {
                case 0:
                    handler.sendEmptyMessage(5);
                    break;
                case -18004:
                    handler.sendEmptyMessage(6);
                    break;
                case -18003:
                    handler.sendEmptyMessage(7);
                    break;
                case -18006:
                    handler.sendEmptyMessage(8);
                    break;
                default:
                    handler.sendEmptyMessage(9);
                    break;
            }
        }

    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An exit callback is registered with the SDK on every dispatched key event, and the event
        // still goes to the base class. Only exit code 10001 tears down: it notifies the SDK,
        // finishes the activity, then ends the process.
        MiCommplatform.getInstance().miAppExit(GameActivity.gameActivity, new OnExitListner() {
            public void onExit(int code) {
                LogUtil.i(TAG,"执行了onExit， code = "+code);
                if (code == 10001) {
                    MiCommplatform.getInstance().onMainActivityDestory();
                    GameActivity.gameActivity.finish();
                    System.exit(0);
                }
            }
        });
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void uploadGameData(int dataType) {
        super.uploadGameData(dataType);
        // Role creation, server entry and level-up all submit the same role data; any other type
        // reaches only the superclass.
        switch (dataType) {
            case UPLOAD_CREATE_ROLE :
                sdkUpload();
                break;
            case UPLOAD_ENTER_SERVER :
                sdkUpload();
                break;
            case UPLOAD_UPDATE_LEVEL :
                sdkUpload();
                break;
        }
    }

    /**
     * server_id fills both the server id and the zone id, and server_name fills both names.
     */
    private void sdkUpload() {
        RoleData pRoleData = new RoleData();
        pRoleData.setLevel(roleBean.role_lv+ "");
        pRoleData.setRoleId(roleBean.role_id);
        pRoleData.setRoleName(roleBean.role_name);
        pRoleData.setServerId(roleBean.server_id+ "");
        pRoleData.setServerName(roleBean.server_name);
        pRoleData.setZoneId(roleBean.server_id+ "");
        pRoleData.setZoneName(roleBean.server_name);
        MiCommplatform.getInstance().submitRoleData(GameActivity.gameActivity,pRoleData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with onMainActivityDestory in onDestroy; each runs after the matching superclass
        // call.
        MiCommplatform.getInstance().onMainActivityCreate(GameActivity.gameActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiCommplatform.getInstance().onMainActivityDestory();
    }



    /**
     * 实名认证检测
     */
    private void checkAuthRealName() {
        // On success this reports a fixed birthday string, and on failure birthday "0"; both pass
        // the flag "1" and the SDK uid.
        MiCommplatform.getInstance().realNameVerify(GameActivity.gameActivity,
                new OnRealNameVerifyProcessListener() {
                    @Override
                    public void onSuccess() {
                        /**游戏接入方处理实名认证后动作*/

                        LogUtil.i(TAG,"实名认证成功");
                        gameAntiAddiction("1", "20000101", sdk_openID);
                    }

                    @Override
                    public void onFailure() {
                        /**游戏接入方处理实名认证后动作*/

                        LogUtil.i(TAG,"实名认证失败");
                        gameAntiAddiction("1", "0", sdk_openID);
                    }

                    @Override
                    public void closeProgress() {
                    }

                });
    }

}
