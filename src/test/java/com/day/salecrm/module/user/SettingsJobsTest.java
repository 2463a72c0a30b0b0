/*
 * Robolectric tests of the settings screen SetUpActivity: the guest view and login from it, sync
 * now, the auto-sync and message switches, logout without sync, and the rate and contact-us links.
 * setUp runs Screens.start; tests that need a user log in through Screens.login, each with its own
 * phone number, and then build a SetUpActivity. Outcomes are checked through saved settings read
 * with Screens.pref, the latest dialog or toast, and rows read back through ClientOperation.
 */
package com.day.salecrm.module.user;

import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.user.Screens.click;
import static com.day.salecrm.module.user.Screens.pref;
import static com.day.salecrm.module.user.Screens.text;
import static com.day.salecrm.module.user.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.GreenDaoManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void setUp() throws Exception {
		Screens.start();
	}

	/**
	 * ShadowAlertDialog.getLatestDialog gives null when no dialog was shown, so a missing dialog
	 * makes this throw and fails the test.
	 */
	private static String dialogTitle() {
		return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.itme_tiel)).getText().toString();
	}

	@Test
	public void settingsShowTheGuestAndCloseAfterLogin() throws Exception {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		assertEquals("游客", text(setup, R.id.tv_user_name));
		assertEquals("登录", text(setup, R.id.tv_login));
		assertEquals("V1.0.0", text(setup, R.id.bbh));
		click(setup, R.id.tv_login);
		Intent toLogin = shadowOf(setup).getNextStartedActivity();
		// The intent that the tv_login click started is passed on, so LoginActivity runs with the
		// same extras SetUpActivity gave it.
		Screens.login(toLogin, "13922220001", "secret1");
		// Robolectric does not hand the login result back by itself, so receiveResult delivers
		// RESULT_OK to setup; after it, issys must read "1" and setup must be finishing.
		shadowOf(setup).receiveResult(toLogin, Activity.RESULT_OK, new Intent());
		assertEquals("1", pref("issys"));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void syncNowStampsTheUploadedRows() throws Exception {
		Screens.login(new Intent(), "13922220002", "secret1");
		// A millisecond timestamp serves as a client id that the account's other rows are unlikely
		// to share.
		long clientId = System.currentTimeMillis();
		SaleClient client = new SaleClient();
		client.setClientId(clientId);
		client.setClientName("备份客户");
		// The client is given the logged-in user's saved USERID, so the sync counts it among that
		// user's rows.
		client.setUserId(Long.parseLong(pref(InterfaceConfig.USERID)));
		new ClientOperation().addClient(client);
		// Before any sync the row has no upload time; the check after the sync relies on this.
		assertNull(new ClientOperation().getClientById(clientId).getUpTime());

		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		click(setup, R.id.setting_sysTV);
		waitForToast("同步数据成功");
		// The sync stamps the rows with plain SQL, so greenDAO's cached copies are dropped first.
		GreenDaoManager.getInstance().getSession().clear();
		assertNotNull(new ClientOperation().getClientById(clientId).getUpTime());
	}

	@Test
	public void autoSyncSwitchNeedsLogin() throws Exception {
		SetUpActivity guest = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		CompoundButton autoSync = (CompoundButton) guest.findViewById(R.id.sb_wifi_onoff);
		// Setting false first makes the following true a real change, since a CompoundButton only
		// calls its listener when the checked state changes.
		autoSync.setChecked(false);
		autoSync.setChecked(true);
		// For a guest, turning the switch on is expected to put it back off and to show a dialog
		// asking for login.
		assertFalse(autoSync.isChecked());
		assertEquals("请先登录！", dialogTitle());

		Screens.login(new Intent(), "13922220003", "secret1");
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		((CompoundButton) setup.findViewById(R.id.sb_wifi_onoff)).setChecked(true);
		((CompoundButton) setup.findViewById(R.id.sb_wifi_onoff)).setChecked(false);
		// Turning auto-sync on and then off as a logged-in user must save issys as "0"; turning it
		// on first makes the off a real change.
		assertEquals("0", pref("issys"));
		((CompoundButton) setup.findViewById(R.id.setup_ismsg_TogBtn)).setChecked(true);
		((CompoundButton) setup.findViewById(R.id.setup_ismsg_TogBtn)).setChecked(false);
		// The message switch follows the same on-then-off pattern and must save send_message as
		// "0".
		assertEquals("0", pref("send_message"));
	}

	@Test
	public void logOutWithoutSyncKeepsTheLoginAccount() throws Exception {
		Screens.login(new Intent(), "13922220004", "secret1");
		String account = pref(InterfaceConfig.USERACCOUNT);
		final SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		assertEquals(account, text(setup, R.id.tv_user_name));
		assertEquals("退出登录", text(setup, R.id.tv_login));
		click(setup, R.id.tv_login);
		assertEquals("是否同步数据？", dialogTitle());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("logged out", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return setup.isFinishing();
			}
		});
		assertEquals("FALSE", pref("IS_LOGIN"));
		// After logout USERID goes back to CONFIG_USERID, the id that SyncJobsTest gives its guest
		// rows, and USERACCOUNT is emptied while LOGINACCOUNT keeps the account.
		assertEquals(InterfaceConfig.CONFIG_USERID + "", pref(InterfaceConfig.USERID));
		assertEquals("", pref(InterfaceConfig.USERACCOUNT));
		assertEquals(account, pref(InterfaceConfig.LOGINACCOUNT));
		// The main screen reloads on RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
	}

	@Test
	public void rateAndContactUs() {
		SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		click(setup, R.id.pfliner);
		Intent market = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens an ACTION_VIEW intent on the market details URI for the package id
		// com.day.salecrm.
		assertEquals("market://details?id=com.day.salecrm", market.getDataString());
		click(setup, R.id.linear_contact_us);
		// ContactUsActivity is built from the intent that linear_contact_us started, so it gets
		// the same extras.
		ContactUsActivity contactUs = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
		assertEquals("联系我们", text(contactUs, R.id.top_title));
		// The top_lef button must close the screen.
		click(contactUs, R.id.top_lef);
		assertTrue(contactUs.isFinishing());
	}
}
