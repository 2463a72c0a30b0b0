/*
 * Hosts an OpportunityListFragment for one filtered view of opportunities. The view is chosen by
 * the integer "flag" intent extra, which is forwarded to the fragment and also picks the screen
 * title. Tapping the top image asks the fragment to add an opportunity.
 */
package com.day.salecrm.module.opportunity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.opportunity.fragment.OpportunityListFragment;

public class OppListInConditionAc extends BaseFragmentActivity {
    /**
     * These are the accepted "flag" values. Any other value, including the default 0, still
     * creates the fragment but leaves the title unset.
     */
    public static final int CONDITION_RETURN_MONEY = 1001;
    public static final int CONDITION_TO_DEAL_OPP = 1002;
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.top_img)
    LinearLayout topImg;
    OpportunityListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        // Binding has to follow setContentView so the bound views already exist.
        ButterKnife.bind(this);
        int flag = getIntent().getIntExtra("flag",0);

        // The fragment is kept in a field because onClick calls addOpp on it.
        fragment = OpportunityListFragment.newInstance(0, 0L, flag);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

        switch (flag){
            case CONDITION_RETURN_MONEY:
                mTvTitle.setText("待回款机会");
                break;
            case CONDITION_TO_DEAL_OPP:
                mTvTitle.setText("待成交机会");
                break;
        }
    }

    /**
     * This depends on fragment having been assigned in onCreate.
     */
    @OnClick(R.id.top_img)
    public void onClick() {
        fragment.addOpp();
    }
}
