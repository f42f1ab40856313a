/*
 * Stand-in for the Cocos2d-x engine's bridge from Java into the game's JavaScript
 * (org.cocos2dx.lib). There is no script engine here: evalString logs the statement it is given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
