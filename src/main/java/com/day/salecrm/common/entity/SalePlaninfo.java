/*
 * Holds one detail line of a signing plan: its type code, deadline and amount, plus update and
 * sync timestamps kept as strings. An instance is built either from the full constructor, whose
 * parameters follow field declaration order, or from the empty constructor followed by setters.
 * Nothing is parsed or checked, so dates keep whatever format the caller passes in.
 */
package com.day.salecrm.common.entity;

public class SalePlaninfo {
    private long planinfoId;//签单计划明细id
    private long userId;
    private int planType;//签单计划类型
    private String planDate;//回款计划期限
    private double planMoney;//计划金额
    private String upTime;//更新时间
    private int isDel;//是否离职或删除数据
    private String operationTime;//同步时间

    /**
     * Assigns every field straight from its argument with no checks; for example, a planMoney of
     * -5.0 or a null planDate is stored as given.
     */
    public SalePlaninfo(long planinfoId, long userId, int planType, String planDate, double planMoney, String upTime, int isDel, String operationTime)
    {
        this.planinfoId = planinfoId;
        this.userId = userId;
        this.planType = planType;
        this.planDate = planDate;
        this.planMoney = planMoney;
        this.upTime = upTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
    }

    /**
     * Leaves the ids, type, amount and isDel at 0 and every string null, for callers that fill the
     * object through setters.
     */
    public SalePlaninfo() {
    }

    public long getPlaninfoId() {
        return planinfoId;
    }

    public void setPlaninfoId(long planinfoId) {
        this.planinfoId = planinfoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public double getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }
}
