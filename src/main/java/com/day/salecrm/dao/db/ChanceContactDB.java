/*
 * Keeps links between chance records and contacts in t_chance_contact. Queries and most writes are
 * limited to the current user, whose id is read from SharedPreferencesConfig under
 * InterfaceConfig.USERID. Removing a link sets is_del to 1. addChanceContact(long,long) looks up
 * an existing link with getChanceContact and brings it back with updateChanceContact instead of
 * inserting a second row. Java monitors are reentrant, so getChanceContact can take Dao.Lock again
 * while addChanceContact already holds it. updateChanceContact takes no lock of its own.
 */
package com.day.salecrm.dao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChanceContactDB{
	
	/**
	 * Handed to Dao.getInstance and SharedPreferencesConfig.config on every call.
	 */
	Context mContext;
	
	public ChanceContactDB(Context context){
		mContext = context;
	}
	
	
	/**
	 * 添加机会与联系人关联信息
	 */
	public int addChanceContact(ChanceContact cc){	
		// The row id from insert, cast to int, which cuts off ids above Integer.MAX_VALUE. It is
		// -1 when the insert fails.
		int addId=-1;
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			// The row's id comes from UtilDate.getUserId(), turned into text.
			String id = UtilDate.getUserId()+"";
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("user_id", cc.getUserId());//用户id
			values.put("chance_id", cc.getChanceId()); //机会id
			values.put("contacts_id", cc.getContactsId()); //联系人id
			values.put("operation_time", StringUtil.dateStr(new Date()));
			values.put("is_del", 0);
			addId = (int) Dao.write_database.insert("t_chance_contact", null, values);
			db.closeDataBase();
		}
		return addId;
	}
	
	/**
	 * 添加机会与联系人关联信息
	 */
	public int addChanceContact(long chanceId,long contactId){	
		// Ends as 1 after a successful insert, as the update's row count when an existing link is
		// reused, and otherwise stays -1.
		int state=-1;
		synchronized (Dao.Lock) {
			// A missing preference becomes the text "null", because null + "" gives "null".
			String userId=(String)SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID)+"";
			// getChanceContact does not filter on is_del, so a link deleted earlier is found here
			// and brought back instead of being duplicated.
			List<ChanceContact> chanceContactList=getChanceContact(chanceId, contactId);
			if(chanceContactList.size()>0){
				ChanceContact cc=chanceContactList.get(0);
				// These two setters have no effect on the stored row, because updateChanceContact
				// writes is_del 0 and the current time itself.
				cc.setIsDel(0);
				cc.setOperationTime(new Date());					
				state = updateChanceContact(cc);
			}else{
				Dao db = Dao.getInstance(mContext);
				String id = UtilDate.getUserId()+"";
				ContentValues values = new ContentValues();
				values.put("id", id);
				values.put("user_id", userId);//用户id
				values.put("chance_id", chanceId); //机会id
				values.put("contacts_id", contactId); //联系人id
				values.put("operation_time", StringUtil.dateStr(new Date()));
				values.put("is_del", 0);
				long bo = Dao.write_database.insert("t_chance_contact", null, values);
				if(bo>0){
					state = 1;
				}
				db.closeDataBase();
			}	
			return state;
		}
	}
	
	/**
	 * 根据机会id与联系人id获取关联关系
	 * @param chanceId
	 * @param contactsId
	 * @return
	 */
	public List<ChanceContact> getChanceContact(long chanceId,long contactsId){
	    List<ChanceContact> mChanceContact = new ArrayList<ChanceContact>();
	    synchronized (Dao.Lock) {
	    	Dao db = Dao.getInstance(mContext);
	    	// Deleted links are included. Newest operation_time comes first, so get(0) is the most
	    	// recently touched link.
	    	String sql = "select * from t_chance_contact where user_id=? and chance_id=? and contacts_id=? order by operation_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[]{(String)(SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID))+"",chanceId+"",contactsId+""});
			while(cursor.moveToNext()){
				ChanceContact cc=new ChanceContact();
				cc.setId(cursor.getLong(cursor.getColumnIndex("id")));
				cc.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				cc.setChanceId(cursor.getLong(cursor.getColumnIndex("chance_id")));
				cc.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));
				cc.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				cc.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				// isDel is always set to 0 on the object, whatever the stored is_del says.
				cc.setIsDel(0);
				mChanceContact.add(cc);
			}
			cursor.close();
			db.closeDataBase();
			return mChanceContact;
		}
	}	
	
	/**
	 * 修改机会与联系人关系
	 * @param cc
	 * @return
	 */
	public int updateChanceContact(ChanceContact cc){
		// Runs without Dao.Lock unless the caller holds it, as addChanceContact does. is_del is
		// always written as 0, so this update also brings back a deleted link. It matches on id
		// and returns the number of rows changed.
		int ext_num = 0;
		Dao db = Dao.getInstance(mContext);
		ContentValues values = new ContentValues();
		values.put("user_id", cc.getUserId());//用户id
		values.put("chance_id", cc.getChanceId()); //机会id
		values.put("contacts_id", cc.getContactsId()); //联系人id
		values.put("operation_time", StringUtil.dateStr(new Date()));
		values.put("is_del", 0);
		ext_num = Dao.write_database.update("t_chance_contact", values, "id=?", new String[]{""+cc.getId()});
		db.closeDataBase();
		return ext_num;
	}
	
	public List<ChanceContact> getChanceContactFromChanceId(long chanceId) {
		List<ChanceContact> mChanceContact = new ArrayList<ChanceContact>();
		synchronized (Dao.Lock) {
			Dao db = Dao.getInstance(mContext);
			// Only undeleted links of the chance for the current user, newest first.
			String sql = "select * from t_chance_contact where is_del=0 and user_id=? and chance_id=? order by operation_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { (String) (SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID)) + "", chanceId + "" });
			while (cursor.moveToNext()) {
				ChanceContact cc = new ChanceContact();
				cc.setId(cursor.getLong(cursor.getColumnIndex("id")));
				cc.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				cc.setChanceId(cursor.getLong(cursor.getColumnIndex("chance_id")));
				cc.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));
				cc.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				cc.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				cc.setIsDel(0);
				mChanceContact.add(cc);
			}
			cursor.close();
			db.closeDataBase();
			return mChanceContact;
		}
	}
	
	/**
	 * 删除机会与联系人的关系
	 * @param chanceId
	 * @param contactsId
	 * @return
	 */
	public int delChanceContact(long chanceId,long contactsId){
		// Marks every matching link as deleted and stamps operation_time. Returns the count, 0
		// when no link matches.
		synchronized (Dao.Lock) {
			int ext_num = 0;
			Dao db = Dao.getInstance(mContext);
			ContentValues values = new ContentValues();
			values.put("is_del", 1);
			values.put("operation_time", StringUtil.dateStr(new Date()));
			String userId=(String)SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID)+"";
			ext_num = Dao.write_database.update("t_chance_contact", values, "chance_id=? and contacts_id=? and user_id=?",
					new String[]{chanceId+"",contactsId+"",userId});
			db.closeDataBase();
			return ext_num;
		}
	}
	
	/**
	 * 删除机会与所有联系人的关系
	 * @param chanceId
	 * @return
	 */
	public int delChanceContact(long chanceId){
		synchronized (Dao.Lock) {
			int ext_num = 0;
			Dao db = Dao.getInstance(mContext);
			ContentValues values = new ContentValues();
			values.put("is_del", 1);
			values.put("operation_time", StringUtil.dateStr(new Date()));
			String userId=(String)SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID)+"";
			// Marks every link of the chance for the current user as deleted, whatever contact it
			// points to.
			ext_num = Dao.write_database.update("t_chance_contact", values, "chance_id=?  and user_id=?",
					new String[]{chanceId+"",userId});
			db.closeDataBase();
			return ext_num;
		}
	}
	
	
	/**
	 * 根据联系人id获取关联关系
	 * @param contactsId
	 * @return
	 */
	public List<ChanceContact> getChanceContactFromContactId(long contactsId){
	    List<ChanceContact> mChanceContact = new ArrayList<ChanceContact>();
	    synchronized (Dao.Lock) {
	    	Dao db = Dao.getInstance(mContext);
	    	// Undeleted links of one contact for the current user, newest first. An empty list,
	    	// never null, when there are none.
	    	String sql = "select * from t_chance_contact where is_del=0 and user_id=? and contacts_id=? order by operation_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[]{(String)(SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID))+"",contactsId+""});
			while(cursor.moveToNext()){
				ChanceContact cc=new ChanceContact();
				cc.setId(cursor.getLong(cursor.getColumnIndex("id")));
				cc.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				cc.setChanceId(cursor.getLong(cursor.getColumnIndex("chance_id")));
				cc.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));
				cc.setUpTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("up_time"))));
				cc.setOperationTime(StringUtil.strToDate(cursor.getString(cursor.getColumnIndex("operation_time"))));
				cc.setIsDel(0);
				mChanceContact.add(cc);
			}
			cursor.close();
			db.closeDataBase();
			return mChanceContact;
		}
	}

}
