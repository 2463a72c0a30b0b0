/*
 * Chance follow-up record: BaseLocus plus the chance_id of the owning chance, and a constructor
 * that fills the columns this kind stores.
 */
package com.day.salecrm.common.entity;


/**
 * 商机跟进记录 (t_chance_locus)
 */
public class ChanceLocus extends BaseLocus {
    private static final long serialVersionUID = 1L;

    private long chance_id;

    public ChanceLocus() {
    }

    /**
     * Sets everything through the inherited setters; feedbackStatus, number, price, productId,
     * locusMode and modeId stay 0. The argument list ends with record_type_id, money and
     * contactsId, an order different from ContactLocus.
     */
    public ChanceLocus(long id, long userId, long chance_id, String content, String recordTime, int type, int isDel, String upTime, String operationTime, String imagePath, String mp3Paths, String address, String longitude, String latitude, int record_type_id, double money, long contactsId) {
        setId(id);
        setUserId(userId);
        setChance_id(chance_id);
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
        setMoney(money);
        setContactsId(contactsId);
    }

    public long getChance_id() {
        return chance_id;
    }

    public void setChance_id(long chance_id) {
        this.chance_id = chance_id;
    }
}
