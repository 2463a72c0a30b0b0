/*
 * Maps ChanceContact objects to rows of t_chance_contact for greenDAO's AbstractDao, which calls
 * bindValues when writing and readEntity or readKey when reading. All of these methods share one
 * column order: Properties ordinal n is SQL bind index n + 1 and cursor column offset + n, and
 * createTable lists the columns in that same order. The primary key is a primitive long that the
 * caller fills in before insert. The two Date fields are stored as text through dateToDb and read
 * back through dbToDate.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ChanceContact;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_chance_contact".
*/
public class ChanceContactDao extends AbstractDao<ChanceContact, Long> {

    public static final String TABLENAME = "t_chance_contact";

    /**
     * Properties of entity ChanceContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the CREATE TABLE order; moving one without the others shifts
         * every bind and every cursor read.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property ChanceId = new Property(2, long.class, "chanceId", false, "chance_id");
        public final static Property ContactsId = new Property(3, long.class, "contactsId", false, "contacts_id");
        /**
         * Typed as Date while the column is TEXT; conversion happens only in dateToDb and
         * dbToDate.
         */
        public final static Property UpTime = new Property(4, Date.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(5, Date.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(6, int.class, "isDel", false, "is_del");
    }

    public ChanceContactDao(DaoConfig config) {
        super(config);
    }
    
    public ChanceContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already holds the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_chance_contact\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"user_id\" INTEGER," + // 1: userId
                "\"chance_id\" INTEGER," + // 2: chanceId
                "\"contacts_id\" INTEGER," + // 3: contactsId
                "\"up_time\" TEXT," + // 4: upTime
                "\"operation_time\" TEXT," + // 5: operationTime
                "\"is_del\" INTEGER);"); // 6: isDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_chance_contact\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must bind the same values at the same indexes, since either one
     * may be handed the statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChanceContact entity) {
        // Statements are reused across rows, so clearing first makes a skipped null date write SQL
        // NULL instead of the previous row's value.
        stmt.clearBindings();
        // Id is a primitive, so a key is always bound; an entity left at 0 is inserted with key 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChanceId());
        stmt.bindLong(4, entity.getContactsId());
 
        Date upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(5, dateToDb(upTime));
        }
 
        Date operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(6, dateToDb(operationTime));
        }
        stmt.bindLong(7, entity.getIsDel());
    }

    /**
     * Same bindings as the DatabaseStatement overload; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChanceContact entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChanceId());
        stmt.bindLong(4, entity.getContactsId());
 
        Date upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(5, dateToDb(upTime));
        }
 
        Date operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(6, dateToDb(operationTime));
        }
        stmt.bindLong(7, entity.getIsDel());
    }

    /**
     * offset is where this entity's columns start in the cursor, which lets a cursor carry other
     * columns before these.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ChanceContact readEntity(Cursor cursor, int offset) {
        // A NULL or unparseable date column comes back as null; the integer columns are read
        // without a null check.
        ChanceContact entity = new ChanceContact( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // chanceId
            cursor.getLong(offset + 3), // contactsId
            cursor.isNull(offset + 4) ? null : dbToDate(cursor.getString(offset + 4)), // upTime
            cursor.isNull(offset + 5) ? null : dbToDate(cursor.getString(offset + 5)), // operationTime
            cursor.getInt(offset + 6) // isDel
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, for when greenDAO refreshes an entity it already holds.
     */
    @Override
    public void readEntity(Cursor cursor, ChanceContact entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setChanceId(cursor.getLong(offset + 2));
        entity.setContactsId(cursor.getLong(offset + 3));
        entity.setUpTime(cursor.isNull(offset + 4) ? null : dbToDate(cursor.getString(offset + 4)));
        entity.setOperationTime(cursor.isNull(offset + 5) ? null : dbToDate(cursor.getString(offset + 5)));
        entity.setIsDel(cursor.getInt(offset + 6));
     }
    
    /**
     * The id column is INTEGER PRIMARY KEY, SQLite's alias for the rowid, so rowId equals the id
     * that was bound.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChanceContact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChanceContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A primitive key cannot signal that it is not yet set, so this throws; AbstractDao.save asks
     * hasKey, so it cannot be used with this entity, leaving insert and update as the paths that
     * work.
     */
    @Override
    public boolean hasKey(ChanceContact entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Lets greenDAO write keys and re-read values into existing objects through the setters above.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The fields are fixed-width and zero-padded, from most to least significant, so comparing the
     * strings orders them by time.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Dates are kept as text, the form the hand-written SQL on this table writes and compares. */
    private static String dateToDb(Date date) {
        // A fresh formatter on each call because SimpleDateFormat holds mutable state; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * A parse failure yields null, so one malformed stored value reads as a missing date instead
     * of aborting the whole query.
     */
    private static Date dbToDate(String value) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

}
