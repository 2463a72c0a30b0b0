/*
 * Holds one contact record with its phone numbers, company, location and relationship fields, most
 * of them plain getter/setter pairs. Most strings start as "" and the ids as 0. Its equals method
 * compares two contacts field by field and writes a numeric code for each differing field into the
 * other contact's upValue list. The greenDAO hooks let the record act on its own row.
 * __setDaoSession must attach a session before refresh, update, delete or the lazy getClient
 * lookup, which loads the linked SaleClient by clientId and caches it.
 */
package com.day.salecrm.common.entity;

import com.day.salecrm.dao.db.greendao.dao.DaoSession;
import com.day.salecrm.dao.db.greendao.dao.PersonDao;
import com.day.salecrm.dao.db.greendao.dao.SaleClientDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 联系人实体
 */
public class Person implements Serializable {
    /**
     * Serialization accepts a stream only if it carries this same value. The transient fields
     * (daoSession, myDao, client__resolvedKey) are skipped, so a deserialized copy comes back
     * detached with nothing resolved.
     */
    private static final long serialVersionUID = -3240654772960951673L;

    private long userId;

    private long contactsId;

    private String contactsName;

    /**
     * 名字拼音
     */
    private String pinyin;
    /**
     * 对应的拼音首字母
     */
    private String sortletter;

    private String name;

    private String szm = "";

    private String mobile = "";

    private String mobile2 = "";

    /**
     * 附加号码3
     */
    private String mobile3 = "";

    /**
     * 附加号码4
     */
    private String mobile4 = "";

    /**
     * 附加号码5
     */
    private String mobile5 = "";

    /**
     * 公司
     */
    private String company = "";

    private String position = "";

    private String tel = "";

    private String email = "";

    /**
     * 是否收藏 1：已收藏，0：未收藏
     */
    private int collect = 0;

    private String birthday = "";

    private String address = "";

    private String mark = "";

    private int isDel = 0;

    /**
     * 客户id
     */
    private long clientId = 0;

    private String contactTime = "";

    private String upTime;

    private String operationTime;
    /**
     * 性别
     */
    private int sex;
    /**
     * qq号
     */
    private String qq;
    /**
     * 微信号
     */
    private String wechat;
    /**
     * 客户名称
     */
    private String clientName = "";
    /**
     * 行政区域
     */
    private String district;

    /**
     * 联系人标识
     */
    private String id;

    /**
     * 联系关系
     */
    private int relationship;

    /**
     * 亲密程度
     */
    private int intimate;

    private String interest;


    /**
     * prov and city start as a fixed placeholder text, and longitude and latitude as "0", so a
     * contact with no location still holds non-null strings. These four fields are what toString
     * prints.
     */
    private String prov = "未知";
    private String city = "未知";
    //经度
    private String longitude = "0";
    //纬度
    private String latitude = "0";
    //联系间隔
    private int contactsTimeGap;

    //所属联系人分组ID
    private long groupId = 0;
    //职级id
    private int rankId = 0;
    //行业id
    private int industryId = 0;

    public int getContactsTimeGap() {
        return contactsTimeGap;
    }

    public void setContactsTimeGap(int contactsTimeGap) {
        this.contactsTimeGap = contactsTimeGap;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * getProvice and setProvice read and write the same prov field as getProv and setProv, so the
     * two pairs can be used interchangeably.
     */
    public String getProvice() {
        return prov;
    }

    public void setProvice(String provice) {
        this.prov = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMyiphone() {
        return myiphone;
    }

    public void setMyiphone(String myiphone) {
        this.myiphone = myiphone;
    }

    private String myiphone;

    public List<TimelineBean> getTimelin() {
        return timelin;
    }

    public void setTimelin(List<TimelineBean> timelin) {
        this.timelin = timelin;
    }

    private List<TimelineBean> timelin;

    /**
     * 是否为重要客户 1:是 0:否
     */
    private String keycustomer = "0";

    public String getKeycustomer() {
        return keycustomer;
    }

    public void setKeycustomer(String keycustomer) {
        this.keycustomer = keycustomer;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSortletter() {
        return sortletter;
    }

    public int getPicnum() {
        return picnum;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    private int picnum;

    public void setSortletter(String sortletter) {
        this.sortletter = sortletter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    /**
     * The field is a primitive long, so it is never null and starts at 0. The getter boxes it, and
     * the Long setter unboxes its argument, so passing null throws NullPointerException.
     * getContactsId/setContactsId and getClientId/setClientId(Long) behave the same way.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getContactsId() {
        return contactsId;
    }

    public void setContactsId(Long contactsId) {
        this.contactsId = contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public Long getClientId() {
        return clientId;
    }

    /**
     * Two setClientId overloads exist. A Long argument picks this one, and a primitive long picks
     * the other. Both write the same field, and the next getClient reloads the client if the new
     * value differs from the key it last resolved.
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getSzm() {
        return szm;
    }

    public void setSzm(String szm) {
        this.szm = szm;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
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

    /**
     * Each argument is copied straight into its field. provice goes into prov, and contactTime is
     * the value getContactDate later returns. Fields outside the list, such as name, sortletter,
     * keycustomer, clientName, district, id and contactsTimeGap, keep their initializers. userId
     * and contactsId are unboxed, so null for either throws NullPointerException.
     */
    public Person(Long userId, Long contactsId, String contactsName, String pinyin,
                  String szm, String mobile, String mobile2, String mobile3,
                  String mobile4, String mobile5, String company, String position,
                  String tel, String email, int collect, String birthday,
                  String address, String mark, String upTime, int isDel,
                  String operationTime, long clientId, String contactTime, int sex,
                  String qq, String wechat,
                  int relationship, int intimate, String interest, String provice, String city,
                  String longitude, String latitude,
                  long groupId, int rankId, int industryId) {
        this.userId = userId;
        this.contactsId = contactsId;
        this.contactsName = contactsName;
        this.pinyin = pinyin;
        this.szm = szm;
        this.mobile = mobile;
        this.mobile2 = mobile2;
        this.mobile3 = mobile3;
        this.mobile4 = mobile4;
        this.mobile5 = mobile5;
        this.company = company;
        this.position = position;
        this.tel = tel;
        this.email = email;
        this.collect = collect;
        this.birthday = birthday;
        this.address = address;
        this.mark = mark;
        this.upTime = upTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
        this.clientId = clientId;
        this.contactTime = contactTime;
        this.sex = sex;
        this.qq = qq;
        this.wechat = wechat;
        this.relationship = relationship;
        this.intimate = intimate;
        this.interest = interest;
        this.prov = provice;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.groupId = groupId;
        this.rankId = rankId;
        this.industryId = industryId;
    }

    /**
     * Every field keeps its initializer: "" for most strings and 0 for ids and ints. pinyin,
     * contactsName, name, upTime, operationTime, qq, wechat, district, id and interest stay null.
     */
    public Person() {
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean check = false;

    /**
     * isCheck and getCheck both return this same flag, which starts false.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getIntimate() {
        return intimate;
    }

    public void setIntimate(int intimate) {
        this.intimate = intimate;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * getContactDate and setContactDate are aliases for the contactTime field, the same one
     * getContactTime and setContactTime use.
     */
    public String getContactDate() {
        return contactTime;
    }

    public void setContactDate(String contactDate) {
        this.contactTime = contactDate;
    }

    public String getMobile3() {
        return mobile3;
    }

    public void setMobile3(String mobile3) {
        this.mobile3 = mobile3;
    }

    public String getMobile4() {
        return mobile4;
    }

    public void setMobile4(String mobile4) {
        this.mobile4 = mobile4;
    }

    public String getMobile5() {
        return mobile5;
    }

    public void setMobile5(String mobile5) {
        this.mobile5 = mobile5;
    }

    /**
     * Compares this contact against the argument and records each difference in the argument's
     * upValue. The codes are: 1 collect, 2 clientId, 3 address, 4 to 8 mobile through mobile5, 9
     * position, 10 tel, 11 email, 12 birthday, 13 mark, 14 keycustomer, 15 company, 16
     * contactsName. For example, if only mobile2 and email differ, upValue gains 5 and then 11,
     * and the result is false. The argument is cast with no type check, so it must be a non-null
     * Person.
     */
    @Override
    public boolean equals(Object o) {

        Person client = (Person) o;

        Boolean flag = new Boolean(true);

        // The checks are independent ifs, so every mismatch is recorded, not just the first one.
        // upValue is appended to and never reset here, so comparing against the same argument
        // twice adds each code again.
        if (this.collect != client.getCollect()) {
            client.upValue.add(1);
            flag = false;
        }
        // getClientId returns a boxed Long, which is unboxed here, so this is a numeric comparison
        // rather than a reference comparison.
        if (this.clientId != client.getClientId()) {
            client.upValue.add(2);
            flag = false;
        }
        // These checks call equals on this object's own field, so each compared field except
        // contactsName must be non-null on this side. Most start as "", but setters and the
        // constructor can store null.
        if (!this.address.equals(client.getAddress())) {
            client.upValue.add(3);
            flag = false;
        }
        if (!this.mobile.equals(client.getMobile())) {
            client.upValue.add(4);
            flag = false;
        }
        if (!this.mobile2.equals(client.getMobile2())) {
            client.upValue.add(5);
            flag = false;
        }
        if (!this.mobile3.equals(client.getMobile3())) {
            client.upValue.add(6);
            flag = false;
        }
        if (!this.mobile4.equals(client.getMobile4())) {
            client.upValue.add(7);
            flag = false;
        }
        if (!this.mobile5.equals(client.getMobile5())) {
            client.upValue.add(8);
            flag = false;
        }

        if (!this.position.equals(client.getPosition())) {
            client.upValue.add(9);
            flag = false;
        }
        if (!this.tel.equals(client.getTel())) {
            client.upValue.add(10);
            flag = false;
        }
        if (!this.email.equals(client.getEmail())) {
            client.upValue.add(11);
            flag = false;
        }
        if (!this.birthday.equals(client.getBirthday())) {
            client.upValue.add(12);
            flag = false;
        }
        if (!this.mark.equals(client.getMark())) {
            client.upValue.add(13);
            flag = false;
        }

        if (!this.keycustomer.equals(client.getKeycustomer())) {
            client.upValue.add(14);
            flag = false;
        }
        if (!this.company.equals(client.getCompany())) {
            client.upValue.add(15);
            flag = false;
        }
        // contactsName is the one compared string handled null-safely. Null on both sides counts
        // as equal, and null on one side counts as a difference.
        if (this.contactsName == null ? client.getContactsName() != null
                : !this.contactsName.equals(client.getContactsName())) {
            client.upValue.add(16);
            flag = false;
        }

        // clientName is compared only when this side is non-null. A mismatch makes the result
        // false but adds no code. So a false result with an upValue that started empty and is
        // still empty means clientName was the only difference.
        if (clientName != null) {
            if (!this.clientName.equals(client.getClientName())) {
                flag = false;
            }
        }
        return flag;
    }

    public void setChildlist(List<String> childlist) {
        this.childlist = childlist;
    }

    public List<String> getChildlist() {
        return childlist;
    }

    // 与另一联系人比较时记录下的不同字段编号
    public List<Integer> upValue = new ArrayList<>();

    /**
     * childlist starts as an empty list rather than null, so callers can add to it without setting
     * it first.
     */
    private List<String> childlist = new ArrayList<>();

    @Override
    public String toString() {
        // Prints only the location fields and address. Names, numbers and ids are left out.
        return "Person{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", city='" + city + '\'' +
                ", provice='" + prov + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public boolean getCheck() {
        return check;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getContactTime() {
        return contactTime;
    }

    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    /**
     * refresh, update and delete each need a non-null session attached first through
     * __setDaoSession. Without one they throw DaoException before reaching the database.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Rejects null. Then, under this object's lock, it stores the client, copies that client's id
     * into clientId and marks the id as resolved. The next getClient therefore returns this object
     * without a database load.
     */
    public void setClient(SaleClient client) {
        if (client == null) {
            throw new DaoException("To-one property 'clientId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.client = client;
            clientId = client.getClientId();
            client__resolvedKey = clientId;
        }
    }

    /**
     * Remembers the clientId that the cached client was loaded for. Null means nothing has been
     * resolved yet, which is also the state after deserialization because the field is transient.
     */
    private transient Long client__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public SaleClient getClient() {
        // A reload happens only when nothing is cached or clientId has changed since the last
        // resolve. For example, after resolving with clientId 7 and then calling setClientId(9L),
        // the next call sees 7 differs from 9 and loads key 9. A detached entity throws only when
        // a load is needed. The load runs outside the lock, and only the paired assignment of
        // client and key is synchronized.
        long __key = this.clientId;
        if (client__resolvedKey == null || !client__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SaleClientDao targetDao = daoSession.getSaleClientDao();
            SaleClient clientNew = targetDao.load(__key);
            synchronized (this) {
                client = clientNew;
                client__resolvedKey = __key;
            }
        }
        return client;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PersonDao myDao;

    private SaleClient client;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also clears myDao, which detaches the entity. refresh, update and delete
        // then throw until a session is attached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPersonDao() : null;
    }
}
