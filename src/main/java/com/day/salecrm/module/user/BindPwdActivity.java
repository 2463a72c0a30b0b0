/*
 * Final step of binding: takes a password, registers the user with the server and stores the login
 * locally. It reads openId, phone, code, thrtype, latitude and longitude from the Intent built by
 * BindAccountActivity. On confirm, the password length is checked, and phone and password are
 * RSA-encrypted with an embedded public key and Base64-encoded. regUser then sends them with
 * device information and coordinates. When the server replies, RegistSubscriber saves the user id,
 * account and plain password to shared preferences, inserts or updates the local user row with an
 * MD5 of the password, broadcasts a refresh action and closes the screen.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.RSAEncrypt;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;

import java.util.HashMap;
import java.util.Map;

public class BindPwdActivity extends BaseActivity implements View.OnClickListener {
	private HttpClientUtil httpClientUtil;
	UserOperation mUserOperation;	
	private ClientMapper clientMapper;
	/**
	 * Set at click time and read by RegistSubscriber when the reply arrives, so it must hold the
	 * submitted password until then.
	 */
	String pwd="";
	private Button bindSureBtn;
	private EditText bindpassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bing_pwd);
		mUserOperation=new UserOperation();
		clientMapper=new ClientMapper(getBaseContext());
		TextView title=(TextView)findViewById(R.id.top_title);
		title.setText("输入密码");
		bingView();
	}
	public void bingView(){
		httpClientUtil=new HttpClientUtil("");
		bindSureBtn=(Button)findViewById(R.id.bindSureBtn);
		bindSureBtn.setOnClickListener(this);
		bindpassword=(EditText)findViewById(R.id.bindpassword);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bindSureBtn:
			String pid=getPid();
			final String phone=getPhone();
			String code = getCode();
			// Prepending "" turns the Editable into a String. For example, input "abc12" has
			// length 5 and gets the length message.
			pwd=""+bindpassword.getText();
			if(StringUtil.isBlank(pwd)){
				ToastUtil.showToast(getBaseContext(), "请输入密码");
			}else if(pwd.length()<6) {
				ToastUtil.showToast(getBaseContext(), "请输入6位密码");
			} else {
				RSAEncrypt rsaEncrypt=new RSAEncrypt();
				byte [] en_upass;
				byte [] en_uname;
				try {
					// Loads the public key from the embedded Base64 text and encrypts phone and
					// password separately with it. Any exception shows an error toast, and no
					// request is sent.
					rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOflqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");
					en_uname= rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), phone.getBytes("utf-8"));
					en_upass= rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), pwd.getBytes("utf-8"));
				} catch (Exception e) {
					Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
					// This break leaves the switch and skips registration, so en_uname and
					// en_upass are only used when both were assigned.
					break;
				}
				// Base64.DEFAULT wraps its output with line breaks, so the encrypted values are
				// sent in that wrapped form.
				String b_uname =Base64.encodeToString(en_uname, Base64.DEFAULT);
				String b_upass =Base64.encodeToString(en_upass, Base64.DEFAULT);
				//手机唯一标识
				TelephonyManager telephonyManager2=(TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				// The value from getDeviceId is what regUser sends under the "imsi" key.
				String android_imsi=telephonyManager2.getDeviceId();
				//获取device
				String device = StringUtil.GetDeviceName();
				// Double.parseDouble throws on a null or non-numeric coordinate. getLatitude turns
				// "0.0" into "0", which parses to the same value.
				String type = getThirdPartyType();
				//进行注册操作.
				regUser(b_uname,b_upass,code,pid,type,device,
						android_imsi, Double.parseDouble(getLatitude()),
						Double.parseDouble(getLongitude()));
			}
			break;
		}
	}

	public String getLatitude() {
		Intent intent = getIntent();
		// Maps the exact string "0.0" to "0"; any other value is returned as it came.
		if (intent.getStringExtra("latitude").equals("0.0")) {
			return "0";
		} else {
			return intent.getStringExtra("latitude");
		}
	}

	public String getLongitude() {
		Intent intent = getIntent();
		if (intent.getStringExtra("latitude").equals("0.0")) {
			return "0";
		} else {
			return intent.getStringExtra("longitude");
		}
	}

	public String getPid() {
		Intent intent = getIntent();
		return intent.getStringExtra("openId");
	}

	public String getPhone() {
		Intent intent = getIntent();
		return intent.getStringExtra("phone");
	}

	public String getCode() {
		Intent intent = getIntent();
		return intent.getStringExtra("code");
	}

	public String getThirdPartyType() {
		Intent intent = getIntent();
		return intent.getStringExtra("thrtype");
	}


	/**
	 * 注册用户
	 *
	 */
	public void regUser(String userphone,String password,String code,String thirdPartyId, String thirdPartyType, String device, String imsi, double lat, double lng){
		// The encrypted phone and password, code, device and coordinates are always sent.
		// Coordinates become text through concatenation, so 0.0 is sent as "0.0".
		Map<String, String> map = new HashMap<>();
		map.put("userphone", userphone);
		map.put("password", password);
		map.put("code", code);
		map.put("device", device);
		map.put("imsi", imsi);
		map.put("lat",lat+"");
		map.put("lng",lng+"");
		// The third-party fields are added only when non-blank, so a null or empty openId or
		// thrtype leaves that key out of the request.
		if(!StringUtil.isBlank(thirdPartyId)) {
			map.put("thirdPartyId",thirdPartyId);
		}
		if(!StringUtil.isBlank(thirdPartyType)){
			map.put("thirdPartyType", thirdPartyType);

		}

		RetrofitApi.getInstance().regist(map, new RegistSubscriber(mContext));

	}


	//获取
	private class RegistSubscriber extends BaseSubscriber<Result<SaleUser>> {

		public RegistSubscriber(Context context){
			super(context);
		}
		@Override
		public void onNext(Result<SaleUser> result) {
			super.onNext(result);

			SaleUser saleUser=result.getReturnData();
			// Concatenating with "" turns a null account or id into the text "null" instead of
			// throwing.
			String account=""+saleUser.getUserAccount();
			String userId = "" + saleUser.getUserId();
			SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.USERID, userId);
			SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.USERACCOUNT, account);
			SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.LOGINACCOUNT, account);
			// Stores the plain password entered on this screen; only the local database row gets
			// the MD5 form.
			SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.PASSWORD,pwd);
			//如果登录且保存数据
			SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");
			hintKbTwo();
			// If a local row already exists for the account, only its password is updated with the
			// MD5. Otherwise the returned SaleUser is inserted with the MD5 set as its password.
			if(mUserOperation.isUser(account)>0){
				mUserOperation.mobUser(account,StringUtil.md5(pwd));
			}else{
				saleUser.setUserPassword(StringUtil.md5(pwd));
				mUserOperation.addUser(saleUser);
			}

			Intent intent = new Intent();
			// Broadcasts the "refresh_receiver" action so any receiver registered for it can react
			// to the new login.
			intent.setAction("refresh_receiver");
			sendBroadcast(intent);
			finish();
			// Called right after finish so the move_in and move_out animations are used for this
			// transition.
			overridePendingTransition(R.anim.move_in, R.anim.move_out);

			Toast.makeText(BindPwdActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
		}
	}
	private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
