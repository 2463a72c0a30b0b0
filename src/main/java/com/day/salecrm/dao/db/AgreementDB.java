/*
 * Reads and writes contract rows in t_sale_agreement. Every method takes Dao.Lock, gets the shared
 * Dao instance, works through the static write_database or read_database handle and calls
 * closeDataBase before it lets go of the lock, so these calls run one at a time. Deletion is soft:
 * is_del becomes 1 and every query here returns only rows with is_del 0. Dates are stored as text
 * from StringUtil.longdateStr and read back with strToDate, so date ranges compare as strings.
 */
package com.day.salecrm.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgreementDB{
	
	/**
	 * Passed to Dao.getInstance on every call. No database handle is kept between calls.
	 */
	private Context mContext;
	
	public AgreementDB(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 新增合同
	 * @param contractInfo
	 * @return
	 */
	public int addContractInfo(ContractInfo contractInfo){
		// Becomes 1 only when insert returns a row id above 0. SQLiteDatabase.insert returns -1 on
		// failure, which leaves -1.
		int ext_num = -1;//1成功-1失败
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			ContentValues values = new ContentValues();
			values.put("user_id", contractInfo.getUserId());
			values.put("agreement_id", contractInfo.getAgreementId());
			values.put("name", contractInfo.getName());
			values.put("sign_date",StringUtil.longdateStr(contractInfo.getSignDate()));
			values.put("began_date", StringUtil.longdateStr(contractInfo.getStartDate()));
			values.put("end_date", StringUtil.longdateStr(contractInfo.getEndDate()));
			values.put("sign_person",  contractInfo.getSignPerson());
			values.put("pay_method", contractInfo.getPayMethod());
			values.put("description", contractInfo.getDescription());
			values.put("image_path", contractInfo.getImgPaths());
			values.put("money", contractInfo.getMoney());
			// New contracts start as not deleted. up_time is not written here, so it keeps the
			// column's default.
			values.put("is_del", 0);
			// Stamped with the current time. getContractInfo orders by this column.
			values.put("operation_time", StringUtil.longdateStr(new Date()));
			long bo = Dao.write_database.insert("t_sale_agreement", null, values);
			// The row id is already in bo, so closing before the check changes nothing.
			db.closeDataBase();
			if(bo>0){
				ext_num = 1;
			}
		}
		return ext_num;
	}
	
	/**
	 * 根据id查询合同对象
	 * @param agreement_id
	 * @return
	 */
	public ContractInfo getContractInfo(long agreement_id){
		// Stays null when no undeleted row has this id.
		ContractInfo contractInfo = null;
		String sql;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			// agreement_id is joined into the SQL text. As a long it can only hold digits and a
			// minus sign. Rows come newest operation_time first.
			sql="select * from t_sale_agreement where is_del is '0' and agreement_id is '"+
					agreement_id+"' order by operation_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Every row overwrites contractInfo, so with several matches the last row, the one
				// with the oldest operation_time, is returned.
				contractInfo = new ContractInfo();
				contractInfo.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				contractInfo.setAgreementId(cursor.getLong(cursor.getColumnIndex("agreement_id")));
				contractInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
				contractInfo.setSignDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("sign_date"))));
				contractInfo.setStartDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("began_date"))));
				contractInfo.setEndDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("end_date"))));
				contractInfo.setSignPerson(cursor.getString(cursor.getColumnIndex("sign_person")));
				contractInfo.setPayMethod(cursor.getInt(cursor.getColumnIndex("pay_method")));
				contractInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				contractInfo.setImgPaths(cursor.getString(cursor.getColumnIndex("image_path")));
				contractInfo.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				contractInfo.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				contractInfo.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
				contractInfo.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
			}
			cursor.close();
			db.closeDataBase();
			// Returning inside the synchronized block releases Dao.Lock on the way out. The cursor
			// and database are already closed.
			return contractInfo;
		}
	}
	
	/**
	 * Sums the money of undeleted contracts of userId signed between startDate and endDate
	 * inclusive. A contract counts only when an undeleted t_sale_chance row with the same
	 * agreement_id and a chance_state other than 4 exists. The join adds a contract once for each
	 * such chance row: money 100 with two matching chance rows adds 200.
	 */
	public double getContractMoneys(String startDate,String endDate,String userId){
		double contractMoneys=0;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			String sql="select sum(t.money) from t_sale_agreement t ,t_sale_chance c where t.is_del = 0 and c.is_del=0 and "
					+ "c.agreement_id = t.agreement_id and c.chance_state!=4 and t.sign_date between ? and ? and t.user_id=?";
			// String.valueOf on a null String gives the text "null", so a null argument binds that
			// literal and matches no real value.
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate), String.valueOf(userId)});
			// sum() gives exactly one row, so this loop runs once and adds that single total.
			while (cursor.moveToNext()) {
				contractMoneys += cursor.getDouble(0);
			}
			cursor.close();
			db.closeDataBase();
		}
		return contractMoneys;
	}
	
	
	/**
	 * 更新合同信息
	 * @param contractInfo
	 * @return
	 */
	public int updateContractInfo(ContractInfo contractInfo){
		// Holds the number of rows update changed, 0 when no row has this agreement_id.
		int ext_num = 0;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			ContentValues values = new ContentValues();
			values.put("user_id", contractInfo.getUserId());
			values.put("agreement_id", contractInfo.getAgreementId());
			values.put("name", contractInfo.getName());
			values.put("sign_date",StringUtil.longdateStr(contractInfo.getSignDate()));
			values.put("began_date", StringUtil.longdateStr(contractInfo.getStartDate()));
			values.put("end_date", StringUtil.longdateStr(contractInfo.getEndDate()));
			values.put("sign_person",  contractInfo.getSignPerson());
			values.put("pay_method", contractInfo.getPayMethod());
			values.put("description", contractInfo.getDescription());
			values.put("image_path", contractInfo.getImgPaths());
			// Every edit sets up_time back to NULL. is_del is not in the values, so updating a
			// deleted contract leaves it deleted.
			values.put("up_time", (String) null);
			values.put("operation_time", StringUtil.longdateStr(new Date()));
			values.put("money", contractInfo.getMoney());
			
			// Rows are matched by agreement_id alone, not user_id, so every row with this id is
			// rewritten.
			ext_num = Dao.write_database.update("t_sale_agreement", values, "agreement_id=?", new String[]{String.valueOf(contractInfo.getAgreementId())});
			db.closeDataBase();
		}
		return ext_num;
	}
	
	/**
	 * 删除合同
	 * @param contractInfo
	 * @return
	 */
	public int deleteContractInfo(ContractInfo contractInfo){
		int ext_num = -1;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			ContentValues values = new ContentValues();
			// Soft delete: the row stays, and is_del 1 hides it from every query in this class.
			// operation_time is not changed.
			values.put("is_del", 1);
			// Returns the number of rows marked, 0 when the id is unknown.
			ext_num = Dao.write_database.update("t_sale_agreement",values, "agreement_id=?", new String[]{""+contractInfo.getAgreementId()});
			db.closeDataBase();
		}
		return ext_num;
	}
	
	/**
	 * @param startTime
	 * @param endTime
	 * @param userId
	 * @return
	 */
	public List<ContractInfo> getContractList(String startTime,String endTime,String userId){
		// Always returned non-null. It is empty when nothing matches.
		List<ContractInfo> todayList = new ArrayList<ContractInfo>();
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			// BETWEEN includes both ends and compares text here, so startTime and endTime must use
			// the same string format longdateStr wrote into sign_date. With no ORDER BY, the row
			// order is not fixed.
			String sql="select * from t_sale_agreement t where t.is_del = 0 and t.sign_date between ? and ? and t.user_id=?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(userId)});
			while (cursor.moveToNext()) {
				ContractInfo contractInfo = new ContractInfo();
				contractInfo.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				contractInfo.setAgreementId(cursor.getLong(cursor.getColumnIndex("agreement_id")));
				contractInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
				contractInfo.setSignDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("sign_date"))));
				contractInfo.setStartDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("began_date"))));
				contractInfo.setEndDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("end_date"))));
				contractInfo.setSignPerson(cursor.getString(cursor.getColumnIndex("sign_person")));
				contractInfo.setPayMethod(cursor.getInt(cursor.getColumnIndex("pay_method")));
				contractInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				contractInfo.setImgPaths(cursor.getString(cursor.getColumnIndex("image_path")));
				contractInfo.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				contractInfo.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				contractInfo.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
				contractInfo.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
				todayList.add(contractInfo);
			}
			cursor.close();
			db.closeDataBase();
			// The lock is released on return, after the cursor and database are closed.
			return todayList;
		}
	}
	
	/**
	 * @param userId
	 * @return
	 */
	public List<ContractInfo> getContractList(String userId){
		List<ContractInfo> todayList = new ArrayList<ContractInfo>();
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			// All undeleted contracts of the user, with no date filter and no set order.
			String sql="select * from t_sale_agreement t where t.is_del = 0 and  t.user_id=?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[]{String.valueOf(userId)});
			while (cursor.moveToNext()) {
				ContractInfo contractInfo = new ContractInfo();
				contractInfo.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				contractInfo.setAgreementId(cursor.getLong(cursor.getColumnIndex("agreement_id")));
				contractInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
				contractInfo.setSignDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("sign_date"))));
				contractInfo.setStartDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("began_date"))));
				contractInfo.setEndDate(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("end_date"))));
				contractInfo.setSignPerson(cursor.getString(cursor.getColumnIndex("sign_person")));
				contractInfo.setPayMethod(cursor.getInt(cursor.getColumnIndex("pay_method")));
				contractInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				contractInfo.setImgPaths(cursor.getString(cursor.getColumnIndex("image_path")));
				contractInfo.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				contractInfo.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				contractInfo.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
				contractInfo.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
				todayList.add(contractInfo);
			}
			cursor.close();
			db.closeDataBase();
			return todayList;
		}
	}
}
