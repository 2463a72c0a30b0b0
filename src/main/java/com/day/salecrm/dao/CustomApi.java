/*
 * Looks up a client's address with a remote geocoding service and stores the province, city and
 * coordinates it gets back through ClientMapper.mobCusDetail. The constructors differ only in
 * whether a Handler is kept and whether a ClientMapper is built here or passed in. getJWDByAddress
 * returns at once and does the lookup on its own thread. A caller therefore cannot read the stored
 * values right after the call returns.
 */
package com.day.salecrm.dao;

import android.content.Context;
import android.os.Handler;

import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据地址去获取经纬度等信息
 * */
public class CustomApi {
	
	public ClientMapper clientMapper;

	private HttpClientUtil httpClientUtil;

	private Handler handler;

	private Context context;

	public final int ADD_CUS_SUCCESS = 200;
	public final int ADD_CUS_ERROR = 1;

	public CustomApi(Context context, Handler handler) {
		this.clientMapper = new ClientMapper(context);
		this.handler = handler;
		this.httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	public CustomApi(Context context, ClientMapper clientMapper) {
		this.clientMapper = clientMapper;
		this.httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	public CustomApi(Context context) {
		this.clientMapper = new ClientMapper(context);
		this.httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	/**
	 * 根据地址去拿省市以及经纬度
	 * */
	public void getJWDByAddress(final String address, final String cusId) {
		// Each call starts a new thread for the blocking HTTP post. Any exception inside run,
		// whether from the post, the JSON parsing or a missing field, skips every mobCusDetail
		// call, so nothing is written for that client.
		new Thread(new Runnable() {

			public void run() {
				String addRessStr = address;
				String cusIdStr = cusId;
				String url = "http://restapi.amap.com/v3/geocode/geo";
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("address", addRessStr));
				nvps.add(new BasicNameValuePair("key",
						"YOUR_AMAP_API_KEY"));
				try {
					String customStr = httpClientUtil.post_api(url, nvps);
					JSONObject jsonObject = new JSONObject(customStr);
					String status = jsonObject
							.getString("status");
					// Three outcomes reach the store. A status of "1" with at least one geocode
					// saves the first match. An empty geocodes array or any other status saves
					// "未知" for province and city and "0" for both coordinates.
					if (status.equals("1")) {
						JSONArray array = jsonObject.getJSONArray("geocodes");
						if(array.length() > 0){
							JSONObject object = array.getJSONObject(0);
							if (object != null) {
								String prov = array.getJSONObject(0).getString(
										"province");
								// 此处数据结果可能为[]，必须要转换
								String city = array.getJSONObject(0).getString(
										"city");
								// 此处为103.122,155.15的格式节点是location
								String location = array.getJSONObject(0)
										.getString("location");
								String la = "";
								String laout = "";						
								if (!StringUtil.isBlank(location)) {
									// Traced on the sample in the comment above, "103.122,155.15"
									// gives la = "103.122" and laout = "155.15". A blank location
									// skips the split and saves both as empty strings.
									la = location.split(",")[0];
									laout = location.split(",")[1];
								}
								// The JSON getString call returns an empty array as the text "[]",
								// which is why the check compares against that literal.
								if (city.equals("[]")) {
									city = "未知";
								}
								// 保存到数据
								clientMapper.mobCusDetail(prov, city, la, laout, cusIdStr);
							}
						} else {
							clientMapper.mobCusDetail("未知", "未知", "0", "0", cusIdStr);
						}
					} else {
						clientMapper.mobCusDetail("未知", "未知", "0", "0", cusIdStr);
					}
				} catch (Exception e) {
					// 此处对于解析错误什么不处理
				}
			}
		}).start();
	}
}
