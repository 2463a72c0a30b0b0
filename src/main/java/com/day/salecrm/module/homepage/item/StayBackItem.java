/*
 * Builds a home-page card that totals the money still to be collected on sale chances that have an
 * agreement, and lists those chances. setData runs once, from the constructor through initView. It
 * reduces each chance's agreement amount by the payments recorded for it, shows the sum, and keeps
 * only the chances with money left. That filtered list feeds the adapter and is stored in reTurn.
 * Tapping the title opens the filtered opportunity list only when reTurn has entries.
 */
package com.day.salecrm.module.homepage.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.DateUtils;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.homepage.adapter.PayBackItemAdapter;
import com.day.salecrm.module.opportunity.activity.OppListInConditionAc;
import com.day.salecrm.view.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 待回款item
 */
public class StayBackItem {
    private Context context;
    private ChanceOperation mChanceOperation;
    private ChanceLocusOperation mChanceLocusOperation;
    private View view;
    @BindView(R.id.ll_title)
    LinearLayout LayoutTitle;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_total_money)
    TextView totalMoney;
    @BindView(R.id.lv_back_list)
    ListViewInScrollView backList;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    private AgreementDB agreementDB;
    private PayBackItemAdapter adapter;

    /**
     * Chances whose outstanding amount is above zero; set in setData before any click can arrive.
     */
    private List<SaleChance> reTurn;

    public StayBackItem(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_stay_back_item, null);
        // Binding must come before initView, because setData writes to totalMoney and
        // layoutContent.
        ButterKnife.bind(this, view);
        agreementDB = new AgreementDB(context);
        mChanceOperation = new ChanceOperation();
        mChanceLocusOperation = new ChanceLocusOperation();
        initView();
    }

    private void initView() {

        adapter = new PayBackItemAdapter(context, setData());
        backList.setAdapter(adapter);
    }

    public View getView() {
        return view;
    }


    @OnClick(R.id.ll_title)
    public void onClick() {
        // Opens the opportunity list with the flag extra 1001 only when at least one chance has
        // money outstanding; otherwise the tap does nothing.
        if (reTurn.size() > 0) {
            Intent intent = new Intent(context, OppListInConditionAc.class);
            intent.putExtra("flag", 1001);
            context.startActivity(intent);
        }

    }


    private List<SaleChance> setData() {
        // Each returned SaleChance gets its agreement amount overwritten with the remaining
        // amount, so later reads of getAgreementMoney on these objects return what is still owed.
        List<SaleChance> mSaleList = mChanceOperation.getHaveAgreementChance("", "");
        for (SaleChance saleChance : mSaleList) {
            double returnMoney = mChanceLocusOperation.getChanceLocusSum(saleChance.getChanceId());
            double agreementMoney_ = saleChance.getAgreementMoney();
            // The remaining amount is clamped at zero: an agreement of 1000 with 300 recorded
            // leaves 700, while 1000 with 1200 recorded leaves 0 rather than -200.
            saleChance.setAgreementMoney(agreementMoney_ - returnMoney > 0 ? agreementMoney_ - returnMoney : 0);
        }
        // Because overpaid chances were clamped to zero, this total equals the sum over the
        // chances kept in reTurn.
        double money = 0;
        for (SaleChance saleChance : mSaleList) {
            money += saleChance.getAgreementMoney();
        }
        totalMoney.setText(MoneyUtil.convert(money));
        reTurn = new ArrayList<>();
        for (int i = 0; i < mSaleList.size(); i++) {
            if (mSaleList.get(i).getAgreementMoney() > 0) {
                reTurn.add(mSaleList.get(i));
            }
        }

        // With nothing outstanding, the content area holding the list is hidden.
        if (reTurn.size() > 0) {
            layoutContent.setVisibility(View.VISIBLE);
        } else {
            layoutContent.setVisibility(View.GONE);
        }
        return reTurn;
    }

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
