/*
 * Shows clients or contacts that have a position as markers on an AMap map and as rows in
 * ClientMapAdapter's list. loadData is the one place that clears the map, re-adds the markers and
 * builds the rows, and refresh reruns it when the tab changes or the first location fix arrives.
 * Distances depend on that fix, so the refresh it triggers is what fills them in. The MapView's
 * lifecycle is forwarded from the activity's own callbacks.
 */
package com.day.salecrm.module.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.map.adapter.ClientMapAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 客户地图：在地图上标出有位置的客户（或联系人），下方列表可拨号、看详情、导航
 */
public class ClientMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

	private MapView mapView;
	private AMap mAMap;
	private TextView tvClient;
	private TextView tvContact;
	private ClientMapAdapter adapter;

	private AMapLocationClient mLocationClient;
	private AMapLocation myLocation;

	/** ClientMapAdapter 的类型：2 客户，1 联系人 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_map);
		tvClient = (TextView) findViewById(R.id.tv_client);
		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvClient.setOnClickListener(this);
		tvContact.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		mAMap = mapView.getMap();

		// loadData draws markers through mAMap, so it can only run after getMap above.
		adapter = new ClientMapAdapter(this, loadData(), type);
		((ListView) findViewById(R.id.lv_map)).setAdapter(adapter);

		// 定位到自己后算出各点的距离
		mLocationClient = new AMapLocationClient(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationClient.setLocationListener(this);
		mLocationClient.setLocationOption(option);
		// This activity is the location listener, and onLocationChanged stops locating after the
		// first good fix.
		mLocationClient.startLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_client:
			// Each tab sets type, highlights its own label and greys the other, then refresh
			// reloads the markers and rows for that type; tapping the tab that is already chosen
			// still reloads.
			type = 2;
			tvClient.setTextColor(getResources().getColor(R.color.title_color));
			tvContact.setTextColor(getResources().getColor(R.color.gray999));
			break;
		case R.id.tv_contact:
			type = 1;
			tvClient.setTextColor(getResources().getColor(R.color.gray999));
			tvContact.setTextColor(getResources().getColor(R.color.title_color));
			break;
		}
		refresh();
	}

	private void refresh() {
		adapter.setList(loadData(), type);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 取有经纬度的客户或联系人，标到地图上，并组成 ClientMapAdapter 的行
	 */
	private List<LinkedHashMap<String, Object>> loadData() {
		List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
		// Clearing first removes the markers of the other type or of an earlier load, so each call
		// leaves exactly the markers of the rows it returns.
		mAMap.clear();
		if (type == 2) {
			List<SaleClient> clients = new ClientOperation().getClientByCityAndName("", "");
			for (SaleClient client : clients) {
				// A client missing either coordinate gets neither a marker nor a row.
				if (TextUtils.isEmpty(client.getLatitude()) || TextUtils.isEmpty(client.getLongitude())) {
					continue;
				}
				LatLng latLng = addMarker(client.getLatitude(), client.getLongitude(), client.getClientName());
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("cusId", client.getClientId());
				map.put("cusName", client.getClientName());
				map.put("cusAddress", client.getClientAddress());
				map.put("Jl", getDistance(latLng));
				// "po" is the row's own index, taken as list.size() before the add, so the first
				// row gets 0 and the next 1.
				map.put("po", list.size());
				map.put("relationship", "");
				list.add(map);
			}
		} else {
			List<Person> persons = new ContactOperation().getContactsByCityAndName("", "");
			for (Person person : persons) {
				LatLng latLng = addMarker(person.getLatitude(), person.getLongitude(), person.getContactsName());
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("conId", person.getContactsId());
				map.put("conName", person.getContactsName());
				map.put("conAddress", person.getAddress());
				map.put("Jl", getDistance(latLng));
				map.put("po", list.size());
				map.put("relationship", person.getRelationship());
				list.add(map);
			}
		}
		return list;
	}

	private LatLng addMarker(String latitude, String longitude, String title) {
		// Coordinates are stored as text and parsed here, and the returned LatLng is reused for
		// the distance.
		LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		mAMap.addMarker(new MarkerOptions().position(latLng).title(title)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.clientmap_icon_clientlocation_big)));
		return latLng;
	}

	/** 到我的位置的距离，如 12.3km；未定位时为空 */
	private String getDistance(LatLng latLng) {
		if (myLocation == null) {
			return "";
		}
		float juli = AMapUtils.calculateLineDistance(latLng,
				new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
		// calculateLineDistance gives metres; dividing by 100, rounding and dividing by 10 keeps
		// one decimal of kilometres. Example: 4567 m becomes 45.67, rounds to 46, then gives
		// "4.6km".
		return (Math.round(juli / 100.0) / 10.0) + "km";
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a fix with error code 0 is used; any other fix is ignored and locating goes on.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			myLocation = aMapLocation;
			// Stopping after the first good fix means the camera and distances are set once and do
			// not follow later movement.
			mLocationClient.stopLocation();
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 12));
			refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client along with the map view.
		mLocationClient.onDestroy();
		mapView.onDestroy();
	}
}
