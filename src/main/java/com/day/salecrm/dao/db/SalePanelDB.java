/*
 * Sums money columns for one user over a time range. Each method takes Dao.Lock and gets the
 * shared Dao, which raises its count. It then runs one parameterized sum query and calls
 * closeDataBase. That call returns the count to its earlier value, so the database closes only
 * when nothing else holds it.
 */
package com.day.salecrm.dao.db;

import android.content.Context;
import android.database.Cursor;

/**
 * 用户首页数据库获取类
 */
public class SalePanelDB {
	private Context mContext;

	public SalePanelDB(Context context) {
		mContext = context;
	}

	/**
	 * 获取某一时间段的新增项目
	 */
	public double getChanceMoneys(String startTime, String endTime, String userId) {
		double moneys = 0;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(mContext);// 获取Dao 实例
			// The between bounds are inclusive at both ends, and only rows with is_del = 0 count.
			// A sum without grouping returns exactly one row, so the loop body runs once.
			String sql = "select sum(sales_amount) from t_sale_chance t where t.is_del = 0 and t.dis_time between ?"
					+" and ? and t.user_id=?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { startTime, endTime, userId });
			while (cursor.moveToNext()) {
				moneys += cursor.getDouble(0);
			}
			cursor.close();
			// Must come after cursor.close(), because dropping the count to zero closes the
			// handles the cursor reads from.
			dao.closeDataBase();
			return moneys;
		}
	}
	/**
	 * 获取某一时间段内的报销金额
	 */
	public double getChanceSpendingMoneys(String startTime, String endTime, String userId){
		double moneys = 0;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(mContext);// 获取Dao 实例
			// Differs from getChanceLocusReturnMoney only in matching record_type_id = 3 instead
			// of 2.
			String sql = "select sum(money) from t_chance_locus t where t.is_del = 0 "
					+ "and t.record_type_id = 3 and t.record_time between ?"
					+" and ? and t.user_id=?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { startTime, endTime, userId });
			while (cursor.moveToNext()) {
				moneys += cursor.getDouble(0);
			}
			cursor.close();
			dao.closeDataBase();
			return moneys;
		}
	}
	/**
	 * 获取某一时间段内实际回款
	 */
	public double getSaleMoney(String startTime, String endTime, String userId){
		double moneys = 0;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(mContext);// 获取Dao 实例
			// Reads t_sale_money and filters on money_time rather than on record_time in
			// t_chance_locus.
			String sql = "select sum(money) from t_sale_money t where t.is_del = 0 "
					+ "and t.money_time between ?"
					+" and ? and t.user_id=?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { startTime, endTime, userId });
			while (cursor.moveToNext()) {
				moneys += cursor.getDouble(0);
			}
			cursor.close();
			dao.closeDataBase();
			return moneys;
		}
	}
	/**
	 * 获取某一时间段内的回款
	 */
	public double getChanceLocusReturnMoney(String startTime, String endTime, String userId){
		double moneys = 0;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(mContext);// 获取Dao 实例
			// Same query as getChanceSpendingMoneys apart from record_type_id = 2.
			String sql = "select sum(money) from t_chance_locus t where t.is_del = 0 "
					+ "and t.record_type_id = 2 and t.record_time between ?"
					+" and ? and t.user_id=?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { startTime, endTime, userId });
			while (cursor.moveToNext()) {
				moneys += cursor.getDouble(0);
			}
			cursor.close();
			dao.closeDataBase();
			return moneys;
		}
	}
}
