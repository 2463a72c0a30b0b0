package com.day.salecrm.view.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager for a RecyclerView inside a ScrollView. The support library's
 * LinearLayoutManager measures itself to wrap its rows, so nothing more is needed.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
