/*
 * Changes the logged-in user's password. onClick checks the old, new and confirmation fields, and
 * pwdReset shows a progress dialog and sends the old and new passwords through RetrofitApi. On
 * success ResetPwdSubscriber saves the new password to shared preferences, updates the local user
 * record under the stored login account with its MD5, then finishes. The dialog is cancelled on
 * both success and error.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码
 */
public class ResetPwdActivety extends BaseActivity implements View.OnClickListener {

	private final int USER_PWDRESET_SUCCESS =0;
	private final int USER_PWDRESET_ERROR =1;

	
	private EditText yPwd;
	private EditText nPwd;
	private EditText nPwd2;
	private Button resetPwdBtn;
	
	private HttpClientUtil httpClientUtil;

	private ShowRoundProcessDialog loginDiaog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdreset);
        ((TextView)findViewById(R.id.top_title)).setText("修改密码");
        ((TextView)findViewById(R.id.ref_title)).setVisibility(View.INVISIBLE);
	init();
	bind();
	List<String> imsi = new ArrayList<String>();
	}
  	
	public void init(){
		resetPwdBtn = (Button) findViewById(R.id.resetPwdBtn);

		yPwd = (EditText) findViewById(R.id.yPwd);
		nPwd = (EditText) findViewById(R.id.nPwd);
		nPwd2 = (EditText) findViewById(R.id.nPwd2);
		
		
	}
	
	public void bind(){
		loginDiaog = new ShowRoundProcessDialog(this);

		httpClientUtil = new HttpClientUtil(getBaseContext());
		resetPwdBtn.setOnClickListener(this);
		
	}

	/**
	 * 重置密码
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 */
	public void pwdReset(String oldPassword,String newPassword){
		loginDiaog.show();
		RetrofitApi.getInstance().modifyPassword(oldPassword, newPassword, new ResetPwdSubscriber(this));
	}

	/**
	 * Holds the confirmation text captured in onClick, which the subscriber reads after the
	 * request returns. Because onClick only sends when it equals the new password, it is the value
	 * that was sent.
	 */
	String nPwdStr2 ="";

	class ResetPwdSubscriber extends BaseSubscriber<Result> {

		public ResetPwdSubscriber(Context context) {
			super(context);
		}

		@Override
		public void onError(Throwable e) {
			// The dialog is cancelled before the base error handling runs, so it never stays on
			// screen after a failure.
			loginDiaog.cancel();
			super.onError(e);
		}

		@Override
		public void onNext(Result result) {
			super.onNext(result);
			loginDiaog.cancel();
			// The plain new password is saved to preferences, while the local user record below
			// gets its MD5.
			SharedPreferencesConfig.saveConfig(ResetPwdActivety.this,InterfaceConfig.PASSWORD, nPwdStr2);
			// The local user is found by the LOGINACCOUNT value stored in preferences, not by
			// anything entered on this screen.
			new UserOperation().mobUser(SharedPreferencesConfig.config(ResetPwdActivety.this).get(InterfaceConfig.LOGINACCOUNT), StringUtil.md5(nPwdStr2));
			finish();
			ToastUtil.showToast(ResetPwdActivety.this,result.getReturnMessage());
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.resetPwdBtn:{
				String yPwdStr = yPwd.getText().toString();
				String nPwdStr = nPwd.getText().toString();
				nPwdStr2 = nPwd2.getText().toString();
				// Each failed check shows a toast and breaks out of the case, so pwdReset is never
				// reached.
				if(StringUtil.isBlank(yPwdStr)){
					Toast.makeText(this, "请输入原密码",Toast.LENGTH_SHORT).show();
					break;
				}
				if(StringUtil.isBlank(nPwdStr)){
					Toast.makeText(this,  "请输入新密码",Toast.LENGTH_SHORT).show();
					break;
				}
				if(StringUtil.isBlank(nPwdStr2)){
					Toast.makeText(this,  "请输入确认密码",Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Old and new passwords are compared as typed, with no trimming.
				if(!nPwdStr.equals(nPwdStr2)){
					Toast.makeText(this,  "新密码不一致",Toast.LENGTH_SHORT).show();
					break;
				}
				// Only a minimum length is enforced here, on the untrimmed text. For example,
				// "12345" is rejected and a 30-character password is accepted.
				if(nPwdStr.length()<6){
					Toast.makeText(this, "密码长度6位或以上",Toast.LENGTH_SHORT).show();
					break;
				}
				pwdReset(yPwdStr,nPwdStr);
			}
			break;
		}
	}
	
}
