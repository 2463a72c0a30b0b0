/*
 * Builds a home-page card that shows, as a pie chart, how many units of each product were recorded
 * on sale chances during the current calendar month. The constructor inflates the layout, binds
 * the views and creates the two database helpers. It then runs initView, which styles the chart
 * and calls setData to query and plot the counts. setData swaps the chart for a no-data layout
 * when the query returns nothing. Tapping the title row opens the product statistics screen.
 */
package com.day.salecrm.module.homepage.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.util.DateUtils;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.homepage.charformatter.LineDataFormatter;
import com.day.salecrm.module.salesplan.ProductStatisticsActivity;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class ProductCountItem {

    private Context context;
    private View view;
    /**
     * Looks up each product by id so its name can be added to the slice label.
     */
    private ProductOperation mProductOperation;
    /**
     * Supplies per-product counts, grouped by product id, for a given time window.
     */
    private ChanceProductOperation mChanceProductOperation;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;

    public ProductCountItem(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_product_sales_item, null);
        // Binding must come before initView, since initView and setData write to the bound chart
        // and no-data layout. The operations are also created first because setData queries them.
        ButterKnife.bind(this, view);
        mProductOperation = new ProductOperation();
        mChanceProductOperation = new ChanceProductOperation();
        initView();
    }

    /**
     * The chart library picks slice colours by slice index, wrapping around the array, so slices
     * alternate between these two reds however many products there are.
     */
    private int[] setColor = {ColorTemplate.rgb("#F75046"),ColorTemplate.rgb("#F7726A")};
    private void initView() {

        // With percent values on, slices are sized by their share of the total count. The numbers
        // themselves are not drawn, because the data set turns value drawing off.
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
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        // Tapping a slice does not highlight it, so the chart only reacts to rotation drags.
        pieChart.setHighlightPerTapEnabled(false);

        // Data is set before the animation so that animateY plays over the freshly loaded slices.
        setData();
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        pieChart.setNoDataText("暂无数据");

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is disabled, so the alignment settings above have no visible effect; each
        // slice carries its own label instead.
        l.setEnabled(false);
    }

    public View getView() {
        return view;
    }


    @OnClick(R.id.ll_title)
    public void onClick() {
        Intent intent = new Intent(context, ProductStatisticsActivity.class);
        context.startActivity(intent);
    }


    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<>();

        // The query window runs from the first second of the current month's first day to the last
        // second of its final day, using the strings from getStartTime and getEndTime.
        List<ChanceProduct> list = mChanceProductOperation.getChanceProductListGroupByProductId(getStartTime(), getEndTime());
        for (int i = 0; i < list.size(); i++) {
            // Each slice's value is the product count, and its label is the count's string form
            // followed directly by the product name with no separator.
            entries.add(new PieEntry(list.get(i).getProductCount(), list.get(i).getProductCount() + mProductOperation.getProduct(list.get(i).getProductId()).getProductName()));
        }

        // An empty result hides the chart and shows the no-data layout, but the empty data set is
        // still built and assigned below.
        if (entries.size() < 1) {
            pieChart.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(setColor);
        LineDataFormatter formatter = new LineDataFormatter();
        //判断线的显示方式

        dataSet.setValueLinePart1OffsetPercentage(70.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setValueFormatter(formatter);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        // Value text is not drawn and the value lines are transparent, so the outside-slice
        // positions and line lengths set above do not show.
        dataSet.setDrawValues(false);
        dataSet.setValueLineColor(Color.TRANSPARENT);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.parseColor("#373737"));

        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw with the new data.
        pieChart.invalidate();

    }

    /**
     * Pads the month to two digits so the string follows a year-MM-dd HH:mm:ss layout; for month 3
     * the result reads year-03-01 00:00:00.
     */
    private String getStartTime() {
        String month = "";
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = DateUtils.getCurrentMonth() + "";
        }
        int year = DateUtils.getCurrentYear();
        return year + "-" + month + "-" + "01 00:00:00";
    }


    /**
     * Uses the day count from DateUtils.getMonthDays() as the last day, so the window covers that
     * whole final day. If it returns 30 in month 11, the result reads year-11-30 23:59:59.
     */
    private String getEndTime() {
        String month = "";
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = DateUtils.getCurrentMonth() + "";
        }
        int year = DateUtils.getCurrentYear();
        return year + "-" + month + "-" + DateUtils.getMonthDays() + " 23:59:59";
    }
}
