/*
 * Maps ChanceProduct objects to t_chance_product for greenDAO. Properties ordinals, createTable
 * order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) are kept in one
 * sequence. Unlike the other tables here, the key is a nullable Long in column _id, so an entity
 * can be inserted without an id and have SQLite assign one. Time fields are plain strings passed
 * through unchanged.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ChanceProduct;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_chance_product".
*/
public class ChanceProductDao extends AbstractDao<ChanceProduct, Long> {

    public static final String TABLENAME = "t_chance_product";

    /**
     * Properties of entity ChanceProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long key on column _id; null means the row has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property ChanceId = new Property(2, long.class, "chanceId", false, "chance_id");
        public final static Property ProductId = new Property(3, long.class, "productId", false, "product_id");
        public final static Property ProductCount = new Property(4, int.class, "productCount", false, "product_count");
        public final static Property UpTime = new Property(5, String.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(6, String.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(7, int.class, "isDel", false, "is_del");
    }

    public ChanceProductDao(DaoConfig config) {
        super(config);
    }
    
    public ChanceProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL, so as the rowid alias it takes the next rowid when none is bound,
        // for example 8 when the largest existing rowid is 7.
        db.execSQL("CREATE TABLE " + constraint + "\"t_chance_product\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"user_id\" INTEGER," + // 1: userId
                "\"chance_id\" INTEGER," + // 2: chanceId
                "\"product_id\" INTEGER," + // 3: productId
                "\"product_count\" INTEGER," + // 4: productCount
                "\"up_time\" TEXT," + // 5: upTime
                "\"operation_time\" TEXT," + // 6: operationTime
                "\"is_del\" INTEGER);"); // 7: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_chance_product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChanceProduct entity) {
        // Clearing first matters twice over here: a null id must reach SQLite unbound, not as the
        // previous entity's id.
        stmt.clearBindings();
 
        // Binding only a non-null id lets SQLite pick the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // productCount and the other primitives are always bound, as 0 when unset.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChanceId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getProductCount());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(7, operationTime);
        }
        stmt.bindLong(8, entity.getIsDel());
    }

    /**
     * Mirror of the DatabaseStatement overload; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChanceProduct entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChanceId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getProductCount());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(6, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(7, operationTime);
        }
        stmt.bindLong(8, entity.getIsDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChanceProduct readEntity(Cursor cursor, int offset) {
        // A NULL _id gives a null id, and NULL string columns likewise give null.
        ChanceProduct entity = new ChanceProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // chanceId
            cursor.getLong(offset + 3), // productId
            cursor.getInt(offset + 4), // productCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // upTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // operationTime
            cursor.getInt(offset + 7) // isDel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChanceProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setChanceId(cursor.getLong(offset + 2));
        entity.setProductId(cursor.getLong(offset + 3));
        entity.setProductCount(cursor.getInt(offset + 4));
        entity.setUpTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOperationTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDel(cursor.getInt(offset + 7));
     }
    
    /**
     * Writes SQLite's chosen rowid back into the entity, so after an insert with id null the
     * object holds its new key, such as 8 in the case above.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChanceProduct entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChanceProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Drives AbstractDao.save: a null id means insert, and any id means update.
     */
    @Override
    public boolean hasKey(ChanceProduct entity) {
        return entity.getId() != null;
    }

    /**
     * Allows greenDAO to set the new key and refreshed values on existing objects.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
