/*
 * Drives the account screens: log-in, registration, QQ and Weibo binding, password reset and
 * password change. Screens.start runs before each test. Screens helpers register accounts, fetch
 * SMS codes, log in and read preferences. Steps that wait on replies finish later, so tests poll
 * with waitFor or waitForToast rather than asserting right after a click. Screens are chained by
 * building each next activity from the intent the previous one started, and each test uses its own
 * phone number.
 */
package com.day.salecrm.module.user;

import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.user.Screens.click;
import static com.day.salecrm.module.user.Screens.pref;
import static com.day.salecrm.module.user.Screens.text;
import static com.day.salecrm.module.user.Screens.type;
import static com.day.salecrm.module.user.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		Screens.start();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.regBtn);
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		// Screens.register finishes a registration from the captured intent. Its returned intent
		// is then delivered to the log-in screen as the register screen's result.
		Intent registered = Screens.register(toRegister, "13911110001", "secret1");
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, registered);
		// Delivering the result fills the account field of the log-in screen.
		assertEquals("13911110001", ((EditText) login.findViewById(R.id.loginname)).getText().toString());

		type(login, R.id.logipasswd, "secret1");
		click(login, R.id.loginBtn);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// A successful log-in leaves the account in the stored preferences.
		assertEquals("13911110001", pref(InterfaceConfig.USERACCOUNT));
	}

	@Test
	public void blankAccountOrPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The account is checked before the password, so an empty account gives the account toast.
		type(login, R.id.loginname, "");
		click(login, R.id.loginBtn);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.loginname, "13911110002");
		click(login, R.id.loginBtn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Asking for a code without a phone number is refused straight away.
		click(register, R.id.regAuthCodeBtn);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.regaccount, "13911110002");
		click(register, R.id.regSureBtn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = Screens.smsCode(register, R.id.regaccount, R.id.regAuthCodeBtn, "13911110003");
		type(register, R.id.regpassword, "secret1");
		// This always picks a code different from the one that was sent.
		type(register, R.id.regAuthCode, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.regSureBtn);
		waitForToast("验证码错误");
		// A wrong code leaves the register screen open.
		assertFalse(register.isFinishing());
	}

	@Test
	public void qqLoginBindsAPhoneThenLogsIn() throws Exception {
		// The QQ login answer is primed with an openid before the button is clicked.
		Tencent.setLoginResult(new JSONObject().put("openid", "qq-user-1"));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvQq);
		// The log-in screen finishes once it has handed over to the bind screen.
		waitFor("bind screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent toBind = shadowOf(login).getNextStartedActivity();
		assertEquals(BindAccountActivity.class.getName(), toBind.getComponent().getClassName());
		assertEquals("qq-user-1", toBind.getStringExtra("openId"));

		final BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
		String code = Screens.smsCode(bind, R.id.bingaccount, R.id.bingAuthCodeBtn, "13911110004");
		type(bind, R.id.bingAuthCode, code);
		// On the bind screen, ref_title is the button that submits the phone and code.
		click(bind, R.id.ref_title);
		waitFor("password screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		Intent toPwd = shadowOf(bind).getNextStartedActivity();
		BindPwdActivity pwd = Robolectric.buildActivity(BindPwdActivity.class, toPwd).setup().get();
		type(pwd, R.id.bindpassword, "secret1");
		click(pwd, R.id.bindSureBtn);
		waitForToast("绑定成功");
		assertEquals("13911110004", pref(InterfaceConfig.USERACCOUNT));
		// The first broadcast the application sent is refresh_receiver.
		assertEquals("refresh_receiver", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// The answer is primed again. Now that the openid is bound, the same QQ sign-in logs
		// straight in with no bind screen.
		Tencent.setLoginResult(new JSONObject().put("openid", "qq-user-1"));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.tvQq);
		waitForToast("登录成功");
		assertTrue(again.isFinishing());
	}

	@Test
	public void weiboAndWeChatSignIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvWeixin);
		// Without WeChat installed, the button only shows a toast.
		assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());

		Bundle answer = new Bundle();
		answer.putString("uid", "weibo-user-1");
		answer.putString("access_token", "token");
		// The Weibo auth answer is primed with a uid and token before the click.
		SsoHandler.setAuthResult(answer);
		click(login, R.id.tvWeibo);
		waitFor("bind screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent toBind = shadowOf(login).getNextStartedActivity();
		assertEquals("weibo-user-1", toBind.getStringExtra("openId"));
		// The Weibo path passes thrtype "3" to the bind screen.
		assertEquals("3", toBind.getStringExtra("thrtype"));
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.resLogAccout, "13911110005");
		click(forget, R.id.resAuthCodeBtn);
		waitFor("error tip", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until the reply for an unregistered number has filled the tip.
				return text(forget, R.id.resErrorTip).equals("该手机号未注册");
			}
		});
		assertEquals(View.VISIBLE, forget.findViewById(R.id.resErrorTip).getVisibility());

		// The number is registered first, so asking for a code again hides the tip.
		Screens.register(new Intent(), "13911110005", "secret1");
		String code = Screens.smsCode(forget, R.id.resLogAccout, R.id.resAuthCodeBtn, "13911110005");
		waitFor("tip hidden", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return forget.findViewById(R.id.resErrorTip).getVisibility() == View.GONE;
			}
		});
		type(forget, R.id.resPwd, "secret2");
		type(forget, R.id.resAuthCode, code);
		click(forget, R.id.resSureBtn);
		waitForToast("密码重置成功");
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
		// The reset hands the account back in its result.
		assertEquals("13911110005", shadowOf(forget).getResultIntent().getStringExtra("account"));
	}

	@Test
	public void changePasswordNeedsMatchingPasswords() throws Exception {
		// Logs in first, so the change screen has an account and password to check against.
		Screens.login(new Intent(), "13911110006", "secret1");
		ResetPwdActivety reset = Robolectric.buildActivity(ResetPwdActivety.class).setup().get();
		type(reset, R.id.yPwd, "secret1");
		type(reset, R.id.nPwd, "secret2");
		type(reset, R.id.nPwd2, "secret3");
		click(reset, R.id.resetPwdBtn);
		// Mismatched new passwords are refused at once with a toast.
		assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.nPwd2, "secret2");
		click(reset, R.id.resetPwdBtn);
		waitForToast("密码修改成功");
		assertEquals("secret2", pref(InterfaceConfig.PASSWORD));

		// offline, the account the log-in screen shows takes the new password and not the old one
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.logipasswd, "secret1");
		click(login, R.id.loginBtn);
		// Running a second of main-looper time lets the delayed log-in work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Offline, the old password is refused with the timeout toast.
		assertEquals("登陆超时，请检查网络", ShadowToast.getTextOfLatestToast());
		type(login, R.id.logipasswd, "secret2");
		click(login, R.id.loginBtn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Offline, the new password logs in and closes the screen.
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}

}
