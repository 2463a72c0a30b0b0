/*
 * Lets the user turn six home page sections on or off, one switch each. onCreate gets a
 * HomePageSetting through FavorAdapter, and initView sets every switch from its stored value.
 * onCheckedChanged then writes each toggle straight back, so there is no separate save step.
 */
package com.day.salecrm.module.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cocosw.favor.FavorAdapter;
import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.module.homepage.entity.HomePageSetting;
import com.kyleduo.switchbutton.SwitchButton;

public class ShowSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.sb_backlog)
    SwitchButton sbBacklog;
    @BindView(R.id.sb_month_plan)
    SwitchButton sbMonthPlan;
    @BindView(R.id.sb_product_sales)
    SwitchButton sbProductSales;
    @BindView(R.id.sb_month_cost)
    SwitchButton sbMonthCost;
    @BindView(R.id.sb_back_money)
    SwitchButton sbBackMoney;
    @BindView(R.id.sb_stay_opp)
    SwitchButton sbStayOpp;
    private Context context;
    private HomePageSetting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_setting);
        ButterKnife.bind(this);
        context = this;
        // The Favor-built HomePageSetting is the single object used both to read and to write the
        // switch states.
        setting = new FavorAdapter.Builder(context).build().create(HomePageSetting.class);
        initView();
    }

    private void initView() {
        topTitle.setText("显示设置");
        // Each switch gets its stored state before the listener is attached, so this initial
        // setChecked does not write the value back.
        sbBacklog.setChecked(setting.getBackLog());
        sbBacklog.setOnCheckedChangeListener(this);
        // Every switch gets the same animation duration of 300.
        sbBacklog.setAnimationDuration(300);

        sbMonthPlan.setChecked(setting.getMonthPlan());
        sbMonthPlan.setOnCheckedChangeListener(this);
        sbMonthPlan.setAnimationDuration(300);

        sbProductSales.setChecked(setting.getProductSales());
        sbProductSales.setOnCheckedChangeListener(this);
        sbProductSales.setAnimationDuration(300);

        sbMonthCost.setChecked(setting.getMonthCost());
        sbMonthCost.setOnCheckedChangeListener(this);
        sbMonthCost.setAnimationDuration(300);

        sbBackMoney.setChecked(setting.getBackMoney());
        sbBackMoney.setOnCheckedChangeListener(this);
        sbBackMoney.setAnimationDuration(300);

        sbStayOpp.setChecked(setting.getStayOpp());
        sbStayOpp.setOnCheckedChangeListener(this);
        sbStayOpp.setAnimationDuration(300);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Dispatches on the view id because one listener serves all six switches; an id that
        // matches no case is ignored.
        switch (compoundButton.getId()) {
            case R.id.sb_backlog:
                setting.setBackLog(b);
                break;
            case R.id.sb_month_plan:
                setting.setMonthPlan(b);
                break;
            case R.id.sb_product_sales:
                setting.setProductSales(b);

                break;
            case R.id.sb_month_cost:
                setting.setMonthCost(b);
                break;
            case R.id.sb_back_money:
                setting.setBackMoney(b);
                break;
            case R.id.sb_stay_opp:
                setting.setStayOpp(b);
                break;
        }
    }

}
