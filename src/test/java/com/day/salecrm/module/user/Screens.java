/*
 * Shared helpers for the account tests in this package. start brings up SaleServer and the phone
 * state the screens read; type, click, text and pref act on single views or saved settings;
 * smsCode, register and login each drive a whole screen. register and login build their activity,
 * fill the fields, press the button and wait until the activity finishes; register gets its code
 * through smsCode, which reads back the code SaleServer kept for the phone. start must run before
 * the others, since they all talk to SaleServer.
 */
package com.day.salecrm.module.user;

import static com.day.salecrm.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.util.SharedPreferencesConfig;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SaleServer;

/** Drives the account screens for the tests of this package. */
class Screens {

	/** Starts the server stand-in and gives the device an id the screens send along. */
	static void start() throws Exception {
		SaleServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted first so the screens may read the device id that the
		// TelephonyManager shadow is then set to return.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	/**
	 * Only the latest toast is compared, so a toast that another replaces before the check is
	 * never matched.
	 */
	static void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Saved settings come back as strings; for example IS_LOGIN reads "TRUE" after a login and
	 * "FALSE" after a logout.
	 */
	static String pref(String key) {
		return SharedPreferencesConfig.config(RuntimeEnvironment.getApplication()).get(key);
	}

	/** Asks for an SMS code on the given screen and returns the code the server stand-in kept. */
	static String smsCode(Activity activity, int phoneField, int codeButton, final String phone) throws Exception {
		type(activity, phoneField, phone);
		click(activity, codeButton);
		waitFor("sms code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SaleServer.getSmsCode(phone) != null;
			}
		});
		// Pending main-looper tasks run after the code shows up, so the screen has handled the
		// server's reply before the code is typed into it.
		shadowOf(Looper.getMainLooper()).idle();
		return SaleServer.getSmsCode(phone);
	}

	/** Registers the phone through RegisterActivity and returns the result it hands back. */
	static Intent register(Intent request, String phone, String password) throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request).setup().get();
		// The code must be asked for before the password and code fields are filled, since the
		// server only keeps a code once it has been requested.
		String code = smsCode(register, R.id.regaccount, R.id.regAuthCodeBtn, phone);
		type(register, R.id.regpassword, password);
		type(register, R.id.regAuthCode, code);
		click(register, R.id.regSureBtn);
		waitFor("registered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.isFinishing();
			}
		});
		// Finishing is not enough: the test fails unless the screen finished with RESULT_OK, and
		// its result intent is handed to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		return shadowOf(register).getResultIntent();
	}

	/** Logs in through LoginActivity (which syncs right after) and returns the finished screen. */
	static LoginActivity login(Intent request, String account, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		type(login, R.id.loginname, account);
		type(login, R.id.logipasswd, password);
		click(login, R.id.loginBtn);
		waitFor("logged in", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// A screen that finished without logging in fails here, since the saved IS_LOGIN flag must
		// read "TRUE".
		assertEquals("TRUE", pref("IS_LOGIN"));
		return login;
	}
}
