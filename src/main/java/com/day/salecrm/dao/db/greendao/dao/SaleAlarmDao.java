/*
 * Maps SaleAlarm objects to the two-column t_sale_alarm table through greenDAO: alarm_id, the
 * primary key at column 0, and backlog_id. Both fields are primitive longs, so every bind and read
 * is unconditional and no column is ever read as null.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.SaleAlarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 闹钟DAO操作
 */

public class SaleAlarmDao extends AbstractDao<SaleAlarm, Long> {
	/**
	 * createTable and dropTable repeat this literal, so a rename must change all three places.
	 */
	public static final String TABLENAME = "t_sale_alarm";

	public SaleAlarmDao(DaoConfig config) {
		super(config);
	}

	public SaleAlarmDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// AUTOINCREMENT makes SQLite assign alarm_id only when the inserted value is NULL;
		// backlog_id has no constraint beyond NOT NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"t_sale_alarm\" (" +
				"\"alarm_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: alarmId
				"\"backlog_id\" INTEGER NOT NULL );"); // 1: backlogId
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_alarm\"";
		db.execSQL(sql);
	}
	
	@Override
	protected final void bindValues(DatabaseStatement stmt, SaleAlarm entity) {
		stmt.clearBindings();
		// alarmId is a primitive and always bound at parameter 1, so the entity's current value is
		// what is written as the key.
		stmt.bindLong(1, entity.getAlarmId());
		stmt.bindLong(2, entity.getBacklogId());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, SaleAlarm entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.getAlarmId());
		stmt.bindLong(2, entity.getBacklogId());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Unlike the product and backlog tables, the key here is the first column, offset + 0.
		return cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public SaleAlarm readEntity(Cursor cursor, int offset) {
		SaleAlarm entity = new SaleAlarm( //
			cursor.getLong(offset + 0), // alarmId
			cursor.getLong(offset + 1) // backlogId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SaleAlarm entity, int offset) {
		entity.setAlarmId(cursor.getLong(offset + 0));
		entity.setBacklogId(cursor.getLong(offset + 1));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(SaleAlarm entity, long rowId) {
		// The insert's rowid becomes alarmId; since alarm_id aliases the rowid, the two are equal.
		entity.setAlarmId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(SaleAlarm entity) {
		if(entity != null) {
			return entity.getAlarmId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(SaleAlarm entity) {
		// No key-presence check exists for this entity; any call to hasKey ends in this exception.
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Properties of entity SaleAlarm.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 and 1 match the readEntity offsets and are one less than the bind positions.
		 */
		public final static Property AlarmId = new Property(0, long.class, "alarmId", true, "alarm_id");
		public final static Property BacklogId = new Property(1, long.class, "backlogId", false, "backlog_id");
	};

}
