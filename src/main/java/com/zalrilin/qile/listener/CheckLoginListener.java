/*
 * Told by PlatformHander.checkLoginData how the game server answered a login check.
 */
package com.zalrilin.qile.listener;

public interface CheckLoginListener {

	void checkLoginSuccess(int code, String msg, String sdk_openID, String sdk_game_openID,
			String sdk_timestamp, String extra);

	void checkLoginError(int code, String msg, String extra);
}
