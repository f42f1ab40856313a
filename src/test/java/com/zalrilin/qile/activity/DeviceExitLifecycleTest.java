/*
 * Robolectric tests that start GameActivity before each test and then drive JsPlatform's static
 * calls, the back key and the activity lifecycle. They check results through started intents,
 * shown dialogs and the log lines under the tags PlatformSDK, GameActivity and MiCommplatform.TAG.
 * idle() follows each call so that work posted to the main looper has run before the assertions.
 */
package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zalrilin.qile.AppRun;

import java.io.File;

import org.cocos2dx.javascript.JsPlatform;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceExitLifecycleTest extends AppRun {

    @Before
    public void startApp() {
        // Each test gets a fresh activity. The controller field is kept for lifecycle steps such
        // as those in createAndDestroyReachXiaomi.
        start();
    }

    @Test
    public void getDevicesReadsTheDeviceAndGivesEmptyForRefusedValues() throws Exception {
        // The shadow's device id becomes the IMEI that getDevices reports.
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setDeviceId("860000000000001");
        JSONObject device = new JSONObject(JsPlatform.getDevices());
        // The reply has eight keys; this test checks five of them by value.
        assertEquals(8, device.length());
        assertEquals("860000000000001", device.getString("IMEI"));
        assertEquals(Build.MODEL, device.getString("PHONE_MODEL"));
        assertEquals(Build.BRAND, device.getString("PHONE_BRAND"));
        assertEquals("android", device.getString("PHONE_PLATFORM"));
        assertEquals(Build.VERSION.RELEASE, device.getString("PHONE_VERSION"));
        // With the phone permission refused, the JSON still parses and the IMEI comes back as "".
        phone.setReadPhoneStatePermission(false);
        assertEquals("", new JSONObject(JsPlatform.getDevices()).getString("IMEI"));
    }

    @Test
    public void installApkStartsTheInstallerForAFileThatExistsOnly() throws Exception {
        // A real temp file passes the install's exists check, so the installer intent is started.
        File apk = File.createTempFile("update", ".apk");
        JsPlatform.installAPK(apk.getPath());
        idle();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A path with no file behind it starts no activity, so the next started activity is null.
        JsPlatform.installAPK(apk.getPath() + ".missing");
        idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backKeyShowsTheExitDialogWhoseCancelKeepsTheGame() {
        // The back key's down event returns false yet still shows the exit dialog. Its negative
        // button closes the dialog, leaves the activity running and logs the onExit line with code
        // 10002 last.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("执行了onExit， code = 10002", last(logs("PlatformSDK")));
    }

    @Test
    public void exitGameViewAnswersTwoAndQueuesExitGameControl() {
        // exitGameView answers 2 at once. The exitGameControl call with control 0 is posted, so it
        // shows in the GameActivity log only after idle.
        assertEquals(2, JsPlatform.exitGameView());
        idle();
        assertTrue(logs("GameActivity").contains("执行了exitGameControl,control = 0"));
    }

    @Test
    public void baseDefaultsAnswerAsWrittenAndTheAccountCallsDoNothing() {
        assertEquals(0, JsPlatform.getPackageVersionCode());
        assertEquals("", JsPlatform.getPackageVersionName());
        assertEquals("", JsPlatform.getGameName());
        // Counting MiCommplatform log lines before and after shows that none of these five calls
        // reaches the Xiaomi SDK. The empty script log shows that none of them evaluates a
        // statement either.
        int before = logs(MiCommplatform.TAG).size();
        JsPlatform.platformLogout();
        JsPlatform.platformAccountBind("a", "b", "c");
        JsPlatform.changeAccount();
        JsPlatform.userGameData(1);
        JsPlatform.exitGameControl(1);
        idle();
        assertEquals(before, logs(MiCommplatform.TAG).size());
        assertTrue(script().isEmpty());
    }

    @Test
    public void createAndDestroyReachXiaomi() {
        assertTrue(logs(MiCommplatform.TAG).contains("onMainActivityCreate"));
        // Destroying after pause and stop makes onMainActivityDestory, spelled as it is logged,
        // the last Xiaomi line.
        controller.pause().stop().destroy();
        assertEquals("onMainActivityDestory", last(logs(MiCommplatform.TAG)));
    }
}
