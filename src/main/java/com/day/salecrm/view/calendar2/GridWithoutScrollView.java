/*
 * Adds only a constructor for inflation from XML; the full-height measuring comes from
 * NoScrollGridView's onMeasure.
 */
package com.day.salecrm.view.calendar2;

import android.content.Context;
import android.util.AttributeSet;

import com.day.salecrm.view.NoScrollGridView;

/**
 * Calendar grid that takes the full height of its rows instead of scrolling.
 */
public class GridWithoutScrollView extends NoScrollGridView {

	public GridWithoutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
