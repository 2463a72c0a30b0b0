/*
 * Builds a home-page card that lists sales chances grouped by state, each group with its count and
 * summed sales amount. setData reads chances from ChanceOperation.getChanceListByState and folds
 * them into four accumulators for states 1, 2, 5 and 6. It returns only the groups that have at
 * least one chance, in that state order. The list feeds an OpportunityItemAdapter at construction.
 * Tapping the title reruns the query and opens OppListInConditionAc with flag 1002 only when some
 * group is non-empty.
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
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.homepage.adapter.OpportunityItemAdapter;
import com.day.salecrm.module.homepage.entity.OpportunityAdapterEntity;
import com.day.salecrm.module.opportunity.activity.OppListInConditionAc;
import com.day.salecrm.view.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class OpportunityItem {
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.ll_title)
    LinearLayout layoutTitle;
    @BindView(R.id.lv_list)
    ListViewInScrollView lvList;
    private Context context;
    private View view;
    private ChanceOperation chanceOperation;
    private OpportunityItemAdapter adapter;

    public OpportunityItem(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_stay_opportunity_item, null);
        // Views must be bound before initView sets the adapter on lvList.
        ButterKnife.bind(this, view);
        chanceOperation = new ChanceOperation();
        initView();
    }

    private void initView() {
        // The adapter gets the grouped list as it stands at construction.
        adapter = new OpportunityItemAdapter(context, setData());
        lvList.setAdapter(adapter);
    }

    public TextView getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }


    @OnClick(R.id.ll_title)
    public void onClick() {
        // Each tap runs a fresh query. A tap does nothing unless at least one chance has state 1,
        // 2, 5 or 6.
        if (setData().size() > 0) {
            Intent intent = new Intent(context, OppListInConditionAc.class);
            intent.putExtra("flag", 1002);
            context.startActivity(intent);
        }
    }

    private ArrayList<OpportunityAdapterEntity> setData() {
        ArrayList<OpportunityAdapterEntity> list = new ArrayList<>();
        List<SaleChance> chances = chanceOperation.getChanceListByState();
        // Counts and sums build on the values a new OpportunityAdapterEntity starts with.
        OpportunityAdapterEntity findCustomer = new OpportunityAdapterEntity();
        OpportunityAdapterEntity buValue = new OpportunityAdapterEntity();
        OpportunityAdapterEntity devOrder = new OpportunityAdapterEntity();
        OpportunityAdapterEntity quit = new OpportunityAdapterEntity();
        for (int i = 0; i < chances.size(); i++) {

            // States other than 1, 2, 5 and 6 match no case and are left out of every group. For
            // example, states 1, 1, 3, 6 with amounts 100, 50, 70, 20 give state 1 count 2 sum 150
            // and state 6 count 1 sum 20; the state 3 chance is dropped.
            switch (chances.get(i).getChanceState()) {
                case 1:
                    // The state is set on every match, so any group that gets added carries its
                    // state.
                    findCustomer.setChanceState(1);
                    findCustomer.setCount(findCustomer.getCount() + 1);
                    findCustomer.setSum(findCustomer.getSum() + chances.get(i).getSalesAmount());
                    break;
                case 2:
                    buValue.setChanceState(2);
                    buValue.setCount(buValue.getCount() + 1);
                    buValue.setSum(buValue.getSum() + chances.get(i).getSalesAmount());
                    break;
                case 5:
                    devOrder.setChanceState(5);
                    devOrder.setCount(devOrder.getCount() + 1);
                    devOrder.setSum(devOrder.getSum() + chances.get(i).getSalesAmount());
                    break;
                case 6:
                    quit.setChanceState(6);
                    quit.setCount(quit.getCount() + 1);
                    quit.setSum(quit.getSum() + chances.get(i).getSalesAmount());
                    break;
            }

        }

        // Only non-empty groups are added, so the list holds zero to four entries in the order 1,
        // 2, 5, 6.
        if (findCustomer.getCount() > 0) {
            list.add(findCustomer);
        }

        if (buValue.getCount() > 0) {
            list.add(buValue);
        }
        if (devOrder.getCount() > 0) {
            list.add(devOrder);
        }
        if (quit.getCount() > 0) {
            list.add(quit);
        }
        return list;
    }
}
