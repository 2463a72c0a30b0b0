/*
 * Shows a revenue and spending summary for one year, quarter or month, with a bar chart of
 * spending per period. It reads its data from the database and operation classes. onCreate sets up
 * the views and the current date, then loads year mode. Tab clicks and picker pop-ups change the
 * selected period, and each change ends in getAllData. getAllData builds "yyyy-MM-dd HH:mm:ss"
 * range strings, fills the four total TextViews and the shared x and y lists, then hands one of
 * two BarCharts to getData. getData and generateData read those lists to scale the bars and label
 * the unit. The selected year is shared by all three modes, and quarter and month mode also use
 * the selected quarter or month.
 */
package com.day.salecrm.module.salesplan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.SalePanelDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.view.PickerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the tabs, the period selectors and the cancel and confirm buttons
 * inside each pop-up, so onClick dispatches them all by view id.
 */
public class IncomeAndSpendingActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private Context mContext;

    /**
     * Current mode: 1 is year, 2 is quarter, 3 is month; selectTab writes it and onClick uses it
     * to skip reloading the tab already shown.
     */
    private int mIndex = 1;

    private TextView tvTabYear, tvTabQuarter, tvTabMonth;

    private ImageView ivTabYear, ivTabQuarter, ivTabMonth;

    /**
     * Hold the committed period shown on screen, while selectYear, selectQuarter and selectMonth
     * hold the value being picked in an open pop-up.
     */
    private TextView tvYearTime, tvQuarterTime, tvMonthTime;

    /**
     * barChart draws the five-year and four-quarter views; barChart1 draws the twelve-month view,
     * and getAllData shows exactly one of them.
     */
    private BarChart barChart, barChart1;

    /**
     * Read once in onCreate, so the current year, quarter and month all come from the moment the
     * screen opened, even if it stays open past a period boundary.
     */
    private Calendar mCalendar;

    private AgreementDB agreementDB;

    private SalePanelDB salePanelDB;

    private TextView tvBenefit, tvReturn, tvAgreementMoney, tvSpending, tvUnit;

    private LinearLayout llSelectYear, llSelectQuarter, llSelectMonth;

    private PopupWindow popupWindowYear;

    private PopupWindow popupWindowQuarter;

    private PopupWindow popupWindowMonth;

    /**
     * Formats scaled bar values in generateData; its output is parsed back with Float.parseFloat,
     * which is why the symbols are fixed to Locale.US.
     */
    private DecimalFormat df;

    private int mCurrentYear, mCurrentMonth;

    private String mCurrentQuarter;

    /**
     * Index 0 to 3 maps to quarters one to four; getQuarterIndex, the quarter pop-up and
     * getXValues all depend on these exact strings.
     */
    private String[] quarters = {"第一季度", "第二季度", "第三季度", "第四季度"};

    /**
     * Recreated in every getData call and given the x-axis labels inside generateData, so it must
     * exist before generateData runs.
     */
    private BarXDataFormatter custom;

    /**
     * Per-period spending sums for the chart, refilled by getAllData; both lists hold the same
     * values, with x used to pick the scale divisor and y for the bar heights and unit label.
     */
    private List<Float> x, y;

    /**
     * Read from shared preferences in initViews and passed to the salePanelDB and agreementDB
     * queries.
     */
    private String userId;

    ChanceLocusOperation mChanceLocusOperation;

    SaleMoneyOperation mSaleMoneyOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: initViews finds the TextViews that firstDate writes to, and firstDate
        // sets the select strings that getAllData parses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_spending);
        mContext = this;
        mCalendar = Calendar.getInstance();
        agreementDB = new AgreementDB(mContext);
        salePanelDB = new SalePanelDB(mContext);
        mChanceLocusOperation = new ChanceLocusOperation();
        mSaleMoneyOperation = new SaleMoneyOperation();
        initViews();
        firstDate();
        selectTab(mIndex);
        getAllData(mIndex);
    }

    private void initViews()
    {
        // Floors to at most two decimals with no grouping, so 3.456 becomes "3.45" and stays
        // parseable as a float.
        df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        ((TextView) findViewById(R.id.top_title)).setText("收益花销统计");

        tvTabYear = (TextView) findViewById(R.id.tv_tab_year);
        tvTabQuarter = (TextView) findViewById(R.id.tv_tab_quarter);
        tvTabMonth = (TextView) findViewById(R.id.tv_tab_month);
        ivTabYear = (ImageView) findViewById(R.id.iv_tab_year);
        ivTabQuarter = (ImageView) findViewById(R.id.iv_tab_quarter);
        ivTabMonth = (ImageView) findViewById(R.id.iv_tab_month);
        tvTabYear.setOnClickListener(this);
        tvTabQuarter.setOnClickListener(this);
        tvTabMonth.setOnClickListener(this);
        llSelectYear = (LinearLayout) findViewById(R.id.ll_select_year);
        tvYearTime = (TextView) findViewById(R.id.tv_year_time);
        llSelectQuarter = (LinearLayout) findViewById(R.id.ll_select_quarter);
        tvQuarterTime = (TextView) findViewById(R.id.tv_quarter_time);
        llSelectMonth = (LinearLayout) findViewById(R.id.ll_select_month);
        tvMonthTime = (TextView) findViewById(R.id.tv_month_time);
        llSelectYear.setOnClickListener(this);
        llSelectQuarter.setOnClickListener(this);
        llSelectMonth.setOnClickListener(this);

        tvBenefit = (TextView) findViewById(R.id.tv_benefit);
        tvReturn = (TextView) findViewById(R.id.tv_return);
        tvAgreementMoney = (TextView) findViewById(R.id.tv_plan);
        tvSpending = (TextView) findViewById(R.id.tv_spending);
        tvUnit = (TextView) findViewById(R.id.tv_unit);

        barChart = (BarChart) findViewById(R.id.chart);
        barChart1 = (BarChart) findViewById(R.id.chart1);
        // The preference value is cast to String; if the key is absent, userId stays null and is
        // passed to the queries as is.
        userId = (String) SharedPreferencesConfig.config(IncomeAndSpendingActivity.this).get(InterfaceConfig.USERID);
    }

    private void initChart()
    {
        barChart.setTouchEnabled(false); // 设置是否可以触摸
        barChart.setDragEnabled(false); // 是否可以拖拽
        barChart.setScaleEnabled(false);// 是否可以缩放
        barChart.getLegend().setEnabled(false);  // 设置比例图标示

        barChart1.setTouchEnabled(false); // 设置是否可以触摸
        barChart1.setDragEnabled(false); // 是否可以拖拽
        barChart1.setScaleEnabled(false);// 是否可以缩放
        barChart1.getLegend().setEnabled(false);  // 设置比例图标示
    }

    /**
     * Colours the chosen tab and shows its indicator; the year selector is never hidden because
     * quarter and month mode also query within the selected year.
     */
    private void selectTab(int index)
    {
        switch (index)
        {
            case 1:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_select));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_normal));
                ivTabYear.setVisibility(View.VISIBLE);
                ivTabQuarter.setVisibility(View.INVISIBLE);
                ivTabMonth.setVisibility(View.INVISIBLE);
                llSelectQuarter.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
                // Set here so that onClick's mIndex guards see the new mode before getAllData
                // runs.
                mIndex = 1;
                break;
            case 2:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_select));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_normal));
                ivTabYear.setVisibility(View.INVISIBLE);
                ivTabQuarter.setVisibility(View.VISIBLE);
                ivTabMonth.setVisibility(View.INVISIBLE);
                llSelectQuarter.setVisibility(View.VISIBLE);
                llSelectMonth.setVisibility(View.GONE);
                mIndex = 2;
                break;
            case 3:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_select));
                ivTabYear.setVisibility(View.INVISIBLE);
                ivTabQuarter.setVisibility(View.INVISIBLE);
                ivTabMonth.setVisibility(View.VISIBLE);
                llSelectQuarter.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.VISIBLE);
                mIndex = 3;
                break;
        }
    }

    /**
     * Tentative picker values in display form such as "Y年", a quarter label or "M月"; cancel
     * restores them from the TextViews, and confirm copies them into the TextViews.
     */
    private String selectYear, selectQuarter, selectMonth;

    /**
     * Starts every selection at the current period and builds the eleven year choices for the year
     * pop-up.
     */
    private void firstDate()
    {
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        tvYearTime.setText(mCurrentYear + "年");
        selectYear = mCurrentYear + "年";
        mCurrentQuarter = getQuarter();
        tvQuarterTime.setText(mCurrentQuarter);
        selectQuarter = getQuarter();
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        tvMonthTime.setText(mCurrentMonth + "月");
        selectMonth = mCurrentMonth + "月";
        //存储年份
        for (int i = 0; i < clientsrc.length; i++)
        {
            // Fills the picker years from five before to five after the current year: i = 0 gives
            // year − 5 and i = 10 gives year + 5.
            clientsrc[i] = (mCurrentYear - (5 - i)) + "年";
        }
    }

    private String getQuarter()
    {
        int month = mCalendar.get(Calendar.MONTH) + 1;
        // Maps the calendar month to a quarter label, for example month 8 is not above 9 but is
        // above 6, so it returns quarters[2].
        return month > 9 ? quarters[3] : month > 6 ? quarters[2] : month > 3 ? quarters[1] : quarters[0];
    }

    /**
     * Linear search over quarters; returns -1 when nothing matches, and a null str throws
     * NullPointerException.
     */
    private int getQuarterIndex(String str)
    {
        for (int i = 0; i < quarters.length; i++)
        {
            if (str.equals(quarters[i]))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_tab_year:
                // Year mode keeps whatever year was last selected, unlike the quarter and month
                // tabs below, which reset to the current period.
                if (mIndex != 1)
                {
                    selectTab(1);
                    getAllData(1);
                }
                break;
            case R.id.tv_tab_quarter:
                if (mIndex != 2)
                {
                    selectTab(2);
                    // Resets both the displayed and the tentative quarter to the current one
                    // before the reload, so a quarter picked earlier is discarded.
                    tvQuarterTime.setText(mCurrentQuarter);
                    selectQuarter = getQuarter();
                    getAllData(2);
                }
                break;
            case R.id.tv_tab_month:
                if (mIndex != 3)
                {
                    selectTab(3);
                    // Re-reads the month from the stored calendar, so it always returns to the
                    // month the screen was opened in.
                    mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
                    tvMonthTime.setText(mCurrentMonth + "月");
                    selectMonth = mCurrentMonth + "月";
                    getAllData(3);
                }
                break;
            case R.id.ll_select_year:
                showPopYear();
                break;
            case R.id.ll_select_quarter:
                showPopQuarter();
                break;
            case R.id.ll_select_month:
                showPopMonth();
                break;
            case R.id.tv_cancel_time:
                // Cancel throws away picker changes by reloading all three tentative values from
                // the committed TextViews.
                selectYear = tvYearTime.getText().toString();
                selectQuarter = tvQuarterTime.getText().toString();
                selectMonth = tvMonthTime.getText().toString();
                closePopWindow();
                break;
            case R.id.tv_sure_time:
                // Confirm commits all three tentative values at once, then reloads the current
                // mode with them.
                tvYearTime.setText(selectYear);
                tvQuarterTime.setText(selectQuarter);
                tvMonthTime.setText(selectMonth);
                getAllData(mIndex);
                closePopWindow();
                break;
        }
    }

    /**
     * Configures the chosen chart's axes and interaction, attaches the data from generateData,
     * then sets the visible window and the animation for the mode.
     */
    private void getData(BarChart barChart, int type)
    {

        barChart.getLegend().setEnabled(false); // 设置比例图标示
        barChart.getDescription().setEnabled(false); // 数据描述
        //设置背景栅格
        barChart.setDrawGridBackground(false);
        //是否可以缩放
        barChart.setScaleEnabled(false);
        //设置是否可以通过双击屏幕放大图表
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setTouchEnabled(true);//交互-----可缩放/拖动/点击
        barChart.setDragEnabled(true);//拖动
        barChart.getDescription().setEnabled(false);
        //设置是否可以双指缩放
        barChart.setPinchZoom(false);
        //柱状图点击
        barChart.setHighlightPerTapEnabled(false);
        barChart.setHighlightPerDragEnabled(true);//拖动变化
        // Must come before generateData, which calls custom.setYear.
        custom = new BarXDataFormatter(barChart);
        BarData data = generateData(type);

        //X轴样式
        XAxis xAxis = barChart.getXAxis();
        //设置刻度间隔
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(custom);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        //y轴样式
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setSpaceTop(15f);
        // When every period is zero, the left-axis labels are hidden; the axis still starts at 0
        // with 15% top space.
        if (Collections.max(y) == 0f)
        {
            leftAxis.setDrawLabels(false);
        } else
        {
            leftAxis.setDrawLabels(true);
        }
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        barChart.setData(data);
        barChart.setVisibility(View.VISIBLE);
        // Clears any earlier zoom or offset so that the scale minimum and the position set below
        // start from a clean view.
        barChart.fitScreen();
        //设置缩放比例和显示位置
        if (type == 3)
        {
            // Month view shows about half the twelve bars at once, then moves the left edge to
            // month minus four, for example month 8 gives x = 4.
            barChart.setScaleMinima(2, 1);
            barChart.moveViewToX(Float.valueOf(selectMonth.replace("月", "").trim()) - 4);
        } else if (type == 1)
        {
            barChart.setScaleMinima(1, 1);
            barChart.moveViewToX(1);
        } else if (type == 2)
        {
            barChart.setScaleMinima(1, 1);
            barChart.moveViewToX(1);
        }
        //设置动画效果
        barChart.animateY(1000, Easing.EasingOption.EaseInCubic);
    }

    /**
     * Builds the time range of the selected period, shows its totals, fills x and y with
     * per-period spending, and draws the chart for that mode.
     */
    private void getAllData(int type)
    {
        // Removes the unit characters so the strings can be parsed as numbers and placed into
        // dates; this assumes the display format set by firstDate and the pickers.
        String year = selectYear.replace("年", "").trim();
        int position = getQuarterIndex(selectQuarter);
        String month = selectMonth.replace("月", "").trim();
        String startTime = "";
        String endTime = "";
        if (type == 1) // 年
        {
            //获得当前选中年份的第一天和最后一天，如：yyyy-01-01 00:00:00  到  yyyy-12-31 23:59:59
            startTime = year + "-" + "01" + "-01" + " " + "00:00:00";
            endTime = year + "-" + "12" + "-31" + " " + "23:59:59";
        } else if (type == 2) //季度
        {
            //根据选中的季度，获得这一个季度的第一天和最后一天，如：yyyy-04-01 00:00:00 到 yyyy-06-30 23:59:59
            startTime = year + "-" + formatMonth(String.valueOf(position * 3 + 1)) + "-01" + " " + "00:00:00";
            // For position 1, the range runs from month 1·3+1 = 4 to month 1·3+3 = 6, and
            // days(year, 6) gives 30, so it ends "yyyy-06-30 23:59:59".
            endTime = year + "-" + formatMonth(String.valueOf(position * 3 + 3)) + "-" + days(year, position * 3 + 3) + " " + "23:59:59";
        } else if (type == 3) //月
        {
            //根据选中的月份，获得这一个月的第一天和最后一天，如：yyyy-03-01 00:00:00 至 yyyy-03-31 23:59:59
            startTime = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-" + "01" + " " + "00:00:00";
            // The month is zero-padded by hand, so 3 becomes "03", and the end day comes from
            // days, for example 28 or 29 for February.
            endTime = year + "-" + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-" + days(year, Integer.parseInt(month)) + " " + "23:59:59";
        }

        //根据时间获得总花销
        double spending = mChanceLocusOperation.getChanceLocusSpendMoneys(startTime, endTime);
        //根据时间获得总回款
        double reMoney = salePanelDB.getSaleMoney(startTime, endTime, userId) + salePanelDB.getChanceLocusReturnMoney(startTime, endTime, userId);

        tvReturn.setText(convert(reMoney) + "");
        // The benefit can be negative; convert then falls through to its plain "元" branch.
        tvBenefit.setText(convert(reMoney - spending) + "");
        tvAgreementMoney.setText(convert(agreementDB.getContractMoneys(startTime, endTime, userId)) + "");
        tvSpending.setText(convert(spending) + "");

        // New lists on each call, so a chart drawn earlier keeps no reference to the new values.
        x = new ArrayList<>();
        y = new ArrayList<>();
        if (type == 1) //年
        {
            x.clear();
            y.clear();
            for (int i = 0; i < 5; i++)
            {
                //以选中年份为中心，获得前后共5年的开始时间和结束时间
                String date = Integer.parseInt(year) + i - 2 + "-" + "01" + "-" + "01" + " " + "00:00:00";
                String dates = Integer.parseInt(year) + i - 2 + "-" + "12" + "-" + "31" + " " + "23:59:59";
                //根据以上时间得到花销
                double Oexpense = salePanelDB.getChanceSpendingMoneys(date, dates, userId);
                // A zero sum is stored as 0f; any other sum is cast from double to float.
                if (Oexpense == 0)
                {
                    float ax = Float.valueOf("0.0");
                    x.add((float) ax);
                    y.add((float) ax);
                } else
                {
                    x.add((float) Oexpense);
                    y.add((float) Oexpense);
                }
            }
        } else if (type == 2) //季
        {
            x.clear();
            y.clear();
            // Always four quarters of the selected year, not only the one selected; the selected
            // quarter affects only the totals above.
            for (int i = 0; i < 4; i++)
            {
                //根据选中的年份，拿出4个季度的开始时间和结束时间
                String date = year + "-" + formatMonth(String.valueOf(i * 3 + 1)) + "-" + "01" + " " + "00:00:00";
                String dates = year + "-" + formatMonth(String.valueOf(i * 3 + 3)) + "-" + days(year, i * 3 + 3) + " " + "23:59:59";
                //根据以上时间得到花销
                double Oexpense = mChanceLocusOperation.getChanceLocusSpendMoneys(date, dates);
                if (Oexpense == 0)
                {
                    float ax = Float.valueOf("0.0");
                    x.add((float) ax);
                    y.add((float) ax);
                } else
                {
                    x.add((float) Oexpense);
                    y.add((float) Oexpense);
                }
            }
        } else if (type == 3) //月
        {
            x.clear();
            y.clear();
            // Twelve months of the selected year, where i is the 1-based month used for both
            // padding and month length.
            for (int i = 1; i < 13; i++)
            {
                //根据选中的年份，拿出12个月的开始时间和结束时间
                String date = year + "-" + formatMonth(String.valueOf(i)) + "-" + "01" + " " + "00:00:00";
                String dates = year + "-" + formatMonth(String.valueOf(i)) + "-" + days(year, i) + " " + "23:59:59";
                //根据以上时间得到花销
                double Oexpense = mChanceLocusOperation.getChanceLocusSpendMoneys(date, dates);
                if (Oexpense == 0)
                {
                    float ax = Float.valueOf("0.0");
                    x.add((float) ax);
                    y.add((float) ax);
                } else
                {
                    x.add((float) Oexpense);
                    y.add((float) Oexpense);
                }
            }
        }
        //根据类型的不同，对柱状图进行调节
        if (type == 3)
        {
            // Only barChart1 is shown in month mode, and both charts are reconfigured from scratch
            // on each call.
            barChart1.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            getData(barChart1, type);
        } else
        {
            barChart.setVisibility(View.VISIBLE);
            barChart1.setVisibility(View.GONE);
            getData(barChart, type);
        }
    }

    /**
     * Turns the y values into BarEntry objects at x = 1..n, divided by a common unit, and sets the
     * bar style, the unit label and the width for the mode.
     */
    private BarData generateData(int type)
    {
        ArrayList<BarEntry> yValuse = new ArrayList<BarEntry>();
        // Picks one divisor for all bars from the largest value, for example 250000 gives 10000;
        // an all-zero list gives 1, so the division below never divides by zero.
        float max = toIntger(Collections.max(x));//根据最大值得到单位
        //柱状图的数据源
        if (type == 1)
        {
            for (int i = 0; i < 5; i++)
            {
                // With divisor 10000, a spend of 123456 becomes 12.3456, which df floors to 12.34;
                // n must match the list size that getAllData filled for the same type.
                float value = (float) (y.get(i) / max);
                value = Float.parseFloat(df.format(value));//取小数
                yValuse.add(new BarEntry(i + 1, value));
            }
        } else if (type == 2)
        {
            for (int i = 0; i < 4; i++)
            {
                float value = (float) (y.get(i) / max);
                value = Float.parseFloat(df.format(value));//取小数
                yValuse.add(new BarEntry(i + 1, value));
            }
        } else if (type == 3)
        {
            for (int i = 0; i < 12; i++)
            {
                float value = (float) (y.get(i) / max);
                value = Float.parseFloat(df.format(value));//取小数
                yValuse.add(new BarEntry(i + 1, value));
            }
        }

        BarDataSet set = new BarDataSet(yValuse, "");
        //设置阴影颜色
        set.setBarShadowColor(Color.rgb(203, 203, 203));
        //获得单位
        tvUnit.setText(toUnit(Collections.max(y), type));
        //设置颜色
        set.setColor(Color.parseColor("#ED453B"));
        //显示数值并设置字体的大小和颜色
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(getResources().getColor(R.color.black_trasport50));
        // The formatter always receives the year labels, whatever the mode.
        custom.setYear(getXValues(1));
        BarData cd = new BarData(set);
         /*设置宽度*/
        if (getXValues(type).size() == 12)
        {
            cd.setBarWidth(0.15f);
        } else if (getXValues(type).size() == 5)
        {
            cd.setBarWidth(0.45f);
        } else if (getXValues(type).size() == 4)
        {
            cd.setBarWidth(0.65f);
        }
        return cd;
    }

    /**
     * Returns the x-axis labels for a mode; in year mode it also rewrites the public year array.
     */
    private ArrayList<String> getXValues(int type)
    {

        ArrayList<String> xValues = new ArrayList<String>();
        if (type == 1)  //年
        {
            // Takes the first four characters of the selection such as "Y年", so this expects a
            // four-digit year.
            int currentyear = Integer.parseInt(selectYear.substring(0, 4));
            for (int i = 0; i < year.length; i++)
            {
                // Five labels from the selected year minus two to plus two, for example i = 0
                // gives year − 2.
                year[i] = (currentyear - (2 - i)) + "";
            }
            for (int j = 0; j < year.length; j++)
            {
                xValues.add(year[j]);
            }
        } else if (type == 2) //季度
        {
            xValues.add("第一季度");
            xValues.add("第二季度");
            xValues.add("第三季度");
            xValues.add("第四季度");
        } else if (type == 3) //月
        {
            xValues.add("1月");
            xValues.add("2月");
            xValues.add("3月");
            xValues.add("4月");
            xValues.add("5月");
            xValues.add("6月");
            xValues.add("7月");
            xValues.add("8月");
            xValues.add("9月");
            xValues.add("10月");
            xValues.add("11月");
            xValues.add("12月");
        }
        return xValues;
    }

    private void showPopYear()
    {
        // Builds and shows the pop-up only when none is open; closePopWindow nulls the field, so
        // each opening rebuilds the list with the current selection.
        if (popupWindowYear == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            int current = 0;
            // Eleven entries from clientsrc; if selectYear matches none of them, the picker starts
            // at index 0.
            for (int i = 0; i < 11; i++)
            {
                data.add(clientsrc[i]);
                if (clientsrc[i].equals(selectYear))
                {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener()
            {
                @Override
                public void onSelect(String text)
                {
                    // Only the tentative value changes; nothing is reloaded until the confirm
                    // button goes through onClick.
                    selectYear = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);

            // -1 is MATCH_PARENT, so the pop-up covers the screen, and its half-transparent
            // background (alpha 100 of 255) dims the screen behind it.
            popupWindowYear = new PopupWindow(view, -1, -1);
            popupWindowYear.setBackgroundDrawable(new BitmapDrawable());
            popupWindowYear.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowYear.setOutsideTouchable(true);
            popupWindowYear.setFocusable(true);
        }
    }

    private void showPopQuarter()
    {
        if (popupWindowQuarter == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            // A local copy of the same four labels as the quarters field, so selectQuarter must
            // use identical text to match.
            String[] quarter = {"第一季度", "第二季度", "第三季度", "第四季度"};
            int current = 0;
            for (int i = 0; i < 4; i++)
            {
                data.add(quarter[i]);
                if (selectQuarter.equals(quarter[i]))
                {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener()
            {
                @Override
                public void onSelect(String text)
                {
                    selectQuarter = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);
            popupWindowQuarter = new PopupWindow(view, -1, -1);
            popupWindowQuarter.setBackgroundDrawable(new BitmapDrawable());
            popupWindowQuarter.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowQuarter.setOutsideTouchable(true);
            popupWindowQuarter.setFocusable(true);
        }
    }

    private void showPopMonth()
    {
        if (popupWindowMonth == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            // Starts at 1 so that index current − 1 falls back to January when selectMonth matches
            // no label.
            int current = 1;
            for (int i = 1; i < 13; i++)
            {
                data.add(i + "月");
                if ((i + "月").equals(selectMonth))
                {
                    current = i;
                }
            }
            // The labels are 1-based while picker indices are 0-based, so for "8月" current is 8
            // and index 7 is passed.
            minute_pv_time.setData(data, current - 1);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener()
            {
                @Override
                public void onSelect(String text)
                {
                    selectMonth = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);
            popupWindowMonth = new PopupWindow(view, -1, -1);
            popupWindowMonth.setBackgroundDrawable(new BitmapDrawable());
            popupWindowMonth.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowMonth.setOutsideTouchable(true);
            popupWindowMonth.setFocusable(true);
        }
    }

    /**
     * Dismisses whichever pop-ups are open and clears the fields, so the next opening creates a
     * fresh window.
     */
    private void closePopWindow()
    {
        if (popupWindowYear != null)
        {
            popupWindowYear.dismiss();
            popupWindowYear = null;
        }
        if (popupWindowQuarter != null)
        {
            popupWindowQuarter.dismiss();
            popupWindowQuarter = null;
        }
        if (popupWindowMonth != null)
        {
            popupWindowMonth.dismiss();
            popupWindowMonth = null;
        }
    }

    /**
     * 调整单位
     */
    private float toIntger(Float aa)
    {
        // Divisor for bar heights, chosen by magnitude: values up to 10000 use 1, 10000 to 1000000
        // use 10000, and each later range uses its lower bound. Zero or a negative value matches
        // no branch and keeps 1.
        float cc = 1;
        if (aa > 0 && aa < 10000)
        {
            cc = 1;
        } else if (aa >= 10000 && aa < 100000)
        {
            cc = (float) 10000.0;
        } else if (aa >= 100000 && aa < 1000000)
        {
            cc = (float) 10000.0;
        } else if (aa >= 1000000 && aa < 10000000)
        {
            cc = (float) 1000000.0;
        } else if (aa >= 10000000 && aa < 100000000)
        {
            cc = (float) 10000000.0;
        } else if (aa >= 100000000)
        {
            cc = (float) 100000000.0;
        }
        return cc;
    }

    /**
     * 返回单位
     *
     * @param money
     * @param type(1为年，2为季，3为月)
     */
    private String toUnit(float money, int type)
    {
        // Builds the unit label from the period word for the type and the magnitude of money; an
        // unknown type leaves the period word empty.
        String danWei = "";
        if (type == 1)
        {
            danWei = "年";
        } else if (type == 2)
        {
            danWei = "季";
        } else if (type == 3)
        {
            danWei = "月";
        }
        String unit = "";
        // The ranges match toIntger's divisors: 万 covers 10000 up to 1000000, and a negative money
        // matches no branch, giving an empty label.
        if (money >= 0 && money < 10000)
        {
            unit = "单位: 元/" + danWei;
        } else if (money >= 10000 && money < 1000000)
        {
            unit = "单位: 万/" + danWei;
        } else if (money >= 1000000 && money < 10000000)
        {
            unit = "单位: 百万/" + danWei;
        } else if (money >= 10000000 && money < 100000000)
        {
            unit = "单位: 千万/" + danWei;
        } else if (money >= 100000000)
        {
            unit = "单位: 亿/" + danWei;
        }
        return unit;
    }

    /**
     * 月份格式化
     *
     * @param month (1-9)
     * @return (01-09)
     */
    public static String formatMonth(String month)
    {
        // Pads months 1 to 9 to two digits, so "4" becomes "04"; 10 to 12 and values outside 1 to
        // 9 are returned unpadded, and a non-numeric string throws NumberFormatException.
        int i = Integer.parseInt(month);
        String time = i < 10 && i >= 1 ? "0" + i : i + "";
        return time;
    }

    /**
     * 当前月最大天数
     */
    public static int days(String year, int i)
    {
        int endmonth = 0;
        // Returns the last day of month i of year, for example 30 for 6. February gives 29 in a
        // leap year, else 28, and any value outside 1 to 12 gives 0.
        if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12)
        {
            endmonth = 31;
        } else if (i == 4 || i == 6 || i == 9 || i == 11)
        {
            endmonth = 30;
        } else if (i == 2)
        {
            // The year is parsed only for February, so a non-numeric year throws
            // NumberFormatException only when i is 2.
            int y = Integer.parseInt(year);
            endmonth = new GregorianCalendar().isLeapYear(y) ? 29 : 28;
        }
        return endmonth;
    }

    /**
     * Formats money with a magnitude suffix and at most two decimals, rounded toward negative
     * infinity. It uses the default locale's symbols, unlike the df field, and a null argument
     * throws NullPointerException on unboxing.
     */
    public static String convert(Double money)
    {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        String moneys = "";
        if (money >= 0 && money < 10000)
        {
            // Zero gets a fixed two-decimal text, while other small values print only the digits
            // they need, so 5 becomes "5元" and 5.678 becomes "5.67元".
            if (money == 0d)
            {
                moneys = "0.00元";
            } else
            {
                moneys = df.format(money) + "元";
            }
        } else if (money >= 10000 && money < 1000000)
        {
            // Divided into units of ten thousand, so 12345 becomes 1.2345 and floors to "1.23万".
            moneys = df.format(money / 10000) + "万";
        } else if (money >= 1000000 && money < 10000000)
        {
            moneys = df.format(money / 1000000) + "百万";
        } else if (money >= 10000000 && money < 100000000)
        {
            moneys = df.format(money / 10000000) + "千万";
        } else if (money >= 100000000)
        {
            moneys = df.format(money / 100000000) + "亿";
        } else if (money < 0)
        {
            // Negative amounts are never scaled, so -25000 becomes "-25000元" rather than a 万
            // value.
            moneys = df.format(money) + "元";
        }
        return moneys;
    }

    /**
     * Five x-axis year labels, rewritten by getXValues(1) on every chart build.
     */
    public String[] year = new String[5];

    /**
     * Eleven year choices for the year picker, filled once by firstDate and read by showPopYear.
     */
    public String[] clientsrc = new String[11];
}
