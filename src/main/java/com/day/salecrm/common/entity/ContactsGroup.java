/*
 * Serializable contacts group with a name and an owning userId, linked to contacts through
 * ContactGroupRelation rows that carry its groupId. It also holds select, a flag that the
 * constructor never sets.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 联系人分组 (t_contact_group). select is the pick state of the group screens, not a column.
 */
public class ContactsGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null before the group has a key. Copying a null value into a long
     * field, such as ContactGroupRelation.groupId, throws NullPointerException.
     */
    private Long groupId;
    private long userId;
    private String groupName;
    private String upTime;
    private String operationTime;
    private int isDel;

    public ContactsGroup() {
    }

    /**
     * Leaves select false; only setSelect changes it.
     */
    public ContactsGroup(Long groupId, long userId, String groupName, String upTime, String operationTime, int isDel) {
        this.groupId = groupId;
        this.userId = userId;
        this.groupName = groupName;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    /**
     * False for every new or loaded group. The field is not transient, so it is kept when the
     * object is serialized, for example when it is passed between screens.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
