/*
 * Adds no behaviour of its own; the orientation is passed through unchanged, so callers use the
 * parent's HORIZONTAL or VERTICAL constants.
 */
package com.day.salecrm.view;

import android.content.Context;

/**
 * Divider between RecyclerView rows, drawn by the support library's decoration with the theme's
 * list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
