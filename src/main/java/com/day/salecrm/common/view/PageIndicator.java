/*
 * Contract for an indicator that follows a ViewPager: it is a page-change listener, attaches to a
 * pager, and relays events onward.
 */
package com.day.salecrm.common.view;

import android.support.v4.view.ViewPager;

/**
 * 类功能描述：页面指示器接口
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager paramViewPager);

    void setViewPager(ViewPager paramViewPager, int paramInt);

    void notifyDataSetChanged();

    void setCurrentItem(int paramInt);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener);
}
