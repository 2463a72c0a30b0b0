/*
 * Binds a list of products to cards that show three counts and a bar chart of that product's sales
 * per period. Each bind reads two counts over the startTime–endTiem window from
 * ProductLocusOperation and ChanceProductOperation, and takes the numbers value from
 * ProductOperation. setChart then configures a BarChart, and setData fills it with one
 * ChanceProductOperation query per bar. The type field selects five years, four quarters or twelve
 * months, and year anchors the dates. For that reason setYear, setType and the time setters must
 * be called before items bind.
 */
package com.day.salecrm.module.salesplan.adpater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.util.DateUtils;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.salesplan.BarXDataFormatter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 产品销量统计页面的adapter
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private Context context;
    private List<Product> data;
    private ProductLocusOperation productLocusOperation;
    private ChanceProductOperation chanceProductOperation;
    private ProductOperation productOperation;
    /**
     * Passed unchanged to the two windowed counts in onBindViewHolder; they stay null until the
     * setters are called.
     */
    private String startTime;
    private String endTiem;
    private int type = 1;//1年，2季度，3月
    /**
     * Reused buffer for the five year labels; getXValues overwrites it on every call.
     */
    private String[] yearStrs = new String[5];
    /**
     * Anchor year for every chart range. Yearly mode parses the whole string as an int, while
     * getXValues and days read only its first four characters.
     */
    private String year;

    public void setYear(String year) {
        this.year = year;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves data null, which getItemCount reports as zero items until setData is called.
     */
    public ProductAdapter(Context context) {
        this.context = context;
        productLocusOperation = new ProductLocusOperation();
        chanceProductOperation = new ChanceProductOperation();
        productOperation = new ProductOperation();
    }

    public ProductAdapter(Context context, List<Product> data) {
        this.context = context;
        this.data = data;
        productLocusOperation = new ProductLocusOperation();
        chanceProductOperation = new ChanceProductOperation();
        productOperation = new ProductOperation();
    }

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_product_item, parent, false));
        return viewHolder;
    }

    /**
     * The month count comes from ProductLocusOperation and the sale count from
     * ChanceProductOperation, both over startTime–endTiem. The product count is the numbers value
     * of the product loaded by id. All three labels use the product's unit.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.productName.setText(data.get(position).getProductName());
        holder.accountName.setText(data.get(position).getProductName() + "销量统计");
        int count = productLocusOperation.getProductLocusListINCount(data.get(position).getProductId(), startTime, endTiem);
        holder.monthCount.setText(count + "");
        holder.monthUnit.setText(data.get(position).getUnit());
        int count1 = chanceProductOperation.getMonthCountById(data.get(position).getProductId(), startTime, endTiem);
        holder.saleCount.setText(count1 + "");
        holder.saleUnit.setText(data.get(position).getUnit());
        int count2 = productOperation.getProduct(data.get(position).getProductId()).getNumbers();
        holder.productCount.setText(count2 + "");
        holder.productUnit.setText(data.get(position).getUnit());
        // Monthly mode draws into the second chart view and hides the first, and the other modes
        // do the reverse, so each card shows one chart.
        if(type == 3) {
            holder.barChart.setVisibility(View.GONE);
            holder.barChart1.setVisibility(View.VISIBLE);
            setChart(holder.barChart1, data.get(position).getProductId(),type);
        }else{
            holder.barChart.setVisibility(View.VISIBLE);
            holder.barChart1.setVisibility(View.GONE);
            setChart(holder.barChart, data.get(position).getProductId(),type);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView productCount;
        TextView productUnit;
        TextView monthUnit;
        TextView saleUnit;
        TextView monthCount;
        TextView saleCount;
        TextView accountName;
        BarChart barChart1;
        BarChart barChart;
        public MyViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productCount = (TextView) itemView.findViewById(R.id.product_count);
            productUnit = (TextView) itemView.findViewById(R.id.product_unit);
            monthUnit = (TextView) itemView.findViewById(R.id.month_unit);
            saleUnit = (TextView) itemView.findViewById(R.id.sale_unit);
            monthCount = (TextView) itemView.findViewById(R.id.month_count);
            saleCount = (TextView) itemView.findViewById(R.id.sale_count);
            accountName = (TextView) itemView.findViewById(R.id.tv_account_name);
            barChart = (BarChart) itemView.findViewById(R.id.bar_chart);
            barChart1 = (BarChart) itemView.findViewById(R.id.bar_chart1);
        }
    }

    /**
     * Fixed axis setup comes first. setData then builds the entries and may turn off the left-axis
     * labels, so that choice is made per product after this configuration.
     */
    private void setChart(BarChart barChart, long productId, int type) {

        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);// 不可缩放
        barChart.setHighlightPerTapEnabled(false);//重复点击点不会出现高亮
        barChart.setHighlightPerDragEnabled(false);//拖动不会出现高亮

        // no description text
        barChart.getDescription().setEnabled(false);
        // A new formatter is made for each bind and tied to this chart; in yearly mode setData
        // hands it the year labels.
        BarXDataFormatter xAxisFormatter = new BarXDataFormatter(barChart);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(8);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);  //右侧不显示坐标刻度


        barChart.setData(setData(productId, type, xAxisFormatter, barChart));
        barChart.setVisibility(View.VISIBLE);
        // The one-second Y animation replays on every bind, including when a recycled card is
        // bound again.
        barChart.animateY(1000, Easing.EasingOption.EaseInCubic);
        barChart.getLegend().setEnabled(false);  //不显示项目图例

    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTiem(String endTiem) {
        this.endTiem = endTiem;
    }
    /**
     * type must be 1, 2 or 3; otherwise yValues stays empty and Collections.max throws
     * NoSuchElementException. Each bar is one getSaleCountByTime call over a day-aligned range.
     */
    private BarData setData(long productId, int type, BarXDataFormatter xAxisFormatter, BarChart mChart) {

        List<Float> yValues = new ArrayList<Float>();
        if(type ==1) {
            xAxisFormatter.setYear(getXValues());
            yValues.clear();
            for (int i = 0; i < 5; i++) {
                // Five whole-year ranges centred on year: "2020" gives 2018 through 2022, in the
                // same order as the getXValues labels.
                String startDate =  Integer.parseInt(year) + i - 2 + "-01-01 00:00:00";
                String endtDate = Integer.parseInt(year) + i - 2 + "-12-31 23:59:59";
                int count = chanceProductOperation.getSaleCountByTime(productId, startDate, endtDate);
                // A zero count is stored as 0.0f and any other count as its float value, so each
                // period adds exactly one value.
                if (count == 0) {
                    float f = Float.valueOf("0.0");
                    yValues.add(Float.valueOf(f));
                } else {
                    yValues.add(Float.valueOf(count));
                }
            }
        }else if(type == 2){

            yValues.clear();
            for (int i = 0; i < 4; i++) {
                // Quarter i covers months 1+3i to 3+3i: i = 0 gives 01-01 to 03-31, i = 1 gives
                // 04-01 to 06-30, and i = 3 gives 10-01 to 12-31.
                String startDate =  year + "-" + formatMonth(String.valueOf(1 + i * 3)) + "-01 00:00:00";
                String endtDate = year + "-" + formatMonth(String.valueOf(3 + i * 3)) + "-" + days((3 + i * 3)) + " 23:59:59";
                int count = chanceProductOperation.getSaleCountByTime(productId, startDate, endtDate);
                if (count == 0) {
                    float f = Float.valueOf("0.0");
                    yValues.add(Float.valueOf(f));
                } else {
                    yValues.add(Float.valueOf(count));
                }
            }
        }else if(type == 3){

            yValues.clear();
            for (int i = 1; i < 13; i++) {
                String startDate = year + "-" + formatMonth(String.valueOf(i)) + "-01 00:00:00";
                // The end day comes from days, so February follows the leap-year rule: for 2024
                // the range is 02-01 to 02-29.
                String endtDate = year + "-" + formatMonth(String.valueOf(i)) + "-" + days(i) + " 23:59:59";
                int count = chanceProductOperation.getSaleCountByTime(productId, startDate, endtDate);
                if (count == 0) {
                    float f = Float.valueOf("0.0");
                    yValues.add(Float.valueOf(f));
                } else {
                    yValues.add(Float.valueOf(count));
                }
            }
        }
        // When every period is zero the left-axis labels are hidden, so an empty chart shows no
        // scale.
        float maxValue = Collections.max(yValues);
        if(maxValue == 0)
        {
            mChart.getAxisLeft().setDrawLabels(false);
        }
        else {
            mChart.getAxisLeft().setDrawLabels(true);
        }

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        for (int i = 0; i < yValues.size(); i++) {
            // Bars sit at x = 1 to n rather than 0 to n-1; for example, the five yearly bars sit
            // at 1 to 5.
            yVals.add(new BarEntry(i + 1, yValues.get(i)));
        }
        BarDataSet set = new BarDataSet(yVals, "");
        set.setDrawValues(true);//柱状图上显示数值
        set.setValueTextSize(12f);
        set.setValueTextColor(context.getResources().getColor(R.color.black_trasport50));
        set.setBarShadowColor(Color.rgb(203, 203, 203));//柱状图背景的颜色
        set.setColor(Color.parseColor("#ED453B"));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        // Bar width and minimum X scale depend on the mode: the twelve-month chart gets a minimum
        // X scale of 2, the other modes 1.
        if (type == 1) {
            data.setBarWidth(0.7f);
            mChart.setScaleMinima(1f, 1);
        } else if (type == 2) {
            data.setBarWidth(0.5f);
            mChart.setScaleMinima(1f, 1);
        } else {
            data.setBarWidth(0.6f);
            mChart.setScaleMinima(2f, 1);
        }
        return data;
    }


    /**
     * Builds the yearly axis labels from the first four characters of year, from two years before
     * to two years after it.
     */
    private ArrayList<String> getXValues() {
        ArrayList<String> x = new ArrayList<String>();
        int currentyear = Integer.parseInt(year.substring(0, 4));

        for (int i = 0; i < yearStrs.length; i++) {
            yearStrs[i] = String.valueOf(currentyear - 2 + i);
        }

        for (int k = 0; k < yearStrs.length; k++) {
            x.add(yearStrs[k]);
        }

        return x;
    }

    /**
     * Last day of month i (1 to 12) in year, used to build range ends. Any other value gives 0.
     */
    private int days(int i) {
        int endmonth = 0;
        if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
            endmonth = 31;
        } else if (i == 4 || i == 6 || i == 9 || i == 11) {
            endmonth = 30;
        } else if (i == 2) {
            int y = Integer.parseInt(year.substring(0, 4));
            // With year 2024 this gives 29, and with 2023 it gives 28.
            endmonth = new GregorianCalendar().isLeapYear(y) ? 29 : 28;
        }
        return endmonth;
    }

    /**
     * Pads months 1 to 9 to two digits so the date strings keep a fixed layout, for example "3"
     * becomes "03". Any other value, such as 10, 12 or 0, is left as it is.
     */
    private String formatMonth(String time) {
        int timeInt = Integer.parseInt(time);
        String value = null;
        if (timeInt < 10 && timeInt >= 1) {
            value = "0" + timeInt;
        } else {
            value = "" + timeInt;
        }
        return value;

    }

    /**
     * Builds the first instant of the current month from DateUtils and pads single-digit months,
     * so month 3 yields "<year>-03-01 00:00:00".
     */
    private String getStartTime() {
        String month = null;
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = "" + DateUtils.getCurrentMonth();
        }
        return DateUtils.getCurrentYear() + "-" + month + "-01 00:00:00";
    }

    /**
     * Uses the same month padding as getStartTime and ends on the day count from
     * DateUtils.getMonthDays at 23:59:59.
     */
    private String getEndTime() {
        String month = null;
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = "" + DateUtils.getCurrentMonth();
        }

        return DateUtils.getCurrentYear() + "-" + month + "-" + DateUtils.getMonthDays() + " " + "23:59:59";


    }
}
