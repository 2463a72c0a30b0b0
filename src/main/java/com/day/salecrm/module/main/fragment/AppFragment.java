/*
 * Shows the app's feature menu and opens a different activity for each of seven tappable entries.
 * onCreateView inflates the layout and binds it with ButterKnife, which wires the @OnClick handler
 * to those seven view ids. The handler builds one Intent, sets its target class from the tapped
 * view's id, adds an extra only for the article collection page, and starts it.
 */
package com.day.salecrm.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragment;
import com.day.salecrm.module.locus.LocusListActivity;
import com.day.salecrm.module.main.ShowSettingActivity;
import com.day.salecrm.module.map.ClientMapActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityListActivity;
import com.day.salecrm.module.product.MyProductListActivity;
import com.day.salecrm.module.salesplan.SalesPlanMainActivity;
import com.day.salecrm.module.user.SaleArticleListActivity;

/**
 * 说明：[应用Fragment]
 */

public class AppFragment extends BaseFragment {


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, null);
        // Binding here is what connects the @OnClick ids below to their views; without it no entry
        // reacts to taps.
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_opportunity,R.id.tv_article_collect,R.id.tv_settting,
            R.id.tv_product,R.id.tv_sale_locus,R.id.tv_map,R.id.tv_dash})
    public void onClick(View view){
        // Every id listed in the annotation has a case below, so the intent always has a target
        // before startActivity.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.tv_product://我的产品
                intent.setClass(getActivity(), MyProductListActivity.class);

                break;
            case R.id.tv_sale_locus://销售轨迹
                intent.setClass(getActivity(), LocusListActivity.class);

                break;
            case R.id.tv_opportunity://我的跟单
                intent.setClass(getActivity(), OpportunityListActivity.class);
                break;
            case R.id.tv_map://客户地图
               intent.setClass(getActivity(), ClientMapActivity.class);
                break;
            case R.id.tv_dash://销售计划
                intent.setClass(getActivity(), SalesPlanMainActivity.class);
                break;
            case R.id.tv_article_collect://文章收集
                intent.setClass(getActivity(), SaleArticleListActivity.class);
                // The flag is passed as the String "1", not a boolean, so the receiving activity
                // has to read it as a string extra.
                intent.putExtra("isArticleCollectPage","1");
                break;

            case R.id.tv_settting://设置
                intent.setClass(getActivity(), ShowSettingActivity.class);
                break;
        }
        startActivity(intent);

    }

}
