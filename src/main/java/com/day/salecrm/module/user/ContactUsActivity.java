/*
 * Shows a static contact screen with a title and a back button that closes it.
 */
package com.day.salecrm.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		((TextView) findViewById(R.id.top_title)).setText("联系我们");
		findViewById(R.id.top_lef).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other id is ignored.
		switch (v.getId()) {
		case R.id.top_lef:
			finish();
			break;
		}
	}
}
