/*
 * Shows one month's sales plan next to the payments received, with a circular completion gauge and
 * a bar chart of monthly payment totals for a year. Opening the view loads the current month
 * through function() and draws the chart through getData(). onStart() then recomputes the plan and
 * the rate for whichever month is selected. Two full-screen pickers let the user choose a year or
 * a month. Each picker stores its choice in the "config" preferences, and the confirm buttons call
 * year_month() or month() to reload from Dao. The chosen year, month and plan amount are also
 * written back to preferences as "CTime", "CTime_month" and "month_money".
 */
package com.day.salecrm.salesplan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.view.CircularBarPager;
import com.day.salecrm.common.view.DemoView;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.salesplan.DetailsSalesPlanActivity;
import com.day.salecrm.salesplan.SalesPlanActivityMain;
import com.day.salecrm.salesplan.adpate.DemoPagerAdapter;
import com.day.salecrm.view.PickerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 月计划界面
 */
public class MonthlyFragment extends Fragment implements View.OnClickListener {
	/**
	 * theyear_jh receives the plan amount, theyear_ed the summed payments, and theyear_jhed the
	 * summed commission (payment times payable ratio); each gets convert() output or "0.00元".
	 */
	private TextView theyear_jh;
	private TextView theyear_ed;
	private TextView theyear_jhed;
	private TextView theyear_yyyy;
	private TextView theyear_time;
	private TextView tv_cancel;
	private TextView tv_sure;
	private TextView tv_cancel_time;
	private TextView tv_sure_time;
	private Typeface mTf;
	private LinearLayout ll_year;
	private LinearLayout ll_time;
	/**
	 * Both point at the "config" preferences file; the load methods reuse editor, while the picker
	 * listeners open fresh editors from preference.
	 */
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	/**
	 * At most one popup is open at a time: both show methods do nothing while either field is
	 * non-null, and closePopwindow() dismisses and nulls both.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowmonth;
	private PickerView minute_pv;
	private static MonthlyFragment fragment;
	private PickerView minute_pv_time;
	private BarChart chart;
	private String userId;
	private String init_year;
	private SimpleDateFormat sdf;
	private TextView ref_title;
	/**
	 * cc and ff hold the payment total and commission sum that function() computes for the current
	 * month; dd and ee hold the same figures for a month or year picked through month() or
	 * year_month().
	 */
	Double dd = 0.0, cc = 0.0, ee = 0.0, ff = 0.0;
	private SimpleDateFormat sdf_year;
	/**
	 * Set to true whenever the loaded month has a plan row and to false otherwise, in step with
	 * ref_title switching between 编辑 and 新增.
	 */
	public static boolean isHave = false;

	private String percents;
	private DecimalFormat df;
	private View[] views;
	private TextView progress;
	/**
	 * These are floats so that the share divisions below are done in floating point; comm,
	 * project, win and lost count chances in states 1 to 4.
	 */
	private float sum = (float) 0.0;
	private float comm = (float) 0.0;
	private float project = (float) 0.0;
	private float win = (float) 0.0;
	private float lost = (float) 0.0;
	/**
	 * The 0 to 100 value animated on the circular bar; it is capped at 100 even when the payments
	 * exceed the plan several times over.
	 */
	private int count_month;
	private String percent_month;
	private int count_months = 0;// 背景
	private int start_count_months = 0;// 进行中
	private int win_month = 0;// 赢单
	private int lost_month = 0;// 输单
	/**
	 * current indexes clientsrc for the selected year; currents is the selected month minus one,
	 * so April gives 3. Both seed the pickers.
	 */
	private int current;
	private int currents;
	// 当前年
	private String year = "";
	/**
	 * Eleven year labels centred on the current year, from five years back to five years ahead;
	 * index 5 is always the current year.
	 */
	public String[] clientsrc = new String[11];
	private List<SaleMoney> lists;
	private double complete;
	private String percents_month;
	/**
	 * Plan rows for the month that onStart() loads; only the first row is ever read.
	 */
	List<SalePlaninfo> sales;
	private final int AN = 1;

	private CircularBarPager mCircularBarPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView() must run before getData(), because getData() uses chart and tv_danwei, which
		// initView() looks up.
		View view = inflater.inflate(R.layout.fragment_theyear, null);
		initView(view);
		getData();
		return view;
	}

	/**
	 * Builds the twelve-bar chart of monthly payments for the shown year. generateData() must run
	 * first, because it fills rawTotals, which the axis check below reads.
	 */
	private void getData() {
		BarData data = generateData(1);

		chart.setDescription("");
		chart.setDrawGridBackground(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTypeface(mTf);

		leftAxis.setLabelCount(5);
		leftAxis.setSpaceTop(15f);
	
		// compute() always adds twelve entries, so max never sees an empty list; when every month
		// totals 0 the left-axis labels are hidden.
		if (Collections.max(rawTotals) == 0) {
			
			leftAxis.setDrawLabels(false);
		} else {
			leftAxis.setDrawLabels(true);
		}
		leftAxis.setDrawGridLines(false);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);
		chart.setData(data);
		chart.animateY(1000, Easing.EasingOption.EaseInCubic);
	}

	private void initView(View view) {
		// Looks up the views, fixes init_year to the year at creation time, and finishes by
		// loading the current month through function().
		preference = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(getActivity()).get(
				InterfaceConfig.USERID);
		// Always prints two decimals and no leading zero below 1: 0.5 becomes ".50" and 2.5
		// becomes "2.50".
		df = new DecimalFormat("###.00");

		editor = preference.edit();
		// An empty month_position tells onStart() that no month has been picked; month() later
		// stores the picked month here.
		editor.putString("month_position", "");
		editor.commit();
		// The title view belongs to the hosting activity and is shared through its static field;
		// the load methods switch its text between 新增 and 编辑.
		ref_title = SalesPlanActivityMain.ref_title;
		mCircularBarPager = (CircularBarPager) view
				.findViewById(R.id.circularBarPager);
		chart = (BarChart) view.findViewById(R.id.chart);
		ll_tiao = (LinearLayout) view.findViewById(R.id.ll_tiao);

		theyear_jh = (TextView) view.findViewById(R.id.theyear_jh);
		theyear_ed = (TextView) view.findViewById(R.id.theyear_ed);
		theyear_jhed = (TextView) view.findViewById(R.id.theyear_jhed);
		ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
		ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
		tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
		ll_time.setVisibility(View.VISIBLE);

		theyear_yyyy = (TextView) view.findViewById(R.id.theyear_yyyy);
		theyear_time = (TextView) view.findViewById(R.id.theyear_time);

		ll_year.setOnClickListener(this);
		ll_time.setOnClickListener(this);

		ll_tiao.setOnClickListener(this);

		// sdf yields a two-digit month such as "04"; sdf_year yields the four-digit year.
		sdf = new SimpleDateFormat("MM");
		sdf_year = new SimpleDateFormat("yyyy");
		Date date = new Date(System.currentTimeMillis());
		init_year = sdf_year.format(date);
		function();
	}

	/**
	 * 加载当前月份的计划、回款和完成度
	 */
	private void function() {
		// The gauge pager has a single DemoView page; progress is that page's text view, which
		// shows the percentage string.
		views = new View[] { new DemoView(getActivity()) };
		progress = (TextView) views[0].findViewById(R.id.value_info_textview);

		Date date = new Date(System.currentTimeMillis());
		int currentyear = Integer.parseInt(sdf_year.format(date));

		for (int i = 0; i < clientsrc.length; i++) {
			// With i running from 0 to 10, the labels range from the current year minus 5 up to
			// plus 5, each followed by 年.
			clientsrc[i] = currentyear - (5 - i) + "年";
		}
		// Records the current year and two-digit month, such as "04", as the selected period.
		editor.putString("CTime", sdf_year.format(date));
		editor.putString("CTime_month", sdf.format(date));
		editor.commit();
		// 选中的year
		for (int i = 0; i < 11; i++) {
			// Finds the slot for the current year; by construction of clientsrc this is always
			// index 5.
			if (sdf_year.format(date).equals(
					(Integer.parseInt(clientsrc[0].replace("年", "")) + i) + "")) {
				current = i;
			}

		}
		for (int i = 0; i < 12; i++) {
			// A month of "04" parses to 4, which matches i = 3.
			if (Integer.parseInt(sdf.format(date)) == i + 1) {
				currents = i;

			}
		}
		// The range covers the whole month, for example from the first day at 00:00:00 through day
		// 30 at 23:59:59 for April; days() supplies the last day.
		String mdate = init_year + "-" + panduan(sdf.format(date)) + "-"
				+ "01 00:00:00";
		String mdates = init_year + "-" + panduan(sdf.format(date)) + "-"
				+ days(Integer.parseInt(sdf.format(date))) + " 23:59:59";
		Dao mdDao = Dao.getInstance(getActivity());
		// Chance states are queried by userId alone, not by the month range, so the shares below
		// count all of the user's chances.
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao.getSalePlaninfos(mdate, mdates, "3",
				userId);
		// A whole-number plan such as 5000.0 is stored as "5000" through the int cast; 5000.5
		// leaves a fraction above eps and is stored as "5000.5".
		if (list.size() != 0) {
			double eps = 1e-10; // 精度范围
			double a = list.get(0).getPlanMoney();
			if (a - (int) a < eps) {
				editor.putString("month_money", caozuo(String.valueOf((int) a)));
				editor.commit();
			} else {
				editor.putString("month_money",
						caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
			}
		}
		// Counters are cleared before the recount so that values from an earlier load do not
		// accumulate.
		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_months = 0;
		start_count_months = 0;
		win_month = 0;
		lost_month = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_months = 0;
			start_count_months = 0;
			win_month = 0;
			lost_month = 0;
		} else {
			for (int i = 0; i < chancestate.size(); i++) {
				Log.i("state", chancestate.get(i).getChanceState() + "");
				// Any state outside 1 to 4 is not counted at all.
				if (chancestate.get(i).getChanceState() == 1) {
					comm = comm + 1;
				} else if (chancestate.get(i).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(i).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(i).getChanceState() == 4) {
					lost = lost + 1;
				}
			}
		}
		lists = mdDao.getSaleMoneys(mdate, mdates, userId);

		if (lists.size() == 0) {
			cc = 0.0;
			ff = 0.0;
			percents = "0%";
			count_month = 0;
		} else {
			cc = 0.0;
			ff = 0.0;
			for (int i = 0; i < lists.size(); i++) {
				// Each payment is added to cc in full and, when its chance has a payable ratio, to
				// ff as well.
				cc = cc + lists.get(i).getMoney();
				long chanceid = lists.get(i).getChanceId();
				List<SaleChance> chancelist = mdDao
						.getCommissionRatio(String.valueOf(chanceid));
				if (chancelist.size() != 0) {
					// getPayable() is taken as a percentage: a payable of 5 on a 2000 payment adds
					// 100 to ff.
					double ratio = (double) ((double) chancelist.get(0)
							.getPayable() / (double) 100);
					double profit = ratio * lists.get(i).getMoney();
					ff = ff + profit;
				}

			}
		}
		// The connection is closed only after the commission lookups inside the loop, which reuse
		// mdDao.
		mdDao.closeDataBase();
		if (list.size() == 0) {
			percents = "0%";
			count_month = 0;
		} else {
			// Both amounts are first rounded by changemoney(). Paying 7500 against a plan of 10000
			// gives 0.75, which shows "75%" and fills the gauge to 75. Paying 15000 gives "150%"
			// with the gauge capped at 100.
			double complete = changemoney(cc)
					/ changemoney(list.get(0).getPlanMoney());
			// A zero plan with zero payments gives 0/0, which is NaN and is shown as 0%. A zero
			// plan with payments gives Infinity, which takes the 超100倍 branch.
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete >= 100) {
				percents = "超100倍";
				count_month = 100;
			} else {
				percents = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_month = 100;
				} else {
					count_month = sishewuru(complete * 100);
				}
			}
		}
		if (sum != 0) {
			sum = 0;
		}
		// With project 2, comm 1 and win 1, sum is 4, giving shares of 50, 25 and 25. If all three
		// are 0, the divisions give NaN and the int cast turns each share into 0.
		sum = project + comm + win;
		count_months = (int) ((project / sum) * 100);// 背景
		start_count_months = (int) ((comm / sum) * 100);// 进行中
		win_month = (int) ((win / sum) * 100);// 赢单
		lost_month = (int) ((lost / sum) * 100);// 输单
		mCircularBarPager.getViewPager().setClipToPadding(true);
		// The gauge adapter must be installed by setText() before setAnimotion() animates its bar.
		setText(list);
		setAnimotion();
	}

	private LinearLayout ll_tiao;

	private void setText(List<SalePlaninfo> list) {
		// A new adapter is built around the same views array on every call, and the period labels
		// use init_year and the current month.
		mCircularBarPager.setViewPagerAdapter(new DemoPagerAdapter(
				getActivity(), views));
		Date date = new Date(System.currentTimeMillis());
		theyear_yyyy.setText(init_year + "年");
		theyear_time.setText(sdf.format(date) + "月");

		// With no plan row, the title offers 新增; with one, it offers 编辑 and shows the first row's
		// amount.
		if (list.size() == 0) {
			theyear_jh.setText("0.00" + "元");
			isHave = false;
			ref_title.setText("新增");
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			ref_title.setText("编辑");
			isHave = true;
		}

		// Zero totals are printed as the literal "0.00元", because convert() alone would also
		// produce that text only for exactly 0.
		if (cc == 0) {
			theyear_ed.setText("0.00" + "元");
		} else {
			theyear_ed.setText(convert(cc));
		}
		if (ff == 0) {
			theyear_jhed.setText("0.00" + "元");
		} else {
			theyear_jhed.setText(convert(ff));
		}
		progress.setText(percents);
	}

	/**
	 * 饼状图加载
	 */

	public void setAnimotion() {
		// The bar always restarts from 0 and runs for 2000 ms toward count_month, so every reload
		// replays the full animation.
		mCircularBarPager.getCircularBar().animateProgress(0, count_month, 2000);

	}

	/**
	 * Returns the last day of month i, so 4 gives 30 and 2 gives 28 or 29; any value outside 1 to
	 * 12 returns 0.
	 */
	private int days(int i) {
		int endmonth = 0;
		if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
			endmonth = 31;
		} else if (i == 4 || i == 6 || i == 9 || i == 11) {
			endmonth = 30;
		} else if (i == 2) {
			// February follows the picked year when one is set and otherwise init_year, so a leap
			// year yields 29.
			int y = Integer.parseInt(year.equals("") ? init_year : year);
			endmonth = new GregorianCalendar().isLeapYear(y) ? 29 : 28;
		}
		return endmonth;
	}

	private List<Float> ld;
	private List<Float> rawTotals;
	private TextView tv_danwei;

	/**
	 * Fills ld and rawTotals with twelve monthly payment totals: index 0 is January and a month
	 * without payments is 0. The year picked by the user is used when one is set; otherwise it is
	 * the current year.
	 */
	private void compute() {
		ld = new ArrayList<Float>();
		rawTotals = new ArrayList<Float>();
		for (int i = 0; i < ld.size(); i++) {
			ld.remove(i);
		}

		for (int i = 0; i < rawTotals.size(); i++) {
			rawTotals.remove(i);
		}

		// Each month from 1 to 12 gets a full-month range in the picked year, or in init_year
		// while no year is picked.
		for (int i = 1; i < 13; i++) {

			String date;
			String dates;
			if (year.equals("")) {
				date = init_year + "-" + panduan(String.valueOf(i)) + "-"
						+ "01 00:00:00";
				dates = init_year + "-" + panduan(String.valueOf(i)) + "-"
						+ days(i) + " 23:59:59";

			} else {
				date = year + "-" + panduan(String.valueOf(i)) + "-"
						+ "01 00:00:00";
				dates = year + "-" + panduan(String.valueOf(i)) + "-"
						+ days(i) + " 23:59:59";

			}
			// A separate Dao instance is opened and closed for each month, which makes twelve
			// round trips per chart.
			Dao dao2s = Dao.getInstance(getActivity());
			List<SaleMoney> lists = dao2s.getSaleMoneys(date, dates, userId);// 回款信息
			dao2s.closeDataBase();
			double decimals = 0;
			if (lists.size() != 0) {
				for (int j = 0; j < lists.size(); j++) {
					decimals = decimals + lists.get(j).getMoney();

				}

				// Both lists receive the same total; ld feeds the scaled bars, while rawTotals
				// feeds the unit label and the axis check.
				ld.add(Float.valueOf((float) decimals));

				rawTotals.add(Float.valueOf((float) decimals));
			} else {
				float aa = Float.valueOf("0.0");

				ld.add(aa);

				rawTotals.add(aa);
			}

		}
	}

	private String panduan(String money) {
		// Pads single digits: "3" becomes "03" and "04" also becomes "04", while "12" stays "12".
		// A non-numeric string makes Integer.parseInt throw NumberFormatException.
		int i = Integer.parseInt(money);
		String time;
		if (i < 10 && i >= 1) {
			time = "0" + i;
		} else {
			time = "" + i;
		}
		return time;
	}

	private String caozuo(String money) {
		// Drops a trailing ".0" so that "5000.0" becomes "5000"; a value such as "5000.5" passes
		// through unchanged.
		if (money.endsWith(".0")) {
			money = money.replace(".0", "").trim();
		}
		return money;

	}

	private float zhuanhuan(Float aa) {
		// Returns the power of ten used to scale the bars, so 25000 gives 10000. A value of 0 or
		// below matches no branch and keeps 1, which avoids dividing by zero.
		float cc = 1;
		if (aa > 0 && aa < 10000) {
			cc = (float) 1;
		} else if (aa >= 10000 && aa < 100000) {
			cc = (float) 10000;
		} else if (aa >= 100000 && aa < 1000000) {
			cc = (float) 100000;
		} else if (aa >= 1000000 && aa < 10000000) {
			cc = (float) 1000000;
		} else if (aa >= 10000000 && aa < 100000000) {
			cc = (float) 10000000;
		} else if (aa >= 100000000) {
			cc = (float) 100000000;
		}
		return cc;

	}

	private String zhuxingzhi(float money) {
		// Picks the unit caption from the same ranges as zhuanhuan(), so the label matches the
		// divisor: a maximum of 25000 gives 万. A value of 0 gives 元.
		String unit = "";
		if (money >= 0 && money < 10000) {
			unit = "单位: 元/月度";
		} else if (money >= 10000 && money < 100000) {
			unit = "单位: 万/月度";
		} else if (money >= 100000 && money < 1000000) {
			unit = "单位: 十万/月度";
		} else if (money >= 1000000 && money < 10000000) {
			unit = "单位: 百万/月度";
		} else if (money >= 10000000 && money < 100000000) {
			unit = "单位: 千万/月度";
		} else if (money >= 100000000) {
			unit = "单位: 亿/月度";
		}
		return unit;

	}

	private BarData generateData(int cnt) {
		// Calls compute() first to refill ld and rawTotals. Every month is then divided by the
		// divisor for the largest month, so the tallest bar falls between 1 and 10. For example,
		// with a 25000 maximum, 25000 becomes 2.5 and 3000 becomes 0.3.
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		compute();
		float max = zhuanhuan(Collections.max(ld));
		for (int i = 0; i < 12; i++) {
			// Rounding through df leaves two decimals; a value of 0 formats as ".00", which
			// Float.parseFloat still reads as 0.
			entries.add(new BarEntry(Float.parseFloat(df.format(ld.get(i) / max)), i));
		}
		BarDataSet d = new BarDataSet(entries, "");
		tv_danwei.setText(zhuxingzhi(Collections.max(rawTotals).floatValue()));
		d.setBarSpacePercent(20f);
		d.setDrawValues(false);
		d.setBarShadowColor(Color.rgb(203, 203, 203));
		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
		sets.add(d);
		// The labels 1月 to 12月 line up with bar indices 0 to 11.
		BarData cd = new BarData(getMonths(), sets);
		return cd;
	}

	/**
	 * 刷新所选月份的计划金额和完成度
	 */
	@Override
	public void onStart() {
		super.onStart();

		Dao dao = Dao.getInstance(getActivity());
		// An empty month_position means no month has been picked yet, so the current month is used
		// within the picked year, or within init_year.
		if (preference.getString("month_position", "").equals("")) {

			Date date = new Date(System.currentTimeMillis());
			String mdate;
			String mdates;
			if (year.equals("")) {
				mdate = init_year + "-" + panduan(sdf.format(date)) + "-"
						+ "01 00:00:00";
				mdates = init_year
						+ "-"
						+ panduan(sdf.format(date))
						+ "-"
						+ days(Integer.parseInt(sdf.format(date)))
						+ " 23:59:59";
				editor.putString("CTime", init_year + "");
			} else {
				mdate = year + "-" + panduan(sdf.format(date)) + "-" + "01 00:00:00";
				mdates = year + "-" + panduan(sdf.format(date)) + "-"
						+ days(Integer.parseInt(sdf.format(date)))
						+ " 23:59:59";
				editor.putString("CTime", year);
			}
			editor.putString("CTime_month", sdf.format(date));
			editor.commit();
			// The select flag decides which payment total feeds the rate below. dd is filled by
			// month() or year_month() for a picked month or year, and cc is filled by function()
			// for the current month.
			select = !year.equals("");
			// Only plan rows are reloaded here; the payment total comes from dd or cc, as already
			// filled by the earlier load.
			sales = dao.getSalePlaninfos(mdate, mdates, "3", userId);
		} else {
			// A month picked through month() is stored without 月, such as "4", so it parses
			// directly.
			String mdate;
			String mdates;
			if (year.equals("")) {
				mdate = init_year + "-"
						+ panduan(preference.getString("month_position", ""))
						+ "-" + "01 00:00:00";
				mdates = init_year
						+ "-"
						+ panduan(preference.getString("month_position", ""))
						+ "-"
						+ days(Integer.parseInt(preference.getString(
								"month_position", ""))) + " 23:59:59";
				editor.putString("CTime", init_year + "");
			} else {
				mdate = year + "-"
						+ panduan(preference.getString("month_position", ""))
						+ "-" + "01 00:00:00";
				mdates = year
						+ "-"
						+ panduan(preference.getString("month_position", ""))
						+ "-"
						+ days(Integer.parseInt(preference.getString(
								"month_position", ""))) + " 23:59:59";
				editor.putString("CTime", year);
			}
			editor.putString("CTime_month",
					preference.getString("month_position", ""));
			editor.commit();

			sales = dao.getSalePlaninfos(mdate, mdates, "3", userId);
			// A picked month always rates against dd, the total that month() computed for it.
			select = true;
		}
		// With no plan the gauge resets to 0%; otherwise the plan amount is stored and rated the
		// same way function() rates it.
		if (sales.size() == 0) {
			theyear_jh.setText("0.00" + "元");

			percents_month = "0%";
			count_month = 0;
			ref_title.setText("新增");
			isHave = false;
		} else {
			ref_title.setText("编辑");
			theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
			double eps = 1e-10; // 精度范围
			double a = sales.get(0).getPlanMoney();
			if (a - (int) a < eps) {
				editor.putString("month_money", caozuo(String.valueOf((int) a)));
				editor.commit();
			} else {
				editor.putString("month_money",
						caozuo(String.valueOf(sales.get(0).getPlanMoney())));
				editor.commit();
			}
			isHave = true;
			if (select) {
				complete = changemoney(dd)
						/ changemoney(sales.get(0).getPlanMoney());
			} else {
				complete = changemoney(cc)
						/ changemoney(sales.get(0).getPlanMoney());
			}
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete >= 100) {
				percents_month = "超100倍";
				count_month = 100;
			} else {
				percents_month = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_month = 100;
				} else {
					count_month = sishewuru(complete * 100);
				}
			}

		}
		// The percentage goes into percents_month, a separate field from the one function() sets,
		// and the gauge is then animated to the new value.
		dao.closeDataBase();
		progress.setText(percents_month);
		setAnimotion();

	}

	private ArrayList<String> getMonths() {

		ArrayList<String> m = new ArrayList<String>();
		m.add("1月");
		m.add("2月");
		m.add("3月");
		m.add("4月");
		m.add("5月");
		m.add("6月");
		m.add("7月");
		m.add("8月");
		m.add("9月");
		m.add("10月");
		m.add("11月");
		m.add("12月");
		return m;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			closePopwindow();
			break;
		case R.id.tv_sure:
			// year_month holds the label that the picker last reported, such as "…年"; stripping 年
			// leaves the number stored in year.
			theyear_yyyy.setText(preference.getString("year_month", ""));
			year = preference.getString("year_month", "").replace("年", "")
					.trim();
			// current is re-synced so that the next year picker opens on the confirmed year.
			for (int i = 0; i < 11; i++) {
				if (year.equals((Integer.parseInt(clientsrc[0].replace("年", ""))
						+ i + ""))) {
					current = i;

				}

			}
			// year_month() reloads the selected month in the new year, and getData() redraws the
			// chart, because compute() reads year.
			year_month();
			getData();
			closePopwindow();
			break;
		case R.id.tv_cancel_time:
			closePopwindow();
			break;
		case R.id.tv_sure_time:
			// The month confirmed in the picker is reloaded within the selected year before the
			// popup closes.
			month();
			closePopwindow();
			break;

		case R.id.ll_year:
			showpopwindowyear();

			break;

		case R.id.ll_time:
			showpopwindowmonth();
			break;

		case R.id.ll_tiao: {
			// The pageindex extra "C" is passed on to the detail screen.
			Intent intent = new Intent(getActivity(),
					DetailsSalesPlanActivity.class);
			intent.putExtra("pageindex", "C");
			startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	private void closePopwindow() {
		// Nulling both references is what lets the show methods open a popup again.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		if (popupWindowmonth != null) {
			popupWindowmonth.dismiss();
			popupWindowmonth = null;
		}

	}

	private String convert(Double money) {
		// Scales to the largest fitting unit with two decimals: 2500 gives "2500.00元", 25000 gives
		// "2.50万" and 123456 gives "1.23十万". A negative amount matches no branch and returns "".
		String moneys = "";
		if (money >= 0 && money < 10000) {
			if (money == 0) {
				moneys = "0.00" + "元";
			} else {
				moneys = df.format(money) + "元";
			}
		} else if (money >= 10000 && money < 100000) {
			moneys = df.format(money / 10000) + "万";
		} else if (money >= 100000 && money < 1000000) {
			moneys = df.format(money / 100000) + "十万";
		} else if (money >= 1000000 && money < 10000000) {
			moneys = df.format(money / 1000000) + "百万";
		} else if (money >= 10000000 && money < 100000000) {
			moneys = df.format(money / 10000000) + "千万";
		} else if (money >= 100000000) {
			moneys = df.format(money / 100000000) + "亿";
		}
		return moneys;

	}

	/**
	 * Reloads the month stored in CTime_month within the newly confirmed year; the plan, payments,
	 * commission and gauge are refreshed exactly as month() refreshes them.
	 */
	private void year_month() {
		String date;
		String dates;
		// CTime_month may hold "04" from function() or "4" from month(); panduan() turns either
		// into "04".
		date = year
				+ "-"
				+ panduan(preference.getString("CTime_month", "").replace("月",
						"").trim()) + "-" + "01 00:00:00";
		dates = year
				+ "-"
				+ panduan(preference.getString("CTime_month", "").replace("月",
						"").trim())
				+ "-"
				+ days(Integer.parseInt(preference.getString("CTime_month", "")
						.replace("月", "").trim())) + " 23:59:59";

		editor.putString("CTime", year);
		editor.commit();
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao
				.getSalePlaninfos(date, dates, "3", userId);
		if (list.size() == 0) {
			theyear_jh.setText("0.00" + "元");
			ref_title.setText("新增");
			isHave = false;
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			double eps = 1e-10; // 精度范围
			double a = list.get(0).getPlanMoney();
			if (a - (int) a < eps) {
				editor.putString("month_money", caozuo(String.valueOf((int) a)));
				editor.commit();
			} else {
				editor.putString("month_money",
						caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
			}
			ref_title.setText("编辑");
			isHave = true;
		}
		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_months = 0;
		start_count_months = 0;
		win_month = 0;
		lost_month = 0;
		// The shares are computed only when at least one chance exists; otherwise all counters
		// stay 0.
		if (chancestate.size() != 0) {
			for (int i = 0; i < chancestate.size(); i++) {
				Log.i("state", chancestate.get(i).getChanceState() + "");
				if (chancestate.get(i).getChanceState() == 1) {

					comm = comm + 1;
				} else if (chancestate.get(i).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(i).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(i).getChanceState() == 4) {
					lost = lost + 1;
				}
			}

			if (sum != 0) {
				sum = 0;
			}
			sum = project + comm + win;
			count_months = (int) ((project / sum) * 100);// 背景
			start_count_months = (int) ((comm / sum) * 100);// 进行中
			win_month = (int) ((win / sum) * 100);// 赢单
			lost_month = (int) ((lost / sum) * 100);// 输单
		} else {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_months = 0;
			start_count_months = 0;
			win_month = 0;
			lost_month = 0;

		}
		// dd and ee are rebuilt here and later read by onStart() whenever select is true.
		List<SaleMoney> lists = mdDao.getSaleMoneys(date, dates, userId);
		if (lists.size() == 0) {

			theyear_ed.setText("0.00" + "元");
			theyear_jhed.setText("0.00" + "元");
			percent_month = "0%";
			count_month = 0;
			dd = 0.0;
			ee = 0.0;
		} else {
			dd = 0.0;
			ee = 0.0;
			for (int i = 0; i < lists.size(); i++) {
				Log.i("打印", lists.get(i) + "");
				dd = dd + lists.get(i).getMoney();
				List<SaleChance> chancelist = mdDao
						.getCommissionRatio(String.valueOf(lists.get(i)
								.getChanceId()));
				if (chancelist.size() != 0) {
					double ratio = (double) ((double) chancelist.get(0)
							.getPayable() / (double) 100);
					double profit = ratio * lists.get(i).getMoney();
					ee = ee + profit;
				}
			}
		}
		if (dd == 0) {
			theyear_ed.setText("0.00" + "元");
		} else {
			theyear_ed.setText(convert(dd));
		}
		if (ee == 0) {
			theyear_jhed.setText("0.00" + "元");
		} else {
			theyear_jhed.setText(convert(ee));
		}

		if (list.size() == 0) {
			percent_month = "0%";
			count_month = 0;
		} else {
			// Rated as in function(), but against dd; paying 5000 against a plan of 20000 gives
			// "25%".
			double complete = changemoney(dd)
					/ changemoney(list.get(0).getPlanMoney());
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete >= 100) {
				percent_month = "超100倍";
				count_month = 100;
			} else {
				percent_month = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_month = 100;
				} else {
					count_month = sishewuru(complete * 100);
				}
			}

		}
		mdDao.closeDataBase();
		progress.setText(percent_month);
		setAnimotion();
	}

	private boolean select = false;// 记录是否有选择

	private double changemoney(double money) {
		// Rounds an amount to the two decimals that convert() shows, so the rate matches the
		// displayed figures: 123456 becomes 1.23 times 100000, which is about 123000. Amounts
		// below 10000 pass unchanged, and negative amounts become 0.
		double changemoney = 0;
		if (money >= 0 && money < 10000) {
			changemoney = money;
		} else if (money >= 10000 && money < 100000) {
			changemoney = Double.parseDouble(df.format(money / 10000)) * 10000;
		} else if (money >= 100000 && money < 1000000) {
			changemoney = Double.parseDouble(df.format(money / 100000)) * 100000;
		} else if (money >= 1000000 && money < 10000000) {
			changemoney = Double.parseDouble(df.format(money / 1000000)) * 1000000;
		} else if (money >= 10000000 && money < 100000000) {
			changemoney = Double.parseDouble(df.format(money / 10000000)) * 10000000;
		} else if (money >= 100000000) {
			changemoney = Double.parseDouble(df.format(money / 100000000)) * 100000000;
		}
		return changemoney;
	}

	private void month() {
		// The picker label, such as "4月", is shown as is; stripping 月 leaves the number used
		// below.
		theyear_time.setText(preference.getString("themonth", ""));

		String monthString = preference.getString("themonth", "")
				.replace("月", "").trim();
		for (int i = 0; i < 12; i++) {
			if (monthString.equals((i + 1) + "")) {
				currents = i;

			}
		}
		String date;
		String dates;
		// Stores the picked month as month_position so that the next onStart() loads this month
		// rather than the current one.
		SharedPreferences.Editor editors = preference.edit();
		editors.putString("month_position",
				preference.getString("themonth", "").replace("月", "").trim());
		editors.commit();
		// The range falls back to init_year until a year has been confirmed.
		if (year.equals("")) {
			date = init_year
					+ "-"
					+ panduan(preference.getString("themonth", "")
							.replace("月", "").trim()) + "-" + "01 00:00:00";
			dates = init_year
					+ "-"
					+ panduan(preference.getString("themonth", "")
							.replace("月", "").trim())
					+ "-"
					+ days(Integer.parseInt(preference.getString("themonth", "")
							.replace("月", "").trim())) + " 23:59:59";
			editor.putString("CTime", init_year + "");
		} else {
			date = year
					+ "-"
					+ panduan(preference.getString("themonth", "")
							.replace("月", "").trim()) + "-" + "01 00:00:00";
			dates = year
					+ "-"
					+ panduan(preference.getString("themonth", "")
							.replace("月", "").trim())
					+ "-"
					+ days(Integer.parseInt(preference.getString("themonth", "")
							.replace("月", "").trim())) + " 23:59:59";
			editor.putString("CTime", year);
		}
		editor.putString("CTime_month",
				preference.getString("themonth", "").replace("月", "").trim());
		editor.commit();

		// The queries match those in function(), with the results going to dd and ee instead of cc
		// and ff.
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao
				.getSalePlaninfos(date, dates, "3", userId);
		if (list.size() == 0) {
			theyear_jh.setText("0.00" + "元");
			ref_title.setText("新增");
			isHave = false;
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			double eps = 1e-10; // 精度范围
			double a = list.get(0).getPlanMoney();
			if (a - (int) a < eps) {
				editor.putString("month_money", caozuo(String.valueOf((int) a)));
				editor.commit();
			} else {
				editor.putString("month_money",
						caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
			}
			ref_title.setText("编辑");
			isHave = true;
		}
		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_months = 0;
		start_count_months = 0;
		win_month = 0;
		lost_month = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_months = 0;
			start_count_months = 0;
			win_month = 0;
			lost_month = 0;
		} else {
			for (int i = 0; i < chancestate.size(); i++) {
				Log.i("state", chancestate.get(i).getChanceState() + "");
				if (chancestate.get(i).getChanceState() == 1) {

					comm = comm + 1;
				} else if (chancestate.get(i).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(i).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(i).getChanceState() == 4) {
					lost = lost + 1;
				}
			}

		}
		List<SaleMoney> lists = mdDao.getSaleMoneys(date, dates, userId);

		if (lists.size() == 0) {

			theyear_ed.setText("0.00" + "元");
			theyear_jhed.setText("0.00" + "元");
			percent_month = "0%";
			count_month = 0;
			dd = 0.0;
			ee = 0.0;

		} else {
			dd = 0.0;
			ee = 0.0;
			for (int i = 0; i < lists.size(); i++) {
				Log.i("打印", lists.get(i) + "");
				dd = dd + lists.get(i).getMoney();
				List<SaleChance> chancelist = mdDao
						.getCommissionRatio(String.valueOf(lists.get(i)
								.getChanceId()));
				if (chancelist.size() != 0) {
					double ratio = (double) ((double) chancelist.get(0)
							.getPayable() / (double) 100);
					double profit = ratio * lists.get(i).getMoney();
					ee = ee + profit;
				}
			}
		}
		mdDao.closeDataBase();
		if (dd == 0) {
			theyear_ed.setText("0.00" + "元");
		} else {
			theyear_ed.setText(convert(dd));
		}
		if (ee == 0) {
			theyear_jhed.setText("0.00" + "元");
		} else {
			theyear_jhed.setText(convert(ee));
		}
		// The same rating rules as in function(), with the cap at 100 and the 超100倍 case for a
		// ratio of 100 or more.
		if (list.size() == 0) {
			percent_month = "0%";
			count_month = 0;
		} else {
			double complete = changemoney(dd)
					/ changemoney(list.get(0).getPlanMoney());
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete >= 100) {
				percent_month = "超100倍";
				count_month = 100;
			} else {
				percent_month = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_month = 100;
				} else {
					count_month = sishewuru(complete * 100);
				}
			}

		}
		// The shares are recomputed even with no chances; then 0/0 gives NaN and the int cast
		// yields 0.
		if (sum != 0) {
			sum = 0;
		}
		sum = project + comm + win;
		count_months = (int) ((project / sum) * 100);// 背景
		start_count_months = (int) ((comm / sum) * 100);// 进行中
		win_month = (int) ((win / sum) * 100);// 赢单
		lost_month = (int) ((lost / sum) * 100);// 输单
		progress.setText(percent_month);
		setAnimotion();

	}

	private int sishewuru(double money) {
		// Building the BigDecimal from the double's string form and rounding half up turns 62.5
		// into 63 and 57.99999999 into 58, so floating-point noise does not lose a point.
		BigDecimal bd = new BigDecimal("" + money);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		int complete = bd.intValue();
		return complete;
	}

	private void showpopwindowyear() {
		// 利用layoutInflater获得View

		if (popupWindow == null && popupWindowmonth == null) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.activity_select, null);

			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			LinearLayout ll_sale = (LinearLayout) view
					.findViewById(R.id.ll_sale);
			ll_sale.getBackground().setAlpha(100);// 0~255透明度值

			List<String> data = new ArrayList<>();
			for (int i = 0; i < 11; i++) {
				data.add(clientsrc[i]);
			}
			// The picker opens on the selected year, held by current.
			minute_pv.setData(data, current);
			SharedPreferences.Editor editor = preference.edit();
			// Seeds year_month with the highlighted year, so pressing 确定 without scrolling still
			// confirms a valid year; onSelect then overwrites it.
			editor.putString(
					"year_month",
					(Integer.parseInt(clientsrc[0].replace("年", "")) + current)
							+ "年");
			editor.commit();
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("year_month", text);
					editor.commit();
				}
			});

			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);

			// The two -1 values are MATCH_PARENT, so the picker covers the whole screen.
			popupWindow = new PopupWindow(view, -1, -1);
			// 需要设置一下此参数，点击外边可消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupWindow.showAtLocation(view, 0, 0, 0);
			popupWindow.setOutsideTouchable(true);
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
		}
	}

	private void showpopwindowmonth() {
		// 利用layoutInflater获得View
		if (popupWindow == null && popupWindowmonth == null) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.activity_select_time, null);

			tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
			tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
			minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
			LinearLayout ll_sale_time = (LinearLayout) view
					.findViewById(R.id.ll_sale_time);
			ll_sale_time.getBackground().setAlpha(100);

			List<String> data = new ArrayList<>();
			for (int i = 1; i < 13; i++) {
				data.add(i + "月");
			}

			// currents is zero-based, so the list entry at that index is the label (currents +
			// 1)月.
			minute_pv_time.setData(data, currents);
			SharedPreferences.Editor editor = preference.edit();
			// Seeds themonth with the highlighted month so that confirming without scrolling keeps
			// it; the picker's onSelect then replaces the value.
			editor.putString("themonth", (currents + 1) + "月");
			editor.commit();

			minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("themonth", text);
					editor.commit();
				}
			});

			tv_cancel_time.setOnClickListener(this);
			tv_sure_time.setOnClickListener(this);

			// The window fills the screen, and the cancel and confirm buttons route back through
			// onClick().
			popupWindowmonth = new PopupWindow(view, -1, -1);
			// 需要设置一下此参数，点击外边可消失
			popupWindowmonth.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupWindowmonth.showAtLocation(view, 0, 0, 0);
			popupWindowmonth.setOutsideTouchable(true);
			// 设置此参数获得焦点，否则无法点击
			popupWindowmonth.setFocusable(true);
		}
	}

}
