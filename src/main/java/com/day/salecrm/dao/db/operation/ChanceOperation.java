/*
 * Reads and writes sales-opportunity (SaleChance) rows for the user id taken from SaleApplication
 * when an instance is built. Every read filters on that user and on is_del = 0. Single-row getters
 * and most list readers use greenDAO query builders. The to-do and agreement lists build raw SQL
 * instead and map each cursor row back with SaleChanceDao.readEntity, at an offset that matches
 * their select list. Most list readers pass each row through setChance, which runs two more raw
 * queries per chance to set its contact-lost flag and, when the key contact is found, that
 * contact's name.
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;
import android.util.Log;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.SaleChanceDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 *  商机数据库操作
 */
public class ChanceOperation {
	/**
	 * Used for every ORM query in this class and, through getDatabase or getSession, for its raw
	 * SQL lookups.
	 */
	SaleChanceDao chanceDao;
	/**
	 * Read once in the constructor, so every query from this instance filters on the user that was
	 * current at construction. The raw SQL methods concatenate it straight into their where
	 * clause.
	 */
	String userId;
	ChanceContactOperation mChanceContactOperation;
	ClientOperation mClientOperation;
	/**
	 * Used by setChance to load the key contact's name once that contact is found among the
	 * chance's live contacts.
	 */
	ContactOperation mContactOperation;
	public ChanceOperation() {
		chanceDao = GreenDaoManager.getInstance().getSession().getSaleChanceDao();
		userId = SaleApplication.getUserId_2();
		mChanceContactOperation = new ChanceContactOperation();
		mClientOperation=new ClientOperation();
		mContactOperation=new ContactOperation();
	}

	/**
	 * Stamps operationTime with StringUtil.dateStr, then returns 1 when greenDAO's insert yields a
	 * positive row id and 0 otherwise.
	 */
	public int addChance(SaleChance saleChance) {
		saleChance.setOperationTime(StringUtil.dateStr(new Date()));
		long success = chanceDao.insert(saleChance);
		return success > 0 ? 1 : 0;
	}

	/**
	 * Clears upTime and restamps operationTime with longdateStr (addChance uses dateStr) before
	 * writing every column of the entity by its key. The return value does not depend on the
	 * update.
	 */
	public int updateChance(SaleChance saleChance) {
		saleChance.setUpTime(null);
		saleChance.setOperationTime(StringUtil.longdateStr(new Date()));
		chanceDao.update(saleChance);
		return 1;
	}

	public List<SaleChance> getChanceList() {
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	/**
	 * greenDAO's unique() gives null when no live chance carries this agreement id; unlike
	 * getChanceById, no empty object is substituted.
	 */
	public SaleChance getChanceByAgreementId(long agreementId) {
		SaleChance saleChance = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.AgreementId.eq(agreementId)).unique();
		return saleChance;
	}

	/**
	 * 根据id获取商机
	 */
	public SaleChance getChanceById(long chanceId) {
		SaleChance saleChance = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ChanceId.eq(chanceId)).unique();
		// A missing chance yields an empty SaleChance instead of null, so callers test its fields
		// rather than testing for null.
		return saleChance == null ? new SaleChance() : saleChance;
	}

	/*
	 * 获取当前联系人的商机
	 */
	public SaleChance getChance(long contactId, long clientId) {
		// limit(1) keeps unique() to one row even when several live chances share the same contact
		// and client pair; the first row SQLite returns wins.
		SaleChance saleChance = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ContactsId.eq(contactId))
				.where(SaleChanceDao.Properties.ClientId.eq(clientId)).limit(1).unique();
		return saleChance == null ? new SaleChance() : saleChance;
	}

	/**
	 * 获取联系人的商机
	 */
	public List<SaleChance> getSaleChanceByContactId(long contactId) {
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ContactsId.eq(contactId)).list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	/**
	 * Selects live chances whose grade equals 3, each enriched by setChance.
	 */
	public List<SaleChance> getImportantSaleChance() {
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.Grade.eq(3)).list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	public List<SaleChance> getSaleChanceByClientId(long clientId) {
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ClientId.eq(clientId)).list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	/*
	 * 到该截至日期的商机，在原有条件基础上，增加一个时间条件，在给定时间以前的商机dis_time为给定条件
	 */
	public List<SaleChance> getSaleChanceByDistime(String time) {
		// strftime cuts dis_time to its yyyy-MM-dd date part and compares it as text with time, so
		// time must use that same format. Every chance due on or before that day is returned.
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(new WhereCondition.StringCondition("strftime('%Y-%m-%d',dis_time) <= ?", String.valueOf(time)))
				.list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	/**
	 * Both bounds are inclusive and compare only the date part of reach_time as text, so startTime
	 * and endTime should be yyyy-MM-dd strings. state narrows the result to one chance_state
	 * value.
	 */
	public List<SaleChance> getSaleChanceBySale(String startTime, String endTime, int state) {
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ChanceState.eq(state))
				.where(new WhereCondition.StringCondition("strftime('%Y-%m-%d',reach_time) >= ?", String.valueOf(startTime)))
				.where(new WhereCondition.StringCondition("strftime('%Y-%m-%d',reach_time) <= ?", String.valueOf(endTime))).list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}
/*
	赢单商机数量
 */
	public int getWinChanceCount(){
		// Counts by loading every live chance with chance_state 3 and taking the list size.
		List<SaleChance> list = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0)).where(SaleChanceDao.Properties.ChanceState.eq(3)).list();
		return list.size();
	}

	/**
	 * 获取商机数据，可按状态筛选，并分别按照时间和等级排列
	 */
	public List<SaleChance> getChanceList(String changeState, String timeOrder, String gradeOrder) {
		QueryBuilder<SaleChance> queryBuilder = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0));
		// A blank state keeps all states; otherwise the string is compared with the stored
		// chance_state.
		if (!StringUtil.isBlank(changeState)) {
			queryBuilder.where(SaleChanceDao.Properties.ChanceState.eq(changeState));
		}
		// greenDAO applies orderings in call order, so reach_time becomes the primary sort and
		// grade the secondary. Any value other than desc or asc adds no ordering for that field.
		if (timeOrder.equals("desc")) {
			queryBuilder.orderDesc(SaleChanceDao.Properties.ReachTime);
		} else if (timeOrder.equals("asc")) {
			queryBuilder.orderAsc(SaleChanceDao.Properties.ReachTime);
		}
		if (gradeOrder.equals("desc")) {
			queryBuilder.orderDesc(SaleChanceDao.Properties.Grade);
		} else if (gradeOrder.equals("asc")) {
			queryBuilder.orderAsc(SaleChanceDao.Properties.Grade);
		}
		List<SaleChance> list = queryBuilder.list();
		for (SaleChance saleChance : list) {
			setChance(saleChance);
		}
		return list;
	}

	/**
	 * 设置商机中联系人相关字段
	 */
	private void setChance(SaleChance saleChance) {
		// Starts with contactLose true and clears it if either raw lookup finds a live contact:
		// the chance's own live links in t_chance_contact, or the live contacts of its live
		// client. isInclude records whether the chance's contactsId appears in either result, and
		// only then is the name looked up.
		saleChance.setContactLose(true);
		long keyContactId=saleChance.getContactsId();
		boolean isInclude=false;
		// The where conditions on contact.is_del make the left join match live contacts only, so a
		// link to a deleted contact does not count.
		Cursor cursor = chanceDao.getDatabase().rawQuery("select cc.* from t_chance_contact cc left join t_sale_contacts contact on cc.contacts_id = contact.contacts_id where cc.chance_id=? " +
				"and contact.is_del==0 " +
				"and cc.is_del==0",
				new String[]{saleChance.getChanceId()+""});
		List<ChanceContact> chanceContacts = new ArrayList<>();
		while (cursor.moveToNext()) {
			// Rows are read with the chance-contact dao from column 0 because the select list is
			// cc.* alone.
			ChanceContact chanceContact = GreenDaoManager.getInstance().getSession().getChanceContactDao().readEntity(cursor, 0);
			chanceContacts.add(chanceContact);
			if(chanceContact.getContactsId()==keyContactId){
				isInclude=true;
			}
		}
		// Any live linked contact clears contactLose; none leaves it true.
		if (chanceContacts != null && chanceContacts.size() == 0) {
			saleChance.setContactLose(true);
		} else {
			saleChance.setContactLose(false);
		}
		cursor.close();
		// Lists the live contacts of the chance's client and requires the client itself to be
		// live.
		cursor = chanceDao.getDatabase().rawQuery("select contact.contacts_id from t_sale_contacts contact left join t_sale_client client on client.client_id = contact.client_id " +
				"where client.is_del==0 " +
				"and contact.is_del==0 " +
				"and client.client_id=?",
				new String[]{saleChance.getClientId()+""});
		List<Long> contacts = new ArrayList<>();
		while (cursor.moveToNext()) {
			Long key = cursor.getLong(0);
			contacts.add(key);
			if(key.longValue()==keyContactId){
				isInclude=true;
			}
		}
		// 客户下还有未删除的联系人时，商机不算丢失联系人
		if (contacts != null && contacts.size() == 0) {

		} else {
			saleChance.setContactLose(false);
		}
		cursor.close();
		// Example: contactsId 7, no live links, and a client with live contacts 7 and 9.
		// contactLose ends false, isInclude is true and contact 7's name is copied in. If 7 is in
		// neither list, contactName is left as it was.
		if(isInclude){
			Person person= mContactOperation.getContactById(keyContactId);
			saleChance.setContactName(person.getContactsName());
		}

	}
	/**
	 * Returns live chances sorted by chance_state ascending and drops any that setChance still
	 * marks as having lost every contact. setChance must run first because the filter reads the
	 * flag it sets.
	 */
	public List<SaleChance> getChanceListByState() {
		List<SaleChance> listTemp = chanceDao.queryBuilder().where(SaleChanceDao.Properties.UserId.eq(userId))
				.where(SaleChanceDao.Properties.IsDel.eq(0))
				.orderAsc(SaleChanceDao.Properties.ChanceState).list();
		for (SaleChance saleChance : listTemp) {
			setChance(saleChance);
		}
		List<SaleChance> list=new ArrayList<>();
		for (int i = 0; i < listTemp.size(); i++) {
			if(!listTemp.get(i).getIsContactLose()) {
				list.add(listTemp.get(i));
			}
		}
		return list;
	}

	/**
	 * 商机没有赢单和输单的商机
	 */
	public List<SaleChance> getToDealChanceList(String changeState, String timeOrder, String gradeOrder) {
		List<SaleChance> saleChanceList=new ArrayList<SaleChance>();
		// Keeps only live chances with a nonzero contacts_id and a chance_state other than 3 or 4.
		// The optional state filter is bound as a parameter.
		StringBuffer sql=new StringBuffer("select t_sale_chance.* from t_sale_chance where is_del=0 and contacts_id != 0 and chance_state !=3 and chance_state !=4 and user_id=" + userId);
		List<String> args = new ArrayList<>();
		if (!StringUtil.isBlank(changeState)) {
			sql.append(" and chance_state=?");
			args.add(changeState);
		}
		// ordered records whether an order by clause already exists, so the grade term is joined
		// with a comma instead of a second order by. Example: timeOrder desc with gradeOrder asc
		// gives order by reach_time desc, grade asc; an empty timeOrder with gradeOrder desc gives
		// order by grade desc.
		boolean ordered = false;
		if (timeOrder.equals("desc")) {
			sql.append(" order by reach_time desc");
			ordered = true;
		} else if (timeOrder.equals("asc")) {
			sql.append(" order by reach_time asc");
			ordered = true;
		}
		if (gradeOrder.equals("desc")) {
			sql.append(ordered ? ", grade desc" : " order by grade desc");
		} else if (gradeOrder.equals("asc")) {
			sql.append(ordered ? ", grade asc" : " order by grade asc");
		}
		Log.i("ChanceOperation","getToDealChanceList sql:"+sql.toString());
		Cursor scursor = chanceDao.getSession().getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
		while (scursor.moveToNext()) {
			SaleChance saleChance=new SaleChance();
			// Fills the entity from column 0 because the select list is t_sale_chance.* alone,
			// then enriches it the same way as the ORM readers.
			chanceDao.readEntity(scursor, saleChance, 0);
			setChance(saleChance);
			saleChanceList.add(saleChance);
		}
		scursor.close();
		return saleChanceList;
	}

	/**
	 * 获得签约成功的商机
	 * @param start
	 * @param end
     */
	public List<SaleChance> getHaveAgreementChance(String start,String end){
		List<SaleChance> saleChanceList=new ArrayList<SaleChance>();
		// The join keeps only live chances that have a live agreement and a chance_state other
		// than 3 or 4. a.money is selected first.
		StringBuffer sql=new StringBuffer("select a.money,c.* from t_sale_chance c , t_sale_agreement a where c.is_del=0 and c.chance_state!=3 and c.chance_state!=4  and a.is_del=0 and c.agreement_id = a.agreement_id and c.user_id="
				+ userId);
		List<String> args = new ArrayList<>();
		// The reach_time window applies only when both bounds are non-blank; between includes both
		// ends.
		if (!StringUtil.isBlank(start)&&!StringUtil.isBlank(end)) {
			sql.append(" and c.reach_time between ? and ?");
			args.add(start);
			args.add(end);
		}
		Cursor scursor = chanceDao.getSession().getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
		while (scursor.moveToNext()) {
			SaleChance saleChance=new SaleChance();
			// Column 0 holds a.money, so the chance columns start at offset 1. These rows are not
			// passed through setChance.
			saleChance.setAgreementMoney(scursor.getDouble(0));
			chanceDao.readEntity(scursor, saleChance, 1);
			saleChanceList.add(saleChance);
		}
		scursor.close();
		return saleChanceList;
	}

	/**
	 * 获取跟进和签约都有的
	 * @param changeState
	 * @param timeOrder
	 * @param gradeOrder
     */
	public List<SaleChance> getHaveAgreementChance(String changeState, String timeOrder, String gradeOrder){

		List<SaleChance> saleChanceList=new ArrayList<SaleChance>();
		// Same join as the date-range overload, but c.* comes first, so readEntity starts at
		// offset 0. Ordering follows the same comma rule as getToDealChanceList.
		StringBuffer sql=new StringBuffer("select c.*,a.money from t_sale_chance c , t_sale_agreement a where c.is_del=0 and a.is_del=0 and c.chance_state!=3 and c.chance_state!=4 and c.agreement_id = a.agreement_id and c.user_id="
				+ userId);
		List<String> args = new ArrayList<>();
		if (!StringUtil.isBlank(changeState)) {
			sql.append(" and c.chance_state=?");
			args.add(changeState);
		}
		boolean ordered = false;
		if (timeOrder.equals("desc")) {
			sql.append(" order by c.reach_time desc");
			ordered = true;
		} else if (timeOrder.equals("asc")) {
			sql.append(" order by c.reach_time asc");
			ordered = true;
		}
		if (gradeOrder.equals("desc")) {
			sql.append(ordered ? ", c.grade desc" : " order by c.grade desc");
		} else if (gradeOrder.equals("asc")) {
			sql.append(ordered ? ", c.grade asc" : " order by c.grade asc");
		}
		Cursor scursor = chanceDao.getSession().getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
		while (scursor.moveToNext()) {
			SaleChance saleChance=new SaleChance();
			chanceDao.readEntity(scursor, saleChance, 0);
			setChance(saleChance);
			saleChanceList.add(saleChance);
		}
		scursor.close();
		return saleChanceList;
	}

}
