/*
 * Gathers every row with no up_time from nine local SQLite tables for the user id kept in shared
 * preferences, and serialises them into one JSON string. CreateJsonData reads that id once, then
 * for each table calls a get... reader and hands the list it returns to the matching Create...Json
 * builder. Each reader holds dao.Lock while it runs a SELECT * on dao.read_database and maps
 * columns by position into an entity. Each builder turns those entities into an object with a
 * "tab" name and a "backups" array. Date columns pass through StringUtil.longStrDate on the way in
 * and StringUtil.longdateStr on the way out.
 */
package com.day.salecrm.dao;

import android.content.Context;
import android.database.Cursor;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.entity.SaleContacts;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the context, so one instance can build payloads repeatedly; each call
 * queries the database again.
 */
public class JsonHelper {
	/**
	 * Used only to reach the shared preferences that hold the user id.
	 */
	private Context mContext;

	public JsonHelper(Context context) {
		mContext = context;
	}

	/**
	 * Builds the full payload, e.g.
	 * {"returnData":[{"tab":"client","backups":[...]},{"tab":"backlog","backups":[]},...]}, with
	 * the nine tab objects in a fixed order: client, backlog, money, chance, contacts, planInfo,
	 * contactLocus, clientLocus, chanceLocus. A table with no matching rows still adds its tab
	 * object, with an empty "backups" array. The dao must expose Lock and an open read_database,
	 * because every reader uses both.
	 */
	public String CreateJsonData(Dao dao) {

		String postContent = "";
		try {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			// The stored value is cast to String and bound as the only query argument in every
			// reader, so all nine tables are filtered by this same id.
			String userId = (String) SharedPreferencesConfig.config(mContext)
					.get(InterfaceConfig.USERID);

			// Each table is read under its own acquisition of dao.Lock. A write that lands between
			// two of these calls can therefore show up in a later tab but not in an earlier one.
			array.put(CreateClientJson(geClientList(userId, dao)));
			array.put(CreateBacklogJson(getBackLogList(userId, dao)));
			array.put(CreateMoneyJson(getMoneyList(userId, dao)));
			array.put(CreateChanceJson(getChanceList(userId, dao)));
			array.put(CreateContactsJson(getContactsList(userId, dao)));
			array.put(CreatePlanInfoJson(getPlaninfo(userId, dao)));
			array.put(CreateContactLocusJson(getContactLocus(userId, dao)));
			array.put(CreateClientLocusJson(getClientLocus(userId, dao)));
			array.put(CreateChanceLocusJson(getChanceLocus(userId, dao)));

			// If a JSONException escapes before toString runs, postContent keeps its initial ""
			// and that empty string is what the caller receives.
			obj.put("returnData", array);
			postContent = obj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postContent;
	}

	/**
	 * Maps each client to a flat object of sixteen keys. JSONObject.put removes the key when the
	 * value is null, so a client with no URL simply has no "clientUrl" key. If a put throws, the
	 * exception is printed and the object is returned as built so far, possibly without "backups".
	 */
	private JSONObject CreateClientJson(List<SaleClient> clientList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "client");
			JSONArray array = new JSONArray();
			for (SaleClient info : clientList) {
				JSONObject item = new JSONObject();
				item.put("city", info.getCity());
				item.put("clientAddress", info.getClientAddress());
				item.put("clientId", info.getClientId());
				item.put("clientMark", info.getClientMark());
				item.put("clientName", info.getClientName());
				// clientTime and operationTime are formatted with longdateStr, the counterpart of
				// the longStrDate call made when the row was read.
				item.put("clientTime", StringUtil.longdateStr(info
						.getClientTime()));
				item.put("clientUrl", info.getClientUrl());
				// The keys are the wire names, not the entity names: getCoordiNate is sent as
				// "coordinate" and getProvName as "prov".
				item.put("coordinate", info.getCoordiNate());
				item.put("isDel", info.getIsDel());
				item.put("latitude", info.getLatitude());
				item.put("longitude", info.getLongitude());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				item.put("prov", info.getProvName());
				item.put("rankId", info.getRankId());
				item.put("stateId", info.getStateId());
				item.put("userId", info.getUserId());
				array.put(item);
			}
			// "backups" is set after the loop, so it holds every item, and an empty client list
			// yields an empty array rather than a missing key.
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;

	}

	/**
	 * Same shape as the client builder, with "tab" set to "backlog"; the start, end and operation
	 * times are formatted with longdateStr.
	 */
	private JSONObject CreateBacklogJson(List<SaleBackLog> backLogList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "backlog");
			JSONArray array = new JSONArray();
			for (SaleBackLog info : backLogList) {
				JSONObject item = new JSONObject();
				item.put("userId", info.getUserId());
				item.put("backlogId", info.getBackLogId());
				item.put("chanceId", info.getChanceId());
				item.put("clientId", info.getClientId());
				item.put("contactsId", info.getContactsId());
				item.put("backlogName", info.getBacklogName());
				item.put("describes", info.getDescribes());
				// remindTime is read with getString and sent without any date conversion, so its
				// text passes through unchanged.
				item.put("remindTime", info.getRemindTime());
				item.put("startTime", StringUtil.longdateStr(info
						.getStartTime()));
				item.put("endTime", StringUtil
						.longdateStr(info.getEndTime()));
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				item.put("isFinish", info.getIsFinish());
				item.put("isAllDay", info.getIsAllDay());
				item.put("allDayId", info.getAllDayId());
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds the "money" tab, one item per amount, linked to its chance through chanceId.
	 */
	private JSONObject CreateMoneyJson(List<SaleMoney> moneyList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "money");
			JSONArray array = new JSONArray();
			for (SaleMoney info : moneyList) {
				JSONObject item = new JSONObject();
				item.put("moneyId", info.getMoneyId());
				item.put("chanceId", info.getChanceId());
				// A number passed to put must be finite. A NaN or infinite amount makes put throw
				// JSONException, which the catch prints, and this tab is then returned without
				// "backups".
				item.put("money", info.getMoney());
				item.put("remark", info.getRemark());
				item.put("moneyTime", StringUtil.longdateStr(info
						.getMoneyTime()));
				item.put("isDel", info.getIsDel());
				item.put("userId", info.getUserId());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds the "chance" tab. disTime, reachTime and operationTime are formatted dates, while
	 * payable and salesAmount go in as the numbers the reader loaded.
	 */
	private JSONObject CreateChanceJson(List<SaleChance> chanceList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "chance");
			JSONArray array = new JSONArray();
			for (SaleChance info : chanceList) {
				JSONObject item = new JSONObject();
				item.put("userId", info.getUserId());
				item.put("chanceId", info.getChanceId());
				item.put("chanceName", info.getChanceName());
				item.put("clientId", info.getClientId());
				item.put("payable", info.getPayable());
				item.put("salesAmount", info.getSalesAmount());
				item.put("disTime", StringUtil.longdateStr(info.getDisTime()));
				item.put("reachTime", StringUtil.longdateStr(info
						.getReachTime()));
				item.put("describes", info.getDescribes());
				item.put("chanceState", info.getChanceState());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				item.put("grade", info.getGrade());
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds the "contacts" tab, with up to five mobile numbers per contact plus the client id the
	 * contact links to. Only operationTime is converted; birthday is sent as the stored text.
	 */
	private JSONObject CreateContactsJson(List<SaleContacts> contactsList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "contacts");
			JSONArray array = new JSONArray();
			for (SaleContacts info : contactsList) {
				JSONObject item = new JSONObject();
				item.put("contactsId", info.getContactsId());
				item.put("contactsName", info.getContactsName());
				item.put("collect", info.getCollect());
				item.put("company", info.getCompany());
				item.put("pinyin", info.getPinyin());
				item.put("mobile", info.getMobile());
				item.put("mobile2", info.getMobile2());
				item.put("mobile3", info.getMobile3());
				item.put("mobile4", info.getMobile4());
				item.put("mobile5", info.getMobile5());
				item.put("position", info.getPosition());
				item.put("tel", info.getTel());
				item.put("email", info.getEmail());
				item.put("birthday", info.getBirthday());
				item.put("address", info.getAddress());
				item.put("mark", info.getMark());
				item.put("clientId", info.getClientId());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds the "planInfo" tab; the key is "planInfoId" while the entity getter is getPlaninfoId.
	 */
	private JSONObject CreatePlanInfoJson(List<SalePlaninfo> planinfoList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "planInfo");
			JSONArray array = new JSONArray();
			for (SalePlaninfo info : planinfoList) {
				JSONObject item = new JSONObject();
				item.put("planInfoId", info.getPlaninfoId());
				item.put("userId", info.getUserId());
				item.put("planType", info.getPlanType());
				item.put("planDate", StringUtil.longdateStr(info.getPlanDate()));
				item.put("planMoney", info.getPlanMoney());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds the "contactLocus" tab. Each entry is tied to a contact through contactsId, and
	 * recordTime and operationTime are formatted by longdateStr.
	 */
	private JSONObject CreateContactLocusJson(List<ContactLocus> contactLocusList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "contactLocus");
			JSONArray array = new JSONArray();
			for (ContactLocus info : contactLocusList) {
				JSONObject item = new JSONObject();
				item.put("userId", info.getUserId());
				item.put("contactsId", info.getContactsId());
				item.put("content", info.getContent());
				item.put("recordTime", StringUtil.longdateStr(info.getRecordTime()));
				item.put("id", info.getId());
				item.put("type", info.getType());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	/**
	 * Same layout as the contact trail builder, but with tab "clientLocus" and linked through
	 * clientId.
	 */
	private JSONObject CreateClientLocusJson(List<ClientLocus> clientLocusList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "clientLocus");
			JSONArray array = new JSONArray();
			for (ClientLocus info : clientLocusList) {
				JSONObject item = new JSONObject();
				item.put("userId", info.getUserId());
				item.put("clientId", info.getClientId());
				item.put("content", info.getContent());
				item.put("recordTime", StringUtil.longdateStr(info.getRecordTime()));
				item.put("id", info.getId());
				item.put("type", info.getType());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	/**
	 * Same layout again with tab "chanceLocus"; the value from getChance_id is sent under the key
	 * "chanceId".
	 */
	private JSONObject CreateChanceLocusJson(List<ChanceLocus> chanceLocusList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tab", "chanceLocus");
			JSONArray array = new JSONArray();
			for (ChanceLocus info : chanceLocusList) {
				JSONObject item = new JSONObject();
				item.put("userId", info.getUserId());
				item.put("chanceId", info.getChance_id());
				item.put("content", info.getContent());
				item.put("recordTime", StringUtil.longdateStr(info.getRecordTime()));
				item.put("id", info.getId());
				item.put("type", info.getType());
				item.put("isDel", info.getIsDel());
				item.put("operationTime", StringUtil.longdateStr(info
						.getOperationTime()));
				array.put(item);
			}
			obj.put("backups", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Reads client rows by column index from SELECT *, so the mapping holds only while
	 * t_sale_client keeps its column order: column 0 is the user id, 1 the client id, and so on up
	 * to 16, the longitude. Adding or reordering columns in the table shifts every later index
	 * here.
	 */
	private List<SaleClient> geClientList(String userId, Dao dao) {

		List<SaleClient> clientList = new ArrayList<SaleClient>();
		// Other code synchronized on dao.Lock cannot run while this query and cursor walk are in
		// progress.
		synchronized (dao.Lock) {

			String[] args = { userId };
			// Only rows with a null up_time and a matching user_id are returned. This reader
			// compares with "=" while the others use "is"; for a non-null id the two give the same
			// result.
			String sql = "SELECT * FROM t_sale_client where up_time is null and user_id =?";
			Cursor cursor = dao.read_database.rawQuery(sql, args);
			// moveToNext starts before the first row, so an empty result skips the loop and the
			// method returns an empty list.
			while (cursor.moveToNext()) {
				SaleClient saleClient = new SaleClient();
				saleClient.setUserId(cursor.getLong(0));
				saleClient.setClientId(cursor.getLong(1));
				saleClient.setStateId(cursor.getInt(2));
				saleClient.setRankId(cursor.getInt(3));
				saleClient.setClientName(cursor.getString(4));
				saleClient.setClientTime(StringUtil.longStrDate(cursor
						.getString(5)));
				saleClient.setClientUrl(cursor.getString(6));
				saleClient.setClientAddress(cursor.getString(7));
				saleClient.setClientMark(cursor.getString(8));
				saleClient.setCoordiNate(cursor.getString(9));
				// Column 10 is not read; isDel comes from column 11.
				saleClient.setIsDel(cursor.getInt(11));
				saleClient.setOperationTime(StringUtil.longStrDate(cursor
						.getString(12)));
				saleClient.setCity(cursor.getString(13));
				saleClient.setProvName(cursor.getString(14));
				saleClient.setLatitude(cursor.getString(15));
				saleClient.setLongitude(cursor.getString(16));
				clientList.add(saleClient);
			}
			// The cursor is closed inside the synchronized block, so it is released before another
			// thread can take the lock.
			cursor.close();
		}
		return clientList;
	}

	/**
	 * Reads backlog rows by position. Columns 0 to 7 run from the user id to the remind time,
	 * column 8 is not read, and columns 9 and 10 hold the start and end times.
	 */
	private List<SaleBackLog> getBackLogList(String userId, Dao dao) {
		List<SaleBackLog> backLogList = new ArrayList<SaleBackLog>();

		synchronized (dao.Lock) {

			String sql = "select * from t_sale_backlog where up_time is null and user_id is ?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				SaleBackLog saleBackLog = new SaleBackLog();
				saleBackLog.setUserId((cursor.getLong(0)));
				saleBackLog.setBackLogId(cursor.getLong(1));
				saleBackLog.setChanceId(cursor.getLong(2));
				saleBackLog.setClientId(cursor.getLong(3));
				saleBackLog.setContactsId(cursor.getLong(4));
				saleBackLog.setBacklogName(cursor.getString(5));
				saleBackLog.setDescribes(cursor.getString(6));
				saleBackLog.setRemindTime(cursor.getString(7));
				// Start and end times are stored as strings and converted with longStrDate into
				// the form the entity holds.
				saleBackLog.setStartTime(StringUtil.longStrDate(cursor
						.getString(9)));
				saleBackLog
						.setEndTime(StringUtil.longStrDate(cursor.getString(10)));
				saleBackLog.setIsDel(cursor.getInt(11));
				saleBackLog.setOperationTime(StringUtil.longStrDate(cursor
						.getString(12)));
				saleBackLog.setIsFinish(cursor.getInt(13));
				saleBackLog.setIsAllDay(cursor.getInt(14));
				saleBackLog.setAllDayId(cursor.getLong(15));
				backLogList.add(saleBackLog);
			}
			cursor.close();
		}
		return backLogList;
	}

	/**
	 * Reads money rows. Unlike clients and backlogs, the money id is column 0 and the user id is
	 * column 7; column 5 is not read.
	 */
	private List<SaleMoney> getMoneyList(String userId, Dao dao) {
		List<SaleMoney> moneyList = new ArrayList<SaleMoney>();
		synchronized (dao.Lock) {

			String sql = "select * from t_sale_money where up_time is null and user_id is ?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				SaleMoney money = new SaleMoney();
				money.setMoneyId(cursor.getLong(0));
				money.setChanceId(cursor.getLong(1));
				money.setMoney(cursor.getDouble(2));
				money.setRemark(cursor.getString(3));
				money.setMoneyTime(StringUtil.longStrDate(cursor
						.getString(4)));
				money.setIsDel(cursor.getInt(6));
				money.setUserId(cursor.getLong(7));
				money.setOperationTime(StringUtil.longStrDate(cursor
						.getString(8)));
				moneyList.add(money);
			}
			cursor.close();
		}
		return moneyList;
	}

	/**
	 * Reads chance rows. Column 9 is skipped, chanceState comes from column 10 and grade from
	 * column 13.
	 */
	private List<SaleChance> getChanceList(String userId, Dao dao) {
		List<SaleChance> chanceList = new ArrayList<SaleChance>();

		synchronized (dao.Lock) {

			String sql = "select * from t_sale_chance where user_id is ? and up_time is null ";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				SaleChance chance = new SaleChance();
				chance.setUserId((cursor.getLong(0)));
				chance.setChanceId(cursor.getLong(1));
				chance.setChanceName(cursor.getString(2));
				chance.setClientId(cursor.getLong(3));
				// payable and salesAmount are read as double, so they keep the stored precision.
				chance.setPayable(cursor.getDouble(4));
				chance.setSalesAmount(cursor.getDouble(5));
				chance.setDisTime(StringUtil.longStrDate(cursor.getString(6)));
				chance.setReachTime(StringUtil
						.longStrDate(cursor.getString(7)));
				chance.setDescribes(cursor.getString(8));
				chance.setChanceState(cursor.getInt(10));
				chance.setIsDel(cursor.getInt(11));
				chance.setOperationTime(StringUtil.longStrDate(cursor
						.getString(12)));
				chance.setGrade(cursor.getInt(13));
				chanceList.add(chance);
			}
			cursor.close();
		}
		return chanceList;
	}

	/**
	 * Reads contact rows across 22 columns. The five mobiles sit in columns 5 to 9, column 18 is
	 * skipped, and the linked client id comes last, at column 21.
	 */
	private List<SaleContacts> getContactsList(String userId, Dao dao) {
		List<SaleContacts> contactsList = new ArrayList<SaleContacts>();
		synchronized (dao.Lock) {

			String sql = "select * from t_sale_contacts where up_time is null and user_id is ?";
			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				SaleContacts contacts = new SaleContacts();
				contacts.setUserId((cursor.getLong(0)));
				contacts.setContactsId(cursor.getLong(1));
				contacts.setContactsName(cursor.getString(2));
				contacts.setPinyin(cursor.getString(3));
				contacts.setSzm(cursor.getString(4));
				contacts.setMobile(cursor.getString(5));
				contacts.setMobile2(cursor.getString(6));
				contacts.setMobile3(cursor.getString(7));
				contacts.setMobile4(cursor.getString(8));
				contacts.setMobile5(cursor.getString(9));
				contacts.setCompany(cursor.getString(10));
				contacts.setPosition(cursor.getString(11));
				contacts.setTel(cursor.getString(12));
				contacts.setEmail(cursor.getString(13));
				contacts.setCollect(cursor.getInt(14));
				contacts.setBirthday(cursor.getString(15));
				contacts.setAddress(cursor.getString(16));
				contacts.setMark(cursor.getString(17));
				contacts.setIsDel(cursor.getInt(19));
				contacts.setOperationTime(StringUtil.longStrDate(cursor
						.getString(20)));
				contacts.setClientId(cursor.getLong(21));
				contactsList.add(contacts);
			}
			cursor.close();
		}
		return contactsList;
	}

	/**
	 * Reads plan rows, where the plan id comes before the user id (columns 0 and 1); column 5 is
	 * not read.
	 */
	private List<SalePlaninfo> getPlaninfo(String userId, Dao dao) {
		List<SalePlaninfo> planInfoList = new ArrayList<SalePlaninfo>();
		synchronized (dao.Lock) {

			String sql = "select * from t_sale_planinfo where up_time is null  and user_id is ?";

			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				SalePlaninfo planinfo = new SalePlaninfo();
				planinfo.setPlaninfoId(cursor.getLong(0));
				planinfo.setUserId(cursor.getLong(1));
				planinfo.setPlanType(cursor.getInt(2));
				planinfo.setPlanDate(StringUtil.longStrDate(cursor
						.getString(3)));
				planinfo.setPlanMoney(cursor.getDouble(4));
				planinfo.setIsDel(cursor.getInt(6));
				planinfo.setOperationTime(StringUtil.longStrDate(cursor
						.getString(7)));
				planInfoList.add(planinfo);
			}
			cursor.close();
		}
		return planInfoList;
	}

	/**
	 * Reads contact trail rows: id, user id, contact id, content, record time, type and isDel fill
	 * columns 0 to 6, and the operation time is in column 8.
	 */
	private List<ContactLocus> getContactLocus(String userId, Dao dao) {
		List<ContactLocus> contactLocusList = new ArrayList<ContactLocus>();
		synchronized (dao.Lock) {

			String sql = "select * from t_contact_locus where up_time is null and user_id is ?";

			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				ContactLocus contactLocus = new ContactLocus();
				contactLocus.setId(cursor.getLong(0));
				contactLocus.setUserId(cursor.getLong(1));
				contactLocus.setContactsId(cursor.getLong(2));
				contactLocus.setContent(cursor.getString(3));
				contactLocus.setRecordTime(StringUtil.longStrDate(cursor.getString(4)));
				contactLocus.setType(cursor.getInt(5));
				contactLocus.setIsDel(cursor.getInt(6));
				contactLocus.setOperationTime(StringUtil.longStrDate(cursor
						.getString(8)));
				contactLocusList.add(contactLocus);
			}
			cursor.close();
		}
		return contactLocusList;
	}

	/**
	 * Same column layout as the contact trail reader, with the client id in column 2.
	 */
	private List<ClientLocus> getClientLocus(String userId, Dao dao) {
		List<ClientLocus> clientLocusList = new ArrayList<ClientLocus>();
		synchronized (dao.Lock) {

			String sql = "select * from t_client_locus where up_time is null and user_id is ?";

			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				ClientLocus clientLocus = new ClientLocus();
				clientLocus.setId(cursor.getLong(0));
				clientLocus.setUserId(cursor.getLong(1));
				clientLocus.setClientId(cursor.getLong(2));
				clientLocus.setContent(cursor.getString(3));
				clientLocus.setRecordTime(StringUtil.longStrDate(cursor.getString(4)));
				clientLocus.setType(cursor.getInt(5));
				clientLocus.setIsDel(cursor.getInt(6));
				clientLocus.setOperationTime(StringUtil.longStrDate(cursor
						.getString(8)));
				clientLocusList.add(clientLocus);
			}
			cursor.close();
		}
		return clientLocusList;
	}
	/**
	 * Same column layout again, with the chance id in column 2, stored through setChance_id.
	 */
	private List<ChanceLocus> getChanceLocus(String userId, Dao dao) {
		List<ChanceLocus> chanceLocusList = new ArrayList<ChanceLocus>();
		synchronized (dao.Lock) {

			String sql = "select * from t_chance_locus where up_time is null and user_id is ?";

			Cursor cursor = dao.read_database.rawQuery(sql, new String[] { userId });
			while (cursor.moveToNext()) {
				ChanceLocus chanceLocus = new ChanceLocus();
				chanceLocus.setId(cursor.getLong(0));
				chanceLocus.setUserId(cursor.getLong(1));
				chanceLocus.setChance_id(cursor.getLong(2));
				chanceLocus.setContent(cursor.getString(3));
				chanceLocus.setRecordTime(StringUtil.longStrDate(cursor.getString(4)));
				chanceLocus.setType(cursor.getInt(5));
				chanceLocus.setIsDel(cursor.getInt(6));
				chanceLocus.setOperationTime(StringUtil.longStrDate(cursor
						.getString(8)));
				chanceLocusList.add(chanceLocus);
			}
			cursor.close();
		}
		return chanceLocusList;
	}

}
