/*
 * Product follow-up record that adds a statistics-only stock-in total to the fields it inherits
 * from BaseLocus. The full constructor sets every inherited field through the BaseLocus setters,
 * one argument to one setter.
 */
package com.day.salecrm.common.entity;


/**
 * 产品跟进记录 (t_product_locus). productTotalRuKu is a sum the statistics fill in, not a column.
 */
public class ProductLocus extends BaseLocus {
    private static final long serialVersionUID = 1L;

    /**
     * Neither constructor sets this, so it stays 0 until setProductTotalRuKu is called.
     */
    private int productTotalRuKu;

    public ProductLocus() {
    }

    /**
     * Each argument goes to the BaseLocus setter of the same name, in declaration order.
     * productTotalRuKu is not among the arguments.
     */
    public ProductLocus(long id, long userId, long productId, String content, String recordTime, int type, int isDel, String upTime, String operationTime, String imagePath, String mp3Paths, String address, String longitude, String latitude, int record_type_id, int number, double price) {
        setId(id);
        setUserId(userId);
        setProductId(productId);
        setContent(content);
        setRecordTime(recordTime);
        setType(type);
        setIsDel(isDel);
        setUpTime(upTime);
        setOperationTime(operationTime);
        setImagePath(imagePath);
        setMp3Paths(mp3Paths);
        setAddress(address);
        setLongitude(longitude);
        setLatitude(latitude);
        setRecord_type_id(record_type_id);
        setNumber(number);
        setPrice(price);
    }

    public int getProductTotalRuKu() {
        return productTotalRuKu;
    }

    public void setProductTotalRuKu(int productTotalRuKu) {
        this.productTotalRuKu = productTotalRuKu;
    }
}
