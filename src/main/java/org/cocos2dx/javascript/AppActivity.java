/*
 * The game's own base activity on top of the engine's activity. onCreate runs SDKInit right after
 * the engine's onCreate, so a subclass has its SDK object before its own onCreate and onStart go
 * on. The permission answer is handed to PermissionsControl, which holds the pending request.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zalrilin.qile.permission.PermissionsControl;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInit();
    }

    /**
     * Hook for a subclass to set up its SDK; the base does nothing.
     */
    public void SDKInit() {
    }

    /**
     * Whether the SDK shows its own logo activity; the base shows none.
     */
    public boolean isRunSDKLogoActivity() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsControl.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
