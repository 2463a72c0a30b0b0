/*
 * Holds one to-do entry: its own id and the ids of the user, business opportunity, client and
 * contact it belongs to, a name and description, and remind, start, end, update and operation
 * times kept as strings. It also carries int flags for all-day, finished and deleted, plus
 * allDayId. The class is only a data holder. Nothing here parses the time strings, checks that
 * start precedes end, or limits the flags to 0 and 1.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * Description:    待办实体类
 */
public class SaleBackLog implements Serializable {
    /**
     * Deserialization requires this same value in the stream. No field is transient, so every
     * field, including all ids and times, is written when the object is serialized.
     */
    private static final long serialVersionUID = -3240654772961951673L;

    /**
     * Every id in this class is a primitive long, so an unset id reads as 0, never null. Setters
     * take primitives, so no unboxing can fail.
     */
    private long userId;
    /**
     * 待办事项id
     */
    private long backLogId;
    /**
     * 商机id
     */
    private long chanceId;
    /**
     * 客户id
     */
    private long clientId;
    /**
     * 联系人id
     */
    private long contactsId;
    /**
     * 待办事项名称
     */
    private String backlogName;
    /**
     * 待办说明
     */
    private String describes;

    /**
     * 提醒时间、开始时间、结束时间
     */
    private String remindTime;
    private String startTime;
    private String endTime;

    /**
     * 待办事项是否全天
     */
    private int isAllDay;
    private long allDayId;

    private String upTime;
    /**
     * 是否被删除（0：没有 1：删除）
     */
    private int isDel;
    /**
     * 操作时间
     */
    private String operationTime;

    /**
     * 待办事项是否完成
     */
    private int isFinish;

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(int isAllDay) {
        this.isAllDay = isAllDay;
    }

    /**
     * The parameter order differs from the field order. upTime comes before startTime and endTime,
     * and isFinish, isAllDay and allDayId come last, so positional callers must follow this list.
     * Every value is stored as given, with no checks.
     */
    public SaleBackLog(long userId, long backLogId, long chanceId, long clientId, long contactsId, String backlogName,
                       String describes, String remindTime, String upTime, String startTime,
                       String endTime, int isDel, String operationTime, int isFinish, int isAllDay, long allDayId) {
        this.userId = userId;
        this.backLogId = backLogId;
        this.chanceId = chanceId;
        this.clientId = clientId;
        this.contactsId = contactsId;
        this.backlogName = backlogName;
        this.describes = describes;
        this.remindTime = remindTime;
        this.upTime = upTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
        this.isFinish = isFinish;
        this.isAllDay = isAllDay;
        this.allDayId = allDayId;
    }

    /**
     * Leaves the ids and int flags at 0 and every string, including the times, at null.
     */
    public SaleBackLog() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getBackLogId() {
        return backLogId;
    }

    public void setBackLogId(long backLogId) {
        this.backLogId = backLogId;
    }

    public long getChanceId() {
        return chanceId;
    }

    public void setChanceId(long chanceId) {
        this.chanceId = chanceId;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getBacklogName() {
        return backlogName;
    }

    public void setBacklogName(String backlogName) {
        this.backlogName = backlogName;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    /**
     * remindTime is returned exactly as stored. It is not derived from startTime or checked
     * against it.
     */
    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public long getAllDayId() {
        return allDayId;
    }

    public void setAllDayId(long allDayId) {
        this.allDayId = allDayId;
    }
}
