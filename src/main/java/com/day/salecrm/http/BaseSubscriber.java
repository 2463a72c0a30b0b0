/*
 * Default RxJava subscriber for API calls: it ignores start, completion and values and turns
 * errors into short toasts, so callers subclass it and override onNext and anything else they
 * need. HTTP status failures, I/O failures, ApiException messages and all other errors each get
 * their own toast. An ApiException with code 999994 instead triggers a silent login with the
 * account and password saved in shared preferences. The response of that login is then passed back
 * into this same subscriber's onNext.
 */
package com.day.salecrm.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.http.domain.Result;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public BaseSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            Toast.makeText(mContext, "服务暂不可用", Toast.LENGTH_SHORT).show();
        } else if (e instanceof IOException) {
            Toast.makeText(mContext, "连接失败", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Log.i("BaseSubscriber","exception:"+apiException.toString());
            // The failed request's URL is sent along as the login's method parameter, and no toast
            // is shown on this path.
            if(apiException.getErrorCode() == 999994) {
                Log.i("BaseSubscriber","onError code==999994");
                String userName = (String)SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERACCOUNT);
                String userPwd = (String)SharedPreferencesConfig.config(mContext).get(InterfaceConfig.PASSWORD);
                RetrofitApi.getInstance().loginSilent(apiException.getUrl(),userName, userPwd,new LoginSilentCallback());
            }else {
                Toast.makeText(mContext, apiException.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            e.printStackTrace();
            Toast.makeText(mContext, "未知错误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNext(T t) {

    }

    private class LoginSilentCallback implements Callback<Result<Object>>{
        @Override
        public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
            Result<Object> object = response.body();
            Log.i("BaseSubscriber", "LoginSilentCallback onResponse");
            // The cast is unchecked and erased at runtime, so a subclass expecting some other T
            // only fails where it reads the value; any such exception thrown from onNext is
            // swallowed here.
            T tObject = (T)object;
            try {
                onNext(tObject);
            }catch (Exception e) {}
        }

        @Override
        public void onFailure(Call<Result<Object>> call, Throwable t) {
        }
    }
}
