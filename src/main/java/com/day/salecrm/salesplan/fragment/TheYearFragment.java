/*
 * Shows a sales user's yearly plan: the plan amount, the contract total and commission for a year,
 * a circular progress bar of contracts against plan, and a bar chart of contract totals over five
 * years. initView clears the stored year choice, shows a progress dialog and posts function(),
 * which queries the Dao for the current year and sends message 1 to mHandler. The handler fills
 * the labels, animates the bar, builds the chart and dismisses the dialog. Picking a year in the
 * popup runs select() and then getData() for that year. The "config" SharedPreferences file is
 * shared state: ATime names the year the chart centres on and must be written before compute() or
 * getMonths() parse it, year_position makes onStart reload the picked year, and theYear carries
 * the picker's choice.
 */
package com.day.salecrm.salesplan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.day.salecrm.view.ShowRoundProcessDialog;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves as click listener for the year row, the chart row and the popup's cancel and confirm
 * buttons.
 */
public class TheYearFragment extends Fragment implements View.OnClickListener{

	private CircularBarPager mCircularBarPager;

	private TextView theyear_yyyy;
	private TextView theyear_jh;
	private TextView theyear_ed;
	private TextView theyear_jhed;

	private BarChart chart;
	private SharedPreferences preference;
	private LinearLayout ll_tiao;
	private TextView progress;
	/**
	 * Share of chances per state in percent, set by function() and select(). sum counts states 1
	 * to 3 only, so lost_year is measured against the chances that are not lost.
	 */
	private int win_year = 0;
	private int lost_year = 0;
	/**
	 * dd and ee hold the contract total and commission for the year picked in the popup; cc and ff
	 * hold the same for the current year.
	 */
	Double dd = 0.0;
	Double ee = 0.0;
	Double cc = 0.0;
	Double ff = 0.0;
	private float sum = 0;
	private float comm = 0;
	private float project = 0;
	private float win = 0;
	private float lost = 0;
	private int count_years = 0;
	private int start_count_years = 0;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf;
	/**
	 * Eleven picker labels, five years either side of the current one, filled by function().
	 */
	public String[] clientsrc = new String[11];
	/**
	 * 作用：标识当前年度是否已有年计划
	 */
	public static boolean isHave = false;
	/**
	 * 年份
	 */
	public String[] year = new String[5];
	/**
	 * ld and rawTotals receive the same five yearly contract totals from compute(); ld feeds the
	 * scaled bars and rawTotals the axis-label check and the unit caption.
	 */
	private List<Float> ld;
	private List<Float> rawTotals;
	private LinearLayout ll_year;
	private LinearLayout ll_time;
	private TextView ref_title;
	private PopupWindow popupWindow;
	private Calendar mCalendar;
	private PickerView minute_pv;
	private TextView tv_cancel,tv_sure;
	private TextView tv_danwei;
	private ShowRoundProcessDialog loginDiaog;
	private double complete;
	private String pString;
	private SharedPreferences.Editor editor;
	private DecimalFormat df;
	private Typeface mTf;
	List<SalePlaninfo> sales;
	
	private String percent_year;
	private String percents_year;
	/**
	 * Picker index of the shown year within clientsrc: 5 after function(), the chosen index after
	 * select().
	 */
	private int current;
	private String userId;
	/**
	 * Progress from 0 to 100 that setAnimotion() hands to the circular bar.
	 */
	private int count_year;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCalendar = Calendar.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_theyear, null);
		initView(view);
		return view;
	}

	private View[] views;
	
	/**
	 * Rebuilds the chart from generateData(), which queries the five years around ATime, so ATime
	 * must be written first.
	 */
	private void getData() {
		BarData data = null;
		data = generateData(1);
		chart.setDescription("");
		chart.setDrawGridBackground(false);
		chart.setScaleEnabled(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTf);
		xAxis.setDrawGridLines(false);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTypeface(mTf);
		leftAxis.setLabelCount(5);
		leftAxis.setSpaceTop(15f);
		// rawTotals is only filled by compute(), which generateData just called. The left axis
		// labels are hidden when all five years sum to 0.
		if (Collections.max(rawTotals)==0) {
			leftAxis.setDrawLabels(false);
		}else {
			leftAxis.setDrawLabels(true);
		}
		leftAxis.setDrawGridLines(false);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);

		// set data
		chart.setData(data);
		chart.animateY(1000, Easing.EasingOption.EaseInCubic);
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void initView(View view) {
		isCreate = false;
		loginDiaog = new ShowRoundProcessDialog(getActivity());
		preference = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID);
		editor = preference.edit();
		editor.putString("year_position", "");
		editor.commit();
		df = new DecimalFormat("###.00");
		mCircularBarPager = (CircularBarPager) view
				.findViewById(R.id.circularBarPager);

		chart = (BarChart) view.findViewById(R.id.chart);
		ref_title = SalesPlanActivityMain.ref_title;
		ll_tiao = (LinearLayout) view.findViewById(R.id.ll_tiao);
		ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
		ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
		theyear_yyyy = (TextView) view.findViewById(R.id.theyear_yyyy);
		theyear_jh = (TextView) view.findViewById(R.id.theyear_jh);
		theyear_ed = (TextView) view.findViewById(R.id.theyear_ed);
		theyear_jhed = (TextView) view.findViewById(R.id.theyear_jhed);
		tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
		ll_year.setOnClickListener(this);
		ll_tiao.setOnClickListener(this);

		sdf = new SimpleDateFormat("yyyy");
		views = new View[1];
		views[0] = new DemoView(getActivity());
		ViewPager viewPager = mCircularBarPager.getViewPager();
		viewPager.setClipToPadding(true);
		progress = (TextView) views[0].findViewById(R.id.value_info_textview);
		loginDiaog.show();
		new Handler().postAtTime(new Runnable() {
			public void run() {
				function();
			}
		}, 500);
			
	}
	
	private void SonThread() {
		new Thread(){
			public void run() {
				
			};
		}.start();
	}
	
	/**
	 * Pads 1 through 9 with a leading zero: 7 gives "07", while 12 gives "12" and 0 gives "0".
	 */
	private String panduan(int i){
		String m;
		if(i<10&&i>=1){
			m = "0"+i;
		}else {
			m = i+"";
		}
		return m;
	}

	private final int AN = 1;
	private final int BN = 2;
	/**
	 * Loads the current year's plan, chance states and contracts, then derives totals and
	 * percentages into fields. It finally sends message AN with the plan list, so all view updates
	 * happen in mHandler.
	 */
	private void function(){
		Date date = new Date(System.currentTimeMillis());
		int currentyear = Integer.parseInt(sdf.format(date));
		for (int m = 0; m < clientsrc.length; m++) {
			// For year Y this yields Y-5 through Y+5, each with the 年 suffix.
			clientsrc[m] = (currentyear-(5-m))+"年";
		}

		String mdate;
		String mdates;
		mdate = (sdf.format(date) + "-" + "01-" + "01 00:00:00");
		mdates = (sdf.format(date) + "-" + "12-" + "31 23:59:59");
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao.getSalePlaninfos(mdate,mdates,"1",userId);
		Log.i("日志", list+"");
		// Only the first plan row is used. year_money is stored without a trailing .0: a whole
		// 50000.0 is written via its int as "50000", while 1234.5 stays "1234.5".
		if (list.size()!=0) {
			 double eps = 1e-10;  //精度范围
	          double a = list.get(0).getPlanMoney();
	          if(a-(int)a<eps){
	           	editor.putString("year_money", caozuo(String.valueOf((int)a)));
				editor.commit();
	          }else {
	          	editor.putString("year_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
	          }
		}
		editor.putString("ATime", sdf.format(date));
		editor.commit();
		
		// clientsrc[0] is five years back, so this match always sets current to 5.
		for (int j = 0; j < 11; j++) {
			if (sdf.format(date).equals(Integer.parseInt(clientsrc[0].replace("年", ""))+j+"")) {
				current = j;
			}
		}

		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_years = 0;
		start_count_years = 0;
		win_year = 0;
		lost_year = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_years = 0;
			start_count_years = 0;
			win_year = 0;
			lost_year = 0;
		} else {
			// States 1 to 4 are counted into comm, project, win and lost; any other value is
			// ignored.
			for (int j = 0; j < chancestate.size(); j++) {
				Log.i("state", chancestate.get(j).getChanceState()+"");
				if (chancestate.get(j).getChanceState() == 1) {
					comm += 1;
				} else if (chancestate.get(j).getChanceState() == 2) {
					project += 1;
				} else if (chancestate.get(j).getChanceState() == 3) {
					win += 1;
				} else if (chancestate.get(j).getChanceState() == 4) {
					lost += 1;
				}
			}
		}
		   if (sum!=0) {
				sum = 0;
			}
		// Example: comm 2, project 1, win 1, lost 2 gives sum 4, so project, comm, win and lost
		// come out as 25, 50, 25 and 50. With no counted chances sum is 0, each division yields
		// NaN, and the int cast turns NaN into 0.
		sum = project + comm + win;
		count_years = (int) (project/sum*100);
		start_count_years = (int) (comm/sum*100);
		win_year = (int) (win/sum*100);
		lost_year = (int) (lost/sum*100);
		
		// 获取合同，立单
		List<SaleMoney> lists = mdDao.getSaleMoneys(mdate,mdates,userId);
		if (lists.size() == 0) {
			ff = 0.0;
			cc = 0.0;
			percent_year = "0%";
			count_year = 0;
		} else {
			ff = 0.0;
			cc = 0.0;
			// cc sums every contract. ff adds money times the chance's payable percentage, so
			// 20000 at payable 5 adds 1000. A contract whose chance has no ratio row adds to cc
			// but not to ff.
			for (int j = 0; j < lists.size(); j++) {
				cc += lists.get(j).getMoney();
				long chanceid = lists.get(j).getChanceId();
				List<SaleChance> chancelist = mdDao.getCommissionRatio(String.valueOf(chanceid));
				if (chancelist.size()!=0) {
					double ratio = chancelist.get(0).getPayable()/100.0;
					double profit = (ratio)*(lists.get(j).getMoney());
					ff += profit;
				}
			}
		}
		
		if (list.size()==0) {
			percent_year = "0%";
			count_year = 0;
		}else {
			// Both amounts are first rounded as they are displayed. Plan 0 with no contracts gives
			// 0/0, which is NaN and reset to 0; plan 0 with contracts gives Infinity, which takes
			// the 100-or-more branch. Example: 15000 against 20000 is 0.75, shown as "75%" with
			// the bar at 75; a ratio of 1.3 shows "130%" with the bar capped at 100.
			double complete = (changemoney(cc) / changemoney(list.get(0).getPlanMoney()));
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete>=100) {
				percent_year = "超100倍";
				count_year = 100;
			}else{
				percent_year = sishewuru(complete*100)+"%";
				if (complete>=1) {
					count_year = 100;
				}else{
					count_year = sishewuru((complete>=1?1.0:complete)*100);
				}
				
			}
		}
		// The database is closed before the handoff; the message carries the plan list on to
		// setText().
		mdDao.closeDataBase();
		Message msg = mHandler.obtainMessage(1, list);
		mHandler.sendMessage(msg);
	
	}
	
	/**
	 * Rounds half up to a whole number via the double's decimal string, so 74.5 gives 75 and 74.49
	 * gives 74. BigDecimal cannot parse the strings for NaN or Infinity, so callers reset NaN and
	 * branch away values of 100 or more first.
	 */
	private int sishewuru(double money){
		BigDecimal bd = new BigDecimal(""+money);    
		bd = bd.setScale(0,BigDecimal.ROUND_HALF_UP);
		int complete = bd.intValue();
		return complete;
	}
	
	/**
	 * For message 1 it fills the labels, animates the bar, builds the chart and marks the view as
	 * created. The dialog is cancelled after every message.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AN:
				List<SalePlaninfo> list = (List<SalePlaninfo>) msg.obj;
				setText(list);
				setAnimotion();
				getData();
				isCreate = true;
				break;
				
			default:
				break;
			}
			loginDiaog.cancel();
		}
	};
	
	/**
	 * Reads cc, ff and percent_year, so it must run after function(). ref_title is the static view
	 * of SalesPlanActivityMain; it and the static isHave switch between the add and edit labels
	 * depending on whether a plan exists.
	 */
	private void setText(List<SalePlaninfo> list){
		// 设置ViewPager静态图适配器
		mCircularBarPager.setViewPagerAdapter(new DemoPagerAdapter(getActivity(),
				views));

		if (list.size() == 0) {
			theyear_jh.setText("0.00元");
			isHave = false;
			ref_title.setText("新增");
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			isHave = true;
			ref_title.setText("编辑");
		}
		if (cc == 0.0) {
			theyear_ed.setText("0.00元");
		} else {
			theyear_ed.setText(convert(cc));
		}
		if (ff == 0.0) {
			theyear_jhed.setText("0.00元");
		} else {
			theyear_jhed.setText(convert(ff));
		}
		Date date = new Date(System.currentTimeMillis());
		theyear_yyyy.setText(sdf.format(date)+ "年");
		progress.setText(percent_year);
	}
	
	/*
	 * 字符串转换（去掉最后一位.0）
	 */
	private String caozuo(String money) { 
		// Only strings ending in ".0" change, and then every ".0" in them is removed: "1500.0"
		// becomes "1500", while "1234.5" is returned as is.
		return money.endsWith(".0")?money.replace(".0", "").trim():(money);
	}

	/**
	 * Builds the picker only when no popup is open. closePopwindow() nulls the field, so the next
	 * open rebuilds it with the latest current index. theYear is preset to the highlighted year so
	 * that confirming without scrolling still has a value; each scroll overwrites it.
	 */
	private void showpopyear() {
		if (popupWindow == null) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.activity_select, null);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			LinearLayout ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
			ll_sale.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			for (int i = 0; i < 11; i++) {
				data.add(clientsrc[i]);
			}
			minute_pv.setData(data, current);
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("theYear", Integer.parseInt(clientsrc[0].replace("年", ""))+current+"年");
			editor.commit();
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("theYear", text);
					editor.commit();

				}
			});
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			popupWindow = new PopupWindow(view, -1, -1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(ll_year, 0, 0, 0);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
	}
	
	/**
	 * 设置动画
	 */
	public void setAnimotion() {
		// Animates from 0 to count_year over 2000 ms; every caller caps count_year at 100
		// beforehand.
		mCircularBarPager.getCircularBar().animateProgress(0, count_year, 2000);

	}

	/**
	 * 计算柱形图数据
	 */
	private void compute() {
		// Builds two fresh lists holding one contract total per year, for ATime-2 through ATime+2
		// in that order, matching the labels from getMonths(). A year with no contracts adds 0.
		// ATime must already hold a year string, or parseInt throws.
		ld = new ArrayList<Float>();
		rawTotals = new ArrayList<Float>();
		for (int j = 0; j < ld.size(); j++) {
			ld.remove(j);
		}
		for (int j = 0; j < rawTotals.size(); j++) {
			rawTotals.remove(j);
		}
		for (int j = 0; j < 5; j++) {
			int currentyear = Integer.parseInt(preference.getString("ATime",
					""));
			String ss = (currentyear+j-2)+"-"+"01-"+"01 00:00:00";
			String tt = (currentyear+j-2)+"-"+"12-"+"31 23:59:59";

			// Each year opens and closes its own Dao instance for one query.
			Dao dao2s = Dao.getInstance(getActivity());
			List<SaleMoney> lists = dao2s.getSaleMoneys(ss,tt, userId);
			dao2s.closeDataBase();
			Double decimals =0.0;
			if (lists.size()!=0) {
				for (int i = 0; i < lists.size(); i++) {
					decimals += (lists.get(i).getMoney());
				}
				// The double sum passes through BigDecimal to a float, so each total keeps only
				// float precision.
				BigDecimal b = new BigDecimal(decimals);
				float f2 = b.floatValue();
				ld.add(f2);
				rawTotals.add(f2);
			}else{
				float aa = Float.valueOf("0.0");
				ld.add(aa);
				rawTotals.add(aa);
			}
		}
	}

	/**
	 * 获得柱形图数值的换算单位
	 */
	private float zhuanhuan(Float aa) {
		// Returns the power of ten used to scale the bars: 250000 gives 100000, 9999 gives 1, and
		// a total of 0 or below gives 1.
		float cc = 1;
		if (aa>0 && aa<10000) {
			cc = 1;
		}else if (aa>=10000 && aa<100000) {
			cc = 10000;
		}else if (aa>=100000 && aa<1000000) {
			cc = 100000;
		}else if (aa>=1000000 && aa<10000000) {
			cc = 1000000;
		}else if (aa>=10000000 && aa<100000000) {
			cc = 10000000;
		}else if (aa>=100000000) {
			cc = 100000000f;
		}
		return cc;
	}

	/**
	 * Uses the same bands as zhuanhuan, so the caption matches the bar scale; 0 gets the yuan
	 * caption and negative input an empty string.
	 */
	private String zhuxingzhi(float money) {
		String unit = "";
		if (money>=0 && money<10000) {
			unit = "单位: 元/年度";
			return unit;
		}else if (money>=10000 && money<100000) {
			unit = "单位: 万/年度";
			return unit;
		}else if (money>=100000 && money<1000000) {
			unit = "单位: 十万/年度";
			return unit;
		}else if (money>=1000000 && money<10000000) {
			unit = "单位: 百万/年度";
			return unit;
		}else if (money>=10000000 && money<100000000) {
			unit = "单位: 千万/年度";
			return unit;
		}else if (money>=100000000) {
			unit = "单位: 亿/年度";
			return unit;
		}
		return unit;
		
	}
	/**
	 * Each bar is a year's total divided by the scale, rounded through df and parsed back. Totals
	 * 0, 12000, 250000, 0, 0 give scale 100000, bars 0, 0.12, 2.5, 0, 0 and the 十万 caption. df
	 * prints values below 1 without a leading zero, such as ".12", which parseFloat accepts.
	 */
	private BarData generateData(int cnt) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		compute();
		float max = zhuanhuan(Collections.max(ld));
		for (int i = 0; i < 5; i++) {
			entries.add(new BarEntry(Float.parseFloat(df.format(((ld
					.get(i))/max))), i));
		}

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

	boolean select = false;

	/**
	 * Runs on every start. It reloads the plan for the picked year when year_position is set,
	 * otherwise for the current year, and rewrites ATime to match. The ratio uses dd from select()
	 * or cc from function(), and cc is 0.0 until function() has run. The progress text is written
	 * only once isCreate is true, while the bar is always animated.
	 */
	@Override
	public void onStart() {
		super.onStart();
		ll_time.setVisibility(View.GONE);
		Dao dao =Dao.getInstance(getActivity());
		if (preference.getString("year_position", "").equals("")) {
			select = false;
			Date date = new Date(System.currentTimeMillis());
			String mdate,mdates;
			mdate = (sdf.format(date) + "-" + "01-" + "01 00:00:00");
			mdates = (sdf.format(date) + "-" + "12-" + "31 23:59:59");
			sales = dao.getSalePlaninfos(mdate,mdates,"1",userId);
			editor.putString("ATime", sdf.format(date));
			editor.commit();
		} else {
			select = true;
			String mdate,mdates;
			mdate = (preference.getString("year_position", "") + "-" + "01-"
					+ "01 00:00:00");
			mdates = (preference.getString("year_position", "") + "-" + "12-"
					+ "31 23:59:59");
			sales = dao.getSalePlaninfos(mdate,mdates,"1",userId);
			editor.putString("ATime", preference.getString("year_position", ""));
			editor.commit();
		}
		dao.closeDataBase();
		if (sales.size() == 0) {
			theyear_jh.setText("0.00元");
			pString = "0%";
			count_year = 0;
			ref_title.setText("新增");
			isHave =false;
		} else {
			theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
			//去掉后面的.0
			 double eps = 1e-10;  //精度范围
	          double a = sales.get(0).getPlanMoney();
	          if(a-(int)a<eps){
	           	editor.putString("year_money", caozuo(String.valueOf((int)a)));
				editor.commit();
	          }else {
	          	editor.putString("year_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));
				editor.commit();
	          }
			ref_title.setText("编辑");
			isHave = true;
			if (select) {
				complete = (changemoney(dd) / changemoney(sales.get(0).getPlanMoney()));
			}else {
				complete = (changemoney(cc) / changemoney(sales.get(0).getPlanMoney()));
			}
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete>=100) {
				pString = "超100倍";
				count_year = 100;
			}else {
				pString = sishewuru(complete*100)+"%";
				if (complete>1) {
					count_year = 100;
				}else{
					count_year = sishewuru((complete>=1?1.0:complete)*100);
				}
			}
			
		}
		if (isCreate) {
			progress.setText(pString);
		}
		setAnimotion();

	}

	/**
	 * Stays false until mHandler has handled the first load.
	 */
	private boolean isCreate = false;
	/**
	 * 获得年份
	 * 
	 */
	private ArrayList<String> getMonths() {
		// Labels for ATime-2 through ATime+2, indexed like the bars from compute(); also
		// overwrites the year field.
		ArrayList<String> m = new ArrayList<String>();
		int currentyear = Integer.parseInt(preference.getString("ATime",""));
		for (int i = 0; i < year.length; i++) {
			year[i] = (currentyear-(2-i))+"";
		}
		for (int j = 0; j < year.length; j++) {
			m.add(year[j]);
		}

		return m;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			closePopwindow();
			break;
		case R.id.tv_sure:
			// select() rewrites ATime before getData() runs, so the chart recentres on the picked
			// year.
			select();
			getData();
			closePopwindow();
			break;
		case R.id.ll_year:
			showpopyear();
			break;
		case R.id.ll_tiao:
			Intent intent = new Intent(getActivity(),
					DetailsSalesPlanActivity.class);
			intent.putExtra("pageindex", "A");
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	/**
	 * 作用：金额转为带中文单位的字符串
	 * @return
	 */
	private String convert(Double money){
		// Chooses the unit by magnitude and prints two decimals with df: 12345 gives "1.23万", 123
		// gives "123.00元" and 0.5 gives ".50元". Negative amounts match no branch and give an empty
		// string.
		String moneys="";
		if (money>=0&&money<10000) {
			if (money == 0.0) {
				moneys =  "0.00元";
				return moneys;
			}else{
				moneys = df.format(money)+"元";
				return moneys;
			}
		}else if (money>=10000&&money<100000) {
			moneys = df.format(money/10000)+"万";
			return moneys;
		}else if (money>=100000&&money<1000000) {
			moneys = df.format(money/100000)+"十万";
			return moneys;
		}else if (money>=1000000&&money<10000000) {
			moneys = df.format(money/1000000)+"百万";
			return moneys;
		}else if (money>=10000000&&money<100000000) {
			moneys = df.format(money/10000000)+"千万";
			return moneys;
		}else if (money>=100000000) {
			moneys = df.format(money/100000000)+"亿";
			return moneys;
		}
		return moneys;
	}
	
	/**
	 * 按显示单位保留两位小数后的金额
	 * @param money
	 * @return
	 */
	private double changemoney(double money){
		// Rounds to two decimals in the unit convert() would show, then scales back, so progress
		// agrees with the displayed figures: 12345 becomes 1.23 times 10000, about 12300. Negative
		// input returns 0.
		double changemoney = 0;
		if (money>=0&&money<10000) {
			changemoney = money;
		}else if (money>=10000&&money<100000) {
			changemoney = Double.parseDouble(df.format(money/10000))*10000;
		}else if (money>=100000&&money<1000000) {
			changemoney = Double.parseDouble(df.format(money/100000))*100000;
		}else if (money>=1000000&&money<10000000) {
			changemoney = Double.parseDouble(df.format(money/1000000))*1000000;
		}else if (money>=10000000&&money<100000000) {
			changemoney = Double.parseDouble(df.format(money/10000000))*10000000;
		}else if (money>=100000000) {
			changemoney = Double.parseDouble(df.format(money/100000000))*100000000;
		}
		return changemoney;
	}

	private void closePopwindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

	}

	/**
	 * Repeats function()'s loading for the year stored in theYear, but writes results straight to
	 * the views and to dd, ee and percents_year. Writing year_position keeps later onStart calls
	 * on this year, and writing ATime recentres the chart that onClick builds next.
	 */
	private void select(){
		theyear_yyyy.setText(preference.getString("theYear", ""));
		String year = preference.getString("theYear", "");
		String years = year.replace("年", "").trim();
		// Sets current to the picked year's index, so the next popup opens on that year.
		for (int j = 0; j < 11; j++) {
			if (years.equals(Integer.parseInt(clientsrc[0].replace("年", ""))+j+"")) {
				current = j;
			}
		}
		// 获取年计划
		SharedPreferences.Editor editors = preference.edit();
		editors.putString("year_position", year.replace("年", "")
				.trim());
		editors.commit();
		String date;
		String dates;
		date = year.replace("年", "").trim() + "-" + "01-" + "01 00:00:00";
		dates = year.replace("年", "").trim() + "-" + "12-" + "31 23:59:59";
		Dao mdDao = Dao.getInstance(getActivity());
		List<SaleChance> chancestate = mdDao.getChanceStateBydate(userId);
		List<SalePlaninfo> list = mdDao.getSalePlaninfos(date, dates, "1", userId);
		editor.putString("ATime",
				year.replace("年", "").trim());
		editor.commit();

		if (list.size() == 0) {
			theyear_jh.setText("0.00元");
			ref_title.setText("新增");
			isHave =false;
		} else {
			theyear_jh.setText(convert(list.get(0).getPlanMoney()));
			//去掉后面的.0
			 double eps = 1e-10;  //精度范围
	          double a = list.get(0).getPlanMoney();
	          if(a-(int)a<eps){
	           	editor.putString("year_money", caozuo(String.valueOf((int)a)));
				editor.commit();
	          }else {
	          	editor.putString("year_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
				editor.commit();
	          }
			ref_title.setText("编辑");
			isHave = true;
		}

		comm = 0;
		project = 0;
		win = 0;
		lost = 0;
		count_years = 0;
		start_count_years = 0;
		win_year = 0;
		lost_year = 0;
		if (chancestate.size() == 0) {
			comm = 0;
			project = 0;
			win = 0;
			lost = 0;
			count_years = 0;
			start_count_years = 0;
			win_year = 0;
			lost_year = 0;
		} else {
			for (int j = 0; j < chancestate.size(); j++) {
				Log.i("state", chancestate.get(j).getChanceState()+"");
				if (chancestate.get(j).getChanceState() == 1) {
					comm += 1;
				} else if (chancestate.get(j).getChanceState() == 2) {
					project += 1;
				} else if (chancestate.get(j).getChanceState() == 3) {
					win += 1;
				} else if (chancestate.get(j).getChanceState() == 4) {
					lost += 1;
				}
			}
		}
		
		// 获取合同，立单
		List<SaleMoney> lists = mdDao.getSaleMoneys(date,dates,userId);
		if (lists.size() == 0) {
			theyear_ed.setText("0.00元");
			theyear_jhed.setText("0.00元");
			percents_year = "0%";
			count_year = 0;
			dd = 0.0;
			ee = 0.0;
		} else {
			dd = 0.0;
			ee = 0.0;
			for (int j = 0; j < lists.size(); j++) {
				Log.i("打印", ""+(lists.get(j)));
				dd += (lists.get(j).getMoney());
				long chanceid = lists.get(j).getChanceId();
				List<SaleChance> chancelist = mdDao.getCommissionRatio(String.valueOf(chanceid));
				if (chancelist.size()!=0) {
					double ratio = chancelist.get(0).getPayable()/100.0;
					double profit = (ratio )*(lists.get(j).getMoney());
					ee += profit;
				}
			}
		}
		mdDao.closeDataBase();
		theyear_ed.setText(convert(dd));
		theyear_jhed.setText(convert(ee));

		if (list.size()==0) {
			percents_year = "0%";
			count_year = 0;
		}else {
			// Follows the same ratio rules as function(), using dd; at exactly 1 the else branch
			// still yields 100.
			double complete = (changemoney(dd) / changemoney(list.get(0).getPlanMoney()));
			if (Double.isNaN(complete)) {
				complete = 0;
			}
			if (complete>=100) {
				percents_year = "超100倍";
				count_year = 100;
			}else{
				percents_year = sishewuru(complete*100)+"%";
				if (complete>1) {
					count_year = 100;
				}else{
					count_year = sishewuru((complete>=1?1.0:complete)*100);
				}
				
			}
		}
		
		 if (sum!=0) {
				sum = 0;
			}
		 sum = project + comm + win;
		 count_years = (int) (project/sum*100);
		 start_count_years = (int) (comm/sum*100);
		 win_year = (int) (win/sum*100);
		 lost_year = (int) (lost/sum*100);	
		progress.setText(percents_year);
		setAnimotion();
	}
}
