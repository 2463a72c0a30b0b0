/*
 * Client entity that holds the persisted columns, some display state for the lists, and a greenDAO
 * to-many relation to its contacts. Persisted fields come in through the full constructor or the
 * setters. The session references are attached by __setDaoSession, and getContactList needs that
 * session to load contacts by clientId. Once loaded, the contact list is cached on the object
 * until resetContactList clears it, so database changes made later are not seen until then.
 * Serialization skips both DAO references because they are transient, so a deserialized client
 * must be attached again before it can load contacts.
 */
package com.day.salecrm.common.entity;

import com.day.salecrm.dao.db.greendao.dao.DaoSession;
import com.day.salecrm.dao.db.greendao.dao.PersonDao;
import com.day.salecrm.dao.db.greendao.dao.SaleClientDao;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * 客户实体 (t_sale_client). pinyin, statename, check and count are filled in by the lists and
 * are not columns; contactList holds the client's contacts (Person by clientId).
 */
public class SaleClient implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    /**
     * getContactList looks up contacts by this key, and getId turns it into text. Changing it
     * after the list has loaded does not reload the list.
     */
    private long clientId;
    private int stateId;
    private int rankId;
    private String clientName;
    private String clientTime;
    private String clientUrl;
    private String clientAddress;
    private String clientMark;
    private String coordinate;
    private String upTime;
    private int isDel;
    private String operationTime;
    private String city;
    private String prov;
    private String latitude;
    private String longitude;
    private String email;
    private int industryId;
    private int clientEmployee;

    public SaleClient() {
    }

    /**
     * Sets only the persisted columns. pinyin, statename, check, count and contactList stay null,
     * false or 0.
     */
    public SaleClient(long userId, long clientId, int stateId, int rankId, String clientName, String clientTime, String clientUrl, String clientAddress, String clientMark, String coordinate, String upTime, int isDel, String operationTime, String city, String prov, String latitude, String longitude, String email, int industryId, int clientEmployee) {
        this.userId = userId;
        this.clientId = clientId;
        this.stateId = stateId;
        this.rankId = rankId;
        this.clientName = clientName;
        this.clientTime = clientTime;
        this.clientUrl = clientUrl;
        this.clientAddress = clientAddress;
        this.clientMark = clientMark;
        this.coordinate = coordinate;
        this.upTime = upTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
        this.city = city;
        this.prov = prov;
        this.latitude = latitude;
        this.longitude = longitude;
        this.email = email;
        this.industryId = industryId;
        this.clientEmployee = clientEmployee;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientTime() {
        return clientTime;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getClientMark() {
        return clientMark;
    }

    public void setClientMark(String clientMark) {
        this.clientMark = clientMark;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public int getClientEmployee() {
        return clientEmployee;
    }

    public void setClientEmployee(int clientEmployee) {
        this.clientEmployee = clientEmployee;
    }

    private String pinyin;

    private String statename;

    private boolean check;

    private int count;

    /**
     * Null means the list has not been loaded. getContactList queries when it finds null, and
     * resetContactList sets it back to null to force a fresh query.
     */
    private List<Person> contactList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SaleClientDao myDao;

    /** The client id as text. */
    public String getId() {
        // For example, clientId 42 gives "42", with no padding or formatting.
        return String.valueOf(clientId);
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public List<Person> getContactList() {
        // This check runs without the lock, so calls after the first return the cached list
        // without locking.
        if (contactList == null) {
            // Copied to a local so that a concurrent __setDaoSession call cannot swap the session
            // between the null check and its use.
            final DaoSession daoSession = this.daoSession;
            // Thrown when no session is attached, such as on a client built with new, or a
            // deserialized one, which loses the transient session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonDao targetDao = daoSession.getPersonDao();
            // The query runs outside the lock, so two threads may both query. The second check
            // below keeps whichever list was stored first.
            List<Person> contactListNew = targetDao._querySaleClient_ContactList(clientId);
            synchronized (this) {
                // Checked again under the lock so that a list another thread stored in the
                // meantime is not overwritten.
                if (contactList == null) {
                    contactList = contactListNew;
                }
            }
        }
        return contactList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContactList() {
        // Synchronized on the same monitor as the store in getContactList, so a reset and a store
        // cannot interleave.
        contactList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. Both references are cleared, and a later
        // getContactList with no cached list throws.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSaleClientDao() : null;
    }
}
