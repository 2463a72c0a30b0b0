/*
 * Collects a password for a phone number that arrives in the launching Intent, then RSA-encrypts
 * the phone and password with an embedded public key and Base64-encodes both. It posts them on a
 * background thread to the register endpoint, together with the verification code, optional
 * third-party id and type, device name, device id and coordinates. The reply comes back to the
 * main thread as a Message through handler. On returnCode "0" the account details are saved to
 * shared preferences and the local user row is inserted or updated, after which a refresh
 * broadcast is sent and the screen closes. The pwd field links the click path to the handler, so
 * the handler saves the value typed at the latest click.
 */
package com.day.salecrm.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPwdActivity extends BaseActivity implements View.OnClickListener {

	
	/**请求组件*/
	private HttpClientUtil httpClientUtil;
	/**
	 * Message codes sent by the worker thread in regUser and switched on in handler, so the two
	 * values must stay distinct.
	 */
	public final int USER_REG_SUCCESS=1000;
	public final int USER_REG_ERROR=-1000;
	/**数据库映射类*/
	private ClientMapper clientMapper;
	/**声明组件*/
	private Button bindSureBtn;
	private EditText bindpassword;
	/**
	 * Set in onClick before the request starts and read later in handler when the login is saved,
	 * so a second click before the reply arrives replaces the value that gets stored.
	 */
	String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bing_pwd);
		// Must exist before handler can run, because the success branch reads and writes users
		// through it.
		clientMapper = new ClientMapper(getBaseContext());
		((TextView) findViewById(R.id.top_title)).setText("输入密码");
		bingView();
	}
	public void bingView(){
		// Built once here and reused by every regUser call.
		httpClientUtil=new HttpClientUtil("");
		bindSureBtn=(Button)findViewById(R.id.bindSureBtn);
		bindSureBtn.setOnClickListener(this);
		bindpassword=(EditText)findViewById(R.id.bindpassword);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindSureBtn:
			String pid = getPid();
			String phone = getPhone();
			String code = getCode();
			// Concatenating with "" turns the Editable into a String, so an empty field gives ""
			// and the blank check below catches it.
			pwd = bindpassword.getText()+"";
			
			
			if(StringUtil.isBlank(pwd)){
				ToastUtil.showToast(getBaseContext(), "请输入密码");
			}else if(pwd.length()<6){
				ToastUtil.showToast(getBaseContext(), "请输入6位密码");
			}else{
				RSAEncrypt rsaEncrypt=new RSAEncrypt();
				 byte[] en_uname;
				 byte[] en_upass;
				 // A failure while loading the key or encrypting either value shows a toast and
				 // returns without sending any request.
				 try {
					//加载公钥
					rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOflqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");
					//公钥加密
					 en_uname=rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),phone.getBytes("utf-8"));
					 en_upass=rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),pwd.getBytes("utf-8"));
					 
				} catch (Exception e1) {
					Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
					return;
				}
				//加密后的字符串
				 String b_uname=Base64.encodeToString(en_uname, Base64.DEFAULT);
				 String b_upass=Base64.encodeToString(en_upass, Base64.DEFAULT);
				
				// The identifier returned by TelephonyManager.getDeviceId is sent as the imsi
				// parameter.
				String android_imsi = 
						((TelephonyManager)getBaseContext().getSystemService(
								Context.TELEPHONY_SERVICE)).
								getDeviceId();
				String deviceName = StringUtil.GetDeviceName();
				String type = getThirdPartyType();
				// The coordinates arrive as strings and are parsed here, so the extras must hold
				// numeric text; getLatitude maps "0.0" to "0", which parses to 0.0.
				regUser(b_uname, b_upass, code, pid, type, deviceName, 
						android_imsi, Double.parseDouble(this.getLatitude()), Double.parseDouble(this.getLongitude()) );
			}
			
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Returns the "latitude" extra, mapping the exact text "0.0" to "0"; the extra must be
	 * present, because equals is called on it.
	 */
	public String getLatitude(){
		Intent intent = this.getIntent();
		if(intent.getStringExtra("latitude").equals("0.0")){
			return "0";
		}else{
			return  intent.getStringExtra("latitude");
		}
   }
	/**
	 * Tests the latitude extra, not the longitude one: when latitude is "0.0" this returns "0"
	 * whatever the longitude is, and otherwise it returns the "longitude" extra.
	 */
	public String getLongitude(){
		Intent intent = this.getIntent();
		if(intent.getStringExtra("latitude").equals("0.0")){
			return "0";
		}else{
		    return  intent.getStringExtra("longitude");
		}
   }
	/**
	 * Each extra getter reads the launching Intent afresh and returns null when the caller did not
	 * put that key.
	 */
	public String getPid(){
		Intent intent = this.getIntent();
    	return  intent.getStringExtra("openId");
   }
	public String getPhone(){
		Intent intent = this.getIntent();
    	return  intent.getStringExtra("phone");
   }
	public String getCode(){
		Intent intent = this.getIntent();
    	return  intent.getStringExtra("code");
   }
	public String getThirdPartyType(){
		Intent intent = this.getIntent();
    	return  intent.getStringExtra("thrtype");
   }
	/**
	 * Builds the form parameters and posts them on a new thread, because network I/O may not run
	 * on the main thread; results come back only as handler messages. userPhone and pwd here hold
	 * the Base64 ciphertexts, not the plain values.
	 */
	public void regUser(final String userPhone, final String pwd, final String code,
			 final String thirdPartyId,final String thirdPartyType,
			 final String device,final String imsi,double lat,double lng){
		// The doubles are turned into text by concatenation, so a parsed 0 is sent as "0.0".
		final String latStr = lat + "";
		final String lngStr = lng + "";
		
		new Thread(new Runnable() {  
			public void run() {  
					
					   List<NameValuePair> params=new ArrayList<NameValuePair>();
					   params.add(new BasicNameValuePair("userphone",userPhone));
					   params.add(new BasicNameValuePair("password",pwd));
					   params.add(new BasicNameValuePair("code",code));
					   // thirdPartyId and thirdPartyType are added only when they are non-blank,
					   // so a plain phone registration omits both keys.
					   if(!StringUtil.isBlank(thirdPartyId)){
						   params.add(new BasicNameValuePair("thirdPartyId",thirdPartyId));
					   }
					   if(!StringUtil.isBlank(thirdPartyType)){
						   params.add(new BasicNameValuePair("thirdPartyType",thirdPartyType));
					   }
					   params.add(new BasicNameValuePair("device",device));
					   params.add(new BasicNameValuePair("imsi",imsi));
					   params.add(new BasicNameValuePair("lat",latStr));
					   params.add(new BasicNameValuePair("lng",lngStr));    
					   try {  
						   	String smsStr =httpClientUtil.post_session("user/register.do",params);
						    // On success the raw response body travels in message.obj; the error
						    // message carries no obj.
						    Message message = new Message(); 
					    	message.what = USER_REG_SUCCESS; 
					    	message.obj = smsStr;
					    	handler.sendMessage(message);
					    
						} catch (Exception e) { 
							Message message = new Message(); 
					    	message.what = USER_REG_ERROR;   
					    	handler.sendMessage(message);
						} 
			}  
		}).start();  
	 
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views, show toasts and
	 * call finish.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The cast happens before the switch; for USER_REG_ERROR obj is null, which the cast
			// allows.
			String value =(String) msg.obj;
			switch (msg.what) {
			case USER_REG_SUCCESS:
				
				try {
					JSONObject jsonObject = new JSONObject(value);
					// Any returnCode other than "0" shows the server's returnMessage instead.
					if(jsonObject.getString("returnCode").equals("0")){
						String account = jsonObject.getJSONObject("returnData").getString("userAccount");
						jsonObject.getJSONObject("returnData").getString("userId");
						
						SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.USERID, 
								jsonObject.getJSONObject("returnData").getString("userId"));	
						SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.USERACCOUNT, account);	
						
						SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.LOGINACCOUNT, account);
						// Stores the plaintext pwd field in preferences, while the local database
						// receives its MD5 digest below.
						SharedPreferencesConfig.saveConfig(BindPwdActivity.this, InterfaceConfig.PASSWORD, pwd);
						SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");   // 保存登陆状态
						
						hintKbTwo();
						// A count above zero means the account already has a row, so only its
						// password hash is updated. Otherwise a new SaleUser is built from
						// returnData, whose userId and userAccount must be numeric text for
						// Long.valueOf.
						if(clientMapper.isUser(account)>0){
							clientMapper.mobUser(account, StringUtil.md5(pwd));
						}else{
							SaleUser saleUser = new SaleUser();
							saleUser.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
							saleUser.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
							saleUser.setUserPassWord(StringUtil.md5(pwd));
							clientMapper.addUser(saleUser);
						}
						Intent intent =new Intent();
						// Lets any receiver registered for this action reload after the login.
						intent.setAction("refresh_receiver");
						sendBroadcast(intent);
					    finish();
						// Called right after finish so that closing uses the move_in and move_out
						// animations.
						overridePendingTransition(R.anim.move_in, R.anim.move_out);
						Toast.makeText(BindPwdActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
					}else{
						
						Toast.makeText(BindPwdActivity.this,  jsonObject.getString("returnMessage"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A JSONException, such as a body that is not JSON or a missing key, is
					// reported with the network-timeout message.
					Toast.makeText(BindPwdActivity.this, "注册超时，请检查网络", Toast.LENGTH_SHORT).show();
				}
				break;
			case  USER_REG_ERROR:
				// Falls through into default, which only breaks.
				Toast.makeText(BindPwdActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
	 private void hintKbTwo() {
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The keyboard is hidden only when the input method is active and a focused view with
	        // a window token exists, so no null token is ever passed.
	        if(imm.isActive()&&getCurrentFocus()!=null){
	            if (getCurrentFocus().getWindowToken()!=null) {
	                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	            }
	            }
	    }
}
