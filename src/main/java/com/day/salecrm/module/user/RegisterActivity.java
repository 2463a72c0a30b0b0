/*
 * Registers a new account from a phone number, password and SMS code, then hands the new account
 * back to the screen that opened it. onCreate builds the form and starts high-accuracy AMap
 * location, whose callback keeps latitude and longitude current. The code button disables itself
 * and requests an SMS code through RetrofitApi; SendMsgCodeSubscriber then starts a timer on that
 * button or re-enables it. The confirm button validates the fields, RSA-encrypts phone and
 * password with an embedded public key, Base64-encodes both, and submits them through regUser with
 * device data and the last known coordinates. RegistSubscriber stores the returned user locally
 * and finishes with RESULT_OK; onDestroy stops the location client.
 */
package com.day.salecrm.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.RSAEncrypt;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeCountUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener {

    /**
     * Values for Message.what in the handler below: 0 and 1 cover the SMS-code response and its
     * failure, 2 and 3 the registration response and its failure.
     */
    public static final int USER_REG_SMSCODESUCCESS = 0;
    public static final int USER_REG_SMSCODEERROR = 1;
    public static final int USER_REG_SUCCESS = 2;
    public static final int USER_REG_ERROR = 3;

    private EditText regAct;
    private EditText regPwd;
    private EditText regAuthCode;

    private Button reqAuthBtn;
    private TextView userPortBtn;
    private Button regSureBtn;
    /**
     * These three are captured only when a button is clicked, and the subscribers read pwd later.
     * The plain password stays in memory so the success path can store its MD5 locally.
     */
    private String account;
    private String pwd;
    private String authcode;

    private HttpClientUtil httpClientUtil;

    private ClientMapper clientMapper;

    private Handler handler;
    UserOperation mUserOperation;
    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    // 声明mLocationClient对象
    private AMapLocationClient mlocationClient;

    /**
     * These stay 0 until the first successful fix, so a registration sent before any fix carries
     * "0.0" for both lat and lng.
     */
    private double latitude = 0;
    private double longitude = 0;
    private ShowRoundProcessDialog loginDiaog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginreg);
        mUserOperation = new UserOperation();
        loginDiaog = new ShowRoundProcessDialog(this);

        ((TextView)findViewById(R.id.top_title)).setText("注册");
        ((TextView)findViewById(R.id.ref_title)).setVisibility(View.INVISIBLE);

        bindView();
        init();
        // Each message carries the raw server response as a JSON string in obj. A returnCode of
        // "0" means success, and any other code shows the server's returnMessage.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String response = (String) msg.obj;
                JSONObject jsonObject;
                switch(msg.what){
                    case USER_REG_SMSCODESUCCESS:
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("returnCode").equals("0")) {
                                //显示验证码获取提示
                                TimeCountUtil countUtil = new TimeCountUtil(RegisterActivity.this, 60000, 1000, reqAuthBtn);
                                countUtil.start();
                            } else {
                                Toast.makeText(RegisterActivity.this, jsonObject.getString("returnMessage"), Toast.LENGTH_SHORT).show();
                                reqAuthBtn.setClickable(true);
                            }
                        } catch (JSONException e) {
                            reqAuthBtn.setClickable(true);
                            Toast.makeText(RegisterActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case USER_REG_SMSCODEERROR:
                        reqAuthBtn.setClickable(true);
                        Toast.makeText(RegisterActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        break;
                    case USER_REG_SUCCESS:
                        try {
                            jsonObject = new JSONObject(response);
                            if(jsonObject.getString("returnCode").equals("0")){
                                SaleUser saleUser = new SaleUser();
                                // userId and userAccount come back as strings inside returnData
                                // and are parsed into Long values before the user is stored.
                                saleUser.setUserId(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userId")));
                                saleUser.setUserAccount(Long.valueOf(jsonObject.getJSONObject("returnData").getString("userAccount")));
                                saleUser.setUserPassword(StringUtil.md5(pwd));
                                // The activity finishes only when the local insert reports a
                                // positive row count. Otherwise no toast is shown and the screen
                                // stays open.
                                if(mUserOperation.addUser(saleUser)>0){
                                    //服务端请求成功
                                    Intent mainIntent = new Intent();
                                    mainIntent.putExtra("account", jsonObject.getJSONObject("returnData").getString("userAccount"));
                                    // The launching activity receives the new account as the
                                    // "account" extra together with RESULT_OK.
                                    RegisterActivity.this.setResult(Activity.RESULT_OK, mainIntent);
                                    RegisterActivity.this.finish();
                                    // finish() does not destroy the activity at once, so the
                                    // focused view and its window token are still there when the
                                    // keyboard is hidden.
                                    hintKbTwo();
                                    Toast.makeText(RegisterActivity.this, jsonObject.getString("returnMessage"),Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RegisterActivity.this, jsonObject.getString("returnMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(RegisterActivity.this, "注册超时，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case USER_REG_ERROR:
                        Toast.makeText(RegisterActivity.this, "注册超时，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        };
    }

    private void bindView() {

        regAct = (EditText) findViewById(R.id.regaccount);
        regPwd = (EditText) findViewById(R.id.regpassword);
        regAuthCode = (EditText) findViewById(R.id.regAuthCode);

        reqAuthBtn = (Button) findViewById(R.id.regAuthCodeBtn);
        reqAuthBtn.setOnClickListener(this);

        userPortBtn = (TextView) findViewById(R.id.userPortBtn);
        userPortBtn.setOnClickListener(this);

        regSureBtn = (Button) findViewById(R.id.regSureBtn);
        regSureBtn.setOnClickListener(this);

        clientMapper = new ClientMapper(this);

        httpClientUtil = new HttpClientUtil(getBaseContext());
    }

    public String getStringData(int id) {
        return RegisterActivity.this.getResources().getString(id);
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode(String phone){
        // The dialog shown here is cancelled by SendMsgCodeSubscriber on both success and error.
        loginDiaog.show();
        RetrofitApi.getInstance().sendMsgCode(phone,"1", new SendMsgCodeSubscriber(mContext));
    }

    /**
     * Builds the registration form map. Doubles become strings through concatenation, so 30.5
     * becomes "30.5" and an unset 0 becomes "0.0". The third-party keys are added only when
     * non-blank, and onClick always passes null for them, so they are left out.
     */
    public void regUser(String userphone,String password,String code,String thirdPartyId,String thirdPartyType,String device,String imsi,double lat,double lng ) {
        Map<String, String> map = new HashMap<>();
        map.put("userphone", userphone);
        map.put("password", password);
        map.put("code", code);
        map.put("device", device);
        map.put("imsi", imsi);
        map.put("lat", lat + "");
        map.put("lng", lng + "");
        if (!StringUtil.isBlank(thirdPartyId))
            map.put("thirdPartyId", thirdPartyId);
        if (!StringUtil.isBlank(thirdPartyType))
            map.put("thirdPartyType", thirdPartyType);
        RetrofitApi.getInstance().regist(map, new RegistSubscriber(mContext));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.regAuthCodeBtn:
                account = regAct.getText().toString();
                // Only blankness is checked here, and there is no network check on this path. A
                // non-empty phone goes straight to the server.
                if(StringUtil.isBlank(account)){
                    Toast.makeText(this, "请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request so repeated taps cannot send duplicate
                // requests. Only SendMsgCodeSubscriber.onError makes it clickable again.
                reqAuthBtn.setClickable(false);
                getSmsCode(account);

                break;
            case R.id.regSureBtn:
                // Registration is refused offline before any field is read or encrypted.
                if(!NetWorkAvailable.isNetworkAvailable(this)){
                    Toast.makeText(this, "无网络无法操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                account = regAct.getText().toString();
                pwd = regPwd.getText().toString();
                authcode = regAuthCode.getText().toString();

                if(StringUtil.isBlank(account)){
                    Toast.makeText(this, "请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isBlank(pwd)){
                    Toast.makeText(this, "请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is measured after trim but the untrimmed pwd is sent. For example,
                // "abcdef " passes as 6 characters and is encrypted with its trailing space.
                if(pwd.trim().length()<6){
                    Toast.makeText(this, "密码长度6位或以上",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Together with the check above, this gives an accepted trimmed length of 6 to 20.
                if(pwd.trim().length()>20){
                    Toast.makeText(this, "密码长度最多20位",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isBlank(authcode)){
                    Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                // The device id from TelephonyManager is what gets sent as the "imsi" parameter.
                final String android_imsi  = tm.getDeviceId();

                // Combined below as name plus the Android release in parentheses, for example
                // "Name(9)".
                final String deviceName = StringUtil.GetDeviceName();

                byte[] en_uname;
                byte[] en_upass;

                RSAEncrypt rsaEncrypt = new RSAEncrypt();
                try {
                    // If loading the key or encrypting either value throws, the user sees a toast
                    // and nothing is sent. This includes the checked exception from
                    // getBytes("utf-8").
                    rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOflqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");

                    en_uname = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), account.getBytes("utf-8"));
                    en_upass = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), pwd.getBytes("utf-8"));

                } catch (Exception e1) {
                    Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Base64.DEFAULT wraps lines and appends a newline, and the strings are passed on
                // with those breaks intact.
                String b_uname = Base64.encodeToString(en_uname, Base64.DEFAULT);
                String b_upass = Base64.encodeToString(en_upass,Base64.DEFAULT);

                // Only phone and password are encrypted. The SMS code goes as typed.
                regUser(b_uname,b_upass,authcode,null,null,deviceName+"("+  Build.VERSION.RELEASE+")",
                        android_imsi,latitude,longitude);
                break;
            case R.id.userPortBtn:
                Intent intent = new Intent();
                intent.setClass(this, UserProtActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Called from onCreate after bindView. The listener is attached before startLocation so that
     * fixes reach onLocationChanged.
     */
    private void init() {
        // 初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored while offline, and any fix with a nonzero error code is only logged.
        // In both cases latitude and longitude keep their previous values.
        if(NetWorkAvailable.isNetworkAvailable(this)){ //有网执行定位
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                } else {
                    Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁定位客户端，同时销毁本地定位服务。
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view still has
        // a window token. Otherwise the call does nothing.
        if(imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Handles the typed registration response: it stores the returned SaleUser with the MD5 of the
     * typed password and returns its account to the caller.
     */
    private class RegistSubscriber extends BaseSubscriber<Result<SaleUser>> {


        public RegistSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result<SaleUser> result) {
            super.onNext(result);
            SaleUser saleUser = result.getReturnData();
            saleUser.setUserPassword(StringUtil.md5(pwd));
            // As in the handler, the screen finishes only after a successful local insert.
            if(mUserOperation.addUser(saleUser)>0){
                //服务端请求成功
                Intent mainIntent = new Intent();
                // Concatenating with "" turns the numeric account into the String extra that the
                // caller reads as "account".
                mainIntent.putExtra("account", saleUser.getUserAccount() + "");
                RegisterActivity.this.setResult(Activity.RESULT_OK, mainIntent);
                RegisterActivity.this.finish();
                hintKbTwo();
                Toast.makeText(RegisterActivity.this, result.getReturnMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the SMS-code request: the dialog closes on both outcomes, and on success a timer is
     * started on reqAuthBtn with a 60000 ms span and a 1000 ms step.
     */
    private class SendMsgCodeSubscriber extends BaseSubscriber<Result> {
        public SendMsgCodeSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result result) {
            super.onNext(result);
            loginDiaog.cancel();
            //显示验证码获取提示
            TimeCountUtil countUtil = new TimeCountUtil(RegisterActivity.this, 60000, 1000, reqAuthBtn);
            countUtil.start();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // An error is the only path that makes the code button clickable again, so the user
            // can ask for another code.
            reqAuthBtn.setClickable(true);
            loginDiaog.cancel();
        }
    }
}
