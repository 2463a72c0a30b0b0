/*
 * Checks the main screen's navigation and its side screens under Robolectric: bottom tabs swapping
 * the fragment in content_frame, the plus button's quick-add popup with card scanning, the bell
 * with the sales assistant feed, home card switches, and the full-screen picture pager. Each test
 * builds a fresh MainActivity, taps views, reads the started intent and builds the target activity
 * from it by hand. Card recognition comes from CardRecognizer.setCard, and articles come from
 * SaleServer, which is started before the feed is read and stopped after. Background work is
 * awaited with idle, waitFor or a polling loop.
 */
package com.day.salecrm.module.main;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactsFilterActivity;
import com.day.salecrm.module.contacts.fragment.ContactListFragmentWithLetter;
import com.day.salecrm.module.homepage.HomePageFragment;
import com.day.salecrm.module.main.fragment.AppFragment;
import com.day.salecrm.module.map.ClientMapActivity;
import com.day.salecrm.module.opportunity.fragment.ImageDetailFragment;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cardscan.CardRecognizer;
import stubserver.SaleServer;

/** A4 main tabs, A5 quick-add menu, A6 the bell, A8 home card settings, A10 full-screen pictures. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Object page(MainActivity a) {
		// The fragment currently in content_frame, which is the page the selected bottom tab
		// shows.
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String started(MainActivity a) {
		// Consumes the next started intent. If the tap started nothing, this throws on the null
		// intent.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Every shown text under the view, one per line. */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Only shown text views contribute, so the text of gone views is left out. Children are
		// still visited either way.
		if (view.isShown() && view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void bottomTabsSwapPagesAndTheTopIcons() {
		MainActivity a = main();
		assertTrue(page(a) instanceof HomePageFragment);
		View search = a.findViewById(R.id.iv_search);
		// The search icon is hidden on the home page and shown on the contacts tab.
		assertEquals(View.GONE, search.getVisibility());

		a.findViewById(R.id.main_client_tv).performClick();
		idle();
		assertTrue(page(a) instanceof ContactListFragmentWithLetter);
		assertEquals(View.VISIBLE, search.getVisibility());
		// On the contacts tab, the right-hand icon opens the contacts filter.
		a.findViewById(R.id.main_Right).performClick();
		assertEquals(ContactsFilterActivity.class.getName(), started(a));

		a.findViewById(R.id.main_opportunity_tv).performClick();
		idle();
		assertTrue(page(a) instanceof AppFragment);
		assertEquals(View.GONE, search.getVisibility());
		a.findViewById(R.id.tv_map).performClick();
		// ButterKnife takes one tap per frame: let the frame end.
		idle();
		assertEquals(ClientMapActivity.class.getName(), started(a));
	}

	@Test
	public void plusOpensTheQuickAddMenuWhoseItemsOpenTheirScreens() throws Exception {
		MainActivity a = main();
		a.findViewById(R.id.main_Right2).performClick();
		// The popup opens after a delay, so 300 ms of looper time run before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(a.mMoreWindow.isShowing());
		a.mMoreWindow.getContentView().findViewById(R.id.tv_contact).performClick();
		// Choosing an item dismisses the popup before its screen is started.
		assertFalse(a.mMoreWindow.isShowing());
		assertEquals(AddContactActivity.class.getName(), started(a));

		// 扫名片, 拍照: the camera gets a content Uri to write the card's picture to.
		a.findViewById(R.id.main_Right2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		a.mMoreWindow.getContentView().findViewById(R.id.tv_scan).performClick();
		// Item 0 of the source dialog leads to the camera and item 1 to the album, as the two
		// branches below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is given a content Uri for its output.
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

		// The card in the photo fills the add-contact form, and 保存 stores that contact.
		CardRecognizer.setCard(picture(new File(a.getExternalCacheDir(), "card.jpg"), "card"),
				"王五", "13700000001", "13700000002", null, "丙公司");
		// The camera result carries no data, so the form must be filled from the stored photo.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		AddContactActivity form = form(a);
		assertEquals("王五", ((TextView) form.findViewById(R.id.add_detaied_name)).getText().toString());
		form.findViewById(R.id.top_ref).performClick();
		idle();
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		List<Person> stored = new ContactOperation().getAllContact();
		// Exactly one contact is stored, with both mobiles and the company taken from the card.
		assertEquals(1, stored.size());
		assertEquals("王五", stored.get(0).getContactsName());
		assertEquals("13700000001", stored.get(0).getMobile());
		assertEquals("13700000002", stored.get(0).getMobile2());
		assertEquals("丙公司", stored.get(0).getCompany());

		// 从相册选择 a picture with no card: the form opens empty.
		a.findViewById(R.id.main_Right2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		a.mMoreWindow.getContentView().findViewById(R.id.tv_scan).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivity();
		File other = new File(a.getCacheDir(), "other.jpg");
		picture(other, "no card");
		// The album's answer carries the file Uri as its data. Bytes with no registered card leave
		// the name empty.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
		assertEquals("", ((TextView) form(a).findViewById(R.id.add_detaied_name)).getText().toString());
	}

	/** Writes the picture's bytes to the file. */
	private static byte[] picture(File file, String bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes.getBytes("UTF-8"));
		out.close();
		// Returns the same bytes, so the caller can hand them to setCard.
		return bytes.getBytes("UTF-8");
	}

	/** The add-contact form the main screen opened. */
	private static AddContactActivity form(MainActivity a) {
		return Robolectric.buildActivity(AddContactActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theBellShowsNewMessagesAndOpensTheSalesAssistant() throws Exception {
		SharedPreferencesConfig.saveConfig(RuntimeEnvironment.getApplication(), "haveNewMsg", "1");
		MainActivity a = main();
		ImageView bell = (ImageView) a.findViewById(R.id.main_Right);
		// A stored haveNewMsg of 1 makes the bell red, and opening the assistant resets the flag
		// to 0.
		assertEquals(R.drawable.bell_red, shadowOf(bell.getDrawable()).getCreatedFromResId());
		bell.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SaleManagerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("0", SharedPreferencesConfig.getStringValue(RuntimeEnvironment.getApplication(), "haveNewMsg"));

		// The feed: the messages, and the server's articles when it answers.
		MsgCenter msg = new MsgCenter();
		msg.setUserId("888888");
		msg.setType("1");
		msg.setChildType("0");
		msg.setMessage("您的拜访客户待办项任务未完成！");
		msg.setRecordTime("2026-03-10 09:00:00");
		new MsgCenterOperation(a).addMsg(msg);
		// With the server stopped, only the stored message is listed.
		assertEquals(1, feed(open));
		SaleServer.start();
		try {
			// With the server running, the feed lists four entries: the stored message plus three
			// from the server.
			assertEquals(4, feed(open));
		} finally {
			SaleServer.stop();
		}
	}

	/** How many entries the sales assistant lists once its article request is answered. */
	private static int feed(Intent open) throws Exception {
		SaleManagerActivity m = Robolectric.buildActivity(SaleManagerActivity.class, open).setup().get();
		RecyclerView list = (RecyclerView) m.findViewById(R.id.recycler_msg);
		// Polls up to 200 times, 25 ms apart (about 5 s), running the looper until an adapter is
		// set.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		// Throws if no adapter arrived within the limit.
		return list.getAdapter().getItemCount();
	}

	@Test
	public void aCardSwitchedOffLeavesTheHomePage() {
		MainActivity a = main();
		assertTrue(texts(a.findViewById(R.id.content_frame)).contains("今日日程"));
		a.findViewById(R.id.main_opportunity_tv).performClick();
		idle();
		a.findViewById(R.id.tv_settting).performClick();
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowSettingActivity.class.getName(), settings.getComponent().getClassName());
		ShowSettingActivity s = Robolectric.buildActivity(ShowSettingActivity.class, settings).setup().get();
		SwitchButton backlog = (SwitchButton) s.findViewById(R.id.sb_backlog);
		// The to-do card is on by default. Turning the switch off takes effect with no save step.
		assertTrue(backlog.isChecked());
		backlog.setChecked(false);

		// Returning to the home tab shows the page without the to-do card's title, but still with
		// the plan card.
		a.findViewById(R.id.main_meno_tv).performClick();
		idle();
		String home = texts(a.findViewById(R.id.content_frame));
		assertFalse(home.contains("今日日程"));
		assertTrue(home.contains("本月销售计划"));
	}

	/** A10, and 保存 on a page whose picture did not load saves nothing, not the page seen before. */
	@Test
	public void picturesOpenFullScreenAtTheGivenOne() throws Exception {
		File shown = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg");
		FileOutputStream out = new FileOutputStream(shown);
		// An 8x8 JPEG is written for the second path only. The first path is not written by the
		// test.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new String[] { "/sdcard/a.jpg", shown.getPath() })
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 1);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		// The indicator is one-based, so index 1 of two shows as 2/2.
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
		waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				// ImageDetailFragment.bitmap is static and is set once a picture has loaded.
				return ImageDetailFragment.bitmap != null;
			}
		});

		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
		idle();
		pager.findViewById(R.id.image_detail_save).performClick();
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}
}
