/*
 * Client follow-up record: BaseLocus plus the clientId of the owning client.
 */
package com.day.salecrm.common.entity;


/**
 * 客户跟进记录 (t_client_locus)
 */
public class ClientLocus extends BaseLocus {
    private static final long serialVersionUID = 1L;

    private long clientId;

    public ClientLocus() {
    }

    /**
     * Fills only the common fields and clientId; contactsId, money, feedbackStatus,
     * record_type_id, locusMode and modeId keep their defaults. A client record built here
     * therefore has record type 0.
     */
    public ClientLocus(long id, long userId, long clientId, String content, String recordTime, int type, int isDel, String upTime, String operationTime, String imagePath, String mp3Paths, String address, String longitude, String latitude) {
        setId(id);
        setUserId(userId);
        setClientId(clientId);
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
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
