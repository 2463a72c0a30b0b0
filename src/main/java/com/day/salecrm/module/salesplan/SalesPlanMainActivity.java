/*
 * Shows the dashboard screen, where each of four tiles opens a separate statistics or planning
 * activity through one shared click handler.
 */
package com.day.salecrm.module.salesplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;

/**
 * 销售计划统计主页面
 */
public class SalesPlanMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This activity, set in onCreate and used as the Intent context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sales_plan_main);
        mContext = this;
        initViews();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("仪表盘");

        findViewById(R.id.ll_plan).setOnClickListener(this);
        findViewById(R.id.ll_funnel).setOnClickListener(this);
        findViewById(R.id.ll_earnings_pay).setOnClickListener(this);
        findViewById(R.id.linear_product_count).setOnClickListener(this);
    }

    /**
     * Builds one Intent per click and picks its target from the clicked view's id: product counts,
     * sales plan, sales funnel, or income and spending. startActivity then runs once with
     * whichever class was set.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.linear_product_count:
                intent.setClass(mContext, ProductStatisticsActivity.class);
                break;
            case R.id.ll_plan:
                intent.setClass(mContext, SalesPlanActivity.class);
                break;
            case R.id.ll_funnel:
                intent.setClass(mContext, SalesFunnelActivity.class);
                break;
            case R.id.ll_earnings_pay:
                intent.setClass(mContext, IncomeAndSpendingActivity.class);
                break;
        }
        startActivity(intent);
    }

}
