/*
 * Backs a ViewPager with a caller-supplied fragment list and a parallel list of tab titles. The
 * page count and each page come from the fragment list, while each title is taken from the title
 * list by position modulo its size.
 */
package com.day.salecrm.module.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /* 数据源 */
    private List<Fragment> fragmentList;
    /**
     * 导航TAB的标题
     */
    private List<String> list_Title;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list,
            List<String> list_Title) {
        super(fm);
        this.fragmentList = list;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {

        /* 判断装fragment碎片的列表是否为空 */
        if (fragmentList == null || fragmentList.size() == 0) {
            return null;
        } else {
            return fragmentList.get(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo lets a shorter title list repeat: with two titles, page 2 gets title 0 and
        // page 3 gets title 1.
        return list_Title.get(position % list_Title.size());
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, which matches the null guard in getItem.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
