package com.day.salecrm.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.SaleApplication;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesConfigTest {

	@Test
	public void guestUntilLoginAndLogoutKeepsOnlyTheAccount() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("888888", SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID));
		assertEquals("888888", SaleApplication.getUserId_2());

		SharedPreferencesConfig.saveConfig(context, InterfaceConfig.USERID, "42");
		SharedPreferencesConfig.saveConfig(context, InterfaceConfig.LOGINACCOUNT, "13812345678");
		SharedPreferencesConfig.saveConfig(context, InterfaceConfig.PASSWORD, "secret");
		SharedPreferencesConfig.saveConfig(context, "IS_LOGIN", "TRUE");
		SharedPreferencesConfig.saveConfig(context, "haveNewMsg", "1");
		assertEquals("42", SaleApplication.getUserId_2());
		assertEquals("1", SharedPreferencesConfig.getStringValue(context, "haveNewMsg"));

		// logout as MainActivity does it
		String loginAccount = SharedPreferencesConfig.config(context).get(InterfaceConfig.LOGINACCOUNT);
		SharedPreferencesConfig.clearData();
		SharedPreferencesConfig.saveConfig(context, InterfaceConfig.LOGINACCOUNT, loginAccount);
		SharedPreferencesConfig.saveConfig(context, InterfaceConfig.USERID, InterfaceConfig.CONFIG_USERID + "");
		SharedPreferencesConfig.saveConfig(context, "IS_LOGIN", "FALSE");

		Map<String, String> config = SharedPreferencesConfig.config(context);
		assertEquals("13812345678", config.get(InterfaceConfig.LOGINACCOUNT));
		assertEquals("888888", config.get(InterfaceConfig.USERID));
		assertEquals("", config.get(InterfaceConfig.PASSWORD));
		assertEquals("FALSE", config.get("IS_LOGIN"));
		assertEquals("", SharedPreferencesConfig.getStringValue(context, "haveNewMsg"));
	}
}
