/*
 * Builds one shared OkHttp client and Retrofit instance and wraps the ApiInterface endpoints in
 * methods that take plain arguments, pack them into a parameter map and start the request.
 * Observable-based calls subscribe on the io scheduler and deliver to the subscriber on the
 * Android main thread. Login by account and loginSilent instead enqueue a Call with a Retrofit
 * callback. The session rests on the static JSESSIONID: ReceivedCookiesInterceptor captures it
 * from responses and RequestHeaderInterceptor sends it back on every later request. getInstance
 * must be used, since init is what creates the client and the interface.
 */
package com.day.salecrm.http;

import android.os.Build;

import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UserUtil;
import com.day.salecrm.http.Converter.MyGsonConverterFactory;
import com.day.salecrm.http.domain.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitApi {
    static RetrofitApi instance;
    ApiInterface apiInterface;
    static Retrofit retrofit;
    static OkHttpClient client;
    /**
     * Shared by every request; it is null until a response sets a cookie, and this class only ever
     * overwrites it.
     */
    public static String JSESSIONID = null;
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String s) {
        }
    });

    private RetrofitApi(){
        init();
    }
    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting gives up after 15 seconds, reading and writing after 20;
        // retryOnConnectionFailure lets OkHttp retry a request on connection problems.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20,TimeUnit.SECONDS);
        builder.writeTimeout(20,TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so the header interceptor adds
        // User-Agent and the cookie before the cookie reader and the logger see the request.
        client =  builder
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
        // Retrofit requires the base URL to end in a slash, and relative ApiInterface paths such
        // as user/login.do resolve under the sales segment.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.vendor.example/sales/")
                .callFactory(client)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
    }

    public static RetrofitApi getInstance(){
        if(instance == null){
            synchronized(RetrofitApi.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                if(instance == null){
                    instance = new RetrofitApi();
                }
            }
        }
        return instance;
    }

    public void login(String account, String pwd,double lat,double lng, String android_imsi, Callback<Result<SaleUser>> callback) {
        String deName = StringUtil.GetDeviceName();
        Map<String, String> map = new HashMap<>();
        // Account and password go through UserUtil.encodeString before sending, whereas
        // modifyPassword and resetPwd put their passwords into the map as given.
        map.put("userphone", UserUtil.encodeString(account));
        map.put("password", UserUtil.encodeString(pwd));
        // Combines the device name and the OS release, so a name X on release R gives "X(R)".
        map.put("device", deName + "(" + Build.VERSION.RELEASE + ")");
        map.put("imsi", android_imsi);
        // Coordinates are turned into strings by concatenation, so 30.5 becomes "30.5" and an
        // integral 30.0 stays "30.0".
        map.put("lat",lat+"");
        map.put("lng",lng+"");
        Call<Result<SaleUser>> call = apiInterface.mLoginAPI(map);
        call.enqueue(callback);
    }

    /**
     * Map-based login for callers that build the fields themselves; unlike the Callback overload,
     * nothing is encoded here.
     */
    public void login(Map<String, String> map, Subscriber<Result<SaleUser>> subscriber){
        Observable<Result<SaleUser>> observable = apiInterface.mLoginAPI2(map);
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) delivers
        // results there, so subscribers such as BaseSubscriber can show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
    public void modifyPassword(String oldPassword,String newPassword, Subscriber<Result> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        Observable<Result> observable = apiInterface.mModifyPasswordAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //收藏，取消收藏
    public void collectArticle(String informationId,String userId,String type,Subscriber<Result> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", informationId);
        map.put("userId", userId);
        map.put("type", type);
        Observable<Result> observable = apiInterface.mCollectArticleAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    public void getArticleDetail(String informationId, Subscriber<Result<List<SelinfomationreturnData>>> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("infomationId", informationId);
        Observable<Result<List<SelinfomationreturnData>>> observable = apiInterface.mGetArticleDetailAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getArticleList(int pageIndex, int pageSize,String userId,String isArticleCollectPage,String destination, Subscriber<Result<List<SelinfomationreturnData>>> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex+"");
        map.put("pageSize", pageSize+"");
        map.put("userId", userId);
        map.put("isSc", isArticleCollectPage);
        // destination is sent only when isArticleCollectPage is blank, while isSc is always sent,
        // even when blank.
        if(StringUtil.isBlank(isArticleCollectPage)){
            map.put("destination", destination);
        }
        Observable<Result<List<SelinfomationreturnData>>> observable = apiInterface.mGetArticlListAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void sendMsgCode(String userphone,String type, Subscriber<Result> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("userphone", userphone);
        map.put("type", type);
        Observable<Result> observable = apiInterface.mSendMsgCodeAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void resetPwd(String userphone,String code,String newPassword, Subscriber<Result> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("userphone", userphone);
        map.put("code", code);
        map.put("newPassword", newPassword);
        Observable<Result> observable = apiInterface.mResetPwdAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void authMsgCode(String userphone,String code, Subscriber<Result> subscriber) {
        Map<String, String> map = new HashMap<>();
        map.put("userphone", userphone);
        map.put("code", code);
        Observable<Result> observable = apiInterface.mAuthMsgCodeAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void regist(Map<String, String> map, Subscriber<Result<SaleUser>> subscriber){
        Observable<Result<SaleUser>> observable = apiInterface.registAPI(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void saveDeviceInfoAPI(String deviceId, String deviceModel, Subscriber<Result>subscriber){
        Map<String, String> map = new HashMap<>();
        map.put("deviceId",deviceId);
        map.put("deviceModel",deviceModel);

        Observable<Result> observable = apiInterface.saveDeviceInfoAPI(map);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    public void getBackupsData(String lastSynTime,Subscriber<Result<String>>subscriber){
        Map<String, String> map = new HashMap<>();
        map.put("lastSynTime",lastSynTime);

        // Builds a fresh interface from the same static retrofit instead of using the field, so
        // requests still go through the same client and interceptors.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Observable<Result<String>> observable = apiInterface.mGetBackupsDataAPI(map);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * method carries the URL of the request that failed, as passed in from BaseSubscriber.
     */
    public void loginSilent(String method,String userName, String userPwd, Callback<Result<Object>> callback) {
        String encodeUserName = UserUtil.encodeString(userName);
        String encodeUserPwd = UserUtil.encodeString(userPwd);
        // If either value cannot be encoded, the request is not sent and the callback is never
        // invoked.
        if(encodeUserName == null || encodeUserPwd == null)
            return;
        Map<String, String> map = new HashMap<>();
        map.put("userphone", encodeUserName);
        map.put("password", encodeUserPwd);
        map.put("method",method);
        Call<Result<Object>> call = apiInterface.mLoginSlientAPI(map);
        call.enqueue(callback);
    }

    public class RequestHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder  = chain.request().newBuilder();
            // Every request is tagged with User-Agent android, and once a session id is known it
            // is sent as a JSESSIONID cookie; addHeader appends, so an existing Cookie header
            // stays as well.
            builder.addHeader("User-Agent", "android");
            if(JSESSIONID != null) {
                builder.addHeader("Cookie", "JSESSIONID=" + JSESSIONID);
            }
            return chain.proceed(builder.build());
        }
    }

    public class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            List<String> cookies = originalResponse.headers("Set-Cookie");

            if (!cookies.isEmpty()) {
                // Only the first Set-Cookie header is read, whatever its name: for
                // "JSESSIONID=abc; Path=/" the part before ';' is "JSESSIONID=abc", and the text
                // after the '=' gives "abc".
                String[] array = originalResponse.headers("Set-Cookie").get(0).split(";");

                // A first segment without '=' leaves the stored id unchanged, and a value
                // containing another '=' is cut there, since only index 1 of the split is kept.
                if(array.length>=1 && array[0].split("=").length>=2) {
                    JSESSIONID = array[0].split("=")[1];
                }

            }
            // The response is passed on unchanged, because this interceptor only reads headers.
            return originalResponse;
        }
    }
}
