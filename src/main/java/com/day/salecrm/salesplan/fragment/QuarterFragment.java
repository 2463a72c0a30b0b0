/*
 * Shows a user's sales plan for one quarter: the plan amount, the money collected, the commission,
 * and a completion percentage on a circular progress bar. It also draws a bar chart of money
 * collected in each quarter of a year. onCreateView runs initView, which loads the current quarter
 * through function, and then getData, which builds the chart from compute's totals. onStart then
 * recomputes the plan and percentage for the quarter stored under quarter_position. The year and
 * quarter pickers reload figures through year_quarter and quarterselect. The shared preferences
 * file config carries state between these methods under keys such as BTime, BTime_quarter,
 * quarter_money, quarter_position, year_quarter, theQuarter and theQuarters.
 */
package com.day.salecrm.salesplan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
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
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class QuarterFragment extends Fragment implements OnClickListener {
	/**
	 * Public and static, so it is not tied to one instance. Each load path sets it true when a
	 * plan record exists for the shown quarter and false otherwise, and switches ref_title between
	 * 新增 and 编辑 at the same time.
	 */
	public static boolean isHave = false;
	private LinearLayout ll_tiao, ll_year, ll_time;
	private CircularBarPager mCircularBarPager;
	private BarChart chart;
	private List<SaleMoney> lists;
	/** 声明存储系统参数(获取登录ID) */
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	private SimpleDateFormat sdf, sdf_year;
	/**
	 * init_year is the current calendar year as "yyyy", fixed in initView. year stays "" until a
	 * year is confirmed in the year picker; every date-range builder tests for "" and falls back
	 * to init_year.
	 */
	private String init_year, year = "";
	private TextView theyear_yyyy, theyear_time, theyear_jh, theyear_ed, theyear_jhed;
	/**
	 * count_quarter is the circular bar's target value, which the completion logic keeps within 0
	 * to 100. The other four are percentages derived from the chance-state counts.
	 */
	private int count_quarter, count_quarters, start_count_quarters,
			win_quarter, lost_quarter;
	private PopupWindow popupWindow, popupWindowQuater;
	private View[] views;
	private TextView progress, tv_danwei;
	/**
	 * comm, project, win and lost count chances whose state is 1, 2, 3 and 4. sum adds only the
	 * first three.
	 */
	private float sum, comm, project, win, lost;
	private String  percenter,percent_quarter,
			percents_quarter;
	private List<SaleChance> chancestate;
	/**
	 * cc and ff are the collected total and commission for the quarter loaded by function. dd and
	 * ee hold the same figures for a quarter loaded by year_quarter or quarterselect. onStart
	 * decides whether cc or dd is divided by the plan.
	 */
	Double dd = 0.00, cc = 0.00, ee = 0.00, ff = 0.00;
	/**
	 * current is the clientsrcs index the year picker opens on; currents is the 0-based quarter
	 * the quarter picker opens on.
	 */
	private int current, currents;
	/**
	 * Filled in function with eleven labels ending in 年, from five years before to five years
	 * after the current year. Index 0 is the base from which a picked year is turned back into an
	 * index.
	 */
	public String[] clientsrcs = new String[11];
	private TextView ref_title;
	private DecimalFormat df;
	/** 登录用户id */
	private String userId;
	private TextView tv_cancel, tv_sure, tv_cancel_time, tv_sure_time;
	private PickerView minute_pv, minute_pv_time;
	/**
	 * 0-based quarter of the current month, set in function and used for the quarter label in
	 * setText.
	 */
	private int position = 0;
	List<SalePlaninfo> sales;
	private double complete;
	private String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
	private List<Float> ld, rawTotals;
	/**
	 * True when onStart found a quarter stored under quarter_position, which only quarterselect
	 * writes.
	 */
	private boolean select = false;
	private Typeface mTf;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before getData, because getData uses chart, tv_danwei, df and
		// init_year, which are set there.
		View view = inflater.inflate(R.layout.fragment_theyear, null);
		initView(view);
		getData();
		return view;
	}

	private void getData() {
		// Bar heights come back already divided by a power of ten, so the left axis values read in
		// the unit that generateData writes to tv_danwei.
		BarData data = generateData(1);
		chart.setDescription("");
		chart.setDrawGridBackground(false);
		chart.setScaleEnabled(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(5);
		leftAxis.setSpaceTop(15f);
		// rawTotals is only filled by compute(), through generateData at the top of this method,
		// so that call must stay before this line. When all four quarters are zero, the axis
		// labels are hidden.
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
	
	// 初始化控件
	private void initView(View view) {
		preference = getActivity()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(getActivity()).get(
				InterfaceConfig.USERID);
		// "###.00" keeps exactly two decimals. convert, changemoney and generateData all format
		// through this one instance.
		df = new DecimalFormat("###.00");
		editor = preference.edit();
		// Clearing quarter_position each time the view is built makes the first onStart fall back
		// to the current month's quarter.
		editor.putString("quarter_position", "");
		editor.commit();
		// Shared with the hosting activity through a static field. This fragment sets its text to
		// 新增 when no plan exists for the quarter and to 编辑 when one does.
		ref_title = SalesPlanActivityMain.ref_title;
		mCircularBarPager = (CircularBarPager) view
				.findViewById(R.id.circularBarPager);
		chart = (BarChart) view.findViewById(R.id.chart);
		ll_tiao = (LinearLayout) view.findViewById(R.id.ll_tiao);
		ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
		ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
		ll_time.setVisibility(View.VISIBLE);
		theyear_yyyy = (TextView) view.findViewById(R.id.theyear_yyyy);
		theyear_time = (TextView) view.findViewById(R.id.theyear_time);
		theyear_jh = (TextView) view.findViewById(R.id.theyear_jh);
		theyear_ed = (TextView) view.findViewById(R.id.theyear_ed);
		theyear_jhed = (TextView) view.findViewById(R.id.theyear_jhed);
		tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
		ll_year.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_tiao.setOnClickListener(this);
		sdf = new SimpleDateFormat("MM");
		sdf_year = new SimpleDateFormat("yyyy");
		Date date = new Date(System.currentTimeMillis());
		init_year = sdf_year.format(date);
		// function formats the current date with sdf and sdf_year and builds ranges from
		// init_year, so it must come after those are set.
		function();
	}

	// 获取数据
	private void function() {
		// The circular bar pager gets a single page. progress is the percentage text inside it,
		// which setText, onStart and both picker reloads overwrite.
		views = new View[1];
		views[0] = new DemoView(getActivity());
		progress = (TextView) views[0].findViewById(R.id.value_info_textview);
		Date date = new Date(System.currentTimeMillis());
		int currentyear = Integer.parseInt(sdf_year.format(date));
		// With current year Y, index 0 holds Y-5 and index 10 holds Y+5.
		for (int i = 0; i < clientsrcs.length; i++) {
			clientsrcs[i] = (currentyear - (5 - i)) + "年";
		}
		// Compares the current year with offsets from clientsrcs[0]. It matches at offset 5, so
		// current becomes 5 and the year picker opens on the current year.
		for (int i = 0; i < 14; i++) {
			if (sdf_year.format(date).equals(
					(Integer.parseInt(clientsrcs[0].replace("年", "")) + i)
							+ "")) {
				current = i;
			}
		}
		// Maps the month to a 0-based quarter. Month 5 falls in 4..6, so position is 1, and the
		// range built below runs from month 1*3+1 = 4 to 1*3+3 = 6.
		int month = Integer.parseInt(sdf.format(date));
		if (month >= 1 && month < 4) {
			position = 0;
		} else if (month >= 4 && month < 7) {
			position = 1;
		} else if (month >= 7 && month < 10) {
			position = 2;
		} else if (month >= 10 && month <= 12) {
			position = 3;
		}
		currents = position;
		editor.putString("BTime_quarter", aa[position]);
		// For position 1 this gives Y-04-01 00:00:00 through Y-06-30 23:59:59. Here days is only
		// called with 3, 6, 9 or 12, so its February case never applies.
		String mdate = init_year + "-" + panduan(String.valueOf(position * 3 + 1)) + "-" + "01 00:00:00";
		String mdates = init_year + "-" + panduan(String.valueOf(position * 3 + 3)) + "-" + days(position * 3 + 3) + " 23:59:59";
		editor.putString("BTime", init_year);
		editor.commit();
		Dao dao = Dao.getInstance(getActivity());
		// Only the first returned plan record is read. Every plan lookup in this class passes the
		// same "2" argument.
		List<SalePlaninfo> list = dao.getSalePlaninfos(mdate, mdates, "2",
				userId);
		if (list.size() != 0) {
			// A plan amount with no fractional part is stored as an integer string, so 5000.0
			// becomes "5000" while 5000.5 stays "5000.5".
			if (list.get(0).getPlanMoney()
					- (int) list.get(0).getPlanMoney() < 0.0000000001) {
				editor.putString("quarter_money",
						caozuo(String.valueOf((int) list.get(0).getPlanMoney())));
				editor.commit();
			} else {
				editor.putString("quarter_money",
						caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
			}
		}
		// Called with only the user id, not the quarter's date range; each returned chance is
		// counted once by its state.
		chancestate = dao.getChanceStateBydate(userId);
		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_quarters = 0;
		start_count_quarters = 0;
		win_quarter = 0;
		lost_quarter = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_quarters = 0;
			start_count_quarters = 0;
			win_quarter = 0;
			lost_quarter = 0;
		} else {
			for (int j = 0; j < chancestate.size(); j++) {
				Log.i("state", chancestate.get(j).getChanceState() + "");
				if (chancestate.get(j).getChanceState() == 1) {
					comm = comm + 1;
				} else if (chancestate.get(j).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(j).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(j).getChanceState() == 4) {
					lost = lost + 1;
				}
			}
		}
		// cc sums every money record in the range. ff adds each record's commission, where payable
		// is a percentage: money 2000 with payable 5 adds 2000 * 0.05 = 100. A record whose chance
		// has no commission row still counts in cc but adds nothing to ff.
		lists = dao.getSaleMoneys(mdate, mdates, userId);
		if (lists.size() == 0) {
			cc = 0.00;
			ff = 0.00;
			percents_quarter = "0%";
			count_quarter = 0;
		} else {
			cc =  0.00;
			ff =  0.00;
			for (int i = 0; i < lists.size(); i++) {
				cc = cc + lists.get(i).getMoney();
				long chanceid = lists.get(i).getChanceId();
				List<SaleChance> chancelist = dao.getCommissionRatio(chanceid
						+ "");
				if (chancelist.size() != 0) {
					double p = chancelist.get(0).getPayable() / 100.0;
					double payable = p * lists.get(i).getMoney();
					ff = ff + payable;
				}
			}
		}
		if (list.size() == 0) {
			percents_quarter = "0%";
			count_quarter = 0;
		} else {
			// Both amounts pass through changemoney before dividing. Collected 4500 against a plan
			// of 6000 gives 0.75, shown as 75% with the bar at 75. Collected 9000 gives 1.5, shown
			// as 150% with the bar capped at 100. A ratio of 100 or more shows 超100倍 instead.
			double complete =  changemoney(cc) / changemoney(list.get(0).getPlanMoney());
			if (complete >= 100) {
				percents_quarter = "超100倍";
				count_quarter = 100;
			} else {
				percents_quarter = sishewuru(complete * 100) + "%";
				if (complete>=1) {
					count_quarter=100;
				}else{
					count_quarter=sishewuru(complete * 100);
				}
			}
		}
		if (sum != 0) {
			sum = 0;
		}
		dao.closeDataBase();
		// Lost chances are counted but left out of sum, so lost_quarter expresses lost chances as
		// a percentage of the others.
		sum = project + comm + win;
		count_quarters = (int) ((project / (sum) * 100));
		start_count_quarters = (int) ((comm / (sum) * 100));
		win_quarter = (int) ((win / (sum) * 100));
		lost_quarter = (int) ((lost / (sum) * 100));
		mCircularBarPager.getViewPager().setClipToPadding(true);
		// setText and setAnimotion read cc, ff, percents_quarter and count_quarter, so they must
		// run after all of these are set.
		setText(list);
		setAnimotion();
	}
	// 打印信息
	private void setText(List<SalePlaninfo> list) {
		// Installs the pager adapter over the single DemoView and fills the labels. The year label
		// is taken from the current date, not from year.
		mCircularBarPager
				.setViewPagerAdapter(new DemoPagerAdapter(getActivity(), views));
		Date date = new Date(System.currentTimeMillis());
		theyear_yyyy.setText(sdf_year.format(date) + "年");
		theyear_time.setText(aa[position]);
		if (list.size() == 0) {
			theyear_jh.setText("0.00元");
			isHave = false;
			ref_title.setText("新增");
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			isHave = true;
			ref_title.setText("编辑");
		}
		// An exact zero gets the fixed 0.00元 text; any other value goes through convert.
		if(cc==0.00){
			theyear_ed.setText("0.00元");
		}else{
			theyear_ed.setText(convert(cc));
		}
		if(ff==0.00){
			theyear_jhed.setText("0.00元");
		}else{
			theyear_jhed.setText(convert(ff));
		}
		progress.setText(percents_quarter);
	}
	/**
	 * 月份的天数
	 */
	private int days(int month) {
		// Returns the last day of a month. February is always 28, and a number outside 1..12 gives
		// 0.
		int day = 0;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			day = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			day = 30;
		} else if (month == 2) {
			day = 28;
		}

		return day;
	}

	// 设置动画
	public void setAnimotion() {
		// Animates from 0 to count_quarter over 2000 ms, so count_quarter must be updated before
		// this is called.
		mCircularBarPager.getCircularBar().animateProgress(0, count_quarter,
				2000);
	}

	/**
	 *  01月02月03月
	 */
	private String panduan(String money) {
		// Pads a month number to two digits: 4 becomes "04" and 10 stays "10". The input must
		// parse as an int.
		String time = "";
		int i = Integer.parseInt(money);
		if (i < 10 && i >= 1) {
			time = "0" + i;
		} else {
			time = "" + i;
		}
		return time;
	}

	// 统计每个季度的回款金额
	private void compute() {
		// Runs one money query per quarter, for year or for init_year if no year was picked,
		// opening and closing the database each time. The sums are appended in quarter order, so
		// index 0 is the first quarter.
		String date, dates;
		// ld holds the values to be scaled for the bars. rawTotals keeps the same totals for
		// choosing the unit label and for hiding the axis labels.
		ld = new ArrayList<Float>();
		rawTotals = new ArrayList<Float>();

		int k = 0;
		int m = 0;
		while (k < ld.size()) {
			ld.remove(k);
		}
		while (m < rawTotals.size()) {
			rawTotals.remove(m);
		}
		for (int i = 0; i < 4; i++) {
			if (year.equals("")) {
				date = init_year + "-"  + panduan(String.valueOf((i * 3 + 1))) + "-"
						+ "01 00:00:00";
				dates = init_year + "-" + panduan(String.valueOf((i * 3 + 3))) + "-"
						+ days(i * 3 + 3) + " 23:59:59";
			} else {
				date = year + "-" + panduan(String.valueOf((i * 3 + 1))) + "-"
						+ "01 00:00:00";
				dates = year + "-" + panduan(String.valueOf((i * 3 + 3))) + "-"
						+ days(i * 3 + 3) + " 23:59:59";
			}
			Dao dao2s = Dao.getInstance(getActivity());
			List<SaleMoney> lists = dao2s.getSaleMoneys(date, dates, userId);
			dao2s.closeDataBase();
			double decimals = 0;
			// A quarter with no records adds 0, so both lists end with exactly four entries, the
			// count generateData relies on when it indexes 0 to 3.
			if (lists.size() != 0) {
				for (int j = 0; j < lists.size(); j++) {
					decimals += lists.get(j).getMoney();
				}
				ld.add((float) decimals);
				rawTotals.add((float) decimals);
			} else {
				float zero = Float.valueOf("0.0");
				ld.add(zero);
				rawTotals.add(zero);
			}
		}

	}

	/**
	 * Divides the four quarter totals by the divisor that zhuanhuan picks for the largest one,
	 * while tv_danwei names the matching unit. Totals 3000, 45000, 0 and 12000 have a maximum of
	 * 45000, so the divisor is 10000, the bars are 0.30, 4.50, 0 and 1.20, and the label is 单位:
	 * 万/季度.
	 */
	private BarData generateData(int cnt)
	{
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		compute();
		float max = zhuanhuan(Collections.max(ld));
		for (int i = 0; i < 4; i++) {
			// Each ratio is rounded to two decimals through df before it becomes a bar value. x
			// positions 0 to 3 line up with the labels from getMonths.
			entries.add(new BarEntry(Float.parseFloat(df.format(ld.get(i) / max)), i));
		}
		// 创建bar显示的数据集合
		BarDataSet d = new BarDataSet(entries, "");
		tv_danwei.setText(zhuxingzhi(Collections.max(rawTotals)));
		d.setBarSpacePercent(20f);
		d.setDrawValues(false);
		d.setBarShadowColor(Color.rgb(203, 203, 203));
		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
		sets.add(d);
		BarData cd = new BarData(getMonths(), sets);
		return cd;
	}

	/**
	 * Returns the power of ten used as the bar divisor for a maximum total. A zero or negative
	 * maximum keeps the divisor 1, so an all-zero year divides by 1.
	 */
	private float zhuanhuan(Float float1) {
		float cc = 1;
		if (float1 > 0 && float1 < 10000) {
			cc = 1;
		} else if (float1 >= 10000 && float1 < 100000) {
			cc = 10000;
		} else if (float1 >= 100000 && float1 < 1000000) {
			cc = 100000;
		} else if (float1 >= 1000000 && float1 < 10000000) {
			cc = 1000000;
		} else if (float1 >= 10000000 && float1 < 100000000) {
			cc = 10000000;
		} else if (float1 >= 100000000) {
			cc = 100000000;
		}
		return cc;
	}

	/**
	 * Names the unit matching zhuanhuan's divisor. Both use the same thresholds, so bar values and
	 * label agree. A negative maximum gets an empty string.
	 */
	private String zhuxingzhi(float float1) {
		String str = "";
		if (float1 >= 0 && float1 < 10000) {
			str = "单位: 元/季度";
		} else if (float1 >= 10000 && float1 < 100000) {
			str = "单位: 万/季度";
		} else if (float1 >= 100000 && float1 < 1000000) {
			str = "单位: 十万/季度";
		} else if (float1 >= 1000000 && float1 < 10000000) {
			str = "单位: 百万/季度";
		} else if (float1 >= 10000000 && float1 < 100000000) {
			str = "单位: 千万/季度";
		} else if (float1 >= 100000000) {
			str = "单位: 亿/季度";
		}
		return str;
	}

	/**
	 * 当页面显示在栈顶的时候调用的方法
	 */
	@Override
	public void onStart() {
		// Runs after onCreateView, so preference, progress, cc and the labels already exist. It
		// re-reads only the plan for the chosen quarter and redoes the percentage from totals
		// already held in cc or dd. The money labels keep the values from the earlier load.
		super.onStart();
		String date;
		Dao dao = Dao.getInstance(getActivity());
		// quarter_position stays "" until quarterselect stores a 1-based quarter; initView clears
		// it each time the view is created.
		if (preference.getString("quarter_position", "").equals("")) {
			select = false;
			Date date1 = new Date(System.currentTimeMillis());
			String date1s;
			String date2;
			String date2s;
			String date3;
			String date3s;
			String date4;
			String date4s;
			// These boundaries are written out in full rather than built with panduan and days,
			// but they give the same ranges, such as Y-04-01 00:00:00 to Y-06-30 23:59:59.
			if (year.equals("")) {
				date = init_year + "-" + "0" + 1 + "-" + "01 00:00:00";
				date1s = init_year + "-" + "0" + 3 + "-" + "31 23:59:59";
				date2 = init_year + "-" + "0" + 4 + "-" + "01 00:00:00";
				date2s = init_year + "-" + "0" + 6 + "-" + "30 23:59:59";
				date3 = init_year + "-" + "0" + 7 + "-" + "01 00:00:00";
				date3s = init_year + "-" + "0" + 9 + "-" + "30 23:59:59";
				date4 = init_year + "-" + 10 + "-" + "01 00:00:00";
				date4s = init_year + "-" + 12 + "-" + "31 23:59:59";
				editor.putString("BTime", init_year);
			} else {
				date = year + "-" + "0" + 1 + "-" + "01 00:00:00";
				date1s = year + "-" + "0" + 3 + "-" + "31 23:59:59";
				date2 = year + "-" + "0" + 4 + "-" + "01 00:00:00";
				date2s = year + "-" + "0" + 6 + "-" + "30 23:59:59";
				date3 = year + "-" + "0" + 7 + "-" + "01 00:00:00";
				date3s = year + "-" + "0" + 9 + "-" + "30 23:59:59";
				date4 = year + "-" + 10 + "-" + "01 00:00:00";
				date4s = year + "-" + 12 + "-" + "31 23:59:59";
				editor.putString("BTime", year);
			}
			editor.commit();
			// date1 is the current time, so the current month picks the range even when another
			// year was chosen: month 8 loads the third range and stores 第三季度.
			int j = Integer.parseInt(sdf.format(date1));
			if (j >= 1 && j <= 3) {
				sales = dao.getSalePlaninfos(date, date1s, "2", userId);
				editor.putString("BTime_quarter", "第一季度");
			} else if (j >= 4 && j <= 6) {
				sales = dao.getSalePlaninfos(date2, date2s, "2", userId);
				editor.putString("BTime_quarter", "第二季度");
			} else if (j >= 7 && j <= 9) {
				sales = dao.getSalePlaninfos(date3, date3s, "2", userId);
				editor.putString("BTime_quarter", "第三季度");
			} else if (j >= 10 && j <= 12) {
				sales = dao.getSalePlaninfos(date4, date4s, "2", userId);
				editor.putString("BTime_quarter", "第四季度");
			}
			editor.commit();
		} else {
			select = true;
			// The stored value is 1-based, so for 3, (position - 1) * 3 + 1 gives month 7 and
			// (position - 1) * 3 + 3 gives month 9.
			int position = Integer.parseInt(preference.getString("quarter_position", ""));
			String dates1;
			if (year.equals("")) {
				date = init_year + "-" + panduan(String.valueOf(((position - 1) * 3 + 1))) + "-" + "01 00:00:00";
				dates1 = init_year + "-" + panduan(String.valueOf(((position - 1) * 3 + 3))) + "-" + days(((position - 1) * 3 + 3)) + " 23:59:59";
				editor.putString("BTime", init_year);
			} else {
				date = year + "-" + panduan(String.valueOf(((position - 1) * 3 + 1))) + "-" + "01 00:00:00";
				dates1 = year + "-" + panduan(String.valueOf(((position - 1) * 3 + 3))) + "-" + days(((position - 1) * 3 + 3)) + " 23:59:59";
				editor.putString("BTime", year);
			}
			if (position == 1) {
				editor.putString("BTime_quarter", "第一季度");
			} else if (position == 2) {
				editor.putString("BTime_quarter", "第二季度");
			} else if (position == 3) {
				editor.putString("BTime_quarter", "第三季度");
			} else if (position == 4) {
				editor.putString("BTime_quarter", "第四季度");
			}
			editor.commit();
			sales = dao.getSalePlaninfos(date, dates1, "2", userId);
		}
		if (sales.size() == 0) {
			theyear_jh.setText("0.00元");
			percent_quarter = "0%";
			count_quarter = 0;
			ref_title.setText("新增");
			isHave = false;
		} else {
			theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
			if ( sales.get(0).getPlanMoney()
					- (int) sales.get(0).getPlanMoney() < 0.0000000001) {
				editor.putString("quarter_money",
						caozuo(String.valueOf((int) sales.get(0).getPlanMoney())));
				editor.commit();
			} else {
				editor.putString("quarter_money",
						caozuo(String.valueOf(sales.get(0).getPlanMoney())));
				editor.commit();
			}
			isHave = true;
			ref_title.setText("编辑");
			// select is true only after a quarter was confirmed in the picker, which is when dd
			// holds that quarter's total. dd also holds it once a year was picked. Otherwise cc
			// from the initial load is used.
			if(select || !year.equals("")){
				complete = changemoney(dd) / changemoney(sales.get(0).getPlanMoney());
			}else{
				complete = changemoney(cc) / changemoney(sales.get(0).getPlanMoney());
			}
			
			// The thresholds match function. A ratio of exactly 1 reaches count_quarter 100
			// through sishewuru(100) rather than through the cap.
			if (complete >= 100) {
				percent_quarter = "超100倍";
				count_quarter = 100;
			} else {
				percent_quarter = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_quarter = 100;
				} else {
					count_quarter = sishewuru(complete * 100);
				}
			}
		}
		dao.closeDataBase();
		progress.setText(percent_quarter);
		setAnimotion();
	}

	// 金额转换为带单位的文字
	private String convert(Double money) {
		// Formats an amount with the unit for its power of ten and two decimals: 123456 becomes
		// 1.23十万 and 45000 becomes 4.50万. A negative amount falls through every branch and gives
		// an empty string.
		String moneys = "";
		if (money >= 0 && money < 10000) {
			if (money == 0.00) {
				moneys = "0.00元";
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
	 * Returns the four quarter labels for the chart's x axis, in the same order compute fills ld.
	 */
	private ArrayList<String> getMonths() {
		ArrayList<String> m = new ArrayList<String>();
		m.add("第一季度");
		m.add("第二季度");
		m.add("第三季度");
		m.add("第四季度");
		return m;
	}

	/**
	 * 控件监听事件
	 */
	@Override
	public void onClick(View v) {
		// One listener serves the three fragment rows and the confirm and cancel buttons of both
		// popups, which the show methods wire to this.
		switch (v.getId()) {
		case R.id.tv_cancel:
			closePopwindow();
			break;
		case R.id.tv_sure:
			// year_quarter holds the label last chosen in the year picker, such as "Y+1年".
			// Stripping 年 gives the year string used by every later range.
			theyear_yyyy.setText(preference.getString("year_quarter", ""));
			year = preference
					.getString("year_quarter", "").replace("年", "").trim();
			// Finds the picked year's offset from clientsrcs[0], so the year picker reopens on
			// that year.
			for (int i = 0; i < 11; i++) {
				if ((year
						.equals((Integer.parseInt(clientsrcs[0].replace("年", "")) + i)
								+ "")) == true) {
					current = i;
				}
			}
			// year_quarter refreshes the quarter figures for the new year, keeping the quarter
			// stored in BTime_quarter. getData then rebuilds the chart, because compute now reads
			// year.
			year_quarter();
			getData();
			closePopwindow();
			break;
		case R.id.tv_cancel_time:
			closePopwindow();
			break;
		case R.id.tv_sure_time:
			// Reloads the figures for the picked quarter within year, or within init_year if no
			// year was picked.
			quarterselect();
			closePopwindow();
			break;
		case R.id.ll_year:// 选择显示年份
			showpopwindowyear();
			break;
		case R.id.ll_time:// 选择显示季度
			showpopwindowquarter();
			break;
		case R.id.ll_tiao:// 点击跳转到季度明细界面
			Intent intent = new Intent(getActivity(),
					DetailsSalesPlanActivity.class);
			intent.putExtra("pageindex", "B");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Strips a trailing ".0" so a whole amount is stored without a fraction, turning "5000.0" into
	 * "5000". Any other string is returned unchanged.
	 */
	private String caozuo(String money) {
		if (money.endsWith(".0")) {
			money = money.replace(".0", "").trim();
		}
		return money;
	}

	/**
	 * Reloads plan, collected money, commission and completion for the quarter named in
	 * BTime_quarter within the newly picked year. The totals go into dd and ee, which onStart
	 * reads once year is set. If BTime_quarter matches no label, the first quarter is used.
	 */
	private void year_quarter() {
		// 初始化标记四个季度的数组
		String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
		int position = 0;
		for (int i = 0; i < aa.length; i++) {
			if (preference.getString("BTime_quarter", "").equals(aa[i])) {
				position = i;
			}
		}
		String date = year + "-" + panduan(String.valueOf((position * 3 + 1))) + "-" + "01 00:00:00";
		String dates = year + "-" + panduan(String.valueOf((position * 3 + 3))) + "-" + days(position * 3 + 3) + " 23:59:59";

		editor.putString("BTime", year);
		editor.commit();
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao.getSalePlaninfos(date, dates, "2",
				userId);
		if (list.size() == 0) {
			theyear_jh.setText("0.00元");
			ref_title.setText("新增");
			isHave = false;
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			if (list.get(0).getPlanMoney()
					- (int) list.get(0).getPlanMoney() < 0.0000000001) {
				editor.putString("quarter_money",
						caozuo(String.valueOf((int) (list.get(0).getPlanMoney()))));
				editor.commit();
			} else {
				editor.putString("quarter_money",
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
		count_quarters = 0;
		start_count_quarters = 0;
		win_quarter = 0;
		lost_quarter = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_quarters = 0;
			start_count_quarters = 0;
			win_quarter = 0;
			lost_quarter = 0;
		} else {
			for (int j = 0; j < chancestate.size(); j++) {
				Log.i("state", chancestate.get(j).getChanceState() + "");
				if (chancestate.get(j).getChanceState() == 1) {
					comm = comm + 1;
				} else if (chancestate.get(j).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(j).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(j).getChanceState() == 4) {
					lost = lost + 1;
				}
			}
		}

		// Sums the same way as function: dd collects all money, and ee only the commission of
		// records whose chance has a ratio.
		List<SaleMoney> lists = mdDao.getSaleMoneys(date, dates, userId);
		if (lists.size() == 0) {
			theyear_ed.setText("0.00元");
			theyear_jhed.setText("0.00元");
			percenter = "0%";
			count_quarter = 0;
			dd = 0.00;
			ee= 0.00;
		} else {
			dd =  0.00;
			ee =  0.00;
			for (int i = 0; i < lists.size(); i++) {
				Log.i("打印", lists.get(i) + "");
				dd = dd + lists.get(i).getMoney();
				List<SaleChance> chancelist = mdDao
						.getCommissionRatio(lists.get(i).getChanceId() + "");
				if (chancelist.size() != 0) {
					double p = chancelist.get(0).getPayable() / 100.0;
					double payable = p * lists.get(i).getMoney();
					ee = ee + payable;
				}
			}
		}
		// The ratio uses changemoney-rounded amounts. Above 1 the bar is capped at 100, while the
		// text keeps the full percentage.
		if (list.size() == 0) {
			percenter = "0%";
			count_quarter = 0;
		} else {
			double complete =  changemoney(dd) / changemoney(list.get(0).getPlanMoney());
			if (complete >= 100) {
				percenter= "超100倍";
				count_quarter = 100;
			} else {
				percenter = sishewuru(complete * 100) + "%";
				if (complete>1) {
					count_quarter=100;
				}else{
					count_quarter=sishewuru(complete * 100);
				}
			}
		}
		if (sum != 0) {
			sum = 0;
		}
		sum = project + comm + win;
		count_quarters = (int) ((project / (sum) * 100));
		start_count_quarters = (int) ((comm / (sum) * 100));
		win_quarter = (int) ((win / (sum) * 100));
		lost_quarter = (int) ((lost / (sum) * 100));
		// The labels are rewritten even on the empty path, where dd and ee are 0 and convert
		// returns 0.00元.
		theyear_ed.setText(convert( dd));
		theyear_jhed.setText(convert( ee));
		mdDao.closeDataBase();
		progress.setText(percenter);
		setAnimotion();
	}

	// 确认popupwindow季度选择
	private void quarterselect() {
		// Reads theQuarter (the label) and theQuarters (a 1-based index) written by the quarter
		// picker, then reloads that quarter's figures into dd and ee. Saving the index under
		// quarter_position makes the next onStart use this quarter with select set.
		theyear_time.setText(preference.getString("theQuarter", ""));
		String date;
		String dates1;
		String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
		for (int j = 0; j < aa.length; j++) {
			if (preference.getString("theQuarter", "").equals(aa[j])) {
				currents = j;
			}
		}
		Editor editors = preference.edit();
		// theQuarters "3" gives position 2, which covers months 07 to 09 ending on day 30.
		int position = Integer.parseInt(preference.getString("theQuarters", ""))-1;
		// Stored back 1-based, the form onStart expects when it parses quarter_position.
		editors.putString("quarter_position", position+1 + "");
		editors.commit();
		if (year.equals("")) {
			date = init_year + "-" + panduan(String.valueOf(((1 + position * 3))))+ "-" + "01 00:00:00";
			dates1 = init_year + "-" + panduan(String.valueOf(((position * 3 + 3)))) + "-" + days(position * 3 + 3) + " 23:59:59";
			editor.putString("BTime", init_year);
		} else {
			date = year + "-" + panduan(String.valueOf(((1 + position * 3)))) + "-" + "01 00:00:00";
			dates1 = year + "-" + panduan(String.valueOf(((position * 3 + 3)))) + "-" + days(position * 3 + 3) + " 23:59:59";
			editor.putString("BTime", year);
		}
		if (position == 0) {
			editor.putString("BTime_quarter", "第一季度");
		} else if (position == 1) {
			editor.putString("BTime_quarter", "第二季度");
		} else if (position == 2) {
			editor.putString("BTime_quarter", "第三季度");
		} else if (position == 3) {
			editor.putString("BTime_quarter", "第四季度");
		}
		editor.commit();
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao.getSalePlaninfos(date, dates1, "2",
				userId);
		if (list.size() == 0) {
			theyear_jh.setText("0.00元");
			ref_title.setText("新增");
			isHave = false;
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			if (list.get(0).getPlanMoney()
					- (int) list.get(0).getPlanMoney() < 0.0000000001) {
				editor.putString("quarter_money",
						caozuo(String.valueOf((int) list.get(0).getPlanMoney())));
				editor.commit();
			} else {
				editor.putString("quarter_money",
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
		count_quarters = 0;
		start_count_quarters = 0;
		win_quarter = 0;
		lost_quarter = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_quarters = 0;
			start_count_quarters = 0;
			win_quarter = 0;
			lost_quarter = 0;
		} else {
			for (int j = 0; j < chancestate.size(); j++) {
				Log.i("state", chancestate.get(j).getChanceState() + "");
				if (chancestate.get(j).getChanceState() == 1) {
					comm = comm + 1;
				} else if (chancestate.get(j).getChanceState() == 2) {
					project = project + 1;
				} else if (chancestate.get(j).getChanceState() == 3) {
					win = win + 1;
				} else if (chancestate.get(j).getChanceState() == 4) {
					lost = lost + 1;
				}
			}
		}

		List<SaleMoney> lists = mdDao.getSaleMoneys(date, dates1, userId);
		if (lists.size() == 0) {
			theyear_ed.setText("0.00元");
			theyear_jhed.setText("0.00元");
			percenter = "0%";
			count_quarter = 0;
			dd = 0.00d;
			ee = 0.00d;
		} else {
			dd  =  0.00d;
			ee =  0.00d;
			for (int i = 0; i < lists.size(); i++) {
				Log.i("打印", lists.get(i) + "");
				dd = dd + lists.get(i).getMoney();
				long chanceid = lists.get(i).getChanceId();
				List<SaleChance> chancelist = mdDao
						.getCommissionRatio(chanceid + "");
				if (chancelist.size() != 0) {
					double p = chancelist.get(0).getPayable() / 100.0;
					double payable = p * lists.get(i).getMoney();
					ee = ee + payable;
				}
			}
		}
		mdDao.closeDataBase();
		theyear_ed.setText(convert(dd));
		theyear_jhed.setText(convert(ee));
		if (list.size() == 0) {
			percenter = "0%";
			count_quarter = 0;
		} else {
			double complete = changemoney(dd) / changemoney(list.get(0).getPlanMoney());
			if (complete >= 100) {
				percenter = "超100倍";
				count_quarter = 100;
			} else {
				percenter = sishewuru(complete * 100) + "%";
				if (complete > 1) {
					count_quarter = 100;
				} else {
					count_quarter = sishewuru(complete * 100);
				}
			}
		}
		if (sum != 0) {
			sum = 0;
		}
		sum = project + comm + win;
		count_quarters = (int) ((project / (sum) * 100));
		start_count_quarters = (int) ((comm / (sum) * 100));
		win_quarter = (int) ((win / (sum) * 100));
		lost_quarter = (int) ((lost / (sum) * 100));
		progress.setText(percenter);
		setAnimotion();
	}
	/**
	 * 修改金额的信息
	 */
	private double changemoney(double same) {
		double changemoney = 0;
		if (same >= 0 && same < 10000) {
			changemoney = same;
		} else if (same >= 10000 && same < 100000) {
			changemoney = Double.parseDouble(df.format(same / 10000)) * 10000;
		} else if (same >= 100000 && same < 1000000) {
			changemoney = Double.parseDouble(df.format(same / 100000)) * 100000;
		} else if (same >= 1000000 && same < 10000000) {
			changemoney = Double.parseDouble(df.format(same / 1000000)) * 1000000;
		} else if (same >= 10000000 && same < 100000000) {
			changemoney = Double.parseDouble(df.format(same / 10000000)) * 10000000;
		} else if (same >= 100000000) {
			changemoney = Double.parseDouble(df.format(same / 100000000)) * 100000000;
		}
		return changemoney;
	}

	// 四舍五入
	private int sishewuru(double money) {
		// Builds the BigDecimal from the double's string form and rounds half up to a whole
		// number, so 74.5 gives 75 and 74.49 gives 74.
		BigDecimal bd = new BigDecimal(money + "");
		BigDecimal bd_res = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		int complete = bd_res.intValue();
		return complete;
	}

	// 关闭popupwindow
	private void closePopwindow() {
		// Dismisses whichever popup is open and nulls its field. The show methods only open a
		// popup while both fields are null, so at most one is open at a time.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (popupWindowQuater != null) {
			popupWindowQuater.dismiss();
			popupWindowQuater = null;
		}
	}
	//请求popupwindow年份选择
	private void showpopwindowyear() {
		// Builds the year picker over the eleven clientsrcs labels, opening on current.
		// year_quarter is seeded with that year, so confirming without scrolling still reads a
		// valid year. Each selection then overwrites it.
		if (popupWindow == null && popupWindowQuater == null) {
			// 设置PopupWindow
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select, null);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			LinearLayout ll_sale=(LinearLayout) view.findViewById(R.id.ll_sale);
			ll_sale.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			for (int i = 0; i < 11; i++) {
				data.add(clientsrcs[i]);
			}
			minute_pv.setData(data, current);
			Editor editor = preference.edit();
			editor.putString("year_quarter",
					(Integer.parseInt(clientsrcs[0].replace("年", "")) + current)
							+ "年");
			editor.commit();
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					Editor editor = preference.edit();
					editor.putString("year_quarter", text);
					editor.commit();
				}
			});
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
	}
	//请求popupwindow季度选择
	private void showpopwindowquarter() {
		// Builds the quarter picker, opening on currents, and seeds theQuarter and theQuarters
		// with that quarter, so quarterselect can parse theQuarters even if the user confirms
		// without scrolling. Each selection stores the chosen label and its 1-based index.
		if (popupWindow == null && popupWindowQuater == null) {
			// 设置PopupWindow
			final String[] quarter = { "第一季度", "第二季度", "第三季度", "第四季度" };

			View view = getActivity().getLayoutInflater().inflate(
					R.layout.activity_select_time, null);
			tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
			tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
			minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
			LinearLayout ll_sale_time=(LinearLayout) view.findViewById(R.id.ll_sale_time);
			ll_sale_time.getBackground().setAlpha(100);
			
			List<String> data = new ArrayList<String>();

			for (int i = 0; i < 4; i++) {
				data.add(quarter[i]);
			}
			minute_pv_time.setData(data, currents);
			Editor editor = preference.edit();
			// theQuarters is 1-based, so currents 2 stores "3".
			editor.putString("theQuarter", quarter[currents]);
			editor.putString("theQuarters", currents + 1 + "");
			editor.commit();
			minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					Editor editor = preference.edit();
					editor.putString("theQuarter", text);
					for (int i = 0; i < quarter.length; i++) {
						if (quarter[i] == text) {
							editor.putString("theQuarters", i + 1 + "");
						}
					}
					editor.commit();
				}
			});
			tv_cancel_time.setOnClickListener(this);
			tv_sure_time.setOnClickListener(this);
			popupWindowQuater = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			popupWindowQuater.setBackgroundDrawable(new BitmapDrawable());
			popupWindowQuater.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			popupWindowQuater.setOutsideTouchable(true);
			popupWindowQuater.setFocusable(true);
		}
	}
}
