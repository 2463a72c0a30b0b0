/*
 * Robolectric tests of the article list, article detail and message centre screens. The helpers
 * list and detail build an activity and then wait, through MainLooper.waitFor, on a condition that
 * only holds once the screen's data has arrived, so the assertions after them see loaded data.
 * setUp runs Screens.start before each test so SaleServer and the device id are ready. The collect
 * test reuses one detail screen across three clicks and changes the saved user id between them, so
 * its steps must stay in that order.
 */
package com.day.salecrm.module.user;

import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.user.Screens.click;
import static com.day.salecrm.module.user.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	@Before
	public void setUp() throws Exception {
		Screens.start();
	}

	/**
	 * collectPage goes into the "isArticleCollectPage" extra: the tests pass null for the news
	 * list (titled 销售资讯) and "1" for the collected list (titled 收藏). The wait ends when rows have
	 * loaded or when zx_image is visible, so an empty result also ends it.
	 */
	private static SaleArticleListActivity list(String collectPage) throws Exception {
		Intent intent = new Intent().putExtra("isArticleCollectPage", collectPage);
		final SaleArticleListActivity list = Robolectric.buildActivity(SaleArticleListActivity.class, intent).setup().get();
		waitFor("article list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !list.newsDataList.isEmpty() || list.findViewById(R.id.zx_image).getVisibility() == View.VISIBLE;
			}
		});
		return list;
	}

	/**
	 * The wait ends once newsTitle holds any text, which the tests take as the article having
	 * loaded.
	 */
	private static SaleArticleDetailActivity detail(Intent intent) throws Exception {
		final SaleArticleDetailActivity detail = Robolectric.buildActivity(SaleArticleDetailActivity.class, intent).setup().get();
		waitFor("article", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.newsTitle)).length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void readAnArticleFromTheList() throws Exception {
		SaleArticleListActivity list = list(null);
		assertEquals("销售资讯", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		SelinfomationreturnData newest = list.newsDataList.get(0);
		ListView rows = (ListView) list.findViewById(R.id.frame_listview_news);
		// The test expects position 1 to open newsDataList.get(0), so one row comes before the
		// data rows in this ListView.
		rows.performItemClick(null, 1, 0);
		// The click starts the detail screen, and getNextStartedActivity hands back that intent so
		// detail can build the screen from it with the same extras.
		SaleArticleDetailActivity detail = detail(shadowOf(list).getNextStartedActivity());
		assertEquals(newest.getInformationTitle(), ((TextView) detail.findViewById(R.id.newsTitle)).getText().toString());
		// The date shown is the first ten characters of the upload time with dashes turned into
		// slashes, so "2016-03-01 09:00:00" must show as "2016/03/01".
		assertEquals(newest.getInformationUptime().substring(0, 10).replace('-', '/'), ((TextView) detail.findViewById(R.id.newsTime)).getText().toString());
	}

	@Test
	public void collectAnArticleAndSeeItListed() throws Exception {
		SelinfomationreturnData article = new SelinfomationreturnData();
		article.setInformationId(2L);
		article.setUserId("0");
		// Only the id and user id are set, so the title that detail waits for must come from
		// loading article 2.
		SaleArticleDetailActivity detail = detail(new Intent().putExtra("selinfomationreturnData", article));
		// No user id has been saved yet, so this first click is expected to give the login toast
		// rather than collect.
		click(detail, R.id.infor_scimage);
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());

		// Saving USERID between clicks on the same screen makes the next click count as logged in,
		// so the screen must read the id at click time.
		SharedPreferencesConfig.saveConfig(RuntimeEnvironment.getApplication(), InterfaceConfig.USERID, "4242");
		click(detail, R.id.infor_scimage);
		waitForToast("收藏成功");
		SaleArticleListActivity collected = list("1");
		assertEquals("收藏", ((TextView) collected.findViewById(R.id.top_title)).getText().toString());
		assertEquals(1, collected.newsDataList.size());
		assertEquals(Long.valueOf(2), collected.newsDataList.get(0).getInformationId());

		// A third click on the same article toggles the collection off, so a fresh collected list
		// must then be empty.
		click(detail, R.id.infor_scimage);
		waitForToast("取消收藏成功");
		assertEquals(0, list("1").newsDataList.size());
	}

	@Test
	public void messageCentreListsTheMessages() {
		// Before any message is stored the test expects opportunity_noData to be visible.
		MsgCenterActivity empty = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.opportunity_noData).getVisibility());

		MsgCenter msg = new MsgCenter();
		msg.setType("1");
		msg.setMessage("明天拜访客户");
		msg.setRecordTime("2016-03-01 09:00:00");
		// The message goes straight into the table through MsgCenterOperation, and a second
		// activity is built so the list is read after the insert.
		new MsgCenterOperation(RuntimeEnvironment.getApplication()).addMsg(msg);
		MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		ListView rows = (ListView) center.findViewById(R.id.msgCenterListView);
		assertEquals(1, rows.getAdapter().getCount());
	}
}
