/*
 * Shows the current user's sales opportunities in a list and returns the one tapped to the calling
 * activity. onCreate reads the user id from SharedPreferencesConfig before calling inintView.
 * inintView loads that user's SaleChance rows through Dao into an OpportunityAdpate, shows or
 * hides the empty-state layout, and wires the item click that sets the result and finishes.
 */
package com.day.salecrm.opportunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.opportunity.adpate.OpportunityAdpate;
import com.day.salecrm.opportunity.view.BounceListView;

import java.util.List;

public class SelectOpportunityActivity extends BaseFragmentActivity {
	private Context context;
	private LinearLayout noDatalayout;
	private BounceListView listView;
	private String userId;

	private OpportunityAdpate mAdpate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_opportunity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		context = SelectOpportunityActivity.this;
		// Must run before inintView, because the Dao query there filters by this id. The cast
		// assumes the stored value is a String.
		userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
		inintView();
	}

	private void inintView() {
		((TextView) findViewById(R.id.top_title)).setText("选择机会");
		noDatalayout = (LinearLayout) findViewById(R.id.opportunity_noData);
		listView = (BounceListView) findViewById(R.id.opportunity_listView);
		mAdpate = new OpportunityAdpate(context);
		List<SaleChance> chanceList = Dao.getInstance(context).getSaleChanceByUserId(userId);
		mAdpate.setChanceList(chanceList);
		listView.setAdapter(mAdpate);
		// Both branches set the visibility, so the placeholder shows only when the query returned
		// no rows.
		if(mAdpate.getCount()==0)
		{
			noDatalayout.setVisibility(View.VISIBLE);
		}else{
			noDatalayout.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The chosen SaleChance goes under the key "SaleChance", so the caller must read
				// that same key from the result Intent. This putExtra call needs SaleChance to be
				// Serializable or Parcelable.
				intent.putExtra("SaleChance",mAdpate.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
