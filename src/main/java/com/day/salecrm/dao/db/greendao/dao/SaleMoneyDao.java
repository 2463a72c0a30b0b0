/*
 * Maps SaleMoney objects to rows of the SQLite table t_sale_money, with money_id in the first
 * column as the primary key. createTable and dropTable manage the schema; the base class uses
 * bindValues to write a row, readEntity and readKey to read one, and updateKeyAfterInsert to copy
 * the new row id back into the object. Column order is shared by Properties, the createTable
 * statement, both bindValues overloads and both readEntity methods, so a column change has to be
 * made in all of them at once.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleMoney;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_sale_money".
*/
public class SaleMoneyDao extends AbstractDao<SaleMoney, Long> {

    /**
     * Also written out as a literal in createTable and dropTable; the three must stay equal.
     */
    public static final String TABLENAME = "t_sale_money";

    /**
     * Properties of entity SaleMoney.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the set primary-key flag make money_id the key, which is why readKey reads
         * offset + 0; ordinal n binds to statement parameter n + 1.
         */
        public final static Property MoneyId = new Property(0, long.class, "moneyId", true, "money_id");
        public final static Property ChanceId = new Property(1, long.class, "chanceId", false, "chance_id");
        /**
         * Stored as REAL NOT NULL and moved as a double in both directions.
         */
        public final static Property Money = new Property(2, double.class, "money", false, "money");
        public final static Property Remark = new Property(3, String.class, "remark", false, "remark");
        public final static Property MoneyTime = new Property(4, String.class, "moneyTime", false, "money_time");
        public final static Property UpTime = new Property(5, String.class, "upTime", false, "up_time");
        public final static Property IsDel = new Property(6, int.class, "isDel", false, "is_del");
        public final static Property UserId = new Property(7, long.class, "userId", false, "user_id");
        public final static Property OperationTime = new Property(8, String.class, "operationTime", false, "operation_time");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public SaleMoneyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the config.
     */
    public SaleMoneyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "t_sale_money", which
        // leaves an existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the text columns accept NULL; the numeric columns are NOT NULL to match primitive
        // fields, and money_id as INTEGER PRIMARY KEY is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_money\" (" + //
                "\"money_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: moneyId
                "\"chance_id\" INTEGER NOT NULL ," + // 1: chanceId
                "\"money\" REAL NOT NULL ," + // 2: money
                "\"remark\" TEXT," + // 3: remark
                "\"money_time\" TEXT," + // 4: moneyTime
                "\"up_time\" TEXT," + // 5: upTime
                "\"is_del\" INTEGER NOT NULL ," + // 6: isDel
                "\"user_id\" INTEGER NOT NULL ," + // 7: userId
                "\"operation_time\" TEXT);"); // 8: operationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true the SQL is DROP TABLE IF EXISTS "t_sale_money", which does nothing on
        // a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_money\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleMoney entity) {
        // Clearing first sets every parameter to NULL, so a null text field that is skipped below
        // is stored as NULL rather than a stale value from an earlier bind.
        stmt.clearBindings();
        // The entity's moneyId is written as given into the primary key column.
        stmt.bindLong(1, entity.getMoneyId());
        stmt.bindLong(2, entity.getChanceId());
        stmt.bindDouble(3, entity.getMoney());
 
        // Text fields are bound only when non-null, leaving NULL from clearBindings in place
        // otherwise.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String moneyTime = entity.getMoneyTime();
        if (moneyTime != null) {
            stmt.bindString(5, moneyTime);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
        stmt.bindLong(7, entity.getIsDel());
        stmt.bindLong(8, entity.getUserId());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            // Parameter 9 is the last, one per column, matching ordinal 8 in Properties.
            stmt.bindString(9, operationTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; keep this overload in step with the one
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleMoney entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMoneyId());
        stmt.bindLong(2, entity.getChanceId());
        stmt.bindDouble(3, entity.getMoney());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String moneyTime = entity.getMoneyTime();
        if (moneyTime != null) {
            stmt.bindString(5, moneyTime);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
        stmt.bindLong(7, entity.getIsDel());
        stmt.bindLong(8, entity.getUserId());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(9, operationTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key without building an entity; at offset 0 that is column 0, money_id.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaleMoney readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset in the order of Properties; isNull turns SQL NULL in
        // a text column into Java null, and NOT NULL numeric columns are read directly.
        SaleMoney entity = new SaleMoney( //
            cursor.getLong(offset + 0), // moneyId
            cursor.getLong(offset + 1), // chanceId
            cursor.getDouble(offset + 2), // money
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moneyTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // upTime
            cursor.getInt(offset + 6), // isDel
            cursor.getLong(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // operationTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleMoney entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same offsets as
        // the constructor path.
        entity.setMoneyId(cursor.getLong(offset + 0));
        entity.setChanceId(cursor.getLong(offset + 1));
        entity.setMoney(cursor.getDouble(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMoneyTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDel(cursor.getInt(offset + 6));
        entity.setUserId(cursor.getLong(offset + 7));
        entity.setOperationTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SaleMoney entity, long rowId) {
        // Copies the row id from the insert into moneyId, which equals the stored key because
        // money_id aliases the rowid.
        entity.setMoneyId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaleMoney entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMoneyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaleMoney entity) {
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
