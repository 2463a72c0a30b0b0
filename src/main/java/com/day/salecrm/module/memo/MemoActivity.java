/*
 * Shows MemoMainFragment as the whole screen and wires the search button inside that fragment to
 * open SearchMemoActivity.
 */
package com.day.salecrm.module.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.memo.activity.SearchMemoActivity;
import com.day.salecrm.module.memo.fragment.MemoMainFragment;

/**
 * Hosts the memo calendar (MemoMainFragment); started by the home page's to-do card. The search
 * button of its title bar opens SearchMemoActivity.
 */
public class MemoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MemoMainFragment()).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The button sits in the fragment's layout, so it is looked up after super.onStart() and
		// not in onCreate. In onCreate the committed transaction has not yet built the fragment's
		// view.
		findViewById(R.id.memo_main_searchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MemoActivity.this, SearchMemoActivity.class));
			}
		});
	}
}
