/*
 * Robolectric tests of what happens when the app starts: the guide pages on first run, the delayed
 * move to MainActivity with the city's weather, the Wi-Fi sync for a signed-in user, the reminder
 * messages written at launch, and the update dialog. Every test starts the stub SaleServer in up
 * and stops it in down, which also clears the location property that some tests set. Preferences
 * and the database persist across launches within one test. That is why most tests launch once to
 * get past the guide and then launch again to reach the repeat-launch path they check.
 */
package com.day.salecrm.module.main;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.SaleServer;

/** A1 first-run guide, A2 repeat launch and sync on Wi-Fi, A3 messages made at launch, A9 the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void up() throws Exception {
		// Started before every test so that each launch, sync, weather request and version check
		// has the stub server to talk to.
		SaleServer.start();
	}

	@After
	public void down() {
		// System properties are JVM-wide, so without this a location set by one test would still
		// be set in later ones.
		System.clearProperty("amap.location");
		SaleServer.stop();
	}

	/** The launcher, as the manifest names it. */
	private static GuideActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The intent comes from the package manager's launch entry, so the activity gets the same
		// intent the home screen would send.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup drives the activity through create, start and resume before get hands it back.
		return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
	}

	@Test
	public void firstRunShowsFiveGuidePagesAndTheLastOneEntersTheMainScreen() {
		GuideActivity guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.main_img_vPager);
		assertEquals(5, pager.getAdapter().getCount());
		View dots = guide.findViewById(R.id.main_content_labImg);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// The first run writes the isfirst key; other tests depend on it by launching once before
		// the launch they examine.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("guidefile", 0).contains("isfirst"));

		// Index 4 is the last of the five pages.
		pager.setCurrentItem(4);
		// Page-change work posted to the main thread has to run before the dots' visibility is
		// read.
		idle();
		assertEquals(View.GONE, dots.getVisibility());
		View button = null;
		// The pager holds several page views, and each has a button1; only the last page shows its
		// button, so the loop keeps the visible one. If none is visible, button stays null and the
		// click below fails with a NullPointerException.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.button1);
			if (b.getVisibility() == View.VISIBLE) {
				button = b;
			}
		}
		button.performClick();
		// getNextStartedActivity removes and returns the intent that the click started.
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunsWelcomeThenEnterTheMainScreenAfterAPauseWithTheCitysWeather() throws Exception {
		// The value is latitude, longitude, then city. The city must match the key given to
		// setWeather so the stub server answers for it.
		System.setProperty("amap.location", "30.28,120.15,杭州市");
		// The test expects the first three values to become the card text: 晴, 30 and 20 give "晴
		// 30℃/20℃".
		SaleServer.setWeather("杭州市", "晴", "30", "20", "多云", "28", "19");
		// The first launch shows the guide and records isfirst, so only the second launch takes
		// the welcome path.
		launch();
		GuideActivity guide = launch();
		assertEquals(View.GONE, guide.findViewById(R.id.main_guide_layout).getVisibility());
		assertNull(shadowOf(guide).getNextStartedActivity());
		// Advancing the main looper's clock by 1500 ms runs the delayed start that is still
		// pending at this point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The card is built from the fetched forecast. The test therefore waits until the static
		// todayWeather is filled before it builds MainActivity.
		waitFor("the forecast", new Callable<Boolean>() {
			public Boolean call() {
				return !GuideActivity.todayWeather.isEmpty();
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The first child of the content layout is the weather card.
		View card = ((ViewGroup) main.findViewById(R.id.ll_content_layout)).getChildAt(0);
		assertEquals("晴    30℃/20℃", ((TextView) card.findViewById(R.id.tv_weather)).getText().toString());
	}

	@Test
	public void aSignedInUserOnWifiSyncsBeforeTheMainScreen() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		// Both preferences are set after the first launch, so the second launch sees a signed-in
		// user with issys set to 1.
		SharedPreferencesConfig.saveConfig(app, "IS_LOGIN", "TRUE");
		SharedPreferencesConfig.saveConfig(app, "issys", "1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the network type, the subtype, isAvailable and the
		// state, which together make an available, connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GuideActivity guide = launch();
		// No clock advance: the sync's answer, not the 1.5 s timer, opens the main screen.
		Intent next = null;
		// The loop waits at most 200 × 25 ms, about 5 s of real time, draining the main looper
		// each round because the stub server's answer arrives asynchronously. If nothing starts in
		// that time, next stays null and the assertion below throws.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(25);
			idle();
			next = shadowOf(guide).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launchRemindsOfUnfinishedTodosTodaysBirthdaysAndEndingContractsOnce() {
		SaleBackLog b = new SaleBackLog();
		b.setUserId(888888);
		b.setBackLogId(7);
		b.setBacklogName("拜访客户");
		b.setStartTime("2026-03-10 09:00:00");
		b.setEndTime("2026-03-10 10:00:00");
		// User 888888 is the owner id used by every fixture in these tests. The to-do's id 7 is
		// the relation id its message is looked up by.
		new BacklogOperation().addSaleBackLog(b);
		// 张三 was born on this day, 李四 the day before.
		SimpleDateFormat day = new SimpleDateFormat("MM月dd日");
		birthday(8, "张三", "1990年" + day.format(new Date()));
		// 86400000 ms is 24 hours, so the second birthday is yesterday's month and day with the
		// same 1990年 prefix.
		birthday(9, "李四", "1990年" + day.format(new Date(System.currentTimeMillis() - 86400000L)));
		// Only the contract within three days of its end is said to end in three days.
		contract(20, "机床", 2);
		// The second contract ends 180 days from now, far outside the reminder window.
		contract(21, "软件", 180);
		launch();
		launch();
		// Two launches after the guide make messages twice. A count of 1 below therefore shows
		// that a repeat launch does not duplicate a reminder.
		launch();
		MsgCenterOperation msgs = new MsgCenterOperation(RuntimeEnvironment.getApplication());
		assertEquals(1, msgs.getMsgFromRelationId(7, "1", "0").size());
		assertEquals("您的拜访客户待办项任务未完成！", msgs.getMsgFromRelationId(7, "1", "0").get(0).getMessage());
		assertEquals("今天是张三生日,记得送上祝福哦！", msgs.getMsgFromRelationId(8, "3", "1").get(0).getMessage());
		assertEquals(1, msgs.getMsgFromRelationId(8, "3", "1").size());
		// Yesterday's birthday produces no message.
		assertEquals(0, msgs.getMsgFromRelationId(9, "3", "1").size());
		assertEquals("机床合同还有三天到期", msgs.getMsgFromRelationId(20, "5", "1").get(0).getMessage());
		assertEquals(0, msgs.getMsgFromRelationId(21, "5", "1").size());
	}

	@Test
	public void launchRemindsOfLastMonthsStockInOnce() {
		Product product = new Product();
		product.setUserId(888888L);
		product.setProductId(50L);
		product.setProductName("螺丝");
		product.setUnit("箱");
		new ProductOperation().addProduct(product);
		ProductLocus l = new ProductLocus();
		l.setUserId(888888);
		l.setProductId(50);
		l.setContent("到货");
		l.setRecord_type_id(4);
		l.setNumber(6);
		// Setting the 1st before stepping back a month keeps the step inside last month whatever
		// today's day is. Setting the 15th then lands mid-month.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.set(Calendar.DAY_OF_MONTH, 1);
		lastMonth.add(Calendar.MONTH, -1);
		lastMonth.set(Calendar.DAY_OF_MONTH, 15);
		// Digits and colons are not SimpleDateFormat pattern letters, so "12:00:00" is copied
		// literally and every record falls at noon on that day.
		new ProductLocusOperation().addProductLocus(l, new SimpleDateFormat("yyyy-MM-dd 12:00:00").format(lastMonth.getTime()));
		// The first launch shows the guide; each later one makes the start-up messages.
		launch();
		launch();
		launch();
		MsgCenterOperation msgs = new MsgCenterOperation(RuntimeEnvironment.getApplication());
		// Relation id 50 is the product id of the stock-in record.
		assertEquals(1, msgs.getMsgFromRelationId(50, "6", "2").size());
	}

	private static void birthday(long id, String name, String birthday) {
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(id);
		p.setContactsName(name);
		p.setAddress("");
		p.setBirthday(birthday);
		new ContactOperation().addContact(p);
	}

	private static void contract(long id, String name, int daysLeft) {
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(id);
		c.setName(name);
		c.setEndDate(StringUtil.addDays(new Date(), daysLeft));
		new AgreementDB(RuntimeEnvironment.getApplication()).addContractInfo(c);
	}

	/**
	 * Building MainActivity triggers the version check. The method then polls for up to about 5 s
	 * and returns null if no dialog appeared.
	 */
	private static AlertDialog updateDialog() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void onlyANewerVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
		// The last argument is the flag the test ties to a forced update: 0 gives a dialog that
		// can be cancelled and 1 gives one that cannot. A server version of 1.0.0 offers nothing.
		SaleServer.setVersion("1.0.0", "1.0.0", "<p>当前版本</p>", "update.apk", 0);
		assertNull(updateDialog());

		SaleServer.setVersion("9.9.9", "9.9.9", "<p>修复问题</p>", "update.apk", 0);
		AlertDialog offer = updateDialog();
		assertEquals("最新版本:9.9.9", shadowOf(offer).getTitle().toString());
		// The HTML notes are rendered without the p tags, and trim removes the whitespace the
		// rendering leaves around the text.
		assertEquals("修复问题", shadowOf(offer).getMessage().toString().trim());
		assertTrue(shadowOf(offer).isCancelable());

		// Clearing the latest dialog stops the next call from returning the earlier offer straight
		// away.
		ShadowAlertDialog.reset();
		SaleServer.setVersion("9.9.9", "9.9.9", "<p>必须更新</p>", "update.apk", 1);
		assertFalse(shadowOf(updateDialog()).isCancelable());
	}
}
