/*
 * Maps MsgCenter objects to rows of t_msg_center for greenDAO. Only the id is numeric; every other
 * field, including money and the two time fields, is stored as TEXT exactly as given, so any
 * ordering or arithmetic on them in SQL works on strings. The nullable Long id drives inserts: a
 * null id is left unbound, SQLite assigns a row id, updateKeyAfterInsert writes it back, and
 * hasKey then reports the message as stored. Properties, createTable, the bind indexes 1 to 9 and
 * the cursor offsets +0 to +8 must keep one column order.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.MsgCenter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_msg_center".
*/
public class MsgCenterDao extends AbstractDao<MsgCenter, Long> {

    public static final String TABLENAME = "t_msg_center";

    /**
     * Properties of entity MsgCenter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag; because it is a Long, both a missing key
         * and a NULL column map to null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Message = new Property(3, String.class, "message", false, "message");
        /**
         * The field relationId is stored in the lowercase column relationid, and childType keeps
         * its mixed case as a column name, so raw SQL must use these exact names.
         */
        public final static Property RelationId = new Property(4, String.class, "relationId", false, "relationid");
        public final static Property RecordTime = new Property(5, String.class, "recordTime", false, "record_time");
        public final static Property ChildType = new Property(6, String.class, "childType", false, "childType");
        public final static Property Money = new Property(7, String.class, "money", false, "money");
        /**
         * The field time is stored in the column start_time.
         */
        public final static Property Time = new Property(8, String.class, "time", false, "start_time");
    }

    public MsgCenterDao(DaoConfig config) {
        super(config);
    }
    
    public MsgCenterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when the
        // insert supplies NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_msg_center\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"type\" TEXT," + // 2: type
                "\"message\" TEXT," + // 3: message
                "\"relationid\" TEXT," + // 4: relationId
                "\"record_time\" TEXT," + // 5: recordTime
                "\"childType\" TEXT," + // 6: childType
                "\"money\" TEXT," + // 7: money
                "\"start_time\" TEXT);"); // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_msg_center\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgCenter entity) {
        // Without clearing, a null field would keep the previous entity's value on this reused
        // statement; after clearing, every unbound parameter is written as NULL.
        stmt.clearBindings();
 
        // No field here is primitive, so every column, including the id, can end up NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
 
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(7, childType);
        }
 
        // money is bound as a string, so the text is stored unchanged and never converted to a
        // number.
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(8, money);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    /**
     * The same bindings for the platform statement type; a change to one version must be made to
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgCenter entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(6, recordTime);
        }
 
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(7, childType);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(8, money);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id maps to null rather than 0, which matches the Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgCenter readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, so a NULL always becomes a null field. offset lets
        // these nine columns start anywhere in a wider cursor; for example, offset 3 puts message
        // at column 6.
        MsgCenter entity = new MsgCenter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // relationId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // childType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // money
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgCenter entity, int offset) {
        // Overwrites all nine fields of an existing object, setting a field to null wherever the
        // row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChildType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMoney(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgCenter entity, long rowId) {
        // Writes the assigned row id into the object; without this the object would keep a null id
        // and hasKey would still treat it as unsaved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgCenter entity) {
        // Returns null both for a null entity and for a message that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgCenter entity) {
        // Needs a non-null entity; a null id means no row has been assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
