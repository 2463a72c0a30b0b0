/*
 * Stores and reads contact-locus records for one user through a greenDAO DAO taken from the shared
 * GreenDaoManager session. Inserts give each record a generated id, a record time and an operation
 * time. Updates clear the up time and refresh the operation time. Reads use either the greenDAO
 * query builder or raw SQL on t_contact_locus, keeping only rows with is_del 0 that belong to the
 * user, newest record_time first. Every read passes each result through setContactLocus before
 * returning the list.
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.greendao.dao.ContactLocusDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactLocusOperation {
	/**
	 * Fetched once when the object is constructed, so the session must already exist by then.
	 */
	ContactLocusDao contactLocusDao = GreenDaoManager.getInstance().getSession().getContactLocusDao();
	/**
	 * Read once at construction, so an instance keeps filtering by this user even if the
	 * application's user changes later. Raw queries bind it as a string argument, and the query
	 * builder compares it with eq().
	 */
	String userId = SaleApplication.getUserId_2();
	
	/**
	 * Returns 1 when greenDAO's insert returns a positive row id, and 0 otherwise. Any id, record
	 * time or operation time the caller had set is overwritten.
	 */
	public int addContactLocus(ContactLocus contactLocus){

		// The primary key comes from UtilDate.getUserId, not from the database.
		long id = UtilDate.getUserId();
		contactLocus.setId(id);
		// The record time has an explicit pattern with seconds and zero-padded fields, so sorting
		// the text by record_time gives time order. The operation time uses StringUtil's default
		// format instead.
		contactLocus.setRecordTime(StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		contactLocus.setOperationTime(StringUtil.dateStr(new Date()));

		long insert = this.contactLocusDao.insert(contactLocus);
		if(insert>0){
			return  1;
		}else {
			return  0;
		}
	}
	
	/**
	 * Stamps each element the way addContactLocus does, then writes the whole list in one
	 * insertInTx transaction. The caller's objects are changed in place, and nothing is returned.
	 */
	public void addContactLocusList(List<ContactLocus> contactLocusList){

		for (ContactLocus contactLocus : contactLocusList) {
			// A fresh Date is taken for each element, so times within one batch can differ.
			long id = UtilDate.getUserId();
			contactLocus.setId(id);
			contactLocus.setRecordTime(StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
			contactLocus.setOperationTime(StringUtil.dateStr(new Date()));
		}
		this.contactLocusDao.insertInTx(contactLocusList);

	}
	
	/**
	 * Reads the live records of one contact for the current user and maps the columns to the
	 * entity by name. The caller gets a new list, which is empty when no row matches.
	 */
	public List<ContactLocus> getContactLocus(long contactsId){
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		// In SQLite, == is a valid equality test. The user and contact ids are bound as
		// parameters, not concatenated.
		String sql = "select * from t_contact_locus where is_del==0 and user_id=? and contacts_id=? order by record_time DESC;";
		Cursor cursor = contactLocusDao.getDatabase()
				.rawQuery(sql,new String[]{userId,String.valueOf(contactsId)});
		while (cursor.moveToNext()){
			ContactLocus contactLocus = new ContactLocus();
			contactLocus.setId(cursor.getLong(cursor.getColumnIndex("id")));
			contactLocus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			// The contact id is taken from the argument, because the WHERE clause already fixes it
			// for every row.
			contactLocus.setContactsId(contactsId);
			contactLocus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			contactLocus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			contactLocus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			contactLocus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			contactLocus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			contactLocus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			contactLocus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			// The lat and lot columns feed latitude and longitude.
			contactLocus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			contactLocus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			contactLocus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			contactLocus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			contactLocus.setFeedbackStatus(cursor.getInt(cursor.getColumnIndex("feedback_status")));
			contactLocus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			contactLocusList.add(contactLocus);
		}
		// The cursor is closed before post-processing, because the list already holds every mapped
		// row.
		cursor.close();

		// Each entity gets locus mode 2, with its contact id as the mode id.
		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}

		return contactLocusList;
	}


	/**
	 * greenDAO's update matches on the primary key, so the entity's id must be set. The method
	 * returns 1 whether or not a row was changed.
	 */
	public int updateContactLocus(ContactLocus contactLocus){

		// The up time is set to null, so the stored row loses any up time it had.
		contactLocus.setUpTime(null);
		// Uses longdateStr, a different formatter from the dateStr call in the insert methods.
		contactLocus.setOperationTime(StringUtil.longdateStr(new Date()));
		this.contactLocusDao.update(contactLocus);

		return 1;
	}
	
	
	/**
	 * Same filter and order as the raw-SQL reads, built with greenDAO. The two where calls are
	 * combined with AND.
	 */
	public List<ContactLocus> getAllContactLocusList(){

		List<ContactLocus> contactLocusList = this.contactLocusDao.queryBuilder()
				.where(ContactLocusDao.Properties.UserId.eq(userId))
				.where(ContactLocusDao.Properties.IsDel.eq(0))
				.orderDesc(ContactLocusDao.Properties.RecordTime).list();

		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}

		return contactLocusList;
	}
	
	
	/**
	 * Like getContactLocus, but across all contacts and only for rows with record_type_id 1. Here
	 * contacts_id is read from each row.
	 */
	public List<ContactLocus> getAllContactLocusListGn(){
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		String sql = "select * from t_contact_locus where is_del==0 and user_id=? and record_type_id=1 order by record_time DESC;";

		Cursor cursor = contactLocusDao.getDatabase()
				.rawQuery(sql,new String[]{userId});
		while (cursor.moveToNext()){
			ContactLocus contactLocus = new ContactLocus();
			contactLocus.setId(cursor.getLong(cursor.getColumnIndex("id")));
			contactLocus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			contactLocus.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));

			contactLocus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			contactLocus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			contactLocus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			contactLocus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			contactLocus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			contactLocus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			contactLocus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			contactLocus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			contactLocus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			contactLocus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			contactLocus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			contactLocus.setFeedbackStatus(cursor.getInt(cursor.getColumnIndex("feedback_status")));
			contactLocus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			contactLocusList.add(contactLocus);
		}

		// Post-processing runs before the cursor is closed, which is harmless because every row
		// has already been copied into the list.
		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}
		cursor.close();
		return contactLocusList;
	}

	/**
	 * Same mapping as getAllContactLocusListGn, but only for rows with record_type_id 5.
	 */
	public List<ContactLocus> getAllContactLocusListBack(){
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		String sql = "select * from t_contact_locus where is_del==0 and user_id=? and record_type_id=5 order by record_time DESC;";

		Cursor cursor = contactLocusDao.getDatabase()
				.rawQuery(sql,new String[]{userId});
		while (cursor.moveToNext()){
			ContactLocus contactLocus = new ContactLocus();
			contactLocus.setId(cursor.getLong(cursor.getColumnIndex("id")));
			contactLocus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			contactLocus.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));

			contactLocus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			contactLocus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			contactLocus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			contactLocus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			contactLocus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			contactLocus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			contactLocus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			contactLocus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			contactLocus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			contactLocus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			contactLocus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			contactLocus.setFeedbackStatus(cursor.getInt(cursor.getColumnIndex("feedback_status")));
			contactLocus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			contactLocusList.add(contactLocus);
		}

		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}
		cursor.close();
		return contactLocusList;
	}
	
	
	
	/**
	 * Returns every live row for the user whose type column is not 0, across all contacts.
	 */
	public List<ContactLocus> getContactLocusListTypeNo0(){
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		String sql = "select * from t_contact_locus where is_del==0 and user_id=? and type<>0 order by record_time DESC;";

		Cursor cursor = contactLocusDao.getDatabase()
				.rawQuery(sql,new String[]{userId});
		while (cursor.moveToNext()){
			ContactLocus contactLocus = new ContactLocus();
			contactLocus.setId(cursor.getLong(cursor.getColumnIndex("id")));
			contactLocus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			contactLocus.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));

			contactLocus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			contactLocus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			contactLocus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			contactLocus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			contactLocus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			contactLocus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			contactLocus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			contactLocus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			contactLocus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			contactLocus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			contactLocus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			contactLocus.setFeedbackStatus(cursor.getInt(cursor.getColumnIndex("feedback_status")));
			contactLocus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			contactLocusList.add(contactLocus);
		}

		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}
		cursor.close();
		return contactLocusList;
	}
	
	/**
	 * Adds a substring match on record_time to the type-not-0 filter of
	 * getContactLocusListTypeNo0. Because the argument is wrapped in % on both sides, a match can
	 * come from any position in the string, not only the start. Any % or _ inside monthData also
	 * acts as a LIKE wildcard. An empty monthData gives "%%", which matches every non-null record
	 * time.
	 */
	public List<ContactLocus> getContactLocusInDate(String monthData){
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		String sql = "select * from t_contact_locus where is_del==0 and user_id=? and type<>0 and record_time like ? order by record_time DESC;";

		Cursor cursor = contactLocusDao.getDatabase()
				.rawQuery(sql,new String[]{userId,"%"+monthData+"%"});
		while (cursor.moveToNext()){
			ContactLocus contactLocus = new ContactLocus();
			contactLocus.setId(cursor.getLong(cursor.getColumnIndex("id")));
			contactLocus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			contactLocus.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));

			contactLocus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			contactLocus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			contactLocus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			contactLocus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			contactLocus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			contactLocus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			contactLocus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			contactLocus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			contactLocus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			contactLocus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			contactLocus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			contactLocus.setFeedbackStatus(cursor.getInt(cursor.getColumnIndex("feedback_status")));
			contactLocus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			contactLocusList.add(contactLocus);
		}

		for (ContactLocus locus: contactLocusList) {
			setContactLocus(locus);
		}
		cursor.close();
		return contactLocusList;
	}


	// Locus mode 2: the mode id is the contact id
	private void setContactLocus(ContactLocus locus){
		// Only the entity in memory is changed; nothing is written back to the database.
		locus.setLocusMode(2);
		locus.setModeId(locus.getContactsId());
	}

}
