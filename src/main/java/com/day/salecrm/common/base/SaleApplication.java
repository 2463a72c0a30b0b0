/*
 * Application entry point: on start it stores the application context in a static field and
 * initializes GreenDaoManager with it, so static context lookups and the database work anywhere
 * afterwards.
 */
package com.day.salecrm.common.base;

import android.app.Application;
import android.content.Context;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.GreenDaoManager;

public class SaleApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		GreenDaoManager.init(context);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 当前用户ID,未登录时为游客ID
	 */
	public static String getUserId_2() {
		// Needs onCreate to have run first, since context is only set there. The cast fails if the
		// value stored under USERID is not a String.
		return (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
	}
}
