/*
 * Serializable link that puts one contact into one ContactsGroup for a user. Each row holds a
 * single contactsId and groupId, so a contact in three groups needs three rows.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 联系人与分组的关联 (t_contact_group_relation)
 */
public class ContactGroupRelation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive key named relationId; a row without one holds 0.
     */
    private long relationId;
    private long userId;
    private long contactsId;
    /**
     * Holds a ContactsGroup.groupId, which is a Long there. Passing a null group id into this long
     * unboxes and throws NullPointerException.
     */
    private long groupId;
    private String upTime;
    private String operationTime;
    private int isDel;

    public ContactGroupRelation() {
    }

    /**
     * Four longs in a row (relationId, userId, contactsId, groupId); a swapped argument compiles
     * and stores a wrong link.
     */
    public ContactGroupRelation(long relationId, long userId, long contactsId, long groupId, String upTime, String operationTime, int isDel) {
        this.relationId = relationId;
        this.userId = userId;
        this.contactsId = contactsId;
        this.groupId = groupId;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

}
