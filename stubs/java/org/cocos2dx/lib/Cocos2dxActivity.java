/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib). The real engine runs the game
 * on a GL surface with its own GL thread; this stand-in keeps only what the app calls: the running
 * activity as a static context, init() setting a plain view in place of the game's GL view, and
 * runOnGLThread running its work on the UI looper in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Builds the game's view; a plain black layout stands for the GL view.
     */
    public void init() {
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(0xff000000);
        setContentView(gameView);
        Log.i(TAG, "game view set");
    }

    public void runOnGLThread(final Runnable runnable) {
        runOnUiThread(runnable);
    }
}
