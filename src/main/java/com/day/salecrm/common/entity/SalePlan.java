/*
 * Holds the header of a yearly signing plan for one user, with update and sync times as
 * java.util.Date values and an int deletion flag. With no explicit constructor, every instance
 * starts with zero ids and year and null dates.
 */
package com.day.salecrm.common.entity;

import java.util.Date;

public class SalePlan
{
    private long userId;
    private long planId;//签单计划id
    private int planYear;
    private Date upTime;
    private int isDel;//是否离职或删除数据
    private Date operationTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public int getPlanYear() {
        return planYear;
    }

    public void setPlanYear(int planYear) {
        this.planYear = planYear;
    }

    /**
     * Returns the stored Date itself rather than a copy, so a caller that mutates it changes this
     * plan.
     */
    public Date getUpTime() {
        return upTime;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }
}
