/*
 * Exercises the follow-up record screens under Robolectric: the list, the add screen and the
 * detail screen. Before each test the database is seeded with an opportunity holding a contract of
 * 1000, a product with 10 in stock and a contact. Tests either drive AddLocusActivity through its
 * type popup, opportunity picker, product list, camera result and voice button, or insert records
 * directly and then browse, edit and delete them from LocusListActivity. Each screen a tap starts
 * is built by hand from the captured intent, and its result is fed back with receiveResult. Lists
 * load asynchronously, so list checks poll through waitFor.
 */
package com.day.salecrm.module.locus;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.homepage.entity.CostItemEntity;
import com.day.salecrm.module.opportunity.activity.SelectOpportunityActivity;
import com.day.salecrm.module.product.MyProductListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Follow-up records (E1-E3) as guest 888888: an opportunity (id 10) with a contract of 1000, a
 * product (id 50) with 10 in stock and a contact (id 5).
 */
@RunWith(RobolectricTestRunner.class)
public class LocusJobsTest {

	/**
	 * Computed once when the class loads, so every test shares the same timestamp.
	 */
	private static final String NOW = StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss");

	@Before
	public void opportunityProductAndContact() {
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(5L);
		p.setContactsName("张三");
		p.setAddress("");
		new ContactOperation().addContact(p);

		SaleChance chance = new SaleChance();
		chance.setUserId(888888);
		chance.setChanceId(10);
		chance.setChanceName("机床");
		chance.setChanceState(2);
		chance.setContactsId(5);
		chance.setReachTime("2026-03-05 10:00:00");
		new ChanceOperation().addChance(chance);
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(20);
		c.setName("机床合同");
		c.setMoney(1000);
		c.setSignDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		new AgreementDB(RuntimeEnvironment.getApplication()).addContractInfo(c);
		// The opportunity is stored first and then updated to point at contract 20. That link is
		// what makes it appear in getHaveAgreementChance and in stillToCollect.
		chance.setAgreementId(20);
		new ChanceOperation().updateChance(chance);

		Product product = new Product();
		product.setUserId(888888L);
		product.setProductId(50L);
		product.setProductName("螺丝");
		product.setUnit("箱");
		// Stock starts at 10. The stock-in checks below build on this base, for example 10 + 5 =
		// 15.
		product.setNumbers(10);
		new ProductOperation().addProduct(product);
	}

	@After
	public void noLocation() {
		// The location property and the microphone source are process-wide, so they are reset
		// after each test.
		System.clearProperty("amap.location");
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void addPaymentCostAndStockInRecords() throws Exception {
		LocusListActivity list = Robolectric.buildActivity(LocusListActivity.class).setup().get();
		// top_img on the list opens the add screen. The captured intent is reused below to build
		// each new add screen.
		click(list, R.id.top_img);
		Intent toAdd = shadowOf(list).getNextStartedActivity();
		assertEquals(AddLocusActivity.class.getName(), toAdd.getComponent().getClassName());

		// Payment of 600: nothing saved until content and an opportunity are given.
		AddLocusActivity add = Robolectric.buildActivity(AddLocusActivity.class, toAdd).setup().get();
		// Saving with no content is refused first. The opportunity check only applies once content
		// is given.
		click(add, R.id.top_ref);
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.add_locus_content, "首付款");
		chooseType(add, R.id.tv_return_money);
		click(add, R.id.top_ref);
		assertEquals("请选择机会", ShadowToast.getTextOfLatestToast());
		pickOpportunity(add);
		assertEquals("机床", text(add, R.id.tv_choose_opportunity));
		type(add, R.id.et_money, "600");
		click(add, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The contract of 1000 less the 600 returned leaves 400 to collect. A partial payment
		// keeps the opportunity in state 2.
		assertEquals(400, stillToCollect(), 0.001);
		assertEquals(2, new ChanceOperation().getChanceById(10).getChanceState());

		// Cost of 50 with a picture, a voice note and the current location.
		System.setProperty("amap.location", "31.23,121.47,上海,上海市人民广场1号");
		// With storage mounted, the picture is copied into getExternalCacheDir(), which is checked
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add = Robolectric.buildActivity(AddLocusActivity.class, toAdd).setup().get();
		// The location arrives after setup, so the looper runs before the address is read.
		idle();
		assertEquals("上海市人民广场1号", text(add, R.id.add_locus_dinwei));
		chooseType(add, R.id.tv_cost_money);
		pickOpportunity(add);
		type(add, R.id.et_money, "50");
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// The file is three bytes long, so a stored copy of length 3 shows it was copied whole.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		click(add, R.id.iv_camera);
		Intent toPicker = shadowOf(add).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		// Answers the picker as if one picture was selected, in the select_result list extra.
		shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		recordVoice(add);
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_locus_sound1_layout).getVisibility());
		// About 1.5 s of recording shows as 1'', so the length is given in whole seconds.
		assertEquals("1''", text(add, R.id.add_locus_sound1_time));
		click(add, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// The sum is exactly 50, so the earlier 600 payment does not count as spending.
		assertEquals(50, new ChanceLocusOperation().getChanceLocusSpendMoneys("2000-01-01 00:00:00", "2100-01-01 00:00:00"), 0.001);
		List<CostItemEntity> days = new ChanceLocusOperation().getChanceLocusByDay("2000-01-01 00:00:00", "2100-01-01 00:00:00", "888888");
		assertEquals(1, days.size());
		assertEquals(50, days.get(0).getMoney(), 0.001);
		// Record type 3 is the cost just saved. Its address and latitude come from the property
		// set above.
		ChanceLocus cost = new ChanceLocusOperation().getChanceLocusByType(3).get(0);
		assertEquals("上海市人民广场1号", cost.getAddress());
		assertEquals("31.23", cost.getLatitude());
		assertTrue(cost.getImagePath().startsWith(add.getExternalCacheDir().getPath()));
		assertEquals(3, new File(cost.getImagePath()).length());
		// The voice note: named with its length in seconds and encoded to MP3 in the background.
		// The encoder may still write under the name from before the rename, so any MP3 in the
		// folder counts.
		final File mp3 = new File(cost.getMp3Paths());
		// The path stored on the record must already exist and end in _1, the recording's length
		// in seconds.
		assertTrue(mp3.exists() && mp3.getName().endsWith("_1.mp3"));
		waitFor("mp3", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (File f : mp3.getParentFile().listFiles()) {
					// A file over 1000 bytes shows the encoder has written audio. The name is not
					// checked, because it may still differ from the record's path.
					if (f.length() > 1000) {
						return true;
					}
				}
				return false;
			}
		});

		// Stock-in of 5 of the product picked from the product list.
		add = Robolectric.buildActivity(AddLocusActivity.class, toAdd).setup().get();
		chooseType(add, R.id.tv_product_in);
		type(add, R.id.add_locus_content, "到货");
		click(add, R.id.tv_select_product);
		Intent toProducts = shadowOf(add).getNextStartedActivity();
		MyProductListActivity products = Robolectric.buildActivity(MyProductListActivity.class, toProducts).setup().get();
		idle();
		RecyclerView recycler = (RecyclerView) products.findViewById(R.id.recycler_view);
		// Tapping the first product makes the list finish with a result, which is then handed to
		// the add screen.
		recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
		shadowOf(add).receiveResult(toProducts, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		assertEquals("螺丝", text(add, R.id.tv_select_product));
		type(add, R.id.in_product_count, "5");
		type(add, R.id.in_product_price, "3");
		click(add, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// A stock-in adds its count to the stock: 10 + 5 = 15.
		assertEquals(15, new ProductOperation().getProduct(50).getNumbers());

		// The rest of the contract paid (stock-in chosen first, then changed to payment): the
		// opportunity is won and nothing is left to collect.
		add = Robolectric.buildActivity(AddLocusActivity.class, toAdd).setup().get();
		type(add, R.id.add_locus_content, "尾款");
		// Choosing stock-in and then payment checks that switching the type leaves the payment
		// form usable.
		chooseType(add, R.id.tv_product_in);
		chooseType(add, R.id.tv_return_money);
		pickOpportunity(add);
		type(add, R.id.et_money, "400");
		click(add, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// Adding 400 brings returns to 600 + 400 = 1000, the contract sum. Nothing is left owed,
		// and the opportunity moves to state 3.
		assertEquals(0, stillToCollect(), 0.001);
		assertEquals(3, new ChanceOperation().getChanceById(10).getChanceState());
	}

	@Test
	public void browseAllRecordsByTypeAndDate() throws Exception {
		// An old payment, a cost at NOW, a stock-in and a contact feedback give four listed rows.
		chanceRecord(2, 600, "2020-01-02 09:00:00");
		chanceRecord(3, 50, NOW);
		stockIn(5);
		ContactLocus feedback = new ContactLocus();
		feedback.setUserId(888888);
		feedback.setContactsId(5);
		feedback.setContent("包装破损");
		feedback.setType(1);
		feedback.setRecord_type_id(5);
		new ContactLocusOperation().addContactLocus(feedback);

		LocusListActivity list = Robolectric.buildActivity(LocusListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listView1);
		// The list fills asynchronously, so it is polled until exactly four rows are shown.
		waitForRows(rows, 4);
		// Newest first; the product's own creation record (type 0) is not listed.
		assertEquals("2020/01/02 09:00", text(row(rows, 3), R.id.detail_more_yearTV));
		assertTrue(text(row(rows, 3), R.id.detail_more_content).endsWith("#回款"));

		click(list, R.id.tv_locus_type);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Position 4 in the type popup is stock-in, which leaves only the single product record.
		types.performItemClick(null, 4, 4);
		waitForRows(rows, 1);
		assertEquals("产品入库", text(list, R.id.tv_locus_type));
		assertEquals("螺丝", text(row(rows, 0), R.id.tv_name));
		// The count and the product's unit are joined with a space.
		assertEquals("5 箱", text(row(rows, 0), R.id.tv_number));

		click(list, R.id.tv_locus_date);
		// time_button2 selects today's date. The older payment drops out, leaving three rows, and
		// the type filter resets to all types.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.time_button2).performClick();
		waitForRows(rows, 3);
		assertEquals(NOW.substring(0, 10), text(list, R.id.tv_locus_date));
		assertEquals("全部类型", text(list, R.id.tv_locus_type));
	}

	@Test
	public void editAndDeletePaymentAndStockIn() throws Exception {
		chanceRecord(2, 600, "2020-01-02 09:00:00");
		stockIn(5);
		ProductOperation productOperation = new ProductOperation();
		Product product = productOperation.getProduct(50);
		// Stock is set to 15 to match the stock-in of 5 already recorded, because stockIn does not
		// touch stock.
		product.setNumbers(15);
		productOperation.updateProduct(product);

		LocusListActivity list = Robolectric.buildActivity(LocusListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		// Two rows, newest first: the stock-in at position 0 and the older payment at position 1.
		waitForRows(rows, 2);

		// The payment: read-only until 编辑, then saved with the new amount.
		LocusDetailActivity detail = openRow(list, rows, 1);
		assertEquals("销售记录详情", text(detail, R.id.top_title));
		assertEquals("回款", text(detail, R.id.add_detaied_client));
		assertEquals("600", text(detail, R.id.et_money));
		// On the detail screen, the first tap on top_ref switches to edit mode and the second tap
		// saves.
		click(detail, R.id.top_ref);
		assertEquals("编辑销售记录", text(detail, R.id.top_title));
		type(detail, R.id.et_money, "1000");
		click(detail, R.id.top_ref);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		// Returns now total 1000, the contract sum, so nothing is left to collect.
		assertEquals(0, stillToCollect(), 0.001);
		handBack(list, detail);
		// The list reloads asynchronously, so the row's text is polled.
		waitForRowText(rows, 1, R.id.tv_money, "1000");

		// The stock-in: 5 edited to 8 moves the stock by 3, deleting takes the 8 out again.
		detail = openRow(list, rows, 0);
		assertEquals("5", text(detail, R.id.in_product_count));
		assertEquals("螺丝", text(detail, R.id.tv_select_product));
		click(detail, R.id.top_ref);
		type(detail, R.id.in_product_count, "8");
		click(detail, R.id.top_ref);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		// An edit applies only the difference: 15 + (8 − 5) = 18.
		assertEquals(18, productOperation.getProduct(50).getNumbers());
		handBack(list, detail);
		waitForRowText(rows, 0, R.id.tv_number, "8 箱");

		detail = openRow(list, rows, 0);
		click(detail, R.id.top_ref);
		click(detail, R.id.btn_del);
		// Confirms the delete. Deleting takes the record's count back out of stock: 18 − 8 = 10.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10, productOperation.getProduct(50).getNumbers());
		handBack(list, detail);
		// Only the payment row remains.
		waitForRows(rows, 1);
	}

	// ---- the screens' steps ----

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs pending main-looper work, so the tap's effects are visible to the next step.
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the record-type row and then the type in the popup it opens. */
	private static void chooseType(AddLocusActivity add, int typeId) {
		click(add, R.id.linear_add_locus_type);
		// The popup is taken as the latest one the application has shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(typeId).performClick();
	}

	/** Taps the opportunity row and picks the first opportunity in the screen it opens. */
	private static void pickOpportunity(AddLocusActivity add) {
		click(add, R.id.linear_locus_opportunity);
		Intent request = shadowOf(add).getNextStartedActivity();
		SelectOpportunityActivity select = Robolectric.buildActivity(SelectOpportunityActivity.class, request).setup().get();
		ListView list = (ListView) select.findViewById(R.id.opportunity_listView);
		// The seeded opportunity is the only one stored, so position 0 is opportunity 10.
		list.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** Holds the record button for about 1.5 s of a 440 Hz tone from the microphone. */
	private static void recordVoice(AddLocusActivity add) throws Exception {
		// Each microphone read returns a 440 Hz sine at 8000 samples per second with amplitude
		// 8000. It then sleeps size / 8 ms, so a read lasts as long as real audio: 8000 samples
		// take 1000 ms.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
				}
				SystemClock.sleep(size / 8);
				return size;
			}
		});
		click(add, R.id.iv_talk);
		View button = add.findViewById(R.id.add_locus_speak_Btn);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// The button is held for 1.5 s of wall-clock time while the looper keeps running, so the
		// recorder's main-thread work proceeds during the hold.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		idle();
	}

	/** The still-to-collect card's sum: contract money less the returns on each opportunity. */
	private static double stillToCollect() {
		double owed = 0;
		for (SaleChance s : new ChanceOperation().getHaveAgreementChance("", "")) {
			// Each opportunity owes its contract money less its returns, floored at 0, so an
			// overpaid opportunity cannot offset another. For example, 1000 − 600 = 400.
			owed += Math.max(s.getAgreementMoney() - new ChanceLocusOperation().getChanceLocusSum(s.getChanceId()), 0);
		}
		return owed;
	}

	/** A user record on opportunity 10, as the add screen saves it. */
	private static void chanceRecord(int recordType, double money, String time) {
		ChanceLocus l = new ChanceLocus();
		l.setId(UtilDate.getUserId());
		l.setUserId(888888);
		l.setChance_id(10);
		l.setContent("记录" + recordType);
		// Type 1 marks a user record, which the list shows.
		l.setType(1);
		l.setRecord_type_id(recordType);
		l.setMoney(money);
		// The record time decides the list order and whether the date filter keeps the record.
		l.setRecordTime(time);
		new ChanceLocusOperation().addChanceLocus(l);
	}

	/** A stock-in record of product 50 (the stock itself is left as it is). */
	private static void stockIn(int count) {
		ProductLocus l = new ProductLocus();
		l.setUserId(888888);
		l.setProductId(50);
		l.setContent("到货");
		l.setType(1);
		// Record type 4 is stock-in, the type the list filter shows under 产品入库.
		l.setRecord_type_id(4);
		l.setNumber(count);
		l.setPrice(3);
		new ProductLocusOperation().addProductLocus(l);
	}

	private static View row(ListView rows, int position) {
		// Builds the row view directly from the adapter, so it reflects current data even before
		// the ListView lays out again.
		return rows.getAdapter().getView(position, null, rows);
	}

	private static void waitForRows(final ListView rows, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Visibility is checked as well, so a hidden list holding the right count does not
				// pass.
				return rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == count;
			}
		});
	}

	private static void waitForRowText(final ListView rows, final int position, final int id, final String text) throws Exception {
		waitFor(text + " in row " + position, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(row(rows, position), id));
			}
		});
	}

	/**
	 * Kept from openRow so that handBack answers the same request.
	 */
	private Intent toDetail;

	/** Taps a row of the list and opens the detail screen it asks for. */
	private LocusDetailActivity openRow(LocusListActivity list, ListView rows, int position) {
		row(rows, position).findViewById(R.id.rela_locus_item).performClick();
		toDetail = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(LocusDetailActivity.class, toDetail).setup().get();
	}

	/** Hands the detail screen's result back to the list, which reloads on RESULT_OK. */
	private void handBack(LocusListActivity list, LocusDetailActivity detail) {
		// Saving or deleting must finish the detail screen, and only then is its result passed
		// back.
		assertTrue(detail.isFinishing());
		shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}
}
