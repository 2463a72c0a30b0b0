/*
 * User record with plain values and no logic of its own. The full constructor copies all sixteen
 * arguments in parameter order, and each accessor reads or writes one field directly. No field is
 * transient, so serialization carries every value. birthday is the one mutable object held, and
 * the constructor, getter and setter all share it by reference. Changing a Date that was passed in
 * or handed back therefore changes this user too.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户 (t_sale_user); also the user object the server sends back.
 */
public class SaleUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    /**
     * Held as a long, so an account text with leading zeros cannot keep them, and a non-numeric
     * account cannot be stored.
     */
    private long userAccount;
    private String userPassword;
    private String chineseName;
    private String englishName;
    private String headImage;
    private String thirdPartyId;
    private int thirdPartyType;
    /**
     * Stored as given. Nothing here derives it from the names.
     */
    private String pinyin;
    /**
     * isDelete, sex, isSynchro, isPush and thirdPartyType are ints stored as given, and nothing
     * here checks their range.
     */
    private int isDelete;
    /**
     * The only Date field. The other times here, such as synchroTime, are kept as text in whatever
     * format the caller stores.
     */
    private Date birthday;
    private String email;
    private int sex;
    private String synchroTime;
    private int isSynchro;
    private int isPush;

    public SaleUser() {
    }

    /**
     * Keeps the caller's own Date object for birthday, not a copy.
     */
    public SaleUser(long userId, long userAccount, String userPassword, String chineseName, String englishName, String headImage, String thirdPartyId, int thirdPartyType, String pinyin, int isDelete, Date birthday, String email, int sex, String synchroTime, int isSynchro, int isPush) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.userPassword = userPassword;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.headImage = headImage;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyType = thirdPartyType;
        this.pinyin = pinyin;
        this.isDelete = isDelete;
        this.birthday = birthday;
        this.email = email;
        this.sex = sex;
        this.synchroTime = synchroTime;
        this.isSynchro = isSynchro;
        this.isPush = isPush;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(long userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this user's birthday.
     */
    public Date getBirthday() {
        return birthday;
    }

    /**
     * Null is kept as it is, and getBirthday then returns null.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSynchroTime() {
        return synchroTime;
    }

    public void setSynchroTime(String synchroTime) {
        this.synchroTime = synchroTime;
    }

    public int getIsSynchro() {
        return isSynchro;
    }

    public void setIsSynchro(int isSynchro) {
        this.isSynchro = isSynchro;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

}
