/*
 * Adds a fixed gap below every RecyclerView item. The 10dp is converted to pixels once, in the
 * constructor.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表每行下方留10dp间隔
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public MyItemDecoration(Context context) {
		space = DensityUtil.dip2px(context, 10);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the bottom offset is set, so the last item also gets the gap.
		outRect.set(0, 0, 0, space);
	}
}
