/*
 * Abstract serializable base for the locus subclasses. Each subclass adds at most its parent key
 * and fills these fields through the inherited setters in its constructor. Any field a kind
 * doesn't store stays at its Java default (0, 0.0 or null).
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * Common part of the follow-up records (chance, client, contact and product locus), shown together in
 * one list. locusMode tells which kind a record is and modeId is the id of the record it belongs to;
 * neither is a column. A kind keeps in its table only the columns its DAO names.
 */
public abstract class BaseLocus implements Serializable {
    /**
     * Fixed version id so serialized records stay compatible; each subclass declares its own.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long userId;
    private String content;
    private String recordTime;
    private int type;
    private int isDel;
    private String upTime;
    private String operationTime;
    private String imagePath;
    private String mp3Paths;
    private String address;
    /**
     * Longitude and latitude are Strings here, while AddressEntity keeps doubles, so a point
     * copied between them needs conversion in both directions.
     */
    private String longitude;
    private String latitude;
    /**
     * ContactLocus uses this as its owning contact and ChanceLocus as a linked contact.
     * ClientLocus's constructor never sets it, so it stays 0 there.
     */
    private long contactsId;
    /**
     * Set only by the ContactLocus constructor; other kinds leave it 0 unless a setter is called.
     */
    private int feedbackStatus;
    /**
     * Set by the ChanceLocus constructor only. As a double, sums are binary approximations, so 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double money;
    /**
     * number, price and productId are set by none of the three subclass constructors, only through
     * their setters.
     */
    private int number;
    private double price;
    private long productId;
    /**
     * Filled by the ChanceLocus and ContactLocus constructors; ClientLocus leaves it 0.
     */
    private int record_type_id;
    /**
     * No constructor sets locusMode or modeId, so both read 0 until set explicitly.
     */
    private int locusMode;
    private long modeId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMp3Paths() {
        return mp3Paths;
    }

    public void setMp3Paths(String mp3Paths) {
        this.mp3Paths = mp3Paths;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getRecord_type_id() {
        return record_type_id;
    }

    public void setRecord_type_id(int record_type_id) {
        this.record_type_id = record_type_id;
    }

    public int getLocusMode() {
        return locusMode;
    }

    public void setLocusMode(int locusMode) {
        this.locusMode = locusMode;
    }

    public long getModeId() {
        return modeId;
    }

    public void setModeId(long modeId) {
        this.modeId = modeId;
    }
}
