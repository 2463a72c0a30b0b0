/*
 * Maps SaleBackLog objects to the sixteen-column t_sale_backlog table through greenDAO. The two
 * bindValues overloads write every field into statement parameters, and readEntity and readKey
 * read them back from a cursor at a given offset. The key is backlog_id at column 1, not column 0,
 * so readKey, updateKeyAfterInsert and the Properties ordinals all point at that second position.
 * Id, flag and count fields are primitives and always bound. The six text fields are bound only
 * when non-null and become null when their column is NULL.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleBackLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 销售代办DAO操作
 */

public class SaleBackLogDao extends AbstractDao<SaleBackLog, Long> {
	/**
	 * The table name is also written out in createTable and dropTable, so a rename must change all
	 * three.
	 */
	public static final String TABLENAME = "t_sale_backlog";

	public SaleBackLogDao(DaoConfig config) {
		super(config);
	}

	public SaleBackLogDao(DaoConfig config, DaoSession daoSession) {
		// The session is passed only to the base class. No attachEntity override exists here, so
		// entities are not given it.
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Columns 0 to 4 are the NOT NULL id columns, with backlog_id at 1 as the key. Columns 5
		// to 10 and 12 are nullable TEXT. Columns 11, 13, 14 and 15 are NOT NULL integers.
		// Reordering them requires renumbering every bind position, cursor offset and Properties
		// ordinal below.
		db.execSQL("CREATE TABLE " + constraint + "\"t_sale_backlog\" (" +
				"\"user_id\" INTEGER NOT NULL ," + // 0: userId
				"\"backlog_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: backLogId
				"\"chance_id\" INTEGER NOT NULL ," + // 2: chanceId
				"\"client_id\" INTEGER NOT NULL ," + // 3: clientId
				"\"contacts_id\" INTEGER NOT NULL ," + // 4: contactsId
				"\"backlog_name\" TEXT," + // 5: backlogName
				"\"describes\" TEXT," + // 6: describes
				"\"remind_time\" TEXT," + // 7: remindTime
				"\"up_time\" TEXT," + // 8: upTime
				"\"start_time\" TEXT," + // 9: startTime
				"\"end_time\" TEXT," + // 10: endTime
				"\"is_del\" INTEGER NOT NULL ," + // 11: isDel
				"\"operation_time\" TEXT," + // 12: operationTime
				"\"is_finish\" INTEGER NOT NULL ," + // 13: isFinish
				"\"is_all_day\" INTEGER NOT NULL ," + // 14: isAllDay
				"\"all_day_id\" INTEGER NOT NULL );"); // 15: allDayId
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists true the statement becomes DROP TABLE IF EXISTS "t_sale_backlog", so a
		// missing table is not an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_backlog\"";
		db.execSQL(sql);
	}
	
	@Override
	protected final void bindValues(DatabaseStatement stmt, SaleBackLog entity) {
		// Bindings are cleared because a statement may be reused; otherwise a skipped null string
		// would keep the previous entity's value.
		stmt.clearBindings();
		// The five id fields are primitives bound at parameters 1 to 5 in column order. Parameter
		// 2 is the backlog_id key, so the entity's current id is always written.
		stmt.bindLong(1, entity.getUserId());
		stmt.bindLong(2, entity.getBackLogId());
		stmt.bindLong(3, entity.getChanceId());
		stmt.bindLong(4, entity.getClientId());
		stmt.bindLong(5, entity.getContactsId());

		// Parameters 6 to 11 are the nullable text columns; a null field is skipped and stays NULL
		// after clearBindings.
		String backlogName = entity.getBacklogName();
		if(backlogName != null) {
			stmt.bindString(6, backlogName);
		}

		String describes = entity.getDescribes();
		if(describes != null) {
			stmt.bindString(7, describes);
		}

		String remindTime = entity.getRemindTime();
		if(remindTime != null) {
			stmt.bindString(8, remindTime);
		}

		String upTime = entity.getUpTime();
		if(upTime != null) {
			stmt.bindString(9, upTime);
		}

		String startTime = entity.getStartTime();
		if(startTime != null) {
			stmt.bindString(10, startTime);
		}

		String endTime = entity.getEndTime();
		if(endTime != null) {
			stmt.bindString(11, endTime);
		}
		// isDel binds at 12, between endTime and operationTime, mirroring its column index 11.
		stmt.bindLong(12, entity.getIsDel());
 
		String operationTime = entity.getOperationTime();
		if(operationTime != null) {
			stmt.bindString(13, operationTime);
		}
		// The last three primitives fill parameters 14 to 16, matching the NOT NULL is_finish,
		// is_all_day and all_day_id columns.
		stmt.bindLong(14, entity.getIsFinish());
		stmt.bindLong(15, entity.getIsAllDay());
		stmt.bindLong(16, entity.getAllDayId());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, SaleBackLog entity) {
		// This overload mirrors the DatabaseStatement one for the plain Android statement type; a
		// change to either must be copied to the other.
		stmt.clearBindings();
		stmt.bindLong(1, entity.getUserId());
		stmt.bindLong(2, entity.getBackLogId());
		stmt.bindLong(3, entity.getChanceId());
		stmt.bindLong(4, entity.getClientId());
		stmt.bindLong(5, entity.getContactsId());

		String backlogName = entity.getBacklogName();
		if(backlogName != null) {
			stmt.bindString(6, backlogName);
		}

		String describes = entity.getDescribes();
		if(describes != null) {
			stmt.bindString(7, describes);
		}

		String remindTime = entity.getRemindTime();
		if(remindTime != null) {
			stmt.bindString(8, remindTime);
		}

		String upTime = entity.getUpTime();
		if(upTime != null) {
			stmt.bindString(9, upTime);
		}

		String startTime = entity.getStartTime();
		if(startTime != null) {
			stmt.bindString(10, startTime);
		}

		String endTime = entity.getEndTime();
		if(endTime != null) {
			stmt.bindString(11, endTime);
		}
		stmt.bindLong(12, entity.getIsDel());
 
		String operationTime = entity.getOperationTime();
		if(operationTime != null) {
			stmt.bindString(13, operationTime);
		}
		stmt.bindLong(14, entity.getIsFinish());
		stmt.bindLong(15, entity.getIsAllDay());
		stmt.bindLong(16, entity.getAllDayId());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key column is the second one, so it is read at offset + 1. It is read as a plain
		// long because backlog_id is NOT NULL.
		return cursor.getLong(offset + 1);
	}

	/** @inheritdoc */
	@Override
	public SaleBackLog readEntity(Cursor cursor, int offset) {
		// offset shifts every column. With offset 0, allDayId comes from column 15; with offset
		// 16, userId is column 16 and allDayId is column 31. Only the text columns are checked
		// with isNull.
		SaleBackLog entity = new SaleBackLog( //
			cursor.getLong(offset + 0), // userId
			cursor.getLong(offset + 1), // backLogId
			cursor.getLong(offset + 2), // chanceId
			cursor.getLong(offset + 3), // clientId
			cursor.getLong(offset + 4), // contactsId
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // backlogName
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // describes
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remindTime
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upTime
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
			cursor.getInt(offset + 11), // isDel
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // operationTime
			cursor.getInt(offset + 13), // isFinish
			cursor.getInt(offset + 14), // isAllDay
			cursor.getLong(offset + 15) // allDayId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SaleBackLog entity, int offset) {
		// This refills an existing instance using the same offsets as the constructor form,
		// overwriting every field, the key included.
		entity.setUserId(cursor.getLong(offset + 0));
		entity.setBackLogId(cursor.getLong(offset + 1));
		entity.setChanceId(cursor.getLong(offset + 2));
		entity.setClientId(cursor.getLong(offset + 3));
		entity.setContactsId(cursor.getLong(offset + 4));
		entity.setBacklogName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setDescribes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setRemindTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setUpTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setIsDel(cursor.getInt(offset + 11));
		entity.setOperationTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setIsFinish(cursor.getInt(offset + 13));
		entity.setIsAllDay(cursor.getInt(offset + 14));
		entity.setAllDayId(cursor.getLong(offset + 15));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(SaleBackLog entity, long rowId) {
		// The insert's rowid is stored as backLogId and returned. Because backlog_id is an INTEGER
		// PRIMARY KEY, it equals the rowid.
		entity.setBackLogId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(SaleBackLog entity) {
		if(entity != null) {
			return entity.getBackLogId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(SaleBackLog entity) {
		// This entity has no key-presence check, so calling hasKey always throws.
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets the base class set fields on the entity, such as the key written by
		// updateKeyAfterInsert.
		return true;
	}

	/**
	 * Properties of entity SaleBackLog.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each ordinal equals the cursor offset in readEntity and is one less than the bind
		 * position. Only BackLogId is flagged true as the primary key.
		 */
		public final static Property UserId = new Property(0, long.class, "userId", false, "user_id");
		public final static Property BackLogId = new Property(1, long.class, "backLogId", true, "backlog_id");
		public final static Property ChanceId = new Property(2, long.class, "chanceId", false, "chance_id");
		public final static Property ClientId = new Property(3, long.class, "clientId", false, "client_id");
		public final static Property ContactsId = new Property(4, long.class, "contactsId", false, "contacts_id");
		public final static Property BacklogName = new Property(5, String.class, "backlogName", false, "backlog_name");
		public final static Property Describes = new Property(6, String.class, "describes", false, "describes");
		public final static Property RemindTime = new Property(7, String.class, "remindTime", false, "remind_time");
		public final static Property UpTime = new Property(8, String.class, "upTime", false, "up_time");
		public final static Property StartTime = new Property(9, String.class, "startTime", false, "start_time");
		public final static Property EndTime = new Property(10, String.class, "endTime", false, "end_time");
		public final static Property IsDel = new Property(11, int.class, "isDel", false, "is_del");
		public final static Property OperationTime = new Property(12, String.class, "operationTime", false, "operation_time");
		public final static Property IsFinish = new Property(13, int.class, "isFinish", false, "is_finish");
		public final static Property IsAllDay = new Property(14, int.class, "isAllDay", false, "is_all_day");
		public final static Property AllDayId = new Property(15, long.class, "allDayId", false, "all_day_id");
	};

}
