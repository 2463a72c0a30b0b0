/*
 * Verifies a phone number by SMS code in two server steps, then moves on to BindPwdActivity.
 * Pressing the code button sends the number to user/smsCode.do and, when returnCode is "0", starts
 * a countdown on that button. Pressing the next-step title sends the number and the typed code to
 * user/authSmsCode.do. On success it forwards them together with the openId, thrtype, latitude and
 * longitude extras from the starting intent, then closes. Both requests run on worker threads and
 * report back through the handler field, which switches on the message what codes.
 */
package com.day.salecrm.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeCountUtil;
import com.day.salecrm.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private HttpClientUtil httpClientUtil;
	private Button bingAuthCodeBtn;
	private LinearLayout top_lef;
	private TextView ref_title;
	private EditText bingaccount, bingAuthCode;
	private LinearLayout leftop;

	/**
	 * The handler is built when the activity object is constructed on the main thread, so its
	 * callbacks can update the button and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String response = (String) msg.obj;
			switch (msg.what) {
			case USER_REG_SMSCODESUCCESS:
				try {
					JSONObject object = new JSONObject(response);
					if (object.getString("returnCode").equals("0")) {
						// 5 * 60 * 1000 = 300000 ms in total with a tick every 1000 ms, so the
						// countdown on bingAuthCodeBtn lasts five minutes.
						TimeCountUtil timeCountUtil = new TimeCountUtil(
								BindAccountActivity.this, 5 * 60 * 1000, 1000,
								bingAuthCodeBtn);
						timeCountUtil.start();// 开始计时
					} else {
						Toast.makeText(BindAccountActivity.this,
								object.getString("returnMessage"),
								Toast.LENGTH_SHORT).show();
						// Every failure path of the code request makes the button clickable again
						// so the user can retry.
						bingAuthCodeBtn.setClickable(true);
					}
				} catch (JSONException e) {
					bingAuthCodeBtn.setClickable(true);
					Toast.makeText(BindAccountActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case USER_REG_SMSCODEERROR:
				bingAuthCodeBtn.setClickable(true);
				Toast.makeText(BindAccountActivity.this, "服务器异常",
						Toast.LENGTH_SHORT).show();
				break;
			case AUTH_SMS_SMSCODESUCCESS:
				try {
					JSONObject object = new JSONObject(response);
					if (object.getString("returnCode").equals("0")) {
						// phone and code are the fields filled on the most recent click, not
						// values carried in the message.
						String pid = getPid();
						Intent ginintent = new Intent();
						ginintent.putExtra("openId", pid);
						ginintent.putExtra("phone", phone);
						ginintent.putExtra("code", code);
						ginintent.putExtra("thrtype", getThirdPartyType());
						ginintent.putExtra("latitude", getLatitude());
						ginintent.putExtra("longitude", getLongitude());
						ginintent.setClass(BindAccountActivity.this,
								BindPwdActivity.class);
						startActivity(ginintent);
						// finish removes this screen, so going back from BindPwdActivity skips it.
						finish();
					} else {
						Toast.makeText(BindAccountActivity.this,
								object.getString("returnMessage"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
				break;

			default:
				break;
			}
		}

	};

	public String getPid() {
		return getIntent().getStringExtra("openId");
	}

	public String getLatitude() {
		return getIntent().getStringExtra("latitude");
	}

	public String getLongitude() {
		return getIntent().getStringExtra("longitude");
	}

	public String getThirdPartyType() {
		return getIntent().getStringExtra("thrtype");
	}

	/**
	 * These codes come in pairs: the positive code marks a reply and the negative code marks an
	 * exception.
	 */
	private final int USER_REG_SMSCODESUCCESS = 1000,
			USER_REG_SMSCODEERROR = -1000;
	/**
	 * Refreshed from the two EditTexts at the start of every onClick.
	 */
	String phone = "", code = "";
	private final int AUTH_SMS_SMSCODESUCCESS = 1001,
			AUTH_SMS_SMSCODEERROR = -1001;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bing_phone);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("绑定手机号码");
		ref_title = (TextView) findViewById(R.id.ref_title);
		ref_title.setText("下一步");
		// 返回的按钮
		top_lef = (LinearLayout) findViewById(R.id.top_lef);
		top_lef.setOnClickListener(this);
		leftop = (LinearLayout) findViewById(R.id.top_ref);
		leftop.setVisibility(View.VISIBLE);
		bingAuthCode = (EditText) findViewById(R.id.bingAuthCode);
		bing();
	}

	/**
	 * 绑定操作
	 */
	public void bing() {
		httpClientUtil = new HttpClientUtil("");
		bingaccount = (EditText) findViewById(R.id.bingaccount);
		bingAuthCodeBtn = (Button) findViewById(R.id.bingAuthCodeBtn);
		ref_title.setOnClickListener(this);
		bingAuthCodeBtn.setOnClickListener(this);
	}

	/**
	 * 请求手机验证码
	 */
	public void getSmsCode(final String phone) {
		// The reply is sent as USER_REG_SMSCODESUCCESS whatever its returnCode, which
		// handleMessage then checks. An exception is sent as USER_REG_SMSCODEERROR, which
		// re-enables the button.
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("userphone", phone));
				nameValuePairs.add(new BasicNameValuePair("type", 1 + ""));
				try {
					String smsStr = httpClientUtil.post_session(
							"user/smsCode.do", nameValuePairs);
					Message message = new Message();
					message.what = USER_REG_SMSCODESUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = USER_REG_SMSCODEERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	public void onClick(View v) {
		// Both inputs are read before the switch, so every button sees the current text and the
		// handler can reuse it after the verify reply.
		phone = bingaccount.getText().toString();
		code = bingAuthCode.getText().toString();
		switch (v.getId()) {
		case R.id.bingAuthCodeBtn:
			// Only blankness is checked before sending, so the number's format is left to the
			// server.
			if (StringUtil.isBlank(phone)) {
				ToastUtil.showToast(getBaseContext(), "请输入手机号码");
				return;
			}
			getSmsCode(phone);
			break;

		case R.id.top_lef:
			// Back closes this screen and opens LoginActivity explicitly instead of relying on the
			// back stack.
			finish();
			Intent intent = new Intent();
			intent.setClass(BindAccountActivity.this, LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.ref_title:
			if (StringUtil.isBlank(phone)) {
				ToastUtil.showToast(getBaseContext(), "请输入手机号码");
				return;
			}
			if (StringUtil.isBlank(code)) {
				ToastUtil.showToast(getBaseContext(), "请输入验证码");
				return;
			}
			getAuthSmsCode(phone, code);
			break;

		default:
			break;
		}
	}

	/**
	 * 校验手机验证码
	 */
	public void getAuthSmsCode(final String phone, final String code) {
		// Sends the typed code for checking on a worker thread. A reply goes out as
		// AUTH_SMS_SMSCODESUCCESS whatever its returnCode, and an exception as
		// AUTH_SMS_SMSCODEERROR.
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("userphone", phone));
				nameValuePairs.add(new BasicNameValuePair("code", code));
				try {
					String smsStr = httpClientUtil.post_session(
							"user/authSmsCode.do", nameValuePairs);
					Message message = new Message();
					message.what = AUTH_SMS_SMSCODESUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = AUTH_SMS_SMSCODEERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
