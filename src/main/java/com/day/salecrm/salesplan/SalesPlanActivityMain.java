/*
 * Hosts the yearly, quarterly and monthly plan tabs in the vPager container and opens the add
 * screen for the current tab. Tab clicks call selectItem, which swaps in a fresh fragment. They
 * then set the header label from that fragment class's static isHave flag and show only that tab's
 * indicator. index tracks the tab as "A", "B" or "C" and is sent as the "pageindex" extra, the
 * same key and letters DetailsSalesPlanActivity reads.
 */
package com.day.salecrm.salesplan;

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
import com.day.salecrm.module.salesplan.AddSalesPlanActivity;
import com.day.salecrm.module.salesplan.fragment.MonthlyFragment;
import com.day.salecrm.module.salesplan.fragment.QuarterFragment;
import com.day.salecrm.module.salesplan.fragment.TheYearFragment;

public class SalesPlanActivityMain extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tab_1;
	private TextView tab_2;
	private TextView tab_3;
	private ImageView cursor;
	private ImageView tab_2_view;
	private ImageView tav3_view;
	/**
	 * Static so it can be reached without this instance. onDestroy clears it only if it still
	 * belongs to this activity, which leaves a newer instance's view in place.
	 */
	public static TextView ref_title;
	public LinearLayout top_ref;
	private String index = "A";
	/**
	 * -1 means no tab is shown yet, so the first selectItem(0) always adds a fragment.
	 */
	private int mIndex = -1;
	FragmentManager fManager;
	Fragment theYearFragment, quarterFragment, monthFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_main);
		initView();
		// On recreation, mIndex is back at -1, so the restored fragment is removed before the
		// first tab is selected again.
		if (savedInstanceState != null) {
			Fragment restored = fManager.findFragmentById(R.id.vPager);
			if (restored != null) {
				fManager.beginTransaction().remove(restored).commit();
			}
		}
		selectItem(0);
		index = "A";
	}

	@Override
	protected void onDestroy() {
		if (ref_title != null && ref_title.getContext() == this) {
			ref_title = null;
		}
		super.onDestroy();
	}

	private void initView() {
		fManager = getSupportFragmentManager();
		((TextView) findViewById(R.id.top_title)).setText("销售计划");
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
	 * Reselecting the shown tab returns before commit and changes nothing. Otherwise every current
	 * fragment is hidden and removed and a new one is added, so a tab that is left and revisited
	 * gets a new fragment instance.
	 */
	public void selectItem(int position) {
		// update the main content by replacing fragments
		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideFragments(fTransaction);
		switch (position) {
		case 0:
			if (mIndex != position) {
				mIndex = position;
				if (theYearFragment != null) {
					fTransaction.remove(theYearFragment);
				}
				if (quarterFragment != null) {
					fTransaction.remove(quarterFragment);
				}
				if (monthFragment != null) {
					fTransaction.remove(monthFragment);
				}
				theYearFragment = new TheYearFragment();
				fTransaction.add(R.id.vPager, theYearFragment);
			} else {
				return;
			}

			break;
		case 1:
			if (mIndex != position) {
				mIndex = position;
				if (theYearFragment != null) {
					fTransaction.remove(theYearFragment);
				}
				if (quarterFragment != null) {
					fTransaction.remove(quarterFragment);
				}
				if (monthFragment != null) {
					fTransaction.remove(monthFragment);
				}
				quarterFragment = new QuarterFragment();
				fTransaction.add(R.id.vPager, quarterFragment);
			} else {
				return;
			}

			break;
		case 2:
			if (mIndex != position) {
				mIndex = position;
				if (theYearFragment != null) {
					fTransaction.remove(theYearFragment);
				}
				if (quarterFragment != null) {
					fTransaction.remove(quarterFragment);
				}
				if (monthFragment != null) {
					fTransaction.remove(monthFragment);
				}
				monthFragment = new MonthlyFragment();
				fTransaction.add(R.id.vPager, monthFragment);
			} else {
				return;
			}

			break;
		// An unknown position only hides the fragments and leaves mIndex unchanged.
		default:
			break;
		}
		fTransaction.commit();
	}

	// 隐藏fragment
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (theYearFragment != null) {
			fragmentTransaction.hide(theYearFragment);
		}
		if (quarterFragment != null) {
			fragmentTransaction.hide(quarterFragment);
		}
		if (monthFragment != null) {
			fragmentTransaction.hide(monthFragment);
		}
	}

	/**
	 * The tab cases repeat one pattern, with cursor, tab_2_view and tav3_view as the indicators
	 * for tabs 1, 2 and 3. Each case calls selectItem before reading the isHave flag and setting
	 * the header text to "新增" or "编辑".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:
			selectItem(0);
			index = "A";
			if (!TheYearFragment.isHave) {
				ref_title.setText("新增");
			} else {
				ref_title.setText("编辑");
			}
			cursor.setVisibility(View.VISIBLE);
			tab_2_view.setVisibility(View.INVISIBLE);
			tav3_view.setVisibility(View.INVISIBLE);
			break;
		case R.id.tab_2:
			selectItem(1);
			index = "B";
			if (!QuarterFragment.isHave) {
				ref_title.setText("新增");
			} else {
				ref_title.setText("编辑");
			}
			cursor.setVisibility(View.INVISIBLE);
			tab_2_view.setVisibility(View.VISIBLE);
			tav3_view.setVisibility(View.INVISIBLE);
			break;
		case R.id.tab_3:
			selectItem(2);
			index = "C";
			if (!MonthlyFragment.isHave) {
				ref_title.setText("新增");
			} else {
				ref_title.setText("编辑");
			}
			cursor.setVisibility(View.INVISIBLE);
			tab_2_view.setVisibility(View.INVISIBLE);
			tav3_view.setVisibility(View.VISIBLE);
			break;
		case R.id.top_ref:
			Intent ref_intent = new Intent(SalesPlanActivityMain.this,
					AddSalesPlanActivity.class);
			// Carries the letter of the tab last clicked, or "A" as set in onCreate.
			ref_intent.putExtra("pageindex", index);
			startActivity(ref_intent);
			break;
		}
	}
}
