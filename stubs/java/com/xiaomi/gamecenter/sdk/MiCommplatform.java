/*
 * Stand-in for the Xiaomi game-center SDK's entry point (sign-in, billing and exit services that
 * cannot be had here). It answers its callers at once and logs what it is given. miLogin answers
 * for the account that a run or a test has given it with setAccount, or -102 when none was given.
 * miUniPay never takes money: it logs the order and answers unpaid (-18003).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {

    public static final String TAG = "MiCommplatform";
    private static final int LOGIN_NO_ACCOUNT = -102;
    private static final int PAY_UNPAID = -18003;
    private static final int EXIT_CONFIRM = 10001;
    private static final int EXIT_CANCEL = 10002;

    private static MiCommplatform instance;
    private MiAccountInfo account;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * The account that the next logins answer with; null answers "no account".
     */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin account = " + account);
        if (account == null) {
            listener.finishLoginProcess(LOGIN_NO_ACCOUNT, null);
        } else {
            listener.finishLoginProcess(0, account);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        listener.finishPayProcess(PAY_UNPAID);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void submitRoleData(Context context, RoleData roleData) {
        Log.i(TAG, "submitRoleData " + roleData);
    }

    /**
     * The stand-in holds no real-name records, so verification always fails.
     */
    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        listener.closeProgress();
        listener.onFailure();
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate");
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "onMainActivityDestory");
    }
}
