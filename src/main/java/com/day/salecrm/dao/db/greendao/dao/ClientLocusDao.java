/*
 * Maps ClientLocus objects to the 14-column t_client_locus table for greenDAO's AbstractDao.
 * bindValues fills insert and update statements from an entity, and readEntity and readKey rebuild
 * entities from a cursor. Every method relies on one column sequence, with Properties ordinal n
 * used as bind index n + 1 and cursor column offset + n. Time fields are strings stored exactly as
 * given, and the primitive long key is supplied by the caller. The layout repeats the first
 * fourteen columns of t_chance_locus, with client_id in place of chance_id.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.ClientLocus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_client_locus".
*/
public class ClientLocusDao extends AbstractDao<ClientLocus, Long> {

    public static final String TABLENAME = "t_client_locus";

    /**
     * Properties of entity ClientLocus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Changing an ordinal needs the same change in createTable, both bindValues overloads and
         * both readEntity methods.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "user_id");
        public final static Property ClientId = new Property(2, long.class, "clientId", false, "client_id");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property RecordTime = new Property(4, String.class, "recordTime", false, "record_time");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property IsDel = new Property(6, int.class, "isDel", false, "is_del");
        public final static Property UpTime = new Property(7, String.class, "upTime", false, "up_time");
        public final static Property OperationTime = new Property(8, String.class, "operationTime", false, "operation_time");
        public final static Property ImagePath = new Property(9, String.class, "imagePath", false, "image_path");
        /**
         * Stored in column audio_path although the property is mp3Paths; SQL written by hand must
         * use the column name.
         */
        public final static Property Mp3Paths = new Property(10, String.class, "mp3Paths", false, "audio_path");
        public final static Property Address = new Property(11, String.class, "address", false, "address");
        /**
         * Coordinates go into columns lot and lat, as TEXT.
         */
        public final static Property Longitude = new Property(12, String.class, "longitude", false, "lot");
        public final static Property Latitude = new Property(13, String.class, "latitude", false, "lat");
    }

    public ClientLocusDao(DaoConfig config) {
        super(config);
    }
    
    public ClientLocusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because reads are positional.
        db.execSQL("CREATE TABLE " + constraint + "\"t_client_locus\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"user_id\" INTEGER," + // 1: userId
                "\"client_id\" INTEGER," + // 2: clientId
                "\"content\" TEXT," + // 3: content
                "\"record_time\" TEXT," + // 4: recordTime
                "\"type\" INTEGER," + // 5: type
                "\"is_del\" INTEGER," + // 6: isDel
                "\"up_time\" TEXT," + // 7: upTime
                "\"operation_time\" TEXT," + // 8: operationTime
                "\"image_path\" TEXT," + // 9: imagePath
                "\"audio_path\" TEXT," + // 10: mp3Paths
                "\"address\" TEXT," + // 11: address
                "\"lot\" TEXT," + // 12: longitude
                "\"lat\" TEXT);"); // 13: latitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_client_locus\"";
        db.execSQL(sql);
    }

    /**
     * Both overloads write the same 14 values at the same indexes and must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ClientLocus entity) {
        // Clears old bindings so skipped null strings become SQL NULL instead of repeating the
        // previous entity's values.
        stmt.clearBindings();
        // The primitive id is always bound; an entity left at the default 0 is stored with key 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getClientId());
 
        // Nullable strings are bound only when present; an unbound index writes NULL.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(5, recordTime);
        }
        // type and isDel are primitives, always written, as 0 when unset.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getIsDel());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(8, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(9, operationTime);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(10, imagePath);
        }
 
        String mp3Paths = entity.getMp3Paths();
        if (mp3Paths != null) {
            stmt.bindString(11, mp3Paths);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(13, longitude);
        }
 
        // latitude is the last column, at bind index 14; this table has no money or contacts
        // column.
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(14, latitude);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload; edit both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClientLocus entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getClientId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(5, recordTime);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getIsDel());
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(8, upTime);
        }
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(9, operationTime);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(10, imagePath);
        }
 
        String mp3Paths = entity.getMp3Paths();
        if (mp3Paths != null) {
            stmt.bindString(11, mp3Paths);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(13, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(14, latitude);
        }
    }

    /**
     * offset marks where this entity's columns begin in the cursor, so other columns may come
     * first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ClientLocus readEntity(Cursor cursor, int offset) {
        // NULL text columns become null; integer columns are read without a null check.
        ClientLocus entity = new ClientLocus( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // clientId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordTime
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // isDel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // operationTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imagePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mp3Paths
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // longitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // latitude
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, for when greenDAO refreshes an entity it already holds.
     */
    @Override
    public void readEntity(Cursor cursor, ClientLocus entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setClientId(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setIsDel(cursor.getInt(offset + 6));
        entity.setUpTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOperationTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImagePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMp3Paths(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLongitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * The id column is INTEGER PRIMARY KEY, the rowid alias, so rowId matches the id that was
     * bound.
     */
    @Override
    protected final Long updateKeyAfterInsert(ClientLocus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key; otherwise the primitive id is boxed.
     */
    @Override
    public Long getKey(ClientLocus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A primitive key cannot signal that it is unset, so this throws; AbstractDao.save asks hasKey
     * and so cannot be used here, leaving insert and update.
     */
    @Override
    public boolean hasKey(ClientLocus entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Lets greenDAO apply keys and refreshed values to existing objects through the setters.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
