/*
 * Drives the add-plan screen the way a user reaches it, through the plan screen. openFromPlans
 * builds SalesPlanActivity, switches to the year or month tab and checks the label of the
 * top-right button. It then taps that button and builds AddSalesPlanActivity from the intent the
 * tap started. The year test seeds a plan for 2020 and then goes through each case in turn: an
 * empty amount is refused, a year that already has a plan is refused, a plan is added, edited and
 * deleted. It checks each toast and reads the stored plans through Plans.yearPlans. The month test
 * adds a plan for the current month and reads it back by type 3.
 */
package com.day.salecrm.module.salesplan;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.module.salesplan.Plans.Y;
import static com.day.salecrm.module.salesplan.Plans.click;
import static com.day.salecrm.module.salesplan.Plans.text;
import static com.day.salecrm.module.salesplan.Plans.yearPlans;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.day.salecrm.R;
import com.day.salecrm.dao.db.operation.SalePlanOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** I3 add, edit and delete a sales plan (year, month), reached from the plan screen's 新增/编辑 button. */
@RunWith(RobolectricTestRunner.class)
public class AddSalesPlanTest {

	/**
	 * Defaults to tab 0, the year tab.
	 */
	private static AddSalesPlanActivity openFromPlans(String button) {
		return openFromPlans(0, button);
	}

	/** Opens the plan screen on tab 0 (year) or 2 (month) and taps its top-right button. */
	private static AddSalesPlanActivity openFromPlans(int tab, String button) {
		// setup() runs the activity up to resumed, and idle() lets the work it posted finish
		// before the tab is clicked.
		SalesPlanActivity plans = Robolectric.buildActivity(SalesPlanActivity.class).setup().get();
		idle();
		click(plans.findViewById(tab == 0 ? R.id.tab_1 : R.id.tab_3));
		assertEquals(button, text(plans, R.id.ref_title));
		click(plans.findViewById(R.id.top_ref));
		Intent next = shadowOf(plans).getNextStartedActivity();
		// The extra tells the add screen which tab it came from: "A" from the year tab and "C"
		// from the month tab.
		assertEquals(tab == 0 ? "A" : "C", next.getStringExtra("pageindex"));
		// a phone is in touch mode, where no view takes the focus unasked
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The activity is built from the captured intent so that the pageindex extra reaches it.
		AddSalesPlanActivity a = Robolectric.buildActivity(AddSalesPlanActivity.class, next).setup().get();
		// Robolectric keeps the current focus itself: hand it the view the window's focus is on
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
		return a;
	}

	/**
	 * The save is the same top_ref button that opened the screen, once the amount field is filled.
	 */
	private static void save(AddSalesPlanActivity a, String amount) {
		((EditText) a.findViewById(R.id.newspd_moeny)).setText(amount);
		click(a.findViewById(R.id.top_ref));
	}

	@Test
	public void addEditAndDeleteAYearPlan() {
		Plans.plan(1, "2020-01-01 00:00:00", 5000);
		AddSalesPlanActivity a = openFromPlans("新增");
		assertEquals("新增计划", text(a, R.id.top_title));
		assertEquals(Y + "年", text(a, R.id.newspd_time));
		save(a, "");
		assertEquals("请输入销售金额", ShadowToast.getTextOfLatestToast());
		// 2020 already has a plan; the picker lists 2011 to 2024 and opens on this year when listed
		click(a.findViewById(R.id.rl_newspd_time));
		// The drag size is the target index minus the start index. 2020 sits at index 9 of the
		// list that starts at 2011. The picker starts at Y - 2011 when Y is in 2011..2024, and at
		// 0 otherwise. For example, if Y is 2024 it starts at 13, so the drag is 9 - 13 = -4
		// items.
		Plans.pick(R.id.minute_pv, 2020 - 2011 - (Y >= 2011 && Y <= 2024 ? Y - 2011 : 0));
		Plans.confirm(R.id.tv_sure);
		assertEquals("2020年", text(a, R.id.newspd_time));
		// The comma is in the amount on purpose; once added, the same text is stored as 12000.
		save(a, "12,000");
		assertEquals("该年已经有销售计划，请删除再添加", ShadowToast.getTextOfLatestToast());
		// The screen is reopened so that the year is back to Y, which has no plan yet.
		a.finish();
		a = openFromPlans("新增");
		save(a, "12,000");
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// A delta of 0 requires the stored amount to be exactly 12000.
		assertEquals(12000, yearPlans(Y).get(0).getPlanMoney(), 0);

		a = openFromPlans("编辑");
		assertEquals("编辑计划", text(a, R.id.top_title));
		// The edit screen fills in the stored amount without the comma.
		assertEquals("12000", text(a, R.id.newspd_moeny));
		save(a, "15000");
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertEquals(15000, yearPlans(Y).get(0).getPlanMoney(), 0);

		a = openFromPlans("编辑");
		click(a.findViewById(R.id.bt_delete));
		// Deleting needs the dialog's positive button, and idle() runs whatever the confirmation
		// posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, yearPlans(Y).size());
		// Only this year's plan is removed; the 2020 plan seeded at the start is left in place.
		assertEquals(1, yearPlans(2020).size());
	}

	@Test
	public void addAMonthPlanForTheMonthShown() {
		// Tab 2 selects R.id.tab_3, the month tab.
		AddSalesPlanActivity a = openFromPlans(2, "新增");
		assertEquals(Plans.M + "月", text(a, R.id.newspd_times));
		// the month picker opens on that month
		click(a.findViewById(R.id.rl_newspd_times));
		// Confirming without a drag keeps the month the picker opened on.
		Plans.confirm(R.id.tv_sure_time);
		assertEquals(Plans.M + "月", text(a, R.id.newspd_times));
		save(a, "3000");
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		String month = String.format("%d-%02d", Y, Plans.M);
		// Month plans are read back by type 3 over the month's date range.
		assertEquals(3000, new SalePlanOperation().getSalePlaninfos(month + "-01 00:00:00", month + "-31 23:59:59", 3).get(0).getPlanMoney(), 0);
	}
}
