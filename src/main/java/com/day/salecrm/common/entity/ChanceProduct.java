/*
 * Serializable row recording how many units of one product a chance includes. The constructor
 * fills only the stored fields, so totalSaleCount stays 0 until set separately.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 商机关联的产品及数量 (t_chance_product). totalSaleCount is a sum the statistics fill in, not a column.
 */
public class ChanceProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null before the row has a key, unlike the primitive ids of
     * ChanceContact.
     */
    private Long id;
    private long userId;
    private long chanceId;
    private long productId;
    /**
     * Any int is accepted here, including 0 or negative values; nothing in this class checks the
     * range.
     */
    private int productCount;
    private String upTime;
    private String operationTime;
    private int isDel;

    public ChanceProduct() {
    }

    /**
     * chanceId and productId are adjacent long parameters, so passing them in swapped order
     * compiles without error.
     */
    public ChanceProduct(Long id, long userId, long chanceId, long productId, int productCount, String upTime, String operationTime, int isDel) {
        this.id = id;
        this.userId = userId;
        this.chanceId = chanceId;
        this.productId = productId;
        this.productCount = productCount;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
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
     * Not part of the constructor, so it reads 0 until setTotalSaleCount is called. As an int, a
     * sum above 2147483647 wraps around to a negative value.
     */
    private int totalSaleCount;

    public int getTotalSaleCount() {
        return totalSaleCount;
    }

    public void setTotalSaleCount(int totalSaleCount) {
        this.totalSaleCount = totalSaleCount;
    }
}
