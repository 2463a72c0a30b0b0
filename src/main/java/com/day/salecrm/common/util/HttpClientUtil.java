/*
 * Sends form-encoded POST requests with Apache HttpClient and returns the response body as text,
 * carrying a JSESSIONID cookie between calls. post_session and post_api attach the stored session
 * id and capture a new one from the response cookies. When the JSON body reports the
 * session-expired return code, they call againLanding. That method encrypts the saved username and
 * password with RSA, Base64-encodes them and logs in through post_session, and its result replaces
 * the original body. The session id lives in static fields shared by all instances, and relogin
 * needs the instance built with a Context.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.http.RetrofitApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpClientUtil {
    /**
     * Static session id written by both post methods and read by post_api; post_session reads
     * RetrofitApi.JSESSIONID instead.
     */
    public static String JSESSIONID = null;
    String urlss=null;

    /**
     * Only the Context constructor sets this; againLanding reads preferences through it.
     */
    private Context context;
    public HttpClientUtil(Context context) {
        this.context = context;

    }
    /**
     * Replaced by a new client on every post_session and post_api call, then read afterwards for
     * its cookie store.
     */
    private DefaultHttpClient httpClient = new DefaultHttpClient();

    public HttpClientUtil(String urlss) {
        this.urlss=urlss;
        System.err.println("urlss:"+urlss);
    }

    public String submitPost(String url, List<NameValuePair> params)
            throws UnsupportedEncodingException, ClientProtocolException,
            ParseException, HttpHostConnectException, ConnectException,
            ConnectTimeoutException, IOException {
        // Stays null when the status is not 200, so callers see null for any error status.
        String body = null;
        // 创建HttpPost
        HttpPost httppost = new HttpPost("http://www.crm.example/sales/" + url);
        HttpParams httpParameters = new BasicHttpParams();
        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        // 请求超时 设置
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);

        // A fresh local client per call means no cookies from earlier calls are sent.
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse httpresponse = httpClient.execute(httppost);

        if (httpresponse.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = httpresponse.getEntity();
            // The body is read into a string before consumeContent releases the entity's stream.
            body = EntityUtils.toString(entity);

            if (entity != null) {
                entity.consumeContent();
            }

        }
        return body;

    }

    public String post_session(String url, List<NameValuePair> params)
            throws UnsupportedEncodingException, ClientProtocolException,
            ParseException, HttpHostConnectException, ConnectException,
            ConnectTimeoutException, IOException {
        // Any non-200 status returns "none", unlike submitPost, which returns null.
        String body = "none";
        // 创建HttpPost
        HttpPost httppost = new HttpPost("http://www.crm.example/sales/" + url);
        System.out.println("http://www.crm.example/sales/" + url);
        HttpParams httpParameters = new BasicHttpParams();
        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        // 请求超时 设置
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        // Assigning the field lets the code below read the cookie store of this exact request.
        httpClient = new DefaultHttpClient(httpParameters);
        httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        httppost.setHeader("User-Agent", "android");
        // Sends the session id shared with RetrofitApi, so both HTTP clients use one server
        // session.
        if (RetrofitApi.JSESSIONID != null) {
            httppost.setHeader("Cookie", "JSESSIONID=" + RetrofitApi.JSESSIONID);
        }
        Log.i("HttpClientUtil", "request JSESSIONID present=======" + (RetrofitApi.JSESSIONID != null));
        HttpResponse httpresponse = httpClient.execute(httppost);
        if (httpresponse.getStatusLine().getStatusCode() == 200) {
            CookieStore mCookie = httpClient.getCookieStore();
            List<Cookie> cookies = mCookie.getCookies();
            // The first JSESSIONID cookie found updates both this class's and RetrofitApi's stored
            // id; if the server sets none, the previous ids are kept.
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    JSESSIONID = cookies.get(i).getValue();
                    RetrofitApi.JSESSIONID = cookies.get(i).getValue();
                    Log.i("HttpClientUtil", "result JSESSIONID received");
                    break;
                }
            }

            HttpEntity entity = httpresponse.getEntity();
            body = EntityUtils.toString(entity);
            // A body that is not JSON, or has no integer returnCode, throws inside the try and is
            // returned unchanged.
            try {
                JSONObject object = new JSONObject(body);
                // 会话过期，重新登录
                if (object.getInt("returnCode") == 999994) {
                    // The relogin response replaces the body, so the caller receives the login
                    // result rather than a retry of its own request.
                    body = againLanding(url);
                }
            } catch (Exception e) {
            }

            if (entity != null) {
                entity.consumeContent();
            }

        }

        return body;

    }

    public String post_api(String url, List<NameValuePair> params)
            throws UnsupportedEncodingException, ClientProtocolException,
            ParseException, HttpHostConnectException, ConnectException,
            ConnectTimeoutException, IOException {
        String body = "none";
        // The url is used as given, without the base path that post_session prepends.
        HttpPost httppost = new HttpPost(url);
        HttpParams httpParameters = new BasicHttpParams();
        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        // 请求超时 设置
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        httpClient = new DefaultHttpClient(httpParameters);
        httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        httppost.setHeader("User-Agent", "android");
        // Unlike post_session, this reads and writes only this class's static JSESSIONID and
        // leaves RetrofitApi's copy untouched.
        if (JSESSIONID != null) {
            httppost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        }
        HttpResponse httpresponse = httpClient.execute(httppost);
        if (httpresponse.getStatusLine().getStatusCode() == 200) {
            CookieStore mCookie = httpClient.getCookieStore();
            List<Cookie> cookies = mCookie.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    JSESSIONID = cookies.get(i).getValue();
                    System.out.println("cookie======= received");
                    break;
                }
            }

            HttpEntity entity = httpresponse.getEntity();
            body = EntityUtils.toString(entity);
            try {
                JSONObject object = new JSONObject(body);
                // 会话过期，重新登录
                if (object.getInt("returnCode") == 999994) {
                    body = againLanding(url);
                }
            } catch (Exception e) {
            }

            if (entity != null) {
                entity.consumeContent();
            }

        }

        return body;

    }

    private String againLanding(String method) {
        // Credentials come from shared preferences under the account and password keys; a missing
        // value makes getBytes throw inside the try below, so the method returns an empty string.
        String usernames = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get(
                InterfaceConfig.USERACCOUNT);
        String userpwd = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get(
                InterfaceConfig.PASSWORD);
        // The public key is loaded from the literal below, and each credential is encrypted with
        // it separately.
        RSAEncrypt rsaEncrypt = new RSAEncrypt();
        byte[] en_uname = null, en_upass = null;
        String remank = "";
        try {
            // 加载公钥
            rsaEncrypt
                    .loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBQb1rHLX5RxnM87ZNZvTF5680HiU8RrlRmUV28SN1NTZonsfj9eq9IUVVOghoroCTzJ74o6tv36XrtV33tPnVMI+OcJQ+XOfdfldORru6rEvzVkI7ncLHTwngDnOflqVgLIn1vx9gAzEu4PnNHc3CyuMAALGTfCUWLscbdDTq1wIDAQAB");
            // 加密
            en_uname = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),
                    usernames.getBytes("utf-8"));
            en_upass = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(),
                    userpwd.getBytes("utf-8"));
        } catch (Exception e1) {
            return remank;
        }

        // 开始base64转码
        String b_uname = Base64.encodeToString(en_uname, Base64.DEFAULT);
        String b_upass = Base64.encodeToString(en_upass, Base64.DEFAULT);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 请求网络
        params.add(new BasicNameValuePair("userphone", b_uname));
        params.add(new BasicNameValuePair("password", b_upass));
        // The original request path is sent as the method field alongside the encrypted
        // credentials.
        params.add(new BasicNameValuePair("method", method));

        try {
            // Logging in through post_session stores the new session id from the login response in
            // both static fields.
            remank = post_session("user/login.do", params);

        } catch (Exception e) {
            e.printStackTrace();
            // Any request failure returns an empty string rather than throwing.
            remank = "";
        }

        return remank;
    }
}
