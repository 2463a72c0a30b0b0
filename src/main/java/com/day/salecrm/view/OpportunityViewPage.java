/*
 * Gates the pager's touch handling on one flag. While it is false, both the intercept handler and
 * the touch handler return false without reaching ViewPager, so swipes go to the children or
 * nowhere.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be turned off with setScanScroll(false). setCurrentItem
 * works either way.
 */
public class OpportunityViewPage extends ViewPager {

	private boolean isCanScroll = true;

	public OpportunityViewPage(Context context) {
		super(context);
	}

	public OpportunityViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit means ViewPager never sees the event while paging is off, so it cannot
		// begin a drag part-way through a gesture.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
