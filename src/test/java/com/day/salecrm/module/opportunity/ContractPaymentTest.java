/*
 * Exercises the contract screen reached from an opportunity's detail screen, and the payments tab,
 * on the two chances from Opps.twoChances, with agreements read and written through AgreementDB. A
 * test either creates a contract through the add screen or stores contract 20 directly with
 * contract(), which also points chance 101 at it, then reads it back with getContractInfo. The
 * detail controller is paused while the contract screen runs and resumed after its result is fed
 * back, so the detail screen goes through the same pause and resume as when returning from another
 * screen.
 */
package com.day.salecrm.module.opportunity;

import static com.day.salecrm.module.opportunity.Opps.click;
import static com.day.salecrm.module.opportunity.Opps.text;
import static com.day.salecrm.module.opportunity.Opps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.activity.AddOrUpdateContractActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** D7 contract add, edit and delete with its pictures; D8 payments of an opportunity. */
@RunWith(RobolectricTestRunner.class)
public class ContractPaymentTest {

	/**
	 * Made fresh in setUp from the Robolectric application context and shared by the helpers and
	 * tests.
	 */
	private AgreementDB agreements;

	@Before
	public void setUp() {
		Opps.twoChances();
		agreements = new AgreementDB(RuntimeEnvironment.getApplication());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the controller rather than the activity so a test can pause and resume it; the from
	 * extra picks the opening tab, 1 for the contract tab and 0 otherwise in these tests.
	 */
	private ActivityController<OpportunityDetailActivity> detail(long chanceId, int from) {
		SaleChance chance = new ChanceOperation().getChanceById(chanceId);
		return Robolectric.buildActivity(OpportunityDetailActivity.class,
				new Intent().putExtra("SaleChance", chance).putExtra("from", from)).setup();
	}

	/** Sets one of the contract's dates through its picker popup. */
	private static void date(Activity a, int field, int year) {
		// DatePicker months count from zero, so month 0 with day 15 sets the fifteenth of January
		// of the given year; time_button2 then confirms the choice into the field.
		click(a, field);
		((DatePicker) Opps.popup().getContentView().findViewById(R.id.datePicker)).updateDate(year, 0, 15);
		Opps.popup().getContentView().findViewById(R.id.time_button2).performClick();
	}

	private void contract(long chanceId, String paths) {
		// Stores contract 20 worth 10000 with equal sign and start dates, then sets agreement 20
		// on the chance and saves it, because the detail screen finds the contract through the
		// chance; paths is the comma-joined picture list and may be null.
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(20);
		c.setName("机床合同");
		c.setMoney(10000);
		c.setSignDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		c.setStartDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		c.setImgPaths(paths);
		agreements.addContractInfo(c);
		SaleChance chance = new ChanceOperation().getChanceById(chanceId);
		chance.setAgreementId(20);
		new ChanceOperation().updateChance(chance);
	}

	@Test
	public void addEditAndDeleteAContract() {
		ActivityController<OpportunityDetailActivity> screen = detail(101, 1);
		OpportunityDetailActivity d = screen.get();
		click(d, R.id.tv_to_add_contract);
		Intent add = shadowOf(d).getNextStartedActivity();
		// Pausing the detail screen before the contract screen opens mirrors leaving it, so the
		// later resume reloads the tab.
		screen.pause();
		assertEquals(AddOrUpdateContractActivity.class.getName(), add.getComponent().getClassName());
		// from true on the intent opens the contract screen in add mode.
		assertTrue(add.getBooleanExtra("from", false));

		AddOrUpdateContractActivity a = Robolectric.buildActivity(AddOrUpdateContractActivity.class, add).setup().get();
		assertEquals("新增合同", text(a, R.id.top_title));
		// An empty form is refused for the name first, then for the amount, then for the dates, in
		// that order.
		click(a, R.id.top_ref);
		assertEquals("合同名称不能为空", toast());
		type(a, R.id.et_contract_name, "机床合同");
		click(a, R.id.top_ref);
		assertEquals("合同金额不能为空", toast());
		type(a, R.id.et_contract_money, "10000");
		// An end year of 2020 falls before the start date the screen holds, so the save is refused
		// until a later end year is picked.
		date(a, R.id.tv_end_date, 2020);
		click(a, R.id.top_ref);
		assertEquals("合同结束时间不能大于开始时间", toast());
		date(a, R.id.tv_end_date, 2030);
		click(a, R.id.tv_pay_method);
		// Entry 2 of the payment-method popup shows as 现金 and is saved as pay method 2.
		Opps.pickInPopup(2);
		assertEquals("现金", text(a, R.id.tv_pay_method));
		click(a, R.id.top_ref);
		assertEquals("新增成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The new contract's id is read from chance 101, which the save linked to it.
		long agreementId = new ChanceOperation().getChanceById(101).getAgreementId();
		ContractInfo saved = agreements.getContractInfo(agreementId);
		assertEquals("机床合同", saved.getName());
		assertEquals(2, saved.getPayMethod());

		// Back on the contract tab, the contract shows and the top-right button edits it.
		shadowOf(d).receiveResult(add, Activity.RESULT_OK, null);
		screen.resume();
		assertEquals("机床合同", text(d, R.id.et_contract_name));
		click(d, R.id.top_ref);
		Intent edit = shadowOf(d).getNextStartedActivity();
		// The edit intent names the stored contract by agreementId, and the screen built from it
		// opens as 修改合同.
		assertEquals(agreementId, edit.getLongExtra("agreementId", 0));
		AddOrUpdateContractActivity e = Robolectric.buildActivity(AddOrUpdateContractActivity.class, edit).setup().get();
		assertEquals("修改合同", text(e, R.id.top_title));
		assertEquals("现金", text(e, R.id.tv_pay_method));
		type(e, R.id.et_contract_money, "12000");
		click(e, R.id.top_ref);
		assertEquals("修改成功", toast());
		assertEquals(12000, agreements.getContractInfo(agreementId).getMoney(), 0.001);

		AddOrUpdateContractActivity del = Robolectric.buildActivity(AddOrUpdateContractActivity.class, edit).setup().get();
		// A cleared amount does not stop the delete: the stored record is removed.
		type(del, R.id.et_contract_money, "");
		click(del, R.id.tv_del_btn);
		Opps.confirm();
		assertEquals("删除成功", toast());
		// A deleted contract is no longer read, and the tab offers to add one again.
		assertNull(agreements.getContractInfo(agreementId));
		// A new detail screen is built rather than resuming the old one, so the tab is loaded from
		// the database after the delete.
		d = detail(101, 1).get();
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.linear_no_contract).getVisibility());
	}

	@Test
	public void contractPicturesOpenInTheViewerAndCanBeRemoved() {
		// Two picture paths joined by a comma become two images on the contract tab.
		contract(101, "/sdcard/a.jpg,/sdcard/b.jpg");
		OpportunityDetailActivity d = detail(101, 1).get();
		// The second image view opens the pager at index 1 with both paths, so the indicator reads
		// index plus one over the count: 2/2.
		click(d, R.id.add_locus_imageView2);
		Intent view = shadowOf(d).getNextStartedActivity();
		assertArrayEquals(new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"}, view.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGE_URLS));
		assertEquals(1, view.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0));
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, view).setup().get();
		assertEquals("2/2", text(pager, R.id.indicator));

		// from false with agreementId 20 opens the contract screen in edit mode on the stored
		// contract.
		AddOrUpdateContractActivity e = Robolectric.buildActivity(AddOrUpdateContractActivity.class,
				new Intent().putExtra("from", false).putExtra("agreementId", 20L)).setup().get();
		// Confirming removal of the first picture leaves only the second path in the saved list.
		click(e, R.id.add_locus_image1_cancel);
		Opps.confirm();
		click(e, R.id.top_ref);
		assertEquals("修改成功", toast());
		assertEquals("/sdcard/b.jpg", agreements.getContractInfo(20).getImgPaths());
	}

	@Test
	public void paymentsAddUpAgainstTheContract() {
		// Contract worth 10000, without pictures.
		contract(101, null);
		// Two payments on chance 101: a 500 payment row, and a 3000 record of type 2 below; both
		// count as collected money.
		SaleMoney m = new SaleMoney();
		m.setMoneyId(40);
		m.setUserId(888888);
		m.setChanceId(101);
		m.setMoney(500);
		m.setMoneyTime("2026-03-12 09:00:00");
		new SaleMoneyOperation().addSaleMoney(m);
		ChanceLocus l = new ChanceLocus();
		l.setId(30L);
		l.setUserId(888888);
		l.setChance_id(101);
		l.setRecord_type_id(2);
		l.setMoney(3000);
		l.setContent("首付款");
		l.setRecordTime("2026-03-10 09:00:00");
		new ChanceLocusOperation().addChanceLocus(l);

		OpportunityDetailActivity d = detail(101, 0).get();
		// tab_4 lists both payments; collected is 500 + 3000 = 3500, and the remainder against the
		// 10000 contract is 10000 - 3500 = 6500.
		click(d, R.id.tab_4);
		assertEquals(2, ((ListView) d.findViewById(R.id.collect_listView)).getAdapter().getCount());
		assertEquals("3500", text(d, R.id.collect_money));
		assertEquals("元", text(d, R.id.tv_returned_money_unit));
		assertEquals("6500", text(d, R.id.tv_surplus_money));
	}
}
