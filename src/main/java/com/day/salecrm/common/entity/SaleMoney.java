/*
 * Payment record holding the persisted columns plus a type marker that is not a column. It orders
 * itself by moneyTime so that lists sort newest first. compareTo works on the raw text of
 * moneyTime, so the order is chronological only when every time uses one fixed-width format.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 回款 (t_sale_money). type is not a column: the payment list marks entries made from follow-up
 * records with 2.
 */
public class SaleMoney implements Serializable, Comparable<SaleMoney> {
    private static final long serialVersionUID = 1L;

    private long moneyId;
    private long chanceId;
    private double money;
    private String remark;
    private String moneyTime;
    private String upTime;
    private int isDel;
    private long userId;
    private String operationTime;

    public SaleMoney() {
    }

    public SaleMoney(long moneyId, long chanceId, double money, String remark, String moneyTime, String upTime, int isDel, long userId, String operationTime) {
        this.moneyId = moneyId;
        this.chanceId = chanceId;
        this.money = money;
        this.remark = remark;
        this.moneyTime = moneyTime;
        this.upTime = upTime;
        this.isDel = isDel;
        this.userId = userId;
        this.operationTime = operationTime;
    }

    public long getMoneyId() {
        return moneyId;
    }

    public void setMoneyId(long moneyId) {
        this.moneyId = moneyId;
    }

    public long getChanceId() {
        return chanceId;
    }

    public void setChanceId(long chanceId) {
        this.chanceId = chanceId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(String moneyTime) {
        this.moneyTime = moneyTime;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * Neither constructor sets this, so it is 0 until setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Newest moneyTime first; a missing time sorts last. */
    @Override
    public int compareTo(SaleMoney another) {
        // A null time becomes empty text, which is less than any non-empty text, so after the
        // reversal below it sorts last.
        String mine = moneyTime == null ? "" : moneyTime;
        String other = another.moneyTime == null ? "" : another.moneyTime;
        // The arguments are swapped relative to natural order. If this moneyTime is greater text
        // than the other's, the result is negative and this entry comes first. Two missing times
        // compare equal.
        return other.compareTo(mine);
    }
}
