/*
 * Keeps one shared pair of SQLite read and write handles. The handles open on the first
 * getInstance and close once every getInstance call has been matched by a closeDataBase call.
 */
package com.day.salecrm.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class Dao {
	Context mContext;
	public static String Lock = "dblock";
	public static String file_Lock = "fileLock";
	private static DBHelper dbHelper;
	public static SQLiteDatabase read_database;
	public static SQLiteDatabase write_database;
	private static Dao dao;
	/**
	 * Counts the getInstance calls not yet matched by closeDataBase. A new Dao starts at 0 and its
	 * constructor raises the count to 1, so each new instance opens the database.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private Dao(Context context) {
		mContext = context;
		if (mOpenCounter.incrementAndGet() == 1) {
			dbHelper = new DBHelper(context);
			write_database = dbHelper.getWritableDatabase();
			read_database = dbHelper.getReadableDatabase();
		}
	}

	public static synchronized Dao getInstance(Context context) {
		if (dao == null) {
			dao = new Dao(context);
		} else {

			try {
				dao.mOpenCounter.incrementAndGet();
			} catch (NullPointerException e) {
				dao = new Dao(context);
			}
		}
		return dao;
	}

	public void closeDataBase() {
		synchronized (Dao.Lock) {
			if (mOpenCounter.decrementAndGet() == 0) {
				write_database.close();
				read_database.close();
				dbHelper.close();
				// Clearing the instance makes the next getInstance build a new Dao and reopen the
				// database.
				dao = null;
			}
		}
	}
}
