/*
 * Pages through a fixed array of views supplied by the caller. The pager adds a page's view to
 * itself when it shows that page and removes it when the page is dropped.
 */
package com.day.salecrm.module.salesplan.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 计划页圆环里的分页：每页一个传入的View
 */
public class CircleBarPagerAdapter extends PagerAdapter {
    private View[] views;

    public CircleBarPagerAdapter(Context context, View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
