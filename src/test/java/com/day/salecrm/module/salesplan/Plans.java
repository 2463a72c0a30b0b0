/*
 * Shared fixtures and view helpers for the salesplan tests. Y, M and O fix every seeded date
 * relative to the clock when the class loads. The seed methods fill one entity for user 888888
 * each and write it through the app's operation and DB classes. Tests seed before they build an
 * activity, because the screens read the database during setup. The view helpers click and then
 * run idle(), read text, drive the latest popup's picker and read chart entries and labels.
 */
package com.day.salecrm.module.salesplan;

import static com.day.salecrm.MainLooper.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.dao.db.operation.SalePlanOperation;
import com.day.salecrm.view.PickerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Data for the statistics tests (user 888888): this year Y, this month M, another month O of Y in
 * another quarter, and last year. Chances 201 (立项跟踪, 10000, 10% commission, reached Y-M),
 * 202 (赢单, 5000, 20%, Y-O) and 203 (初期沟通, 8000, 10%, last year). Contracts 20000 (201, Y-M)
 * and 7000 (203, last year); payment 6000 (201, Y-M) and 3000 (203, last year); return record 4000
 * (202, Y-O); costs 1500 (201, Y-M) and 700 (203, last year).
 */
class Plans {

	static final int Y = Calendar.getInstance().get(Calendar.YEAR);
	static final int M = Calendar.getInstance().get(Calendar.MONTH) + 1;
	/**
	 * O is a month of Y in another quarter: M 3 gives O 12, and M 9 gives O 1.
	 */
	static final int O = M <= 6 ? 12 : 1;

	/**
	 * Builds a fixed 09:00 timestamp; for example, day(Y, 3, 5) gives "<Y>-03-05 09:00:00".
	 */
	static String day(int year, int month, int day) {
		return String.format("%d-%02d-%02d 09:00:00", year, month, day);
	}

	static void data() {
		// The arguments are id, state, amount, percentage, reach time and agreement id. Chance 201
		// links to contract 30, 203 to contract 31, and 202 to agreement 0.
		chance(201, 2, 10000, 10, day(Y, M, 5), 30);
		chance(202, 3, 5000, 20, day(Y, O, 5), 0);
		chance(203, 1, 8000, 10, day(Y - 1, 6, 1), 31);
		contract(30, 20000, day(Y, M, 4));
		contract(31, 7000, day(Y - 1, 5, 1));
		payment(40, 201, 6000, day(Y, M, 6));
		payment(41, 203, 3000, day(Y - 1, 6, 10));
		// Record type 2 with 4000 is the return record for 202, and the type 3 records are the
		// costs.
		locus(50, 202, 2, 4000, day(Y, O, 2));
		locus(51, 201, 3, 1500, day(Y, M, 7));
		locus(52, 203, 3, 700, day(Y - 1, 7, 1));
	}

	static void chance(long id, int state, double amount, double payable, String reach, long agreement) {
		SaleChance c = new SaleChance();
		c.setUserId(888888);
		c.setChanceId(id);
		c.setChanceName("商机" + id);
		c.setChanceState(state);
		c.setSalesAmount(amount);
		c.setPayable(payable);
		c.setAgreementId(agreement);
		// The same time goes into both disTime and reachTime.
		c.setDisTime(reach);
		c.setReachTime(reach);
		new ChanceOperation().addChance(c);
	}

	static void contract(long id, double money, String sign) {
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(id);
		c.setName("合同" + id);
		c.setMoney(money);
		c.setSignDate(StringUtil.strToDate(sign));
		c.setStartDate(StringUtil.strToDate(sign));
		new AgreementDB(RuntimeEnvironment.getApplication()).addContractInfo(c);
	}

	static void payment(long id, long chance, double money, String time) {
		SaleMoney m = new SaleMoney();
		m.setMoneyId(id);
		m.setUserId(888888);
		m.setChanceId(chance);
		m.setMoney(money);
		m.setMoneyTime(time);
		new SaleMoneyOperation().addSaleMoney(m);
	}

	static void locus(long id, long chance, int type, double money, String time) {
		ChanceLocus l = new ChanceLocus();
		l.setId(id);
		l.setUserId(888888);
		l.setChance_id(chance);
		l.setRecord_type_id(type);
		l.setMoney(money);
		l.setRecordTime(time);
		new ChanceLocusOperation().addChanceLocus(l);
	}

	static void plan(int type, String date, double money) {
		SalePlaninfo p = new SalePlaninfo();
		// nanoTime gives each plan() call its own id, so a test can seed several plans.
		p.setPlaninfoId(System.nanoTime());
		p.setUserId(888888);
		p.setPlanType(type);
		p.setPlanDate(date);
		p.setPlanMoney(money);
		new SalePlanOperation().addSalePlan(p);
	}

	static List<SalePlaninfo> yearPlans(int year) {
		// Type 1 with a January-to-December range selects the plans for that year, as added by
		// plan(1, ...).
		return new SalePlanOperation().getSalePlaninfos(year + "-01-01 00:00:00", year + "-12-31 23:59:59", 1);
	}

	static void product(long id, String name, double price) {
		Product p = new Product();
		p.setUserId(888888L);
		p.setProductId(id);
		p.setProductName(name);
		p.setPrice(price);
		p.setUnit("个");
		// Stock starts at 100, which the product statistics test later sees reduced by the units
		// sold.
		p.setNumbers(100);
		new ProductOperation().addProduct(p);
	}

	static void sold(long id, long chance, long product, int count, String time) {
		ChanceProduct cp = new ChanceProduct();
		cp.setId(id);
		cp.setUserId(888888);
		cp.setChanceId(chance);
		cp.setProductId(product);
		cp.setProductCount(count);
		cp.setOperationTime(time);
		// The single row is wrapped in a new ArrayList before it is handed to the list insert.
		new ChanceProductOperation().addChanceProductList(new ArrayList<ChanceProduct>(Arrays.asList(cp)));
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static PopupWindow popup() {
		// Returns whichever popup the app showed last, so pick and confirm act on the most
		// recently opened picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Drags the picker of the open popup by steps items (negative: earlier items) and lets go. */
	static void pick(int pickerId, int steps) {
		PickerView pv = (PickerView) popup().getContentView().findViewById(pickerId);
		// One item is taken as 40 scaled pixels; for example, at scaledDensity 1.5 an item is 60
		// px, so steps -1 moves the finger 60 px down.
		float item = 40 * pv.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		pv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A positive steps value moves the finger up (negative y), which brings later items into
		// place. All three events share the time t.
		pv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -steps * item, 0));
		pv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -steps * item, 0));
	}

	/** Presses the popup's confirm button. */
	static void confirm(int sureId) {
		click(popup().getContentView().findViewById(sureId));
	}

	/** The bar values handed to the chart. */
	static String bars(BarChart chart) {
		BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < set.getEntryCount(); i++) {
			// Entry values are joined with commas, for example "0.0,0.3,1.0,0.0,0.0".
			s.append(i == 0 ? "" : ",").append(set.getEntryForIndex(i).getY());
		}
		return s.toString();
	}

	/** The x-axis label the chart's formatter gives at x. */
	static String label(BarChart chart, float x) {
		// Asks the axis formatter directly, so the label does not depend on the chart being drawn.
		return chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis());
	}
}
