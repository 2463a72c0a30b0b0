package com.day.salecrm.module.memo;

import android.os.Bundle;

import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.memo.fragment.MemoMainFragment;

/**
 * Hosts the memo calendar (MemoMainFragment); started by the home page's to-do card.
 */
public class MemoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MemoMainFragment()).commit();
	}
}
