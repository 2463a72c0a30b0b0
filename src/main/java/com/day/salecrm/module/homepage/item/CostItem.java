/*
 * Builds a home-page card that charts the current user's daily cost entries for the current month
 * on a MyLineChart and shows their total. The constructor inflates the layout and binds the views,
 * then initView fills the data through setData and sets the chart's paint colors; the data is read
 * once, at construction. setData queries ChanceLocusOperation over the month range built by
 * getStartTime and getEndTime. It turns each row into a PageViewData keyed by position after a
 * zero origin point, then switches between the content layout and the no-data layout. Tapping the
 * title opens IncomeAndSpendingActivity.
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
import com.day.salecrm.common.util.DateUtils;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.module.homepage.charformatter.MyLineChart;
import com.day.salecrm.module.homepage.entity.CostItemEntity;
import com.day.salecrm.module.homepage.entity.PageViewData;
import com.day.salecrm.module.salesplan.IncomeAndSpendingActivity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class CostItem {
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.ll_title)
    LinearLayout LayoutTitle;
    @BindView(R.id.tv_total_money)
    TextView totalMoney;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;

    @BindView(R.id.my_chart2)
    MyLineChart myLineChart;

    //数据集合
    private LinkedHashMap<Integer, PageViewData> mDataPageView;
    private ChanceLocusOperation mChanceLocusOperation;


    private Context context;
    private View view;

    public CostItem(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_cost_item, null);
        // Binding must come before initView, because setData and the paint setup use the bound
        // views.
        ButterKnife.bind(this, view);
        mChanceLocusOperation=new ChanceLocusOperation();
        initView();
    }

    private void initView() {
        setData();
        myLineChart.setPaints(Color.parseColor("#00FFFF00"),Color.parseColor("#FFCECB"),
        Color.parseColor("#00FFFFFF"),Color.parseColor("#F3584E"),
                Color.parseColor("#373737"),Color.parseColor("#FFFFFF")
        ,Color.parseColor("#F3584E"),Color.parseColor("#757575")
                );


    }

    public View getView() {
        return view;
    }


    @OnClick(R.id.ll_title)
    public void onClick() {
        // Starting an activity needs a context that can launch one: an Activity, or a plain
        // Context with FLAG_ACTIVITY_NEW_TASK set.
        Intent intent = new Intent(context, IncomeAndSpendingActivity.class);
        context.startActivity(intent);
    }

    private void setData() {
        // The map is rebuilt on each call; LinkedHashMap keeps insertion order, so the chart gets
        // the points in key order 0, 1, 2, and so on.
        mDataPageView = new LinkedHashMap<>();
        double all = 0;
        List<CostItemEntity> costList = mChanceLocusOperation.getChanceLocusByDay(getStartTime(), getEndTime(), SaleApplication.getUserId_2());
        // Key 0 is a zero origin point with value 0 and day 0. It is added even when the query
        // returns no rows, so the map is never empty.
        mDataPageView.put(0, new PageViewData(0, 0, 0));
        // Rows shift up one key. With two rows, row 0 goes to key 1 and row 1 to key 2, which
        // gives keys 0, 1 and 2.
        for (int i = 1; i < costList.size() + 1; i++) {
            mDataPageView.put(i, new PageViewData(i, (float) costList.get(i - 1).getMoney(), getDateDay(costList.get(i - 1).getDay())));
            all += costList.get(i-1).getMoney();//每月没有数据时第一天是0，还有可能其他日期没有数据
        }
        myLineChart.setDataTotal(mDataPageView);
        // Visibility depends only on the query rows, not on the origin point. An empty month shows
        // the no-data layout, and the total passed to MoneyUtil.convert is 0.
        if (costList.size() > 0) {
            layoutContent.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        } else {
            layoutContent.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
        totalMoney.setText(MoneyUtil.convert(all));//求总金额
    }

    /**
     * Takes the third dash-separated field of the first space-separated part of date2Str's text. A
     * date part ending in "-07" gives 7; any other shape makes the index or parseInt fail.
     */
    private int getDateDay(Date date) {
        return Integer.parseInt(DateUtils.date2Str(date).split(" ")[0].split("-")[2]);
    }

    /**
     * Zero-pads months below 10, so month 3 gives "-03-", and the result reads year-03-01
     * 00:00:00.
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
     * Uses the same padding. The day is DateUtils.getMonthDays() and the time 23:59:59, so the
     * range runs to the close of that day.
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
