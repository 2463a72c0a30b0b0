/*
 * Maps CompeteProduct objects to rows of the t_compete_product SQLite table through greenDAO's
 * AbstractDao, which calls bindValues to fill a prepared insert or update statement and readKey or
 * readEntity to turn cursor rows back into objects. All mapping relies on one column order, the
 * Property ordinals 0 to 8, which is also the CREATE TABLE order, so adding or moving a field
 * means changing the properties, the table SQL, both bindValues overloads and both readEntity
 * methods together. The key is a nullable Long that SQLite fills in on insert, and a cached query
 * lists the rows sharing one productId.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.CompeteProduct;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "t_compete_product".
*/
public class CompeteProductDao extends AbstractDao<CompeteProduct, Long> {

    /**
     * The same table name is written out again inside createTable, dropTable and their SQL
     * strings, so a rename must change every copy.
     */
    public static final String TABLENAME = "t_compete_product";

    /**
     * Properties of entity CompeteProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads it at offset plus this
         * number and bindValues binds it at this number plus one, because SQLite bind indexes
         * start at 1. This is the only primary key and it is a nullable Long, so null means the
         * entity has no row yet.
         */
        public final static Property CompeteProductId = new Property(0, Long.class, "competeProductId", true, "compete_product_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "product_id");
        public final static Property ProductName = new Property(3, String.class, "productName", false, "product_name");
        public final static Property GoodAndShort = new Property(4, String.class, "goodAndShort", false, "good_and_short");
        public final static Property LatestActivity = new Property(5, String.class, "latestActivity", false, "latest_activity");
        public final static Property UpTime = new Property(6, String.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(7, String.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(8, int.class, "isDel", false, "is_del");
    }

    /**
     * Built once on first use by _queryProduct_CompeteProductList and reused afterwards; guarded
     * by synchronizing on this DAO.
     */
    private Query<CompeteProduct> Product_competeProductListQuery;

    public CompeteProductDao(DaoConfig config) {
        super(config);
    }
    
    public CompeteProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so inserting NULL into
        // compete_product_id makes SQLite assign the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"t_compete_product\" (" + //
                "\"compete_product_id\" INTEGER PRIMARY KEY ," + // 0: competeProductId
                "\"user_id\" INTEGER," + // 1: userId
                "\"product_id\" INTEGER," + // 2: productId
                "\"product_name\" TEXT," + // 3: productName
                "\"good_and_short\" TEXT," + // 4: goodAndShort
                "\"latest_activity\" TEXT," + // 5: latestActivity
                "\"up_time\" TEXT," + // 6: upTime
                "\"operation_time\" TEXT," + // 7: operationTime
                "\"is_del\" INTEGER);"); // 8: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_compete_product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompeteProduct entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL; if
        // the statement is reused, a skipped field would otherwise keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // Leaving a null key unbound inserts NULL, which lets SQLite choose the id;
        // updateKeyAfterInsert then copies it back into the entity.
        Long competeProductId = entity.getCompeteProductId();
        if (competeProductId != null) {
            stmt.bindLong(1, competeProductId);
        }
        // Primitive fields are bound unconditionally, so these columns always get a number and
        // never NULL from this DAO.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getProductId());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }
 
        String goodAndShort = entity.getGoodAndShort();
        if (goodAndShort != null) {
            stmt.bindString(5, goodAndShort);
        }
 
        String latestActivity = entity.getLatestActivity();
        if (latestActivity != null) {
            stmt.bindString(6, latestActivity);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(7, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(8, operationTime);
        }
        stmt.bindLong(9, entity.getIsDel());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; the two must
     * stay identical or rows written by the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CompeteProduct entity) {
        stmt.clearBindings();
 
        Long competeProductId = entity.getCompeteProductId();
        if (competeProductId != null) {
            stmt.bindLong(1, competeProductId);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getProductId());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }
 
        String goodAndShort = entity.getGoodAndShort();
        if (goodAndShort != null) {
            stmt.bindString(5, goodAndShort);
        }
 
        String latestActivity = entity.getLatestActivity();
        if (latestActivity != null) {
            stmt.bindString(6, latestActivity);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(7, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(8, operationTime);
        }
        stmt.bindLong(9, entity.getIsDel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is checked for NULL first, so a row without an id yields a null key
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CompeteProduct readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the same code works
        // when these columns follow another table's in a joined query; every index below is offset
        // plus the Property ordinal.
        CompeteProduct entity = new CompeteProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // competeProductId
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodAndShort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latestActivity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // upTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // operationTime
            cursor.getInt(offset + 8) // isDel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompeteProduct entity, int offset) {
        // Refreshes an existing instance in place instead of creating one, using the same column
        // indexes and null checks as the constructor path above.
        entity.setCompeteProductId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setProductName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodAndShort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatestActivity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOperationTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDel(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CompeteProduct entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it makes later updates and deletes of
        // this object find that row.
        entity.setCompeteProductId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CompeteProduct entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCompeteProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompeteProduct entity) {
        // A key counts as present only when non-null; an entity with id 0 still has a key.
        return entity.getCompeteProductId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets readEntity(Cursor, entity, offset) overwrite fields of an existing
        // object when it is refreshed.
        return true;
    }

    /** Internal query to resolve the "competeProductList" to-many relationship of Product. */
    public List<CompeteProduct> _queryProduct_CompeteProductList(Long productId) {
        // The lock only covers the one-time build, so two threads calling at once cannot both
        // build and store a query.
        synchronized (this) {
            if (Product_competeProductListQuery == null) {
                QueryBuilder<CompeteProduct> queryBuilder = queryBuilder();
                // Passing null here creates a placeholder for the product_id value; it is replaced
                // on every call by setParameter at index 0, the only parameter in the where
                // clause.
                queryBuilder.where(Properties.ProductId.eq(null));
                Product_competeProductListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // does not change the query another thread is running with the shared instance.
        Query<CompeteProduct> query = Product_competeProductListQuery.forCurrentThread();
        // For example, productId 7 sets the placeholder to 7 and the list holds every row whose
        // product_id is 7, including rows marked in is_del, since no other condition is added.
        query.setParameter(0, productId);
        return query.list();
    }

}
