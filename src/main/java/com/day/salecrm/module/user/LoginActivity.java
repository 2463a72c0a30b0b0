/*
 * Runs the sign-in screen. A phone account and password, or a QQ, Weibo or WeChat identity, is
 * sent to the server's user/login.do, and every reply becomes a Message for the single main-thread
 * handler. A successful online login stores ids and the password in SharedPreferencesConfig and
 * inserts or updates a local SaleUser row holding an MD5 of the password. It then starts
 * DataUpdate with that same handler, and a later code 200, 500 or 600 closes the screen with
 * RESULT_OK. With no network, the typed credentials are checked against that local row instead.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.util.UserUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.common.DataUpdate;
import com.day.salecrm.http.domain.Result;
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
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the click, AMap location and WeChat event interfaces itself, so this one instance is
 * the listener for every button, for the location client and for api.handleIntent.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,IWXAPIEventHandler  {
	private ImageView qq_login;
	private ImageView weibo_login;
	private ImageView weixin_login;
	private TextView resTextView;
	private TextView regTextView;
	private ImageView logoView;
	private Button loginBtn;
	private HttpClientUtil httpClientUtil;
	/**
	 * Message codes for the old thread-based account login; the handler switches on them, so each
	 * must stay distinct from the other codes below.
	 */
	private final int USER_LOG_SUCCESS = 0;
	private final int USER_LOG_ERROR = 1;
	/**
	 * Same object as this, set in onCreate; the login button reads the telephony service through
	 * it.
	 */
	private LoginActivity context;
	/**
	 * One progress dialog is shared by every login path; each success or failure branch in the
	 * handler cancels it.
	 */
	private ShowRoundProcessDialog loginDiaog;
	private EditText loginname;
	private EditText logipasswd;
	private ClientMapper clientMapper;
	private View myView;

	private LinearLayout loginlogLiner;
	/**
	 * Filled only by onLocationChanged, so until a fix arrives both stay 0.0, and the requests
	 * then carry "0.0" for lat and lng.
	 */
	private double latitude;
	private double longitude;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Set from the text boxes on each login click and read later by the handler cases and
	 * LoginSubscriber, which save it and hash it for the local user row.
	 */
	private  String loginPwdStr = "";
	private String loginnameStr = "";
	private boolean islogin = false;
	QQLogin mQQLogin;
	/**
	 * Set by the QQ, Weibo or WeChat callbacks just before loginByOid; the 1006 branch forwards
	 * them to BindAccountActivity.
	 */
	private String openId = "";
	private String thrtype = "";
	/**
	 * Codes for the offline check posted by lixianLogin.
	 */
	private final int USER_LX_LOG_SUCCESS = 101;
	private final int USER_LX_LOG_ERROR = 102;
	/**
	 * Second QQLogin built in bindListener; the QQ button uses mQQLogin, built in onCreate, not
	 * this one.
	 */
	private QQLogin qqLogin;
	private ImageView qq_logout ;
	private IWXAPI api;
	UserOperation mUserOperation;
	private WeiBoLogin weiboLogin;
	/**
	 * The QQ login listener is kept in a field so onActivityResult can hand the returned result
	 * back to it through Tencent.onActivityResultData.
	 */
	private IUiListener ten;
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before bindListener, because bindListener attaches listeners to the
		// views that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mQQLogin = new QQLogin(getApplicationContext());
		context = this;
		loginDiaog = new ShowRoundProcessDialog(this);
		mUserOperation = new UserOperation();
		loginlogLiner = (LinearLayout) findViewById(R.id.loginlogLiner);
		TextView tt = (TextView) findViewById(R.id.top_title);
		tt.setText("登录");
		TextView ref = (TextView) findViewById(R.id.ref_title);
		ref.setVisibility(View.INVISIBLE);
		initView();
		bindListener();
		showReg();
		// Location is started only if the network is up at creation; if it is not, init never runs
		// and latitude and longitude stay 0.0 for the life of the screen.
		if (NetWorkAvailable.isNetworkAvailable(this)) {
			init();
		}
	}

	/**
	 * Shows a toast when the screen was opened with a regSuccess or resSuccess extra holding the
	 * exact expected text; any other value, or no extra, shows nothing.
	 */
	private void showReg() {
		Intent intent = getIntent();



		String regSu = intent.getStringExtra("regSuccess");
		if (regSu != null) {
			if (regSu.equals("注册成功")) {
				Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
		String resSu = intent.getStringExtra("resSuccess");
		if (resSu != null) {
			if (resSu.equals("修改成功")) {
				Toast.makeText(LoginActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void bindListener() {
		loginBtn.setOnClickListener(this);
		resTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		weibo_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		// The WeChat API object is created here and handleIntent passes the launching intent to
		// this class's onReq or onResp.
		qqLogin= new QQLogin(getBaseContext());


		api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
		// Builds the Weibo helper; the Weibo click later uses WeiBoLogin.mSsoHandler, which is
		// static.
		weiboLogin = new WeiBoLogin(this);
	}

	private void initView() {
		// Data helpers are created before any view lookup; the login paths and handler cases use
		// clientMapper and httpClientUtil.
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
		// Pre-fills the account box with the account saved under LOGINACCOUNT by the last
		// successful login; a blank value leaves the box empty.
		String account = getUserName();
		if (!StringUtil.isBlank(account))
			loginname.setText(account);

	}

	/**
	 * Reads the whole preference map and returns the LOGINACCOUNT entry; every success path in
	 * this class writes that entry.
	 */
	public String getUserName() {
		Map<String, String> map = SharedPreferencesConfig
				.config(getBaseContext());
		String account = map.get(InterfaceConfig.LOGINACCOUNT);
		return account;
	}

	/**
	 * These final fields have constant initializers, so they are compile-time constants and can be
	 * switch case labels even though they are instance fields.
	 */
	final int THR_LOGIN_SUCCESS = 10000;
	final int THR_LOGIN_ERROR = -10000;
	/**
	 * Posts the account, password, device, imsi and coordinates form to user/login.do on a new
	 * thread. It sends USER_LOG_SUCCESS with the raw body, or USER_LOG_ERROR if the call throws,
	 * because views may only be touched from the handler.
	 */
	public void login(final String account, final String pwd,
					  final String device, final String imsi, double lat, double lng) {
		// Coordinates become text by concatenation; for example, 31.5 becomes "31.5" and the unset
		// default becomes "0.0".
		final String latStr = lat + "";
		final String lngStr = lng + "";
		loginDiaog.show();
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userphone", account));
				params.add(new BasicNameValuePair("password", pwd));
				params.add(new BasicNameValuePair("device", device));
				params.add(new BasicNameValuePair("imsi", imsi));
				// 加入所在的经纬度集合
				params.add(new BasicNameValuePair("lat", latStr));
				params.add(new BasicNameValuePair("lng", lngStr));
				try {
					String smsStr = httpClientUtil.post_session("user/login.do",
							params);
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
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and handleMessage may update the dialog and toasts. Background threads, the
	 * delayed offline check and DataUpdate all report through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Read before the switch; it is null for codes sent without obj, and only the cases
			// that parse JSON use it.
			String response = (String) msg.obj;
			switch (msg.what) {
				case USER_LOG_SUCCESS:
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Only returnCode "0" counts as success; any other code shows
						// returnMessage and cancels the dialog.
						if (jsonObject.getString("returnCode").equals("0")) {

							String account = jsonObject.getJSONObject("returnData").getString("userAccount");
							String userId = jsonObject.getJSONObject("returnData").getString("userId");

							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.USERID,
											jsonObject.getJSONObject("returnData").getString("userId"));
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.USERACCOUNT,
											account);
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.LOGINACCOUNT,
											account);
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.PASSWORD,
											loginPwdStr);
							SharedPreferencesConfig.saveConfig(
									getBaseContext(), "IS_LOGIN", "TRUE");
							// Every success path calls modYKUserId before the local user table is
							// updated.
							clientMapper.modYKUserId(userId, InterfaceConfig.CONFIG_USERID + "");
							// Upserts the local user. An existing account only gets its stored MD5
							// replaced, while a new one is created from returnData. This row is
							// what later offline logins compare against.
							if (mUserOperation.isUser(account)>0) {
								mUserOperation.mobUser(account, StringUtil.md5(loginPwdStr));
							}else {
								SaleUser user = new SaleUser();
								user.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
								user.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
								user.setUserPassword(StringUtil.md5(loginPwdStr));
								mUserOperation.addUser(user);
							}
							// The dialog stays open and only changes its text; it is cancelled
							// when a case 200, 500 or 600 arrives on this handler.
							loginDiaog.setMessage("数据同步中..");
							DataUpdate dataUpdate=new DataUpdate(LoginActivity.this, handler);
							dataUpdate.dataUpdateStart();
						} else {
							loginDiaog.cancel();
							Toast.makeText(LoginActivity.this,
									jsonObject.getString("returnMessage"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						loginDiaog.cancel();
						Toast.makeText(LoginActivity.this,
								"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
					}
					break;
				// When the network request throws, this case falls back to the local user row, so
				// an account that logged in online before can still get in with the same password.
				case USER_LOG_ERROR: {
					// Compares against the MD5 of the typed password, so a password changed
					// elsewhere fails here until the next online login stores the new hash.
					SaleUser user = mUserOperation.getUser(loginnameStr, StringUtil.md5(loginPwdStr));
					if (user==null){
						loginDiaog.cancel();
						Toast.makeText(LoginActivity.this,
								"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
					}else {
						loginDiaog.cancel();
						clientMapper.modYKUserId(user.getUserId() + "", InterfaceConfig.CONFIG_USERID + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.USERID,
										user.getUserId() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.USERACCOUNT,
										user.getUserAccount() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.LOGINACCOUNT,
										user.getUserAccount() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.PASSWORD,
										loginPwdStr);
						SharedPreferencesConfig.saveConfig(
								getBaseContext(), "IS_LOGIN", "TRUE");
						// This path skips DataUpdate and returns RESULT_OK straight away, because
						// there is no server to sync with.
						Intent mainIntent = new Intent();
						setResult(RESULT_OK, mainIntent);
						LoginActivity.this.finish();
						ToastUtil.showToast(LoginActivity.this, "登陆成功");
					}


					break;
				}
				// Sent by lixianLogin only when the row was already found; the lookup is repeated
				// here to get the user fields, using the values saved on the click.
				case USER_LX_LOG_SUCCESS:
					SaleUser lxuser = mUserOperation.getUser(loginnameStr, StringUtil.md5(loginPwdStr));
					if (lxuser==null){
						loginDiaog.cancel();
						Toast.makeText(LoginActivity.this,
								"登陆超时，请检查网络", Toast.LENGTH_SHORT).show();
					}else {
						loginDiaog.cancel();
						clientMapper.modYKUserId(lxuser.getUserId() + "", InterfaceConfig.CONFIG_USERID + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.USERID,
										lxuser.getUserId() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.USERACCOUNT,
										lxuser.getUserAccount() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.LOGINACCOUNT,
										lxuser.getUserAccount() + "");
						SharedPreferencesConfig
								.saveConfig(
										LoginActivity.this,
										InterfaceConfig.PASSWORD,
										loginPwdStr);
						SharedPreferencesConfig.saveConfig(
								getBaseContext(), "IS_LOGIN", "TRUE");
						Intent mainIntent = new Intent();
						setResult(RESULT_OK, mainIntent);
						LoginActivity.this.finish();
						ToastUtil.showToast(LoginActivity.this, "登陆成功");
					}


					break;

				case USER_LX_LOG_ERROR:
					loginDiaog.cancel();
					ToastUtil.showToast(getBaseContext(), "登陆超时，请检查网络");
					break;
				// Reply to loginByOid. Code "0" mirrors the account success path, and code "1006"
				// hands the third-party id to BindAccountActivity. All other codes show the
				// server's message.
				case THR_LOGIN_SUCCESS:
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("returnCode").equals("0")) {

							String account = jsonObject.getJSONObject("returnData").getString("userAccount");
							String userId = jsonObject.getJSONObject("returnData").getString("userId");

							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.USERID,
											jsonObject.getJSONObject("returnData").getString("userId"));
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.USERACCOUNT,
											account);
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.LOGINACCOUNT,
											account);
							SharedPreferencesConfig
									.saveConfig(
											LoginActivity.this,
											InterfaceConfig.PASSWORD,
											loginPwdStr);
							SharedPreferencesConfig.saveConfig(
									getBaseContext(), "IS_LOGIN", "TRUE");
							clientMapper.modYKUserId(userId, InterfaceConfig.CONFIG_USERID + "");
							if (mUserOperation.isUser(account)>0) {
								mUserOperation.mobUser(account, StringUtil.md5(loginPwdStr));
							}else {
								SaleUser user = new SaleUser();
								user.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
								user.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
								user.setUserPassword(StringUtil.md5(loginPwdStr));
								mUserOperation.addUser(user);
							}
							loginDiaog.setMessage("数据同步中..");
							DataUpdate dataUpdate=new DataUpdate(LoginActivity.this, handler);
							dataUpdate.dataUpdateStart();
						} else if (jsonObject.getString("returnCode").equals("1006")){
							loginDiaog.cancel();
							Intent intent = new Intent();
							intent.putExtra("openId", openId);
							intent.putExtra("thrtype", thrtype);
							intent.putExtra("latitude", latitude+"");
							intent.putExtra("longitude", longitude+"");
							// finish is called before startActivityForResult, so this screen will
							// not be running when BindAccountActivity returns.
							LoginActivity.this.finish();
							intent.setClass(LoginActivity.this, BindAccountActivity.class);
							startActivityForResult(intent, 2000);
						} else {
							loginDiaog.cancel();
							Toast.makeText(LoginActivity.this,
									jsonObject.getString("returnMessage"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						loginDiaog.cancel();
					}
					break;
				case THR_LOGIN_ERROR:
					loginDiaog.cancel();
					ToastUtil.showToast(getBaseContext(), "登陆超时，请检查网络");
					break;
				// No code in this class sends these three codes. Every successful online path
				// gives this handler to DataUpdate, and any of these codes ends the login with
				// RESULT_OK.
				case 200:
				case 500:
				case 600:
					loginDiaog.cancel();
					Intent mainIntent = new Intent();
					setResult(RESULT_OK, mainIntent);
					LoginActivity.this.finish();
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};



	protected void doComplete(JSONObject values) {

	}

	@Override
	public void onClick(View v) {
		// Stores the last clicked view.
		myView = v;
		switch (v.getId()) {
			case R.id.resBtn:
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
				// Request code 1000 is shared with registration, so onActivityResult pre-fills the
				// account box from the "account" extra after either screen.
				startActivityForResult(intent, 1000);
				break;
			case R.id.regBtn:
				Intent regintent = new Intent();
				regintent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivityForResult(regintent, 1000);
				break;
			case R.id.loginBtn:
				loginnameStr = loginname.getText().toString();
				loginPwdStr = logipasswd.getText().toString();
				// The empty-field checks run after the keyboard is hidden, so it closes even when
				// input is rejected.
				logoView.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (StringUtil.isBlank(loginnameStr)) {
					Toast.makeText(LoginActivity.this, "请输入账号",
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (StringUtil.isBlank(loginPwdStr)) {
					Toast.makeText(LoginActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// With a network, the Retrofit login is used. Otherwise the offline check runs,
				// which can only succeed for an account stored locally by an earlier online login.
				if (NetWorkAvailable.isNetworkAvailable(this)) {
					loginDiaog.show();
					String android_imsi = ((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getDeviceId();
					// Resolves to the private five-argument overload, whose argument order is
					// account, password, lat, lng, imsi; this differs from the public thread-based
					// login.
					login(loginnameStr, loginPwdStr, latitude, longitude,
							android_imsi);
				} else {
					lixianLogin(loginnameStr, loginPwdStr);
				}
				break;
			case R.id.tvQq:
				ToastUtil.showToast(getBaseContext(), "正在授权中");
				// The listener is stored in ten as it is passed, so onActivityResult can give it
				// the QQ result.
				mQQLogin.getmTencent().login(LoginActivity.this, "all", ten = new IUiListener() {
					@Override
					public void onError(UiError uiError) {
						Toast.makeText(LoginActivity.this.getBaseContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Object response) {
						if (null == response) {
							Toast.makeText(LoginActivity.this.getBaseContext(), R.string.auth_failure, Toast.LENGTH_SHORT).show();
							return;
						}
						Log.e("LoginActivity","-------------onComplete");
						JSONObject jsonResponse = (JSONObject) response;
						// A null or empty JSON response counts as failed authorisation; otherwise
						// the openid is taken and sent as third-party type "2".
						if (null != jsonResponse && jsonResponse.length() == 0) {
							Toast.makeText(LoginActivity.this.getBaseContext(), R.string.auth_failure, Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(LoginActivity.this.getBaseContext(), R.string.auth_success, Toast.LENGTH_SHORT).show();
						try {
							openId = ((JSONObject) response).getString("openid");
							thrtype = "2";
							loginByOid(openId, "2", latitude, longitude);
						} catch (JSONException e) {
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(LoginActivity.this.getBaseContext(), R.string.auth_cancel, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case R.id.tvWeixin:

				ToastUtil.showToast(getBaseContext(), "正在授权中");
				// Stops early with a toast if WeChat is missing or its API is not supported; the
				// break below is reached only after the auth request is sent.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(LoginActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
					return;
				} else if (!api.isWXAppSupportAPI()) {
					Toast.makeText(LoginActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
					return;
				}

				api.registerApp("YOUR_WECHAT_APP_ID");

				// The WeChat reply is not handled here. onResume later picks up a code saved under
				// WXCODE and completes the login with third-party type "1".
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				break;
			case R.id.tvWeibo:
				ToastUtil.showToast(getBaseContext(), "正在授权中");
				// On a valid Weibo session, the token is saved through AccessTokenKeeper and its
				// uid is logged in as third-party type "3".
				WeiBoLogin.mSsoHandler.authorizeWeb(new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						mAccessToken = Oauth2AccessToken.parseAccessToken(values);
						if (mAccessToken.isSessionValid()) {
							AccessTokenKeeper.writeAccessToken(getBaseContext(), mAccessToken);
							openId = mAccessToken.getUid();
							thrtype = "3" ;
							loginByOid(openId, thrtype, latitude, longitude);
						} else {
							// invalid session: report the failure with the returned code, if any
							String code = values.getString("code");
							String message = getBaseContext().getString(R.string.auth_failure);
							// The code line is added only when the bundle has a non-empty code;
							// otherwise just the failure text is shown.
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
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Retrofit version of the account login. The account and password go through
	 * UserUtil.encodeString, and device is the device name plus the Android release in brackets.
	 * LoginSubscriber receives the result, and its onError cancels the dialog.
	 */
	private void login(String account, String pwd, double lat, double lng, String android_imsi) {
		String deName = StringUtil.GetDeviceName();
		String device = deName + "(" + Build.VERSION.RELEASE + ")";

		Map<String, String> map = new HashMap<>();
		map.put("userphone", UserUtil.encodeString(account));
		map.put("password", UserUtil.encodeString(pwd));
		map.put("device", device);
		map.put("imsi", android_imsi);
		map.put("lat", lat + "");
		map.put("lng", lng + "");
		RetrofitApi.getInstance().login(map, new LoginSubscriber(mContext));


	}

	/**
	 * Offline check. After one second on the main looper, it looks for a local row with this name
	 * and password MD5 and posts USER_LX_LOG_SUCCESS or USER_LX_LOG_ERROR. The dialog is shown
	 * first so the user sees progress during the delay.
	 */
	private void lixianLogin(final String name, final String pwd){
		loginDiaog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SaleUser user = mUserOperation.getUser(name, StringUtil.md5(pwd));
				if (user!=null){
					Message message = new Message();
					message.what=USER_LX_LOG_SUCCESS;
					handler.sendMessage(message);
				}else {
					Message message = new Message();
					message.what=USER_LX_LOG_ERROR;
					handler.sendMessage(message);
				}
			}
		},1000);
	}


	/**
	 * The listener and option must be set before startLocation; high-accuracy mode is chosen for
	 * the fix.
	 */
	private void init() {
		mlocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置为高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Fixes that arrive while offline are dropped, so the stored coordinates keep their
		// previous values.
		if (NetWorkAvailable.isNetworkAvailable(this)) {

			if (amapLocation != null) {
				// Error code 0 marks a usable fix; any other code is only logged, and the old
				// coordinates are kept.
				if (amapLocation.getErrorCode() == 0) {
					latitude = amapLocation.getLatitude();// 获取纬度
					longitude = amapLocation.getLongitude();// 获取经度
				} else {
					Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates and releases the client; the null check covers a screen created without
		// network, where init never ran.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the QQ SDK first, so a returning QQ authorisation reaches the
		// listener stored in ten.
		Tencent.onActivityResultData(requestCode, resultCode, data, ten);
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				loginname.setText(data.getStringExtra("account"));
			}
		}
	}

	/**
	 * Returns the msgTime entry from the shared preference map.
	 */
	public String getTime() {
		Map<String, String> config = SharedPreferencesConfig.config(this.getBaseContext());
		String msgTime = config.get("msgTime");
		return msgTime;
	}

	/**
	 * Replies delivered through handleIntent are ignored here; the WeChat login goes on from the
	 * WXCODE check in onResume.
	 */
	@Override
	public void onResp(BaseResp baseResp) {
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Toast.makeText(LoginActivity.this,"111111111111111111111111code",Toast.LENGTH_SHORT).show();
		switch (baseReq.getType()) {
			default:
				break;
		}
	}


	/**
	 * Third-party login, with thirdPartyType "1" for WeChat, "2" for QQ and "3" for Weibo as set
	 * by the callers. The device id is read on the caller's thread, and the request runs on a new
	 * thread. It sends THR_LOGIN_SUCCESS with the body or THR_LOGIN_ERROR on an exception.
	 */
	public void loginByOid(final String thirdPartyId, final String thirdPartyType, double lat, double lng){
		final String deName = StringUtil.GetDeviceName();
		String android_imsi = ((TelephonyManager) LoginActivity.this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		final String latStr = lat + "";
		final String lngStr = lng + "";
		final String imsi = android_imsi;
		loginDiaog.show();
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("thirdPartyId", thirdPartyId));
				params.add(new BasicNameValuePair("thirdPartyType", thirdPartyType));
				// Only the device name is sent here, without the release suffix that the Retrofit
				// path appends.
				params.add(new BasicNameValuePair("device", deName));
				params.add(new BasicNameValuePair("imsi", imsi));
				params.add(new BasicNameValuePair("lat", latStr+""));
				params.add(new BasicNameValuePair("lng", lngStr+""));
				try {
					String smsStr = httpClientUtil.post_session("user/login.do",
							params);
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-blank WXCODE means a WeChat authorisation code is waiting, and every resume checks
		// for it.
		String code = (String) SharedPreferencesConfig.config(getBaseContext()).get("WXCODE");
		if(!StringUtil.isBlank(code)){
			Toast.makeText(LoginActivity.this,R.string.auth_success,Toast.LENGTH_SHORT).show();
			String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code";
			new AsyncHttpClient().get(getWeiXinOpenIdUrl,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String result = new String(bytes);
					try {
						JSONObject object = new JSONObject(result);
						openId = object.getString("openid");
						thrtype = "1";
						loginByOid(openId, thrtype, latitude, longitude);
						// The code is cleared only after the openid is parsed. A failed request or
						// bad JSON leaves it in place, so the exchange is tried again on the next
						// resume.
						SharedPreferencesConfig.saveConfig(getBaseContext(), "WXCODE","");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					Log.d("devuser","result---------------------failure------------");
				}
			});
		}

	}

	/**
	 * Receives the Retrofit login result. onNext does the same saving, local user upsert and
	 * DataUpdate start as the JSON success path, but it reads the SaleUser from returnData
	 * directly.
	 */
	class LoginSubscriber extends BaseSubscriber<Result<SaleUser>> {

		public LoginSubscriber(Context context) {
			super(context);
		}

		@Override
		public void onNext(Result<SaleUser> saleUserResult) {
			super.onNext(saleUserResult);
			Log.v("kkk", "onNext");
			SaleUser user = saleUserResult.getReturnData();
			String account = user.getUserAccount() + "";

			SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID, user.getUserId() + "");
			SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERACCOUNT, account);
			SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.LOGINACCOUNT, account);
			SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.PASSWORD, loginPwdStr);
			SharedPreferencesConfig.saveConfig(LoginActivity.this, "IS_LOGIN", "TRUE");

			clientMapper.modYKUserId(user.getUserId() + "", InterfaceConfig.CONFIG_USERID + "");
			if (mUserOperation.isUser(account) > 0) {
				Log.v("kkk", "isUser1");
				mUserOperation.mobUser(account, StringUtil.md5(loginPwdStr));
			} else {
				Log.v("kkk", "isUser2");
				// For a new local row, the server's SaleUser object is stored with the hashed
				// password added.
				user.setUserPassword(StringUtil.md5(loginPwdStr));
				mUserOperation.addUser(user);
			}
			loginDiaog.setMessage("数据同步中..");
			DataUpdate dataUpdate = new DataUpdate(LoginActivity.this, handler);
			dataUpdate.dataUpdateStart();
		}

		@Override
		public void onError(Throwable e) {
			Log.v("kkk", "onError");
			// Cancels the dialog before the base class handles the error.
			loginDiaog.cancel();
			super.onError(e);
		}
	}

	/**
	 * Callback form of the Retrofit login. It checks returnCode itself: 0 follows the usual
	 * success steps, while anything else cancels the dialog and shows returnMessage.
	 */
	class LoginCallback implements retrofit2.Callback<Result<SaleUser>> {
		@Override
		public void onResponse(Call<Result<SaleUser>> call, Response<Result<SaleUser>> response) {
			Result<SaleUser> result = response.body();
			Log.i("LoginActivity", "LoginCallback onResponse Result:" + result.toString());

			SaleUser user = response.body().getReturnData();
			int returnCode = result.getReturnCode();
			if (returnCode == 0) {
				String account = user.getUserAccount() + "";

				SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERID, user.getUserId() + "");
				SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.USERACCOUNT, account);
				SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.LOGINACCOUNT, account);
				SharedPreferencesConfig.saveConfig(LoginActivity.this, InterfaceConfig.PASSWORD, loginPwdStr);
				SharedPreferencesConfig.saveConfig(LoginActivity.this, "IS_LOGIN", "TRUE");

				clientMapper.modYKUserId(user.getUserId() + "", InterfaceConfig.CONFIG_USERID + "");
				if (mUserOperation.isUser(account) > 0) {
					mUserOperation.mobUser(account, StringUtil.md5(loginPwdStr));
				} else {
					user.setUserPassword(StringUtil.md5(loginPwdStr));
					mUserOperation.addUser(user);
				}
				loginDiaog.setMessage("数据同步中..");
				DataUpdate dataUpdate = new DataUpdate(LoginActivity.this, handler);
				dataUpdate.dataUpdateStart();
			} else {
				loginDiaog.cancel();
				Toast.makeText(LoginActivity.this, result.getReturnMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Call<Result<SaleUser>> call, Throwable t) {
			// A transport failure only cancels the dialog; no message is shown.
			loginDiaog.cancel();
		}
	}
}
