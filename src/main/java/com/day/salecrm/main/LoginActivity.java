/*
 * Runs the login screen in two ways. A phone-and-password login RSA-encrypts both values and posts
 * them with the device name, device id and location, and falls back to the locally stored user
 * when there is no network or the request fails. QQ, Weibo and WeChat logins post a third-party id
 * to the same endpoint. Worker threads and delayed runnables never touch the UI directly; they
 * send Message codes to the shared handler, which saves the session into SharedPreferencesConfig
 * and ClientMapper and then either starts DataUpdate or finishes with RESULT_OK. WeChat finishes
 * in onResume, once a non-blank WXCODE preference is found.
 */
package com.day.salecrm.main;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.RSAEncrypt;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.DataUpdate;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.layout.LinearLayoutView;
import com.day.salecrm.thrid.AccessTokenKeeper;
import com.day.salecrm.thrid.QQLogin;
import com.day.salecrm.thrid.WeiBoLogin;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, AMap location and WeChat event callbacks itself, so `this` is passed as
 * the listener to the views, LocationManagerProxy and IWXAPI.handleIntent.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener,IWXAPIEventHandler{

	private QQLogin qqLogin;
	private ImageView qq_login,qq_logout,weibo_login,logoView,weixin_login;
	private HttpClientUtil httpClientUtil;
	private TextView resTextView,regTextView;
	private EditText loginname,logipasswd;
	private Button loginBtn;
	/**
	 * One dialog shared by login, loginByOid and lixianLogin; every terminal handler branch
	 * cancels it, and successful online logins keep it open through data sync.
	 */
	private ShowRoundProcessDialog loginDiaog;// 加载登陆动画层
	private View myView;
	private LoginActivity content;
	private ClientMapper clientMapper;
	/**
	 * Message codes sent by login's worker thread: 0 carries the raw response string in obj, 1
	 * means the request threw.
	 */
	private final int USER_LOG_SUCCESS = 0;
	private final int USER_LOG_ERROR = 1;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Stays 0 until the first good AMap fix, so a login before any fix posts "0.0" for both
	 * coordinates.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private LinearLayoutView resizeLayout;
	private boolean userNameFlag = false;
	private boolean userPwdFlag = false;
	/**
	 * Filled from the EditTexts on the login click; the handler reads these later for the offline
	 * lookup and for the saved password, so they must be set before login or lixianLogin runs.
	 */
	private String loginPwdStr = "";
	private String loginnameStr = "";
	private boolean islogin = false;

	private static final int HEIGHT_THREADHOLD = 30;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	
	private static final int MSG_RESIZE = 1;
	
	private LinearLayout loginlogLiner;
	
	
	private Oauth2AccessToken mAccessToken;
	private String openId = ""; //第三方获取唯一id
	private String thrtype="";  //1-微信，2- qq, 3-新浪

	private final int USER_LX_LOG_SUCCESS = 101;
	private final int USER_LX_LOG_ERROR = 102;
	/**
	 * Handler codes for the third-party request: success carries the response string, error means
	 * the request threw.
	 */
	final int THR_LOGIN_SUCCESS = 10000;
	final int THR_LOGIN_ERROR = -10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginDiaog = new ShowRoundProcessDialog(this);
		
		// This local view shadows the resizeLayout field, which the listener below does not use.
		final View resizeLayout = findViewById(R.id.activity_login);
		loginlogLiner = (LinearLayout) findViewById(R.id.loginlogLiner);
	     resizeLayout.getViewTreeObserver().addOnGlobalLayoutListener( 
	      new ViewTreeObserver.OnGlobalLayoutListener() { 
	       public void onGlobalLayout() { 
	        // Root height minus content height approximates the space taken by the soft keyboard:
	        // root 1920 and layout 1200 give 720, which is over 100, so loginlogLiner is hidden
	        // while typing and shown again once the keyboard closes.
	        final int heightDiff = resizeLayout.getRootView().getHeight() - resizeLayout.getHeight(); 
	        if(heightDiff > 100){
	        	loginlogLiner.setVisibility(View.GONE);
	        }else{
	        	loginlogLiner.setVisibility(View.VISIBLE);
	        }
	       } 
	      }); 
	
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText("登录");
		TextView refresh = (TextView) findViewById(R.id.ref_title);
		refresh.setVisibility(View.INVISIBLE);
		// initView must run first because bindListener attaches listeners to the views it looks
		// up.
		initView();
		bindListener();
		showReg();
		// Location is requested only when online; onPause applies the same check before releasing
		// the proxy.
		if(NetWorkAvailable.isNetworkAvailable(this)){
			init();
		}
	}
	
	/**
	 * Shows a toast when the launching intent carries regSuccess or resSuccess with the matching
	 * text; a missing extra is null and is skipped.
	 */
	private void showReg(){
		Intent intent = getIntent();
		String success = intent.getStringExtra("regSuccess");
		if(success != null && success.equals("注册成功")){
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		}
		String resSuccess = intent.getStringExtra("resSuccess");
		if(resSuccess != null && resSuccess.equals("修改成功")){
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		}
	}

	private void bindListener() {
		loginBtn.setOnClickListener(this);
		resTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		// mTencent on this object handles the QQ click.
		qqLogin= new QQLogin(this.getBaseContext());
		//微信
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Lets the WeChat SDK route a WeChat request or response in the launching intent to onReq
		// or onResp.
		api.handleIntent(getIntent(), this);
		
		// Created before any click can happen; the Weibo click itself goes through the static
		// WeiBoLogin.mSsoHandler.
		weiboLogin = new WeiBoLogin(this);
	}

	private void initView() {
		httpClientUtil = new HttpClientUtil(this.getBaseContext());
		clientMapper = new ClientMapper(this);
		qq_login = (ImageView) findViewById(R.id.tvQq);
		weibo_login = (ImageView) findViewById(R.id.tvWeibo);
		weixin_login = (ImageView) findViewById(R.id.tvWeixin);
	
		resTextView = (TextView) findViewById(R.id.resBtn);
		regTextView = (TextView) findViewById(R.id.regBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		logoView = (ImageView) findViewById(R.id.loginlogo);
		loginname = (EditText) findViewById(R.id.loginname);
		logipasswd = (EditText) findViewById(R.id.logipasswd);
		// Prefills the account last saved by a successful login; a blank or missing value leaves
		// the field empty.
		String account = getUserName();
		if(!StringUtil.isBlank(account)){
			loginname.setText(account);
		}
	}
	
	/**
	 * Map.get gives null when no account has ever been saved.
	 */
	public String getUserName(){
		Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		String account = map.get(InterfaceConfig.LOGINACCOUNT);
		return account;
	}

	/**
	 * account and pwd arrive already RSA-encrypted and Base64-encoded from onClick. Coordinates
	 * become strings through String.valueOf, so 31.5 becomes "31.5" and the default becomes "0.0".
	 * The request runs off the UI thread.
	 */
	public void login(String account, String pwd,String device,String imsi,double lat,double lng){
		final String phoneStr = account;
		final String pwdStr = pwd;
		final String deviceStr = device;
		final String imsiStr = imsi;
		final String latStr = new StringBuilder(String.valueOf(lat)).toString();
		final String lngStr = new StringBuilder(String.valueOf(lng)).toString();
		loginDiaog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userphone", phoneStr));
				params.add(new BasicNameValuePair("password", pwdStr));
				params.add(new BasicNameValuePair("device", deviceStr));
				params.add(new BasicNameValuePair("imsi", imsiStr));
				params.add(new BasicNameValuePair("lat", latStr));
				params.add(new BasicNameValuePair("lng", lngStr));
				try {
					// Any exception here, network or server, becomes USER_LOG_ERROR, which makes
					// the handler try the local user table instead.
					String smsStr = httpClientUtil.post_session("user/login.do", params);
					Message message = new Message();
					message.what = USER_LOG_SUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = USER_LOG_ERROR;
					handler.sendMessage(message);
				}

			}
		}).start();
	};

	protected void doComplete(JSONObject values) {
		return;
	}

	@Override
	public void onClick(View v) {
		myView = v;
		switch (v.getId()) {
		// Both secondary screens are started with request code 1000, so onActivityResult copies
		// their returned account into the name field.
		case R.id.resBtn:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, LoginActivityRes.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.regBtn:
			Intent regintent = new Intent();
			regintent.setClass(LoginActivity.this, LoginActivityReg.class);
			startActivityForResult(regintent, 1000);
			break;
		case R.id.loginBtn:
			loginnameStr = loginname.getText().toString();
			loginPwdStr = logipasswd.getText().toString();
			logoView.setVisibility(View.VISIBLE);
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closing the keyboard lets the layout listener see a small height difference and show
			// loginlogLiner again.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			// The account is checked before the password, so only the first missing field is
			// reported.
			if (StringUtil.isBlank(loginnameStr)) {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(loginPwdStr)) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				String deName = StringUtil.GetDeviceName();
				// The telephony device id is what gets posted under the imsi parameter.
				String android_imsi = ((TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				// Online logins send encrypted values to the server; offline logins compare the
				// plain typed values against the local user table.
				if(NetWorkAvailable.isNetworkAvailable(this)){
					RSAEncrypt rsaEncrypt = new RSAEncrypt();
					byte[] en_uname,en_upass;
					try {
						// A failure while loading the key or encrypting shows the server-error
						// toast, and the break leaves the switch without logging in.
						rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOflqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");
						// Account and password are encrypted separately from their UTF-8 bytes.
						en_uname = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),loginnameStr.getBytes("utf-8"));
						en_upass = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),loginPwdStr.getBytes("utf-8"));
					} catch (Exception e1) {
						Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
						break;
					}
					// Base64.DEFAULT wraps long output with line breaks and ends with a newline,
					// so the posted values contain them.
					String b_uname = android.util.Base64.encodeToString(en_uname, android.util.Base64.DEFAULT);
					String b_upass = android.util.Base64.encodeToString(en_upass, android.util.Base64.DEFAULT);
					// The device string has the form name(release): device name X on release 8.1
					// gives "X(8.1)".
					login(b_uname,b_upass,new StringBuilder(String.valueOf(deName)).append("(").append(android.os.Build.VERSION.RELEASE).append(")").toString(),android_imsi,latitude,longitude);
				}else{
					lixianLogin(loginnameStr,loginPwdStr);
				}

			}
			break;
		case R.id.tvQq:
			ToastUtil.showToast(getBaseContext(), "正在授权中");
			// QQ errors show the same cancel message as onCancel.
			qqLogin.mTencent.login(this,"all",new IUiListener(){

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(getBaseContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				}

				
				@Override
				public void onComplete(Object response) {
					// A null or empty JSON response counts as an auth failure. A response without
					// openid throws JSONException, which is swallowed, so no login starts.
					if (null == response) {
						Toast.makeText(getBaseContext(), R.string.auth_failure, Toast.LENGTH_SHORT).show();
						return;
						
					}
					JSONObject jsonResponse = (JSONObject) response;
					if (null != jsonResponse && jsonResponse.length() == 0) {
						Toast.makeText(getBaseContext(), R.string.auth_failure, Toast.LENGTH_SHORT).show();
						return;
						
					}
					Toast.makeText(getBaseContext(), R.string.auth_success, Toast.LENGTH_SHORT).show();
					try {
						// openId and thrtype are stored before the call because the handler's
						// unbound-account branch passes them on to BindAccountActivity.
						openId = ((JSONObject) response).getString("openid");
						thrtype = "2";
						loginByOid(openId,"2",latitude,longitude);
					} catch (JSONException e) {

						
					}					
				}

				@Override
				public void onCancel() {					
					Toast.makeText(getBaseContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				}});

			break;
		case R.id.tvWeixin:
			ToastUtil.showToast(getBaseContext(), "正在授权中");
			// Only an installed WeChat app that supports the API gets the auth request; the
			// resulting code is later read from preferences in onResume.
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
				break;
			} else if (!api.isWXAppSupportAPI()) {
				Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
				break;
			} else {
				api.registerApp("YOUR_WX_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			}
			break;
		case R.id.tvWeibo:
			ToastUtil.showToast(getBaseContext(), "正在授权中");
			// A valid Weibo session is saved through AccessTokenKeeper, and its uid is then posted
			// as third-party type 3.
			WeiBoLogin.mSsoHandler.authorizeWeb(new WeiboAuthListener(){

				@Override
				public void onComplete(Bundle values) {
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(getBaseContext(), mAccessToken);
                        openId = mAccessToken.getUid();
                        thrtype="3";
                        loginByOid(openId,thrtype,latitude,longitude);
                    } else {
                        // An invalid session shows the failure text, plus the code from the bundle
                        // when one is present.
                        String code = values.getString("code");
                        String message = getBaseContext().getString(R.string.auth_failure);
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\ncode: " + code;
                        }
                        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    }
					
				}

				@Override
				public void onCancel() {
					Toast.makeText(getBaseContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onWeiboException(WeiboException e) {
					e.printStackTrace();
					Toast.makeText(getBaseContext(), R.string.auth_failure, Toast.LENGTH_SHORT).show();
				}});
			
			break;
		}
	}

	/**
	 * Created as a field on the thread that builds the activity, so every branch runs on the UI
	 * thread. msg.obj is a String only for codes 0 and 10000 and is null otherwise. DataUpdate
	 * receives this same handler; the cases for 200, 500 and 600 close the dialog and finish.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String response = (String) msg.obj;
			switch (msg.what) {
			case USER_LOG_SUCCESS:
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("returnCode");
					// On returnCode "0" it saves the user id, the account under both USERACCOUNT
					// and LOGINACCOUNT, the typed password and IS_LOGIN, then rebinds ClientMapper
					// data to the returned uid.
					if (code.equals("0")) {
						String account = jsonObject.getJSONObject("returnData").getString("userAccount");
						String uid = jsonObject.getJSONObject("returnData").getString("userId");
						SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID,jsonObject.getJSONObject("returnData").getString("userId"));
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.USERACCOUNT, account);
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.LOGINACCOUNT, account);
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.PASSWORD, loginPwdStr);
						SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");
						clientMapper.modYKUserId(uid, InterfaceConfig.CONFIG_USERID+"");
						// The local record keeps the MD5 of the typed password, which is what
						// getUser later matches during an offline login.
						if(clientMapper.isUser(account) > 0 ){
							clientMapper.mobUser(account,StringUtil.md5(loginPwdStr));
						}else{
							SaleUser saleUser = new SaleUser();
							saleUser.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
							saleUser.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
							saleUser.setUserPassWord(StringUtil.md5(loginPwdStr));
							clientMapper.addUser(saleUser);
						}
						// The dialog stays open with a new message while DataUpdate syncs; the
						// sync end codes close it.
						loginDiaog.setMessage("数据同步中..");
						DataUpdate dataUpdate = new DataUpdate(LoginActivity.this, handler);
						dataUpdate.dataUpdateStart();
					}else {
						loginDiaog.cancel();
						Toast.makeText(LoginActivity.this,jsonObject.getString("returnMessage"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					loginDiaog.cancel();
					Toast.makeText(LoginActivity.this,"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
				}
				break;
			case USER_LOG_ERROR:
				// When the request fails, it falls back to the local user with this name and the
				// MD5 of the password. A match saves the same preferences as an online login and
				// finishes at once, without syncing.
				SaleUser user = clientMapper.getUser(loginnameStr,StringUtil.md5(loginPwdStr));
				if(null == user){
					loginDiaog.cancel();
					Toast.makeText(LoginActivity.this,"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
				}else{
					loginDiaog.cancel();
					clientMapper.modYKUserId(user.getUserId()+"", InterfaceConfig.CONFIG_USERID+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID,user.getUserId()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.USERACCOUNT, user.getUserAccount()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.LOGINACCOUNT, user.getUserAccount()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.PASSWORD, loginPwdStr);
					SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");
					Intent mainIntent = new Intent();
					setResult(RESULT_OK, mainIntent);
					finish();
					ToastUtil.showToast(LoginActivity.this, "登陆成功");
				}
				break;
			// Codes 200, 500 and 600 all end the flow with RESULT_OK.
			case 200:
			case 500:
			case 600:
				loginDiaog.cancel();
				Intent mainIntent = new Intent();
				setResult(RESULT_OK, mainIntent);
				finish();
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			// Code 101 comes from lixianLogin after a local match; the lookup is repeated here to
			// obtain the user's ids.
			case 101:
				SaleUser lxuser = clientMapper.getUser(loginnameStr,StringUtil.md5(loginPwdStr));
				if(null == lxuser){
					loginDiaog.cancel();
					Toast.makeText(LoginActivity.this,"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
				}else{
					loginDiaog.cancel();
					clientMapper.modYKUserId(lxuser.getUserId()+"", InterfaceConfig.CONFIG_USERID+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID,lxuser.getUserId()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.USERACCOUNT, lxuser.getUserAccount()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.LOGINACCOUNT, lxuser.getUserAccount()+"");
					SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.PASSWORD, loginPwdStr);
					SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");
					Intent lxmainIntent = new Intent();
					setResult(RESULT_OK, lxmainIntent);
					finish();
					ToastUtil.showToast(LoginActivity.this, "登陆成功");
				}
				break;
			// Code 102 means lixianLogin found no local match.
			case 102:
				loginDiaog.cancel();
				ToastUtil.showToast(getBaseContext(), "登陆超时，请检查网络");
				break;
		    // Follows the same success path as case 0. loginPwdStr holds whatever the password
		    // field held last, possibly "".
		    case THR_LOGIN_SUCCESS:
		    	try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.getString("returnCode");
					if (code.equals("0")) {
						String account = jsonObject.getJSONObject("returnData").getString("userAccount");
						String uid = jsonObject.getJSONObject("returnData").getString("userId");
						SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID,jsonObject.getJSONObject("returnData").getString("userId"));
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.USERACCOUNT, account);
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.LOGINACCOUNT, account);
						SharedPreferencesConfig.saveConfig(LoginActivity.this,InterfaceConfig.PASSWORD, loginPwdStr);
						SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "TRUE");
						clientMapper.modYKUserId(uid, InterfaceConfig.CONFIG_USERID+"");
						if(clientMapper.isUser(account) > 0 ){
							clientMapper.mobUser(account,StringUtil.md5(loginPwdStr));
						}else{
							SaleUser saleUser = new SaleUser();
							saleUser.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
							saleUser.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
							saleUser.setUserPassWord(StringUtil.md5(loginPwdStr));
							clientMapper.addUser(saleUser);
						}
						loginDiaog.setMessage("数据同步中..");
						DataUpdate dataUpdate = new DataUpdate(LoginActivity.this, handler);
						dataUpdate.dataUpdateStart();
					}else {
						// 第三方账号尚未绑定，转到绑定页面
						if(code.equals("1006")){
							loginDiaog.cancel();
							Intent intent = new Intent();
							intent.putExtra("openId", openId);
							intent.putExtra("thrtype", thrtype);
							intent.putExtra("latitude", latitude+"");
							intent.putExtra("longitude", longitude+"");
							// This activity finishes before the bind screen is started; the screen
							// receives the id, the type and both coordinates as string extras.
							finish();
							intent.setClass(LoginActivity.this, BindAccountActivity.class);
							startActivityForResult(intent, 2000);
						}else{
							loginDiaog.cancel();
							Toast.makeText(LoginActivity.this,jsonObject.getString("returnMessage"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					loginDiaog.cancel();
				}
		    	break;
	    case THR_LOGIN_ERROR:
	    	loginDiaog.cancel();
			ToastUtil.showToast(getBaseContext(), "登陆超时，请检查网络");
			break;
			}
		}
	};
		
	/**
	 * The Handler is created on the calling UI thread, so the lookup runs there after a 1000 ms
	 * delay that keeps the dialog visible; the result goes to the handler as 101 or 102.
	 */
	private void lixianLogin(final String name , final String pwd){
		loginDiaog.show();
		new Handler().postDelayed(new Runnable() {  
            @Override  
            public void run() {  
				SaleUser user = clientMapper.getUser(name,StringUtil.md5(pwd));
				if(null != user){
					Message message = new Message();
					message.what = 101;
					handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 102;
					handler.sendMessage(message);
				}
            }  
        }, 1000);
	}

	/**
	 * Obtains the proxy on a new thread, turns GPS off and asks for a single network ("lbs") fix,
	 * delivered to onLocationChanged(AMapLocation).
	 */
	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mLocationManagerProxy = LocationManagerProxy
						.getInstance(LoginActivity.this);
				mLocationManagerProxy.setGpsEnable(false);
				// 间隔时间为-1，则定位只定一次
				mLocationManagerProxy.requestLocationData("lbs", -1, -1f, LoginActivity.this);
			}
		}).start();
	}

	/**
	 * The plain Android location callbacks are required by the interface and do nothing; only the
	 * AMap overload uses the result.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * Coordinates are updated only when online and the AMap error code is 0; otherwise the error
	 * is logged and the previous values, 0 at first, stay.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if(NetWorkAvailable.isNetworkAvailable(this)){
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
			} else if (amapLocation != null) {
				Log.e("AmapErr", "Location ERR:"
						+ amapLocation.getAMapException().getErrorCode());
			} else {
				Log.e("AmapErr", "Location ERR: null");
			}
		}
	}

	/**
	 * 移除定位请求
	 */
	@Override
	public void onPause() {
		// The proxy is null when init never ran, for example when offline at creation time.
		super.onPause();
		if(NetWorkAvailable.isNetworkAvailable(this)){
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
			}
		}
	}
	
	/**
	 * Only a RESULT_OK from request 1000 copies the returned account extra into the name field.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if(arg0 == 1000 && arg1 == RESULT_OK){
			String account = arg2.getStringExtra("account");
			loginname.setText(account);
		}
	}
	
	/**
	 * Returns the saved msgTime preference, or null when none has been saved.
	 */
	public String getTime(){
		Map<String, String> config = SharedPreferencesConfig.config(getBaseContext());
		String msgTime = config.get("msgTime");
		return msgTime;
	}
	
	/**
	 * Created in bindListener and used by the WeChat click.
	 */
	private IWXAPI api;

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "111111111111111111111111code", Toast.LENGTH_SHORT).show();
		switch (req.getType()) {
		default:
			break;
		}
		
	}

	@Override
	public void onResp(BaseResp arg0) {
		
		
	}
	
	
	private WeiBoLogin weiboLogin;
	
	/**
	 * Mirrors login but posts the third-party id and type, reads the device id itself and sends
	 * the device name without the release. Results arrive as THR_LOGIN_SUCCESS or THR_LOGIN_ERROR.
	 */
	public void loginByOid(final String thirdPartyId, final String thirdPartyType ,double lat,double lng){
		final String deviceStr = StringUtil.GetDeviceName();
		final String imsiStr = ((TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		final String latStr = new StringBuilder(String.valueOf(lat)).toString();
		final String lngStr = new StringBuilder(String.valueOf(lng)).toString();
		loginDiaog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("thirdPartyId", thirdPartyId));
				params.add(new BasicNameValuePair("thirdPartyType", thirdPartyType));
				params.add(new BasicNameValuePair("device", deviceStr));
				params.add(new BasicNameValuePair("imsi", imsiStr));
				params.add(new BasicNameValuePair("lat", latStr));
				params.add(new BasicNameValuePair("lng", lngStr));
				try {
					String smsStr = httpClientUtil.post_session("user/login.do", params);
					Message message = new Message();
					message.what = THR_LOGIN_SUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = THR_LOGIN_ERROR;
					handler.sendMessage(message);
				}

			}
		}).start();
    };
    
    @Override
    public void onResume() {
    	super.onResume();
    	////////////////微信///////////////////////////////////
    	Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		final String code = map.get("WXCODE");
    	// A stored WeChat code is exchanged for an openid through the WeChat OAuth
    	// authorization_code request.
    	if(!StringUtil.isBlank(code)){
    		Toast.makeText(this, R.string.auth_success, Toast.LENGTH_SHORT).show();
    		//通过code获取openId
    		String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
    		AsyncHttpClient asynHttpClient = new AsyncHttpClient();
    		// AsyncHttpClient delivers these callbacks on the UI thread that started the request,
    		// so loginByOid can show the dialog.
    		asynHttpClient.get(getWeiXinOpenIdUrl,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String result = new String(arg2);
					try {
						JSONObject object = new JSONObject(result);
						openId = object.getString("openid");
						thrtype="1";
						loginByOid(openId,thrtype,latitude,longitude);
						// WXCODE is cleared only after a successful parse; a failed request or a
						// response without openid leaves it set, so the next onResume tries again.
						SharedPreferencesConfig.saveConfig(getBaseContext(), "WXCODE", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					Log.d("jdoe", "result---------------------failure------------");
				}
			});
    	}
    	///////////////微信////////////////////////////////
    	
    }
    
}
