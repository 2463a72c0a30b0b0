/*
 * Maps Person contact objects to the 36-column t_sale_contacts table for greenDAO and serves the
 * contact list of a SaleClient. Writes go through bindValues (indexes 1 to 36) and reads through
 * readEntity (offsets +0 to +35). Every loaded or inserted Person then passes through
 * attachEntity, which gives it the DaoSession this DAO was built with. The primary key contactsId
 * is a primitive long in the second column, so hasKey throws and readKey reads offset + 1.
 * _querySaleClient_ContactList builds one shared query on first use and runs a per-thread copy of
 * it for each client id.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.Person;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "t_sale_contacts".
*/
public class PersonDao extends AbstractDao<Person, Long> {

    public static final String TABLENAME = "t_sale_contacts";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * userId is column 0 and the key is column 1, unlike the tables keyed in column 0; every
         * bind index and cursor offset below depends on this order.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "user_id");
        /**
         * The primary key sits at ordinal 1, which is why readKey reads offset + 1 and bindValues
         * writes it at index 2.
         */
        public final static Property ContactsId = new Property(1, long.class, "contactsId", true, "contacts_id");
        public final static Property ContactsName = new Property(2, String.class, "contactsName", false, "contacts_name");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "pinyin");
        public final static Property Szm = new Property(4, String.class, "szm", false, "szm");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "mobile");
        public final static Property Mobile2 = new Property(6, String.class, "mobile2", false, "mobile2");
        public final static Property Mobile3 = new Property(7, String.class, "mobile3", false, "mobile3");
        public final static Property Mobile4 = new Property(8, String.class, "mobile4", false, "mobile4");
        public final static Property Mobile5 = new Property(9, String.class, "mobile5", false, "mobile5");
        public final static Property Company = new Property(10, String.class, "company", false, "company");
        public final static Property Position = new Property(11, String.class, "position", false, "position");
        public final static Property Tel = new Property(12, String.class, "tel", false, "tel");
        public final static Property Email = new Property(13, String.class, "email", false, "email");
        /**
         * collect is an int and, like the other primitive fields, is written on every call, so an
         * unset value is stored as 0.
         */
        public final static Property Collect = new Property(14, int.class, "collect", false, "collect");
        public final static Property Birthday = new Property(15, String.class, "birthday", false, "birthday");
        public final static Property Address = new Property(16, String.class, "address", false, "address");
        public final static Property Mark = new Property(17, String.class, "mark", false, "mark");
        /**
         * Time fields in this table are plain strings stored as given, with no Date conversion
         * like the one used for contracts.
         */
        public final static Property UpTime = new Property(18, String.class, "upTime", false, "up_time");
        public final static Property IsDel = new Property(19, int.class, "isDel", false, "is_del");
        public final static Property OperationTime = new Property(20, String.class, "operationTime", false, "operation_time");
        /**
         * clientId is the column _querySaleClient_ContactList filters on to collect one client's
         * contacts.
         */
        public final static Property ClientId = new Property(21, long.class, "clientId", false, "client_id");
        public final static Property ContactTime = new Property(22, String.class, "contactTime", false, "contact_time");
        public final static Property Sex = new Property(23, int.class, "sex", false, "sex");
        public final static Property Qq = new Property(24, String.class, "qq", false, "qq");
        public final static Property Wechat = new Property(25, String.class, "wechat", false, "wechat");
        public final static Property Relationship = new Property(26, int.class, "relationship", false, "relationship");
        public final static Property Intimate = new Property(27, int.class, "intimate", false, "intimate");
        public final static Property Interest = new Property(28, String.class, "interest", false, "interest");
        /**
         * The field provice is stored in the column prov, so raw SQL must use prov.
         */
        public final static Property Provice = new Property(29, String.class, "provice", false, "prov");
        public final static Property City = new Property(30, String.class, "city", false, "city");
        public final static Property Longitude = new Property(31, String.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(32, String.class, "latitude", false, "latitude");
        /**
         * groupId is a primitive long, so a contact without a group value is stored with 0 rather
         * than NULL.
         */
        public final static Property GroupId = new Property(33, long.class, "groupId", false, "group_id");
        public final static Property RankId = new Property(34, int.class, "rankId", false, "rank_id");
        public final static Property IndustryId = new Property(35, int.class, "industryId", false, "industry_id");
    }

    /**
     * Set only by the two-argument constructor and passed to every attached Person; it stays null
     * when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by _querySaleClient_ContactList and reused afterwards; creation is
     * guarded by this DAO's monitor.
     */
    private Query<Person> SaleClient_contactListQuery;

    /**
     * Leaves daoSession null, so attachEntity will hand null to every entity.
     */
    public PersonDao(DaoConfig config) {
        super(config);
    }
    
    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can pass the session to each entity; the base class receives it as
        // well through super.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // contacts_id is INTEGER PRIMARY KEY NOT NULL, so it is the SQLite row id and every insert
        // must supply it.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_contacts\" (" + //
                "\"user_id\" INTEGER," + // 0: userId
                "\"contacts_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: contactsId
                "\"contacts_name\" TEXT," + // 2: contactsName
                "\"pinyin\" TEXT," + // 3: pinyin
                "\"szm\" TEXT," + // 4: szm
                "\"mobile\" TEXT," + // 5: mobile
                "\"mobile2\" TEXT," + // 6: mobile2
                "\"mobile3\" TEXT," + // 7: mobile3
                "\"mobile4\" TEXT," + // 8: mobile4
                "\"mobile5\" TEXT," + // 9: mobile5
                "\"company\" TEXT," + // 10: company
                "\"position\" TEXT," + // 11: position
                "\"tel\" TEXT," + // 12: tel
                "\"email\" TEXT," + // 13: email
                "\"collect\" INTEGER," + // 14: collect
                "\"birthday\" TEXT," + // 15: birthday
                "\"address\" TEXT," + // 16: address
                "\"mark\" TEXT," + // 17: mark
                "\"up_time\" TEXT," + // 18: upTime
                "\"is_del\" INTEGER," + // 19: isDel
                "\"operation_time\" TEXT," + // 20: operationTime
                "\"client_id\" INTEGER," + // 21: clientId
                "\"contact_time\" TEXT," + // 22: contactTime
                "\"sex\" INTEGER," + // 23: sex
                "\"qq\" TEXT," + // 24: qq
                "\"wechat\" TEXT," + // 25: wechat
                "\"relationship\" INTEGER," + // 26: relationship
                "\"intimate\" INTEGER," + // 27: intimate
                "\"interest\" TEXT," + // 28: interest
                "\"prov\" TEXT," + // 29: provice
                "\"city\" TEXT," + // 30: city
                "\"longitude\" TEXT," + // 31: longitude
                "\"latitude\" TEXT," + // 32: latitude
                "\"group_id\" INTEGER," + // 33: groupId
                "\"rank_id\" INTEGER," + // 34: rankId
                "\"industry_id\" INTEGER);"); // 35: industryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_contacts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Person entity) {
        // Clearing matters on this reused statement: the many nullable text fields skipped below
        // would otherwise keep the previous contact's values instead of becoming NULL.
        stmt.clearBindings();
        // userId is bound first at index 1 because it is column 0; indexes follow the Properties
        // order, not the key's position.
        stmt.bindLong(1, entity.getUserId());
        // The key is always bound from a primitive, so an unset contactsId of 0 is written as key
        // 0, and a second row with that same key fails the primary key constraint.
        stmt.bindLong(2, entity.getContactsId());
 
        String contactsName = entity.getContactsName();
        if (contactsName != null) {
            stmt.bindString(3, contactsName);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
 
        String szm = entity.getSzm();
        if (szm != null) {
            stmt.bindString(5, szm);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(7, mobile2);
        }
 
        String mobile3 = entity.getMobile3();
        if (mobile3 != null) {
            stmt.bindString(8, mobile3);
        }
 
        String mobile4 = entity.getMobile4();
        if (mobile4 != null) {
            stmt.bindString(9, mobile4);
        }
 
        String mobile5 = entity.getMobile5();
        if (mobile5 != null) {
            stmt.bindString(10, mobile5);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(13, tel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
        // Primitive ints such as collect are bound on every call; index 15 is ordinal 14 plus one,
        // the rule every index here follows.
        stmt.bindLong(15, entity.getCollect());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(16, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(18, mark);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(19, upTime);
        }
        stmt.bindLong(20, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(21, operationTime);
        }
        // clientId is always written, so an unset value is stored as 0, and
        // _querySaleClient_ContactList called with 0 would match such rows.
        stmt.bindLong(22, entity.getClientId());
 
        String contactTime = entity.getContactTime();
        if (contactTime != null) {
            stmt.bindString(23, contactTime);
        }
        stmt.bindLong(24, entity.getSex());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(25, qq);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(26, wechat);
        }
        stmt.bindLong(27, entity.getRelationship());
        stmt.bindLong(28, entity.getIntimate());
 
        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(29, interest);
        }
 
        String provice = entity.getProvice();
        if (provice != null) {
            stmt.bindString(30, provice);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(31, city);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(32, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(33, latitude);
        }
        // The last three numeric fields are always bound, which completes all 36 parameters of the
        // statement.
        stmt.bindLong(34, entity.getGroupId());
        stmt.bindLong(35, entity.getRankId());
        stmt.bindLong(36, entity.getIndustryId());
    }

    /**
     * The platform-statement twin of the binding above; any column change must be applied to both
     * with identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Person entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getContactsId());
 
        String contactsName = entity.getContactsName();
        if (contactsName != null) {
            stmt.bindString(3, contactsName);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
 
        String szm = entity.getSzm();
        if (szm != null) {
            stmt.bindString(5, szm);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(7, mobile2);
        }
 
        String mobile3 = entity.getMobile3();
        if (mobile3 != null) {
            stmt.bindString(8, mobile3);
        }
 
        String mobile4 = entity.getMobile4();
        if (mobile4 != null) {
            stmt.bindString(9, mobile4);
        }
 
        String mobile5 = entity.getMobile5();
        if (mobile5 != null) {
            stmt.bindString(10, mobile5);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(13, tel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
        stmt.bindLong(15, entity.getCollect());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(16, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(18, mark);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(19, upTime);
        }
        stmt.bindLong(20, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(21, operationTime);
        }
        stmt.bindLong(22, entity.getClientId());
 
        String contactTime = entity.getContactTime();
        if (contactTime != null) {
            stmt.bindString(23, contactTime);
        }
        stmt.bindLong(24, entity.getSex());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(25, qq);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(26, wechat);
        }
        stmt.bindLong(27, entity.getRelationship());
        stmt.bindLong(28, entity.getIntimate());
 
        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(29, interest);
        }
 
        String provice = entity.getProvice();
        if (provice != null) {
            stmt.bindString(30, provice);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(31, city);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(32, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(33, latitude);
        }
        stmt.bindLong(34, entity.getGroupId());
        stmt.bindLong(35, entity.getRankId());
        stmt.bindLong(36, entity.getIndustryId());
    }

    @Override
    protected final void attachEntity(Person entity) {
        // Runs the base-class step first, then passes the session kept in daoSession to the
        // entity; with the one-argument constructor that value is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the second column, so with offset 10 it comes from column 11.
        return cursor.getLong(offset + 1);
    }    

    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull and become null fields. The int and long columns
        // skip that check and read NULL as 0, so they cannot tell a missing value from a stored 0.
        Person entity = new Person( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // contactsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactsName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // szm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile4
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile5
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // company
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // position
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // email
            cursor.getInt(offset + 14), // collect
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // birthday
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // address
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mark
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // upTime
            cursor.getInt(offset + 19), // isDel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // operationTime
            cursor.getLong(offset + 21), // clientId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // contactTime
            cursor.getInt(offset + 23), // sex
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // qq
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // wechat
            cursor.getInt(offset + 26), // relationship
            cursor.getInt(offset + 27), // intimate
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // interest
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // provice
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // city
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // longitude
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // latitude
            cursor.getLong(offset + 33), // groupId
            cursor.getInt(offset + 34), // rankId
            cursor.getInt(offset + 35) // industryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Refreshes an existing object in place; it must use the same 36 offsets as the
        // constructor form above, or every later field shifts.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setContactsId(cursor.getLong(offset + 1));
        entity.setContactsName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSzm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobile4(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobile5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompany(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCollect(cursor.getInt(offset + 14));
        entity.setBirthday(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsDel(cursor.getInt(offset + 19));
        entity.setOperationTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setClientId(cursor.getLong(offset + 21));
        entity.setContactTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSex(cursor.getInt(offset + 23));
        entity.setQq(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWechat(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRelationship(cursor.getInt(offset + 26));
        entity.setIntimate(cursor.getInt(offset + 27));
        entity.setInterest(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProvice(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCity(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLongitude(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLatitude(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGroupId(cursor.getLong(offset + 33));
        entity.setRankId(cursor.getInt(offset + 34));
        entity.setIndustryId(cursor.getInt(offset + 35));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Person entity, long rowId) {
        // Copies the SQLite row id into contactsId; because contacts_id is the row id column, this
        // equals the key that was bound at index 2.
        entity.setContactsId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Person entity) {
        if(entity != null) {
            // The primitive id is boxed, so a non-null entity always yields a key, 0 included.
            return entity.getContactsId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Person entity) {
        // A primitive key offers no null to mark an unsaved contact, so any base-class path that
        // consults hasKey fails with this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contactList" to-many relationship of SaleClient. */
    public List<Person> _querySaleClient_ContactList(long clientId) {
        // Synchronizing on the DAO ensures that two threads arriving together build the shared
        // query only once.
        synchronized (this) {
            if (SaleClient_contactListQuery == null) {
                QueryBuilder<Person> queryBuilder = queryBuilder();
                // eq(null) only declares a parameter slot for client_id, and the real value is set
                // on each call at index 0 below. No condition on is_del or user_id is added, so
                // every row with the given client id is returned.
                queryBuilder.where(Properties.ClientId.eq(null));
                SaleClient_contactListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here does not disturb the same query in use on another thread.
        Query<Person> query = SaleClient_contactListQuery.forCurrentThread();
        // Parameter 0 is the client_id slot from the where clause; for clientId 7 the query
        // returns every contact whose client_id is 7.
        query.setParameter(0, clientId);
        // Runs the query and loads every match at once, passing each row through readEntity and
        // attachEntity; it returns an empty list when no contact has that client id.
        return query.list();
    }

}
