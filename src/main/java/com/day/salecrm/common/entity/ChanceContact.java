/*
 * Serializable link row tying one chance to one contact for a user, with an all-fields constructor
 * and plain accessors. Unlike most sibling entities, its timestamps are Date objects rather than
 * Strings.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 商机与联系人的关联 (t_chance_contact)
 */
public class ChanceContact implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive key, so a row without an id holds 0 rather than null.
     */
    private long id;
    private long userId;
    private long chanceId;
    private long contactsId;
    /**
     * The Date objects are stored as passed, not copied, so later changes to a caller's Date show
     * up in this entity too.
     */
    private Date upTime;
    private Date operationTime;
    private int isDel;

    public ChanceContact() {
    }

    /**
     * Takes four longs in a row, so swapping chanceId and contactsId still compiles and silently
     * links the wrong records; keep the parameter order.
     */
    public ChanceContact(long id, long userId, long chanceId, long contactsId, Date upTime, Date operationTime, int isDel) {
        this.id = id;
        this.userId = userId;
        this.chanceId = chanceId;
        this.contactsId = contactsId;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getChanceId() {
        return chanceId;
    }

    public void setChanceId(long chanceId) {
        this.chanceId = chanceId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public Date getUpTime() {
        return upTime;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

}
