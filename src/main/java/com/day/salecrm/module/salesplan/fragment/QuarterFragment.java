/*
 * Shows one quarter's sales plan against the money collected in that quarter, as a completion
 * percentage on a circular bar and as text amounts, and draws a four-bar chart of one year's
 * quarterly totals. onCreateView creates the database helpers and calls initView, which sets up
 * formats and calls function() to load the current month's quarter; getData() then builds the
 * chart from compute(). The year and quarter pickers run in popup windows and write their choices
 * to the "config" SharedPreferences, and the confirm buttons read them back in onClick and run
 * year_quarter() or quarterselect() to re-query that range and refresh the texts. The same
 * preferences carry state between methods: quarter_position tells onStart whether a quarter was
 * picked, and BTime, BTime_quarter and quarter_money are rewritten on each load. Collected money
 * is the sum of SaleMoney records and ChanceLocus return-money records in the range, and a second
 * figure weights each record by its chance's payable percentage.
 */
package com.day.salecrm.module.salesplan.fragment;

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
import android.view.ViewGroup.LayoutParams;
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
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener itself, so the two header rows and the confirm and cancel buttons of
 * both popups all reach onClick, which tells them apart by view id.
 */
public class QuarterFragment extends Fragment implements View.OnClickListener {
    SaleMoneyOperation mSaleMoneyOperation;
    private CircularBarPager mCircularBarPager;
    /**
     * theyear_yyyy shows the year label, theyear_time the quarter label, theyear_jh the plan
     * amount and theyear_ed the contract amount from AgreementDB.
     */
    private TextView theyear_yyyy, theyear_time, theyear_jh, theyear_ed;
    ChanceOperation mChanceOperation;
    private TextView ref_title;
    SalePlanOperation mSaleplanOperation;

    private BarChart chart;
    private PopupWindow popupWindow, popupWindowQuater;
    private LinearLayout ll_year, ll_time;
    private PickerView minute_pv, minute_pv_time;
    private TextView tv_cancel, tv_sure, tv_cancel_time, tv_sure_time, theyear_jhed, tv_percent, tv_danwei;
    private AgreementDB agreementDB;
    /**
     * Shared number format set up in initView: at most two decimals, rounded down. Its output is
     * also parsed back to numbers by changemoney and generateData.
     */
    private DecimalFormat df;
    /**
     * Plan rows read by onStart for the quarter it settles on; only the first row is used.
     */
    List<SalePlaninfo> sales;
    /**
     * Raw collected total for the quarter last loaded by year_quarter or quarterselect. onStart
     * divides it by the plan once a quarter or a year has been picked.
     */
    Double dd = 0.0;
    /**
     * Raw collected total for the current month's quarter, set by function() and used by
     * function() and onStart while nothing has been picked.
     */
    Double cc = 0.0;
    /**
     * Payable-weighted collected total from year_quarter or quarterselect, shown in theyear_jhed.
     */
    Double ee = 0.0;
    /**
     * Payable-weighted collected total from function(), shown in theyear_jhed by setText.
     */
    Double ff = 0.0;
    private List<SaleMoney> lists;
    /**
     * Quarter totals for the bars, indexed 0 to 3. compute() rebuilds the list on every chart
     * build.
     */
    private List<Float> ld;
    private List<Float> rawTotals;
    /**
     * Count of chances in states 1, 2 and 3, used as the denominator for the stage shares below.
     */
    private float sum = 0.0f;
    private float comm = 0.0f;
    private float project = 0.0f;
    private float win = 0.0f;
    private float lost = 0.0f;
    /**
     * Year picked in the year popup without its "年" suffix. It stays empty until the year dialog
     * is confirmed, and every date range falls back to init_year while it is empty.
     */
    private String year = "";
    /**
     * Integer percentages of the chances in each stage, derived from the counts comm, project, win
     * and lost divided by sum.
     */
    private int count_quarters = 0;
    private int start_count_quarters = 0;
    private int win_quarter = 0;
    private int lost_quarter = 0;
    /**
     * Eleven year labels for the year picker, filled in function() from five years before to five
     * years after the current year.
     */
    public String[] clientsrcs = new String[11];
    /**
     * Progress value for the circular bar. Every branch that sets it keeps it between 0 and 100,
     * because ratios above 1 are capped at 100.
     */
    private int count_quarter;
    private String percent_quarter;
    private String percenter;
    private String percents_quarter;
    /**
     * Zero-based quarter of the current month (0 for January to March), set in function() and used
     * to index aa.
     */
    private int position = 0;
    /**
     * current is the year picker's selected index into clientsrcs; currents is the quarter
     * picker's selected index, 0 to 3.
     */
    private int current, currents;
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdf_year;
    private String init_year;
    /**
     * Quarter labels in order. A zero-based quarter index selects its label, and the same strings
     * are stored under BTime_quarter and compared against it in year_quarter.
     */
    private String aa[] = {"第一季度", "第二季度", "第三季度", "第四季度"};
    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    /**
     * Static, so it holds its value across instances: true when a plan exists for the quarter
     * shown last, matching the "编辑" title, and false with "新增".
     */
    public static boolean isHave = false;
    private String userId;
    private String mdate, mdates;
    /**
     * Set by onStart: true when quarter_position holds a picked quarter, which makes the
     * completion ratio use dd instead of cc.
     */
    private boolean select = false;
    private List<SaleChance> chancestate;
    private Typeface mTf;
    private double complete;
    /**
     * The pages for the circular bar pager; there is a single DemoView page.
     */
    private View[] views;

    /**
     * initView must run before getData, because it finds the chart and sets init_year and df,
     * which compute() and generateData read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theyear, null);
        mChanceOperation = new ChanceOperation();
        mSaleplanOperation = new SalePlanOperation();
        mSaleMoneyOperation = new SaleMoneyOperation();
        agreementDB = new AgreementDB(getActivity());
        initView(view);

        getData();
        return view;
    }

    /**
     * Configures the bar chart's axes and loads four quarterly bars. It runs once from
     * onCreateView and again after a year is confirmed, when compute() reads the new year.
     */
    private void getData() {

        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        // Dragging can still highlight, although initChart turned touch off, so no gesture reaches
        // the chart.
        chart.setHighlightPerDragEnabled(true);
        // generateData must run before the Collections.max call below. It calls compute(), which
        // creates and fills rawTotals; until then the list is null.
        IAxisValueFormatter custom = new BarXDataFormatter(chart);
        // set data
        BarData data = generateData();

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole numbers, matching the bar positions 1 to 4 set in
        // generateData.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        xAxis.setValueFormatter(custom);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(8, false);

        // When all four quarters are 0 the left axis labels are hidden. An axis running from 0 to
        // 0 would have only meaningless ticks.
        if (Collections.max(rawTotals) == 0) {
            leftAxis.setDrawLabels(false);
        } else {
            leftAxis.setDrawLabels(true);
        }

        leftAxis.setDrawGridLines(false);
        // Bars start from 0 because the totals are sums of money and the unit bands in zhuanhuan
        // cover only non-negative values.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        chart.setData(data);
        chart.setVisibility(View.VISIBLE);
        // The bars grow upward over 1000 ms after the chart is made visible; initChart left it
        // invisible until now.
        chart.animateY(1000, Easing.EasingOption.EaseInCubic);
    }

    /**
     * Reads the user id and preferences, builds the number and date formats, finds the views, and
     * finishes by loading the current quarter through function().
     */
    private void initView(View view) {
        preference = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        userId = (String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID);
        df = new DecimalFormat();
        // US symbols give '.' as the decimal separator, which Float.parseFloat and
        // Double.parseDouble need when they read df output later.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        // FLOOR truncates instead of rounding: 1.239 formats as "1.23", so shown amounts never
        // exceed the stored value.
        df.setRoundingMode(RoundingMode.FLOOR);// 不四舍五入
        editor = preference.edit();
        // An empty quarter_position tells onStart that no quarter has been picked yet. Clearing it
        // here makes each new view start from the current month's quarter.
        editor.putString("quarter_position", "");
        editor.commit();
        // The title view belongs to the hosting activity and is reached through its static field;
        // this fragment switches it between "新增" and "编辑".
        ref_title = SalesPlanActivity.ref_title;
        mCircularBarPager = (CircularBarPager) view.findViewById(R.id.circularBarPager);
        chart = (BarChart) view.findViewById(R.id.chart);
        initChart();
        ll_year = (LinearLayout) view.findViewById(R.id.ll_year);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setVisibility(View.VISIBLE);
        theyear_yyyy = (TextView) view.findViewById(R.id.theyear_yyyy);
        theyear_time = (TextView) view.findViewById(R.id.theyear_time);
        theyear_jh = (TextView) view.findViewById(R.id.theyear_jh);
        theyear_ed = (TextView) view.findViewById(R.id.theyear_ed);
        theyear_jhed = (TextView) view.findViewById(R.id.theyear_jhed);
        tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);//单位
        tv_percent = (TextView) view.findViewById(R.id.tv_percent_year);//百分比
        ll_year.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        sdf = new SimpleDateFormat("MM");
        sdf_year = new SimpleDateFormat("yyyy");
        Date date = new Date(System.currentTimeMillis());
        // init_year is the current year as four digits. It is the year for every date range until
        // a year is picked.
        init_year = sdf_year.format(date);
        function();
    }
    /**
     * Turns off touch, dragging, scaling, the legend and the description. The chart stays
     * invisible until getData gives it data.
     */
    private void initChart() {
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setVisibility(View.INVISIBLE);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
    }
    @SuppressWarnings("deprecation")
    private void function() {
        views = new View[1];
        views[0] = new DemoView(getActivity());
        Date date = new Date(System.currentTimeMillis());
        int currentyear = Integer.parseInt(sdf_year.format(date));
        // Arithmetic runs before the concatenation, so with current year Y this gives (Y-5)+"年" at
        // index 0 up to (Y+5)+"年" at index 10.
        for (int i = 0; i < clientsrcs.length; i++) {
            clientsrcs[i] = currentyear - (5 - i) + "年";
        }
        // Only i = 5 gives the current year, because clientsrcs[0] is five years back, so current
        // ends as 5. That is the middle of the picker.
        for (int i = 0; i < 14; i++) {
            if (sdf_year.format(date).equals("" + (Integer.parseInt(clientsrcs[0].replace("年", "")) + i))) {
                current = i;
            }
        }
        int month = Integer.parseInt(sdf.format(date));
        // Maps month to zero-based quarter: May (5) gives position 1, that is April to June.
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


        // Range of the quarter from the first day of its first month to the end of its last. For
        // position 1 that is init_year + "-04-01 00:00:00" to init_year + "-06-30 23:59:59", since
        // days(6) is 30.
        mdate = init_year + "-" + panduan(String.valueOf(position * 3 + 1)) + "-01 00:00:00";
        mdates = init_year + "-" + panduan(String.valueOf(position * 3 + 3)) + "-" + days(position * 3 + 3) + " 23:59:59";
        editor.putString("BTime", init_year);
        editor.commit();
        // Only the first plan row returned for the range is used, here and below.
        List<SalePlaninfo> list = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 2);
        if (list.size() != 0) {
            // A fractional part under 1e-10 counts as whole. For 5000.0 the stored text is "5000",
            // and for 5000.5 it is "5000.5" after caozuo.
            double s = list.get(0).getPlanMoney() - (int) list.get(0).getPlanMoney();// 小数部分
            double eps = 1e-10;
            if (s < eps)//整数
            {
                editor.putString("quarter_money", caozuo(String.valueOf((int) list.get(0).getPlanMoney())));
                editor.commit();
            } else {
                editor.putString("quarter_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
                editor.commit();
            }
        }


        // getChanceList gets no date range here, so the stage counts cover every chance it
        // returns, not just this quarter's.
        chancestate = mChanceOperation.getChanceList();

        //新建阶段底数
        comm = 0;
        //提案阶段底数
        project = 0;
        //赢单底数
        win = 0;
        //输单底数
        lost = 0;
        //提案阶段百分比
        count_quarters = 0;
        //新建阶段百分比
        start_count_quarters = 0;
        //赢单百分比
        win_quarter = 0;
        //输单百分比
        lost_quarter = 0;
        // The empty-list branch only repeats the zeroes set just above, so both paths start the
        // counts from 0.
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
                // States 1 to 4 each increment one counter; any other state value is counted
                // nowhere.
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
        lists = mSaleMoneyOperation.getSaleMoneys(mdate, mdates);
        ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
        List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(mdate, mdates);//统计回款金额

        // Both record sources are empty, so the totals are zero and the percentage is "0%". The
        // plan check below sets the same values again.
        if (lists.size() == 0 && chanceLocusList.size() == 0) {
            cc = 0.0;
            ff = 0.0;
            percents_quarter = "0%";
            count_quarter = 0;
        } else {
            cc = 0.0;
            ff = 0.0;
            // cc sums the raw amounts. ff adds each amount times its chance's payable percentage
            // over 100, so 10000 with payable 30 adds 3000.
            for (int i = 0; i < lists.size(); i++) {
                cc = cc + lists.get(i).getMoney();
                long chanceid = lists.get(i).getChanceId();
                ChanceOperation chanceOperation = new ChanceOperation();
                SaleChance chance = chanceOperation.getChanceById(chanceid);
                double c = chance.getPayable() / 100.0;
                double s = c * lists.get(i).getMoney();
                ff = ff + s;


            }
            // Return-money records from ChanceLocus are added to the same two totals, so cc and ff
            // cover both sources for the range.
            if (chanceLocusList.size() != 0) {
                for (int i = 0; i < chanceLocusList.size(); i++) {
                    cc = cc + chanceLocusList.get(i).getMoney();
                    long chanceid = chanceLocusList.get(i).getChance_id();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    SaleChance chance = chanceOperation.getChanceById(chanceid);
                    double c = chance.getPayable() / 100.0;
                    double s = c * chanceLocusList.get(i).getMoney();
                    ff = ff + s;
                }
            }


        }

        if (list.size() == 0) {
            percents_quarter = "0%";
            count_quarter = 0;
        } else {
            // Both sides are first cut to two decimals of their unit by changemoney. For example
            // cc 12345 gives about 12300 and a plan of 50000 stays 50000, so complete is about
            // 0.246, shown as "25%".
            double complete = (changemoney(cc)) / (changemoney((list.get(0).getPlanMoney())));
            // 0/0 gives NaN and is shown as 0%. A positive total over a zero plan gives Infinity,
            // which the next test turns into "超100倍".
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percents_quarter = "超100倍";
                count_quarter = 100;
            } else {
                percents_quarter = sishewuru((complete) * 100) + "%";
                // Ratios at or above 1 fill the bar to 100, while the text still shows the real
                // percentage, such as "150%".
                if (complete >= 1) {
                    count_quarter = 100;
                } else {
                    count_quarter = sishewuru((complete) * 100);
                }
            }
        }
        if (sum != 0) {
            sum = 0;
        }
        // sum excludes lost. When sum is 0, the float division gives NaN or Infinity before the
        // int cast.
        sum = project + comm + win;
        count_quarters = (int) ((project / sum) * 100);
        start_count_quarters = (int) ((comm / sum) * 100);
        win_quarter = (int) ((win / sum) * 100);
        lost_quarter = (int) ((lost / sum) * 100);
        mCircularBarPager.getViewPager().setClipToPadding(true);
        // setText must run after cc, ff and percents_quarter are set, since it shows them.
        setText(list);
        setAnimotion();
    }

    /**
     * Fills the header and amount texts for the quarter loaded in function(): year, quarter label,
     * plan, contract amount, weighted collected amount and percentage. It also switches the title
     * and isHave depending on whether a plan exists.
     */
    private void setText(List<SalePlaninfo> list) {
        // A new adapter is built on each call, so the pager shows the single DemoView page again.
        mCircularBarPager.setViewPagerAdapter(new CircleBarPagerAdapter(getActivity(), views));
        Date date = new Date(System.currentTimeMillis());
        // The year label comes from the current date, not from year, because this runs only for
        // the initial load.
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
        // Contract money comes from AgreementDB for the same range and the current user, formatted
        // through convert.
        theyear_ed.setText(convert(agreementDB.getContractMoneys(mdate, mdates, userId)) + "");
        if (ff == 0.0) {
            theyear_jhed.setText("0.00元");
        } else {
            theyear_jhed.setText(convert(ff));
        }


        tv_percent.setText(percents_quarter);
    }

    /**
     * Returns the last day of month a, with February fixed at 28 and 0 for values outside 1 to 12.
     * Callers pass only 3, 6, 9 or 12, the last month of a quarter.
     */
    private int days(int a) {
        int day = 0;
        switch (a) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;

            case 2:
                day = 28;
                break;
            default:

        }
        return day;
    }

    /**
     * Animates the circular bar from 0 to count_quarter over 1000 ms. Callers set count_quarter
     * first.
     */
    public void setAnimotion() {
        mCircularBarPager.getCircularBar().animateProgress(0, count_quarter, 1000);
    }

    /**
     * Zero-pads months 1 to 9 to two digits for the date strings: "4" becomes "04" and "12" stays
     * "12".
     */
    private String panduan(String n) {
        String s;
        if (Integer.parseInt(n) < 10 && Integer.parseInt(n) >= 1) {
            s = "0" + Integer.parseInt(n);
        } else {
            s = "" + Integer.parseInt(n);
        }
        return s;
    }

    /**
     * Fills ld and rawTotals with four quarter totals (index 0 is the first quarter). It uses
     * year, or init_year when no year was picked. Both lists get the same values: ld is scaled for
     * the bars, and rawTotals picks the unit label.
     */
    private void compute() {
        // Fresh lists on every call, so a second getData after a year pick never appends to the
        // previous four values.
        ld = new ArrayList<Float>();
        rawTotals = new ArrayList<Float>();
        for (int i = 0; i < ld.size(); ) {
            ld.remove(i);
        }
        for (int i = 0; i < rawTotals.size(); ) {
            rawTotals.remove(i);
        }
        for (int i = 0; i < 4; i++) {
            String mdate, mdates;
            // Quarter i runs from month i*3+1 to i*3+3; for i = 2 that is the 1st of month 07 to
            // the 30th of month 09.
            if (year.equals("")) {
                mdate = init_year + "-" + panduan(String.valueOf(i * 3 + 1)) + "-01 00:00:00";
                mdates = init_year + "-" + panduan(String.valueOf(i * 3 + 3)) + "-" + days(i * 3 + 3) + " 23:59:59";
            } else {
                mdate = year + "-" + panduan(String.valueOf(i * 3 + 1)) + "-01 00:00:00";
                mdates = year + "-" + panduan(String.valueOf(i * 3 + 3)) + "-" + days(i * 3 + 3) + " 23:59:59";
            }

            List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(mdate, mdates);
            ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
            List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(mdate, mdates);//统计回款金额
            double decimals = 0.0;
            // A quarter with no records still adds 0, so both lists always end with exactly four
            // entries, the number generateData reads by index.
            if (lists.size() == 0 && chanceLocusList.size() == 0) {

                float aa = Float.valueOf("0.0");
                ld.add(aa);
                rawTotals.add(aa);
            } else {
                if (lists.size() != 0) {
                    for (int j = 0; j < lists.size(); j++) {
                        decimals = decimals + lists.get(j).getMoney();
                    }
                }
                if (chanceLocusList.size() != 0) {
                    for (int j = 0; j < chanceLocusList.size(); j++) {
                        decimals = decimals + chanceLocusList.get(j).getMoney();
                    }
                }
                // The double sum is narrowed to float for the chart, so very large totals lose
                // precision in the bars.
                ld.add((float) decimals);
                rawTotals.add((float) decimals);
            }
        }

    }

    /**
     * Picks the divisor for the bar heights from the largest quarter total. Under 10000 (and 0) it
     * is 1, 10000 up to 1000000 is 10000, and above that it is 1000000, 10000000 or 100000000.
     * Each band matches the unit label zhuxingzhi chooses for the same value.
     */
    private float zhuanhuan(Float aa) {
        float cc = 1f;
        if (aa > 0 && aa < 10000) {
            cc = 1f;
        } else if (aa >= 10000 && aa < 100000) {
            cc = 10000f;
        } else if (aa >= 100000 && aa < 1000000) {
            cc = 10000f;
        } else if (aa >= 1000000 && aa < 10000000) {
            cc = 1000000f;
        } else if (aa >= 10000000 && aa < 100000000) {
            cc = 10000000f;
        } else if (aa >= 100000000) {
            cc = 100000000f;
        }
        return cc;
    }
    /**
     * Unit label for the chart, chosen from the largest raw quarter total with the same band
     * limits as zhuanhuan. A negative maximum matches no band and gives an empty label.
     */
    private String zhuxingzhi(float mm) {
        String s = "";
        if (mm >= 0 && mm < 10000) {
            s = "单位:"+" "+"元/季";
        } else if (mm >= 10000 && mm < 1000000) {
            s = "单位:"+" "+"万/季";
        } else if (mm >= 1000000 && mm < 10000000) {
            s = "单位:"+" "+"百万/季";
        } else if (mm >= 10000000 && mm < 100000000) {
            s = "单位:"+" "+"千万/季";
        } else if (mm >= 100000000) {
            s = "单位:"+" "+"亿/季";
        }
        return s;
    }

    /**
     * Scales the four totals by one shared divisor and cuts each to two decimals through df. With
     * a maximum of 500000 the divisor is 10000, so 234567 becomes 23.45 on a chart labelled 万.
     */
    private BarData generateData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        compute();
        // The divisor comes from the maximum, so the unit chosen for the largest bar applies to
        // every bar.
        final float a = zhuanhuan(Collections.max(ld));
        for (int index = 0; index < 4; index++) {
            // x positions run 1 to 4 for the first to fourth quarter; parsing df output relies on
            // the US decimal point set in initView.
            entries.add(new BarEntry(index + 1, Float.parseFloat(df.format((double) (ld.get(index)) / a))));
        }
        final BarDataSet d = new BarDataSet(entries, "");
        tv_danwei.setText(zhuxingzhi(Collections.max(rawTotals)));
        d.setDrawValues(true);
        d.setValueTextSize(12);
        d.setValueTextColor(R.color.black_trasport50);
        d.setBarShadowColor(Color.rgb(203, 203, 203));
        d.setColor(Color.parseColor("#ED453B"));
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(d);
        BarData cd = new BarData(sets);
        // Bars take 0.8 of each unit slot on the x axis, leaving gaps between the four quarters.
        cd.setBarWidth(0.8f);
        return cd;
    }

    /**
     * Runs after onCreateView, so cc already holds the current quarter's total from function(). An
     * empty "quarter_position" means no quarter was picked, and the current month's quarter is
     * used, with cc or, once a year was picked, dd. Otherwise the picked quarter is used with dd.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only the branch below queries the current month's quarter. The other three date pairs
        // built in it are not queried.
        if (preference.getString("quarter_position", "").equals("")) {
            select = false;
            Date date = new Date(System.currentTimeMillis());
            String data1, data1s, data2, data2s, data3, data3s, data4, data4s;
            if (year.equals("")) {
                data1 = init_year + "-01-01 00:00:00";
                data1s = init_year + "-03-31 23:59:59";
                data2 = init_year + "-04-01 00:00:00";
                data2s = init_year + "-06-30 23:59:59";
                data3 = init_year + "-07-01 00:00:00";
                data3s = init_year + "-09-30 23:59:59";
                data4 = init_year + "-10-01 00:00:00";
                data4s = init_year + "-12-31 23:59:59";

                // BTime records which year the shown figures belong to, init_year here and year in
                // the other branch.
                editor.putString("BTime", init_year);
            } else {
                data1 = year + "-01-01 00:00:00";
                data1s = year + "-03-31 23:59:59";
                data2 = year + "-04-01 00:00:00";
                data2s = year + "-06-30 23:59:59";
                data3 = year + "-07-01 00:00:00";
                data3s = year + "-09-30 23:59:59";
                data4 = year + "-10-01 00:00:00";
                data4s = year + "-12-31 23:59:59";
                editor.putString("BTime", year);
            }
            editor.commit();
            int month = Integer.parseInt(sdf.format(date));
            if (month >= 1 && month <= 3) {
                sales = mSaleplanOperation.getSalePlaninfos(data1, data1s, 2);
                editor.putString("BTime_quarter", "第一季度");
            } else if (month >= 4 && month <= 6) {
                sales = mSaleplanOperation.getSalePlaninfos(data2, data2s, 2);
                editor.putString("BTime_quarter", "第二季度");
            } else if (month >= 7 && month <= 9) {
                sales = mSaleplanOperation.getSalePlaninfos(data3, data3s, 2);
                editor.putString("BTime_quarter", "第三季度");
            } else if (month >= 10 && month <= 12) {
                sales = mSaleplanOperation.getSalePlaninfos(data4, data4s, 2);
                editor.putString("BTime_quarter", "第四季度");
            }
            editor.commit();

        } else {
            select = true;
            // quarter_position is one-based, written by quarterselect as position + 1, so the
            // ranges below use position - 1. For "3" that is months 07 to 09 ending on day 30.
            int position = Integer.parseInt(preference.getString("quarter_position", ""));
            String data1, data1s;
            if (year.equals("")) {
                data1 = init_year + "-" + panduan(String.valueOf((position - 1) * 3 + 1)) + "-01 00:00:00";
                data1s = init_year + "-" + panduan(String.valueOf((position - 1) * 3 + 3)) + "-" + days((position - 1) * 3 + 3) + " 23:59:59";
                editor.putString("BTime", init_year);
            } else {
                select = true;
                data1 = year + "-" + panduan(String.valueOf((position - 1) * 3 + 1)) + "-01 00:00:00";
                data1s = year + "-" + panduan(String.valueOf((position - 1) * 3 + 3)) + "-" + days((position - 1) * 3 + 3) + " 23:59:59";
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
            sales = mSaleplanOperation.getSalePlaninfos(data1, data1s, 2);
        }

        // With no plan the percentage drops to 0% and the title switches to "新增", whichever total
        // is current.
        if (sales.size() == 0) {
            theyear_jh.setText("0.00元");
            percent_quarter = "0%";
            count_quarter = 0;
            ref_title.setText("新增");
            isHave = false;
        } else {
            theyear_jh.setText(convert(sales.get(0).getPlanMoney()));
            // Same whole-number test as in function(): a fraction under 1e-10 stores the plan
            // without decimals.
            double s = sales.get(0).getPlanMoney() - (int) sales.get(0).getPlanMoney();// 小数部分
            double eps = 1e-10;
            if (s < eps)//整数
            {
                editor.putString("quarter_money", caozuo(String.valueOf((int) sales.get(0).getPlanMoney())));
                editor.commit();
            } else {
                editor.putString("quarter_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));
                editor.commit();
            }
            isHave = true;
            ref_title.setText("编辑");
            // select or a picked year chooses dd, the total of the last explicit selection;
            // otherwise cc from the initial load.
            if (select || !year.equals("")) {
                complete = (changemoney(dd)) / (changemoney((sales.get(0).getPlanMoney())));
            } else {
                complete = (changemoney(cc)) / (changemoney((sales.get(0).getPlanMoney())));
            }
            // Same ratio rules as function(), except that here exactly 1 falls to the else branch,
            // where rounding 100 still gives count_quarter 100.
            if (Double.isNaN(complete)) complete = 0;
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

        tv_percent.setText(percent_quarter);
        setAnimotion();
    }

    /**
     * Formats an amount with a unit suffix chosen by size, cut to two decimals by df. For example
     * 123456 gives "12.34万" and 2500000 gives "2.5百万". Zero gives "0.00元", and negative amounts
     * match no band and give an empty string.
     */
    private String convert(Double money) {
        String moneys = "";
        if (money >= 0 && money < 10000) {
            if (money == 0.0) {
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
     * Returns a new list of the four quarter labels, in the same order as aa.
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<String>();
        m.add("第一季度");
        m.add("第二季度");
        m.add("第三季度");
        m.add("第四季度");
        return m;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                closePopwindow();
                break;
            // year_quarter is the text the year picker stored. Stripping "年" leaves the four-digit
            // year that every later range uses.
            case R.id.tv_sure:
                theyear_yyyy.setText(preference.getString("year_quarter", ""));
                year = preference.getString("year_quarter", "").replace("年", "").trim();
                // Re-finds the picker index for the chosen year, so the year picker opens on it
                // next time.
                for (int i = 0; i < 11; i++) {
                    if (year.equals("" + (Integer.parseInt(clientsrcs[0].replace("年", "")) + i))) {
                        current = i;
                    }
                }

                // year_quarter reloads the texts for the stored quarter in the new year, and
                // getData then rebuilds the chart, whose compute() now reads year.
                year_quarter();
                getData();
                closePopwindow();
                break;
            case R.id.tv_cancel_time:
                closePopwindow();
                break;
            case R.id.tv_sure_time:
                // quarterselect reads the quarter picker's stored choice and reloads the figures
                // for that quarter.
                quarterselect();
                closePopwindow();
                break;
            case R.id.ll_year:
                showpopwindowyear();

                break;
            case R.id.ll_time:
                showpopwindowquarter();
                break;

        }
    }

    /**
     * Drops a trailing ".0" from a number's text, so "5000.0" becomes "5000". Other strings come
     * back unchanged.
     */
    private String caozuo(String s) {
        if (s.endsWith(".0")) {
            s = s.replace(".0", "").trim();
        }
        return s;
    }

    /**
     * Reloads the shown quarter for a newly picked year. The quarter is found from BTime_quarter,
     * defaulting to the first quarter when nothing matches. It totals records into dd and ee, and
     * updates the plan, contract, weighted and percentage texts directly.
     */
    private void year_quarter() {
        String[] aa = {"第一季度", "第二季度", "第三季度", "第四季度"};
        int position = 0;
        int i = 0;
        // Matches the stored label against the four labels to recover the zero-based quarter
        // index.
        for (; i < aa.length; i++) {
            if (preference.getString("BTime_quarter", "").equals(aa[i])) {
                position = i;
            }
        }
        String date = year + "-" + panduan(String.valueOf(position * 3 + 1)) + "-01 00:00:00";
        String datees = year + "-" + panduan(String.valueOf(position * 3 + 3)) + "-" + days(position * 3 + 3) + " 23:59:59";

        // BTime now holds the picked year, matching the ranges built above.
        editor.putString("BTime", year);
        editor.commit();
        List<SaleChance> chancestate = mChanceOperation.getChanceList();
        List<SalePlaninfo> plan = mSaleplanOperation.getSalePlaninfos(date, datees, 2);
        if (plan.size() == 0) {
            theyear_jh.setText("0.00元");
            ref_title.setText("新增");
            isHave = false;
        } else {
            theyear_jh.setText(convert(plan.get(0).getPlanMoney()));
            double s = plan.get(0).getPlanMoney() - (int) plan.get(0).getPlanMoney();// 小数部分
            double eps = 1e-10;
            if (s < eps)//整数
            {
                editor.putString("quarter_money", caozuo(String.valueOf((int) plan.get(0).getPlanMoney())));
                editor.commit();
            } else {
                editor.putString("quarter_money", caozuo(String.valueOf(plan.get(0).getPlanMoney())));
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
        ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
        List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(date, datees);//统计回款金额
        List<SaleMoney> list = mSaleMoneyOperation.getSaleMoneys(date, datees);
        // With no records the amount texts are zeroed here, and theyear_ed is overwritten later by
        // the contract query.
        if (list.size() == 0 && chanceLocusList.size() == 0) {
            theyear_ed.setText("0.00元");
            theyear_jhed.setText("0.00元");
            percenter = "0%";
            count_quarter = 0;
            dd = 0.0;
            ee = 0.0;
        } else {
            dd = 0.0;
            ee = 0.0;
            if (list.size() != 0) {
                // dd sums raw amounts and ee the payable-weighted ones, in the same way as cc and
                // ff in function().
                for (int k = 0; k < list.size(); k++) {
                    Log.i("打印", "" + list.get(k));
                    dd = dd + list.get(k).getMoney();
                    long chanceId = list.get(k).getChanceId();
                    ChanceOperation chanceOperation = new ChanceOperation();

                    SaleChance chance = chanceOperation.getChanceById(chanceId);
                    double c = chance.getPayable() / 100.0;
                    double s = c * list.get(k).getMoney();
                    ee = ee + s;
                }
            }

            if (chanceLocusList.size() != 0) {

                for (int j = 0; j < chanceLocusList.size(); j++) {
                    dd = dd + chanceLocusList.get(j).getMoney();
                    long chanceid = chanceLocusList.get(j).getChance_id();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    SaleChance chance = chanceOperation.getChanceById(chanceid);
                    double c = chance.getPayable() / 100.0;
                    double s = c * chanceLocusList.get(j).getMoney();
                    ee = ee + s;
                }
            }

        }

        if (plan.size() == 0) {
            percenter = "0%";
            count_quarter = 0;
        } else {
            // Uses dd, the total just computed for the picked year, with the same ratio and
            // capping rules as elsewhere.
            double complete = (changemoney(dd)) / (changemoney((plan.get(0).getPlanMoney())));
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percenter = "超100倍";
                count_quarter = 100;
            } else {
                percenter = (sishewuru((complete) * 100)) + "%";
                if (complete > 1) {
                    count_quarter = 100;
                } else {
                    count_quarter = sishewuru((complete) * 100);
                }
            }
        }
        if (sum != 0) {
            sum = 0;
        }
        // Stage shares are recomputed from the counts above; as in function(), lost is not part of
        // sum.
        sum = project + comm + win;
        count_quarters = (int) ((project / sum) * 100);
        start_count_quarters = (int) ((comm / sum) * 100);
        win_quarter = (int) ((win / sum) * 100);
        lost_quarter = (int) ((lost / sum) * 100);
        // The contract amount is queried for the new range and user, replacing any "0.00元" set
        // above.
        theyear_ed.setText(convert(agreementDB.getContractMoneys(date, datees, userId)) + "");
        theyear_jhed.setText(convert(ee));
        tv_percent.setText(percenter);
        setAnimotion();
    }

    /**
     * Loads the quarter chosen in the quarter popup. It updates the picker index, stores the
     * one-based quarter_position for onStart, then totals records into dd and ee for that quarter
     * of year or init_year and refreshes the texts and bar.
     */
    private void quarterselect() {
        theyear_time.setText(preference.getString("theQuarter", ""));
        String[] quarter = {"第一季度", "第二季度", "第三季度", "第四季度"};
        // Sets currents to the chosen label's index, so the quarter picker opens on it next time.
        for (int i = 0; i < quarter.length; i++) {
            if (preference.getString("theQuarter", "").equals(quarter[i])) {
                currents = i;
            }
        }
        SharedPreferences.Editor editor1 = preference.edit();
        // theQuarters holds the one-based quarter. Subtracting 1 gives the zero-based position
        // used for months, so "2" gives months 04 to 06.
        int position = Integer.parseInt(preference.getString("theQuarters", "")) - 1;
        // Written through its own editor and committed at once. onStart reads a non-empty value as
        // a picked quarter and switches to dd.
        editor1.putString("quarter_position", position + 1 + "");
        editor1.commit();
        String data1, data1s;

        if (year.equals("")) {
            data1 = init_year + "-" + panduan(String.valueOf(position * 3 + 1)) + "-01 00:00:00";
            data1s = init_year + "-" + panduan(String.valueOf(position * 3 + 3)) + "-" + days(position * 3 + 3) + " 23:59:59";
            editor.putString("BTime", init_year);
        } else {
            data1 = year + "-" + panduan(String.valueOf((position) * 3 + 1)) + "-01 00:00:00";
            data1s = year + "-" + panduan(String.valueOf(position * 3 + 3)) + "-" + days(position * 3 + 3) + " 23:59:59";
            editor.putString("BTime", year);
        }
        // Stores the chosen quarter's label under BTime_quarter, which year_quarter reads to keep
        // the same quarter when the year changes.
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

        List<SaleChance> chancestate = mChanceOperation.getChanceList();
        List<SalePlaninfo> plan = mSaleplanOperation.getSalePlaninfos(data1, data1s, 2);
        if (plan.size() == 0) {
            theyear_jh.setText("0.00元");
            ref_title.setText("新增");
            isHave = false;
        } else {
            theyear_jh.setText(convert(plan.get(0).getPlanMoney()));
            double s = plan.get(0).getPlanMoney() - (int) plan.get(0).getPlanMoney();// 小数部分
            double eps = 1e-10;
            if (s < eps)//整数
            {
                editor.putString("quarter_money", caozuo(String.valueOf((int) plan.get(0).getPlanMoney())));
                editor.commit();
            } else {
                editor.putString("quarter_money", caozuo(String.valueOf(plan.get(0).getPlanMoney())));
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
        List<SaleMoney> list = mSaleMoneyOperation.getSaleMoneys(data1, data1s);
        List<ChanceLocus> chanceLocusList = new ChanceLocusOperation().getChanceLocusReturnMoneys(data1, data1s);//统计回款金额
        // Both sources empty: totals and texts are zeroed before the contract query overwrites
        // theyear_ed.
        if (list.size() == 0 && chanceLocusList.size() == 0) {
            theyear_ed.setText("0.00元");
            theyear_jhed.setText("0.00元");
            percenter = "0%";
            count_quarter = 0;
            dd = 0.0;
            ee = 0.0;
        } else {
            dd = 0.0;
            ee = 0.0;
            for (int k = 0; k < list.size(); k++) {
                Log.i("打印", "" + list.get(k));
                dd = dd + list.get(k).getMoney();
                long chanceId = list.get(k).getChanceId();
                ChanceOperation chanceOperation = new ChanceOperation();

                SaleChance chance = chanceOperation.getChanceById(chanceId);
                double c = chance.getPayable() / 100.0;
                double s = c * list.get(k).getMoney();
                ee = ee + s;
            }
            // Return-money records add to dd and ee like the SaleMoney loop, looking up each
            // chance through the shared mChanceOperation.
            for (int j = 0; j < chanceLocusList.size(); j++) {
                dd = dd + chanceLocusList.get(j).getMoney();
                SaleChance chance = mChanceOperation.getChanceById(chanceLocusList.get(j).getChance_id());
                double c = chance.getPayable() / 100.0;
                ee = ee + c * chanceLocusList.get(j).getMoney();
            }
        }

        theyear_ed.setText(convert(agreementDB.getContractMoneys(data1, data1s, userId)) + "");
        theyear_jhed.setText(convert(ee));

        if (plan.size() == 0) {
            percenter = "0%";
            count_quarter = 0;
        } else {
            // Completion uses dd for the chosen quarter; 0/0 becomes 0, and a ratio at or above
            // 100 shows "超100倍".
            double complete = (changemoney(dd)) / (changemoney((plan.get(0).getPlanMoney())));
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percenter = "超100倍";
                count_quarter = 100;
            } else {
                percenter = (sishewuru((complete) * 100)) + "%";
                if (complete > 1) {
                    count_quarter = 100;
                } else {
                    count_quarter = (sishewuru((complete) * 100));
                }
            }
        }
        if (sum != 0) {
            sum = 0;
        }
        sum = project + comm + win;
        count_quarters = (int) ((project / sum) * 100);
        start_count_quarters = (int) ((comm / sum) * 100);
        win_quarter = (int) ((win / sum) * 100);
        lost_quarter = (int) ((lost / sum) * 100);
        tv_percent.setText(percenter);
        setAnimotion();
    }

    /**
     * Cuts an amount to two significant decimals of its unit band and scales it back, so 123456
     * becomes about 123000 (1.23 × 100000). Below 10000 the value is unchanged, and negative
     * values return 0.
     */
    private double changemoney(double money) {// 按单位截断到两位小数
        double changemoney = 0;
        if (money >= 0 && money < 10000) {
            changemoney = money;
        } else if (money >= 10000 && money < 100000) {
            changemoney = (Double.parseDouble(df.format(money / 10000))) * 10000;
        } else if (money >= 100000 && money < 1000000) {
            changemoney = (Double.parseDouble(df.format(money / 100000))) * 100000;
        } else if (money >= 1000000 && money < 10000000) {
            changemoney = (Double.parseDouble(df.format(money / 1000000))) * 1000000;
        } else if (money >= 10000000 && money < 100000000) {
            changemoney = (Double.parseDouble(df.format(money / 10000000))) * 10000000;
        } else if (money >= 100000000) {
            changemoney = (Double.parseDouble(df.format(money / 100000000))) * 100000000;
        }
        return changemoney;
    }

    /**
     * Rounds half up to a whole number through BigDecimal built from the double's text, so 24.5
     * gives 25 and 24.4 gives 24.
     */
    private int sishewuru(double money) {
        BigDecimal bd = new BigDecimal("" + money);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        int complete = bd.intValue();
        return complete;
    }

    /**
     * Dismisses whichever popup is open and nulls its reference, because the show methods open a
     * popup only while both references are null.
     */
    private void closePopwindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupWindowQuater != null) {
            popupWindowQuater.dismiss();
            popupWindowQuater = null;
        }
    }

    /**
     * Opens the year picker with the eleven year labels and stores the currently selected year
     * under year_quarter. Confirming without scrolling still finds a value, and onClick reads it.
     */
    private void showpopwindowyear() {
        // The guard allows only one popup at a time; a tap while either is open does nothing.
        if (popupWindow == null && popupWindowQuater == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select, null);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
            LinearLayout ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
            // Sets the backdrop's alpha to 100 of 255, leaving it partly transparent over the
            // screen.
            ll_sale.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            for (int i = 0; i < 11; i++) {
                data.add(clientsrcs[i]);
            }
            minute_pv.setData(data, current);
            SharedPreferences.Editor editor = preference.edit();
            // Index plus the first label's year gives the year now selected: with current 5 that
            // is the current year, stored as e.g. (Y)+"年".
            editor.putString("year_quarter", Integer.parseInt(clientsrcs[0].replace("年", "")) + current + "年");
            editor.commit();
            minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("year_quarter", text);
                    editor.commit();
                }
            });

            tv_cancel.setOnClickListener(this);
            tv_sure.setOnClickListener(this);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // A background drawable is set together with outside-touchable and focusable, so the
            // popup takes focus and receives touches outside its content.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }

    }

    /**
     * Opens the quarter picker on the current quarter index and stores its label under theQuarter
     * and its one-based number under theQuarters, which quarterselect reads when the sure button
     * is pressed.
     */
    private void showpopwindowquarter() {
        if (popupWindow == null && popupWindowQuater == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select_time, null);
            tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
            minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            final String[] quarter = {"第一季度", "第二季度", "第三季度", "第四季度"};
            for (int i = 0; i < 4; i++) {
                data.add(quarter[i]);
            }
            minute_pv_time.setData(data, currents);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("theQuarter", quarter[currents]);
            // Stored one-based, so quarterselect subtracts 1 to get the month position.
            editor.putString("theQuarters", (currents + 1) + "");
            editor.commit();
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    SharedPreferences.Editor editor = preference.edit();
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

            popupWindowQuater = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popupWindowQuater.setBackgroundDrawable(new BitmapDrawable());
            popupWindowQuater.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowQuater.setOutsideTouchable(true);
            popupWindowQuater.setFocusable(true);
        }

    }
}
