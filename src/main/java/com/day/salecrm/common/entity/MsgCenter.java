/*
 * Message-center entry that extends SaleManagerMsg and keeps all of its own data as Strings,
 * including ids and money. It also carries position, which the constructor doesn't set.
 */
package com.day.salecrm.common.entity;


/**
 * 消息中心 (t_msg_center). position is the place in a shown list, not a column.
 */
public class MsgCenter extends SaleManagerMsg {

    private Long id;
    /**
     * A String here, while the other entities use long user ids. Comparing them needs conversion
     * such as Long.parseLong, which throws NumberFormatException on non-numeric text.
     */
    private String userId;
    private String type;
    private String message;
    /**
     * Kept as text; nothing in this class ties it to a particular table.
     */
    private String relationId;
    private String recordTime;
    private String childType;
    /**
     * A String, so it must be parsed before any arithmetic. Double.parseDouble("12.5") gives 12.5,
     * and Double.parseDouble(null) throws NullPointerException.
     */
    private String money;
    private String time;

    public MsgCenter() {
    }

    /**
     * Eight String parameters follow the id in a row, so mixing up, for example, recordTime and
     * time compiles without error.
     */
    public MsgCenter(Long id, String userId, String type, String message, String relationId, String recordTime, String childType, String money, String time) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.message = message;
        this.relationId = relationId;
        this.recordTime = recordTime;
        this.childType = childType;
        this.money = money;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Not set by the constructor, so it stays 0 until setPosition is called.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
