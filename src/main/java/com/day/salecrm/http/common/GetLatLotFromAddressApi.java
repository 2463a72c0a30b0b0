/*
 * Looks up province, city and coordinates for a free-text address with the AMap geocoding service
 * and stores them on a client or contact record. Each lookup method starts its own thread, posts
 * the address and key through the shared httpClientUtil, parses the JSON reply and writes by the
 * given id through ClientOperation or ContactOperation. A status other than "1" or an empty
 * geocodes array stores 未知 for province and city and "0" for both coordinates, while any exception
 * thrown on the way is caught and ignored. Callers get no result back.
 */
package com.day.salecrm.http.common;

import android.content.Context;
import android.os.Handler;

import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetLatLotFromAddressApi {
	public ClientMapper clientMapper;
	private Context context;
	private Handler handler;

	public GetLatLotFromAddressApi(final Context context) {
		clientMapper = new ClientMapper(context);
		httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	public GetLatLotFromAddressApi(final Context context, final Handler handler) {
		clientMapper = new ClientMapper(context);
		this.handler = handler;
		httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	public GetLatLotFromAddressApi(final Context context,
								   final ClientMapper clientMapper) {
		this.clientMapper = clientMapper;
		httpClientUtil = new HttpClientUtil(context);
		this.context = context;
	}

	/**
	 * 根据客户地址请求高德接口，获得坐标(经度，纬度)，省份，市区
	 */
	public void getJWDByAddress(final String address, final long cusId) {
		// A new thread per call keeps the network request and database write off the caller's
		// thread; the method returns before either finishes.
		new Thread(new Runnable() {

			@Override
			public void run() {

				ClientOperation clientOperation = new ClientOperation();
				String xx;

				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("address", address));
				nvps.add(new BasicNameValuePair("key","YOUR_AMAP_KEY"));

				try {
					xx = httpClientUtil.post_api("http://restapi.amap.com/v3/geocode/geo",
							nvps);
					JSONObject jsonObject = new JSONObject(xx);

					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						JSONArray array = jsonObject.getJSONArray("geocodes");
						if(array.length()>0) {
							// Only the first geocode match is used.
							JSONObject jObject = array.getJSONObject(0);
							if(jObject!=null){
								String prov = array.getJSONObject(0).getString("province");
								// getString renders a JSON array as its text, so an empty city
								// array arrives as [] and is replaced by 未知 below.
								String city = array.getJSONObject(0).getString("city");
//								如果城市为[]，则显示未知
								String location = array.getJSONObject(0).getString("location");
								String la = "";
								String laout = "";

								// The location is split on its comma, e.g. "116.48,39.99" gives la
								// "116.48" and laout "39.99"; text without a comma throws at index
								// 1 and the catch skips the update.
								if(!StringUtil.isBlank(location)) {
									la = location.split(",")[0];
									laout = location.split(",")[1];
								}
								if(city.equals("[]")){
									city="未知";
								}
								// laout goes before la, the reverse of their order in the location
								// text.
								clientOperation.updateClient(cusId,
										prov, city, laout, la);
							}
						}else{
							clientOperation.updateClient(cusId,
									"未知", "未知", "0", "0");
						}
					} else {
						clientOperation.updateClient(cusId,
								"未知", "未知", "0", "0");
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Sets the four values on the given client and saves the whole object through
	 * ClientOperation.updateClient(SaleClient).
	 */
	private void updateClient(String prov, String city, String latitude,
							  String longtitude, SaleClient client) {
		client.setProv(prov);
		client.setCity(city);
		client.setLatitude(latitude);
		client.setLongitude(longtitude);
		ClientOperation clientOperation = new ClientOperation();
		clientOperation.updateClient(client);
	}

	/**
	 * Created in all three constructors, so both lookups can use it whichever constructor ran.
	 */
	private HttpClientUtil httpClientUtil;

	/**
	 * 根据联系人地址请求高德接口，获得坐标(经度，纬度)，省份，市区
	 */
	public void getContactLocationByAddress(final String address,
                                            final long contactId) {

		// Same request, parsing and fallback as getJWDByAddress, but the results go to the contact
		// with contactId.
		final String url_api = "http://restapi.amap.com/v3/geocode/geo";

		new Thread(new Runnable() {

			@Override
			public void run() {
				String xx;

				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("address", address));
				nvps.add(new BasicNameValuePair("key","YOUR_AMAP_KEY"));
				ContactOperation contactOperation = new ContactOperation();
				try {
					xx = httpClientUtil.post_api(url_api,
							nvps);
					JSONObject jsonObject = new JSONObject(xx);

					String status = jsonObject.getString("status");
					if (status.equals("1")) {
						JSONArray array = jsonObject.getJSONArray("geocodes");
						if(array.length()>0) {
							JSONObject jObject = array.getJSONObject(0);
							if(jObject!=null){
								String prov = array.getJSONObject(0).getString("province");
								String city = array.getJSONObject(0).getString("city");
//								如果城市为[]，则显示未知
								String location = array.getJSONObject(0).getString("location");
								String la = "";
								String laout = "";

								if(!StringUtil.isBlank(location)) {
									la = location.split(",")[0];
									laout = location.split(",")[1];
								}
								if(city.equals("[]")){
									city="未知";
								}
								contactOperation.updateConact(contactId,
										prov, city, laout, la);
							}
						}else{
							contactOperation.updateConact(contactId,
									"未知", "未知", "0", "0");
						}
					} else {
						contactOperation.updateConact(contactId,
								"未知", "未知", "0", "0");
					}

				} catch (Exception e) {

				}
			}
		}).start();

	}

	public final int ADD_CUS_SUCCESS = 200;
	public final int ADD_CUS_ERROR = 1;
}
