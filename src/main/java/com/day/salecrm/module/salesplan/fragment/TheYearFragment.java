/*
 * Shows a yearly sales-plan summary: the plan amount, contract amount, benefit amount, a
 * completion-percentage ring and a five-year bar chart of collected money around the shown year.
 * On first view, initData sums the current year's SaleMoney and ChanceLocus amounts and derives
 * the percentage. It then posts AN messages whose handler fills the text views, animates the ring,
 * builds the chart and cancels the loading dialog. Confirming a year in the popup runs select,
 * which repeats those sums for that year, and then setData redraws the chart around it. State is
 * shared through the "config" SharedPreferences: "ATime" is the centre year the chart reads,
 * "year_position" the confirmed year that onStart reloads, "theYear" the picker's choice and
 * "year_money" the plan amount as text.
 */
package com.day.salecrm.module.salesplan.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.MoneyUtil;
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
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.CircularBarPager;
import com.day.salecrm.view.view.DemoView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 计划(年)
 */
public class TheYearFragment extends Fragment implements View.OnClickListener {

    /**
     * Total of every SaleMoney and ChanceLocus amount in the current year, set by initData;
     * onStart divides it by the plan while no year has been confirmed in the picker.
     */
    Double mFinishMoney = 0.0;//合同金额
    private TextView mTvSaleplanMoney;
    private TextView mTvAgreementMoney;
    private TextView mTvBenifitMoney;
    /**
     * Current-year benefit: each amount times its chance's payable value divided by 100, summed
     * over both record lists; shown as the benefit text when nonzero.
     */
    Double ff = 0.0;//完成金额=金额*业务占比率
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_danwei;
    private PickerView minute_pv;
    private LinearLayout ll_year;
    private LinearLayout ll_time;
    /**
     * Plan rows reloaded by onStart for the year in "year_position", or for the current year when
     * that key is empty; only the first row is read.
     */
    private List<SalePlaninfo> sales;
    /**
     * Index into clientsrc of the year the picker preselects; it is 5 for the current year because
     * clientsrc starts five years back.
     */
    private int current;
    private Calendar mCalendar;
    private CircularBarPager mCircularBarPager;
    /**
     * Bounds of the current year, "yyyy-01-01 00:00:00" to "yyyy-12-31 23:59:59", used for every
     * current-year query.
     */
    private String mdate;
    private String mdates;
    private String userId;

    /**
     * Percent text computed by onStart; it only reaches the view once isCreate is true.
     */
    private String pString;
    //百分比  点那一下
    private double complete;
    private String percents_year;
    //确定那一下
    Double selectFinishMoney = 0.00;
    Double selectBenifitMoney = 0.0;
    ChanceOperation mChanceOperation;
    SalePlanOperation mSaleplanOperation;
    SaleMoneyOperation mSaleMoneyOperation;
    private PopupWindow popupWindow;
    private TextView theyear_yyyy;
    private SharedPreferences preference;
    private SimpleDateFormat sdf;
    private TextView tv_percent_year;
    private AgreementDB agreementDB;
    private BarChart chart;
    private TextView ref_title;
    /**
     * Static flag that is true when a plan row exists for the shown year; setFinishMoneyText,
     * onStart and select keep it in step with the "新增"/"编辑" title.
     */
    public static boolean isHave=false;
    private SharedPreferences.Editor editor;
    private DecimalFormat df;
    /**
     * Eleven picker labels, from the current year minus five to plus five, each followed by "年";
     * filled by initData.
     */
    public String[] clientsrc = new String[11];
    /**
     * Five yearly totals filled by compute in the same order, oldest first; ld is scaled into bar
     * heights, while rawTotals chooses the unit label and drives the all-zero check.
     */
    private List<Float> ld;
    private ShowRoundProcessDialog loginDiaog;
    /**
     * Message code that mHandler reacts to by redrawing the whole screen.
     */
    private final int AN = 1;
    private final int BN = 2;
    /**
     * X-axis labels filled by getMonths: the centre year minus two up to plus two.
     */
    public String[] year = new String[5];
    private List<Float> rawTotals;
    /**
     * Pages for the circular bar pager; initView puts a single DemoView in it.
     */
    private View[] views;
    private BarXDataFormatter custom;
    /**
     * Becomes true after the handler has drawn once; initView resets it, so onStart leaves the
     * percent text alone until that first draw.
     */
    private boolean isCreate=false;
    private String percent_year;
    /**
     * Ring progress from 0 to 100 that setAnimotion animates to; held at 100 once completion
     * reaches the plan.
     */
    private int count_year;
    /**
     * Set by onStart when a year has been confirmed in the picker, which switches the percentage
     * source to selectFinishMoney.
     */
    private boolean select = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendar = Calendar.getInstance();
        agreementDB = new AgreementDB(getContext());
        mChanceOperation = new ChanceOperation();
        mSaleplanOperation = new SalePlanOperation();
        mSaleMoneyOperation = new SaleMoneyOperation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theyear,null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Configures the bar chart for the five years around "ATime" and sets its data. custom must
     * exist before generateData runs, because generateData hands it the year labels. It is called
     * from the handler and again after a confirmed pick.
     */
    private void setData() {

        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        custom = new BarXDataFormatter(chart);

        BarData data = generateData();
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(custom);
        YAxis leftAxis = chart.getAxisLeft();
        // The axis starts at zero because every bar is a sum of amounts; eight labels are
        // requested but not forced.
        leftAxis.setLabelCount(8, false);
        leftAxis.setAxisMinimum(0f);
        // rawTotals is filled by compute inside generateData, called above, so this check must
        // stay after that call.
        if(Collections.max(rawTotals)==0){//数据全为零时，x轴  宽、高度异常
            leftAxis.setDrawLabels(false);
        }else {
            leftAxis.setDrawLabels(true);
        }


        leftAxis.setDrawGridLines(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        chart.getLegend().setEnabled(false);

        chart.getDescription().setEnabled(false);

        chart.setData(data);
        chart.setVisibility(View.VISIBLE);
        // The chart, hidden by initChart, becomes visible here and its bars grow upward over 1000
        // ms.
        chart.animateY(1000, Easing.EasingOption.EaseInCubic);
    }

    /**
     * Binds the views, opens the "config" preferences and the number formatter, and shows the
     * loading dialog. Clearing "year_position" makes a newly created view start on the current
     * year, so onStart computes against mFinishMoney.
     */
    private void initView(View view) {
        isCreate=false;
        loginDiaog = new ShowRoundProcessDialog(getActivity());
        preference = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
        userId = (String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID);
        //将数据存在本地
        editor = preference.edit();
        editor.putString("year_position", "");
        editor.commit();

        df = new DecimalFormat();// 格式化小数
        // US symbols keep the decimal separator a dot, so the formatted text can be read back by
        // Double.parseDouble and Float.parseFloat.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(2);// 设置返回的位数
        df.setGroupingSize(0);// 不以千分位分隔小数
        // FLOOR truncates extra decimals instead of rounding, so 1.239 becomes "1.23".
        df.setRoundingMode(RoundingMode.FLOOR);

        mCircularBarPager = (CircularBarPager) view.findViewById(R.id.circularBarPager);
        chart = (BarChart) view.findViewById(R.id.chart);
        initChart();
        // ref_title is a static TextView of SalesPlanActivity; this fragment sets its text to "新增"
        // when the shown year has no plan and to "编辑" when it has one.
        ref_title = SalesPlanActivity.ref_title;
        ll_year =  (LinearLayout) view.findViewById(R.id.ll_year);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        theyear_yyyy =  (TextView) view.findViewById(R.id.theyear_yyyy);
        mTvSaleplanMoney =  (TextView) view.findViewById(R.id.theyear_jh);
        mTvAgreementMoney =  (TextView) view.findViewById(R.id.theyear_ed);
        mTvBenifitMoney =  (TextView) view.findViewById(R.id.theyear_jhed);
        tv_danwei= (TextView) view.findViewById(R.id.tv_danwei);
        tv_percent_year =  (TextView) view.findViewById(R.id.tv_percent_year);

        ll_year.setOnClickListener(this);

        // Yields the four-digit year that is used to build the year-span strings and the "ATime"
        // value.
        sdf = new SimpleDateFormat("yyyy");

        views = new View[1];
        views[0] = new DemoView(getActivity());
        ViewPager viewPager = mCircularBarPager.getViewPager();
        viewPager.setClipToPadding(true);
        // Stays up until mHandler.handleMessage cancels it.
        loginDiaog.show();
    }

    private void initChart() {
        //是否可以触摸
        chart.setTouchEnabled(false);
        //是否可以拖拽
        chart.setDragEnabled(false);
        //是否可以缩放
        chart.setScaleEnabled(false);
        //是否显示图例说明
        chart.getLegend().setEnabled(false);
        // Kept invisible until setData fills it and shows it.
        chart.setVisibility(View.INVISIBLE);

    }

    private void initData2() {

    }

    /**
     * 百分比年刷新
     */
    private void initData() {
        Date date = new Date(System.currentTimeMillis());
        int currentyear = Integer.parseInt(sdf.format(date));
        // With current year Y, the labels run from "Y-5年" through "Y+5年".
        for (int i = 0; i < clientsrc.length; i++) {
            clientsrc[i] = currentyear - (5 - i) + "年";
        }
        mdate = sdf.format(date) + "-01-01 00:00:00";
        mdates = sdf.format(date) + "-12-31 23:59:59";
        // Only the first plan row counts. A whole amount is stored without decimals: 2500.0 is
        // saved as "2500", while 2500.5 stays "2500.5".
        List<SalePlaninfo> list = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 1);
        if (list.size() != 0) {
            double eps = 1e-10;
            double a = list.get(0).getPlanMoney();
            if (a - (int) a< eps) {
                editor.putString("year_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("year_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
                editor.commit();
            }
        }

        // "ATime" must be stored before the handler calls setData, because compute and getMonths
        // parse it and an empty value would throw NumberFormatException.
        editor.putString("ATime", sdf.format(date));
        editor.commit();
        //默认显示本年 在第几个位置
        for (int i = 0; i < 11; i++) {
            if (sdf.format(date).equals("" + (Integer.parseInt(clientsrc[0].replace("年", "")) + i))) {
                current = i;
            }
        }
        //查询数据
        List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(mdate, mdates);
        ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
        List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(mdate, mdates);
        if (lists.size() == 0 && chanceLocusList.size() == 0) {
            //更新金额为零
            ff = 0.0;
            mFinishMoney = 0.0;
            percent_year = "0%";
            count_year=0;



        } else {
            ff = 0.0;
            mFinishMoney = 0.0;
            //计算完成金额 按业务来
            if (lists.size() != 0) {
                for (int i = 0; i < lists.size(); i++) {
                    mFinishMoney += lists.get(i).getMoney();
                    long chanceid = lists.get(i).getChanceId();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    // Each record fetches its chance separately by its chance id to read the
                    // payable percentage.
                    SaleChance chance = chanceOperation.getChanceById(chanceid);
                    double ratio = chance.getPayable() / 100.0;
                    double profit = ratio * lists.get(i).getMoney();//利润=金额*比例
                    ff += profit;
                }
            }
            if (chanceLocusList.size() != 0) {
                for (int i = 0; i < chanceLocusList.size(); i++) {
                    mFinishMoney += chanceLocusList.get(i).getMoney();
                    long chanceid = chanceLocusList.get(i).getChance_id();
                    ChanceOperation chanceOperation = new ChanceOperation();
                    SaleChance chance = chanceOperation.getChanceById(chanceid);
                    double ratio = chance.getPayable() / 100.0;
                    double profit = ratio * chanceLocusList.get(i).getMoney();//利润=金额*比例
                    ff += profit;
                }
            }

        }
        // The percent needs the totals summed above.
        countSalePlan(mdate, mdates);
        Message msg = mHandler.obtainMessage(AN, list);
        mHandler.sendMessage(msg);
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * fragment. Every handled message, whatever its code, ends by cancelling the loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<SalePlaninfo> list;
            switch (msg.what) {
                case AN:
                    // Text views are filled first, then the ring animates to count_year, then the
                    // chart is rebuilt; isCreate records that the first draw is done.
                    list = (List<SalePlaninfo>) msg.obj;
                    setFinishMoneyText(list);
                    //百分比图新刷新
                    setAnimotion();
                    //柱形图刷新
                    setData();
                    isCreate=true;
                    break;
                default:
                    break;

            }
           loginDiaog.cancel();
        }
    };

    /**
     * 输出所有商机的状态
     *
     * @param start
     * @param end
     */
    private void countSaleChance(String start, String end) {
        List<SaleChance> chancestate = mChanceOperation.getChanceList();
        if (chancestate.size() != 0) {
            for (int j = 0; j < chancestate.size(); j++) {
                Log.i("state", chancestate.get(j).getChanceState() + "");
            }
        }

    }

    /**
     * Reloads the plan for the given span, refreshes "year_money" and turns mFinishMoney into the
     * percent text and ring value.
     */
    private void countSalePlan(String start, String end) {
        List<SalePlaninfo> list = mSaleplanOperation.getSalePlaninfos(start, end, 1);
        if (list.size() != 0) {
            double eps = 1e-10;
            double a = list.get(0).getPlanMoney();
            if (a- (int) a< eps) {
                editor.putString("year_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("year_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
                editor.commit();
            }
        }

        if (list.size() == 0) {
            percent_year = "0%";
            count_year=0;

        } else {
            // Example: finished 56789 and plan 100000 give 56700 / 100000 = 0.567, which becomes
            // "57%" with count_year 57.
            double complete = changemoney(mFinishMoney) / changemoney(list.get(0).getPlanMoney());
            // A zero plan with nothing finished gives 0/0 = NaN, shown as 0%. A zero plan with
            // money finished gives infinity, which falls into the 100-times branch below.
            if (Double.isNaN(complete)) complete = 0;
            if (complete >= 100) {
                percent_year = "超100倍";
                count_year=100;
            } else {
                 percent_year = sishewuru(complete * 100)+ "%";
                // The ring stops at 100 once the plan is met, while the text keeps the real
                // figure; for example, 1.5 shows "150%" with the ring at 100.
                if (complete >= 1) {
                    count_year = 100;
                }else {
                    count_year = sishewuru(complete * 100);
                }
            }

        }
        Message msg = mHandler.obtainMessage(AN, list);
        mHandler.sendMessage(msg);

    }
    /**
     * Rounds half up to a whole number through a BigDecimal built from the decimal text, so 56.5
     * gives 57 and 56.49 gives 56.
     */
    private int sishewuru(double money){
        BigDecimal bd = new BigDecimal("" + money);
        bd = bd.setScale(0, bd.ROUND_HALF_UP);
        int complete = bd.intValue();
        return complete;
    }

    /**
     * Fills the summary for the current-year span mdate..mdates. Contract money comes from
     * agreementDB filtered by userId, and the pager adapter is replaced on every call.
     */
    private void setFinishMoneyText(List<SalePlaninfo> list) {
        mCircularBarPager.setViewPagerAdapter(new CircleBarPagerAdapter(getActivity(), views));
        if (list.size() == 0) {
            mTvSaleplanMoney.setText("0.00元");
            isHave = false;
            ref_title.setText("新增");
        } else {
            mTvSaleplanMoney.setText(MoneyUtil.convert(list.get(0).getPlanMoney()));
            isHave = true;
            ref_title.setText("编辑");
        }
        mTvAgreementMoney.setText(MoneyUtil.convert(agreementDB.getContractMoneys(mdate, mdates, userId)) + "");
        // Zero benefit is written as fixed text instead of going through MoneyUtil.
        if (ff == 0) {
            mTvBenifitMoney.setText("0.00元");
        } else {
            mTvBenifitMoney.setText(MoneyUtil.convert(ff));
        }
        Date date = new Date(System.currentTimeMillis());
        // The header always shows the current year here; select later overwrites it with the
        // picked year.
        theyear_yyyy.setText(sdf.format(date) + "年");
        tv_percent_year.setText(percent_year);
    }

    /**
     * Drops a trailing ".0" from a number's text, so "1500.0" becomes "1500"; any other text is
     * returned unchanged.
     */
    private String caozuo(String money) {
        if (money.endsWith(".0")) {
            money = money.replace(".0", "").trim();
        }
        return money;
    }

    /**
     * 显示年份选择弹窗
     */
    private void showpopyear() {
        // A popup is built only when none is held; closePopwindow clears the field, so the next
        // tap builds a fresh one that preselects the latest current.
        if (popupWindow == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_select, null);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
            LinearLayout ll_sale =  (LinearLayout) view.findViewById(R.id.ll_sale);
            ll_sale.getBackground().setAlpha(100);
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < 11; i++) {
                data.add(clientsrc[i]);
            }
            minute_pv.setData(data, current);
            SharedPreferences.Editor editor = preference.edit();
            // Stores the preselected year as the default choice, so confirming without scrolling
            // picks that year.
            editor.putString("theYear", Integer.parseInt(clientsrc[0].replace("年", "")) + current + "年");
            editor.commit();
            minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    // Every scroll stores the label under the pointer, for example "Y年", which
                    // select reads on confirm.
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("theYear", text);
                    editor.commit();
                }
            });
            tv_cancel.setOnClickListener(this);
            tv_sure.setOnClickListener(this);
            // The popup covers the whole screen and routes its cancel and confirm taps to this
            // fragment's onClick.
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
    }

    /**
     * Restarts the ring from 0 and animates it to count_year over 1000 ms, so count_year must be
     * updated before this is called.
     */
    public void setAnimotion() {
        mCircularBarPager.getCircularBar().animateProgress(0, count_year, 1000);
    }

    /**
     * Builds five yearly totals for "ATime" minus two to plus two, summing raw amounts from both
     * SaleMoney and ChanceLocus without the payable ratio. A year with no records contributes 0,
     * so both lists always end with five entries.
     */
    private void compute() {
        ld = new ArrayList<>();
        rawTotals = new ArrayList<>();
        for (int k = 0; k < ld.size(); ) {
            ld.remove(k);
        }
        for (int m = 0; m < rawTotals.size(); ) {
            rawTotals.remove(m);
        }
        for (int i = 0; i < 5; i++) {
            // "ATime" must already hold a four-digit year; an empty value makes parseInt throw.
            int currentyear = Integer.parseInt(preference.getString("ATime", ""));
            String date = (currentyear + i - 2) + "-01-01 00:00:00";
            String dates = (currentyear + i - 2) + "-12-31 23:59:59";

            //查询数据
            List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(date, dates);
            ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
            List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(date, dates);
            double decimals = 0.00;
            if (lists.size() == 0 && chanceLocusList.size() == 0) {
                //不显示
                float  aa=Float.valueOf("0.0");
                ld.add(aa);
                rawTotals.add(aa);
            } else {

                //计算完成金额 按业务来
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

                // Both lists receive the same total; only generateData's copy of ld is scaled.
                ld.add((float) decimals);
                rawTotals.add((float) decimals);
            }


        }
    }

    /**
     * Chooses a divisor from the largest total: up to 9999, including zero or below, gives 1;
     * 10000 to 999999 gives 10000; higher bands give 1000000, 10000000 and 100000000. Example:
     * 250000 gives 10000.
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
            cc = 1000000;
        } else if (aa >= 10000000 && aa < 100000000) {
            cc = 10000000;
        } else if (aa >= 100000000) {
            cc = 100000000;
        }
        return cc;
    }

    /**
     * Unit label matching zhuanhuan's bands; for example, 250000 gives "单位: 万/年". A negative
     * maximum yields empty text.
     */
    private String zhuxingzhi(float money) {
        String unit = "";
        if (money >= 0 && money < 10000) {
            unit = "单位: 元/年";
        } else if (money >= 10000 && money < 1000000) {
            unit = "单位: 万/年";
        } else if (money >= 1000000 && money < 10000000) {
            unit = "单位: 百万/年";
        } else if (money >= 10000000 && money < 100000000) {
            unit = "单位: 千万/年";
        } else if (money >= 100000000) {
            unit = "单位: 亿/年";
        }
        return unit;
    }

    private BarData generateData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        compute();
        // Each bar is its total divided by the divisor, floored to two decimals; with a maximum of
        // 250000, a year totalling 123456 shows 12.34. Bars sit at x positions 1 to 5.
        float max=zhuanhuan(Collections.max(ld));
        for (int i = 0; i < 5; i++) {
            entries.add(new BarEntry(i+1, Float.parseFloat(df.format((double) ld.get(i)/max))));
        }
        BarDataSet d = new BarDataSet(entries, "");
        tv_danwei.setText(zhuxingzhi(Collections.max(rawTotals)));
        d.setDrawValues(true);
        d.setValueTextSize(12f);
        d.setValueTextColor(getResources().getColor(R.color.black_trasport50));
        d.setBarShadowColor(Color.rgb(203, 203, 203));
        d.setColor(Color.parseColor("#ED453B"));
        // Labels the five x positions with the years from getMonths; custom was created by setData
        // just before.
        custom.setYear(getMonths());
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(d);
        BarData cd = new BarData(sets);
        // A width of 0.8 x-units leaves a gap between neighbouring bars.
        cd.setBarWidth(0.8f);
        return cd;
    }

    @Override
    public void onStart() {
        super.onStart();
        ll_time.setVisibility(View.GONE);
        // An empty "year_position" means no year has been confirmed since initView cleared it.
        if (preference.getString("year_position", "").equals("")) {
            select=false;
            Date date = new Date(System.currentTimeMillis());
            String mdate = sdf.format(date) + "-01-01 00:00:00";
            String mdates = sdf.format(date) + "-12-31 23:59:59";
            sales = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 1);
            editor.putString("ATime", sdf.format(date));
            editor.commit();
        } else {
            select=true;
            String mdate = preference.getString("year_position", "") + "-01-01 00:00:00";
            String mdates = preference.getString("year_position", "") + "-12-31 23:59:59";
            sales = mSaleplanOperation.getSalePlaninfos(mdate, mdates, 1);
            editor.putString("ATime", preference.getString("year_position", ""));
            editor.commit();
        }
        if (sales.size() == 0) {
            mTvSaleplanMoney.setText("0.00元");
            pString = "0%";
            count_year=0;
            ref_title.setText("新增");
            isHave = false;
        } else {
            mTvSaleplanMoney.setText(MoneyUtil.convert(sales.get(0).getPlanMoney()));
            double eps = 1e-10;
            double a = sales.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("year_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("year_money", caozuo(String.valueOf(sales.get(0).getPlanMoney())));
                editor.commit();
            }
            ref_title.setText("编辑");
            isHave = true;
            // Without a confirmed pick, the finished amount is initData's mFinishMoney; otherwise
            // it is the last select's selectFinishMoney.
            if (!select) {
                complete = changemoney(mFinishMoney) / changemoney(sales.get(0).getPlanMoney());

            } else {
                complete = changemoney(selectFinishMoney) / changemoney(sales.get(0).getPlanMoney());
            }
            if (Double.isNaN(complete)) complete = 0;

            if(complete>=100){
                pString = "超100倍";
                count_year=100;
            }else {
                pString =sishewuru(complete * 100)+ "%";
                // Using > here and >= in countSalePlan gives the same result, since at exactly 1
                // the rounded value is also 100.
                if (complete > 1) {
                    count_year = 100;
                }else {
                    count_year = sishewuru(complete * 100);
                }

            }


        }
            // Before the handler's first draw, the percent text is left for setFinishMoneyText to
            // write.
            if(isCreate) {
                tv_percent_year.setText(pString);
            }
        setAnimotion();
    }

    /**
     * X轴显示年份
     *
     * @return
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<>();
        int currentyear = Integer.parseInt(preference.getString("ATime", ""));
        for (int i = 0; i < 5; i++) {
            year[i] = currentyear - (2 - i) + "";
        }
        for (int i = 0; i < 5; i++) {
            m.add(year[i]);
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
                select();
                setData();
                closePopwindow();
                break;
            case R.id.ll_year:
                showpopyear();
                break;

        }
    }

    /**
     * Floors a positive amount to two decimals of its magnitude band. For example, 123456 becomes
     * 1.23456, then "1.23", then about 123000, and 56789 becomes 56700. Amounts below 10000 pass
     * through unchanged, and a negative amount returns 0.
     */
    private double changemoney(double money) {
        double changemoney = 0.00;
        if (money >= 0 && money < 10000) {
            changemoney = money;
        } else if (money >= 10000 && money < 100000) {
            changemoney = Double.parseDouble(df.format(money / 10000)) * 10000;
        } else if (money >= 100000 && money < 1000000) {
            changemoney = Double.parseDouble(df.format(money / 100000)) * 100000;
        } else if (money >= 1000000 && money < 10000000) {
            changemoney = Double.parseDouble(df.format((money / 1000000))) * 1000000;
        } else if (money >= 10000000 && money < 100000000) {
            changemoney = Double.parseDouble(df.format((money / 10000000))) * 10000000;
        } else if (money >= 100000000) {
            changemoney = Double.parseDouble(df.format((money / 100000000))) * 100000000;
        }
        return changemoney;
    }

    /**
     * 关闭popwindow
     */
    private void closePopwindow() {
        // Clearing the field lets showpopyear build a new popup on the next tap.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Loads the picked year's plan, totals, benefit, contract amount and percentage into the
     * views. It stores "year_position" and "ATime" so that onStart and the following setData use
     * that year.
     */
    private void select() {
        //选中的年
        theyear_yyyy.setText(preference.getString("theYear", ""));
        String year = preference.getString("theYear", "");//2018年
        String years = year.replace("年", "").trim();//2018
        // Recomputes current so the next popup preselects the confirmed year.
        for (int i = 0; i < 11; i++) {
            if (years.equals("" + (Integer.parseInt(clientsrc[0].replace("年", "")) + i))) {
                current = i;
            }
        }
        SharedPreferences.Editor editors = preference.edit();
        editors.putString("year_position", year.replace("年", "").trim());
        editors.commit();
        String date = (year.replace("年", "")).trim() + "-01-01 00:00:00";
        String dates = (year.replace("年", "")).trim() + "-12-31 23:59:59";
        List<SaleChance> chancestate = mChanceOperation.getChanceList();
        List<SalePlaninfo> list = mSaleplanOperation.getSalePlaninfos(date, dates, 1);
        editor.putString("ATime", (year.replace("年", "")).trim());
        editor.commit();
        if (list.size() == 0) {
            mTvSaleplanMoney.setText("0.00元");
            ref_title.setText("新增");
            isHave = false;
        } else {
            mTvSaleplanMoney.setText(MoneyUtil.convert(list.get(0).getPlanMoney()));
            double eps = 1e-10;
            double a = list.get(0).getPlanMoney();
            if (a - (int) a < eps) {
                editor.putString("year_money", caozuo(String.valueOf((int) a)));
                editor.commit();
            } else {
                editor.putString("year_money", caozuo(String.valueOf(list.get(0).getPlanMoney())));
                editor.commit();
            }
            ref_title.setText("编辑");
            isHave = true;
        }

        if (chancestate.size() != 0) {
            for (int j = 0; j < chancestate.size(); j++) {
                Log.i("state", chancestate.get(j).getChanceState() + "");
            }
        }

        //查询数据
        List<SaleMoney> lists = mSaleMoneyOperation.getSaleMoneys(date, dates);
        ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
        List<ChanceLocus> chanceLocusList = chanceLocusOperation.getChanceLocusReturnMoneys(date, dates);
        if (lists.size() == 0 && chanceLocusList.size() == 0) {
            //更新金额为零
            mTvBenifitMoney.setText("0.00元");
            percents_year = "0%";
            count_year=0;
            selectFinishMoney = 0.00;
            selectBenifitMoney = 0.0;

        } else {
            selectFinishMoney = 0.00;
            selectBenifitMoney = 0.0;
            //计算完成金额 按业务来
            for (int i = 0; i < lists.size(); i++) {
                Log.i("TheYearFragment", String.valueOf(lists.get(i)));
                selectFinishMoney += lists.get(i).getMoney();
                long chanceid = lists.get(i).getChanceId();
                ChanceOperation chanceOperation = new ChanceOperation();
                SaleChance chance = chanceOperation.getChanceById(chanceid);
                double ratio = chance.getPayable() / 100.0;
                double profit = ratio * lists.get(i).getMoney();//利润=金额*比例
                selectBenifitMoney += profit;

            }
            for (int i = 0; i < chanceLocusList.size(); i++) {
                selectFinishMoney += chanceLocusList.get(i).getMoney();
                long chanceid = chanceLocusList.get(i).getChance_id();
                ChanceOperation chanceOperation = new ChanceOperation();
                SaleChance chance = chanceOperation.getChanceById(chanceid);
                double ratio = chance.getPayable() / 100.0;
                double profit = ratio * chanceLocusList.get(i).getMoney();//利润=金额*比例
                selectBenifitMoney += profit;

            }

        }

        // Contract and benefit amounts here always go through MoneyUtil, zero included.
        mTvAgreementMoney.setText(MoneyUtil.convert(agreementDB.getContractMoneys(date, dates, userId)) + "");
        mTvBenifitMoney.setText(MoneyUtil.convert(selectBenifitMoney));
        if (list.size() == 0) {
            percents_year = "0%";
            count_year=0;
        } else {
            // 计划金额--业务金额、业务利润
            double complete = changemoney(selectFinishMoney) / changemoney(list.get(0).getPlanMoney());
            if (Double.isNaN(complete)) complete = 0;
            if(complete>=100){
                percents_year = "超100倍";
                count_year=100;
            }else {
                percents_year = sishewuru(complete * 100) + "%";
                if (complete > 1) {
                    count_year = 100;
                }else {
                    count_year = sishewuru(complete * 100);
                }
            }

        }
        // The percent text and ring update at once; the caller redraws the chart afterwards.
        tv_percent_year.setText(percents_year);
        setAnimotion();
    }

}
