/*
 * Builds one JSON backup string for the current user from the local SQLite tables. CreateJsonData
 * reads the user id from shared preferences, then for each of eighteen tables calls a get* reader
 * and passes its list to the matching Create*Json builder. Each reader queries that user's rows
 * whose up_time is null, holding the shared Dao.Lock, and maps cursor columns onto an entity. Each
 * builder wraps its entities as an object with a tab name and a backups array, and CreateJsonData
 * collects every section, in a fixed order, under returnData. Where a reader wraps its cursor
 * reads in a try block, a failed read is printed and the partly filled row is still kept; the
 * chance reader is the exception and drops such a row.
 */
package com.day.salecrm.http.common;

import android.content.Context;
import android.database.Cursor;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.Dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds only a Context; every query below goes through the static Dao.read_database
 * under the static Dao.Lock, so separate instances still serialize on the same lock.
 */
public class JsonHelper {

	/**
	 * Read in only one place, CreateJsonData, to fetch the stored user id; nothing else here
	 * touches Android services.
	 */
	private Context mContext;

	public JsonHelper(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Produces {"returnData":[...]} with exactly eighteen section objects, one per put call below,
	 * in call order. A table with no matching rows still contributes its section, for example
	 * {"tab":"agreement","backups":[]}. Each reader takes and releases Dao.Lock on its own, so
	 * other code holding that lock can write between two table reads; the result is a
	 * table-by-table snapshot, not one consistent read.
	 */
	public String CreateJsonData(Dao dao) {
		// Returned unchanged if a JSONException escapes the try below. Other exceptions, such as a
		// failed positional cursor read in the backlog, money or planinfo readers, are not caught
		// here and leave the method.
		String result = "";
		try {
			JSONObject returnObjec = new JSONObject();
			JSONArray returnData = new JSONArray();
			// The value is cast straight to String and then passed, unchanged, to every reader as
			// the query parameter, so all eighteen sections are filtered by the same id.
			String user_id = (String) SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID);
			// Each section carries its own tab value, so a consumer can identify sections by tab
			// rather than by their position in returnData.
			returnData.put(CreateClientJson(geClientList(user_id,dao)));
			returnData.put(CreateBacklogJson(getBackLogList(user_id,dao)));
			returnData.put(CreateMoneyJson(getMoneyList(user_id,dao)));
			returnData.put(CreateChanceJson(getChanceList(user_id,dao)));
			returnData.put(CreatePlanInfoJson(getPlaninfo(user_id,dao)));
			returnData.put(CreateClientLocusJson(getClientLocus(user_id,dao)));
			returnData.put(CreateChanceLocusJson(getChanceLocus(user_id,dao)));
			returnData.put(CreateChanceContactJson(getChanceContactList(user_id,dao)));

			returnData.put(CreateContactsJson(getContactsList(user_id,dao)));
			returnData.put(CreateContactLocusJson(getContactLocus(user_id,dao)));
			returnData.put(CreateAgreementJson(getAgreementList(user_id,dao)));
			returnData.put(CreateContactGroupJson(getContactsGroupList(user_id,dao)));

			returnData.put(CreateChanceProductJson(getChanceProductList(user_id,dao)));
			returnData.put(CreateProductJson(getProductList(user_id,dao)));
			returnData.put(CreateProductActivityJson(getProductActivityList(user_id,dao)));
			returnData.put(CreateProductCompeteJson(getProductCompeteList(user_id,dao)));
			returnData.put(CreateProductLocusJson(getProductLocusList(user_id,dao)));
			returnData.put(CreateContactsGroupRelationJson(getContactsGroupRelationList(user_id,dao)));
			returnObjec.put("returnData", returnData);
			result = returnObjec.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 联系人组关系
	private JSONObject CreateContactsGroupRelationJson(
			List<ContactGroupRelation> list) {
		// Every builder in this class follows this pattern: put tab first, build one JSON object
		// per entity, then put the array under backups. An empty list gives an empty backups
		// array. If a put throws inside the loop, the catch returns the object with only tab set,
		// because the backups put is never reached.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "contactGroupRelation");
			JSONArray jsonarray = new JSONArray();
			for (ContactGroupRelation p : list) {
				JSONObject saleClient = new JSONObject();
				saleClient.put("relationId", p.getRelationId());
				saleClient.put("userId", p.getUserId());
				saleClient.put("contactsId", p.getContactsId());
				saleClient.put("groupId", p.getGroupId());
				saleClient.put("isDel", p.getIsDel());
				saleClient.put("operationTime", p.getOperationTime());
				jsonarray.put(saleClient);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Every column here is read by name, so this mapping does not depend on the table's column
	 * order; getColumnIndex returns -1 for a missing column and the following get call throws,
	 * which the catch below absorbs.
	 */
	private List<ContactGroupRelation> getContactsGroupRelationList(String user_id,
			Dao dao) {
		List<ContactGroupRelation> list = new ArrayList<ContactGroupRelation>();
		synchronized (Dao.Lock) {
			// With a bound parameter, "is ?" behaves like "= ?" for a non-null value and would
			// also match NULL; most readers in this class use this form.
			String sql = "select * from t_contact_group_relation where up_time is null and user_id is ?";
			// String.valueOf turns a null id into the four-character text null rather than SQL
			// NULL, so the query then looks for that text instead of rows with a NULL user_id.
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ContactGroupRelation info = new ContactGroupRelation();
				try {
					info.setRelationId(cursor.getLong(cursor.getColumnIndex("relation_id")));
					info.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
					info.setContactsId(cursor.getLong(cursor.getColumnIndex("contacts_id")));
					info.setGroupId(cursor.getLong(cursor.getColumnIndex("group_id")));
					info.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
					info.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Added even after a caught failure, so the list can hold partly filled relations
				// that are then serialized as-is.
				list.add(info);
			}
			// Closing inside the synchronized block keeps all cursor use under Dao.Lock.
			cursor.close();
		}
		return list;
	}
	

	// 客户信息
	private JSONObject CreateClientJson(List<SaleClient> list) {
		// Writes nineteen keys per client. email, industryId and clientEmployee come from the
		// guarded reads in geClientList, so after a caught failure there they carry the entity's
		// initial values.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "client");
			JSONArray jsonarray = new JSONArray();
			for (SaleClient p : list) {
				JSONObject saleClient = new JSONObject();
				saleClient.put("city", p.getCity());
				saleClient.put("clientAddress", p.getClientAddress());
				saleClient.put("clientId", p.getClientId());
				saleClient.put("clientMark", p.getClientMark());
				saleClient.put("clientName", p.getClientName());
				saleClient.put("clientTime", p.getClientTime());
				saleClient.put("clientUrl", p.getClientUrl());
				saleClient.put("coordinate", p.getCoordinate());
				saleClient.put("isDel", p.getIsDel());
				saleClient.put("latitude", p.getLatitude());
				saleClient.put("longitude", p.getLongitude());
				saleClient.put("operationTime", p.getOperationTime());
				saleClient.put("prov", p.getProv());
				saleClient.put("rankId", p.getRankId());
				saleClient.put("stateId", p.getStateId());
				saleClient.put("userId", p.getUserId());
				saleClient.put("email", p.getEmail());
				saleClient.put("industryId", p.getIndustryId());
				saleClient.put("clientEmployee", p.getClientEmployee());
				jsonarray.put(saleClient);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Serializes backlog rows under the tab backlog; the key backlogId is filled from
	 * getBackLogId, and the ids chanceId, clientId and contactsId link each item to other sections
	 * of the same backup.
	 */
	private JSONObject CreateBacklogJson(List<SaleBackLog> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "backlog");
			JSONArray jsonarray = new JSONArray();
			for (SaleBackLog p : list) {
				JSONObject backLog = new JSONObject();
				backLog.put("userId", p.getUserId());
				backLog.put("backlogId", p.getBackLogId());
				backLog.put("chanceId", p.getChanceId());
				backLog.put("clientId", p.getClientId());
				backLog.put("contactsId", p.getContactsId());
				backLog.put("backlogName", p.getBacklogName());
				backLog.put("describes", p.getDescribes());
				backLog.put("remindTime", p.getRemindTime());
				backLog.put("startTime", p.getStartTime());
				backLog.put("endTime", p.getEndTime());
				backLog.put("isDel", p.getIsDel());
				backLog.put("operationTime", p.getOperationTime());
				backLog.put("isFinish", p.getIsFinish());
				backLog.put("isAllDay", p.getIsAllDay());
				backLog.put("allDayId", p.getAllDayId());
				jsonarray.put(backLog);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 回款
	private JSONObject CreateMoneyJson(List<SaleMoney> list) {
		// Writes eight keys per repayment under the tab money; chanceId ties each entry to a row
		// in the chance section.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "money");
			JSONArray jsonarray = new JSONArray();
			for (SaleMoney p : list) {
				JSONObject money = new JSONObject();
				money.put("moneyId", p.getMoneyId());
				money.put("chanceId", p.getChanceId());
				money.put("money", p.getMoney());
				money.put("remark", p.getRemark());
				money.put("moneyTime", p.getMoneyTime());
				money.put("isDel", p.getIsDel());
				money.put("userId", p.getUserId());
				money.put("operationTime", p.getOperationTime());
				jsonarray.put(money);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 机会
	private JSONObject CreateChanceJson(List<SaleChance> list) {
		// Writes sixteen keys per chance; agreementId, productName and contactsId come from the
		// name-based reads at the end of getChanceList.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "chance");
			JSONArray jsonarray = new JSONArray();
			for (SaleChance p : list) {
				JSONObject chance = new JSONObject();
				chance.put("userId", p.getUserId());
				chance.put("chanceId", p.getChanceId());
				chance.put("chanceName", p.getChanceName());
				chance.put("clientId", p.getClientId());
				// payable and salesAmount are read with getDouble, so they keep the stored
				// precision.
				chance.put("payable", p.getPayable());
				chance.put("salesAmount", p.getSalesAmount());
				chance.put("disTime", p.getDisTime());
				chance.put("reachTime", p.getReachTime());
				chance.put("describes", p.getDescribes());
				chance.put("chanceState", p.getChanceState());
				chance.put("isDel", p.getIsDel());
				chance.put("operationTime", p.getOperationTime());
				chance.put("grade", p.getGrade());
				chance.put("agreementId", p.getAgreementId());
				chance.put("productName", p.getProductName());
				chance.put("contactsId", p.getContactsId());
				jsonarray.put(chance);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 联系人
	private JSONObject CreateContactsJson(List<Person> list) {
		// The prov key is filled from getProvice, which getContactsList sets from the prov column;
		// groupId, rankId and industryId likewise come only from that reader's guarded, name-based
		// reads.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "contacts");
			JSONArray jsonarray = new JSONArray();
			for (Person p : list) {
				JSONObject saleContacts = new JSONObject();
				saleContacts.put("contactsId", p.getContactsId());
				saleContacts.put("contactsName", p.getContactsName());
				saleContacts.put("collect", p.getCollect());
				saleContacts.put("company", p.getCompany());
				saleContacts.put("pinyin", p.getPinyin());
				saleContacts.put("mobile", p.getMobile());
				saleContacts.put("mobile2", p.getMobile2());
				saleContacts.put("mobile3", p.getMobile3());
				saleContacts.put("mobile4", p.getMobile4());
				saleContacts.put("mobile5", p.getMobile5());
				saleContacts.put("position", p.getPosition());
				saleContacts.put("tel", p.getTel());
				saleContacts.put("email", p.getEmail());
				saleContacts.put("birthday", p.getBirthday());
				saleContacts.put("address", p.getAddress());
				saleContacts.put("mark", p.getMark());
				saleContacts.put("clientId", p.getClientId());
				saleContacts.put("isDel", p.getIsDel());
				saleContacts.put("operationTime", p.getOperationTime());
				saleContacts.put("contactTime", p.getContactTime());
				saleContacts.put("city", p.getCity());
				saleContacts.put("interest", p.getInterest());
				saleContacts.put("intimate", p.getIntimate());
				saleContacts.put("latitude", p.getLatitude());
				saleContacts.put("longitude", p.getLongitude());
				saleContacts.put("prov", p.getProvice());
				saleContacts.put("qq", p.getQq());
				saleContacts.put("relationship", p.getRelationship());
				saleContacts.put("sex", p.getSex());
				saleContacts.put("wechat", p.getWechat());
				saleContacts.put("groupId", p.getGroupId());
				saleContacts.put("rankId", p.getRankId());
				saleContacts.put("industryId", p.getIndustryId());
				jsonarray.put(saleContacts);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 计划内金额
	private JSONObject CreatePlanInfoJson(List<SalePlaninfo> list) {
		// The key is spelled planInfoId while the getter is getPlaninfoId; the other six keys
		// match their getters.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "planInfo");
			JSONArray jsonarray = new JSONArray();
			for (SalePlaninfo p : list) {
				JSONObject planInfo = new JSONObject();
				planInfo.put("planInfoId", p.getPlaninfoId());
				planInfo.put("userId", p.getUserId());
				planInfo.put("planType", p.getPlanType());
				planInfo.put("planDate", p.getPlanDate());
				planInfo.put("planMoney", p.getPlanMoney());
				planInfo.put("isDel", p.getIsDel());
				planInfo.put("operationTime", p.getOperationTime());
				jsonarray.put(planInfo);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 联系人轨迹
	private JSONObject CreateContactLocusJson(List<ContactLocus> list) {
		// Only the fields set in getContactLocus carry row data; the other getters return whatever
		// a new ContactLocus holds.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "contactLocus");
			JSONArray jsonarray = new JSONArray();
			for (ContactLocus p : list) {
				JSONObject contactLocus = new JSONObject();
				contactLocus.put("userId", p.getUserId());
				contactLocus.put("contactsId", p.getContactsId());
				contactLocus.put("content", p.getContent());
				contactLocus.put("recordTime", p.getRecordTime());
				contactLocus.put("id", p.getId());
				contactLocus.put("type", p.getType());
				contactLocus.put("isDel", p.getIsDel());
				contactLocus.put("operationTime", p.getOperationTime());
				// audioPath comes from getMp3Paths, and lat and lot carry latitude and longitude;
				// the client, chance and product locus builders use the same key names.
				contactLocus.put("audioPath", p.getMp3Paths());
				contactLocus.put("imagePath", p.getImagePath());
				contactLocus.put("lat", p.getLatitude());
				contactLocus.put("lot", p.getLongitude());
				contactLocus.put("feedbackStatus", p.getFeedbackStatus());
				contactLocus.put("recordTypeId", p.getRecord_type_id());
				contactLocus.put("address", p.getAddress());
				jsonarray.put(contactLocus);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 客户轨迹
	private JSONObject CreateClientLocusJson(List<ClientLocus> list) {
		// Same locus keys as the contact builder, minus feedbackStatus and recordTypeId, with
		// clientId as the owning id.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "clientLocus");
			JSONArray jsonarray = new JSONArray();
			for (ClientLocus p : list) {
				JSONObject clientLocus = new JSONObject();
				clientLocus.put("userId", p.getUserId());
				clientLocus.put("clientId", p.getClientId());
				clientLocus.put("content", p.getContent());
				clientLocus.put("recordTime", p.getRecordTime());
				clientLocus.put("id", p.getId());
				clientLocus.put("type", p.getType());
				clientLocus.put("isDel", p.getIsDel());
				clientLocus.put("operationTime", p.getOperationTime());
				clientLocus.put("audioPath", p.getMp3Paths());
				clientLocus.put("imagePath", p.getImagePath());
				clientLocus.put("lat", p.getLatitude());
				clientLocus.put("lot", p.getLongitude());
				clientLocus.put("address", p.getAddress());
				jsonarray.put(clientLocus);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 机会轨迹
	private JSONObject CreateChanceLocusJson(List<ChanceLocus> list) {
		// Adds recordTypeId, money and contactsId to the shared locus keys; the owning id comes
		// from getChance_id.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "chanceLocus");
			JSONArray jsonarray = new JSONArray();
			for (ChanceLocus p : list) {
				JSONObject chanceLocus = new JSONObject();
				chanceLocus.put("userId", p.getUserId());
				chanceLocus.put("chanceId", p.getChance_id());
				chanceLocus.put("content", p.getContent());
				chanceLocus.put("recordTime", p.getRecordTime());
				chanceLocus.put("id", p.getId());
				chanceLocus.put("type", p.getType());
				chanceLocus.put("isDel", p.getIsDel());
				chanceLocus.put("operationTime", p.getOperationTime());
				chanceLocus.put("audioPath", p.getMp3Paths());
				chanceLocus.put("imagePath", p.getImagePath());
				chanceLocus.put("lat", p.getLatitude());
				chanceLocus.put("lot", p.getLongitude());
				chanceLocus.put("recordTypeId", p.getRecord_type_id());
				chanceLocus.put("money", p.getMoney());
				chanceLocus.put("contactsId", p.getContactsId());
				chanceLocus.put("address", p.getAddress());
				jsonarray.put(chanceLocus);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	//机会联系人 ChanceContact
	private JSONObject CreateChanceContactJson(List<ChanceContact> list) {
		// The smallest builder: a link between a chance and a contact, with its own id, isDel flag
		// and time.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "chanceContact");
			JSONArray jsonarray = new JSONArray();
			for (ChanceContact p : list) {
				JSONObject chanceContact = new JSONObject();
				chanceContact.put("userId", p.getUserId());
				chanceContact.put("chanceId", p.getChanceId());
				chanceContact.put("contactsId", p.getContactsId());
				chanceContact.put("id", p.getId());
				chanceContact.put("isDel", p.getIsDel());
				// operationTime here holds the value parsed by StringUtil.strToDate in
				// getChanceContactList, and longdateStr turns it back into text so the JSON
				// carries a string.
				chanceContact.put("operationTime", StringUtil.longdateStr(p.getOperationTime()));
				jsonarray.put(chanceContact);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	// 合同
	private JSONObject CreateAgreementJson(List<ContractInfo> list) {
		// Uses the tab agreement for contract rows read from t_sale_agreement.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "agreement");
			JSONArray jsonarray = new JSONArray();
			for (ContractInfo p : list) {
				JSONObject contractInfo = new JSONObject();
				contractInfo.put("agreementId", p.getAgreementId());
				// beganDate is filled from getStartDate. All four date fields are formatted back
				// to text with longdateStr, reversing the strToDate parses in getAgreementList.
				contractInfo.put("beganDate", StringUtil.longdateStr(p.getStartDate()));
				contractInfo.put("description", p.getDescription());
				contractInfo.put("endDate", StringUtil.longdateStr(p.getEndDate()));
				// imagePath is filled from getImgPaths.
				contractInfo.put("imagePath", p.getImgPaths());
				contractInfo.put("isDel", p.getIsDel());
				contractInfo.put("name", p.getName());
				contractInfo.put("operationTime", StringUtil.longdateStr(p.getOperationTime()));
				contractInfo.put("payMethod", p.getPayMethod());
				contractInfo.put("signDate", StringUtil.longdateStr(p.getSignDate()));
				contractInfo.put("signPerson", p.getSignPerson());
				contractInfo.put("userId", p.getUserId());
				contractInfo.put("money", p.getMoney());
				jsonarray.put(contractInfo);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private JSONObject CreateContactGroupJson(List<ContactsGroup> list) {
		// Writes five keys per contact group; the relation section links contacts to these groups
		// by groupId.
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "contactGroup");
			JSONArray jsonarray = new JSONArray();
			for (ContactsGroup p : list) {
				JSONObject cg = new JSONObject();
				cg.put("userId", p.getUserId());
				cg.put("groupId", p.getGroupId());
				cg.put("groupName", p.getGroupName());
				cg.put("isDel", p.getIsDel());
				cg.put("operationTime", p.getOperationTime());
				jsonarray.put(cg);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Columns 0 to 12 are read by position, so their order must match the t_sale_client table; the
	 * location and optional fields further on are read by name.
	 */
	private List<SaleClient> geClientList(String user_id, Dao dao) {
		List<SaleClient> list = new ArrayList();
		synchronized (Dao.Lock) {
			// Unlike the "is ?" filters elsewhere, "=" with a bound value never matches a NULL
			// user_id, and user_id is bound here without String.valueOf.
			String sql = "SELECT * FROM t_sale_client where up_time is null and user_id =?";
			String[] keyword = { user_id };
			Cursor cursor = Dao.read_database.rawQuery(sql, keyword);
			while (cursor.moveToNext()) {
				SaleClient saleClient = new SaleClient();
				// The user id is read from position 0 and the client id from position 1.
				saleClient.setUserId(cursor.getLong(0));
				saleClient.setClientId(cursor.getLong(1));
				saleClient.setStateId(cursor.getInt(2));
				saleClient.setRankId(cursor.getInt(3));
				saleClient.setClientName(cursor.getString(4));
				saleClient.setClientTime(cursor.getString(5));
				saleClient.setClientUrl(cursor.getString(6));
				saleClient.setClientAddress(cursor.getString(7));
				saleClient.setClientMark(cursor.getString(8));
				saleClient.setCoordinate(cursor.getString(9));
				saleClient.setIsDel(cursor.getInt(11));
				saleClient.setOperationTime(cursor.getString(12));
				// These four name-based reads sit outside the try, so a missing column here throws
				// out of the method instead of being caught.
				saleClient.setProv(cursor.getString(cursor.getColumnIndex("prov")));
				saleClient.setCity(cursor.getString(cursor.getColumnIndex("city")));
				saleClient.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				saleClient.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				// Only these three reads are guarded; when one throws, the client keeps the fields
				// already set and is still added.
				try {
					saleClient.setEmail(cursor.getString(cursor.getColumnIndex("email")));
					saleClient.setIndustryId(cursor.getInt(cursor.getColumnIndex("industry_id")));
					saleClient.setClientEmployee(cursor.getInt(cursor.getColumnIndex("client_employee")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(saleClient);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Every field is read by position with no try block, so any failed read leaves this method and
	 * then CreateJsonData, which catches only JSONException.
	 */
	private List<SaleBackLog> getBackLogList(String user_id, Dao dao) {
		List<SaleBackLog> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_backlog where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				SaleBackLog info = new SaleBackLog();
				info.setUserId(cursor.getLong(0));
				info.setBackLogId(cursor.getLong(1));
				info.setChanceId(cursor.getLong(2));
				info.setClientId(cursor.getLong(3));
				info.setContactsId(cursor.getLong(4));
				info.setBacklogName(cursor.getString(5));
				info.setDescribes(cursor.getString(6));
				info.setRemindTime(cursor.getString(7));
				// Position 8 is not read; start and end times come from positions 9 and 10, and
				// the remaining flags follow in order up to position 15.
				info.setStartTime(cursor.getString(9));
				info.setEndTime(cursor.getString(10));
				info.setIsDel(cursor.getInt(11));
				info.setOperationTime(cursor.getString(12));
				info.setIsFinish(cursor.getInt(13));
				info.setIsAllDay(cursor.getInt(14));
				info.setAllDayId(cursor.getLong(15));
				list.add(info);
			}
			cursor.close();
		}

		return list;
	}

	// 查询 回款
	private List<SaleMoney> getMoneyList(String user_id, Dao dao) {
		// Positional, unguarded reads like the backlog reader. The amount comes from position 2 as
		// a double, position 5 is skipped, and the user id sits late at position 7.
		List<SaleMoney> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_money where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				SaleMoney info = new SaleMoney();
				info.setMoneyId(cursor.getLong(0));
				info.setChanceId(cursor.getLong(1));
				info.setMoney(cursor.getDouble(2));
				info.setRemark(cursor.getString(3));
				info.setMoneyTime(cursor.getString(4));
				info.setIsDel(cursor.getInt(6));
				info.setUserId(cursor.getLong(7));
				info.setOperationTime(cursor.getString(8));
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	// 查询 机会
	private List<SaleChance> getChanceList(String user_id, Dao dao) {
		List<SaleChance> list = new ArrayList();
		synchronized (Dao.Lock) {
			// Same two conditions as the other readers, written in the other order, which gives
			// the same rows.
			String sql = "select * from t_sale_chance where user_id is ? and up_time is null ";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				// The try here also covers list.add, so a chance whose read throws is left out of
				// the backup entirely rather than kept half filled.
				try {
					SaleChance info = new SaleChance();
					info.setUserId(cursor.getLong(0));
					info.setChanceId(cursor.getLong(1));
					info.setChanceName(cursor.getString(2));
					info.setClientId(cursor.getLong(3));
					info.setPayable(cursor.getDouble(4));
					info.setSalesAmount(cursor.getDouble(5));
					info.setDisTime(cursor.getString(6));
					info.setReachTime(cursor.getString(7));
					info.setDescribes(cursor.getString(8));
					// Position 9 is not read; chance state, isDel, operation time and grade follow
					// at positions 10 to 13.
					info.setChanceState(cursor.getInt(10));
					info.setIsDel(cursor.getInt(11));
					info.setOperationTime(cursor.getString(12));
					info.setGrade(cursor.getInt(13));
					// These three fields are looked up by name, so they do not depend on where the
					// columns sit in the table.
					info.setAgreementId(cursor.getLong(cursor
							.getColumnIndex("agreement_id")));
					info.setProductName(cursor.getString(cursor
							.getColumnIndex("product_name")));
					info.setContactsId(cursor.getLong(cursor
							.getColumnIndex("contacts_id")));
					list.add(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return list;
	}

	// 查询 联系人
	private List<Person> getContactsList(String user_id, Dao dao) {
		List<Person> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_contacts where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				Person contacts = new Person();
				// Positions 0 to 22 are read without a guard, so a failure among them leaves the
				// method; position 18 is not read.
				contacts.setUserId(cursor.getLong(0));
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
				contacts.setOperationTime(cursor.getString(20));
				contacts.setClientId(cursor.getLong(21));
				contacts.setContactTime(cursor.getString(22));
				// From sex on, reads are guarded: the first one that throws leaves it and every
				// later field, including the name-based location and group fields, unset on a
				// contact that is still added.
				try {
					contacts.setSex(cursor.getInt(23));
					contacts.setQq(cursor.getString(24));
					contacts.setWechat(cursor.getString(25));
					contacts.setRelationship(cursor.getInt(26));
					contacts.setIntimate(cursor.getInt(27));
					contacts.setInterest(cursor.getString(28));
					contacts.setProvice(cursor.getString(cursor
							.getColumnIndex("prov")));
					contacts.setCity(cursor.getString(cursor
							.getColumnIndex("city")));
					contacts.setLongitude(cursor.getString(cursor
							.getColumnIndex("longitude")));
					contacts.setLatitude(cursor.getString(cursor
							.getColumnIndex("latitude")));
					contacts.setGroupId(cursor.getLong(cursor
							.getColumnIndex("group_id")));
					contacts.setRankId(cursor.getInt(cursor
							.getColumnIndex("rank_id")));
					contacts.setIndustryId(cursor.getInt(cursor
							.getColumnIndex("industry_id")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(contacts);
			}
			cursor.close();
		}
		return list;
	}

	private List<SalePlaninfo> getPlaninfo(String user_id, Dao dao) {
		// Positional, unguarded reads. Here the plan id is at position 0 and the user id at
		// position 1, the reverse of tables such as t_sale_client or t_sale_backlog.
		List<SalePlaninfo> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_planinfo where up_time is null  and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				SalePlaninfo info = new SalePlaninfo();
				info.setPlaninfoId(cursor.getLong(0));
				info.setUserId(cursor.getLong(1));
				info.setPlanType(cursor.getInt(2));
				info.setPlanDate(cursor.getString(3));
				// planMoney is read with getDouble.
				info.setPlanMoney(cursor.getDouble(4));
				info.setIsDel(cursor.getInt(6));
				info.setOperationTime(cursor.getString(7));
				list.add(info);
			}
			cursor.close();
		}

		return list;
	}

	// 联系人轨迹
	private List<ContactLocus> getContactLocus(String user_id, Dao dao) {
		// Core fields are read by position from 0 to 8, skipping 7; the optional ones below are
		// read by name.
		List<ContactLocus> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_contact_locus where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ContactLocus info = new ContactLocus();
				info.setId(cursor.getLong(0));
				info.setUserId(cursor.getLong(1));
				info.setContactsId(cursor.getLong(2));
				info.setContent(cursor.getString(3));
				info.setRecordTime(cursor.getString(4));
				info.setType(cursor.getInt(5));
				info.setIsDel(cursor.getInt(6));
				info.setOperationTime(cursor.getString(8));
				// If getColumnIndex returns -1 for any of these names, the read throws and the
				// remaining optional fields stay unset, but the locus is still added.
				try {
					info.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					// lat and lot are read as text and passed through unchanged under the JSON
					// keys of the same names.
					info.setLatitude(cursor.getString(cursor
							.getColumnIndex("lat")));
					info.setLongitude(cursor.getString(cursor
							.getColumnIndex("lot")));
					info.setFeedbackStatus(cursor.getInt(cursor
							.getColumnIndex("feedback_status")));
					info.setRecord_type_id(cursor.getInt(cursor
							.getColumnIndex("record_type_id")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}

		return list;
	}

	// 客户轨迹
	private List<ClientLocus> getClientLocus(String user_id, Dao dao) {
		List<ClientLocus> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_client_locus where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ClientLocus info = new ClientLocus();
				// The three ids are read by name, but content through operation time are read from
				// positions 3 to 8, so both the names and the order of those columns must hold.
				info.setClientId(cursor.getLong(cursor.getColumnIndex("client_id")));
				info.setId(cursor.getLong(cursor.getColumnIndex("id")));
				info.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				info.setContent(cursor.getString(3));
				info.setRecordTime(cursor.getString(4));
				info.setType(cursor.getInt(5));
				info.setIsDel(cursor.getInt(6));
				info.setOperationTime(cursor.getString(8));
				try {
					info.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					info.setLatitude(cursor.getString(cursor
							.getColumnIndex("lat")));
					info.setLongitude(cursor.getString(cursor
							.getColumnIndex("lot")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}

		return list;
	}

	// 机会轨迹
	private List<ChanceLocus> getChanceLocus(String user_id, Dao dao) {
		List<ChanceLocus> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_chance_locus where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ChanceLocus info = new ChanceLocus();
				// Mixes name-based ids with positional reads at 3 to 8, like the client locus
				// reader.
				info.setId(cursor.getLong(cursor.getColumnIndex("id")));
				info.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
				info.setChance_id(cursor.getLong(cursor
						.getColumnIndex("chance_id")));
				info.setContent(cursor.getString(3));
				info.setRecordTime(cursor.getString(4));
				info.setType(cursor.getInt(5));
				info.setIsDel(cursor.getInt(6));
				info.setOperationTime(cursor.getString(8));
				try {
					info.setAddress(cursor.getString(cursor
							.getColumnIndex("address")));
					info.setLatitude(cursor.getString(cursor
							.getColumnIndex("lat")));
					info.setLongitude(cursor.getString(cursor
							.getColumnIndex("lot")));
					info.setContactsId(cursor.getLong(cursor
							.getColumnIndex("contacts_id")));
					info.setRecord_type_id(cursor.getInt(cursor
							.getColumnIndex("record_type_id")));
					// money is the last guarded read, so it stays unset whenever any earlier read
					// in this block throws.
					info.setMoney(cursor.getDouble(cursor
							.getColumnIndex("money")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}

		return list;
	}

	// 查询机会联系人
	private List<ChanceContact> getChanceContactList(String user_id, Dao dao) {
		List<ChanceContact> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_chance_contact where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ChanceContact info = new ChanceContact();
				// All six reads are by name and guarded; a failure leaves the later fields unset
				// but the link is still added.
				try {
					info.setId(cursor.getLong(cursor.getColumnIndex("id")));
					info.setUserId(cursor.getLong(cursor
							.getColumnIndex("user_id")));
					info.setChanceId(cursor.getLong(cursor
							.getColumnIndex("chance_id")));
					info.setContactsId(cursor.getLong(cursor
							.getColumnIndex("contacts_id")));
					info.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
					// The stored text is parsed by StringUtil.strToDate; if that throws, the catch
					// leaves operationTime unset for this row.
					info.setOperationTime(StringUtil.strToDate(cursor
							.getString(cursor
									.getColumnIndex("operation_time"))));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	// 查询 合同
	private List<ContractInfo> getAgreementList(String user_id, Dao dao) {
		// Reads thirteen fields by position; a single try covers them all.
		List<ContractInfo> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_agreement where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ContractInfo info = new ContractInfo();
				try {
					info.setUserId(cursor.getLong(0));
					info.setAgreementId(cursor.getLong(1));
					info.setName(cursor.getString(2));
					// The sign, start and end dates at positions 3 to 5 are parsed here and
					// formatted back in CreateAgreementJson. Positions 9 and 10 are not read.
					info.setSignDate(StringUtil.strToDate(cursor.getString(3)));
					info.setStartDate(StringUtil.strToDate(cursor.getString(4)));
					info.setEndDate(StringUtil.strToDate(cursor.getString(5)));
					info.setSignPerson(cursor.getString(6));
					info.setPayMethod(cursor.getInt(7));
					info.setDescription(cursor.getString(8));
					// Operation time is at position 11, after the skipped columns, and is parsed
					// the same way as the dates.
					info.setOperationTime(StringUtil.strToDate(cursor
							.getString(11)));
					info.setIsDel(cursor.getInt(12));
					// money sits after is_del at position 13 and is read with getDouble.
					info.setMoney(cursor.getDouble(13));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	// 查询 联系人组
	private List<ContactsGroup> getContactsGroupList(String user_id, Dao dao) {
		// Guarded positional reads of five fields: positions 0 to 2, then is_del and operation
		// time at 4 and 5, leaving 3 unread.
		List<ContactsGroup> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_contact_group where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ContactsGroup info = new ContactsGroup();
				try {
					info.setUserId(cursor.getLong(0));
					info.setGroupId(cursor.getLong(1));
					info.setGroupName(cursor.getString(2));
					info.setIsDel(cursor.getInt(4));
					info.setOperationTime(cursor.getString(5));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Writes seven keys per chance-product link; productCount comes from position 4 in
	 * getChanceProductList.
	 */
	private JSONObject CreateChanceProductJson(List<ChanceProduct> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "chanceProduct");
			JSONArray jsonarray = new JSONArray();
			for (ChanceProduct p : list) {
				JSONObject cg = new JSONObject();
				cg.put("id", p.getId());
				cg.put("userId", p.getUserId());
				cg.put("chanceId", p.getChanceId());
				cg.put("productId", p.getProductId());
				cg.put("isDel", p.getIsDel());
				cg.put("operationTime", p.getOperationTime());
				cg.put("productCount", p.getProductCount());
				jsonarray.put(cg);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 机会产品关联
	private List<ChanceProduct> getChanceProductList(String user_id, Dao dao) {
		// Guarded positional reads; a failure keeps the link with the later fields unset.
		List<ChanceProduct> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_chance_product where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ChanceProduct info = new ChanceProduct();
				try {
					// Here user_id is at position 0 and the link's own id at position 1.
					info.setUserId(cursor.getLong(0));
					info.setId(cursor.getLong(1));
					info.setChanceId(cursor.getLong(2));
					info.setProductId(cursor.getLong(3));
					info.setProductCount(cursor.getInt(4));
					info.setIsDel(cursor.getInt(6));
					info.setOperationTime(cursor.getString(7));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * The tab value is saleProduct; the rows come from t_sale_product through getProductList.
	 */
	private JSONObject CreateProductJson(List<Product> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "saleProduct");
			JSONArray jsonarray = new JSONArray();
			for (Product p : list) {
				JSONObject product = new JSONObject();
				product.put("userId", p.getUserId());
				product.put("productId", p.getProductId());
				product.put("productName", p.getProductName());
				product.put("price", p.getPrice());
				product.put("unit", p.getUnit());
				product.put("numbers", p.getNumbers());
				product.put("gift", p.getGift());
				product.put("imagePath", p.getImagePath());
				product.put("mark", p.getMark());
				product.put("isDel", p.getIsDel());
				product.put("operationTime", p.getOperationTime());
				jsonarray.put(product);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 产品信息
	private List<Product> getProductList(String user_id, Dao dao) {
		// Guarded positional reads of the product fields; price is read with getDouble.
		List<Product> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_sale_product where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				Product info = new Product();
				try {
					info.setUserId(cursor.getLong(0));
					info.setProductId(cursor.getLong(1));
					info.setProductName(cursor.getString(2));
					info.setPrice(cursor.getDouble(3));
					info.setUnit(cursor.getString(4));
					info.setNumbers(cursor.getInt(5));
					info.setGift(cursor.getString(6));
					// mark comes from position 8 and is_del from position 10; positions 7 and 9
					// are not read.
					info.setMark(cursor.getString(8));
					info.setIsDel(cursor.getInt(10));
					info.setOperationTime(cursor.getString(11));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Writes nine keys per promotion; productId links each one to a row in the saleProduct
	 * section.
	 */
	private JSONObject CreateProductActivityJson(List<ProductActivity> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "productActivity");
			JSONArray jsonarray = new JSONArray();
			for (ProductActivity p : list) {
				JSONObject pa = new JSONObject();
				pa.put("userId", p.getUserId());
				pa.put("productId", p.getProductId());
				pa.put("activityName", p.getActivityName());
				pa.put("productActivityId", p.getProductActivityId());
				pa.put("startTime", p.getStartTime());
				pa.put("endTime", p.getEndTime());
				// The key activityContent is filled from getActivitycontent.
				pa.put("activityContent", p.getActivitycontent());
				pa.put("isDel", p.getIsDel());
				pa.put("operationTime", p.getOperationTime());
				jsonarray.put(pa);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 推广活动
	private List<ProductActivity> getProductActivityList(String user_id, Dao dao) {
		// Guarded positional reads; a failure keeps the activity with the later fields unset.
		List<ProductActivity> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_product_activity where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ProductActivity info = new ProductActivity();
				try {
					// The activity's own fields take positions 1 to 5 and the product id sits at
					// position 6; is_del and operation time follow at 8 and 9.
					info.setUserId(cursor.getLong(0));
					info.setProductActivityId(cursor.getLong(1));
					info.setActivityName(cursor.getString(2));
					info.setActivitycontent(cursor.getString(3));
					info.setStartTime(cursor.getString(4));
					info.setEndTime(cursor.getString(5));
					info.setProductId(cursor.getLong(6));
					info.setIsDel(cursor.getInt(8));
					info.setOperationTime(cursor.getString(9));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Writes eight keys per competing product; productId links it to the product it competes with.
	 */
	private JSONObject CreateProductCompeteJson(List<CompeteProduct> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "competeProduct");
			JSONArray jsonarray = new JSONArray();
			for (CompeteProduct p : list) {
				JSONObject cp = new JSONObject();
				cp.put("userId", p.getUserId());
				cp.put("competeProductId", p.getCompeteProductId());
				cp.put("productName", p.getProductName());
				cp.put("goodAndShort", p.getGoodAndShort());
				cp.put("latestActivity", p.getLatestActivity());
				cp.put("productId", p.getProductId());
				cp.put("isDel", p.getIsDel());
				cp.put("operationTime", p.getOperationTime());
				jsonarray.put(cp);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	// 竞争产品
	private List<CompeteProduct> getProductCompeteList(String user_id, Dao dao) {
		// Guarded positional reads; product id at 5, is_del at 7 and operation time at 8, with
		// position 6 unread.
		List<CompeteProduct> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_compete_product where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				CompeteProduct info = new CompeteProduct();
				try {
					info.setUserId(cursor.getLong(0));
					info.setCompeteProductId(cursor.getLong(1));
					info.setProductName(cursor.getString(2));
					info.setGoodAndShort(cursor.getString(3));
					info.setLatestActivity(cursor.getString(4));
					info.setProductId(cursor.getLong(5));
					info.setIsDel(cursor.getInt(7));
					info.setOperationTime(cursor.getString(8));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Adds number and price on top of the locus keys used by the contact, client and chance
	 * builders.
	 */
	private JSONObject CreateProductLocusJson(List<ProductLocus> list) {
		JSONObject json = new JSONObject();
		try {
			json.put("tab", "productLocus");
			JSONArray jsonarray = new JSONArray();
			for (ProductLocus p : list) {
				JSONObject chanceLocus = new JSONObject();
				chanceLocus.put("id", p.getId());
				chanceLocus.put("userId", p.getUserId());
				chanceLocus.put("productId", p.getProductId());
				chanceLocus.put("content", p.getContent());
				chanceLocus.put("recordTime", p.getRecordTime());
				chanceLocus.put("type", p.getType());
				chanceLocus.put("audioPath", p.getMp3Paths());
				chanceLocus.put("imagePath", p.getImagePath());
				chanceLocus.put("lat", p.getLatitude());
				chanceLocus.put("lot", p.getLongitude());
				chanceLocus.put("isDel", p.getIsDel());
				chanceLocus.put("operationTime", p.getOperationTime());
				chanceLocus.put("recordTypeId", p.getRecord_type_id());
				chanceLocus.put("number", p.getNumber());
				chanceLocus.put("price", p.getPrice());
				chanceLocus.put("address", p.getAddress());
				jsonarray.put(chanceLocus);
			}
			json.put("backups", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike the other locus readers, every field here, address and coordinates included, is read
	 * by position inside one try, so positions 0 to 16 must match the table's column order.
	 */
	private List<ProductLocus> getProductLocusList(String user_id, Dao dao) {
		List<ProductLocus> list = new ArrayList();
		synchronized (Dao.Lock) {
			String sql = "select * from t_product_locus where up_time is null and user_id is ?";
			Cursor cursor = Dao.read_database.rawQuery(sql, new String[] { String.valueOf(user_id) });
			while (cursor.moveToNext()) {
				ProductLocus info = new ProductLocus();
				try {
					info.setId(cursor.getLong(0));
					info.setUserId(cursor.getLong(1));
					info.setProductId(cursor.getLong(2));
					info.setContent(cursor.getString(3));
					info.setRecordTime(cursor.getString(4));
					info.setType(cursor.getInt(5));
					info.setIsDel(cursor.getInt(6));
					// Position 7 is not read; operation time, address and the two coordinates
					// follow at 8 to 11.
					info.setOperationTime(cursor.getString(8));
					info.setAddress(cursor.getString(9));
					info.setLatitude(cursor.getString(10));
					info.setLongitude(cursor.getString(11));
					// Positions 12 and 13 are not read; record type, number and price come from 14
					// to 16, and a failure in any of them leaves it and the later ones unset.
					info.setRecord_type_id(cursor.getInt(14));
					info.setNumber(cursor.getInt(15));
					info.setPrice(cursor.getDouble(16));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

}
