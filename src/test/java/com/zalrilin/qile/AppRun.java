package com.zalrilin.qile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.util.ThreadPoolUtil;

import gameserver.GameServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs the app as Android starts it, with the game server stand-in in this JVM. */
public abstract class AppRun {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    static {
        try {
            GameServer.main(new String[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    /** Launches GameActivity with its permissions already granted and lets the logo and loading screens pass. */
    protected void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idleFor(9);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Server requests finished so far: each is one task of the shared pool. */
    public static long requests() {
        return ((ThreadPoolExecutor) ThreadPoolUtil.threadCachedPool()).getCompletedTaskCount();
    }

    /** Runs what the main thread has, waits until the pool has finished target tasks, then runs what they posted. */
    public static void settle(long target) throws InterruptedException {
        idle();
        for (int wait = 0; wait < 1000 && requests() < target; wait++) {
            Thread.sleep(10);
        }
        idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The statements evaluated in the game's script, in order. */
    public static List<String> script() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    public static String last(List<String> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
