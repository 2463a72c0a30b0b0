/*
 * Shows sales per product for a chosen year, quarter or month as a pie chart beside a product
 * list. onCreate wires the views, seeds the year, quarter and month selections from today,
 * configures the chart and opens the year tab. Every tab change or confirmed pick ends in setData,
 * which turns the selection into start and end timestamp strings, passes them to the list adapter
 * and rebuilds the pie from grouped sale records. The three picker popups share one confirm and
 * cancel handler through onClick, and the selectYear, selectQuarter and selectMonth fields are the
 * shared state they all edit.
 */
package com.day.salecrm.module.salesplan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.salesplan.adpater.ProductAdapter;
import com.day.salecrm.view.PickerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 类描述:产品统计
 */
public class ProductStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private Calendar mCalendar;     //calendar

    private TextView tvTabYear, tvTabQuarter, tvTabMonth;
    private ImageView ivTabYear, ivTabQuarter, ivTabMonth;
    private LinearLayout llSelectYear, llSelectQuarter, llSelectMonth;
    private TextView tvYearTime, tvQuarterTime, tvMonthTime;
    private RecyclerView recyclerView;
    private PieChart pieChart;
    private LinearLayout layoutNoData;
    /**
     * Working selections, stored with their 年 or 月 suffix or as a quarter label. Pickers change
     * them live and setData parses them, so firstDate must set them before the first setData.
     */
    private String selectYear, selectQuarter, selectMonth;
    private PopupWindow popupWindowYear, popupWindowQuarter, popupWindowMonth;
    /**
     * Today's quarter label and month number, used to reset the quarter and month tabs whenever
     * they are opened.
     */
    private String mCurrentQuarter;
    private int mCurrentYear, mCurrentMonth;
    private ProductAdapter adapter;
    /**
     * Active tab: 1 is year, 2 is quarter, 3 is month. The confirm button reloads data for this
     * tab.
     */
    private int mIndex = 1;
    /**
     * Order matters: the index of a label here is the quarter number minus one, and setData turns
     * that index into months.
     */
    private String[] quarters = new String[]{"第一季度", "第二季度", "第三季度", "第四季度"};

    /**
     * Queried by setData: the product catalogue and the per-product sale records.
     */
    ProductOperation mProductOperation;
    ChanceProductOperation mChanceProductOperation;
    /**
     * Eleven year labels filled by firstDate, running from five years before the current year to
     * five years after it.
     */
    public String[] clientsrc = new String[11];
    private AgreementDB agreementDB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_statistics);
        context = this;
        mCalendar = Calendar.getInstance();
        mProductOperation = new ProductOperation();
        mChanceProductOperation = new ChanceProductOperation();
        agreementDB = new AgreementDB(this);

        // initViews must come first because firstDate writes to the text views. firstDate must
        // come before selectTab because setData parses the selections that firstDate seeds.
        initViews();
        firstDate();
        initPie();
        selectTab(mIndex);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText("产品统计");
        tvTabYear = findViewById(R.id.tv_tab_year);
        tvTabQuarter = findViewById(R.id.tv_tab_quarter);
        tvTabMonth = findViewById(R.id.tv_tab_month);
        ivTabYear = findViewById(R.id.iv_tab_year);
        ivTabQuarter = findViewById(R.id.iv_tab_quarter);
        ivTabMonth = findViewById(R.id.iv_tab_month);
        tvTabYear.setOnClickListener(this);
        tvTabQuarter.setOnClickListener(this);
        tvTabMonth.setOnClickListener(this);
        llSelectYear = findViewById(R.id.ll_select_year);
        tvYearTime = findViewById(R.id.tv_year_time);
        llSelectQuarter = findViewById(R.id.ll_select_quarter);
        tvQuarterTime = findViewById(R.id.tv_quarter_time);
        llSelectMonth = findViewById(R.id.ll_select_month);
        tvMonthTime = findViewById(R.id.tv_month_time);
        llSelectYear.setOnClickListener(this);
        llSelectQuarter.setOnClickListener(this);
        llSelectMonth.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        pieChart = findViewById(R.id.pie_chart);
        layoutNoData = findViewById(R.id.layout_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProductAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    /**
     * pie chart
     */
    private void initPie() {
        // With percent values on and the PercentFormatter set in setData, each slice shows its
        // share of the total sale amount rather than the raw amount.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(20, 10, 10, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.RED);
        pieChart.setTransparentCircleAlpha(100);
        pieChart.setHoleRadius(5f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setEntryLabelColor(Color.parseColor("#373737"));
        pieChart.setEntryLabelTextSize(13f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(270);
        pieChart.setRotationEnabled(true);
        // Taps do not highlight slices.
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        pieChart.setNoDataText("暂无数据");
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but disabled, so slices are identified only by their entry
        // labels.
        l.setEnabled(false);

    }


    /**
     * Slice colors; the data set reuses these two in turn when there are more slices.
     */
    private int[] setColor = new int[]{
            ColorTemplate.rgb("#F75046"), ColorTemplate.rgb("#F7726A")
    };

    /**
     * pie chart
     */
    private void setData(int type) {
        //显示所选年份的数据
        String year = selectYear.replace("年", "").trim();
        // type 1, 2 or 3 selects a year, quarter or month range. The year always comes from
        // selectYear with 年 stripped. The adapter receives the full product list together with the
        // type, the year and the same range used for the chart.
        List<Product> productList = mProductOperation.getProductList();
        adapter.setData(productList);
        adapter.setType(type);
        adapter.setYear(year);
        //计算季度
        int position =  getQuarterIndex(selectQuarter);
        // selectMonth is parsed on every call, even for the year and quarter tabs, so it must
        // always hold a number followed by 月.
        String month = selectMonth.replace("月", "").trim();
        int monthInt = Integer.parseInt(month);

        String startTime = "";
        String endTime = "";

        // Ranges are inclusive strings in yyyy-MM-dd HH:mm:ss form, from the first second of the
        // period to its last. Any other type leaves both strings empty.
        if (type == 1) {
            //按年筛选
            startTime = year + "-01-01 00:00:00";
            endTime = year + "-12-31 23:59:59";
        } else if (type == 2) {
            //按季度筛选
            startTime = year + "-"
                    + formatMonth(String.valueOf((position * 3 + 1))) + "-01 00:00:00";
            // Quarter index 1 (the second quarter) gives months 4 to 6: the start is year-04-01
            // 00:00:00 and the end is year-06-30 23:59:59, using days(6).
            endTime = year + "-" +
                    formatMonth(String.valueOf(position * 3 + 3)) + "-"
                    + days(position * 3 + 3)
                    + " 23:59:59";
        } else if (type == 3) {
            //按月份筛选
            startTime = year + "-"
                    + (monthInt < 10 ? ("0" + monthInt) : monthInt + "") + "-01 00:00:00";
            // For example, month 11 gives year-11-01 to year-11-30, and month 2 of a leap
            // selectYear ends on the 29th.
            endTime = year + "-"
                    + (monthInt < 10 ? ("0" + monthInt) : monthInt + "") + "-"
                    + days(monthInt) + " 23:59:59";
        }

        // The adapter gets the same range as the chart before it is told to redraw.
        adapter.setStartTime(startTime);
        adapter.setEndTiem(endTime);
        adapter.notifyDataSetChanged();

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Records come grouped per product within the range. Each becomes one slice worth count
        // times the product's current price, so 3 units at a price of 200 give a slice of 600
        // labelled with the product name.
        List<ChanceProduct> list = mChanceProductOperation.getChanceProductListGroupByProductId(startTime,endTime);
        for (int i = 0; i < list.size(); i++) {
            Product product = mProductOperation.getProduct(list.get(i).getProductId());
            double saleMoney = list.get(i).getProductCount() * product.getPrice();
            entries.add(new PieEntry((float) saleMoney, product.getProductName()));
        }

        // With no records the chart is hidden and the empty-state layout is shown, but the empty
        // data set is still applied below.
        if(entries.size()>0){
            pieChart.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        }else {
            pieChart.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(setColor);

        dataSet.setValueLinePart1OffsetPercentage(70f);//设置折线长短
        dataSet.setValueLinePart1Length(0.2f);//设置第一部分长短
        dataSet.setValueLinePart2Length(0.8f);//设置第二部分的长短，是相对于第一部分来说的
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//设置文字的位置
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Transparent value lines leave the labels outside the slices without visible connectors.
        dataSet.setValueLineColor(Color.TRANSPARENT);
        dataSet.setDrawValues(true);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.parseColor("#373737"));
        pieChart.setData(data);

        // Clears any earlier highlight before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Handles the tabs and selector rows of this activity and also the confirm and cancel
        // buttons inside whichever picker popup is open, since each popup registers this activity
        // as their listener.
        switch (view.getId()) {
            case R.id.tv_tab_year:
                selectTab(1);
                mIndex = 1;
                break;
            case R.id.tv_tab_quarter:
                // Opening the quarter tab drops any earlier quarter pick and returns to the
                // current quarter. The month tab does the same for the month, while the year tab
                // keeps the chosen year.
                tvQuarterTime.setText(mCurrentQuarter);
                selectQuarter = getQuarter();
                selectTab(2);
                mIndex = 2;
                break;
            case R.id.tv_tab_month:
                tvMonthTime.setText(mCurrentMonth + "月");
                selectMonth = mCurrentMonth + "月";
                selectTab(3);
                mIndex = 3;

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
                // Cancel undoes picker scrolling by restoring the selections from the labels,
                // which change only on confirm.
                selectYear = tvYearTime.getText().toString();
                selectQuarter = tvQuarterTime.getText().toString();
                selectMonth = tvMonthTime.getText().toString();
                closePopWindow();
                break;
            case R.id.tv_sure_time:
                // Confirm shows the picked values and reloads data for the active tab.
                tvYearTime.setText(selectYear);
                tvQuarterTime.setText(selectQuarter);
                tvMonthTime.setText(selectMonth);
                setData(mIndex);
                closePopWindow();
                break;
        }
    }

    /**
     * Highlights the chosen tab, shows only the selector row for that period (the year row is
     * never hidden here), then reloads data for it.
     */
    private void selectTab(int index) {
        switch (index) {
            case 1:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_select));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_normal));
                ivTabYear.setVisibility(View.VISIBLE);
                ivTabQuarter.setVisibility(View.INVISIBLE);
                ivTabMonth.setVisibility(View.INVISIBLE);
                llSelectQuarter.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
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
                break;
        }
        setData(index);
    }

    private String getQuarter() {
        // Calendar months are 0-based, hence the +1. For example, month 8 falls in the third
        // quarter, which is index 2.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        //月份转换为季度
        String quarter = month > 9 ? quarters[3] : (month > 6 ? quarters[2] : (month > 3 ? quarters[1] : quarters[0]));
        return quarter;
    }

    private void firstDate() {
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        tvYearTime.setText(mCurrentYear + "年");
        selectYear = mCurrentYear + "年";

        mCurrentQuarter = getQuarter();
        tvQuarterTime.setText(mCurrentQuarter);
        selectQuarter = getQuarter();

        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        tvMonthTime.setText(mCurrentMonth + "月");
        selectMonth = mCurrentMonth + "月";

        for (int i = 0; i < clientsrc.length; i++) {
            // With current year Y, clientsrc[0] is Y-5 and clientsrc[10] is Y+5.
            clientsrc[i] = (mCurrentYear - (5 - i)) + "年";
        }
    }


    private void showPopYear() {
        // A popup is built only when none exists. closePopWindow clears all three, so each opening
        // rebuilds the picker starting from the current selection.
        if (popupWindowYear == null) {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = view.findViewById(R.id.ll_sale_time);
            // Makes the popup background partly transparent, at alpha 100 out of 255.
            ll_sale_time.getBackground().setAlpha(100);

            List<String> data = new ArrayList<>();
            int current = 0;
            // Finds the index of selectYear among the eleven labels; if the year is not among
            // them, the picker starts at index 0.
            for (int i = 0; i < 11; i++) {
                data.add(clientsrc[i]);
                if (clientsrc[i].equals(selectYear)) {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The pick goes straight into selectYear. Confirm shows and applies it, and
                    // cancel restores it from the label.
                    selectYear = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);

            popupWindowYear = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowYear.setBackgroundDrawable(new BitmapDrawable());
            popupWindowYear.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowYear.setOutsideTouchable(true);
            popupWindowYear.setFocusable(true);
        }
    }

    private void showPopQuarter() {
        if (popupWindowQuarter == null) {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            // Same labels as quarters; the match gives the picker's starting index.
            String[] quarter = new String[]{"第一季度", "第二季度", "第三季度", "第四季度"};
            int current = 0;
            for (int i = 0; i < 4; i++) {
                data.add(quarter[i]);

                if (selectQuarter.equals(quarter[i])) {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectQuarter = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);

            popupWindowQuarter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowQuarter.setBackgroundDrawable(new BitmapDrawable());
            popupWindowQuarter.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowQuarter.setOutsideTouchable(true);
            popupWindowQuarter.setFocusable(true);
        }
    }

    private void showPopMonth() {
        if (popupWindowMonth == null) {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = view.findViewById(R.id.minute_pv_time);
            LinearLayout ll_sale_time = view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);
            List<String> data = new ArrayList<>();
            // current holds the 1-based month, so the picker gets current - 1. For example, "7月"
            // starts at index 6, and no match starts at index 0.
            int current = 1;
            for (int i = 1; i < 13; i++) {
                data.add(i + "月");

                if ((i + "月").equals(selectMonth)) {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current - 1);
            minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMonth = text;
                }
            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);

            popupWindowMonth = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowMonth.setBackgroundDrawable(new BitmapDrawable());
            popupWindowMonth.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowMonth.setOutsideTouchable(true);
            popupWindowMonth.setFocusable(true);
        }
    }


    /**
     * Dismisses and forgets every popup, so confirm and cancel work whichever picker raised them.
     */
    private void closePopWindow() {
        if (popupWindowYear != null) {
            popupWindowYear.dismiss();
            popupWindowYear = null;
        }
        if (popupWindowQuarter != null) {
            popupWindowQuarter.dismiss();
            popupWindowQuarter = null;
        }
        if (popupWindowMonth != null) {
            popupWindowMonth.dismiss();
            popupWindowMonth = null;
        }
    }

    /**
     * Returns the 0-based position of a quarter label, or -1 if it matches none.
     */
    private int getQuarterIndex(String str) {
        for (int i = 0; i < quarters.length; i++) {
            if (str.equals(quarters[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 月份不足2位，补0
     */
    private String formatMonth(String month) {
        // For example, "4" gives "04" and "10" stays "10"; values below 1 are not padded.
        int i = Integer.parseInt(month);
        String time = i<10 && i>=1 ? "0"+i : ""+i;
        return time;
    }

    /**
     * 知道月份获取天数
     */
    private int days(int i){

        // Takes a month from 1 to 12 and returns its last day. February gets 28, or 29 in a leap
        // selectYear, and any other input returns 0.
        int endmonth = 0;
        if(i==1 || i==3 || i==5 || i==7 || i==8 || i==10 || i==12){
            endmonth = 31;
        }
        else if(i==4 || i==6 || i==9 || i==11){
            endmonth = 30;
        }
        else if(i==2){
            int y = Integer.parseInt(selectYear.replace("年", "").trim());
            endmonth = new GregorianCalendar().isLeapYear(y) ? 29 : 28;
        }
        return endmonth;
    }



}
