/*
 * Builds a home-page card for the current month. It shows the summed planned sales money as a
 * total and a two-bar chart comparing contract money with returned money. The constructor inflates
 * and binds the layout and creates the data access objects; initView then styles the BarChart and
 * calls setData. setData sums contract money from AgreementDB, planned money from
 * SalePlanOperation, and returned money from both SaleMoneyOperation and ChanceLocusOperation, all
 * over the range from getStartTime to getEndTime. When neither sum is positive it draws
 * placeholder bars with no value labels. Tapping the title opens SalesPlanActivity.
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
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.DateUtils;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.dao.db.operation.SalePlanOperation;
import com.day.salecrm.module.homepage.charformatter.PlanDataFormatter;
import com.day.salecrm.module.salesplan.BarXDataFormatter;
import com.day.salecrm.module.salesplan.SalesPlanActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class PlanItem {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.bar_chart)
    BarChart barChart;

    private AgreementDB agreementDB;
    //新的合同金额记录的和
    private double agreementMoney;
    //回款金额记录的和
    private double saleMoney;
    private SalePlanOperation mSalePlanOperation;
    private ChanceLocusOperation mChanceLocusOperation;
    private SaleMoneyOperation mSaleMoneyOperation;

    /**
     * Bar colors are taken from this array by entry, so bar 1 gets the first color and bar 2 the
     * second. setColorNoData gives both placeholder bars the same color.
     */
    private int[] setColor = new int[]{ColorTemplate.rgb("#ED453B"), ColorTemplate.rgb("#F56F67")};
    private int[] setColorNoData = new int[]{ColorTemplate.rgb("#EEEEEE"), ColorTemplate.rgb("#EEEEEE")};

    private Context context;
    private View view;


    public PlanItem(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_plan_item, null);
        // The binding and the data access objects must exist before initView, which configures
        // barChart and calls setData.
        ButterKnife.bind(this, view);
        agreementDB = new AgreementDB(context);
        mSalePlanOperation = new SalePlanOperation();
        mChanceLocusOperation = new ChanceLocusOperation();
        mSaleMoneyOperation = new SaleMoneyOperation();

        initView();
    }

    private void initView() {
        barChart.setDrawBarShadow(false);  //不在条形图下方显示“阴影”
        barChart.setDrawValueAboveBar(true); //在每根柱子上方显示数字
        barChart.getDescription().setEnabled(false); //设置图表的描述，此处设置不显示
        barChart.setScaleMinima(1f, 1f); //设置缩放的最小值
        barChart.setDragEnabled(true);// 是否可以拖动
        barChart.setScaleXEnabled(false);  //设置是否可以缩放
        barChart.setScaleYEnabled(false);
        // Neither tapping nor dragging highlights a bar.
        barChart.setHighlightPerTapEnabled(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setPinchZoom(false); //如果禁用，则x和y轴可以独立地缩放 设置为true，则x和y轴同时缩放
        barChart.setDrawGridBackground(false); //不在图表后面绘制灰色的背景
        IAxisValueFormatter custom;
        custom = new BarXDataFormatter(barChart);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //将X轴标签放在底部（默认情况下为上方）
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setDrawAxisLine(true);//绘制轴线
        xAxis.setGranularity(1f);//刻度线间隔
        xAxis.setLabelCount(8);//设置x轴标签数量
        xAxis.setValueFormatter(custom);//x轴值显示的格式（从转换工具类中读取）
        YAxis leftAxis = barChart.getAxisLeft();  //获取左边的Y轴
        // Both Y axes draw no line, grid or labels. Their zero minimum keeps the bars rising from
        // 0.
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setLabelCount(8, false); //设置Y轴的刻度数量,第一个参数为刻度的个数，第二个参数force表示是否强制该数量，一般写false，因为如果为true, 那么Y轴坐标将变得不均匀
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);  //设置标签的位置，默认（INSIDE_CHART）
        leftAxis.setAxisMinimum(0f); //设置Y轴的最小值

        YAxis rightAxis = barChart.getAxisRight();//获取右边的轴线
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setAxisMinimum(0f); //设置Y轴的最小值
        //设置图例
        Legend l = barChart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种可选
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);
        barChart.setNoDataText("本月暂无数据");
        //设置数据
        setData();
    }

    public View getView() {
        return view;
    }

    @OnClick(R.id.ll_title)
    public void onClick() {
        Intent intent = new Intent(context, SalesPlanActivity.class);
        context.startActivity(intent);
    }

    private void setData() {
        // Each getStartTime and getEndTime call reads the current date again. The range runs from
        // day 1 at 00:00:00 to day getMonthDays() at 23:59:59.
        agreementMoney = agreementDB.getContractMoneys(getStartTime(), getEndTime(),SaleApplication.getUserId_2());
        // The 3 is passed to getSalePlaninfos as given. planMoney sums getPlanMoney over the
        // returned plans and feeds only the total text, not the chart.
        List<SalePlaninfo> planList = mSalePlanOperation.getSalePlaninfos(getStartTime(), getEndTime(), 3);
        double planMoney = 0;
        for (int i = 0; i < planList.size(); i++) {
            planMoney += planList.get(i).getPlanMoney();
        }
        // Returned money adds two sources in the same range. For example, SaleMoney records of 300
        // and 200 plus a ChanceLocus record of 100 give saleMoney 600.
        List<SaleMoney> saleMoneyList = mSaleMoneyOperation.getSaleMoneys(getStartTime(), getEndTime());
        List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusReturnMoneys(getStartTime(), getEndTime());
        // The field is reset before summing because the loops add into it; without the reset, a
        // repeated call would add onto the earlier total.
        saleMoney = 0;
        for (int i = 0; i < saleMoneyList.size(); i++) {
            saleMoney += saleMoneyList.get(i).getMoney();
        }
        for (int i = 0; i < chanceLocusList.size(); i++) {
            saleMoney += chanceLocusList.get(i).getMoney();
        }


        ArrayList<BarEntry> yValues = new ArrayList<>();
        // X positions 1 and 2 hold contract money and returned money. If neither sum is above
        // zero, both bars get a fixed 1000 so two equal placeholder bars still appear; for
        // example, -5 and 0 also take the placeholder branch.
        if (agreementMoney > 0 || saleMoney > 0) {
            yValues.add(new BarEntry(1, (float) agreementMoney));
            yValues.add(new BarEntry(2, (float) saleMoney));
        }else {
            yValues.add(new BarEntry(1, 1000));
            yValues.add(new BarEntry(2, 1000));
        }

        tvTotalMoney.setText(MoneyUtil.convert(planMoney));
        // When data already exists, the first data set gets the new entries in place, and both the
        // data and the chart are told to recompute. This branch keeps the colors and value-label
        // setting chosen the first time.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            set1.setValues(yValues);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yValues, "");
            // Colors, value labels and x-axis colors repeat the same any-money test as the
            // entries, so placeholder bars get the no-data color and show no numbers.
            if (agreementMoney > 0 || saleMoney > 0) {
                set1.setColors(setColor);
            } else {
                set1.setColors(setColorNoData);
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(13f);  //柱子上方数字的大小
            // Each bar's value is shown as money text through MoneyUtil.convert.
            data.setValueFormatter(new PlanDataFormatter());  //显示数字的格式（从转换工具类中读取）
            data.setValueTextColor(Color.parseColor("#373737"));  //条形图之上显示数字的颜色
            if (agreementMoney > 0 || saleMoney > 0) {
                data.setDrawValues(true);
                barChart.getXAxis().setTextColor(Color.parseColor("#373737"));
                barChart.getXAxis().setAxisLineColor(Color.parseColor("#373737"));
            } else {
                data.setDrawValues(false);
                barChart.getXAxis().setTextColor(Color.parseColor("#999999"));
                barChart.getXAxis().setAxisLineColor(Color.parseColor("#e5e5e5"));
            }

            // The width is in x-axis units, so each bar takes 0.45 of the 1-unit gap between
            // positions 1 and 2.
            data.setBarWidth(0.45f);//设置柱子宽度
            barChart.setData(data);
        }
    }

    /**
     * Zero-pads months below 10, so month 4 gives year-04-01 00:00:00.
     */
    private String getStartTime() {
        String month;
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = "" + DateUtils.getCurrentMonth();
        }
        return DateUtils.getCurrentYear() + "-" + month + "-01 00:00:00";
    }

    /**
     * Builds the matching end of the range, using day DateUtils.getMonthDays() at 23:59:59 with
     * the same padding.
     */
    private String getEndTime() {
        String month;
        if (DateUtils.getCurrentMonth() < 10) {
            month = "0" + DateUtils.getCurrentMonth();
        } else {
            month = "" + DateUtils.getCurrentMonth();
        }
        return DateUtils.getCurrentYear() + "-" + month + "-" + DateUtils.getMonthDays() + " 23:59:59";
    }
}
