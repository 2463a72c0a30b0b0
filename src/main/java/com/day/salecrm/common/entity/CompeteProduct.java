/*
 * Serializable competitor entry attached to one Product through productId.
 * Product.getCompeteProductList loads these entries with that id and caches them. The class has
 * plain accessors and a constructor that sets every field.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 竞争产品 (t_compete_product), belongs to a Product by productId
 */
public class CompeteProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The key is a boxed Long named competeProductId, so code that reads ids must use this getter.
     * It can be null before the entry has a key.
     */
    private Long competeProductId;
    private long userId;
    /**
     * Refers to Product.productId. Changing it moves the entry into another product's list, but a
     * Product that has already loaded its list keeps the old cached one.
     */
    private long productId;
    private String productName;
    private String goodAndShort;
    private String latestActivity;
    private String upTime;
    private String operationTime;
    private int isDel;

    public CompeteProduct() {
    }

    /**
     * The key comes first as a Long, then userId and productId as two longs. Passing productId in
     * the userId slot compiles without error.
     */
    public CompeteProduct(Long competeProductId, long userId, long productId, String productName, String goodAndShort, String latestActivity, String upTime, String operationTime, int isDel) {
        this.competeProductId = competeProductId;
        this.userId = userId;
        this.productId = productId;
        this.productName = productName;
        this.goodAndShort = goodAndShort;
        this.latestActivity = latestActivity;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
    }

    public Long getCompeteProductId() {
        return competeProductId;
    }

    public void setCompeteProductId(Long competeProductId) {
        this.competeProductId = competeProductId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGoodAndShort() {
        return goodAndShort;
    }

    public void setGoodAndShort(String goodAndShort) {
        this.goodAndShort = goodAndShort;
    }

    public String getLatestActivity() {
        return latestActivity;
    }

    public void setLatestActivity(String latestActivity) {
        this.latestActivity = latestActivity;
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
