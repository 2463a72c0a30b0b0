/*
 * Checks the sales funnel, product statistics and income-against-spending screens against the
 * chances, payments, records and costs seeded by Plans.data before each test. Each screen is built
 * after its data is in place, because it reads the database during setup. The product test adds
 * products and sales rows of its own. Its list rows exist only after the RecyclerView has been
 * measured and laid out. Year views take figures for Y, and the month tab narrows them to M, which
 * leaves out everything dated in O.
 */
package com.day.salecrm.module.salesplan;

import static com.day.salecrm.module.salesplan.Plans.M;
import static com.day.salecrm.module.salesplan.Plans.O;
import static com.day.salecrm.module.salesplan.Plans.Y;
import static com.day.salecrm.module.salesplan.Plans.bars;
import static com.day.salecrm.module.salesplan.Plans.click;
import static com.day.salecrm.module.salesplan.Plans.day;
import static com.day.salecrm.module.salesplan.Plans.label;
import static com.day.salecrm.module.salesplan.Plans.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.day.salecrm.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I4 the sales funnel, I5 product statistics, I6 income against spending. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

	@Before
	public void setUp() {
		Plans.data();
	}

	@Test
	public void funnelByYearAndMonth() {
		Activity a = Robolectric.buildActivity(SalesFunnelActivity.class).setup().get();
		// this year: 10000 立项跟踪 (30%) and 5000 赢单 (100%)
		assertEquals("最大成交金额:1.50万", text(a, R.id.tv_percent));
		// The maximum is 10000 + 5000 = 15000, and the forecast is 10000 × 30% + 5000 × 100% =
		// 8000.
		assertEquals("预测成交金额:8000.00元", text(a, R.id.tv_money));
		click(a.findViewById(R.id.tv_tab_month));
		// Only chance 201 is dated in month M, giving a maximum of 10000 and a forecast of 3000.
		assertEquals("最大成交金额:1.00万", text(a, R.id.tv_percent));
		assertEquals("预测成交金额:3000.00元", text(a, R.id.tv_money));
	}

	@Test
	public void productSalesByYear() {
		Plans.product(1, "螺丝", 10);
		Plans.product(2, "齿轮", 50);
		Plans.sold(1, 201, 1, 5, day(Y, M, 5));
		Plans.sold(2, 202, 2, 2, day(Y, O, 5));
		Plans.sold(3, 203, 1, 3, day(Y - 1, 6, 1));
		Activity a = Robolectric.buildActivity(ProductStatisticsActivity.class).setup().get();
		PieDataSet pie = ((PieChart) a.findViewById(R.id.pie_chart)).getData().getDataSet();
		// Only this year's sales count: 5 × 10 = 50 for 螺丝 and 2 × 50 = 100 for 齿轮. The sale dated
		// last year is left out.
		assertEquals(2, pie.getEntryCount());
		assertEquals("螺丝 50.0", pie.getEntryForIndex(0).getLabel() + " " + pie.getEntryForIndex(0).getY());
		assertEquals("齿轮 100.0", pie.getEntryForIndex(1).getLabel() + " " + pie.getEntryForIndex(1).getY());

		RecyclerView rows = (RecyclerView) a.findViewById(R.id.recycler_view);
		// Measuring and laying out makes the RecyclerView create its row views, and 4000 px is
		// tall enough for them.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 4000);
		View row = rows.getChildAt(0);
		assertEquals("螺丝销量统计", text(row, R.id.tv_account_name));
		assertEquals("5", text(row, R.id.sale_count));
		// stock 100 less the 8 sold
		assertEquals("92", text(row, R.id.product_count));
		BarChart chart = (BarChart) row.findViewById(R.id.bar_chart);
		// 3 were sold last year at index 1 and 5 this year at index 2, and label x 3 names Y.
		assertEquals("0.0,3.0,5.0,0.0,0.0", bars(chart));
		assertEquals(String.valueOf(Y), label(chart, 3));
	}

	@Test
	public void incomeAgainstSpendingByYearAndMonth() {
		Activity a = Robolectric.buildActivity(IncomeAndSpendingActivity.class).setup().get();
		// returned 6000 paid + 4000 recorded, spent 1500
		assertEquals("1万", text(a, R.id.tv_return));
		assertEquals("1500元", text(a, R.id.tv_spending));
		assertEquals("8500元", text(a, R.id.tv_benefit));
		// The plan figure shows 2万 even though this test seeds no plans.
		assertEquals("2万", text(a, R.id.tv_plan));
		BarChart chart = (BarChart) a.findViewById(R.id.chart);
		// Spending per year is 700 at Y-1 and 1500 at Y, drawn in 元 while below 100000.
		assertEquals("0.0,700.0,1500.0,0.0,0.0", bars(chart));
		assertEquals("单位: 元/年", text(a, R.id.tv_unit));
		assertEquals(String.valueOf(Y - 1), label(chart, 2));

		click(a.findViewById(R.id.tv_tab_month));
		assertEquals("6000元", text(a, R.id.tv_return));
		// The month view drops the 4000 record, which is dated in O: 6000 - 1500 = 4500.
		assertEquals("4500元", text(a, R.id.tv_benefit));
		chart = (BarChart) a.findViewById(R.id.chart1);
		// chart1 is the month chart, and entry M-1 holds this month's 1500 cost.
		assertEquals(1500f, chart.getData().getDataSetByIndex(0).getEntryForIndex(M - 1).getY(), 0);
		assertEquals(M + "月", label(chart, M));
	}

	@Test
	public void spendingFromOneHundredThousandIsDrawnInTenThousands() {
		// 147000 more spent this year makes 148500
		Plans.locus(53, 201, 3, 147000, day(Y, M, 8));
		Activity a = Robolectric.buildActivity(IncomeAndSpendingActivity.class).setup().get();
		BarChart chart = (BarChart) a.findViewById(R.id.chart);
		assertEquals("单位: 万/年", text(a, R.id.tv_unit));
		// 148500 is at least 100000, so the chart switches to 万: 700 draws as 0.07 and 148500 as
		// 14.85.
		assertEquals("0.0,0.07,14.85,0.0,0.0", bars(chart));
	}
}
