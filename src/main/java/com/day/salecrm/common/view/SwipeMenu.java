package com.day.salecrm.common.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SwipeMenuCreator puts behind a list row of the given view type.
 */
public class SwipeMenu {

    private int mViewType;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public int getViewType() {
        return mViewType;
    }
}
