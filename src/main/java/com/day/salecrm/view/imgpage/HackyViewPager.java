/*
 * Adds nothing to ViewPager beyond its two constructors, so it behaves as a plain ViewPager
 * wherever it is inflated or created.
 */
package com.day.salecrm.view.imgpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the full-screen picture viewer.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
