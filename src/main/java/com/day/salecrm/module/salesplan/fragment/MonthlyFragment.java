/*
 * Shows one month of a sales plan: the planned amount, the month's contract amount, returned money
 * weighted by each chance's payable percentage, and a completion percentage animated on a circular
 * bar. Below these sits a twelve-bar chart of a year's monthly returns. onCreateView builds the
 * data helpers, initView wires the views and runs function() for the current month, and getData()
 * builds the chart. The year and month pickers open in popup windows and write their choice into
 * the "config" SharedPreferences; confirming calls year_month() or month(), then getData(). Keys
 * in that file carry the chosen period between these methods and onStart.
 */
package com.day.salecrm.module.salesplan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.dao.db.operation.SalePlanOperation;
import com.day.salecrm.module.salesplan.BarXDataFormatter;
import com.day.salecrm.module.salesplan.SalesPlanActivity;
import com.day.salecrm.module.salesplan.adpater.CircleBarPagerAdapter;
import com.day.salecrm.view.PickerView;
import com.day.salecrm.view.view.CircularBarPager;
import com.day.salecrm.view.view.DemoView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * All clicks come through onClick, which tells the two header rows and the four popup buttons
 * apart by view id; the popup buttons get this listener only when their popup is built.
 */
public class MonthlyFragment extends Fragment implements View.OnClickListener {
    private SimpleDateFormat sdf;
    private PickerView minute_pv;
    private PickerView minute_pv_time;
    private TextView tv_cancel, tv_cancel_time;
    private TextView tv_sure, tv_sure_time;
    private CircularBarPager mCircularBarPager;
    /**
     * Holds one DemoView, created in function() and handed to CircleBarPagerAdapter in setText as
     * the pager's only page.
     */
    private View views[];
    private TextView theyear_jh;
    private TextView theyear_ed, ref_title;
    private TextView theyear_jhed, tv_percent;
    private LinearLayout ll_time, ll_year;
    private TextView theyear_yyyy, tv_danwei;
    private TextView theyear_time;
    private AgreementDB agreementDB;
    private Typeface mTf;
    private String mdate, mdates;
    /**
     * Written only by onStart; function, year_month and month each declare a local complete that
     * hides this field.
     */
    private double complete;
    private DecimalFormat df;
    SaleMoneyOperation mSaleMoneyOperation;
    private BarChart chart;
    private String percent_month;
    private int count_month;
    private static  MonthlyFragment fragment;
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    private String percents_month;
    /**
     * True when a plan row exists for the month on screen and false otherwise; every place that
     * sets it also switches ref_title between "编辑" and "新增". It is static, so all instances of the
     * class share it.
     */
    public static boolean  isHave = false;
    ChanceOperation mChanceOperation;
    SalePlanOperation mSaleplanOperation;
    List<SalePlaninfo> sales;
    /**
     * Achieved amounts shared across methods. cc and ff come from function() for the current
     * month: cc is the SaleMoney plus ChanceLocus total and ff is that total weighted by payable.
     * dd and ee come from month() and year_month() and count the same two. onStart reads dd when
     * select is true, otherwise cc.
     */
    Double dd = (double) 0, cc = (double) 0, ee = (double) 0, ff = (double) 0;
    /**
     * Stays empty until a year is confirmed in the year picker; while empty, every date range, the
     * chart and the February length in days() fall back to init_year.
     */
    private String year = "";
    /**
     * Eleven year labels, from the current year minus 5 to plus 5, each ending in "年", filled in
     * function(); with current year Y, index 0 is Y-5 and index 5 is Y.
     */
    public String[] clientsrc = new String[11];
    /**
     * Index into clientsrc of the shown year; function() sets it to 5, and confirming a year moves
     * it, so the year picker reopens on that year.
     */
    private int current;//当前年份的位置
    /**
     * Zero-based month index, January being 0, used as the month picker's start position and
     * turned into the "themonth" value (currents + 1) + "月".
     */
    private int currents;
    private SimpleDateFormat sdf_year;
    private String init_year;
    private List<SaleMoney> lists;
    private String percents;
    private String userId;
    private final int AN = 1;

    /**
     * onStart sets this true when year is non-empty or month_position is non-empty, and false
     * otherwise; it then picks dd over cc.
     */
    private boolean select = false;
    private List<Float> rawTotals;
    private List<Float> ld;
    /**
     * At most one of the two is open: each show method returns early unless both are null, and
     * closePopwindow resets them to null.
     */
    private PopupWindow popupWindow, popupWindowmonth;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theyear, null);
        // The four data helpers are built before initView because initView calls function(), which
        // queries the plan, money and chance tables and, through setText, the contract table.
        mChanceOperation = new ChanceOperation();
        mSaleplanOperation = new SalePlanOperation();
        agreementDB = new AgreementDB(getActivity());
        mSaleMoneyOperation = new SaleMoneyOperation();
        initView(view);
        getData();
        return view;
    }

    /**
     * Turns on the touch and drag that initChart disabled, loads the bars, sets up the axes and
     * scrolls to the chosen month; it runs at creation and again after each year or month is
     * confirmed.
     */
    private void getData() {
        chart.setDrawGridBackground(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);//双击
        chart.setHighlightPerTapEnabled(false);//点击
        chart.setHighlightPerDragEnabled(true);
        IAxisValueFormatter custom = new BarXDataFormatter(chart);
        // generateData must run before the axis setup below, because it calls compute(), which
        // fills rawTotals, and Collections.max further down needs that list non-empty.
        BarData data = generateData();

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(custom);//自定义X轴数据

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(mTf);//左侧
        leftAxis.setLabelCount(5);
        // A year whose twelve totals are all 0 gets no left-axis labels; any non-zero month turns
        // them back on, which matters because getData reruns on the same chart.
        if(Collections.max(rawTotals) == 0)
        {
            leftAxis.setDrawLabels(false);
        }else{
            leftAxis.setDrawLabels(true);
        }
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f); //设置Y轴的最小值

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        chart.setData(data);
        chart.setVisibility(View.VISIBLE);
        chart.fitScreen();
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        // A minimum X scale of 2 shows about half of the twelve bars at once, so the view is moved
        // to the chosen month. moveViewToX puts the left edge at that month number minus 4: "5月"
        // gives x = 1, with bars at x = 1 to 12. Before any month pick the default "0" gives -4; a
        // value that is not a number after removing "月" makes Float.valueOf throw.
        chart.setScaleMinima(2f, 1f);
        chart.moveViewToX(Float.valueOf(preference.getString("themonth", "0").replace("月", "").trim())-4);
        // Bars grow from the axis with an ease-in curve over 1000 ms on every call, including each
        // reload after a picker confirm.
        chart.animateY(1000, Easing.EasingOption.EaseInCubic);

    }

    private void initView(View view) {
        // State shared with the pickers and other screens lives in this private "config"
        // preference file; the editor made below writes to the same file.
        preference = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        userId = (String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID);
        // US symbols keep the decimal point a '.', which the Double.parseDouble and
        // Float.parseFloat calls on df output rely on. For a positive value, FLOOR with two
        // fraction digits truncates: 1234.567 becomes "1234.56". Grouping size 0 keeps thousands
        // separators out.
        df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(2);//  小数点后最多保留两位
        df.setGroupingSize(0); //    不分组
        df.setRoundingMode(RoundingMode.FLOOR); //    如果有余数, 直接抹掉.
        editor = preference.edit();
        // Clearing month_position makes the next onStart use the current calendar month until
        // month() stores a picked one.
        editor.putString("month_position", "");
        editor.commit();
        // ref_title is a static view owned by SalesPlanActivity; this fragment switches its text
        // between "新增" and "编辑".
        ref_title = SalesPlanActivity.ref_title;
        mCircularBarPager = (CircularBarPager) view.findViewById(R.id.circularBarPager);//自定义view
        chart = (BarChart) view.findViewById(R.id.chart);//条状图
        // The chart starts hidden and inert; getData makes it visible once data is set.
        initChart();//条状图数据设置
        theyear_jh = (TextView) view.findViewById(R.id.theyear_jh);//本月计划
        theyear_ed = (TextView) view.findViewById(R.id.theyear_ed);//本月合同额
        theyear_jhed = (TextView) view.findViewById(R.id.theyear_jhed);//本月回款金额
        ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
        ll_time.setVisibility(View.VISIBLE);
        theyear_yyyy = (TextView) view.findViewById(R.id.theyear_yyyy);
        theyear_time = (TextView) view.findViewById(R.id.theyear_time);
        tv_percent = (TextView) view.findViewById(R.id.tv_percent_year);
        ll_year.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        // "MM" yields a zero-padded month such as "03"; code that needs a number runs it through
        // Integer.parseInt, and panduan pads it again for date strings.
        sdf = new SimpleDateFormat("MM");
        sdf_year = new SimpleDateFormat("yyyy");
        Date date = new Date(System.currentTimeMillis());
        init_year = sdf_year.format(date);
        // Runs last, since it needs sdf, sdf_year, init_year, the editor and the views set above.
        function();

    }

    private void initChart() {

        // Scaling stays off: getData turns touch and drag back on but never calls
        // setScaleEnabled(true).
        chart.setTouchEnabled(false);//滑动
        chart.setDragEnabled(false);//移动
        chart.setScaleEnabled(false);//缩放
        chart.getLegend().setEnabled(false);
        chart.setVisibility(View.INVISIBLE);
    }

    private void function() {
        views = new View[1];
        View demo = new DemoView(getActivity());
        views[0] = demo;
        Date date = new Date(System.currentTimeMillis());
        int currentyear = Integer.parseInt(sdf_year.format(date));
        // For year Y, j = 0 gives "Y-5年" and j = 10 gives "Y+5年".
        for (int j = 0; j < clientsrc.length; j++) {
            clientsrc[j] = currentyear - (5 - j) + "年";//年份选择
        }
        // CTime gets the year and CTime_month the unpadded month, e.g. "3" for March, since sdf's
        // "03" goes through Integer.parseInt.
        editor.putString("CTime", sdf_year.format(date));
        editor.putString("CTime_month", "" + Integer.parseInt(sdf.format(date)));
        editor.commit();
        // Finds the index of the current year in clientsrc; as built above, that is always 5.
        for (int i = 0; i < 11; i++) {
            if (sdf_year.format(date).equals((Integer.parseInt(clientsrc[0].replace("年", ""))) + i + "")) {
                current = i;
            }
        }
        // Sets currents to the month minus 1, e.g. 3 for April.
        for (int j = 0; j < 12; j++) {
            if (Integer.parseInt(sdf.format(date)) == j + 1) {
                currents = j;
            }
        }
        // The month's range runs from the first day at 00:00:00 to the last day at 23:59:59 as
        // "yyyy-MM-dd HH:mm:ss" strings; for a non-leap February that is "-02-01 00:00:00" to
        // "-02-28 23:59:59". The year field is still empty here, so days() tests init_year.
        mdate = init_year + "-" + panduan(sdf.format(date)) + "-01 00:00:00";//当前时间
        mdates = init_year + "-" + panduan(sdf.format(date)) + "-" + days(Integer.parseInt(sdf.format(date))) + " 23:59:59";//当前时间
        List<SalePlaninfo> list;
        // Only the first returned plan is used below; an empty list means the month has no plan.
        list = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 3);
        if (list.size() != 0) {
            // month_money is stored without a fraction when the plan is whole: 5000.0 is saved as
            // "5000", while 5000.25 stays "5000.25". The test compares a with its int truncation
            // within 1e-10.
            double eps = 1.e-10;
            double a = list.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("month_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("month_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));//本月计划
                editor.commit();
            }
        }
        lists = mSaleMoneyOperation.getSaleMoneys(mdate, mdates);
        ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
        List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(mdate, mdates);
        // cc sums every SaleMoney and ChanceLocus amount in the range, and ff sums each amount
        // times its chance's payable divided by 100. Example: 2000 with payable 30 adds 2000 to cc
        // and 600 to ff.
        if (lists.size() == 0 && chanceLocusList.size() == 0) {
            cc = (double) 0;
            ff = (double) 0;
            percents = "0%";
            count_month = 0;
        } else {
            cc = (double) 0;
            ff = (double) 0;
            if (lists.size() != 0) {
                for (int i = 0; i < lists.size(); i++) {
                    cc += lists.get(i).getMoney();
                    long chanceid = lists.get(i).getChanceId();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    SaleChance s1 = chanceOperation.getChanceById(chanceid);
                    double aa = (double) s1.getPayable() / 100;
                    // This local dd hides the field dd, so the field keeps its value; only ff
                    // changes.
                    double dd = (double) aa * lists.get(i).getMoney();
                    ff += dd;
                }
            }
            if (chanceLocusList.size() != 0) {
                for (int i = 0; i < chanceLocusList.size(); i++) {
                    cc += chanceLocusList.get(i).getMoney();
                    long chanceid = chanceLocusList.get(i).getChance_id();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    SaleChance s1 = chanceOperation.getChanceById(chanceid);
                    double aa = (double) s1.getPayable() / 100;
                    double dd = (double) aa * chanceLocusList.get(i).getMoney();
                    ff += dd;
                }
            }
        }
        if (list.size() == 0) {


            percents="0%";
            count_month=0;
        } else {
            // The ratio uses changemoney on both sides, so the sums are truncated first. Example:
            // cc 15000 and plan 20000 give 0.75, shown as "75%" with the bar at 75. A plan of 0
            // with cc 0 gives NaN, reset to 0; with cc above 0 it gives Infinity, which lands in
            // the "超100倍" branch.
            double complete = changemoney(cc) / changemoney(list.get(0).getPlanMoney());
            if (Double.isNaN(complete)) complete = 0;
            // From 100 times the plan up the text is "超100倍"; between 1 and 100 times the text
            // shows the real percentage, e.g. 2.5 gives "250%", but the bar stops at 100.
            if (complete >= 100) {
                percents="超100倍";
                count_month = 100;
            } else {
                percents=sishewuru(complete * 100) + "%";
                if (complete > 1) {
                    count_month = 100;
                } else {
                    count_month = sishewuru(complete * 100);
                }

            }
        }

        mCircularBarPager.getViewPager().setClipToPadding(true);
        // setText reads percents, ff and views, and setAnimotion reads count_month, so both follow
        // the computations above.
        setText(list);
        setAnimotion();
    }

    /**
     * Rebuilds the pager adapter and fills the header labels and the plan, contract and
     * returned-money cards for the current month from values function() prepared.
     */
    private void setText(List<SalePlaninfo> list) {
        mCircularBarPager.setViewPagerAdapter(new CircleBarPagerAdapter(getActivity(), views));
        Date date = new Date(System.currentTimeMillis());
        theyear_yyyy.setText(init_year + "年");
        theyear_time.setText(sdf.format(date) + "月");//默认年份当前年月份
        if (list.size() == 0) {
            theyear_jh.setText("0.00元");
            isHave = false;
            ref_title.setText("新增");
        } else {
            theyear_jh.setText(convert(list.get(0).getPlanMoney()));
            isHave = true;
            ref_title.setText("编辑");
        }
        // Contract money for the range and userId comes from the agreement table and is formatted
        // by convert.
        theyear_ed.setText("" + convert(Double.valueOf(agreementDB.getContractMoneys(mdate, mdates, userId))));
        if (ff == 0) {
            theyear_jhed.setText("0.00元");

        } else {
            theyear_jhed.setText(convert(ff));
        }
        tv_percent.setText(percents);
    }

    /**
     * The circular bar always restarts from 0 and runs to count_month, which the callers keep
     * between 0 and 100.
     */
    public void setAnimotion() {
        mCircularBarPager.getCircularBar().animateProgress(0, count_month, 1000);
    }

    /**
     * Last day of month i (1–12), with February's 29th in a leap year. Any other value returns 0.
     */
    private int days(int i) {
        int endmonth = 0;
        switch (i) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                endmonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                endmonth = 30;
                break;
            case 2:
                // February follows the year on screen, a confirmed year if there is one and else
                // init_year; e.g. a year divisible by 4 but not by 100 yields 29.
                int y = Integer.parseInt(year.equals("") ? init_year : year);
                endmonth = new GregorianCalendar().isLeapYear(y) ? 29 : 28;
                break;
        }
        return endmonth;
    }

    /**
     * Fills ld and rawTotals with 12 monthly totals (index 0 is January) for the picked year, or
     * init_year when none was picked. Each total is SaleMoney plus ChanceLocus money. Both lists
     * get identical values: ld is scaled in generateData and rawTotals keeps the raw values.
     */
    private void compute() {
        ld = new ArrayList<Float>();
        rawTotals = new ArrayList<>();
        for (int i = 0; i < ld.size(); i++) {
            ld.remove(i);
        }
        for (int i = 0; i < rawTotals.size(); i++) {
            rawTotals.remove(i);
        }
        // i runs 1 to 12, so list index i - 1 holds month i; the bars in generateData rely on this
        // order.
        for (int i = 1; i < 13; i++) {
            String date, dates;
            if (year.equals("")) {
                date = init_year + "-" + panduan(String.valueOf(i)) + "-01 00:00:00";
                dates = init_year + "-" + panduan(String.valueOf(i)) + "-" + days(i) + " 23:59:59";
            } else {
                date = year + "-" + panduan(String.valueOf(i)) + "-01 00:00:00";
                dates = year + "-" + panduan(String.valueOf(i)) + "-" + days(i) + " 23:59:59";
            }
            List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(date, dates);
            ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
            List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(date, dates);
            // A month with no rows adds 0 to both lists, keeping each at exactly twelve entries.
            if (lists.size() == 0 && chanceLocusList.size() == 0) {
                float aa = Float.valueOf("0.0");
                ld.add(aa);
                rawTotals.add(aa);
            } else {
                double decimals = 0;
                if (lists.size() != 0) {
                    for (int j = 0; j < lists.size(); j++) {
                        decimals += lists.get(j).getMoney();
                    }
                }
                if (chanceLocusList.size() != 0) {
                    for (int j = 0; j < chanceLocusList.size(); j++) {
                        decimals += chanceLocusList.get(j).getMoney();
                    }
                }
                ld.add((float) decimals);
                rawTotals.add((float) decimals);
            }
        }
    }

    /**
     * Zero-pads months 1 to 9: "3" and "03" both give "03", and "12" stays "12". The input must
     * parse as an int; an empty string throws NumberFormatException, and onStart checks
     * month_position for emptiness before calling this.
     */
    private String panduan(String money) {
        String time = null;
        int i = Integer.parseInt(money);
        if (i < 10 && i >= 1) {
            time = "0" + i;
        } else {
            time = "" + i;
        }
        return time;
    }

    /**
     * Removes every ".0" when the string ends with one, e.g. "5000.0" becomes "5000"; other
     * strings come back unchanged.
     */
    private String caozuo(String money) {
        if (money.endsWith(".0")) {
            money = money.replace(".0", "").trim();
        }
        return money;
    }

    /**
     * Divisor for the bars, chosen from the largest monthly total. For example, a max of 45678
     * or 250000 gives 10000. A max of 0 or below gives 1.
     */
    private float zhuanhuan(Float aa) {
        float cc = 1;
        if (aa > 0 && aa < 10000) {
            cc = 1;
        } else if (aa >= 10000 && aa < 100000) {
            cc = 10000;
        } else if (aa >= 100000 && aa < 1000000) {
            cc = 10000;
        } else if (aa >= 1000000 && aa < 10000000) {
            // For example, 3500000 divided by 1000000 becomes a bar of 3.5.
            cc = 1000000;
        } else if (aa >= 10000000 && aa < 100000000) {
            cc = 10000000;
        } else if (aa >= 100000000) {
            cc = 100000000;
        }
        return cc;
    }

    /**
     * Unit label for the tallest bar's raw total: 45678 gives "单位: 万/月" and 3500000 gives "单位:
     * 百万/月". A negative total matches no branch and yields "".
     */
    private String zhuxingzhi(float money) {
        String unit = "";
        if (money >= 0 && money < 10000) {
            unit = "单位: 元/月";
        } else if (money >= 10000 && money < 1000000) {
            unit = "单位: 万/月";
        } else if (money >= 1000000 && money < 10000000) {
            unit = "单位: 百万/月";
        } else if (money >= 10000000 && money < 100000000) {
            unit = "单位: 千万/月";
        } else if (money >= 100000000) {
            unit = "单位: 亿/月";
        }
        return unit;
    }

    /**
     * 生成柱状图数据
     */
    private BarData generateData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // compute refills ld and rawTotals for the year in effect, so each call reflects a newly
        // confirmed year.
        compute();
        // One divisor serves all twelve bars, picked from the largest month.
        float max = zhuanhuan(Collections.max(ld));
        for (int i = 0; i < 12; i++) {
            // Bar x is the month number 1 to 12, matching moveViewToX in getData. The value is the
            // total over the divisor, cut to two decimals by df and parsed back: 45678 over 10000
            // gives 4.5678, then "4.56", then 4.56.
            entries.add(new BarEntry(i + 1f, Float.parseFloat(df.format((double) ld.get(i) / max))));
        }
        BarDataSet d = new BarDataSet(entries, "");
        // The label uses the raw maximum, so it agrees with the divisor chosen from ld, which
        // holds the same values.
        tv_danwei.setText(zhuxingzhi(Collections.max(rawTotals)));
        d.setDrawValues(true);
        d.setBarShadowColor(Color.rgb(203, 203, 203));
        d.setColor(Color.parseColor("#ED453B"));
        d.setValueTextSize(12);
        d.setValueTextColor(R.color.black_trasport50);
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(d);
        BarData cd = new BarData(sets);
        // At one unit between bars, width 0.8 leaves a 0.2 gap.
        cd.setBarWidth(0.8f);
        return cd;
    }

    /**
     * Runs whenever the fragment starts, including right after onCreateView, and recomputes the
     * plan card and percentage for the month in month_position, or the current month when that is
     * empty. It does not recount returned money: it reuses cc from function() or dd from the last
     * month() or year_month() call.
     */
    @Override
    public void onStart() {
        super.onStart();

        // An empty month_position means no month has been picked since initView cleared it.
        if (preference.getString("month_position", "").equals("")) {
            Date date = new Date(System.currentTimeMillis());
            String mdate, mdates;
            if (year.equals("")) {
                mdate = init_year + "-" + panduan(sdf.format(date)) + "-01 00:00:00";//当前时间
                mdates = init_year + "-" + panduan(sdf.format(date)) + "-" + days(Integer.parseInt(sdf.format(date))) + " 23:59:59";//当前时间
                editor.putString("CTime", init_year);
            } else {
                mdate = year + "-" + panduan(sdf.format(date)) + "-01 00:00:00";
                mdates = year + "-" + panduan(sdf.format(date)) + "-" + days(Integer.parseInt(sdf.format(date))) + " 23:59:59";
                editor.putString("CTime", year);
            }
            editor.putString("CTime_month", "" + Integer.parseInt(sdf.format(date)));
            editor.commit();

            // In this branch select is true only when a year was confirmed; dd then holds that
            // year's sums for the month from year_month().
            select = !year.equals("");
            sales = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 3);
        } else {
            String mdate, mdates;
            if (year.equals("")) {
                mdate = init_year + "-" + panduan(preference.getString("month_position", "")) + "-01 00:00:00";
                // month_position holds an unpadded number such as "5" written by month(); panduan
                // turns it into "05".
                mdates = init_year + "-" + panduan(preference.getString("month_position", "")) + "-" + days(Integer.parseInt(preference.getString("month_position", ""))) + " 23:59:59";
                editor.putString("CTime", init_year);
            } else {
                select = true;
                mdate = year + "-" + panduan(preference.getString("month_position", "")) + "-01 00:00:00";
                mdates = year + "-" + panduan(preference.getString("month_position", "")) + "-" + days(Integer.parseInt(preference.getString("month_position", ""))) + " 23:59:59";
                editor.putString("CTime", year);
            }
            editor.putString("CTime_month", preference.getString("month_position", ""));
            editor.commit();
            sales = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 3);
            // A picked month always uses dd, which month() filled for that month and year.
            select = true;
        }
        if (sales.size() == 0) {
            theyear_jh.setText("0.00元");
            percents_month = "0%";
            count_month = 0;
            ref_title.setText("新增");
            isHave = false;
        } else {
            ref_title.setText("编辑");
            theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
            // Same whole-number rule for month_money as in function().
            double eps = 1.e-10;
            double a = sales.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("month_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("month_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));//本月计划
                editor.commit();
            }
            isHave = true;
            // select tells which achieved total matches the queried month. dd belongs to the
            // picked month or year and cc to the current month computed in function().
            if (select) {
                complete = changemoney(dd) / changemoney(sales.get(0).getPlanMoney());
            } else {
                complete = changemoney(cc) / changemoney(sales.get(0).getPlanMoney());
            }
            // Same clamping as in function(): NaN becomes 0, 100 times or more shows "超100倍", and
            // the bar is capped at 100.
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percents_month = "超100倍";
                count_month = 100;
            } else {
                percents_month = sishewuru(complete * 100) + "%";
                if(complete>1){
                    count_month = 100;
                }else{
                    count_month = sishewuru(complete * 100);
                }

            }
        }
        tv_percent.setText(percents_month);
        setAnimotion();
    }


    /**
     * Returns a fresh list of the twelve labels "1月" through "12月", in the same form the month
     * picker uses.
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<>();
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
                // year_month holds the picker's text such as "Y年", and stripping "年" gives the
                // value stored in year. year is set before year_month() and getData() because both
                // read it, and current is moved so the picker reopens on this year.
                theyear_yyyy.setText(preference.getString("year_month", ""));
                year = preference.getString("year_month", "").replace("年", "").trim();
                for (int i = 0; i < 11; i++) {
                    if (year.equals((Integer.parseInt(clientsrc[0].replace("年", ""))) + i + "")) {
                        current = i;
                    }
                }
                year_month();
                getData();
                closePopwindow();
                break;
            case R.id.tv_cancel_time:
                closePopwindow();
                break;
            // month() stores the month and refreshes the cards; getData then rebuilds the chart
            // and scrolls to the new themonth.
            case R.id.tv_sure_time:
                month();
                getData();
                closePopwindow();
                break;
            case R.id.ll_year:
                showpopwindowyear();
                break;
            case R.id.ll_time:
                showpopwindowmonth();
                break;
            default:
                break;
        }

    }

    /**
     * 关闭popupWindow
     */
    private void closePopwindow() {
        // Both references go back to null so the null checks in the show methods let the next
        // popup open.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupWindowmonth != null) {
            popupWindowmonth.dismiss();
            popupWindowmonth = null;
        }
    }

    /**
     * Scales an amount into a unit and formats it with df: 0 gives "0.00元", 1234.5 gives
     * "1234.5元", 45678 gives "4.56万" and 1500000 gives "1.5百万". A negative amount matches no
     * branch and yields "".
     */
    private String convert(Double money) {
        String moneys = "";
        if (money >= 0 && money < 10000) {
            if (money == 0) {
                moneys = "0.00元";
            } else {
                moneys = df.format(money) + "元";
            }
        } else if (money >= 10000 && money < 1000000) {
            moneys = df.format(money / 10000) + "万";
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
     * Refreshes the cards for the picked year while keeping the month in CTime_month. That value
     * may be "03" (from function) or "3" (from month), and panduan accepts both. SaleMoney and
     * ChanceLocus returns are summed here, into dd (total) and ee (weighted by payable).
     */
    private void year_month() {
        String date, dates;
        // The month comes from CTime_month and is kept while the year changes, so month 3 with a
        // new year Y gives "Y-03-01 00:00:00".
        date = year + "-" + panduan(preference.getString("CTime_month", "").replace("月", "").trim()) + "-01 00:00:00";
        dates = year + "-" + panduan(preference.getString("CTime_month", "").replace("月", "").trim()) + "-" + days(Integer.parseInt(preference.getString("CTime_month", "").replace("月", "").trim())) + " 23:59:59";
        editor.putString("CTime", year);
        editor.commit();
        mChanceOperation.getChanceList();
        List<SalePlaninfo> sales = mSaleplanOperation.getSalePlaninfos(date, dates, 3);
        if (sales.size() == 0) {
            theyear_jh.setText("0.00元");
            ref_title.setText("新增");
            isHave=false;
        } else {
            theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
            double eps = 1.e-10;
            double a = sales.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("month_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("month_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));//本月计划
                editor.commit();
            }
            ref_title.setText("编辑");
            isHave =true;
        }
        List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(date, dates);
        List<ChanceLocus> chanceLocusList = new ChanceLocusOperation().getChanceLocusReturnMoneys(date, dates);
        if (lists.size() == 0 && chanceLocusList.size() == 0) {
            theyear_jhed.setText("0.00元");
            percent_month = "0%";
            count_month = 0;
            dd = (double) 0;
            ee = (double) 0;
        } else {
            dd = (double) 0;
            ee = (double) 0;
            for (int i = 0; i < lists.size(); i++) {
                Log.i("打印", "" + String.valueOf(lists.get(i)));
                // This dd is the field, because the local dd in this block is declared a few
                // statements later; that local is what ee adds.
                dd += lists.get(i).getMoney();
                long chanceid = lists.get(i).getChanceId();
                ChanceOperation chanceOperation = new ChanceOperation();
                SaleChance s1 = chanceOperation.getChanceById(chanceid);
                double aa = (double) s1.getPayable() / 100;
                double dd = (double) aa * lists.get(i).getMoney();
                ee += dd;
            }
            for (int i = 0; i < chanceLocusList.size(); i++) {
                dd += chanceLocusList.get(i).getMoney();
                // ChanceLocus rows use the shared mChanceOperation, and their weighted amount goes
                // straight into ee.
                SaleChance s1 = mChanceOperation.getChanceById(chanceLocusList.get(i).getChance_id());
                ee += (double) s1.getPayable() / 100 * chanceLocusList.get(i).getMoney();
            }
        }
        theyear_ed.setText("" + convert(Double.valueOf(agreementDB.getContractMoneys(date, dates, userId))));
        // ee drives the returned-money card, while the percentage below uses the unweighted dd.
        if (ee == 0) {
            theyear_jhed.setText("0.00元");

        } else {
            theyear_jhed.setText(convert(ee));
        }
        if (sales.size() == 0) {
            percent_month = "0%";
            count_month = 0;
        } else {
            // Same ratio and clamping as in function(), but from dd, so the percentage follows the
            // picked year and month.
            double complete = changemoney(dd) / changemoney(sales.get(0).getPlanMoney());
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percent_month = "超100倍";
                count_month = 100;
            } else {
                percent_month = sishewuru(complete * 100) + "%";
                if(complete>1){
                    count_month = 100;
                }else{
                    count_month = sishewuru(complete * 100);
                }


            }
        }
        tv_percent.setText(percent_month);
        setAnimotion();
    }

    /**
     * Truncates an amount to two decimals of its leading power-of-ten band before it enters a
     * ratio: 123456 gives 1.23456, then "1.23", then 123000. Amounts below 10000 pass through
     * unchanged; negatives give 0.
     */
    private double changemoney(double money) {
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
        // themonth holds the picker text such as "5月"; removing "月" gives the month number used
        // below.
        theyear_time.setText(preference.getString("themonth", ""));//选择当前月份
        String monthString=preference.getString("themonth", "").replace("月", "").trim();
        for(int i=0;i<12;i++){
            if (monthString.equals((i + 1 + ""))) {
                currents = i;
            }
        }
        // Writing month_position makes later onStart calls use this month instead of the current
        // one.
        SharedPreferences.Editor editors = preference.edit();
        editors.putString("month_position", preference.getString("themonth", "").replace("月", "").trim());
        editors.commit();
        String date, dates;
        // The range uses the confirmed year if any, else init_year, so picking a month keeps the
        // chosen year.
        if (year.equals("")) {
            date = init_year + "-" + panduan(preference.getString("themonth", "").replace("月", "").trim()) + "-01 00:00:00";
            dates = init_year + "-" + panduan(preference.getString("themonth", "").replace("月", "").trim()) + "-" + days(Integer.parseInt(preference.getString("themonth", "").replace("月", "").trim())) + " 23:59:59";
            editor.putString("CTime", init_year);
        } else {

            date = year + "-" + panduan(preference.getString("themonth", "").replace("月", "").trim()) + "-01 00:00:00";
            dates = year + "-" + panduan(preference.getString("themonth", "").replace("月", "").trim()) + "-" + days(Integer.parseInt(preference.getString("themonth", "").replace("月", "").trim())) + " 23:59:59";
            editor.putString("CTime", year);
        }
        // CTime_month gets the same unpadded number, so a later year confirm reuses this month.
        editor.putString("CTime_month", preference.getString("themonth", "").replace("月", "").trim());
        editor.commit();

        List<SalePlaninfo> sales = mSaleplanOperation.getSalePlaninfos(date, dates, 3);
        if (sales.size() == 0) {

            theyear_jh.setText("0.00元");
            ref_title.setText("新增");
            isHave = false;
        } else {
            theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
            double eps = 1.e-10;
            double a = sales.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("month_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("month_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));//本月计划
                editor.commit();
            }
            ref_title.setText("编辑");
            isHave = true;
        }
        List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(date, dates);
        List<ChanceLocus> chanceLocusList = new ChanceLocusOperation().getChanceLocusReturnMoneys(date, dates);
        if (lists.size() == 0 && chanceLocusList.size() == 0) {

            theyear_jhed.setText("0.00元");
            percent_month = "0%";
            count_month = 0;
            dd = (double) 0;
            ee = (double) 0;
        } else {
            dd = (double) 0;
            ee = (double) 0;
            // As in year_month(), the dd updated first is the field, and the local dd declared
            // later in the block is what ee adds.
            for (int i = 0; i < lists.size(); i++) {
                Log.i("打印", "" + String.valueOf(lists.get(i)));
                dd += lists.get(i).getMoney();
                long chanceid = lists.get(i).getChanceId();
                ChanceOperation chanceOperation = new ChanceOperation();
                SaleChance s1 = chanceOperation.getChanceById(chanceid);
                double aa = (double) s1.getPayable() / 100;
                double dd = (double) aa * lists.get(i).getMoney();
                ee += dd;
            }
            for (int i = 0; i < chanceLocusList.size(); i++) {
                dd += chanceLocusList.get(i).getMoney();
                SaleChance s1 = mChanceOperation.getChanceById(chanceLocusList.get(i).getChance_id());
                ee += (double) s1.getPayable() / 100 * chanceLocusList.get(i).getMoney();
            }
        }
        theyear_ed.setText("" + convert(Double.valueOf(agreementDB.getContractMoneys(date, dates, userId))));
        if (ee == 0) {
            theyear_jhed.setText("0.00元");

        } else {
            theyear_jhed.setText(convert(ee));
        }

        if (sales.size() == 0) {
            percent_month = "0%";
            count_month = 0;
        } else {
            // Percentage from dd and the picked month's plan, with the same NaN, "超100倍" and
            // 100-cap rules as function().
            double complete = changemoney(dd) / changemoney(sales.get(0).getPlanMoney());
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percent_month = "超100倍";
                count_month = 100;
            } else {
                percent_month = sishewuru(complete * 100) + "%";
                if(complete>1){
                    count_month = 100;
                }else{
                    count_month = sishewuru(complete * 100);
                }

            }
        }
        tv_percent.setText(percent_month);
        setAnimotion();
    }

    /**
     * Rounds half up to a whole number. Building the BigDecimal from the double's string keeps
     * values like 62.5 exact, so 62.5 gives 63 and 62.4 gives 62. Infinity or NaN would make the
     * constructor throw; the callers route those away first.
     */
    private int sishewuru(double money) {
        BigDecimal bd = new BigDecimal(money + "");
        BigDecimal bd1 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        int complete = bd1.intValue();
        return complete;
    }
    /**
     * 自定义年popupwindow窗口
     */
    private void showpopwindowyear() {
        // Opens only when no popup is showing, so another tap does nothing until closePopwindow
        // runs.
        if ((popupWindow == null)&&(popupWindowmonth==null)) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select, null);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
            LinearLayout ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
            // Background alpha 100 out of 255 lets the screen behind show through.
            ll_sale.getBackground().setAlpha(100);
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < 11; i++) {
                data.add(clientsrc[i]);
            }
            // Starts on index current, and year_month is written with that year right away, so
            // confirming without scrolling applies the shown year.
            minute_pv.setData(data, current);//滚动的循环类
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("year_month", (Integer.parseInt(clientsrc[0].replace("年", "")) + current) + "年");
            editor.commit();
            // Each selection overwrites year_month with the picked label, e.g. "Y年"; nothing
            // changes on screen until tv_sure is tapped.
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
            // The popup fills the screen from 0,0; its buttons route back to onClick.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
    }
    /**
     * 自定义月 popupwindow 窗口
     */
    private void showpopwindowmonth() {
        if ((popupWindow == null)&&(popupWindowmonth==null)){
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select_time, null);
            tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
            minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data2 = new ArrayList<String>();
            // Labels run "1月" to "12月", so the picker index is the month minus 1.
            for (int j = 1; j < 13; j++) {
                data2.add(j + "月");
            }
            minute_pv_time.setData(data2, currents);//滚动的循环类
            SharedPreferences.Editor editor = preference.edit();
            // Written up front from currents, so confirming without scrolling applies the month
            // shown; the listener replaces it on each selection.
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
            popupWindowmonth = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowmonth.setBackgroundDrawable(new BitmapDrawable());
            popupWindowmonth.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowmonth.setOutsideTouchable(true);
            popupWindowmonth.setFocusable(true);
        }
    }
}
