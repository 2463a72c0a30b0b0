/*
 * Maps ContactGroupRelation objects, each holding a userId, a contactsId and a groupId, to rows of
 * the t_contact_group_relation table through greenDAO's AbstractDao. Property ordinals 0 to 6 fix
 * the column order that createTable, both bindValues overloads and both readEntity methods must
 * share. The key relationId is a primitive long, so every insert writes the entity's own id
 * instead of letting SQLite choose one, and hasKey always throws.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ContactGroupRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_contact_group_relation".
*/
public class ContactGroupRelationDao extends AbstractDao<ContactGroupRelation, Long> {

    /**
     * createTable and dropTable spell this name out again in their SQL, so a rename must change
     * both as well.
     */
    public static final String TABLENAME = "t_contact_group_relation";

    /**
     * Properties of entity ContactGroupRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so an entity can never report a missing key; its value is
         * whatever the caller set, or the field's default.
         */
        public final static Property RelationId = new Property(0, long.class, "relationId", true, "relation_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property ContactsId = new Property(2, long.class, "contactsId", false, "contacts_id");
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "group_id");
        public final static Property UpTime = new Property(4, String.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(5, String.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(6, int.class, "isDel", false, "is_del");
    }

    public ContactGroupRelationDao(DaoConfig config) {
        super(config);
    }
    
    public ContactGroupRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the rowid column means a row always carries an explicit id, matching the key
        // that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"t_contact_group_relation\" (" + //
                "\"relation_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: relationId
                "\"user_id\" INTEGER," + // 1: userId
                "\"contacts_id\" INTEGER," + // 2: contactsId
                "\"group_id\" INTEGER," + // 3: groupId
                "\"up_time\" TEXT," + // 4: upTime
                "\"operation_time\" TEXT," + // 5: operationTime
                "\"is_del\" INTEGER);"); // 6: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_contact_group_relation\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactGroupRelation entity) {
        // Only the two string columns can be left unbound, and clearing first turns them into NULL
        // instead of a leftover value if the statement is reused.
        stmt.clearBindings();
        // The key is bound on every insert, so two entities with the same relationId cannot both
        // be inserted as new rows because the primary key must stay unique.
        stmt.bindLong(1, entity.getRelationId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getContactsId());
        stmt.bindLong(4, entity.getGroupId());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(5, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(6, operationTime);
        }
        stmt.bindLong(7, entity.getIsDel());
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw Android statement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactGroupRelation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRelationId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getContactsId());
        stmt.bindLong(4, entity.getGroupId());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(5, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(6, operationTime);
        }
        stmt.bindLong(7, entity.getIsDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is made because the key column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ContactGroupRelation readEntity(Cursor cursor, int offset) {
        // Each argument reads offset plus the Property ordinal, so columns 0 to 6 map in declared
        // order; only the two time strings can come back null.
        ContactGroupRelation entity = new ContactGroupRelation( //
            cursor.getLong(offset + 0), // relationId
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // contactsId
            cursor.getLong(offset + 3), // groupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // upTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // operationTime
            cursor.getInt(offset + 6) // isDel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactGroupRelation entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, in the same order
        // as the constructor path.
        entity.setRelationId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setContactsId(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setUpTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOperationTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDel(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactGroupRelation entity, long rowId) {
        // Because relation_id is the rowid and is always bound, rowId equals the id already in the
        // entity; for example relationId 42 inserts row 42 and setRelationId(42) leaves it
        // unchanged.
        entity.setRelationId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactGroupRelation entity) {
        // Boxes the primitive relationId into a Long; only a null entity yields null.
        if(entity != null) {
            return entity.getRelationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactGroupRelation entity) {
        // Always throws, so any caller that asks whether a ContactGroupRelation has a key fails
        // instead of receiving an answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets a refresh write new values into an existing instance instead of needing a new
        // object.
        return true;
    }

}
