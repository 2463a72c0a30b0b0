/*
 * Maps ProductActivity objects to rows of the t_product_activity table: the Properties ordinals
 * fix the column order, and table creation, value binding and reading rows back all use that same
 * order, with ordinal 1 as the primary key. A null object field becomes SQL NULL, except isDel, a
 * primitive kept in a NOT NULL column. After an insert the generated row id is written back into
 * the entity as its key. It also serves a product's list of activities through a lazily built
 * query on product_id.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ProductActivity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "t_product_activity".
*/
public class ProductActivityDao extends AbstractDao<ProductActivity, Long> {

    public static final String TABLENAME = "t_product_activity";

    /**
     * Properties of entity ProductActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is both the cursor offset and the bind index minus one; true marks
         * productActivityId as the key. Reordering entries without matching createTable, both
         * bindValues and both readEntity would put data in the wrong columns.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", false, "user_id");
        public final static Property ProductActivityId = new Property(1, Long.class, "productActivityId", true, "product_activity_id");
        public final static Property ActivityName = new Property(2, String.class, "activityName", false, "activity_name");
        public final static Property ActivityContent = new Property(3, String.class, "activityContent", false, "activity_content");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "end_time");
        public final static Property ProductId = new Property(6, Long.class, "productId", false, "product_id");
        public final static Property UpTime = new Property(7, String.class, "upTime", false, "up_time");
        public final static Property IsDel = new Property(8, int.class, "isDel", false, "is_del");
        public final static Property OperationTime = new Property(9, String.class, "operationTime", false, "operation_time");
    };

    /**
     * Built on the first call to _queryProduct_ProductActivityList and reused after that; creation
     * is guarded by this DAO's monitor.
     */
    private Query<ProductActivity> product_ProductActivityListQuery;

    public ProductActivityDao(DaoConfig config) {
        super(config);
    }
    
    public ProductActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // product_activity_id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it
        // in when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"t_product_activity\" (" +
                "\"user_id\" INTEGER," + // 0: userId
                "\"product_activity_id\" INTEGER PRIMARY KEY ," + // 1: productActivityId
                "\"activity_name\" TEXT," + // 2: activityName
                "\"activity_content\" TEXT," + // 3: activityContent
                "\"start_time\" TEXT," + // 4: startTime
                "\"end_time\" TEXT," + // 5: endTime
                "\"product_id\" INTEGER," + // 6: productId
                "\"up_time\" TEXT," + // 7: upTime
                "\"is_del\" INTEGER NOT NULL ," + // 8: isDel
                "\"operation_time\" TEXT);"); // 9: operationTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_product_activity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductActivity entity) {
        // Statements are reused, so clearing first makes each field skipped below bind NULL rather
        // than keep the previous entity's value.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long productActivityId = entity.getProductActivityId();
        // A null id stays unbound so SQLite assigns one: inserting into a table whose highest
        // rowid is 6 normally yields 7, which updateKeyAfterInsert then stores on the entity.
        if (productActivityId != null) {
            stmt.bindLong(2, productActivityId);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(3, activityName);
        }
 
        String activityContent = entity.getActivityContent();
        if (activityContent != null) {
            stmt.bindString(4, activityContent);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(7, productId);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(8, upTime);
        }
        // isDel is a primitive int and is always bound, so 0 is stored as 0, never NULL.
        stmt.bindLong(9, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(10, operationTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductActivity entity) {
        // Same bindings as the DatabaseStatement version, for Android's own statement type; the
        // two must change together.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long productActivityId = entity.getProductActivityId();
        if (productActivityId != null) {
            stmt.bindLong(2, productActivityId);
        }
 
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(3, activityName);
        }
 
        String activityContent = entity.getActivityContent();
        if (activityContent != null) {
            stmt.bindString(4, activityContent);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(7, productId);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(8, upTime);
        }
        stmt.bindLong(9, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(10, operationTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key has ordinal 1, so it is read at offset + 1, not at offset.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public ProductActivity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code reads rows
        // where these columns start later, as in a join; each nullable column becomes null rather
        // than 0 or an empty string.
        ProductActivity entity = new ProductActivity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productActivityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activityContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // productId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upTime
            cursor.getInt(offset + 8), // isDel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // operationTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductActivity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductActivityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActivityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivityContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No null check because the column is NOT NULL.
        entity.setIsDel(cursor.getInt(offset + 8));
        entity.setOperationTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductActivity entity, long rowId) {
        // rowId comes from the insert; in this table it equals product_activity_id.
        entity.setProductActivityId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductActivity entity) {
        if(entity != null) {
            return entity.getProductActivityId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ProductActivity entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getProductActivityId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "productActivityList" to-many relationship of Product. */
    public List<ProductActivity> _queryProduct_ProductActivityList(Long productId) {
        synchronized (this) {
            // Concurrent first calls build the query only once; the lock is released before the
            // query runs.
            if (product_ProductActivityListQuery == null) {
                QueryBuilder<ProductActivity> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder parameter; its real value is set on each
                // call below.
                queryBuilder.where(Properties.ProductId.eq(null));
                product_ProductActivityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting parameter 0 does not
        // race with other threads using this query.
        Query<ProductActivity> query = product_ProductActivityListQuery.forCurrentThread();
        query.setParameter(0, productId);
        // A null productId binds NULL, and product_id = NULL matches no row, so the list comes
        // back empty.
        return query.list();
    }

}
