/*
 * Shows a three-tab sales-plan screen that puts a yearly, quarterly or monthly plan fragment into
 * the R.id.vPager container. Each tab click goes through onClick, which calls selectItem to swap
 * fragments in one transaction, records a page code and restyles the tab strip. The header button
 * passes that page code to AddSalesPlanActivity. Its label switches between 新增 (add) and 编辑 (edit)
 * according to each fragment class's static isHave flag.
 */
package com.day.salecrm.module.salesplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.salesplan.fragment.MonthlyFragment;
import com.day.salecrm.module.salesplan.fragment.QuarterFragment;
import com.day.salecrm.module.salesplan.fragment.TheYearFragment;

/**
 * 销售计划的主框架Activity
 */
public class SalesPlanActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tab_1, tab_2, tab_3;
    private ImageView cursor;
    private ImageView tab_2_view;
    private ImageView tav3_view;
    public LinearLayout top_ref;
    /**
     * Static and public, so it can be reached without an activity reference; initView reassigns it
     * on each creation and onDestroy clears it.
     */
    public static TextView ref_title;
    /**
     * Page code sent to AddSalesPlanActivity: "A" for the year tab, "B" for quarter, "C" for
     * month.
     */
    private String pageindex = "A";
    /**
     * Index of the tab whose fragment is currently added; -1 means none yet, so the first
     * selectItem call always builds a fragment.
     */
    private int mIndex = -1;
    FragmentManager fManager;
    Fragment theYearFragment;
    Fragment quarterFragment;
    Fragment monthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_main);
        initView();
        // On a fresh start the year tab is built. After a restore the manager has already re-added
        // the fragment that was in vPager, so only a reference to it is taken.
        if (null == savedInstanceState) {
            selectItem(0);
            pageindex = "A";
        } else {
            // Whatever fragment was restored goes into theYearFragment while mIndex stays -1, so
            // the next tap on any tab removes it and adds a fresh fragment.
            theYearFragment = fManager.findFragmentById(R.id.vPager);
        }
    }

    @Override
    protected void onDestroy() {
        // The static label is cleared only when it belongs to this instance, so a newer instance
        // that already set its own view keeps it.
        if (ref_title != null && ref_title.getContext() == this) {
            ref_title = null;
        }
        super.onDestroy();
    }

    /**
     * Must run before selectItem, which uses the fManager assigned here.
     */
    private void initView() {
        fManager = getSupportFragmentManager();
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("销售计划");

        top_ref = (LinearLayout) findViewById(R.id.top_ref);
        top_ref.setVisibility(View.VISIBLE);
        top_ref.setOnClickListener(this);
        ref_title = (TextView) findViewById(R.id.ref_title);
        ref_title.setText("新增");

        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        cursor = (ImageView) findViewById(R.id.cursor);
        tab_2_view = (ImageView) findViewById(R.id.tab_2_view);
        tav3_view = (ImageView) findViewById(R.id.tav3_view);

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }
    /**
     * Hides every existing fragment. If position differs from mIndex, it also removes all three
     * and adds a new fragment for that position to vPager. Tapping the tab already shown returns
     * before commit, so the hides are never applied. A position outside 0 to 2 matches no case,
     * and the commit only hides.
     */
    public void selectItem(int position) {

        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {

                case 0:
                    if(mIndex != 0) {
                        mIndex = 0;
                        if (theYearFragment != null) {
                            transaction.remove(theYearFragment);
                        }
                        if (quarterFragment != null) {
                            transaction.remove(quarterFragment);
                        }
                        if (monthFragment != null) {
                            transaction.remove(monthFragment);
                        }
                        // A fresh instance is made on each switch, so going year, quarter, year
                        // builds two TheYearFragment objects.
                        theYearFragment = new TheYearFragment();
                        transaction.add(R.id.vPager, theYearFragment);
                    }
                    else {
                        return;
                    }
                    break;
                case 1:
                    if(mIndex != 1) {
                        mIndex = 1;
                        if (theYearFragment != null) {
                            transaction.remove(theYearFragment);
                        }
                        if (quarterFragment != null) {
                            transaction.remove(quarterFragment);
                        }
                        if (monthFragment != null) {
                            transaction.remove(monthFragment);
                        }
                        quarterFragment = new QuarterFragment();
                        transaction.add(R.id.vPager, quarterFragment);
                    }
                    else {
                        return;
                    }
                    break;
                case 2:
                    if(mIndex != 2) {
                        mIndex = 2;
                        if (theYearFragment != null) {
                            transaction.remove(theYearFragment);
                        }
                        if (quarterFragment != null) {
                            transaction.remove(quarterFragment);
                        }
                        if (monthFragment != null) {
                            transaction.remove(monthFragment);
                        }
                        monthFragment = new MonthlyFragment();
                        transaction.add(R.id.vPager, monthFragment);
                    }
                    else {
                        return;
                    }
                    break;
        }

        transaction.commit();
    }
    private void hideFragments(FragmentTransaction transaction) {
        if(theYearFragment != null)
        {
            transaction.hide(theYearFragment);
        }
        if(quarterFragment != null)
        {
            transaction.hide(quarterFragment);
        }
        if(monthFragment != null)
        {
            transaction.hide(monthFragment);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab branch calls selectItem first, then sets the page code, the header label, the
        // tab colors and the indicator. The styling runs even when selectItem returned early for
        // the current tab.
        switch (v.getId()) {
            case R.id.tab_1:
                selectItem(0);
                pageindex = "A";
                // The commit in selectItem is asynchronous, so this flag is read before the new
                // fragment has run any code.
                if(!TheYearFragment.isHave)
                    ref_title.setText("新增");
                else
                    ref_title.setText("编辑");
                tab_1.setTextColor(getResources().getColor(R.color.tab_text_select));
                tab_2.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab_3.setTextColor(getResources().getColor(R.color.tab_text_normal));
                cursor.setVisibility(View.VISIBLE);
                tab_2_view.setVisibility(View.INVISIBLE);
                tav3_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab_2:
                selectItem(1);
                pageindex = "B";
                if(!QuarterFragment.isHave)
                    ref_title.setText("新增");
                else
                    ref_title.setText("编辑");
                tab_1.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab_2.setTextColor(getResources().getColor(R.color.tab_text_select));
                tab_3.setTextColor(getResources().getColor(R.color.tab_text_normal));
                cursor.setVisibility(View.INVISIBLE);
                tab_2_view.setVisibility(View.VISIBLE);
                tav3_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab_3:
                selectItem(2);
                pageindex = "C";
                if(!MonthlyFragment.isHave)
                    ref_title.setText("新增");
                else
                    ref_title.setText("编辑");
                tab_1.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab_2.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tab_3.setTextColor(getResources().getColor(R.color.tab_text_select));
                cursor.setVisibility(View.INVISIBLE);
                tab_2_view.setVisibility(View.INVISIBLE);
                tav3_view.setVisibility(View.VISIBLE);
                break;
                // Passes the current page code as the "pageindex" extra; before any tab tap it is
                // "A".
                case R.id.top_ref:
                    Intent addSPPLan = new Intent(SalesPlanActivity.this, AddSalesPlanActivity.class);
                    addSPPLan.putExtra("pageindex", pageindex);
                    startActivity(addSPPLan);
                    break;
        }
    }
}
