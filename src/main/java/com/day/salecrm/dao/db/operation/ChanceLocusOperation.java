/*
 * Reads and writes the local contact records for sales opportunities in the t_chance_locus table,
 * using a greenDAO session from GreenDaoManager. Inserts and updates go through the generated
 * ChanceLocusDao. Most reads run raw SQL on the DAO's database, copy each cursor row column by
 * column into a new ChanceLocus, and close the cursor. Every raw query keeps only rows with is_del
 * 0. All but getChanceLocusByDay also filter on the user id captured when the instance was built.
 * Six list readers then pass each row through setChanceLocus, while the totals are summed in Java
 * or grouped in SQL.
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ChanceLocusDao;
import com.day.salecrm.module.homepage.entity.CostItemEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChanceLocusOperation {
	
			/**
			 * The DAO is taken from the GreenDaoManager singleton as soon as the instance is
			 * built, so the session must already exist before anyone creates a
			 * ChanceLocusOperation.
			 */
			ChanceLocusDao chanceLocusDao =GreenDaoManager.getInstance().getSession().getChanceLocusDao();
			
			/**
			 * Read once at construction and never refreshed, so every later query on this instance
			 * binds this same user id. getChanceLocusByDay uses its own parameter instead.
			 */
			String userId = SaleApplication.getUserId_2();//用户id
	
	/**
	 * 插入一条商机联系信息
	 * @param chanceLocus
	 * @return
	 */
	public int addChanceLocus(ChanceLocus chanceLocus){
		// The operation time is stamped with StringUtil.dateStr before the insert so the stored
		// row carries it. updateChanceLocus uses StringUtil.longdateStr for the same field.
		chanceLocus.setOperationTime(StringUtil.dateStr(new Date()));//给上传服务器的时间赋值，（一般与数据库里面的“operationTime”对应）；
		// insert returns the new row id. Any positive id is reported as 1 and anything else as 0,
		// so callers get a flag rather than the id.
		long result=chanceLocusDao.insert(chanceLocus);
		if(result>0 ){
			return 1;
		}else {
			return 0;
		}

	}
	
	/**
	 * 通过id查询出该商机的联系行为，按时间从高到低排序。
	 * @param chanceId
	 * @return
	 */
	public List<ChanceLocus> getChanceLocusList(long chanceId) {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		// The query keeps live rows of the current user for one opportunity, newest record_time
		// first. record_time is compared as text, so newest-first holds only when the stored
		// format sorts lexically.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and chance_id=? order by record_time DESC;";
		// Both bind arguments are strings, so the numeric chanceId is turned into text with
		// chanceId+"".
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,chanceId+""});
		// Each row becomes a fresh ChanceLocus with every column copied by name. The same block of
		// reads is repeated in each full-row query below, so a schema change must be applied in
		// each copy.
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocusList.add(chanceLocusCursor);
		}
		// The cursor can be closed before tagging because setChanceLocus only changes the built
		// objects, not the cursor.
		c.close();
		// Tagging runs after all rows are read, and setModeId depends on the chance id already
		// copied from the cursor.
		for (ChanceLocus chanceLocus : chanceLocusList) {
			setChanceLocus(chanceLocus);
		}
		return chanceLocusList;
	}

	/**
	 * 通过商机id查询出该商机的回款记录，按时间从高到低排序。
	 * @param chanceId
	 * @return
	 */
	public List<ChanceLocus> getChanceLocusListRe(long chanceId) {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		// Same as getChanceLocusList but keeps only record_type_id 2, which the
		// getChanceLocusByType doc lists as repayment.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and chance_id=? and record_type_id==2 order by record_time DESC;";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,chanceId+""});
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocusList.add(chanceLocusCursor);
		}
		// Here the tagging runs before the cursor is closed. The order does not matter because the
		// objects no longer depend on the cursor.
		for (ChanceLocus chanceLocus : chanceLocusList) {
			setChanceLocus(chanceLocus);
		}
		c.close();
		return chanceLocusList;
	}

	/**
	 * 查询出type不为0的商机联系信息
	 * @return
	 */
	public List<ChanceLocus> getChanceLocusTypeNot0() {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		// This query keeps rows across all of the user's opportunities whose type (commented as
		// upload status) is nonzero, with no ORDER BY, so row order is not defined by the query.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and type!=0;";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId});
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocusList.add(chanceLocusCursor);
		}
		for (ChanceLocus chanceLocus : chanceLocusList) {
			setChanceLocus(chanceLocus);
		}
		c.close();
		return chanceLocusList;
	}
	
	/**
	 * 通过chanceId来统计回款的总额
	 * @param chanceId
	 * @return
	 */
	public double getChanceLocusSum(long chanceId) {
		List<ChanceLocus> chanceLocussList = new ArrayList<ChanceLocus>();
		// The filter matches getChanceLocusListRe without ordering. Whole rows are built even
		// though only money is used afterwards.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and chance_id=? and record_type_id==2;";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,chanceId+""});
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocussList.add(chanceLocusCursor);
		}

		c.close();
		// Totals the money of the matched repayment rows in Java. For example, rows of 100.5 and
		// 200 give 300.5, and no rows give 0.
		double contactNumber = 0;
		for (ChanceLocus chanceLocus : chanceLocussList) {
			contactNumber+=chanceLocus.getMoney();
		}
		return contactNumber;
	}

	
	/**
	 * Each returned object has only its chance id set, one per live row of this opportunity whose
	 * operation_time is greater than lastTime. The comparison is on text, so lastTime must use the
	 * same format as the stored operation_time for the result to be meaningful.
	 */
	public List<ChanceLocus> getContactsTimeGap(long chanceId, String lastTime) {
		List<ChanceLocus> chanceLocussList = new ArrayList<ChanceLocus>();
		String strsql = "select chance_id from t_chance_locus where is_del==0 and user_id=? and chance_id=? and operation_time > ?";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,chanceId+"",lastTime});
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocussList.add(chanceLocusCursor);
		}
		c.close();
		return chanceLocussList;
	}
	
	/**
	 * 通过id查询出商机联系信息
	 * @param chanceLocusId
	 * @return
	 */
	public ChanceLocus getChanceLocusById(long chanceLocusId) {
		// The id filter is combined with the user and is_del checks, so a row owned by another
		// user or marked deleted is not found.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and id=?;";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,chanceLocusId+""});
		// A new empty ChanceLocus is created before the loop, so when nothing matches the method
		// returns that blank object, never null. Callers must check its fields to detect a missing
		// record.
		ChanceLocus chanceLocus = new ChanceLocus();
		// The loop writes into the same object. With several matches the last row would win; a
		// single id match gives one row.
		while(c.moveToNext()){
			chanceLocus.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocus.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocus.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocus.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocus.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocus.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocus.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocus.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocus.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocus.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocus.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocus.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocus.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocus.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocus.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocus.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocus.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
		}
		c.close();
		return chanceLocus;
	}
	
	/**
	 * 通过type查询出商机联系信息
	 * @param typeId 
	 * 	1代表产生线索；2代表回款；3代表花销；
	 * @return
	 */
	public List<ChanceLocus> getChanceLocusByType(int typeId) {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		// typeId is bound as text like the other ids. Results are ordered newest record_time
		// first, across all opportunities of the user.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and record_type_id=? order by record_time DESC;";
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[] {userId,typeId+""});
		while(c.moveToNext()){
			ChanceLocus chanceLocus = new ChanceLocus();
			chanceLocus.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocus.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocus.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocus.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocus.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocus.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocus.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocus.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocus.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocus.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocus.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocus.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocus.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocus.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocus.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocus.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocus.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocusList.add(chanceLocus);
		}
		for (ChanceLocus chanceLocus : chanceLocusList) {
			setChanceLocus(chanceLocus);
		}
		c.close();
		return chanceLocusList;
	}
	
	/**
	 * 商机根据时间查询
	 * @param key
	 * @return
	 */
	public List<ChanceLocus> getChanceLocusInDate(String key) {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		// Only rows with a nonzero type are searched. The key is wrapped in % on both sides, so
		// any record_time that contains the key anywhere matches, not just one that starts with
		// it.
		String strsql = "select * from t_chance_locus where is_del==0 and user_id=? and type!=0 and record_time like ? order by record_time DESC;";
		// The key goes in as a bound argument, so % or _ typed inside it still act as LIKE
		// wildcards.
		Cursor c = chanceLocusDao.getDatabase().rawQuery(strsql, new String[]{userId,"%"+key+"%"});
		while(c.moveToNext()){
			ChanceLocus chanceLocus = new ChanceLocus();
			chanceLocus.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocus.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocus.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocus.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocus.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocus.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocus.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocus.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocus.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocus.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocus.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocus.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocus.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocus.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocus.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocus.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocus.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLocusList.add(chanceLocus);
		}
		for (ChanceLocus chanceLocus : chanceLocusList) {
			setChanceLocus(chanceLocus);
		}
		c.close();
		return chanceLocusList;
	}

	
	/**
	 * Returns repayment rows (record_type_id 2) whose record_time lies between dateTimeMin and
	 * dateTimeMax. BETWEEN includes both ends and compares text, so the bounds must share the
	 * stored format. The bind order (min, max, user) matches the placeholder order in the SQL.
	 */
	public List<ChanceLocus> getChanceLocusReturnMoneys(String dateTimeMin, String dateTimeMax){//回款
			List<ChanceLocus> chanceLociByMonthList = new ArrayList<ChanceLocus>();
			String strsql = "select * from t_chance_locus where is_del==0 and record_type_id = 2 and record_time between ? and ? and user_id=?;";
			// The database is reached through getSession() here, while the earlier readers call
			// chanceLocusDao.getDatabase() directly.
			Cursor c = chanceLocusDao.getSession().getDatabase().rawQuery(strsql,
					new String[]{String.valueOf(dateTimeMin), String.valueOf(dateTimeMax), String.valueOf(userId)});
			
			while(c.moveToNext()){
				ChanceLocus chanceLocusCursor = new ChanceLocus();
				chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
				chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
				chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
				chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
				chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
				chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
				chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
				chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
				chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
				chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
				chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
				chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
				chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
				chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
				chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
				chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
				chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
				chanceLociByMonthList.add(chanceLocusCursor);
			}
			c.close();
			// Rows are tagged after the cursor is closed, as in getChanceLocusList.
			for (ChanceLocus chanceLocus : chanceLociByMonthList) {
				setChanceLocus(chanceLocus);
			}
			
			return chanceLociByMonthList;
	}
	
	/**
	 * Sums expense rows (record_type_id 3) in the inclusive record_time range for the current
	 * user. The result is 0 when no row matches.
	 */
	public double getChanceLocusSpendMoneys(String dateTimeMin, String dateTimeMax){//花销
		List<ChanceLocus> chanceLociByMonthList = new ArrayList<ChanceLocus>();
		String strsql = "select * from t_chance_locus where is_del==0 and record_type_id == 3 and record_time between ? and ? and user_id=?;";
		Cursor c = chanceLocusDao.getSession().getDatabase().rawQuery(strsql,
				new String[]{String.valueOf(dateTimeMin), String.valueOf(dateTimeMax), String.valueOf(userId)});
		
		while(c.moveToNext()){
			ChanceLocus chanceLocusCursor = new ChanceLocus();
			chanceLocusCursor.setId(c.getLong(c.getColumnIndex("id")));//主键id
			chanceLocusCursor.setUserId(c.getLong(c.getColumnIndex("user_id")));//用户id
			chanceLocusCursor.setChance_id(c.getLong(c.getColumnIndex("chance_id")));//商机id
			chanceLocusCursor.setContent(c.getString(c.getColumnIndex("content")));//内容
			chanceLocusCursor.setRecordTime(c.getString(c.getColumnIndex("record_time")));//记录时间
			chanceLocusCursor.setType(c.getInt(c.getColumnIndex("type")));//上传状态
			chanceLocusCursor.setIsDel(c.getInt(c.getColumnIndex("is_del")));//是否删除，0否；1是；
			chanceLocusCursor.setUpTime(c.getString(c.getColumnIndex("up_time")));//上传时间
			chanceLocusCursor.setOperationTime(c.getString(c.getColumnIndex("operation_time")));//操作时间
			chanceLocusCursor.setAddress(c.getString(c.getColumnIndex("address")));//地址
			chanceLocusCursor.setLatitude(c.getString(c.getColumnIndex("lat")));//纬度
			chanceLocusCursor.setLongitude(c.getString(c.getColumnIndex("lot")));//经度
			chanceLocusCursor.setImagePath(c.getString(c.getColumnIndex("image_path")));//照片的url
			chanceLocusCursor.setMp3Paths(c.getString(c.getColumnIndex("audio_path")));//音频的url?以;分割
			chanceLocusCursor.setContactsId(c.getLong(c.getColumnIndex("contacts_id")));//联系人的id
			chanceLocusCursor.setRecord_type_id(c.getInt(c.getColumnIndex("record_type_id")));//商机联系行为记录的id,1、2、3
			chanceLocusCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//回款或者花销
			chanceLociByMonthList.add(chanceLocusCursor);
		}
		c.close();
		// The money of the collected rows is added in Java. For example, 30 and 45.5 give 75.5.
		double spendTotalMonth=0;
		for (ChanceLocus chanceLocus : chanceLociByMonthList) {
			spendTotalMonth+=chanceLocus.getMoney();
		}
		return spendTotalMonth;
	}
	
	/**
	 * The userId parameter shadows the field, so this query uses whatever id the caller passes
	 * rather than the one captured at construction.
	 */
	public List<CostItemEntity> getChanceLocusByDay(String dateTimeMin, String dateTimeMax,String userId){
		List<CostItemEntity> costItemList = new ArrayList<CostItemEntity>();
		// Expense rows in the range are grouped in SQL by date(record_time), giving one row per
		// calendar day with that day's summed money. Days with no expense produce no entry. The
		// query has no ORDER BY, so list order is not fixed by the query.
		String strsql ="select date(record_time) as time,sum(money) as money from "
				+ "t_chance_locus where is_del=0 and record_type_id = 3 and record_time between ? and ? and user_id=?"
				+" Group by date(record_time) ;";
		
		// Placeholders are bound in the order min, max, user id, matching the between ... and ...
		// and user_id=? clause.
		Cursor c = chanceLocusDao.getSession().getDatabase().rawQuery(strsql,
				new String[]{String.valueOf(dateTimeMin), String.valueOf(dateTimeMax), String.valueOf(userId)});
		while(c.moveToNext()){
			CostItemEntity costItemCursor = new CostItemEntity();
			// date() yields a year-month-day string, which StringUtil.strToDateShortFormat turns
			// into the day value. If record_time is not a time string SQLite understands, date()
			// returns null and the whole group is keyed by null.
			costItemCursor.setDay(StringUtil.strToDateShortFormat(c.getString(c.getColumnIndex("time"))));//每日
			// This reads the aliased sum(money) column, not the table's own money column.
			costItemCursor.setMoney(c.getDouble(c.getColumnIndex("money")));//每日的花销总和
			costItemList.add(costItemCursor);
		}
		c.close();
		return costItemList;
	}
	
	/**
	 * Sets locus mode to 0 and copies the record's chance id into its mode id. It must run only
	 * after chance_id has been set, or mode id would be copied from an unset value.
	 */
	private void setChanceLocus(ChanceLocus chanceLocusCursor) {
		chanceLocusCursor.setLocusMode(0);
		chanceLocusCursor.setModeId(chanceLocusCursor.getChance_id());
		
	}

	/**
	 * 更新ChanceLocus
	 * @param chanceLocus
	 * @return
	 */
	public int updateChanceLocus(ChanceLocus chanceLocus) {
		// Every update clears upTime to null and restamps the operation time. Any update therefore
		// leaves the row without an upload time until something sets it again.
		chanceLocus.setUpTime(null);
		chanceLocus.setOperationTime(StringUtil.longdateStr(new Date()));//给上传服务器的时间赋值，（一般与数据库里面的“operationTime”对应）；
		// The greenDAO update matches the row by the entity's key, so the passed object must carry
		// its id, as objects built by the readers here do. The method returns 1 regardless of how
		// many rows changed.
		chanceLocusDao.update(chanceLocus);
		return 1;
	}
	
	/**
	 * 删除该商机的所有商机联系信息（逻辑删除，用于删除商机）
	 * @param chanceId
	 * @return
	 */
	public int delChanceLocus(long chanceId){
		    // The query builder selects all rows for the current user and this opportunity,
		    // without an is_del filter, so rows already marked deleted are loaded and written
		    // again too.
		    QueryBuilder<ChanceLocus> qb = chanceLocusDao.queryBuilder();
		    List<ChanceLocus> chanceLocusList =qb.where(ChanceLocusDao.Properties.UserId.eq(userId))
		    		.where(ChanceLocusDao.Properties.Chance_id.eq(chanceId))
		    		.list();
			for (ChanceLocus chanceLocus : chanceLocusList) {
				// This is a soft delete: only the is_del flag is changed, and the operation and
				// upload times are left as they were, unlike in updateChanceLocus.
				chanceLocus.setIsDel(1);
			}
			 // updateInTx writes all the changed rows inside one transaction. The method returns 1
			 // even when the list was empty and nothing changed.
			 chanceLocusDao.updateInTx(chanceLocusList);//更新数据
			 return 1;
	}

}
