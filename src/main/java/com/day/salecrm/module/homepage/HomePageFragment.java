/*
 * Builds the home page as a vertical stack of cards whose presence is chosen by stored user
 * settings. onAttach keeps the context, onCreateView inflates and binds the layout, and initViews
 * creates the settings proxy and the layout params shared by every card. onResume rebuilds the
 * whole stack from scratch on each call: fresh item objects, then each card whose flag is true in
 * a fixed order, and the footer last. The calls must come in that order, since initViews needs
 * mContext and onResume needs setting and lp, so settings changed elsewhere show up when the page
 * resumes.
 */
package com.day.salecrm.module.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cocosw.favor.FavorAdapter;
import com.day.salecrm.R;
import com.day.salecrm.module.homepage.entity.HomePageSetting;
import com.day.salecrm.module.homepage.item.CostItem;
import com.day.salecrm.module.homepage.item.OpportunityItem;
import com.day.salecrm.module.homepage.item.PlanItem;
import com.day.salecrm.module.homepage.item.ProductCountItem;
import com.day.salecrm.module.homepage.item.ScheduleItem;
import com.day.salecrm.module.homepage.item.StayBackItem;

public class HomePageFragment extends Fragment {

    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;

    private ScheduleItem scheduleItem;
    private PlanItem planItem;
    private ProductCountItem productCountItem;
    private StayBackItem backItem;
    private CostItem costItem;
    private OpportunityItem oppItem;

    /**
     * Shared by every card and the footer: full width, wrapped height, with a top margin that
     * spaces the cards apart.
     */
    private LinearLayout.LayoutParams lp;

    private View footView;


    /**
     * Proxy over stored preferences, read again on every resume so toggles take effect without
     * recreating the fragment.
     */
    private HomePageSetting setting;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews and onResume can rely on it.
     */
    private Context mContext;

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        setting = new FavorAdapter.Builder(mContext).build().create(HomePageSetting.class);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        lp = new LinearLayout.LayoutParams(-1, -2);
        // setMargins takes pixels, so the 15 px gap between cards is not scaled for screen
        // density.
        lp.setMargins(0, 15, 0, 0);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared first; without it each resume would append a second copy of every card.
        llContentLayout.removeAllViews();
        // New item objects on each resume, so each card shows data as of this resume.
        scheduleItem = new ScheduleItem(mContext,getFragmentManager());
        planItem = new PlanItem(mContext);
        productCountItem = new ProductCountItem(mContext);
        costItem = new CostItem(mContext);
        backItem = new StayBackItem(mContext);
        oppItem = new OpportunityItem(mContext);
        // Inflated with no parent, so its layout comes from lp when it is added below.
        footView = LayoutInflater.from(mContext).inflate(R.layout.home_page_view, null);

        // The order of these checks fixes the vertical order: backlog, monthly plan, product
        // sales, monthly cost, money back, opportunities.
        if (setting.getBackLog()) {
            llContentLayout.addView(scheduleItem.getView(), lp);
        }
        if (setting.getMonthPlan()) {
            llContentLayout.addView(planItem.getView(), lp);
        }
        if (setting.getProductSales()) {
            llContentLayout.addView(productCountItem.getView(), lp);
        }

        if (setting.getMonthCost()) {
            llContentLayout.addView(costItem.getView(), lp);
        }
        if (setting.getBackMoney()) {
            llContentLayout.addView(backItem.getView(), lp);
        }
        if (setting.getStayOpp()) {
            llContentLayout.addView(oppItem.getView(), lp);
        }
        // The footer is added regardless of the settings, always after the cards.
        llContentLayout.addView(footView,lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
