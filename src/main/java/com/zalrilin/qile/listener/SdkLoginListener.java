/*
 * Told by AsPlatformSDK.sdkLoginSign whether the login was signed by the game server.
 */
package com.zalrilin.qile.listener;

public interface SdkLoginListener {

	void sdkLoginSuccess();

	void sdkLoginError();
}
