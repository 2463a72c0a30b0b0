package com.day.salecrm.view.calendar2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Calendar grid that takes the full height of its rows instead of scrolling.
 */
public class GridWithoutScrollView extends GridView {

	public GridWithoutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
