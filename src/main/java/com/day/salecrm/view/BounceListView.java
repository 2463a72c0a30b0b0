/*
 * Allows the list to scroll past either end by a fixed distance. The constructor turns that limit
 * from dp into pixels and enables overscroll, and overScrollBy passes the framework that limit in
 * place of the vertical one it asked for.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that may be pulled past its ends by a short distance and springs back.
 */
public class BounceListView extends ListView {

	private static final int MAX_OVERSCROLL_DP = 60;

	private int mMaxOverScrollY;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp at density 2.0 gives 120 px; the cast drops any fraction.
		mMaxOverScrollY = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, mMaxOverScrollY, isTouchEvent);
	}
}
