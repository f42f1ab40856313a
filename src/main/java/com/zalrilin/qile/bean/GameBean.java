/*
 * The game's settings from the script's gameControl call: channel, version and server.
 */
package com.zalrilin.qile.bean;

public class GameBean {

	private static GameBean instance;

	public String gameChannel = "";
	public String gameVersion = "";
	public String gameServer = "";

	public static synchronized GameBean getInstance() {
		if (instance == null) {
			instance = new GameBean();
		}
		return instance;
	}
}
