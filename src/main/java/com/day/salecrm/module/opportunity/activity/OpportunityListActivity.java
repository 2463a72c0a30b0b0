/*
 * Hosts the opportunity list fragment in a container, sets the title to "我的机会" (my opportunities)
 * and shows two top-right icons. The add icon passes to the fragment's addOpp, and the search icon
 * opens the opportunity search screen with a custom transition.
 */
package com.day.salecrm.module.opportunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.opportunity.fragment.OpportunityListFragment;

public class OpportunityListActivity extends BaseFragmentActivity{
    OpportunityListFragment fragment;
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.infor_scimage)
    ImageView mIvTopRight;
    @BindView(R.id.infor_bjimage)
    ImageView mIvTopRight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        // Must come before the bound views are used below, or they would still be null.
        ButterKnife.bind(this);
        fragment = OpportunityListFragment.newInstance(0,0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is kept in a field so the add-icon click can call it after the commit.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        mTvTitle.setText("我的机会");
        mIvTopRight2.setImageResource(R.drawable.search_icon);
        mIvTopRight.setImageResource(R.drawable.nav_icon_add_def);
    }

    @OnClick({R.id.infor_scimage, R.id.infor_bjimage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infor_scimage:
                fragment.addOpp();
                break;
            case R.id.infor_bjimage:
                Intent intent = new Intent(this, SearchOpportunityActivity.class);
                startActivity(intent);
                // Called straight after startActivity so the custom animations replace the default
                // transition for this launch.
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
        }
    }
}
