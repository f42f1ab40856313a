/*
 * Robolectric tests of how GameActivity starts. Unlike AppRun.start, they launch without granting
 * permissions, so the activity asks for them. The test then answers through
 * onRequestPermissionsResult with the request code the shadow recorded. The granted path is
 * followed with timed idleFor steps: the logo dialog, a logo layout as content, then the loading
 * dialog over the game's FrameLayout. The refused path goes through the help dialog.
 */
package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrilin.qile.AppRun;
import com.zalrilin.qile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityStartTest extends AppRun {

    /**
     * Builds and sets up the activity with nothing granted, then takes the last permission
     * request. That request must list as many permissions as PERMISSIONS.
     */
    private PermissionsRequest launch() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);
        return request;
    }

    /**
     * Returns the first child of android.R.id.content, which is the view from setContentView. The
     * tests use it to tell the logo layout from the game's FrameLayout.
     */
    private View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void grantedStartGoesThroughLogoLogo2AndLoadingToTheGameView() {
        PermissionsRequest request = launch();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling runs what the answer posted. By then the orientation is landscape and the latest
        // dialog is the logo.
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        // After three seconds the logo dialog is gone and the content is a view with a background
        // but no FrameLayout, which is the second logo screen.
        idleFor(3);
        assertFalse(logo.isShowing());
        assertFalse(content() instanceof FrameLayout);
        assertTrue(content().getBackground() != null);
        // Only writes a marker line to the log; nothing is asserted.
        Log.i("GameActivityStartTest", "screen: logo2 (layout qfgn_logo)");
        // After three more seconds a new loading dialog shows over the FrameLayout content, and
        // two seconds after that it is closed.
        idleFor(3);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != logo && loading.isShowing());
        assertTrue(content() instanceof FrameLayout);
        idleFor(2);
        assertFalse(loading.isShowing());
        String log = ShadowLog.getLogs().toString();
        // The first occurrences in the whole log must run in this order: application, then init,
        // then the permission answer.
        assertTrue(log.indexOf("执行了GameApplication") < log.indexOf("执行了init"));
        assertTrue(log.indexOf("执行了init") < log.indexOf("permissions用户允许访问存储和电话权限"));
    }

    @Test
    public void refusedStartShowsHelpWhoseSettingsOpensTheAppSettingsAndStillLoads() {
        PermissionsRequest request = launch();
        // With both permissions denied, the help dialog appears, and its cancel label reads 取消.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", help.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The settings button closes the help and opens this package's details page. Eight seconds
        // later the game's FrameLayout is the content, so a refusal does not stop loading.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(help.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalrilin.qile", settings.getDataString());
        idleFor(8);
        assertTrue(content() instanceof FrameLayout);
    }

    @Test
    public void failedInitShowsTheInitFailString() {
        start();
        // Posting the message with what 2 straight to the activity's handler makes it toast
        // R.string.init_fail.
        activity.handler.sendEmptyMessage(2);
        idle();
        assertEquals(activity.getString(R.string.init_fail), ShadowToast.getTextOfLatestToast());
    }
}
