/*
 * Loads and stores string settings in one private preferences file named by CONFIG_NAME. config
 * reads a fixed set of keys into a new map, putting in a default for any key that is missing, and
 * keeps the opened preferences in a static field. saveConfig writes one key at a time, and
 * getStringValue reads any key with an empty-string default. clearData wipes the file through that
 * static field, so it does nothing until config has run at least once in the process.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.day.salecrm.common.InterfaceConfig;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesConfig {

	/**
	 * Set only by config; clearData skips its work while this is still null.
	 */
	public static SharedPreferences sharedPreferences;
	public final static String CONFIG_NAME = "KC_MOBILE_CONFIG";

	/**
	 * 配置初始化
	 */
	public static synchronized Map<String, String> config(Context context) {

		// Each call builds a fresh map from the current file contents, so a value written by
		// saveConfig appears only on the next call.
		Map<String, String> configMap = new HashMap<String, String>();
		sharedPreferences = context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);

		// 用户ID,不存在时取默认值
		configMap.put(InterfaceConfig.USERID, sharedPreferences.getString(
				InterfaceConfig.USERID, InterfaceConfig.CONFIG_USERID + ""));
		
		// 用户帐号
		configMap.put(InterfaceConfig.USERACCOUNT, sharedPreferences.getString(
				InterfaceConfig.USERACCOUNT, InterfaceConfig.EMPTY_STRING));
		
		// 密码
		configMap.put(InterfaceConfig.PASSWORD, sharedPreferences.getString(
				InterfaceConfig.PASSWORD, InterfaceConfig.EMPTY_STRING));

		// 是否已登录
		configMap.put("IS_LOGIN", sharedPreferences.getString("IS_LOGIN",
				"FALSE"));
		
		// 消息接口最后一次同步时间
		configMap.put("msgTime", sharedPreferences.getString("msgTime", InterfaceConfig.EMPTY_STRING));
		
		// 服务端返回客户端同步时间
		configMap.put("synTime", sharedPreferences.getString("synTime", "0"));
				
		// 是否发送系统消息
		configMap.put("send_message", sharedPreferences.getString("send_message",
				"1"));

		// Like send_message, issys reads as "1" when it has never been stored.
		configMap.put("issys", sharedPreferences.getString("issys",
				"1"));
		// 登录帐号
		configMap.put(InterfaceConfig.LOGINACCOUNT, sharedPreferences.getString(
				InterfaceConfig.LOGINACCOUNT, InterfaceConfig.EMPTY_STRING));
		
		// 消息
		configMap.put("msgTime", sharedPreferences.getString("msgTime", InterfaceConfig.EMPTY_STRING));
		
		// WXCODE
		configMap.put("WXCODE", sharedPreferences.getString("WXCODE", InterfaceConfig.EMPTY_STRING));
		
		return configMap;
	}

	public synchronized static void saveConfig(Context context, String key,
			String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit persists the change before returning, so a config or getStringValue call made
		// afterwards reads the new value.
		editor.commit();
	}

	public static String getStringValue(Context context, String key) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE)
				.getString(key, InterfaceConfig.EMPTY_STRING);
	}

 
	public static void clearData() {
		if (sharedPreferences != null)
			sharedPreferences.edit().clear().commit();
	}

}
