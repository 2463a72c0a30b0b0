/*
 * Mutable record for one product line on a business opportunity, keyed by chanceId. It holds the
 * product's name, price, unit, quantity, product id, stock text, its own id and an isNew flag. One
 * constructor sets only chanceId and the other sets every product field. In both cases id comes
 * from UtilDate.getUserId() unless setId replaces it.
 */
package com.day.salecrm.module.opportunity;

import com.day.salecrm.common.util.UtilDate;

public class AddProductEntity {
//	商品名称	商品价格	商品单位	商品数量	业务机会id	商品id	id
    private String productName;
    private double price;
    private String unit;
    /**
     * Stays 0 for instances built with only a chanceId.
     */
    private int numbers = 0;
    private Long chanceId;
    private Long productId;
    /**
     * Stock is held as text and defaults to "" rather than null.
     */
    private String productCount = "";//库存
    /**
     * This initializer runs before either constructor body, so every new instance starts with this
     * value until setId is called.
     */
    private Long id = UtilDate.getUserId();
    /**
     * Neither constructor sets this, so it stays 0 unless setIsNew is called.
     */
    private int isNew = 0;

    /**
     * productName, unit and productId stay null and price stays 0.0 until their setters are
     * called.
     */
    public AddProductEntity(long chanceId_){
        chanceId = chanceId_;
    }

    /**
     * Leaves id and isNew at their field defaults.
     */
    public AddProductEntity(String productName_,double price_,
                            String unit_,int numbers_,
                            Long chanceId_,Long productId_,String productCount_){
        productName = productName_;
        price = price_;
        unit = unit_;
        numbers = numbers_;
        chanceId = chanceId_;
        productId = productId_;
        productCount = productCount_;

    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public void setChanceId(Long chanceId) {
        this.chanceId = chanceId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getNumbers() {
        return numbers;
    }

    public Long getChanceId() {
        return chanceId;
    }

    public Long getProductId() {
        return productId;
    }

    public String getProductCount() {
        return productCount;
    }
}
