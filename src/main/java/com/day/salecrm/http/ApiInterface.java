/*
 * Declares the HTTP endpoints as Retrofit methods, each taking its parameters as a string map.
 * Relative paths resolve against the base URL set in RetrofitApi, while absolute URLs bypass it
 * and go to other hosts. Methods returning Call are run with enqueue and a callback; those
 * returning Observable rely on the RxJava call adapter and start when subscribed. Form-encoded
 * methods send the map as POST body fields, while mGetArticlListAPI, which lacks @FormUrlEncoded,
 * sends its map as URL query parameters instead.
 */
package com.day.salecrm.http;

import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.http.domain.Result;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("user/login.do")
    Call<Result<SaleUser>> mLoginAPI(@FieldMap Map<String,String> params);

    /**
     * Same login endpoint as mLoginAPI but with an untyped payload, so BaseSubscriber can hand the
     * result to any subscriber after a silent re-login.
     */
    @FormUrlEncoded
    @POST("user/login.do")
    Call<Result<Object>> mLoginSlientAPI(@FieldMap Map<String,String> params);

    /**
     * Observable form of the same login call, used by the map-based RetrofitApi.login.
     */
    @FormUrlEncoded
    @POST("user/login.do")
    Observable<Result<SaleUser>> mLoginAPI2(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("user/register.do")
    Observable<Result<SaleUser>> registAPI(@FieldMap Map<String,String> params);

    //高德获取地址
    @FormUrlEncoded
    @POST("http://restapi.amap.com/v3/geocode/geo")
    Observable<Result<SaleUser>> getProvinceInfoByLocationAPI(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("user/modifyPassword.do")
    Observable<Result> mModifyPasswordAPI(@FieldMap Map<String,String> params);

    /**
     * Absolute URL, so Retrofit sends this request to its own host and ignores the base URL; the
     * article detail and article list endpoints work the same way.
     */
    @FormUrlEncoded
    @POST("http://oms.vendor.example/information/collect.do")
    Observable<Result> mCollectArticleAPI(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("http://oms.vendor.example/information/selInfomationInfo.do")
    Observable<Result<List<SelinfomationreturnData>>> mGetArticleDetailAPI(@FieldMap Map<String,String> params);

    //获取锦囊列表
    @POST("http://oms.vendor.example/information/selInfomation.do")
    Observable<Result<List<SelinfomationreturnData>>> mGetArticlListAPI(@QueryMap Map<String,String> params);

    //发送短信
    @FormUrlEncoded
    @POST("user/smsCode.do")
    Observable<Result> mSendMsgCodeAPI(@FieldMap Map<String,String> params);

    //重置密码
    @FormUrlEncoded
    @POST("user/resetPassword.do")
    Observable<Result> mResetPwdAPI(@FieldMap Map<String,String> params);

    //验证短信验证码
    @FormUrlEncoded
    @POST("user/authSmsCode.do")
    Observable<Result> mAuthMsgCodeAPI(@FieldMap Map<String,String> params);

    //保存设备信息
    @FormUrlEncoded
    @POST("client/drvice.do")
    Observable<Result> saveDeviceInfoAPI(@FieldMap Map<String,String> params);

    //获取备份数据
    @FormUrlEncoded
    @POST("client/getBackupsData.do")
    Observable<Result<String>> mGetBackupsDataAPI(@FieldMap Map<String,String> params);
}
