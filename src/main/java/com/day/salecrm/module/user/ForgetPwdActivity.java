/*
 * Resets a forgotten password using SMS verification. The code button checks the account, disables
 * itself and asks the server to send a code. On success a 60-second countdown starts and the error
 * tip is hidden. On an API error the button is re-enabled and the server message is shown in red,
 * unless the error code is 999994. The confirm button checks network, account, a trimmed password
 * length of 6 to 20 and the code, then disables itself and calls resetPwd. On success the account
 * is returned to the caller through setResult, the keyboard is hidden and the screen closes; on
 * failure the confirm button is enabled again.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeCountUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.http.ApiException;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;

/**
 * 重置密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    public static final int USER_RES_SMSCODESUCCESS = 0;
    public static final int USER_RES_SMSCODEERROR = 1;
    public static final int USER_RES_ISVALIDACCOUNTSUCCESS = 2;
    public static final int USER_RES_ISVALIDACCOUNTERROR = 3;
    public static final int USER_RES_SUCCESS = 4;
    public static final int USER_RES_ERROR = 5;
    private Button resAuthCodeBtn, resSureBtn;
    private EditText resLogAccout, resAuthCode, resPwd;
    /**
     * Filled from the inputs at click time. AuthMsgCodeSubscriber later reads account to return it
     * to the caller.
     */
    private String account, pwd, code;
    private HttpClientUtil httpClientUtil;

    private ClientMapper clientMapper;
    private TextView resErrorTip;
    private View resViewError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginres);
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("忘记密码");
        TextView ref_title = (TextView) findViewById(R.id.ref_title);
        // INVISIBLE hides the top-right text but keeps the space it takes in the layout.
        ref_title.setVisibility(View.INVISIBLE);


        bindView();
        bindEven();

    }

    public void bindView() {
        httpClientUtil = new HttpClientUtil(getBaseContext());
        clientMapper = new ClientMapper(getBaseContext());
        resSureBtn = (Button) findViewById(R.id.resSureBtn);
        resPwd = (EditText) findViewById(R.id.resPwd);
        resAuthCodeBtn = (Button) findViewById(R.id.resAuthCodeBtn);
        resAuthCode = (EditText) findViewById(R.id.resAuthCode);
        resLogAccout = (EditText) findViewById(R.id.resLogAccout);

        resErrorTip = (TextView) findViewById(R.id.resErrorTip);
        resViewError = findViewById(R.id.resViewError);

    }

    /**
     * 读取string
     */
    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * 按钮监听
     */
    public void bindEven() {
        resSureBtn.setOnClickListener(this);
        resAuthCodeBtn.setOnClickListener(this);
    }

    private class SendMsgCodeSubscriber extends BaseSubscriber<Result> {

        public SendMsgCodeSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result result) {
            super.onNext(result);
            // Hands the code button to TimeCountUtil with a 60000 ms total and a 1000 ms interval,
            // after the server accepted the send.
            TimeCountUtil countUtil = new TimeCountUtil(ForgetPwdActivity.this, 60000L, 1000L, resAuthCodeBtn);
            countUtil.start();
            resErrorTip.setVisibility(View.GONE);
            // Sets resViewError back to #E1E1E1, the colour used when there is no error; the error
            // path sets #D9463C.
            resViewError.setBackgroundColor(Color.parseColor("#E1E1E1"));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // For error code 999994 nothing changes here: the button stays unclickable and no
                // tip is shown. Every other API error re-enables the button and shows the server's
                // message.
                if (apiException.getErrorCode() != 999994) {
                    resAuthCodeBtn.setClickable(true);
                    resErrorTip.setVisibility(View.VISIBLE);
                    resViewError.setBackgroundColor(Color.parseColor("#D9463C"));
                    resErrorTip.setText(apiException.getErrorMsg());
                }
            } else {
                // Any other throwable only re-enables the button and leaves the tip as it was.
                resAuthCodeBtn.setClickable(true);
            }
        }
    }

    public void getSmsCode(String phone) {
        // Passes "2" as the second argument, where BindAccountActivity passes "1" for the same
        // call.
        RetrofitApi.getInstance().sendMsgCode(phone, "2", new SendMsgCodeSubscriber(mContext));
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resAuthCodeBtn:
                account = resLogAccout.getText().toString();
                if (StringUtil.isBlank(account)) {
                    Toast.makeText(this, "帐号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before the request so repeated taps do not send several codes.
                    // SendMsgCodeSubscriber re-enables it on failure.
                    resAuthCodeBtn.setClickable(false);
                    getSmsCode(account);
                }
                break;
            case R.id.resSureBtn:

                // The network is checked only for the confirm button, and return skips the rest of
                // onClick.
                if (!NetWorkAvailable.isNetworkAvailable(this)) {
                    Toast.makeText(this, "无网络无法操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                account = resLogAccout.getText().toString();
                pwd = resPwd.getText().toString();
                code = resAuthCode.getText().toString();
                if (StringUtil.isBlank(account)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isBlank(pwd)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else if(pwd.trim().length()<6){
                    Toast.makeText(this, "密码长度6位或以上", Toast.LENGTH_SHORT).show();
                }else if(pwd.trim().length()>20){
                    Toast.makeText(this, "密码长度最多20位", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isBlank(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    resSureBtn.setClickable(false);
                    restPwd(account, pwd, code);
                }

                break;
        }
    }

    public void restPwd(String account, String pwd, String code) {
        // resetPwd takes the code before the password, unlike this method's own parameter order.
        RetrofitApi.getInstance().resetPwd(account, code, pwd, new AuthMsgCodeSubscriber(mContext));
    }

    /**
     * 重置密码接口
     */
    private class AuthMsgCodeSubscriber extends BaseSubscriber<Result> {

        public AuthMsgCodeSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result result) {
            super.onNext(result);
            Intent mainIntent = new Intent();
            // Returns the account as an extra, with RESULT_OK, to whichever activity started this
            // screen for a result.
            mainIntent.putExtra("account", account);
            setResult(RESULT_OK, mainIntent);
            hintKbTwo();
            finish();
            // Shows the server's return message, using the activity as context even after finish
            // has been called.
            Toast.makeText(ForgetPwdActivity.this, result.getReturnMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            resSureBtn.setClickable(true);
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
