/*
 * Maps SaleClient entities to rows of t_sale_client through greenDAO's AbstractDao. bindValues
 * writes fields to statement parameters, readEntity and readKey read cursor columns back, and
 * updateKeyAfterInsert copies the inserted row id into the key. The primary key is client_id at
 * position 1, not the first column, so key reads use offset + 1 and key binding uses index 2. The
 * DAO keeps the DaoSession it was built with and hands it to every entity it attaches. Across all
 * 20 columns, the Property ordinals, the createTable column order, the bind indexes and the cursor
 * offsets must stay aligned.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleClient;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_sale_client".
*/
public class SaleClientDao extends AbstractDao<SaleClient, Long> {

    public static final String TABLENAME = "t_sale_client";

    /**
     * Properties of entity SaleClient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is user_id, which is not the key. The true flag on ClientId at ordinal 1 marks
         * client_id as the primary key, which readKey reads at offset + 1 and bindValues binds at
         * index 2.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "user_id");
        public final static Property ClientId = new Property(1, long.class, "clientId", true, "client_id");
        public final static Property StateId = new Property(2, int.class, "stateId", false, "state_id");
        public final static Property RankId = new Property(3, int.class, "rankId", false, "rank_id");
        public final static Property ClientName = new Property(4, String.class, "clientName", false, "client_name");
        public final static Property ClientTime = new Property(5, String.class, "clientTime", false, "client_time");
        public final static Property ClientUrl = new Property(6, String.class, "clientUrl", false, "client_url");
        public final static Property ClientAddress = new Property(7, String.class, "clientAddress", false, "client_address");
        public final static Property ClientMark = new Property(8, String.class, "clientMark", false, "client_mark");
        /**
         * Coordinate is a text column separate from latitude and longitude at ordinals 15 and 16;
         * this DAO stores and reads all three independently.
         */
        public final static Property Coordinate = new Property(9, String.class, "coordinate", false, "coordinate");
        public final static Property UpTime = new Property(10, String.class, "upTime", false, "up_time");
        public final static Property IsDel = new Property(11, int.class, "isDel", false, "is_del");
        public final static Property OperationTime = new Property(12, String.class, "operationTime", false, "operation_time");
        public final static Property City = new Property(13, String.class, "city", false, "city");
        public final static Property Prov = new Property(14, String.class, "prov", false, "prov");
        public final static Property Latitude = new Property(15, String.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(16, String.class, "longitude", false, "longitude");
        public final static Property Email = new Property(17, String.class, "email", false, "email");
        public final static Property IndustryId = new Property(18, int.class, "industryId", false, "industry_id");
        public final static Property ClientEmployee = new Property(19, int.class, "clientEmployee", false, "client_employee");
    }

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, which attachEntity then passes on to entities.
     */
    public SaleClientDao(DaoConfig config) {
        super(config);
    }
    
    public SaleClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can give each attached entity this session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true an existing table is left as it is; when it is false SQLite
        // rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // client_id is declared second, yet as the INTEGER PRIMARY KEY it still serves as SQLite's
        // row id regardless of its column position.
        db.execSQL("CREATE TABLE " + constraint + "\"t_sale_client\" (" + //
                "\"user_id\" INTEGER," + // 0: userId
                "\"client_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"state_id\" INTEGER," + // 2: stateId
                "\"rank_id\" INTEGER," + // 3: rankId
                "\"client_name\" TEXT," + // 4: clientName
                "\"client_time\" TEXT," + // 5: clientTime
                "\"client_url\" TEXT," + // 6: clientUrl
                "\"client_address\" TEXT," + // 7: clientAddress
                "\"client_mark\" TEXT," + // 8: clientMark
                "\"coordinate\" TEXT," + // 9: coordinate
                "\"up_time\" TEXT," + // 10: upTime
                "\"is_del\" INTEGER," + // 11: isDel
                "\"operation_time\" TEXT," + // 12: operationTime
                "\"city\" TEXT," + // 13: city
                "\"prov\" TEXT," + // 14: prov
                "\"latitude\" TEXT," + // 15: latitude
                "\"longitude\" TEXT," + // 16: longitude
                "\"email\" TEXT," + // 17: email
                "\"industry_id\" INTEGER," + // 18: industryId
                "\"client_employee\" INTEGER);"); // 19: clientEmployee
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true a missing table is not an error; when it is false SQLite rejects
        // the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_client\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleClient entity) {
        // Resets all 20 parameters to NULL so that a null string skipped below does not keep a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        // The client id is bound at index 2 because it has ordinal 1; binding it at index 1 would
        // swap it with user_id.
        stmt.bindLong(2, entity.getClientId());
        stmt.bindLong(3, entity.getStateId());
        stmt.bindLong(4, entity.getRankId());
 
        // A null string is left unbound, so it is stored as NULL; readEntity maps that NULL back
        // to null.
        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(5, clientName);
        }
 
        String clientTime = entity.getClientTime();
        if (clientTime != null) {
            stmt.bindString(6, clientTime);
        }
 
        String clientUrl = entity.getClientUrl();
        if (clientUrl != null) {
            stmt.bindString(7, clientUrl);
        }
 
        String clientAddress = entity.getClientAddress();
        if (clientAddress != null) {
            stmt.bindString(8, clientAddress);
        }
 
        String clientMark = entity.getClientMark();
        if (clientMark != null) {
            stmt.bindString(9, clientMark);
        }
 
        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(10, coordinate);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(11, upTime);
        }
        // isDel sits between text columns, so its index of 12 must match ordinal 11 or it would
        // overwrite a string parameter.
        stmt.bindLong(12, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(13, operationTime);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(14, city);
        }
 
        String prov = entity.getProv();
        if (prov != null) {
            stmt.bindString(15, prov);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(17, longitude);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }
        stmt.bindLong(19, entity.getIndustryId());
        // The last index is 20, which matches ordinal 19, the final column client_employee.
        stmt.bindLong(20, entity.getClientEmployee());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleClient entity) {
        // Performs the same binding for the platform SQLiteStatement; its indexes must match the
        // DatabaseStatement overload exactly.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getClientId());
        stmt.bindLong(3, entity.getStateId());
        stmt.bindLong(4, entity.getRankId());
 
        String clientName = entity.getClientName();
        if (clientName != null) {
            stmt.bindString(5, clientName);
        }
 
        String clientTime = entity.getClientTime();
        if (clientTime != null) {
            stmt.bindString(6, clientTime);
        }
 
        String clientUrl = entity.getClientUrl();
        if (clientUrl != null) {
            stmt.bindString(7, clientUrl);
        }
 
        String clientAddress = entity.getClientAddress();
        if (clientAddress != null) {
            stmt.bindString(8, clientAddress);
        }
 
        String clientMark = entity.getClientMark();
        if (clientMark != null) {
            stmt.bindString(9, clientMark);
        }
 
        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(10, coordinate);
        }
 
        String upTime = entity.getUpTime();
        if (upTime != null) {
            stmt.bindString(11, upTime);
        }
        stmt.bindLong(12, entity.getIsDel());
 
        String operationTime = entity.getOperationTime();
        if (operationTime != null) {
            stmt.bindString(13, operationTime);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(14, city);
        }
 
        String prov = entity.getProv();
        if (prov != null) {
            stmt.bindString(15, prov);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(17, longitude);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(18, email);
        }
        stmt.bindLong(19, entity.getIndustryId());
        stmt.bindLong(20, entity.getClientEmployee());
    }

    @Override
    protected final void attachEntity(SaleClient entity) {
        // The superclass runs its own attach step first, and then the entity receives this DAO's
        // stored session through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads offset + 1 because client_id is the second column. For example, offset 0 reads
        // column 1 and offset 2 reads column 3.
        return cursor.getLong(offset + 1);
    }    

    @Override
    public SaleClient readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 20 consecutive columns starting at offset, in ordinal order.
        // For example, with offset 0 clientName comes from column 4 and clientEmployee from column
        // 19.
        SaleClient entity = new SaleClient( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // clientId
            cursor.getInt(offset + 2), // stateId
            cursor.getInt(offset + 3), // rankId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clientAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientMark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // coordinate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // upTime
            cursor.getInt(offset + 11), // isDel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // operationTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // city
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // prov
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latitude
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // longitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email
            cursor.getInt(offset + 18), // industryId
            cursor.getInt(offset + 19) // clientEmployee
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SaleClient entity, int offset) {
        // Overwrites every field of an existing instance using the same offsets as the constructor
        // path above, so both readers must change together.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setClientId(cursor.getLong(offset + 1));
        entity.setStateId(cursor.getInt(offset + 2));
        entity.setRankId(cursor.getInt(offset + 3));
        entity.setClientName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClientUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClientAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClientMark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCoordinate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDel(cursor.getInt(offset + 11));
        entity.setOperationTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProv(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLongitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIndustryId(cursor.getInt(offset + 18));
        entity.setClientEmployee(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SaleClient entity, long rowId) {
        // client_id is the INTEGER PRIMARY KEY, so the row id that SQLite reports for the insert
        // becomes clientId and is returned to greenDAO as the key.
        entity.setClientId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SaleClient entity) {
        // A null entity gives a null key; otherwise the primitive clientId is boxed, so a non-null
        // entity never yields a null key.
        if(entity != null) {
            return entity.getClientId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SaleClient entity) {
        // This method always throws UnsupportedOperationException, so callers cannot use it to ask
        // whether a SaleClient has been stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always returns true to greenDAO for this entity type.
        return true;
    }

}
