/*
 * Maps SaleUser objects to rows of the t_sale_user SQLite table through greenDAO's AbstractDao,
 * keyed by the long user_id. createTable and dropTable manage the schema. The two bindValues
 * methods copy an entity into a prepared insert or update statement, and the readEntity methods
 * build or refill an entity from a cursor row. The column order in createTable, the ordinals in
 * Properties, the bind indexes and the cursor offsets all follow one sequence, so a column that is
 * added or moved must change in all four places together. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleUser;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_sale_user".
*/
public class SaleUserDao extends AbstractDao<SaleUser, Long> {

    /**
     * Table name for this DAO; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "t_sale_user";

    /**
     * Properties of entity SaleUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which equals the cursor offset
         * used by readEntity and is one less than the bind index used in bindValues; userId is the
         * only one flagged as the primary key.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "user_id");
        public final static Property UserAccount = new Property(1, long.class, "userAccount", false, "user_account");
        public final static Property UserPassword = new Property(2, String.class, "userPassword", false, "user_password");
        public final static Property ChineseName = new Property(3, String.class, "chineseName", false, "chinese_name");
        public final static Property EnglishName = new Property(4, String.class, "englishName", false, "english_name");
        public final static Property HeadImage = new Property(5, String.class, "headImage", false, "head_image");
        public final static Property ThirdPartyId = new Property(6, String.class, "thirdPartyId", false, "third_party_id");
        public final static Property ThirdPartyType = new Property(7, int.class, "thirdPartyType", false, "third_party_type");
        public final static Property Pinyin = new Property(8, String.class, "pinyin", false, "pinyin");
        public final static Property IsDelete = new Property(9, int.class, "isDelete", false, "is_delete");
        /**
         * Birthday is a Date in Java but an INTEGER column holding epoch milliseconds, converted
         * in bindValues and readEntity.
         */
        public final static Property Birthday = new Property(10, java.util.Date.class, "birthday", false, "birthday");
        public final static Property Email = new Property(11, String.class, "email", false, "email");
        public final static Property Sex = new Property(12, int.class, "sex", false, "sex");
        public final static Property SynchroTime = new Property(13, String.class, "synchroTime", false, "synchro_time");
        public final static Property IsSynchro = new Property(14, int.class, "isSynchro", false, "is_synchro");
        public final static Property IsPush = new Property(15, int.class, "isPush", false, "is_push");
    };


    public SaleUserDao(DaoConfig config) {
        super(config);
    }

    public SaleUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // user_id is INTEGER PRIMARY KEY, so in SQLite it is the rowid itself; primitive Java
        // fields map to NOT NULL columns, while String and Date fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_user\" (" + //
                "\"user_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userId
                "\"user_account\" INTEGER NOT NULL ," + // 1: userAccount
                "\"user_password\" TEXT," + // 2: userPassword
                "\"chinese_name\" TEXT," + // 3: chineseName
                "\"english_name\" TEXT," + // 4: englishName
                "\"head_image\" TEXT," + // 5: headImage
                "\"third_party_id\" TEXT," + // 6: thirdPartyId
                "\"third_party_type\" INTEGER NOT NULL ," + // 7: thirdPartyType
                "\"pinyin\" TEXT," + // 8: pinyin
                "\"is_delete\" INTEGER NOT NULL ," + // 9: isDelete
                "\"birthday\" INTEGER," + // 10: birthday
                "\"email\" TEXT," + // 11: email
                "\"sex\" INTEGER NOT NULL ," + // 12: sex
                "\"synchro_time\" TEXT," + // 13: synchroTime
                "\"is_synchro\" INTEGER NOT NULL ," + // 14: isSynchro
                "\"is_push\" INTEGER NOT NULL );"); // 15: isPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleUser entity) {
        // Clearing first matters because the statement is reused: a nullable field that is null is
        // simply not bound, and only a cleared binding leaves that parameter as SQL NULL instead
        // of the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are 1-based, so index n holds the column with ordinal n-1 in Properties.
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getUserAccount());
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(3, userPassword);
        }
 
        String chineseName = entity.getChineseName();
        if (chineseName != null) {
            stmt.bindString(4, chineseName);
        }
 
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(5, englishName);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(6, headImage);
        }
 
        String thirdPartyId = entity.getThirdPartyId();
        if (thirdPartyId != null) {
            stmt.bindString(7, thirdPartyId);
        }
        stmt.bindLong(8, entity.getThirdPartyType());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
        stmt.bindLong(10, entity.getIsDelete());
 
        java.util.Date birthday = entity.getBirthday();
        // The Date is stored as getTime(), in milliseconds since the epoch; a null birthday leaves
        // index 11 as NULL.
        if (birthday != null) {
            stmt.bindLong(11, birthday.getTime());
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
        stmt.bindLong(13, entity.getSex());
 
        String synchroTime = entity.getSynchroTime();
        if (synchroTime != null) {
            stmt.bindString(14, synchroTime);
        }
        stmt.bindLong(15, entity.getIsSynchro());
        stmt.bindLong(16, entity.getIsPush());
    }

    /**
     * Same binding as the overload above but on Android's raw SQLiteStatement; both must be edited
     * together, or rows would be stored differently depending on which statement type greenDAO
     * hands in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getUserAccount());
 
        String userPassword = entity.getUserPassword();
        if (userPassword != null) {
            stmt.bindString(3, userPassword);
        }
 
        String chineseName = entity.getChineseName();
        if (chineseName != null) {
            stmt.bindString(4, chineseName);
        }
 
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(5, englishName);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(6, headImage);
        }
 
        String thirdPartyId = entity.getThirdPartyId();
        if (thirdPartyId != null) {
            stmt.bindString(7, thirdPartyId);
        }
        stmt.bindLong(8, entity.getThirdPartyType());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
        stmt.bindLong(10, entity.getIsDelete());
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(11, birthday.getTime());
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
        stmt.bindLong(13, entity.getSex());
 
        String synchroTime = entity.getSynchroTime();
        if (synchroTime != null) {
            stmt.bindString(14, synchroTime);
        }
        stmt.bindLong(15, entity.getIsSynchro());
        stmt.bindLong(16, entity.getIsPush());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read relative to offset because a
        // query may place this entity's columns after other columns.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaleUser readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+15 in constructor argument order.
        // Nullable columns are checked with isNull so that SQL NULL becomes Java null, while NOT
        // NULL integer columns are read directly. For birthday, a stored 86400000 becomes a Date
        // one day after the epoch.
        SaleUser entity = new SaleUser( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // userAccount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userPassword
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chineseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // englishName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thirdPartyId
            cursor.getInt(offset + 7), // thirdPartyType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pinyin
            cursor.getInt(offset + 9), // isDelete
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // birthday
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // synchroTime
            cursor.getInt(offset + 14), // isSynchro
            cursor.getInt(offset + 15) // isPush
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleUser entity, int offset) {
        // Refills an existing entity in place, with the same offsets and null handling as the
        // constructor path, so the two readers must stay in step.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setUserAccount(cursor.getLong(offset + 1));
        entity.setUserPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChineseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnglishName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThirdPartyId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThirdPartyType(cursor.getInt(offset + 7));
        entity.setPinyin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDelete(cursor.getInt(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.getInt(offset + 12));
        entity.setSynchroTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSynchro(cursor.getInt(offset + 14));
        entity.setIsPush(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SaleUser entity, long rowId) {
        // Because user_id aliases the rowid, the id SQLite returns for the insert is the primary
        // key; for example, rowId 42 sets userId to 42 and 42 is returned.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaleUser entity) {
        // A null entity yields a null key rather than an exception; otherwise the entity's userId
        // is returned.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaleUser entity) {
        // Always throws, so no caller can test through this method whether a SaleUser already has
        // a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks SaleUser entities as updatable to greenDAO.
        return true;
    }
    
}
