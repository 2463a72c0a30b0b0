/*
 * Robolectric tests of the client map list and the navigation screen. The fixture sets a current
 * location and stubs geocode answers for two addresses. It stores client 1 with an address, client
 * 2 without one, and client 1's contact 5, then waits until the stored client and contact carry
 * the geocoded latitudes. The tests read list rows and check the details, route and call actions,
 * the switch to contacts, the toast shown when no map app is installed, and the remembered choice
 * of map app.
 */
package com.day.salecrm.module.map;

import static com.day.salecrm.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.ClientDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SaleServer;

/** L1 navigate to a client, L2 the client map. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/** Client 1 and its contact 5, placed by geocoding their addresses; client 2 has no address. */
	@Before
	public void data() throws Exception {
		// The current position is latitude 30.28 and longitude 120.15, the point that distances
		// are measured from.
		System.setProperty("amap.location", "30.28,120.15,杭州市");
		SaleServer.start();
		// Geocode answers give longitude first, so "120.13,30.27" stores latitude 30.27, which the
		// wait loop checks for.
		SaleServer.setGeocode("杭州市西湖区1号", "浙江省", "杭州市", "120.13,30.27");
		SaleServer.setGeocode("杭州市西湖区2号", "浙江省", "杭州市", "120.12,30.26");
		SaleClient c = new SaleClient();
		c.setUserId(888888);
		c.setClientId(1);
		c.setClientName("甲公司");
		c.setClientAddress("杭州市西湖区1号");
		new ClientOperation().addClient(c);
		SaleClient none = new SaleClient();
		none.setUserId(888888);
		none.setClientId(2);
		none.setClientName("乙公司");
		// An empty address is never geocoded, so this client never gets coordinates and stays off
		// the map.
		none.setClientAddress("");
		new ClientOperation().addClient(none);

		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(5L);
		p.setContactsName("张三");
		p.setClientId(1);
		p.setMobile("13800000001");
		p.setAddress("杭州市西湖区2号");
		new ContactOperation().addContact(p);
		// The loop reads the database directly, stopping when both latitudes match or after about
		// 5 s. It never fails on a timeout, so a slow geocode shows up as a wrong count or row in
		// the tests.
		for (int i = 0; i < 200 && !("30.27".equals(new ClientOperation().getClientById(1).getLatitude())
				&& "30.26".equals(new ContactOperation().getContactById(5).getLatitude())); i++) {
			Thread.sleep(25);
		}
	}

	@After
	public void down() {
		System.clearProperty("amap.location");
		SaleServer.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theMapListsPlacedClientsAndContactsWithCallDetailsAndRoute() {
		ClientMapActivity map = Robolectric.buildActivity(ClientMapActivity.class).setup().get();
		idle();
		ListView list = (ListView) map.findViewById(R.id.lv_map);
		// Only client 1 has coordinates, so the list holds a single row.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("甲公司", text(row, R.id.line_name));
		assertEquals("杭州市西湖区1号", text(row, R.id.line_address));
		// From 30.28,120.15 to 30.27,120.13 is about 1.11 km north–south and 1.92 km east–west at
		// this latitude. That is roughly 2.22 km, shown as 2.2km.
		assertEquals("2.2km", text(row, R.id.tv_distance));

		row.findViewById(R.id.tv_details_btn).performClick();
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(ClientDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the client under "saleClient", while the route screen below gets
		// it under "sale".
		assertEquals("甲公司", ((SaleClient) details.getSerializableExtra("saleClient")).getClientName());
		row.findViewById(R.id.tv_go_btn).performClick();
		Intent go = shadowOf(map).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), go.getComponent().getClassName());
		assertEquals(1, ((SaleClient) go.getSerializableExtra("sale")).getClientId());
		// The client's one contact with one number is called at once.
		row.findViewById(R.id.phoneLinear).performClick();
		idle();
		// The dial intent's data is a tel: URI built from the contact's mobile number.
		assertEquals("tel:13800000001", shadowOf(map).getNextStartedActivity().getDataString());

		// The contact tab swaps the adapter's data, so the row is fetched again before it is read.
		map.findViewById(R.id.tv_contact).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", text(row, R.id.line_name));
		row.findViewById(R.id.tv_go_btn).performClick();
		assertEquals("张三", ((Person) shadowOf(map).getNextStartedActivity().getSerializableExtra("person")).getContactsName());
	}

	/**
	 * The client is read back from the database so the intent carries the geocoded coordinates.
	 */
	private static NavigationActivity navigation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
				.putExtra("sale", new ClientOperation().getClientById(1));
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
		idle();
		return nav;
	}

	/** Picks the map app in the chooser with 记住选择 ticked; the next 到这里 tap opens it again. */
	private static void remembered(int app, String scheme) {
		// Clearing mapSelect makes the chooser appear even after an earlier call has remembered
		// another app.
		SharedPreferencesConfig.saveConfig(RuntimeEnvironment.getApplication(), "mapSelect", "");
		NavigationActivity nav = navigation();
		nav.findViewById(R.id.tv_to_here).performClick();
		// The chooser is a popup window, found as the application's latest popup.
		View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CheckBox) chooser.findViewById(R.id.cb_remember)).setChecked(true);
		chooser.findViewById(app).performClick();
		Intent first = shadowOf(nav).getNextStartedActivity();
		assertEquals(scheme, first.getScheme());
		// With the choice remembered, this tap starts the app directly, and the URI must match the
		// first one.
		nav.findViewById(R.id.tv_to_here).performClick();
		Intent again = shadowOf(nav).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(first.getDataString(), again.getDataString());
	}

	@Test
	public void navigationShowsTheClientHowFarItIsAndOpensTheChosenMapApp() {
		NavigationActivity nav = navigation();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.layout_text).getVisibility());
		View root = nav.findViewById(android.R.id.content);
		assertEquals("甲公司", text(root, R.id.tv_name));
		assertEquals("杭州市西湖区1号", text(root, R.id.tv_location));
		// Only the unit is checked, because the navigation screen's distance is not asserted to a
		// fixed value.
		assertTrue(text(root, R.id.tv_distance).endsWith("km"));
		nav.findViewById(R.id.tv_to_here).performClick();
		// No map app is installed yet, so the tap only shows a toast.
		assertEquals("未安装地图软件", ShadowToast.getTextOfLatestToast());

		// Both packages are registered with the shadow package manager so the chooser offers Baidu
		// and AutoNavi.
		for (String app : new String[] {"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
			PackageInfo installed = new PackageInfo();
			installed.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		}
		remembered(R.id.baidu_map, "bdapp");
		remembered(R.id.gaode_map, "androidamap");
	}
}
