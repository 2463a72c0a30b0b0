/*
 * Checks the dashboard's navigation and the plan-against-actual figures on the plan screen's year,
 * quarter and month tabs. setUp seeds Plans.data plus plans for Y, Y-1, this quarter and this
 * month. Every expected figure follows from that seed. Money returned in Y is the 6000 payment
 * plus the 4000 return record. Contracts signed in Y total 20000, the 20000 year plan makes the
 * completion 50%, and commission applies each chance's percentage to its returned money. Figures
 * are read from the ViewPager's current page after each tab click.
 */
package com.day.salecrm.module.salesplan;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.module.salesplan.Plans.M;
import static com.day.salecrm.module.salesplan.Plans.Y;
import static com.day.salecrm.module.salesplan.Plans.bars;
import static com.day.salecrm.module.salesplan.Plans.click;
import static com.day.salecrm.module.salesplan.Plans.label;
import static com.day.salecrm.module.salesplan.Plans.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.day.salecrm.R;
import com.day.salecrm.dao.db.greendao.dao.DaoSession;
import com.day.salecrm.dao.db.operation.GreenDaoManager;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I1 the dashboard, I2 plan against actual by year, quarter and month. */
@RunWith(RobolectricTestRunner.class)
public class SalesPlanJobsTest {

	@Before
	public void setUp() {
		Plans.data();
		Plans.plan(1, Y + "-01-01 00:00:00", 20000);
		Plans.plan(1, (Y - 1) + "-01-01 00:00:00", 5000);
		// Gives the first month of M's quarter: M 5 gives 4/3*3+1 = 4, and M 12 gives 11/3*3+1 =
		// 10.
		Plans.plan(2, String.format("%d-%02d-01 00:00:00", Y, (M - 1) / 3 * 3 + 1), 12000);
		Plans.plan(3, String.format("%d-%02d-01 00:00:00", Y, M), 8000);
	}

	/**
	 * Clicks the view and returns the class of the activity that was started, or null if nothing
	 * was started.
	 */
	private static Class<?> opened(Activity a, int id) {
		click(a.findViewById(id));
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	private static float y(BarChart chart, int index) {
		return chart.getData().getDataSetByIndex(0).getEntryForIndex(index).getY();
	}

	@Test
	public void dashboardOpensTheFourStatistics() {
		Activity a = Robolectric.buildActivity(SalesPlanMainActivity.class).setup().get();
		assertEquals("仪表盘", text(a, R.id.top_title));
		assertEquals(SalesPlanActivity.class, opened(a, R.id.ll_plan));
		assertEquals(SalesFunnelActivity.class, opened(a, R.id.ll_funnel));
		assertEquals(IncomeAndSpendingActivity.class, opened(a, R.id.ll_earnings_pay));
		assertEquals(ProductStatisticsActivity.class, opened(a, R.id.linear_product_count));
	}

	@Test
	public void planAgainstActualByYearAndLastYear() {
		SalesPlanActivity a = Robolectric.buildActivity(SalesPlanActivity.class).setup().get();
		idle();
		View f = a.findViewById(R.id.vPager);
		assertEquals("编辑", text(a, R.id.ref_title));
		assertEquals(Y + "年", text(f, R.id.theyear_yyyy));
		// 20000 is shown as 2万, while amounts under 10000 are shown in 元, as in the lines below.
		assertEquals("2万", text(f, R.id.theyear_jh));
		assertEquals("2万", text(f, R.id.theyear_ed));
		// commission: 6000 at 10% + 4000 at 20%
		assertEquals("1400元", text(f, R.id.theyear_jhed));
		assertEquals("50%", text(f, R.id.tv_percent_year));
		BarChart chart = (BarChart) f.findViewById(R.id.chart);
		// Y-2 .. Y+2 returned money in units of 10000
		assertEquals("0.0,0.3,1.0,0.0,0.0", bars(chart));
		assertEquals("单位: 万/年", text(f, R.id.tv_danwei));
		// Label positions run one ahead of entry indexes: x 2 names Y-1, the year of entry 1
		// (0.3).
		assertEquals(String.valueOf(Y - 1), label(chart, 2));

		// 4000 more returned this year makes 14000, which draws as 1.4 beside last year's
		Plans.locus(53, 202, 2, 4000, Plans.day(Y, Plans.O, 3));
		click(f.findViewById(R.id.ll_year));
		// One item back selects the previous year.
		Plans.pick(R.id.minute_pv, -1);
		Plans.confirm(R.id.tv_sure);
		assertEquals((Y - 1) + "年", text(f, R.id.theyear_yyyy));
		// Y-1 has a plan of 5000 and contract 31 for 7000. The commission is 3000 at 10% = 300,
		// and completion is 3000/5000 = 60%.
		assertEquals("5000元", text(f, R.id.theyear_jh));
		assertEquals("7000元", text(f, R.id.theyear_ed));
		assertEquals("300元", text(f, R.id.theyear_jhed));
		assertEquals("60%", text(f, R.id.tv_percent_year));
		// The chart now covers Y-3..Y+1, so Y-1's 3000 is at index 2 and Y's 14000 is at index 3.
		assertEquals("0.0,0.0,0.3,1.4,0.0", bars(chart));
	}

	@Test
	public void planAgainstActualByQuarterAndMonth() {
		SalesPlanActivity a = Robolectric.buildActivity(SalesPlanActivity.class).setup().get();
		idle();
		click(a.findViewById(R.id.tab_2));
		View f = a.findViewById(R.id.vPager);
		assertEquals("编辑", text(a, R.id.ref_title));
		// The quarter plan is 12000, contract 30 falls in this quarter, and completion is
		// 6000/12000 = 50%.
		assertEquals("1.2万", text(f, R.id.theyear_jh));
		assertEquals("2万", text(f, R.id.theyear_ed));
		// this quarter: 6000 returned at 10% commission
		assertEquals("600元", text(f, R.id.theyear_jhed));
		assertEquals("50%", text(f, R.id.tv_percent_year));
		BarChart chart = (BarChart) f.findViewById(R.id.chart);
		assertEquals(4, chart.getData().getEntryCount());
		// Quarter entries are indexed 0..3, so (M-1)/3 is M's quarter. O is in another quarter and
		// holds the 4000 record.
		assertEquals(6000f, y(chart, (M - 1) / 3), 0);
		assertEquals(4000f, y(chart, (Plans.O - 1) / 3), 0);
		// Label x 2 is the second quarter, one ahead of its entry index 1.
		assertEquals("第二季度", label(chart, 2));

		click(a.findViewById(R.id.tab_3));
		f = a.findViewById(R.id.vPager);
		assertEquals("编辑", text(a, R.id.ref_title));
		assertEquals(M + "月", text(f, R.id.theyear_time));
		assertEquals("8000元", text(f, R.id.theyear_jh));
		assertEquals("2万", text(f, R.id.theyear_ed));
		assertEquals("600元", text(f, R.id.theyear_jhed));
		// 6000 returned of 8000 planned
		assertEquals("75%", text(f, R.id.tv_percent_year));
		chart = (BarChart) f.findViewById(R.id.chart);
		assertEquals(12, chart.getData().getEntryCount());
		// Month entries are indexed 0..11, while labels use 1..12.
		assertEquals(6000f, y(chart, M - 1), 0);
		assertEquals(4000f, y(chart, Plans.O - 1), 0);
		assertEquals(M + "月", label(chart, M));
	}

	@Test
	public void zeroPlanWithNothingReceivedShowsZeroPercent() {
		DaoSession db = GreenDaoManager.getInstance().getSession();
		// Payments, records and plans are cleared, while chances and contracts stay in place.
		db.getSaleMoneyDao().deleteAll();
		db.getChanceLocusDao().deleteAll();
		db.getSalePlaninfoDao().deleteAll();
		// A zero plan is seeded for each tab, so every tab divides 0 by 0.
		Plans.plan(1, Y + "-01-01 00:00:00", 0);
		Plans.plan(2, String.format("%d-%02d-01 00:00:00", Y, (M - 1) / 3 * 3 + 1), 0);
		Plans.plan(3, String.format("%d-%02d-01 00:00:00", Y, M), 0);
		SalesPlanActivity a = Robolectric.buildActivity(SalesPlanActivity.class).setup().get();
		idle();
		// 0 received of a 0 plan is 0/0, which must not reach sishewuru as NaN
		assertEquals("0%", text(a.findViewById(R.id.vPager), R.id.tv_percent_year));
		click(a.findViewById(R.id.tab_2));
		assertEquals("0%", text(a.findViewById(R.id.vPager), R.id.tv_percent_year));
		click(a.findViewById(R.id.tab_3));
		assertEquals("0%", text(a.findViewById(R.id.vPager), R.id.tv_percent_year));
	}
}
