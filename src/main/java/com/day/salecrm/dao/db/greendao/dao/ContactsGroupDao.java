/*
 * Maps ContactsGroup objects to rows of t_contact_group for the greenDAO base class. The base
 * class calls createTable and dropTable when the schema changes, bindValues on insert or update,
 * and readKey or readEntity when it turns query rows back into objects. Every mapping method must
 * keep the same six-column order: Properties ordinals 0 to 5, the CREATE TABLE column list, bind
 * indexes 1 to 6 and cursor offsets +0 to +5. SQLite assigns a row id on insert,
 * updateKeyAfterInsert writes it back into the object, and hasKey then uses that nullable id to
 * tell new groups from stored ones.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ContactsGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_contact_group".
*/
public class ContactsGroupDao extends AbstractDao<ContactsGroup, Long> {

    public static final String TABLENAME = "t_contact_group";

    /**
     * Properties of entity ContactsGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag (the fourth argument is true), and its
         * ordinal 0 is why readKey and readEntity read the key at offset + 0.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "group_id");
        /**
         * userId is a primitive long, so unlike the Long group id it can never be null and always
         * has a value to write.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "group_name");
        public final static Property UpTime = new Property(3, String.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(4, String.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(5, int.class, "isDel", false, "is_del");
    }

    public ContactsGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // group_id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in itself
        // when an insert supplies NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_contact_group\" (" + //
                "\"group_id\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"user_id\" INTEGER," + // 1: userId
                "\"group_name\" TEXT," + // 2: groupName
                "\"up_time\" TEXT," + // 3: upTime
                "\"operation_time\" TEXT," + // 4: operationTime
                "\"is_del\" INTEGER);"); // 5: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_contact_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsGroup entity) {
        // Clearing comes first because the statement is reused: a null field below is left
        // unbound, and only a cleared parameter is written as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert supplies NULL for group_id and SQLite picks the
        // next row id.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        // userId and isDel are primitives and are bound on every call, so an unset value is
        // written as 0 rather than NULL.
        stmt.bindLong(2, entity.getUserId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(4, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(5, operationTime);
        }
        stmt.bindLong(6, entity.getIsDel());
    }

    /**
     * Binds exactly as the DatabaseStatement version does, but for the platform statement type;
     * both must keep the same indexes when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsGroup entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(4, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(5, operationTime);
        }
        stmt.bindLong(6, entity.getIsDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 4 the id is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactsGroup readEntity(Cursor cursor, int offset) {
        // Text columns and the id are checked with isNull first; userId and isDel skip the check,
        // so a NULL in those columns reads back as 0.
        ContactsGroup entity = new ContactsGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // upTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operationTime
            cursor.getInt(offset + 5) // isDel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactsGroup entity, int offset) {
        // Refills an existing object instead of building a new one, using the same offsets and
        // null handling as the constructor form above.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperationTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDel(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactsGroup entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes target the right
        // row, and returns it as the key.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactsGroup entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsGroup entity) {
        // Needs a non-null entity, unlike getKey; a null id means the group has not been inserted
        // yet.
        return entity.getGroupId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
