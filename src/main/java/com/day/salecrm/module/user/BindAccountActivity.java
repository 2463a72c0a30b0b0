/*
 * Collects a phone number and SMS code to bind a third-party account, before a password is set on
 * the next screen. The launching Intent supplies openId, thrtype, latitude and longitude. The code
 * button asks the server to send an SMS and, on success, starts a 60-second countdown on that
 * button. The top-right "next" text asks the server to verify the phone and code. Only when
 * verification succeeds does AuthMsgCodeSubscriber forward the Intent extras, plus the phone and
 * code held at the last click, to BindPwdActivity and close this screen.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeCountUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;

/**
 * 第三方账号绑定手机
 *
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    private HttpClientUtil httpClientUtil;
    private Button bingAuthCodeBtn;
    private EditText bingaccount, bingAuthCode;
    private LinearLayout top_lef;
    private LinearLayout leftop;
    private TextView ref_title;
    /**
     * Refreshed from the input field at the start of every click. AuthMsgCodeSubscriber reads it
     * later, when verification succeeds.
     */
    String phone = "";

    String code = "";

    /**
     * Each getter re-reads the launching Intent, so a missing extra yields null, and that null is
     * passed on to BindPwdActivity unchanged.
     */
    public String getPid() {
        Intent intent = getIntent();
        return intent.getStringExtra("openId");
    }

    public String getLatitude() {
        Intent intent = getIntent();
        return intent.getStringExtra("latitude");
    }

    public String getLongitude() {
        Intent intent = getIntent();
        return intent.getStringExtra("longitude");
    }

    public String getThirdPartyType() {
        Intent intent = getIntent();
        return intent.getStringExtra("thrtype");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bing_phone);
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("绑定手机号码");

        ref_title = (TextView) findViewById(R.id.ref_title);
        ref_title.setText("下一步");

        top_lef = (LinearLayout) findViewById(R.id.top_lef);

        top_lef.setOnClickListener(this);

        leftop = (LinearLayout) findViewById(R.id.top_ref);
        leftop.setVisibility(View.VISIBLE);
        bingAuthCode = (EditText) findViewById(R.id.bingAuthCode);
        // bing must run after ref_title is assigned, because it registers the click listener on
        // that view.
        bing();

    }

    public void bing() {
        httpClientUtil = new HttpClientUtil("");

        bingaccount = (EditText) findViewById(R.id.bingaccount);
        bingAuthCodeBtn = (Button) findViewById(R.id.bingAuthCodeBtn);
        ref_title.setOnClickListener(this);

        bingAuthCodeBtn.setOnClickListener(this);

    }
    private class SendMsgCodeSubscriber extends BaseSubscriber<Result> {

        public SendMsgCodeSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result result) {
            super.onNext(result);
            // Hands the code button to TimeCountUtil with a 60000 ms total and a 1000 ms interval.
            // This runs only after the server accepted the send request.
            TimeCountUtil countUtil = new TimeCountUtil(BindAccountActivity.this, 60000L, 1000L, bingAuthCodeBtn);
            countUtil.start();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Makes the code button clickable again so the user can retry after a failed send.
            bingAuthCodeBtn.setClickable(true);
        }
    }

    public void getSmsCode(String phone) {
        // Passes "1" as the second argument, where ForgetPwdActivity passes "2" for the same call.
        RetrofitApi.getInstance().sendMsgCode(phone, "1", new SendMsgCodeSubscriber(mContext));
    }
    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the back click, so phone and code always
        // hold the latest text when a request is made.
        phone = bingaccount.getText().toString();
        code = bingAuthCode.getText().toString();
        switch (v.getId()) {
            case R.id.bingAuthCodeBtn:
                if (StringUtil.isBlank(phone)) {
                    ToastUtil.showToast(getBaseContext(), "请输入手机号码");
                } else {
                    getSmsCode(phone);
                }
                break;
            case R.id.top_lef:
                // Closes this screen and starts LoginActivity as a new activity, rather than
                // returning to whatever launched it.
                finish();

                Intent intent = new Intent();
                intent.setClass(BindAccountActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ref_title:

                // The next step only requires both fields to be non-blank; whether the code is
                // correct is decided by the server.
                if (StringUtil.isBlank(phone)) {
                    ToastUtil.showToast(getBaseContext(), "请输入手机号码");
                } else if (StringUtil.isBlank(code)) {
                    ToastUtil.showToast(getBaseContext(), "请输入验证码");
                } else {
                    getAuthSmsCode(phone, code);
                }
                break;
        }
    }
    private class AuthMsgCodeSubscriber extends BaseSubscriber<Result> {

        public AuthMsgCodeSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result result) {
            super.onNext(result);
            // Forwards the third-party id, type and coordinates unchanged, together with the phone
            // and code from the last click. These are the extras that BindPwdActivity reads.
            String pid = getPid();
            Intent regintent = new Intent();
            regintent.putExtra("openId", pid);
            regintent.putExtra("phone", phone);
            regintent.putExtra("code", code);
            regintent.putExtra("thrtype", getThirdPartyType());
            regintent.putExtra("latitude", getLatitude());
            regintent.putExtra("longitude", getLongitude());

            regintent.setClass(BindAccountActivity.this, BindPwdActivity.class);
            startActivity(regintent);
            // finish is called after startActivity, so pressing back on the password screen does
            // not return here.
            finish();
        }

    }

    public void getAuthSmsCode(String phone, String code) {
        RetrofitApi.getInstance().authMsgCode(phone, code, new AuthMsgCodeSubscriber(mContext));
    }


}
