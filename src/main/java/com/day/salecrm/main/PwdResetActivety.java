/*
 * Lets a signed-in user change their password. onClick validates the three fields, pwdReset posts
 * the old and new passwords on a background thread, and the handler reports the outcome on the
 * main thread. Between the click and the reply, nPwdStr2 carries the confirmed password, so the
 * handler can save it to shared preferences once the server accepts the change.
 */
package com.day.salecrm.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdResetActivety extends BaseActivity implements View.OnClickListener {
	private Button resetPwdBtn;
	private EditText yPwd, nPwd, nPwd2;
	/**
	 * Message codes: SUCCESS means the request returned a body, whatever the server decided; ERROR
	 * means the call threw.
	 */
	private final int USER_PWDRESET_SUCCESS = 0x00;
	private final int USER_PWDRESET_ERROR = 0x01;
	private ShowRoundProcessDialog loginDiaog;
	private HttpClientUtil httpClientUtil;

	/**
	 * Created on the main thread, so its messages run there; the progress dialog is cancelled
	 * first for either outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loginDiaog.cancel();
			super.handleMessage(msg);
			String response = (String) msg.obj;
			switch (msg.what) {
			case USER_PWDRESET_SUCCESS:
				try {
					JSONObject jsonObject = new JSONObject(response);
					// returnCode is read as a string and compared to "0"; only then is the
					// password saved and the screen closed, while any other code just shows the
					// server's returnMessage.
					if (jsonObject.getString("returnCode").equals("0")) {
						SharedPreferencesConfig.saveConfig(
								PwdResetActivety.this,
								InterfaceConfig.PASSWORD, nPwdStr2);
						finish();
						Toast.makeText(PwdResetActivety.this,
								jsonObject.getString("returnMessage"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PwdResetActivety.this,
								jsonObject.getString("returnMessage"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON or lacks these keys ends up here.
					ToastUtil.showToast(PwdResetActivety.this, "重置密码超时，请检查网络");
				}
				break;
			case USER_PWDRESET_ERROR:
				ToastUtil.showToast(PwdResetActivety.this, "修改失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdreset);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("修改密码");
		TextView ref_title = (TextView) findViewById(R.id.ref_title);
		ref_title.setVisibility(View.INVISIBLE);
		init();
		bind();
	}

	public void init() {
		resetPwdBtn = (Button) findViewById(R.id.resetPwdBtn);
		yPwd = (EditText) findViewById(R.id.yPwd);
		nPwd = (EditText) findViewById(R.id.nPwd);
		nPwd2 = (EditText) findViewById(R.id.nPwd2);
	}

	public void bind() {
		loginDiaog = new ShowRoundProcessDialog(this);
		httpClientUtil = new HttpClientUtil(getBaseContext());
		resetPwdBtn.setOnClickListener(this);

	}
	/**
	 * Set in onClick and read by the handler after the reply.
	 */
	String nPwdStr2 = "";
	public void pwdReset(final String oldPassword, final String newPassword) {
		loginDiaog.show();
		// The post runs off the main thread, since Android forbids network calls there; results
		// come back only through handler messages.
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("oldPassword",
						oldPassword));
				paramsList.add(new BasicNameValuePair("newPassword",
						newPassword));

				try {
					String smsStr = httpClientUtil.post_session(
							"/user/modifyPassword.do", paramsList);
					Message message = new Message();
					message.what = USER_PWDRESET_SUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);

				} catch (Exception e) {
					Message message = new Message();
					message.what = USER_PWDRESET_ERROR;
					handler.sendMessage(message);
				}
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetPwdBtn:
			String yPwdStr = yPwd.getText().toString();
			String nPwdStr = nPwd.getText().toString();
			nPwdStr2 = nPwd2.getText().toString();
			// Checks run in order and stop at the first failure: blank old, blank new, blank
			// confirmation, mismatch, then length. For example, "abc12" typed twice passes the
			// match check but is rejected at length 5.
			if (StringUtil.isBlank(yPwdStr)) {
				Toast.makeText(PwdResetActivety.this, "请输入原密码",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(nPwdStr)) {
				Toast.makeText(PwdResetActivety.this, "请输入新密码",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(nPwdStr2)) {
				Toast.makeText(PwdResetActivety.this, "请输入确认密码",
						Toast.LENGTH_SHORT).show();
			} else if (!nPwdStr.equals(nPwdStr2)) {
				Toast.makeText(PwdResetActivety.this, "新密码不一致",
						Toast.LENGTH_SHORT).show();
			} else if(nPwdStr.length() < 6) {
				Toast.makeText(PwdResetActivety.this, "密码长度6位或以上",
						Toast.LENGTH_SHORT).show();
			} else {
				pwdReset(yPwdStr, nPwdStr);
			}
			break;
		}
	}

}
