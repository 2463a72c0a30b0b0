/*
 * Maps SalePlaninfo objects to rows of the SQLite table t_sale_planinfo, keyed by planinfo_id in
 * the first column. createTable and dropTable manage the schema; the base class calls bindValues
 * when writing, readEntity and readKey when reading, and updateKeyAfterInsert to put the new row
 * id into the object. One column order runs through Properties, the CREATE TABLE text, both
 * bindValues overloads and both readEntity methods, so any column change must be made in every one
 * of them.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SalePlaninfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_sale_planinfo".
*/
public class SalePlaninfoDao extends AbstractDao<SalePlaninfo, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; all three must name the same table.
     */
    public static final String TABLENAME = "t_sale_planinfo";

    /**
     * Properties of entity SalePlaninfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 plus the primary-key flag make planinfo_id the key read by readKey at offset +
         * 0; ordinal n binds to statement parameter n + 1.
         */
        public final static Property PlaninfoId = new Property(0, long.class, "planinfoId", true, "planinfo_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        /**
         * planType is an int held in an INTEGER NOT NULL column, written through bindLong and read
         * with getInt.
         */
        public final static Property PlanType = new Property(2, int.class, "planType", false, "plan_type");
        public final static Property PlanDate = new Property(3, String.class, "planDate", false, "plan_date");
        public final static Property PlanMoney = new Property(4, double.class, "planMoney", false, "plan_money");
        public final static Property UpTime = new Property(5, String.class, "upTime", false, "up_time");
        public final static Property IsDel = new Property(6, int.class, "isDel", false, "is_del");
        public final static Property OperationTime = new Property(7, String.class, "operationTime", false, "operation_time");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public SalePlaninfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the config.
     */
    public SalePlaninfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "t_sale_planinfo"
        // and does nothing if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // plan_date, up_time and operation_time are the only nullable columns; the rest are NOT
        // NULL to match primitive fields, and planinfo_id as INTEGER PRIMARY KEY is the rowid
        // alias.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_planinfo\" (" + //
                "\"planinfo_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: planinfoId
                "\"user_id\" INTEGER NOT NULL ," + // 1: userId
                "\"plan_type\" INTEGER NOT NULL ," + // 2: planType
                "\"plan_date\" TEXT," + // 3: planDate
                "\"plan_money\" REAL NOT NULL ," + // 4: planMoney
                "\"up_time\" TEXT," + // 5: upTime
                "\"is_del\" INTEGER NOT NULL ," + // 6: isDel
                "\"operation_time\" TEXT);"); // 7: operationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS "t_sale_planinfo", a no-op when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_planinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalePlaninfo entity) {
        // Clearing sets all parameters to NULL, so each skipped null string below is stored as
        // NULL instead of a value left from an earlier entity.
        stmt.clearBindings();
        // planinfoId is written as given into the primary key column.
        stmt.bindLong(1, entity.getPlaninfoId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPlanType());
 
        // A text field is bound only when non-null; otherwise its parameter keeps the NULL from
        // clearBindings.
        String planDate = entity.getPlanDate();
        if (planDate != null) {
            stmt.bindString(4, planDate);
        }
        stmt.bindDouble(5, entity.getPlanMoney());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
        stmt.bindLong(7, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            // Parameter 8 is the last, one per column, matching ordinal 7 in Properties.
            stmt.bindString(8, operationTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; this overload must match the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SalePlaninfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPlaninfoId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPlanType());
 
        String planDate = entity.getPlanDate();
        if (planDate != null) {
            stmt.bindString(4, planDate);
        }
        stmt.bindDouble(5, entity.getPlanMoney());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
        stmt.bindLong(7, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(8, operationTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key straight from column offset + 0, column 0 when offset is 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SalePlaninfo readEntity(Cursor cursor, int offset) {
        // Reads columns from offset in Properties order; isNull maps SQL NULL in text columns to
        // Java null, and NOT NULL numeric columns are read directly.
        SalePlaninfo entity = new SalePlaninfo( //
            cursor.getLong(offset + 0), // planinfoId
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // planType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // planDate
            cursor.getDouble(offset + 4), // planMoney
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // upTime
            cursor.getInt(offset + 6), // isDel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // operationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SalePlaninfo entity, int offset) {
        // Refills an existing instance from the row using the same offsets as the constructor
        // path.
        entity.setPlaninfoId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setPlanType(cursor.getInt(offset + 2));
        entity.setPlanDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlanMoney(cursor.getDouble(offset + 4));
        entity.setUpTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDel(cursor.getInt(offset + 6));
        entity.setOperationTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SalePlaninfo entity, long rowId) {
        // Stores the row id from the insert as planinfoId, equal to the stored key since
        // planinfo_id aliases the rowid.
        entity.setPlaninfoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SalePlaninfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getPlaninfoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalePlaninfo entity) {
        // Throws for every call, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type may be updated.
        return true;
    }
    
    
}
