/*
 * Maps ContractInfo objects to rows of t_sale_agreement for greenDAO in one fixed column order,
 * shared by Properties, createTable, bindValues (indexes 1 to 14) and readEntity (offsets +0 to
 * +13). Unlike the other tables, the primary key agreement_id sits in the second column, so
 * readKey reads offset + 1. Date fields are written as yyyy-MM-dd HH:mm:ss text through dateToDb
 * and read back through dbToDate, which returns null for text it cannot parse instead of throwing.
 * The key is a primitive long, so hasKey cannot tell a new contract from a stored one and throws
 * instead.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ContractInfo;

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
 * DAO for table "t_sale_agreement".
*/
public class ContractInfoDao extends AbstractDao<ContractInfo, Long> {

    public static final String TABLENAME = "t_sale_agreement";

    /**
     * Properties of entity ContractInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, long.class, "userId", false, "user_id");
        /**
         * Ordinal 1 and the true flag make this the primary key even though it is not the first
         * column.
         */
        public final static Property AgreementId = new Property(1, long.class, "agreementId", true, "agreement_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property SignDate = new Property(3, Date.class, "signDate", false, "sign_date");
        /**
         * The field startDate is stored in the column began_date, so raw SQL against this table
         * must use the column name.
         */
        public final static Property StartDate = new Property(4, Date.class, "startDate", false, "began_date");
        public final static Property EndDate = new Property(5, Date.class, "endDate", false, "end_date");
        public final static Property SignPerson = new Property(6, String.class, "signPerson", false, "sign_person");
        public final static Property PayMethod = new Property(7, int.class, "payMethod", false, "pay_method");
        public final static Property Description = new Property(8, String.class, "description", false, "description");
        public final static Property ImgPaths = new Property(9, String.class, "imgPaths", false, "image_path");
        public final static Property UpTime = new Property(10, Date.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(11, Date.class, "operationTime", false, "operation_time");
        public final static Property IsDel = new Property(12, int.class, "isDel", false, "is_del");
        /**
         * money is the last column; bind index 14 and cursor offset + 13 both depend on that
         * position.
         */
        public final static Property Money = new Property(13, double.class, "money", false, "money");
    }

    public ContractInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ContractInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The Date properties are declared TEXT here because they hold the strings that dateToDb
        // produces.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_agreement\" (" + //
                "\"user_id\" INTEGER," + // 0: userId
                "\"agreement_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: agreementId
                "\"name\" TEXT," + // 2: name
                "\"sign_date\" TEXT," + // 3: signDate
                "\"began_date\" TEXT," + // 4: startDate
                "\"end_date\" TEXT," + // 5: endDate
                "\"sign_person\" TEXT," + // 6: signPerson
                "\"pay_method\" INTEGER," + // 7: payMethod
                "\"description\" TEXT," + // 8: description
                "\"image_path\" TEXT," + // 9: imgPaths
                "\"up_time\" TEXT," + // 10: upTime
                "\"operation_time\" TEXT," + // 11: operationTime
                "\"is_del\" INTEGER," + // 12: isDel
                "\"money\" REAL);"); // 13: money
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_agreement\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractInfo entity) {
        // Clearing first makes each skipped null field go in as NULL, rather than a value left
        // over from the previous entity bound to this reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getAgreementId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Each Date is formatted only when it is present; a null date is left unbound and stored
        // as NULL.
        Date signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(4, dateToDb(signDate));
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(5, dateToDb(startDate));
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(6, dateToDb(endDate));
        }
 
        String signPerson = entity.getSignPerson();
        if (signPerson != null) {
            stmt.bindString(7, signPerson);
        }
        // payMethod, and isDel at index 13, are primitives and are written on every call, as 0
        // when unset.
        stmt.bindLong(8, entity.getPayMethod());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        String imgPaths = entity.getImgPaths();
        if (imgPaths != null) {
            stmt.bindString(10, imgPaths);
        }
 
        Date upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(11, dateToDb(upTime));
        }
 
        Date operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(12, dateToDb(operationTime));
        }
        stmt.bindLong(13, entity.getIsDel());
        // bindDouble stores the amount in the REAL column, so it reads back through getDouble with
        // no text conversion.
        stmt.bindDouble(14, entity.getMoney());
    }

    /**
     * Mirrors the DatabaseStatement binding above for the platform statement type; both must keep
     * identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getAgreementId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Date signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindString(4, dateToDb(signDate));
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(5, dateToDb(startDate));
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(6, dateToDb(endDate));
        }
 
        String signPerson = entity.getSignPerson();
        if (signPerson != null) {
            stmt.bindString(7, signPerson);
        }
        stmt.bindLong(8, entity.getPayMethod());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        String imgPaths = entity.getImgPaths();
        if (imgPaths != null) {
            stmt.bindString(10, imgPaths);
        }
 
        Date upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(11, dateToDb(upTime));
        }
 
        Date operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(12, dateToDb(operationTime));
        }
        stmt.bindLong(13, entity.getIsDel());
        stmt.bindDouble(14, entity.getMoney());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, so with offset 2 it is read from column 3.
        return cursor.getLong(offset + 1);
    }    

    @Override
    public ContractInfo readEntity(Cursor cursor, int offset) {
        // Dates that fail to parse come back as null from dbToDate, so a null date field can mean
        // either a NULL column or text in another format.
        ContractInfo entity = new ContractInfo( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // agreementId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : dbToDate(cursor.getString(offset + 3)), // signDate
            cursor.isNull(offset + 4) ? null : dbToDate(cursor.getString(offset + 4)), // startDate
            cursor.isNull(offset + 5) ? null : dbToDate(cursor.getString(offset + 5)), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signPerson
            cursor.getInt(offset + 7), // payMethod
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgPaths
            cursor.isNull(offset + 10) ? null : dbToDate(cursor.getString(offset + 10)), // upTime
            cursor.isNull(offset + 11) ? null : dbToDate(cursor.getString(offset + 11)), // operationTime
            cursor.getInt(offset + 12), // isDel
            cursor.getDouble(offset + 13) // money
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContractInfo entity, int offset) {
        // Fills an existing object in place with the same offsets and null rules as the
        // constructor form above; the two must stay aligned column for column.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setAgreementId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignDate(cursor.isNull(offset + 3) ? null : dbToDate(cursor.getString(offset + 3)));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : dbToDate(cursor.getString(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : dbToDate(cursor.getString(offset + 5)));
        entity.setSignPerson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPayMethod(cursor.getInt(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgPaths(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpTime(cursor.isNull(offset + 10) ? null : dbToDate(cursor.getString(offset + 10)));
        entity.setOperationTime(cursor.isNull(offset + 11) ? null : dbToDate(cursor.getString(offset + 11)));
        entity.setIsDel(cursor.getInt(offset + 12));
        entity.setMoney(cursor.getDouble(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContractInfo entity, long rowId) {
        // Copies the SQLite row id into agreementId; because agreement_id is the INTEGER PRIMARY
        // KEY column, this equals the value that was bound at index 2.
        entity.setAgreementId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContractInfo entity) {
        if(entity != null) {
            // The primitive id is boxed, so the result is null only when the entity itself is
            // null.
            return entity.getAgreementId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractInfo entity) {
        // A primitive key has no null to mark an unsaved contract, so any base-class path that
        // consults hasKey ends in this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Both conversion directions use this one pattern. Zero-padded fields with a four-digit year
     * make text order match time order, which string comparisons in SQL rely on.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Dates are kept as text, the form the hand-written SQL on this table writes and compares. */
    private static String dateToDb(Date date) {
        // A new SimpleDateFormat is made on each call so that no mutable formatter is shared
        // between threads. The text uses the default time zone, and milliseconds are dropped
        // because the pattern stops at seconds.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date dbToDate(String value) {
        try {
            // Parsing also uses the default time zone, so a value written and read on the same
            // device returns to the same second.
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(value);
        } catch (ParseException e) {
            // Text that does not match the pattern yields null instead of an exception, so one
            // malformed row does not stop the whole cursor from being read.
            return null;
        }
    }

}
