/*
 * Serializable contract record: name, signing and validity dates, signer, payment method code,
 * description, image paths and amount, plus timestamps and isDel. Every field is set through the
 * all-fields constructor or a plain setter, and the class computes nothing from them. Like
 * ChanceContact, it keeps its timestamps as Date objects, while most other entities use Strings.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 合同 (t_sale_agreement)
 */
public class ContractInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * userId is declared before the key agreementId, and the constructor follows the same order.
     */
    private long userId;
    /**
     * Primitive key, so a contract without one holds 0.
     */
    private long agreementId;
    private String name;
    /**
     * The date fields store the caller's Date objects as given, without copying, so later changes
     * to those objects show up here.
     */
    private Date signDate;
    private Date startDate;
    private Date endDate;
    private String signPerson;
    /**
     * An int code whose meaning is defined neither in this class nor in InterfaceConfig.
     */
    private int payMethod;
    private String description;
    private String imgPaths;
    private Date upTime;
    private Date operationTime;
    private int isDel;
    /**
     * As a double, amounts are binary approximations; summing 0.1 and 0.2 gives
     * 0.30000000000000004, so round before display or comparison.
     */
    private double money;

    public ContractInfo() {
    }

    /**
     * userId and agreementId are both longs and come first. Swapping them compiles and stores the
     * owner id as the contract key.
     */
    public ContractInfo(long userId, long agreementId, String name, Date signDate, Date startDate, Date endDate, String signPerson, int payMethod, String description, String imgPaths, Date upTime, Date operationTime, int isDel, double money) {
        this.userId = userId;
        this.agreementId = agreementId;
        this.name = name;
        this.signDate = signDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.signPerson = signPerson;
        this.payMethod = payMethod;
        this.description = description;
        this.imgPaths = imgPaths;
        this.upTime = upTime;
        this.operationTime = operationTime;
        this.isDel = isDel;
        this.money = money;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(long agreementId) {
        this.agreementId = agreementId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getSignDate() {
        return signDate;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getSignPerson() {
        return signPerson;
    }

    public void setSignPerson(String signPerson) {
        this.signPerson = signPerson;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(String imgPaths) {
        this.imgPaths = imgPaths;
    }

    public Date getUpTime() {
        return upTime;
    }

    public void setUpTime(Date upTime) {
        this.upTime = upTime;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
