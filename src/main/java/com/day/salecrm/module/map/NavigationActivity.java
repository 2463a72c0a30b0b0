/*
 * Shows one customer or contact on an AMap map, measures the straight-line distance from the
 * device's first location fix, and hands directions off to an installed Baidu or AMap app.
 * onCreate checks the network, reads the record passed in the intent, starts background geocoding
 * of stored addresses, sets up the map and reloads the record from the local database to place its
 * marker. The map then calls activate, and the single fix reaches onLocationChanged, which fills
 * the distance panel and stops locating. The "to here" button opens the remembered map app or a
 * picker popup, and both paths read that saved fix.
 */
package com.day.salecrm.module.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.Info;
import com.day.salecrm.common.util.MapUtils;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.http.common.GetLatLotFromAddressApi;
import com.orhanobut.logger.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationActivity extends BaseActivity implements
		View.OnClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, LocationSource, AMapLocationListener {

	private Context mContext;
	private AMap mAMap;
	private MapView mapView;

	/**
	 * Customer passed in the intent under "sale"; only used to decide which record to load and
	 * show.
	 */
	private SaleClient client;
	/**
	 * Contact passed in the intent under "person"; checked only when client is null.
	 */
	private Person person;
	/**
	 * Customer reloaded from the database by id; its coordinates, not the intent object's, drive
	 * the marker, the distance and the navigation.
	 */
	private SaleClient saleClient;
	/**
	 * Contact reloaded from the database by id, used the same way as saleClient.
	 */
	private Person personEnd;

	/**
	 * Marker of the loaded record; it carries its own LatLng as its object so showMaker can center
	 * on it. Stays null when the record has no latitude.
	 */
	private Marker mMaker;

	private ClientMapper clientMapper;

	private GetLatLotFromAddressApi getLatLotFromAddressApi;

	private HttpClientUtil httpClientUtil;

	private TextView mName;

	private TextView mFromLocation;

	private TextView mDistance;

	private TextView toHereBtn;

	private LinearLayout layoutText;

	/**
	 * Set in onLocationChanged from the reloaded record; a customer overrides a contact when both
	 * are present.
	 */
	private LatLng target;// 目标位置

	private String address;
	private String name;

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mAMapLocationClient;
	private AMapLocationClientOption mLocationOption;

	/**
	 * Location from the first successful fix; openBaiduMap and openGaoDeMap use it as the route
	 * origin.
	 */
	private AMapLocation myloLocation;

	private Info info;

	/**
	 * Set once in onCreate from whether the Baidu and AMap packages are installed; they decide
	 * which entries the picker popup shows.
	 */
	private boolean haveBaidu = false;
	private boolean haveGaode = false;

	private String baiduPackageName = "com.baidu.BaiduMap";
	private String gaodePackageName = "com.autonavi.minimap";

	/**
	 * Loaded from the "mapSelect" preference and set again when the user picks a map with the
	 * remember box ticked.
	 */
	private boolean haveSelectMap = false;
	private String selectMapPackageName = "";

	private PopupWindow mapSelectPop;

	/**
	 * Mirrors the popup's remember checkbox; a map click saves the preference only while it is
	 * true.
	 */
	private boolean isCheck = false;

	private String cityValue = "";
	private String firstCuId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		mContext = this;

		// Views are bound before the network check so the no-network path still has its layout and
		// title.
		initViews();

		info = new Info(mContext);
		haveBaidu = MapUtils.isAvilible(mContext, baiduPackageName);
		haveGaode = MapUtils.isAvilible(mContext, gaodePackageName);

		// Without a network none of the map, location or database loading below runs, so mapView
		// stays null and onResume and onDestroy skip it.
		if (!NetWorkAvailable.isNetworkAvailable(getBaseContext()))// 判断网络是否打开
		{
			noNetWorkOption();// 没有网络时的处理
		} else {
			httpClientUtil = new HttpClientUtil(getBaseContext());

			 client = (SaleClient) getIntent()
					.getSerializableExtra("sale");
			 person = (Person) getIntent()
					.getSerializableExtra("person");

			clientMapper = new ClientMapper(getBaseContext());
			getLatLotFromAddressApi = new GetLatLotFromAddressApi(
					getBaseContext());

			// Coordinate lookups for records with no latitude are started before the map loads the
			// record, so a record geocoded here may still lack coordinates when loadCusData or
			// loadConData reads it.
			initCusData();// 初始化客户地址信息
			initConData();// 初始化联系人地址信息

			initWeiZhi();
			mapView = (MapView) findViewById(R.id.map);
	        // mapView.onCreate must run before initMap asks it for the AMap instance, and initMap
	        // must run before loadCusData or loadConData add a marker to that instance.
	        mapView.onCreate(savedInstanceState);// 此方法必须调用
			initMap();
			if (client != null) {
				loadCusData(client.getClientId());
			} else if (person != null) {
				loadConData(person.getContactsId());// 加载显示联系人
			}

		}
		
		// The remembered map choice is read whatever the network state, so it is ready before any
		// click on the button.
		if(TextUtils.isEmpty(SharedPreferencesConfig.getStringValue(mContext, "mapSelect"))){
			haveSelectMap = false;
		}else{
			haveSelectMap = true;
			selectMapPackageName = SharedPreferencesConfig.getStringValue(mContext, "mapSelect");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 无网络时地图未初始化
		if (mapView != null) {
			mapView.onResume();
		}
	}

	/**
	 * Modal prompt whose only button closes the activity, since the screen cannot work offline.
	 */
	private void noNetWorkOption() {
		new AlertDialog.Builder(mContext)
				.setTitle("系统提示")
				.setMessage("网络连接失败，请重试")
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();

	}

	/**
	 * The info panel starts INVISIBLE so it keeps its space in the layout until onLocationChanged
	 * fills it.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.top_title)).setText("到这里去");
		mName = (TextView)findViewById(R.id.tv_name);
		mFromLocation = (TextView)findViewById(R.id.tv_location);
		mDistance = (TextView)findViewById(R.id.tv_distance);
		toHereBtn = (TextView) findViewById(R.id.tv_to_here);
		layoutText = (LinearLayout) findViewById(R.id.layout_text);
		
		toHereBtn.setOnClickListener(this);
		layoutText.setVisibility(View.INVISIBLE);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_here:
			// A remembered choice only skips the popup while that app is still installed;
			// otherwise the popup lets the user choose again.
			if(!haveBaidu && !haveGaode){
				ToastUtil.showToast(mContext, "未安装地图软件");
			}else{
				// openBaiduMap and openGaoDeMap read myloLocation, which is set only in
				// onLocationChanged after a successful fix. The coordinates here come from the
				// reloaded record, not from the intent's object.
				// A saved choice whose map app is no longer installed shows the choice popup again.
				if(haveSelectMap && (selectMapPackageName.equals(baiduPackageName) && haveBaidu
						|| selectMapPackageName.equals(gaodePackageName) && haveGaode)){
					// When neither reloaded record has a latitude no app is launched and the click
					// does nothing.
					if(selectMapPackageName.equals(baiduPackageName)){
						if(saleClient!=null && !TextUtils.isEmpty(saleClient.getLatitude())){
							openBaiduMap(Double.parseDouble(saleClient.getLongitude()),Double.parseDouble(saleClient.getLatitude()),saleClient.getClientAddress());
						}else if(personEnd!=null && !TextUtils.isEmpty(personEnd.getLatitude())){
							openBaiduMap(Double.parseDouble(personEnd.getLongitude()),Double.parseDouble(personEnd.getLatitude()),personEnd.getAddress());
						}
					}else if(selectMapPackageName.equals(gaodePackageName)){
						if(saleClient!=null && !TextUtils.isEmpty(saleClient.getLatitude())){
							openGaoDeMap(Double.parseDouble(saleClient.getLongitude()),Double.parseDouble(saleClient.getLatitude()),saleClient.getClientAddress());
						}else if(personEnd!=null && !TextUtils.isEmpty(personEnd.getLatitude())){
							openGaoDeMap(Double.parseDouble(personEnd.getLongitude()),Double.parseDouble(personEnd.getLatitude()),personEnd.getAddress());
						}
					}
				}else{
					initPopupWindow();
					mapSelectPop.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the position from the marker's attached object instead of its own position;
	 * loadCusData and loadConData set that object, so the marker must come from them.
	 */
	public void showMaker() {// 移动到标记点的位置，并放大显示（放大系数为15）
		int zoom = 15;// 地图的放大系数
		LatLng latLng = (LatLng) mMaker.getObject();
		// Two separate camera moves: first recenter, then zoom to 15, keeping the new center.
		mAMap.moveCamera(CameraUpdateFactory
				.changeLatLng(latLng));
		mAMap.moveCamera(CameraUpdateFactory
				.zoomTo(zoom));

	}

	/*
	 * 加载显示客户信息
	 */

	public void loadCusData(long cusId) {
		ClientOperation clientOperation = new ClientOperation();
		// Parsing assumes a non-empty latitude comes with a numeric longitude.
		saleClient = clientOperation.getClientById(cusId);
		if((saleClient != null) && !TextUtils.isEmpty(saleClient.getLatitude())){
			// 构建Marker图标
			LatLng ll_meiyijia = new LatLng(Double.parseDouble(saleClient.getLatitude()), Double.parseDouble(saleClient.getLongitude()));
			mMaker = mAMap.addMarker(new MarkerOptions().position(ll_meiyijia)
					.title(saleClient.getClientName())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.clientmap_icon_clientlocation_big))
					.draggable(false));
			mMaker.setObject(ll_meiyijia);
			// Opens the default info window, which shows the title set above.
			mMaker.showInfoWindow();
		}else{
			mFromLocation.setText("没有填写地址");
		}
	}
	/*
	 * 加载显示联系人信息
	 */

	public void loadConData(long conId) {
		ContactOperation contactOperation = new ContactOperation();
		personEnd = contactOperation.getContactById(conId);
		if((personEnd != null) && !TextUtils.isEmpty(personEnd.getLatitude())){
			// 构建Marker图标
			LatLng ll_meiyijia = new LatLng(Double.parseDouble(personEnd.getLatitude()), Double.parseDouble(personEnd.getLongitude()));
			mMaker = mAMap.addMarker(new MarkerOptions().position(ll_meiyijia)
					.title(personEnd.getContactsName())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.clientmap_icon_clientlocation_big))
					.draggable(false));
			mMaker.setObject(ll_meiyijia);
			mMaker.showInfoWindow();
		}else{
			mFromLocation.setText("没有填写地址");
		}
	}

	/**
	 * 功能：获取所有客户的坐标，添加到本地数据库中
	 */
	private void initCusData() {
		ClientOperation clientOperation = new ClientOperation();
		List<SaleClient> clients = clientOperation.getClientByLatIsNull();
		for (int i = 0; i < clients.size(); i++) {
			SaleClient dailyMap = clients.get(i);
			getLatLotFromAddressApi.getJWDByAddress(dailyMap.getClientAddress(),dailyMap.getClientId());
		}

	}
	/**
	 * 功能：获取所有联系人的坐标，添加到本地数据库中
	 */
	private void initConData() {
		ContactOperation contactOperation = new ContactOperation();
		List<Person> persons = contactOperation.getContactsByLatIsNull();
		for (int i = 0; i < persons.size(); i++) {
			Person person = persons.get(i);
			getLatLotFromAddressApi
					.getContactLocationByAddress(person.getAddress(),person.getContactsId());
		}

	}

	/**
	 * setUpMap runs only when the AMap instance is first obtained; the location icon and listeners
	 * are set on every call.
	 */
	private void initMap() {
		if (mAMap == null) {
			mAMap = mapView.getMap();
			setUpMap();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.clientmap_icon_userlocation_default);
		// Replaces the default blue-dot icon with the app's user location drawable.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bmp));
		mAMap.setMyLocationStyle(myLocationStyle);
		mAMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
		mAMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
		mAMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		mAMap.setOnInfoWindowClickListener(this);// 设置infowindow的点击事件
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * Returning null here and from getInfoWindow leaves the map to draw its default info window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Returning false does not consume the click, so the map's default marker-click handling still
	 * runs.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}


	/**
	 * The location client is normally already destroyed and nulled by deactivate after the first
	 * fix; this catches the case where no fix arrived.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (null != mAMapLocationClient) {
			mAMapLocationClient.onDestroy();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this activity as location source and enabling my-location makes the map call
		// activate, which starts the location client.
		mAMap.setLocationSource(this);
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.setMyLocationEnabled(true);
	}

	/**
	 * 定位回调函数，错误码为0时表示定位成功
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes that arrive after deactivate are ignored because mListener is null then.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				myloLocation = amapLocation;
				// Stops locating after the first good fix, so the distance and route origin are
				// computed once and never refreshed.
				deactivate();
				LatLng end = null;
				if(person != null && personEnd != null && !TextUtils.isEmpty(personEnd.getLatitude())){
					target = new LatLng(Double.parseDouble(personEnd.getLatitude()), Double.parseDouble(personEnd.getLongitude()));
					address = personEnd.getAddress();
					name = personEnd.getContactsName();
				}
				// Checked after the contact block, so when both intent objects are present the
				// customer wins.
				if(client != null && saleClient != null && !TextUtils.isEmpty(saleClient.getLatitude())){
					target = new LatLng(Double.parseDouble(saleClient.getLatitude()), Double.parseDouble(saleClient.getLongitude()));
					address = saleClient.getClientAddress();
					name = saleClient.getClientName();
				}
				end = new LatLng(myloLocation.getLatitude(),
						myloLocation.getLongitude());

				float juli = AMapUtils.calculateLineDistance(target, end);
				// The straight-line distance is in meters; dividing by 100, rounding, then
				// dividing by 10 gives kilometers to one decimal. Example: 12345 m becomes 123.45,
				// rounds to 123, and shows as 12.3km.
				double totalDistance = (double) (Math.round(juli / 100.0) / 10.0);
				mDistance.setText(totalDistance + "km");
				mFromLocation.setText(address);
				mName.setText(name);
				layoutText.setVisibility(View.VISIBLE);
				
				// Without a marker the map is not recentred, since showMaker reads the marker's
				// position.
				if (mMaker != null) {
					showMaker();// 定位后，马上放大地图
				}
				
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// With no network nothing starts, mListener stays null and no fix is delivered.
		if (NetWorkAvailable.isNetworkAvailable(getBaseContext())) {// 判断网络是否打开
			mListener = listener;
			// A client is only built when none exists, so repeated activate calls do not start a
			// second one.
			if (mAMapLocationClient == null) {
				mAMapLocationClient = new AMapLocationClient(this);
				mLocationOption = new AMapLocationClientOption();
				// 设置定位监听
				mAMapLocationClient.setLocationListener(this);
				// 设置为高精度定位模式
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				// 设置定位参数
				mAMapLocationClient.setLocationOption(mLocationOption);
				mAMapLocationClient.startLocation();

			}
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Destroys the client and drops the reference, so a later activate builds a fresh one.
		mListener = null;
		if (mAMapLocationClient != null) {
			mAMapLocationClient.stopLocation();
			mAMapLocationClient.onDestroy();
		}
		mAMapLocationClient = null;
	}

	/**
	 * 功能：读取地址，并进行更新
	 */
	public void initWeiZhi() {
		getJWDByAddress();// 更新客户的省市信息
		getJWDByAddressContact();// 更新联系人的省市地址
	}

	/**
	 * 功能：批量更新客户经纬度
	 *一开始要更新各个客户地址
	 */
	public void getJWDByAddress() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ClientOperation clientOperation = new ClientOperation();
				List<SaleClient> clients = clientOperation.getClientHaveNoCity();
				for (SaleClient saleClient : clients) {
					if (!StringUtil.isBlank(saleClient.getClientAddress())) {
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("address", saleClient
								.getClientAddress()));
						nvps.add(new BasicNameValuePair("key",
								"YOUR_AMAP_WEB_KEY"));

						try {

							// Shares the httpClientUtil built in onCreate; this thread only exists
							// on the network path, so it is not null here.
							String customStr = httpClientUtil.post_api(
									"http://restapi.amap.com/v3/geocode/geo", nvps);

							JSONObject jsonObject = new JSONObject(customStr);
							String status = jsonObject.getString("status");
							if (status.equals("1")) {
								JSONArray array = jsonObject
										.getJSONArray("geocodes");

								if (array.length() > 0) {
									if (array.getJSONObject(0) != null) {
										String prov = array
												.getJSONObject(0).getString(
														"province");
										String city = array
												.getJSONObject(0).getString(
														"city");
										String location = array
												.getJSONObject(0).getString(
														"location");
										// 经度,纬度
										String la = "";
										String laout = "";

										// The location string is "lng,lat", so la takes the
										// longitude and laout the latitude; e.g. "116.48,39.99"
										// gives la 116.48 and laout 39.99. A blank location leaves
										// both empty.
										if (!StringUtil.isBlank(location)) {
											la = location.split(",")[0];
											laout = location.split(",")[1];
										}

										if (city.equals("[]")) {// 县级单位显示为空值
											city = "未知";
										}

										// laout goes into the latitude parameter and la into the
										// longitude parameter, matching the split above.
										updateClient(prov, city,
												laout, la,
												saleClient);
									}
								} else {// 由于各种各样的原因，没有匹配到，统一设置为未知
									updateClient("未知", "未知", "0", "0",
											saleClient);

								}

							} else {// 由于各种各样的原因，没有匹配到，统一设置为未知
								updateClient("未知", "未知", "0", "0",
										saleClient);

							}
						} catch (Exception e) {
							Logger.d(e.getMessage());
						}

					}

				}

			}
		}).start();

	}

	/**
	 * 功能：保存地址到数据库中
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
	 * 功能：获取联系人经纬度并保存到本地
	 */
	public void getJWDByAddressContact() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ContactOperation contactOperation = new ContactOperation();
				List<Person> persons = contactOperation.getContactsCityUnknown();
				for (Person person : persons) {
					if (!StringUtil.isBlank(person.getAddress())) {
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("address", person
								.getAddress()));
						nvps.add(new BasicNameValuePair("key",
								"YOUR_AMAP_WEB_KEY"));

						try {

							String contactStr = httpClientUtil.post_api(
									"http://restapi.amap.com/v3/geocode/geo", nvps);

							JSONObject jsonObject = new JSONObject(contactStr);
							String status = jsonObject.getString("status");
							if (status.equals("1")) {
								JSONArray array = jsonObject
										.getJSONArray("geocodes");

								if (array.length() > 0) {
									if (array.getJSONObject(0) != null) {
										String prov = array
												.getJSONObject(0).getString(
														"province");

										String city = array
												.getJSONObject(0).getString(
														"city");
										String location = array
												.getJSONObject(0).getString(
														"location");
										// 经度,纬度
										String la = "";
										String laout = "";

										if (!StringUtil.isBlank(location)) {
											la = location.split(",")[0];
											laout = location.split(",")[1];
										}

										if (city.equals("[]")) {// 县级单位显示为空值
											city = "未知";
										}

										update(prov, city,
												laout, la,
												person);
									}
								} else {// 由于各种各样的原因，没有匹配到，统一设置为未知
									update("未知", "未知", "0", "0", person);

								}

							} else {// 由于各种各样的原因，没有匹配到，统一设置为未知
								update("未知", "未知", "0", "0", person);

							}
						} catch (Exception e) {
							Logger.d(e.getMessage());
						}

					}

				}
			}
		}).start();

	}

	/**
	 * 功能：保存地址到数据库中
	 */
	private void update(String prov, String city, String latitude,
			String longtitude, Person person) {

		person.setLatitude(latitude);
		person.setLongitude(longtitude);
		person.setProv(prov);
		person.setCity(city);

		ContactOperation contactOperation = new ContactOperation();
		contactOperation.updateConact(person);
	}

	/**
	 * 功能：返回用户的id
	 */
	public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		return map.get(InterfaceConfig.USERID);
	}
	
	/**
	 * Builds a new popup each time it is needed, showing only the entries for installed apps. It
	 * dims the activity on creation and restores full opacity on dismiss, so it must be shown
	 * right after building or the screen stays dimmed.
	 */
	private void initPopupWindow() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.map_popupwindow_layout, null);

		LinearLayout baiduLayout = (LinearLayout) layout
				.findViewById(R.id.baidu_map);
		LinearLayout gaodeLayout = (LinearLayout) layout
				.findViewById(R.id.gaode_map);

		ImageView baiduMapImag = (ImageView) layout
				.findViewById(R.id.baidu_map_img);
		ImageView gaodeMapImag = (ImageView) layout
				.findViewById(R.id.gaode_map_img);

		CheckBox cbRemember = (CheckBox) layout.findViewById(R.id.cb_remember);
		if (haveBaidu) {
			baiduLayout.setVisibility(View.VISIBLE);
			baiduMapImag.setImageDrawable(info.getAppIcon(baiduPackageName));
		} else {
			baiduLayout.setVisibility(View.GONE);
		}

		if (haveGaode) {
			gaodeLayout.setVisibility(View.VISIBLE);
			gaodeMapImag.setImageDrawable(info.getAppIcon(gaodePackageName));
		} else {
			gaodeLayout.setVisibility(View.GONE);
		}

		baiduLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice is remembered only when the box is ticked; the app is launched either
				// way.
				if (isCheck) {
					SharedPreferencesConfig.saveConfig(mContext,
							"mapSelect", baiduPackageName);
					haveSelectMap = true;
					selectMapPackageName = baiduPackageName;
				}
				
				if(saleClient!=null && !TextUtils.isEmpty(saleClient.getLatitude())){
					openBaiduMap(Double.parseDouble(saleClient.getLongitude()),Double.parseDouble(saleClient.getLatitude()),saleClient.getClientAddress());
				}else if(personEnd!=null && !TextUtils.isEmpty(personEnd.getLatitude())){
					openBaiduMap(Double.parseDouble(personEnd.getLongitude()),Double.parseDouble(personEnd.getLatitude()),personEnd.getAddress());
				}
				mapSelectPop.dismiss();
			}
		});

		gaodeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCheck) {
					SharedPreferencesConfig.saveConfig(mContext,
							"mapSelect", gaodePackageName);
					haveSelectMap = true;
					selectMapPackageName = gaodePackageName;
				}
				
				if(saleClient!=null && !TextUtils.isEmpty(saleClient.getLatitude())){
					openGaoDeMap(Double.parseDouble(saleClient.getLongitude()),Double.parseDouble(saleClient.getLatitude()),saleClient.getClientAddress());
				}else if(personEnd!=null && !TextUtils.isEmpty(personEnd.getLatitude())){
					openGaoDeMap(Double.parseDouble(personEnd.getLongitude()),Double.parseDouble(personEnd.getLatitude()),personEnd.getAddress());
				}
				mapSelectPop.dismiss();
			}
		});

		cbRemember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isCheck = isChecked;

					}
				});

		// Width is two thirds of the screen width, e.g. 720 px on a 1080 px screen; height wraps
		// the content.
		mapSelectPop = new PopupWindow(layout,
				StrUtil.getScreenSize(this).x * 2 / 3,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT);
		// A transparent background together with the outside-touchable and focusable flags lets a
		// tap outside or the back key close the popup.
		mapSelectPop.setBackgroundDrawable(new ColorDrawable(0));
		mapSelectPop.setOutsideTouchable(true);
		mapSelectPop.setTouchable(true);
		mapSelectPop.setFocusable(true);
		mapSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		backgroundAlpha(0.5f);
	}
	
	/**
	 * Builds a Baidu intent URI for a driving route from the saved fix, named by its address, to
	 * the given point and name, and starts it. A malformed URI is only logged, and nothing opens.
	 */
	private void openBaiduMap(double lon, double lat, String address){
		try {
			 Intent intent = Intent.parseUri("intent://map/direction?" +
		                "origin=latlng:"
		                +myloLocation.getLatitude()+","+myloLocation.getLongitude()+"|name:"+myloLocation.getAddress()+"&" +
		                "destination=latlng:"+lat+","+lon+"|name:"+address+"&" +
		                "mode=driving&" +
		                "src=Name|AppName#Intent;" +
		                "scheme=bdapp;package=com.baidu.BaiduMap;end"
		                , 0);
			 
		        startActivity(intent);
		} catch (URISyntaxException e) {
			Log.d("URISyntaxException : ", e.getMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * 打开高德地图导航
	 * @param lon 经度
	 * @param lat 纬度
	 * @param address 目的地名称
	 */
	private void openGaoDeMap(double lon, double lat, String address) {
		// Starts an AMap route from the saved fix to the given latitude, longitude and name
		// through the androidamap scheme; lat and lon are placed in dlat and dlon.
		Intent intent = new Intent();
		intent.setData(Uri.parse("androidamap://route?sourceApplication=softname&slat="
				+myloLocation.getLatitude()+"&slon="+myloLocation.getLongitude()+"&dlat="+lat+"&dlon="+lon+"&dname="+address+"&dev=0&m=0&t=2"));
		startActivity(intent);

	}
	
	private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
		double[] bd_lat_lon = new double[2];
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		double x = gd_lon, y = gd_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
		bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
		bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
		return bd_lat_lon;
	}
	
}
