/*
 * Holds one product activity: its own id and the user and product ids as boxed Longs that may be
 * null, a name and content text, start, end and update times as strings, and a deletion flag. The
 * class has only constructors and accessors, with no validation or ordering check between the
 * start and end times.
 */
package com.day.salecrm.common.entity;

public class ProductActivity {
    private Long productActivityId;

    private Long userId;

    private Long productId;

    private String activityName;

    private String activityContent;

    private String startTime;

    private String endTime;

    private String upTime;

    /**
     * isDel starts at 0 when the no-arg constructor is used. The full constructor overwrites it
     * with its argument.
     */
    private int isDel = 0;

    private String operationTime;

    public ProductActivity() {
    }

    /**
     * The parameter order differs from the field order. userId comes before productActivityId, and
     * productId sits between endTime and upTime, so positional callers must follow this list. Each
     * value is stored as given, nulls included.
     */
    public ProductActivity(Long userId, Long productActivityId, String activityName, String activityContent,
                           String startTime, String endTime, Long productId, String upTime, int isDel,
                           String operationTime) {
        this.userId = userId;
        this.productActivityId = productActivityId;
        this.activityName = activityName;
        this.activityContent = activityContent;
        this.startTime = startTime;
        this.endTime = endTime;
        this.productId = productId;
        this.upTime = upTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
    }

    public Long getProductActivityId() {
        return productActivityId;
    }

    public void setProductActivityId(Long productActivityId) {
        this.productActivityId = productActivityId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * getActivitycontent and setActivitycontent are aliases for activityContent, the same field
     * behind getActivityContent and setActivityContent.
     */
    public String getActivitycontent() {
        return activityContent;
    }

    public void setActivitycontent(String activitycontent) {
        this.activityContent = activitycontent;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }
}
