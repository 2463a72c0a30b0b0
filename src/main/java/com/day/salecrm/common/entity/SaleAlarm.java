/*
 * Links an alarm to a backlog entry. alarmId is a boxed Long that can be null, while backlogId is
 * a primitive that defaults to 0.
 */
package com.day.salecrm.common.entity;

/**
 * 闹钟实体类
 */
public class SaleAlarm {
    private Long alarmId;
    private long backlogId;

    public SaleAlarm(Long alarmId, long backlogId) {
        this.alarmId = alarmId;
        this.backlogId = backlogId;
    }

    public SaleAlarm() {
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public long getBacklogId() {
        return backlogId;
    }

    public void setBacklogId(long backlogId) {
        this.backlogId = backlogId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
