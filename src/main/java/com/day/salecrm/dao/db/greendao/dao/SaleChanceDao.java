/*
 * Maps SaleChance objects to rows of the SQLite table t_sale_chance and back, as a greenDAO
 * AbstractDao keyed by a Long. createTable and dropTable issue the schema statements, while the
 * base class calls bindValues to write a row, readEntity and readKey to read one, and
 * updateKeyAfterInsert after an insert so the object carries its row id. The Properties ordinals,
 * the column order in createTable, the parameter indexes in both bindValues overloads and the
 * cursor offsets in both readEntity methods all follow one column order, so adding or moving a
 * column means changing all of them together. The primary key chance_id sits in the second column,
 * not the first.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleChance;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_sale_chance".
*/
public class SaleChanceDao extends AbstractDao<SaleChance, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as literals; renaming
     * one without the others points the statements at a different table.
     */
    public static final String TABLENAME = "t_sale_chance";

    /**
     * Properties of entity SaleChance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its 0-based column ordinal, Java type, field name, primary-key flag
         * and column name; statement parameters are 1-based, so UserId at ordinal 0 binds to
         * parameter 1.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "user_id");
        /**
         * The only property with the primary-key flag set; because its ordinal is 1, readKey reads
         * offset + 1 rather than the first column.
         */
        public final static Property ChanceId = new Property(1, long.class, "chanceId", true, "chance_id");
        public final static Property ChanceName = new Property(2, String.class, "chanceName", false, "chance_name");
        public final static Property ClientId = new Property(3, long.class, "clientId", false, "client_id");
        /**
         * double properties map to REAL NOT NULL columns, read back with getDouble and written
         * with bindDouble.
         */
        public final static Property Payable = new Property(4, double.class, "payable", false, "payable");
        public final static Property SalesAmount = new Property(5, double.class, "salesAmount", false, "sales_amount");
        public final static Property DisTime = new Property(6, String.class, "disTime", false, "dis_time");
        public final static Property ReachTime = new Property(7, String.class, "reachTime", false, "reach_time");
        public final static Property Describes = new Property(8, String.class, "describes", false, "describes");
        public final static Property UpTime = new Property(9, String.class, "upTime", false, "up_time");
        /**
         * int properties are stored as INTEGER NOT NULL, written with bindLong and read back with
         * getInt.
         */
        public final static Property ChanceState = new Property(10, int.class, "chanceState", false, "chance_state");
        public final static Property IsDel = new Property(11, int.class, "isDel", false, "is_del");
        public final static Property OperationTime = new Property(12, String.class, "operationTime", false, "operation_time");
        public final static Property Grade = new Property(13, int.class, "grade", false, "grade");
        public final static Property AgreementId = new Property(14, long.class, "agreementId", false, "agreement_id");
        public final static Property ProductName = new Property(15, String.class, "productName", false, "product_name");
        public final static Property ContactsId = new Property(16, long.class, "contactsId", false, "contacts_id");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public SaleChanceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the config.
     */
    public SaleChanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "t_sale_chance",
        // so it does nothing when the table is already there; with false it fails on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns allow NULL, while every numeric column is NOT NULL because the entity holds
        // them as primitives that cannot carry null; chance_id as INTEGER PRIMARY KEY becomes
        // SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_chance\" (" + //
                "\"user_id\" INTEGER NOT NULL ," + // 0: userId
                "\"chance_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: chanceId
                "\"chance_name\" TEXT," + // 2: chanceName
                "\"client_id\" INTEGER NOT NULL ," + // 3: clientId
                "\"payable\" REAL NOT NULL ," + // 4: payable
                "\"sales_amount\" REAL NOT NULL ," + // 5: salesAmount
                "\"dis_time\" TEXT," + // 6: disTime
                "\"reach_time\" TEXT," + // 7: reachTime
                "\"describes\" TEXT," + // 8: describes
                "\"up_time\" TEXT," + // 9: upTime
                "\"chance_state\" INTEGER NOT NULL ," + // 10: chanceState
                "\"is_del\" INTEGER NOT NULL ," + // 11: isDel
                "\"operation_time\" TEXT," + // 12: operationTime
                "\"grade\" INTEGER NOT NULL ," + // 13: grade
                "\"agreement_id\" INTEGER NOT NULL ," + // 14: agreementId
                "\"product_name\" TEXT," + // 15: productName
                "\"contacts_id\" INTEGER NOT NULL );"); // 16: contactsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this runs DROP TABLE IF EXISTS "t_sale_chance" and is a no-op on a
        // missing table; with false it fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_chance\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleChance entity) {
        // Resetting every parameter to NULL first means a null string skipped below is written as
        // NULL, not as a value left bound from the previous entity on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        // The key is bound like an ordinary column, so whatever chanceId the entity holds is
        // written as the primary key.
        stmt.bindLong(2, entity.getChanceId());
 
        // Nullable text follows one pattern: bind only when non-null and leave the parameter at
        // the NULL set by clearBindings otherwise.
        String chanceName = entity.getChanceName();
        if (chanceName != null) {
            stmt.bindString(3, chanceName);
        }
        stmt.bindLong(4, entity.getClientId());
        stmt.bindDouble(5, entity.getPayable());
        stmt.bindDouble(6, entity.getSalesAmount());
 
        String disTime = entity.getDisTime();
        if (disTime != null) {
            stmt.bindString(7, disTime);
        }
 
        String reachTime = entity.getReachTime();
        if (reachTime != null) {
            stmt.bindString(8, reachTime);
        }
 
        String describes = entity.getDescribes();
        if (describes != null) {
            stmt.bindString(9, describes);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(10, upTime);
        }
        // chanceState, isDel and grade are ints widened to long for bindLong, since the statement
        // has no int binder.
        stmt.bindLong(11, entity.getChanceState());
        stmt.bindLong(12, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(13, operationTime);
        }
        stmt.bindLong(14, entity.getGrade());
        stmt.bindLong(15, entity.getAgreementId());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(16, productName);
        }
        // Parameter 17 is the last, one per column of the table, matching ordinal 16 in
        // Properties.
        stmt.bindLong(17, entity.getContactsId());
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must stay identical or rows
     * written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleChance entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getChanceId());
 
        String chanceName = entity.getChanceName();
        if (chanceName != null) {
            stmt.bindString(3, chanceName);
        }
        stmt.bindLong(4, entity.getClientId());
        stmt.bindDouble(5, entity.getPayable());
        stmt.bindDouble(6, entity.getSalesAmount());
 
        String disTime = entity.getDisTime();
        if (disTime != null) {
            stmt.bindString(7, disTime);
        }
 
        String reachTime = entity.getReachTime();
        if (reachTime != null) {
            stmt.bindString(8, reachTime);
        }
 
        String describes = entity.getDescribes();
        if (describes != null) {
            stmt.bindString(9, describes);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(10, upTime);
        }
        stmt.bindLong(11, entity.getChanceState());
        stmt.bindLong(12, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(13, operationTime);
        }
        stmt.bindLong(14, entity.getGrade());
        stmt.bindLong(15, entity.getAgreementId());
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(16, productName);
        }
        stmt.bindLong(17, entity.getContactsId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the primary key from the row without building an entity; with offset 0 it reads
        // column 1, the chance_id column.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SaleChance readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when they follow other columns; for each nullable text column isNull yields Java null,
        // and NOT NULL numeric columns are read directly.
        SaleChance entity = new SaleChance( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // chanceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chanceName
            cursor.getLong(offset + 3), // clientId
            cursor.getDouble(offset + 4), // payable
            cursor.getDouble(offset + 5), // salesAmount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // disTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reachTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // describes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // upTime
            cursor.getInt(offset + 10), // chanceState
            cursor.getInt(offset + 11), // isDel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // operationTime
            cursor.getInt(offset + 13), // grade
            cursor.getLong(offset + 14), // agreementId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productName
            cursor.getLong(offset + 16) // contactsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleChance entity, int offset) {
        // Refills an existing instance in place instead of allocating one, using the same offsets
        // as the constructor path above.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setChanceId(cursor.getLong(offset + 1));
        entity.setChanceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientId(cursor.getLong(offset + 3));
        entity.setPayable(cursor.getDouble(offset + 4));
        entity.setSalesAmount(cursor.getDouble(offset + 5));
        entity.setDisTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReachTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescribes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChanceState(cursor.getInt(offset + 10));
        entity.setIsDel(cursor.getInt(offset + 11));
        entity.setOperationTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGrade(cursor.getInt(offset + 13));
        entity.setAgreementId(cursor.getLong(offset + 14));
        entity.setProductName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContactsId(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SaleChance entity, long rowId) {
        // After an insert the new SQLite row id is stored as chanceId; since chance_id aliases the
        // rowid, the two values are the same.
        entity.setChanceId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaleChance entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getChanceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaleChance entity) {
        // Throws for every call, whatever the entity, so nothing can use this method to ask
        // whether a SaleChance has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type may be updated.
        return true;
    }
    
    
}
