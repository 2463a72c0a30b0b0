/*
 * Holds one sales opportunity record as a plain serializable bean. It carries identifiers that tie
 * it to an employee, client, contact and agreement, along with money amounts, state and grade
 * codes, and timestamps kept as strings. Callers either fill it through the 17-argument
 * constructor or start from the empty one and use setters. The display fields contactName, cusName
 * and agreementMoney, and the two lose flags, are set only through their setters. No method
 * validates or converts anything, so every value comes back exactly as it was stored.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

public class SaleChance implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across builds; changing it makes previously
     * written streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3240654772960951683L;
    private long userId;//员工id
    private long chanceId;//销售机会id
    private String chanceName;//销售机会标题
    private long clientId; //客户id
    /**
     * Starts at 100 only for instances built with the no-argument constructor; the full
     * constructor overwrites it with its argument.
     */
    private double payable = 100;//可能的成交额?
    private double salesAmount; //销售额 (签单计划)
    private String disTime;   //递交日期
    private String reachTime; //成交日期
    private String describes; //描述
    private String upTime;    //更新时间
    private int chanceState;  //销售机会状态
    /**
     * Stored as an int code; nothing in this class assigns meaning to its values.
     */
    private int isDel;        //是否删除或离职
    private String operationTime;  //同步时间
    private int grade; //等级
    private long agreementId;   //合同id
    private String productName; //产品名称
    private long contactsId; //联系人id

    /**
     * The fields from here down are not touched by the full constructor, so they stay null, false
     * or 0 until their setters run.
     */
    private String contactName ;
    private String cusName;
    private boolean isClientLose;
    private boolean isContactLose;
    private double agreementMoney;

    /**
     * Leaves every field at its Java default except payable, which keeps its initializer value of
     * 100.
     */
    public SaleChance()
    {

    }

    public double getAgreementMoney() {
        return agreementMoney;
    }

    public void setAgreementMoney(double agreementMoney) {
        this.agreementMoney = agreementMoney;
    }

    /**
     * Reads isClientLose through an is-prefixed method, while isContactLose is read through
     * getIsContactLose below; both flags are written only by setClientLose and setContactLose.
     */
    public boolean isClientLose()
    {
        return isClientLose;
    }

    public boolean getIsContactLose()
    {
        return isContactLose;
    }

    /**
     * Maps each argument onto the field of the same name, in declaration order, so passing payable
     * 250.0 replaces the default 100. contactName, cusName, agreementMoney and both lose flags
     * keep their defaults.
     */
    public SaleChance(long userId, long chanceId, String chanceName, long clientId, double payable, double salesAmount, String disTime, String reachTime, String describes, String upTime, int chanceState, int isDel, String operationTime, int grade, long agreementId, String productName, long contactsId) {
        this.userId = userId;
        this.chanceId = chanceId;
        this.chanceName = chanceName;
        this.clientId = clientId;
        this.payable = payable;
        this.salesAmount = salesAmount;
        this.disTime = disTime;
        this.reachTime = reachTime;
        this.describes = describes;
        this.upTime = upTime;
        this.chanceState = chanceState;
        this.isDel = isDel;
        this.operationTime = operationTime;
        this.grade = grade;
        this.agreementId = agreementId;
        this.productName = productName;
        this.contactsId = contactsId;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName)
    {
        this.cusName = cusName;
    }

    /**
     * The field is isContactLose while the parameter is contactLose, so no this prefix is needed
     * to reach the field.
     */
    public void setContactLose(boolean contactLose) {
        isContactLose = contactLose;
    }

    public void setClientLose(boolean clientLose)
    {
        isClientLose = clientLose;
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

    public String getChanceName() {
        return chanceName;
    }

    public void setChanceName(String chanceName) {
        this.chanceName = chanceName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public double getPayable() {
        return payable;
    }

    public void setPayable(double payable) {
        this.payable = payable;
    }

    public double getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(double salesAmount) {
        this.salesAmount = salesAmount;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getReachTime() {
        return reachTime;
    }

    public void setReachTime(String reachTime) {
        this.reachTime = reachTime;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getChanceState() {
        return chanceState;
    }

    public void setChanceState(int chanceState) {
        this.chanceState = chanceState;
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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public long getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(long agreementId) {
        this.agreementId = agreementId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

}
