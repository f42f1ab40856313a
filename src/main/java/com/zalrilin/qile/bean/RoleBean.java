/*
 * The player's role and the goods being bought, as the script last gave them.
 */
package com.zalrilin.qile.bean;

/**
 * One shared instance holds whatever the script last wrote into these public fields. Strings start
 * as "" and numbers as 0 or false until they are set, and nothing but getInstance is synchronized.
 */
public class RoleBean {

	private static RoleBean instance;

	public String channel = "";
	public String role_id = "";
	public String role_name = "";
	public int role_createTime;
	public boolean role_new;
	public int role_lv;
	public int role_vip;
	public int server_id;
	public String server_name = "";
	public String army_group_name = "";
	public int own_gem;
	public String link_key = "";

	/**
	 * The store fields and the two goods counts live in the same instance as the role, so each new
	 * purchase overwrites the last one's values.
	 */
	public int store_id;
	public String store_price = "";
	public String store_name = "";
	public int get_goods;
	public int extra_goods;

	/**
	 * Synchronizing means that callers on several threads still create only one instance.
	 */
	public static synchronized RoleBean getInstance() {
		if (instance == null) {
			instance = new RoleBean();
		}
		return instance;
	}

	@Override
	public String toString() {
		// Lists all seventeen fields in the order they are declared.
		return "RoleBean{channel=" + channel + ", role_id=" + role_id + ", role_name=" + role_name
				+ ", role_createTime=" + role_createTime + ", role_new=" + role_new + ", role_lv=" + role_lv
				+ ", role_vip=" + role_vip + ", server_id=" + server_id + ", server_name=" + server_name
				+ ", army_group_name=" + army_group_name + ", own_gem=" + own_gem + ", link_key=" + link_key
				+ ", store_id=" + store_id + ", store_price=" + store_price + ", store_name=" + store_name
				+ ", get_goods=" + get_goods + ", extra_goods=" + extra_goods + "}";
	}
}
