/*
 * Moves local CRM records from one owner id to another by rewriting the user_id column in
 * seventeen SQLite tables. Each changed row also gets a fresh operation_time and the current
 * upTime value. modYKUserId is the entry point and calls the per-table methods one after another;
 * each of those can also be called alone and returns how many rows it changed. Every per-table
 * method takes the shared Dao.Lock, fetches the Dao instance, runs one update on
 * Dao.write_database and calls closeDataBase before releasing the lock. The tables change one by
 * one with no transaction across them, so a failure partway through leaves the earlier tables
 * already rewritten.
 */
package com.day.salecrm.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.http.common.GetLatLotFromAddressApi;

import java.util.Date;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * @Description:客户信息本地数据库处理
 */
public class ClientMapper {
	/**
	 * Passed to Dao.getInstance on every update; no Dao is held between calls.
	 */
	private Context				context;
	/**
	 * Stored as the up_time value of every row these methods touch; it starts null, so while it
	 * stays null each update writes NULL into up_time.
	 */
	private String				upTime	= null;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private Handler				handler;
	/**
	 * Pinyin output format that both constructors build and configure the same way.
	 */
	private HanyuPinyinOutputFormat	format;
	private String[]				pinyin;
	private GetLatLotFromAddressApi		getLatLotFromAddressApi;

	/**
	 * @param context
	 */
	public ClientMapper(Context context) {
		super();
		this.context = context;
		format = new HanyuPinyinOutputFormat();
		// WITHOUT_TONE makes the converted pinyin plain letters, with no tone numbers or tone
		// marks.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}
	
	/**
	 * @param context
	 * @param handler
	 */
	public ClientMapper(Context context, Handler handler) {
		super();
		this.context = context;
		format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		this.handler = handler;
	}

	/**
	 * @Description:修改优客用户ID
	 * @param ykId
	 * @param ybId
	 */
	public void modYKUserId(String ykId, String ybId) {
		// Argument order matters: ykId is the value written and ybId is the value matched, so
		// modYKUserId("B", "A") turns every row whose user_id is "A" into "B". The row counts
		// these calls return are discarded, so the caller cannot tell which tables held matching
		// rows.
		modtSaleBackLog(ykId, ybId);
		modtSaleChance(ykId, ybId);
		modtSaleClient(ykId, ybId);
		modtSaleContacts(ykId, ybId);
		modtSaleMoney(ykId, ybId);
		modtSalePlaninfo(ykId, ybId);
		modtChanceLocus(ykId, ybId);
		modtContactLocus(ykId, ybId);
		modtClientLocus(ykId, ybId);
		modtChanceContact(ykId, ybId);
		
		// Contract, contact-group, chance-product and competing-product tables follow; each call
		// opens and closes the database on its own, so these are separate writes rather than one
		// batch.
		modtSaleAgreement(ykId, ybId);
		modtContactGroup(ykId, ybId);
		modtChanceProduct(ykId, ybId);
		modtCompeteProduct(ykId, ybId);
		
		// Product tables come last; the order only decides which tables are already rewritten if a
		// later call throws.
		modtSaleProduct(ykId, ybId);
		modtProductLocus(ykId, ybId);
		modtProductActivity(ykId, ybId);
	}

	/**
	 * @Description:修改待办事项
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleBackLog(String ykId, String ybId) {
		int num;
		// The lock is held from fetching the Dao through closeDataBase, so other code that
		// synchronizes on Dao.Lock cannot use or close the database handle between those steps.
		synchronized (Dao.Lock) {
			// Fetched before Dao.write_database is read below; the update goes through that static
			// handle, and db is used only to close it.
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			// The timestamp is taken per call, so tables changed in one modYKUserId run can carry
			// slightly different operation_time values.
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			// ybId is passed as a bound argument rather than joined into the SQL text, so quotes
			// inside an id cannot change the statement.
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// update returns the number of rows changed; when no row in t_sale_backlog has user_id
			// equal to ybId, the result is 0 and is returned as is.
			num = database.update("t_sale_backlog", cv, where, whereValue);
			// Runs only after update returns; an exception from update leaves the synchronized
			// block before this line is reached.
			db.closeDataBase();
		}
		return num;
	}

	
	/**
	 * @Description:修改销售机会信息
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleChance(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			// Same lock, fetch, update and close sequence as modtSaleBackLog, applied to
			// t_sale_chance.
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Returns the count of chance rows moved from ybId to ykId, or 0 if none matched.
			num = database.update("t_sale_chance", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改客户信息
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleClient(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Rows in t_sale_client owned by ybId are reassigned; client rows with any other owner
			// are left untouched.
			num = database.update("t_sale_client", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改联系人
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleContacts(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Contact rows are matched only on user_id, so contacts of every client owned by ybId
			// move together.
			num = database.update("t_sale_contacts", cv, where,
					whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改回款信息
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleMoney(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Payment rows get the new owner along with the same operation_time and up_time stamps
			// as the other tables.
			num = database.update("t_sale_money", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改工作计划
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSalePlaninfo(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Plan rows whose user_id already equals ykId do not match the where clause and are
			// not counted.
			num = database.update("t_sale_planinfo", cv, where,
					whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改销售机会跟踪记录
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtChanceLocus(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Chance tracking records are reassigned in their own write, separate from
			// t_sale_chance.
			num = database.update("t_chance_locus", cv, where,
					whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/***
	 * 
	 * @Description:修改联系人跟踪记录
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtContactLocus(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Contact tracking records move independently of t_sale_contacts; a failure here does
			// not undo that earlier update.
			num = database.update("t_contact_locus", cv, where,
					whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改客户跟踪记录
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtClientLocus(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Client tracking rows are matched by owner id only, whatever client they refer to.
			num = database.update("t_client_locus", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}

	/**
	 * @Description:修改联系人机会表
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtChanceContact(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Link rows between chances and contacts carry their own user_id, so they need this
			// separate update.
			num = database.update("t_chance_contact", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改合同
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleAgreement(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Contract rows owned by ybId move to ykId; the return value is the number of
			// contracts changed.
			num = database.update("t_sale_agreement", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_contact_group
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtContactGroup(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Contact groups keep their contents; only the owning user_id and the two timestamps
			// change.
			num = database.update("t_contact_group", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_chance_product
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtChanceProduct(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Chance-to-product rows are reassigned under the same rule: match user_id equal to
			// ybId, write ykId.
			num = database.update("t_chance_product", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_sale_product
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtSaleProduct(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Product rows for ybId are reassigned; the count returned covers this table only.
			num = database.update("t_sale_product", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_product_activity
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtProductActivity(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Activity rows for products follow the same update and return their own count.
			num = database.update("t_product_activity", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_compete_product
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtCompeteProduct(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Competing-product rows owned by ybId move to ykId in one update statement.
			num = database.update("t_compete_product", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
	
	/**
	 * 修改 t_product_locus
	 * @param ykId
	 * @param ybId
	 * @return
	 */
	public int modtProductLocus(String ykId, String ybId) {
		int num;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("user_id", ykId);
			cv.put("up_time", upTime);
			cv.put("operation_time", StringUtil.dateStr(new Date()));
			SQLiteDatabase database = Dao.write_database;
			String where = "user_id=?";
			String[] whereValue = { ybId };
			// Last table in modYKUserId's sequence; once this returns, every table named in the
			// sequence has been processed.
			num = database.update("t_product_locus", cv, where, whereValue);
			db.closeDataBase();
		}
		return num;
	}
}
