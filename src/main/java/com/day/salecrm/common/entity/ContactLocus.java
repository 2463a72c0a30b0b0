/*
 * Contact follow-up record with no field of its own; its owning contact is the inherited
 * contactsId.
 */
package com.day.salecrm.common.entity;


/**
 * 联系人跟进记录 (t_contact_locus)
 */
public class ContactLocus extends BaseLocus {
    private static final long serialVersionUID = 1L;



    public ContactLocus() {
    }

    /**
     * Sets the common fields plus feedbackStatus and record_type_id; money, number, price,
     * productId, locusMode and modeId stay 0.
     */
    public ContactLocus(long id, long userId, long contactsId, String content, String recordTime, int type, int isDel, String upTime, String operationTime, String imagePath, String mp3Paths, String address, String longitude, String latitude, int feedbackStatus, int record_type_id) {
        setId(id);
        setUserId(userId);
        setContactsId(contactsId);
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
        setFeedbackStatus(feedbackStatus);
        setRecord_type_id(record_type_id);
    }

}
