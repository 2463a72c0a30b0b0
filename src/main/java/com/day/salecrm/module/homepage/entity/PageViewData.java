/*
 * Holds one chart point: an x position, a float y value and a day number.
 */
package com.day.salecrm.module.homepage.entity;

/**
 *月收支信息实体
 */
public class PageViewData {
    //X轴数据
    private int index;

    //Y轴数据
    private float pageViewValue;
    /**
     * Day of month as CostItem fills it, for example 15 for the 15th, and 0 for the leading origin
     * point.
     */
    private int date;

    public PageViewData(int index, float pageViewValue,int date) {
        this.index = index;
        this.pageViewValue = pageViewValue;
        this.date=date;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public float getPageViewValue() {
        return pageViewValue;
    }

    public void setPageViewValue(float pageViewValue) {
        this.pageViewValue = pageViewValue;
    }
}
