/*
 * Runs one two-way sync round between the local SQLite store and a server, on a background thread.
 * The worker posts the last saved sync time, merges each returned row into its local table by
 * comparing operation times, and saves the server's new sync time. It then uploads a JSON snapshot
 * built from the local store and, if the server accepts it, stamps the up_time column of every row
 * in the synced tables with the server's time. The outcome reaches the caller only as the what
 * code of a message sent to the given Handler. All local writes go through Dao's static handles
 * while holding Dao.Lock.
 */
package com.day.salecrm.http.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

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
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.Dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataUpdate {
	/**
	 * Used for the HTTP client, the Dao singleton, the preferences entry that holds the sync time,
	 * and the Toast shown when the download is refused.
	 */
	private Context mContext;
	/**
	 * Receives the round's result as Message.what: 200 when the upload was accepted, 600 when it
	 * was refused or its reply could not be read, 500 when an exception escaped the round.
	 */
	private Handler mHandler;   
	
	/**
	 * Both references are only stored here; no work starts until dataUpdateStart is called. The
	 * result is later sent from the worker thread, so it is handled on whatever Looper the Handler
	 * belongs to.
	 */
	public DataUpdate(Context context,Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
    /**
     *  开启数据更新线程
     */
	public void dataUpdateStart() {
		// Each call starts its own thread. Rounds started close together run side by side, and
		// only the single-row writes inside each update method are serialized through Dao.Lock.
		new Thread(new DataRunnable()).start();
	}
	
	/**
	 * The download, merge and upload run in this order because the upload payload is read from the
	 * database after the merge, so rows just received from the server are part of it.
	 */
	private class DataRunnable implements Runnable {
		public DataRunnable() {}

		/**
		 * Runs the round. Whichever path is taken, exactly one of the three result codes is set on
		 * the same Message and sent, and the Dao is closed at the end.
		 */
		@Override
		public void run() {
			 HttpClientUtil client = new HttpClientUtil(mContext);
			 // Obtained once, before the try, so that the success path and the exception path
			 // report through the same Message object.
			 Message msg = mHandler.obtainMessage();
			 Dao dao=Dao.getInstance(mContext);
			  try {
				  	List<NameValuePair> params=new  ArrayList<NameValuePair>();	
				  	// The sync time saved by parseJson in an earlier round. It is read through the
				  	// config map and cast to String, so the stored value must be a string.
				  	params.add(new BasicNameValuePair("lastSynTime", (String)SharedPreferencesConfig.config(mContext).get("synTime")));
				  	// The reply is a JSON envelope with returnCode, returnMessage and returnData,
				  	// which parseJson unpacks.
				  	String  json=client.post_session("client/getBackupsData.do",params);
				    Log.i("DataUpdate", "getDataList result:"+json);
				    // A blank reply skips the merge but not the upload; the saved sync time then
				    // stays as it was.
				    if(!StringUtil.isBlank(json)){
				    	// parseJson catches its own exceptions, so a broken download never stops
				    	// the upload that follows.
				    	parseJson(json,dao);
				    }
				    // The list is reused for the upload, so it is cleared first; otherwise
				    // lastSynTime would be sent a second time with the upload.
				    params.clear();
				    JsonHelper jsonHelper=new JsonHelper(mContext);
				    // The payload is built from the database after the merge, so it includes the
				    // server rows that were just inserted or updated.
				    params.add(new BasicNameValuePair("backupsData", jsonHelper.CreateJsonData(dao)));
				    String  putjson=client.post_session("client/setBackupsData.do",params);
				    Log.i("DataUpdate", "putData result:"+putjson);
				    // parseUpJson returns true only for returnCode 0 with a readable returnData,
				    // and only after the local up_time stamps have been written.
				    if(parseUpJson(putjson,dao)){
				    	msg.what=200;//数据上传服务器成功
				    	mHandler.sendMessage(msg);
				    }else {
				    	msg.what=600;//数据上传服务器失败
				    	mHandler.sendMessage(msg);
					}
			  } catch (Exception e) {
					e.printStackTrace();
					msg.what=500;//数据上传过程异常失败
					mHandler.sendMessage(msg);
				}
			  // This runs after both the normal path and the catch block, so each round closes the
			  // Dao once.
			  dao.closeDataBase();
		}
	}
	
	/**
	 *解析上传数据返回的json
	 * @param json
	 * @return
	 */
	private boolean parseUpJson(String json,Dao dao) {
		boolean isUp=false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getInt throws when returnCode is missing. The catch below turns that into a false
			// result instead of letting it reach run.
			int returnCode = jsonObject.getInt("returnCode");
			if (returnCode == 0) {
				// getLong coerces a numeric string or a double, so returnData only has to be
				// numeric. A fractional value loses its fraction.
				Date d=new Date(jsonObject.getLong("returnData"));
				String upTime=StringUtil.longdateStr(d);
				// The stamp is written before isUp is set, so a database failure here still yields
				// false.
				updateUpTime(upTime, dao);
				isUp=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUp;
	}
	
	/**
	 * 解析服务器同步的json数据
	 * @param json
	 */
	private void parseJson(String json,Dao dao)  {
		// The branches below pick a table by index in this array, so the order of the names must
		// match the order of the else-if chain. Names are compared with equals, exactly and
		// case-sensitively; a block whose tab matches none of them is skipped without error.
		final String[] tabsName={"client","backlog","money","chance","contacts","planInfo","contactLocus","clientLocus","chanceLocus","chanceContact","agreement",
				    "contactGroup","chanceProduct","saleProduct","productActivity","competeProduct","productLocus","contactGroupRelation"};
		try {
			JSONObject jsonObject = new JSONObject(json);
			int returnCode = jsonObject.getInt("returnCode");
			// This is read before returnCode is checked, so the reply must carry returnMessage
			// even on success; without it the JSONException ends the merge before any row is
			// written.
			String returnMessage = jsonObject.getString("returnMessage");
			if (returnCode == 0) {
				// The header is expected at index 0. If the array is empty, synTime stays null and
				// nothing is saved.
				JSONArray jsonArray = jsonObject.getJSONArray("returnData");
				String synTime = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element throws ClassCastException, which the outer catch
					// swallows, ending the merge at that point.
					JSONObject jkObject=(JSONObject) jsonArray.get(i);
					if(i==0){
						// Saved only after every row is merged. If a later element throws, the old
						// synTime stays, and the next round asks for the same interval again.
						synTime = jkObject.getString("synTime");
					}else {
						// A block missing "tab" or "backups" throws here. The rows of earlier
						// blocks are already written, but synTime is not saved.
						String tabName=jkObject.getString("tab");
						JSONArray  backupRows=jkObject.getJSONArray("backups");
						// Every getX below throws JSONException for a missing key. One incomplete
						// row therefore ends the whole merge, not just that row.
						for (int j = 0; j < backupRows.length(); j++) {
							JSONObject jsObject=(JSONObject) backupRows.get(j);
							// Client rows are keyed by clientId; updateaClient decides between
							// insert and update.
							if(tabName.equals(tabsName[0])){//客户
								 SaleClient client=new SaleClient();
								 client.setCity(jsObject.getString("city"));
								 client.setClientAddress(jsObject.getString("clientAddress"));
								 client.setClientId(jsObject.getLong("clientId"));
								 client.setClientMark(jsObject.getString("clientMark"));
								 client.setClientName(jsObject.getString("clientName"));
								 client.setClientTime(jsObject.getString("clientTime"));
								 client.setClientUrl(jsObject.getString("clientUrl"));
								 client.setCoordinate(jsObject.getString("coordinate"));
								 client.setIsDel(jsObject.getInt("isDel"));
								 client.setLatitude(jsObject.getString("latitude"));
								 client.setLongitude(jsObject.getString("longitude"));
								 client.setOperationTime(jsObject.getString("operationTime"));
								 client.setProv(jsObject.getString("prov"));
								 client.setRankId(jsObject.getInt("rankId"));
								 client.setStateId(jsObject.getInt("stateId"));
								 client.setUpTime(jsObject.getString("upTime"));
								 client.setUserId(jsObject.getLong("userId"));
								 client.setEmail(jsObject.getString("email"));
								 client.setIndustryId(jsObject.getInt("industryId"));
								 client.setClientEmployee(jsObject.getInt("clientEmployee"));
								 updateaClient(client, dao);
							}else if (tabName.equals(tabsName[1])) {
								 SaleBackLog info=new SaleBackLog();
								 info.setUserId(jsObject.getLong("userId"));
								 info.setBackLogId(jsObject.getLong("backlogId"));
								 info.setChanceId(jsObject.getLong("chanceId"));
								 info.setClientId(jsObject.getLong("clientId"));
								 info.setContactsId(jsObject.getLong("contactsId"));
								 info.setBacklogName(jsObject.getString("backlogName"));
								 info.setDescribes(jsObject.getString("describes"));
								 info.setRemindTime(jsObject.getString("remindTime"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setStartTime(jsObject.getString("startTime"));
								 info.setEndTime(jsObject.getString("endTime"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								 info.setIsFinish(jsObject.getInt("isFinish"));
								 info.setIsAllDay(jsObject.getInt("isAllDay"));
								 info.setAllDayId(jsObject.getLong("allDayId"));
								 updateBacklog(info , dao);
							}else if (tabName.equals(tabsName[2])) {
								 SaleMoney info=new SaleMoney();
								 info.setMoneyId(jsObject.getLong("moneyId"));
								 info.setChanceId(jsObject.getLong("chanceId"));
								 info.setMoney(jsObject.getDouble("money"));
								 info.setRemark(jsObject.getString("remark"));
								 info.setMoneyTime(jsObject.getString("moneyTime"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setUserId(jsObject.getLong("userId"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								updateMoney(info , dao);
							}else if (tabName.equals(tabsName[3])) {
								 SaleChance info=new SaleChance();
								 info.setUserId(jsObject.getLong("userId"));
								 info.setChanceId(jsObject.getLong("chanceId"));
								 info.setChanceName(jsObject.getString("chanceName"));
								 info.setClientId(jsObject.getLong("clientId"));
								 info.setPayable(jsObject.getDouble("payable"));
								 info.setSalesAmount(jsObject.getDouble("salesAmount"));
								 info.setDisTime(jsObject.getString("disTime"));
								 info.setReachTime(jsObject.getString("reachTime"));
								 info.setDescribes(jsObject.getString("describes"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setChanceState(jsObject.getInt("chanceState"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								 info.setGrade(jsObject.getInt("grade"));
								 info.setAgreementId(jsObject.getLong("agreementId"));
								 info.setProductName(jsObject.getString("productName"));
								 info.setContactsId(jsObject.getLong("contactsId"));
								updateChance(info , dao);
							}else if (tabName.equals(tabsName[4])) {
								 Person contacts=new Person();
								 contacts.setUserId(jsObject.getLong("userId"));
								 contacts.setContactsId(jsObject.getLong("contactsId"));
								 contacts.setContactsName(jsObject.getString("contactsName"));
								 contacts.setSzm(jsObject.getString("szm"));
								 // The server's pinyin string is passed through getStringPinYin,
								 // so any Chinese characters in it are stored as toneless pinyin,
								 // while szm is stored exactly as received.
								 contacts.setPinyin(getStringPinYin(jsObject.getString("pinyin")));
								 contacts.setMobile(jsObject.getString("mobile"));
								 contacts.setMobile2(jsObject.getString("mobile2"));
								 contacts.setMobile3(jsObject.getString("mobile3"));
								 contacts.setMobile4(jsObject.getString("mobile4"));
								 contacts.setMobile5(jsObject.getString("mobile5"));
								 contacts.setCompany(jsObject.getString("company"));
								 contacts.setPosition(jsObject.getString("position"));
								 contacts.setTel(jsObject.getString("tel"));
								 contacts.setEmail(jsObject.getString("email"));
								 contacts.setCollect(jsObject.getInt("collect"));
								 contacts.setBirthday(jsObject.getString("birthday"));
								 contacts.setAddress(jsObject.getString("address"));
								 contacts.setMark(jsObject.getString("mark"));
								 contacts.setUpTime(jsObject.getString("upTime"));
								 contacts.setIsDel(jsObject.getInt("isDel"));
								 contacts.setOperationTime(jsObject.getString("operationTime"));
								 contacts.setClientId(jsObject.getLong("clientId"));
								 contacts.setContactTime(jsObject.getString("contactTime"));
								 contacts.setCity(jsObject.getString("city"));
								 contacts.setInterest(jsObject.getString("interest"));
								 contacts.setIntimate(jsObject.getInt("intimate"));
								 contacts.setLatitude(jsObject.getString("latitude"));
								 contacts.setLongitude(jsObject.getString("longitude"));
								 // The JSON key is "prov"; the value goes into the entity's
								 // Provice field and later into the prov column.
								 contacts.setProvice(jsObject.getString("prov"));
								 contacts.setQq(jsObject.getString("qq"));
								 contacts.setRelationship(jsObject.getInt("relationship"));
								 contacts.setSex(jsObject.getInt("sex"));
								 contacts.setWechat(jsObject.getString("wechat"));
								 contacts.setGroupId(jsObject.getLong("groupId"));
								 contacts.setRankId(jsObject.getInt("rankId"));
								 contacts.setIndustryId(jsObject.getInt("industryId"));
								updateContacts(contacts , dao);
							}else if (tabName.equals(tabsName[5])) {
								 SalePlaninfo info=new SalePlaninfo();
								 info.setPlaninfoId(jsObject.getLong("planInfoId"));
								 info.setUserId(jsObject.getLong("userId"));
								 info.setPlanType(jsObject.getInt("planType"));
								 info.setPlanDate(jsObject.getString("planDate"));
								 info.setPlanMoney(jsObject.getDouble("planMoney"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								updatePlanInfo(info , dao);
							}else if (tabName.equals(tabsName[6])) {
							    ContactLocus conLog = new ContactLocus();
							    conLog.setUserId(jsObject.getLong("userId"));
								conLog.setContactsId(jsObject.getLong("contactsId"));
								conLog.setContent(jsObject.getString("content"));
								conLog.setRecordTime(jsObject.getString("recordTime"));
								conLog.setId(jsObject.getLong("id"));
								conLog.setType(jsObject.getInt("type"));
								conLog.setIsDel(jsObject.getInt("isDel"));
								conLog.setUpTime(jsObject.getString("upTime"));
								conLog.setOperationTime(jsObject.getString("operationTime"));
								// The audio path is held in the entity's Mp3Paths field under a
								// different name from the JSON key.
								conLog.setMp3Paths(jsObject.getString("audioPath"));
								conLog.setImagePath(jsObject.getString("imagePath"));
								conLog.setLatitude(jsObject.getString("lat"));
								conLog.setLongitude(jsObject.getString("lot"));
								conLog.setFeedbackStatus(jsObject.getInt("feedbackStatus"));
								conLog.setRecord_type_id(jsObject.getInt("recordTypeId"));
								conLog.setAddress(jsObject.getString("address"));
								updateContactLocus(conLog , dao);
							}else if (tabName.equals(tabsName[7])) {
								ClientLocus cusLog = new ClientLocus();
								cusLog.setUserId(jsObject.getLong("userId"));
								cusLog.setClientId(jsObject.getLong("clientId"));
								cusLog.setContent(jsObject.getString("content"));
								cusLog.setRecordTime(jsObject.getString("recordTime"));
								cusLog.setId(jsObject.getLong("id"));
								cusLog.setType(jsObject.getInt("type"));
								cusLog.setIsDel(jsObject.getInt("isDel"));
								cusLog.setUpTime(jsObject.getString("upTime"));
								cusLog.setOperationTime(jsObject.getString("operationTime"));
								cusLog.setMp3Paths(jsObject.getString("audioPath"));
								cusLog.setImagePath(jsObject.getString("imagePath"));
								cusLog.setLatitude(jsObject.getString("lat"));
								cusLog.setLongitude(jsObject.getString("lot"));
								cusLog.setAddress(jsObject.getString("address"));
								updateCenterLocus(cusLog , dao);
							}else if (tabName.equals(tabsName[8])) {
								 ChanceLocus info=new ChanceLocus();
								 info.setId(jsObject.getLong("id"));
								 info.setUserId(jsObject.getLong("userId"));
								 info.setChance_id(jsObject.getLong("chanceId"));
								 info.setContent(jsObject.getString("content"));
								 info.setRecordTime(jsObject.getString("recordTime"));
								 info.setType(jsObject.getInt("type"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								 info.setMp3Paths(jsObject.getString("audioPath"));
								 info.setImagePath(jsObject.getString("imagePath"));
								 info.setLatitude(jsObject.getString("lat"));
								 info.setLongitude(jsObject.getString("lot"));
								 info.setRecord_type_id(jsObject.getInt("recordTypeId"));
								 info.setMoney(jsObject.getDouble("money"));
								 info.setContactsId(jsObject.getLong("contactsId"));
								 info.setAddress(jsObject.getString("address"));
								updateChanceLocus(info , dao);
							}else if (tabName.equals(tabsName[9])) {
								ChanceContact  chanceContact=new ChanceContact();
								chanceContact.setChanceId(jsObject.getLong("chanceId"));
								chanceContact.setContactsId(jsObject.getLong("contactsId"));
								chanceContact.setId(jsObject.getLong("id"));
								chanceContact.setIsDel(jsObject.getInt("isDel"));
								chanceContact.setOperationTime(StringUtil.strToDate(jsObject.getString("operationTime")));
								chanceContact.setUpTime(StringUtil.strToDate(jsObject.getString("upTime")));
								chanceContact.setUserId(jsObject.getLong("userId"));
								updateChanceContact(chanceContact , dao);
							}else if (tabName.equals(tabsName[10])) {
								 ContractInfo info = new ContractInfo();
								 info.setAgreementId(jsObject.getLong("agreementId"));
								 info.setUserId(jsObject.getLong("userId"));
								 info.setName(jsObject.getString("name"));
								 info.setSignDate(StringUtil.strToDate(jsObject.getString("signDate")));
								 info.setStartDate(StringUtil.strToDate(jsObject.getString("beganDate")));
								 info.setEndDate(StringUtil.strToDate(jsObject.getString("endDate")));
								 info.setSignPerson(jsObject.getString("signPerson"));
								 info.setPayMethod(jsObject.getInt("payMethod"));
								 info.setDescription(jsObject.getString("description"));
								 info.setImgPaths(jsObject.getString("imagePath"));
								 info.setUpTime(StringUtil.strToDate(jsObject.getString("upTime")));
								 info.setOperationTime(StringUtil.strToDate(jsObject.getString("operationTime")));
								 info.setIsDel(jsObject.getInt("isDel"));
								 info.setMoney(jsObject.getDouble("money"));
								updateAgreement(info ,dao);
							}else if (tabName.equals(tabsName[11])) {
								ContactsGroup info = new ContactsGroup();
								info.setUserId(jsObject.getLong("userId"));
								info.setGroupId(jsObject.getLong("groupId"));
								info.setGroupName(jsObject.getString("groupName"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setIsDel(jsObject.getInt("isDel"));
								info.setOperationTime(jsObject.getString("operationTime"));
								updateContactGroup(info ,dao);
							}else if (tabName.equals(tabsName[12])) {
								ChanceProduct info = new ChanceProduct();
								info.setId(jsObject.getLong("id"));
								info.setUserId(jsObject.getLong("userId"));
								info.setChanceId(jsObject.getLong("chanceId"));
								info.setProductId(jsObject.getLong("productId"));
								info.setIsDel(jsObject.getInt("isDel"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setOperationTime(jsObject.getString("operationTime"));
								info.setProductCount(jsObject.getInt("productCount"));
								updateChanceProduct(info ,dao);	
							}else if (tabName.equals(tabsName[13])) {
								Product info = new Product();
								info.setUserId(jsObject.getLong("userId"));
								info.setProductId(jsObject.getLong("productId"));
								info.setProductName(jsObject.getString("productName"));
								// price is read with getLong. org.json coerces a double by
								// truncating, so 12.9 arrives as 12.
								info.setPrice(jsObject.getLong("price"));
								info.setUnit(jsObject.getString("unit"));
								info.setNumbers(jsObject.getInt("numbers"));
								info.setGift(jsObject.getString("gift"));
								info.setImagePath(jsObject.getString("imagePath"));
								info.setMark(jsObject.getString("mark"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setOperationTime(jsObject.getString("operationTime"));
								info.setIsDel(jsObject.getInt("isDel"));
								updateProduct(info ,dao);	
							}else if (tabName.equals(tabsName[14])) {
								ProductActivity info = new ProductActivity();
								info.setUserId(jsObject.getLong("userId"));
								info.setProductActivityId(jsObject.getLong("productActivityId"));
								info.setActivitycontent(jsObject.getString("activityContent"));
								info.setActivityName(jsObject.getString("activityName"));
								info.setStartTime(jsObject.getString("startTime"));
								info.setEndTime(jsObject.getString("endTime"));
								info.setProductId(jsObject.getLong("productId"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setOperationTime(jsObject.getString("operationTime"));
								info.setIsDel(jsObject.getInt("isDel"));
								updateProductActivity(info ,dao);	 
							}else if (tabName.equals(tabsName[15])) {
								 CompeteProduct info = new CompeteProduct();
								 info.setUserId(jsObject.getLong("userId"));
								 info.setCompeteProductId(jsObject.getLong("competeProductId"));
								 info.setProductName(jsObject.getString("productName"));
								 info.setGoodAndShort(jsObject.getString("goodAndShort"));
								 info.setLatestActivity(jsObject.getString("latestActivity"));
								 info.setProductId(jsObject.getLong("productId"));
								 info.setUpTime(jsObject.getString("upTime"));
								 info.setOperationTime(jsObject.getString("operationTime"));
								 info.setIsDel(jsObject.getInt("isDel"));
								 updateCompeteProduct(info ,dao);	 
							}else if (tabName.equals(tabsName[16])) {
								ProductLocus info = new ProductLocus();
								info.setId(jsObject.getLong("id"));
								info.setUserId(jsObject.getLong("userId"));
								info.setProductId(jsObject.getLong("productId"));
								info.setContent(jsObject.getString("content"));
								info.setRecordTime(jsObject.getString("recordTime"));
								info.setType(jsObject.getInt("type"));
								info.setIsDel(jsObject.getInt("isDel"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setOperationTime(jsObject.getString("operationTime"));
								 info.setMp3Paths(jsObject.getString("audioPath"));
								 info.setImagePath(jsObject.getString("imagePath"));
								 info.setLatitude(jsObject.getString("lat"));
								 info.setLongitude(jsObject.getString("lot"));
								 info.setRecord_type_id(jsObject.getInt("recordTypeId"));
								 info.setPrice(jsObject.getDouble("price"));
								 info.setNumber(jsObject.getInt("number"));
								 info.setAddress(jsObject.getString("address"));
								updateProductLocus(info ,dao);
							}else if (tabName.equals(tabsName[17])) {
								ContactGroupRelation info = new ContactGroupRelation();
								info.setRelationId(jsObject.getLong("relationId"));
								info.setUserId(jsObject.getLong("userId"));
								info.setContactsId(jsObject.getLong("contactsId"));
								info.setGroupId(jsObject.getLong("groupId"));
								info.setIsDel(jsObject.getInt("isDel"));
								info.setUpTime(jsObject.getString("upTime"));
								info.setOperationTime(jsObject.getString("operationTime"));
								updateContactsGroupRelation(info ,dao);
							}
						}
					}
				}
				// The sync time is saved only once the whole loop has finished. An array holding
				// only the header still advances it.
				if (synTime != null) {
					SharedPreferencesConfig.saveConfig(mContext, "synTime", synTime);
				}
			} else {
				// A refused download shows the server's message. Nothing is merged and the saved
				// sync time is left as it was.
				Toast.makeText(mContext, returnMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any parse, cast or database error ends the merge here without being rethrown, so run
			// goes on to the upload.
			e.printStackTrace();
		}
	}
	/**
	 * 保存客户信息
	 * @param client
	 * @param dao
	 */
	private void updateaClient(SaleClient client , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_client where client_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(client.getClientId())});
			// When no row matches, operation_time stays null, which selects the insert branch. If
			// several rows matched, the last one read would decide.
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			// The key column is left out here and added only on the insert path, so an update
			// never rewrites client_id.
			ContentValues values = new ContentValues();
			values.put("user_id", client.getUserId());
			values.put("state_id", client.getStateId());
			values.put("rank_id", client.getRankId());
			values.put("client_name", client.getClientName());
			values.put("client_time", client.getClientTime());
			values.put("client_url", client.getClientUrl());
			values.put("client_address", client.getClientAddress());
			values.put("client_mark", client.getClientMark());
			values.put("coordinate", client.getCoordinate());
			values.put("up_time", client.getUpTime());
			values.put("operation_time", client.getOperationTime());
			values.put("is_del", client.getIsDel());
			values.put("city", client.getCity());
			values.put("prov", client.getProv());
			values.put("latitude", client.getLatitude());
			values.put("longitude", client.getLongitude());
			values.put("email", client.getEmail());
			values.put("industry_id", client.getIndustryId());
			values.put("client_employee", client.getClientEmployee());
			
			if(operation_time!=null){
				// A strictly later time is required. With a stored 10:00, an incoming 10:05
				// updates the row, while an incoming 10:00 or 09:55 leaves it unchanged.
				// Downloading the same row twice is therefore a no-op.
				if(StringUtil.strToDate(client.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_client", values, "client_id=?",
							new String[]{""+client.getClientId()});
				}
			}else {
				values.put("client_id", client.getClientId());
				// The insert carries the server's client_id, so the local and server rows share
				// one key.
				Dao.write_database.insert("t_sale_client", null, values);
			}
		}
	}
	
	/**
	 * 保存代办信息
	 * @param backLog
	 * @param dao
	 */
	private void updateBacklog(SaleBackLog backLog , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_backlog where backlog_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(backLog.getBackLogId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", backLog.getUserId());
			values.put("chance_id", backLog.getChanceId());
			values.put("client_id", backLog.getClientId());
			values.put("contacts_id", backLog.getContactsId());
			values.put("backlog_name", backLog.getBacklogName());
			values.put("describes", backLog.getDescribes());
			values.put("remind_time", backLog.getRemindTime());
			values.put("up_time", backLog.getUpTime());
			values.put("start_time", backLog.getStartTime());
			values.put("end_time", backLog.getEndTime());
			values.put("is_del", backLog.getIsDel());
			values.put("is_finish", backLog.getIsFinish());
			values.put("is_all_day", backLog.getIsAllDay());
			values.put("all_day_id", backLog.getAllDayId());
			values.put("operation_time", backLog.getOperationTime());
			// As elsewhere, equal operation times keep the local row, and backlog_id is added only
			// when inserting.
			if(operation_time!=null){
				if(StringUtil.strToDate(backLog.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_backlog", values, "backlog_id=?",new String[]{""+backLog.getBackLogId()});
				}
			}else {
				values.put("backlog_id", backLog.getBackLogId());
				Dao.write_database.insert("t_sale_backlog", null, values);
			}
		}
	}
	
	/**
	 * 保存机会信息
	 * @param chance
	 * @param dao
	 */
	private void updateChance(SaleChance chance , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_chance where chance_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(chance.getChanceId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", chance.getUserId());
			values.put("chance_name", chance.getChanceName());
			values.put("client_id", chance.getClientId());
			values.put("payable", chance.getPayable());
			values.put("sales_amount", chance.getSalesAmount());
			values.put("dis_time", chance.getDisTime());
			values.put("reach_time", chance.getReachTime());
			values.put("describes", chance.getDescribes());
			values.put("up_time", chance.getUpTime());
			values.put("chance_state", chance.getChanceState());
			values.put("is_del", chance.getIsDel());
			values.put("operation_time", chance.getOperationTime());
			values.put("grade", chance.getGrade());
			values.put("agreement_id", chance.getAgreementId());
			values.put("product_name", chance.getProductName());
			values.put("contacts_id", chance.getContactsId());
			if(operation_time!=null){
				if(StringUtil.strToDate(chance.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_chance", values, "chance_id=?",new String[]{""+chance.getChanceId()});
				}
			}else {
				values.put("chance_id", chance.getChanceId());
				Dao.write_database.insert("t_sale_chance", null, values);
			}
		}
	}
	
	/**
	 * 保存联系人信息
	 * @param contacts
	 * @param dao
	 */
	private void updateContacts(Person contacts , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_contacts where contacts_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(contacts.getContactsId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", contacts.getUserId());
			values.put("contacts_name", contacts.getContactsName());
			values.put("pinyin", contacts.getPinyin());
			values.put("szm", contacts.getSzm());
			values.put("mobile", contacts.getMobile());
			values.put("mobile2", contacts.getMobile2());
			values.put("mobile3", contacts.getMobile3());
			values.put("mobile4", contacts.getMobile4());
			values.put("mobile5", contacts.getMobile5());
			values.put("company", contacts.getCompany());
			values.put("position", contacts.getPosition());
			values.put("tel", contacts.getTel());
			values.put("email", contacts.getEmail());
			values.put("collect", contacts.getCollect());
			values.put("contact_time", contacts.getContactTime());
			// The birthday is cut just after the first "日". For example, "X月Y日 extra" is stored as
			// "X月Y日". When "日" is missing or is the first character, the text is stored unchanged.
			int dayIndex= contacts.getBirthday().indexOf("日");
			if(dayIndex>0){
				String birthday=contacts.getBirthday().substring(0, dayIndex+1);
				values.put("birthday",birthday);
			}else {
				values.put("birthday", contacts.getBirthday());	
			}
			
			values.put("address", contacts.getAddress());
			values.put("client_id", contacts.getClientId());
			values.put("mark", contacts.getMark());
			values.put("is_del", contacts.getIsDel());
			values.put("operation_time", contacts.getOperationTime());
			values.put("up_time", contacts.getUpTime());
			values.put("city", contacts.getCity());
			values.put("interest", contacts.getInterest());
			values.put("intimate", contacts.getIntimate());
			values.put("latitude", contacts.getLatitude());
			values.put("longitude", contacts.getLongitude());
			values.put("prov", contacts.getProvice());
			values.put("qq", contacts.getQq());
			values.put("relationship", contacts.getRelationship());
			values.put("sex", contacts.getSex());
			values.put("wechat", contacts.getWechat());
			values.put("group_id", contacts.getGroupId());
			values.put("rank_id", contacts.getRankId());
			values.put("industry_id", contacts.getIndustryId());
			// The merge rule is the same as for the other tables: update only when the incoming
			// operation time is strictly later.
			if(operation_time!=null){
				if(StringUtil.strToDate(contacts.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_contacts", values, "contacts_id=?",new String[]{""+contacts.getContactsId()});
				}
			}else {
				values.put("contacts_id", contacts.getContactsId());
				Dao.write_database.insert("t_sale_contacts", null, values);
			}
		}
	}
	
	/**
	 * 保存回款信息
	 * @param money
	 * @param dao
	 */
	private void updateMoney(SaleMoney money , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_money where money_id=?";
		    
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(money.getMoneyId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("money_id", money.getMoneyId());
			values.put("chance_id", money.getChanceId());
			values.put("money", money.getMoney());
			values.put("remark", money.getRemark());
			values.put("money_time", money.getMoneyTime());
			values.put("up_time", money.getUpTime());
			values.put("is_del", money.getIsDel());
			values.put("user_id", money.getUserId());
			values.put("operation_time", money.getOperationTime());
			if(operation_time!=null){
				if(StringUtil.strToDate(money.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_money", values, "money_id=?",new String[]{""+money.getMoneyId()});
				}
			}else {
				values.put("money_id", money.getMoneyId());
				Dao.write_database.insert("t_sale_money", null, values);
			}
		}
	}
	
	/**
	 * 保存计划信息
	 * @param info
	 * @param dao
	 */
	private void updatePlanInfo(SalePlaninfo info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time,planinfo_id from t_sale_planinfo where plan_date=? and plan_type=? and user_id=?";
		    String planinfo_id ="";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{info.getPlanDate() , String.valueOf(info.getPlanType()) , String.valueOf(info.getUserId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
				// The local id of the matched row is kept so that the update targets that row.
				planinfo_id   =String.valueOf(cursor.getLong(1));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("plan_type", info.getPlanType());
			values.put("plan_date", info.getPlanDate());
			values.put("plan_money", info.getPlanMoney());
			values.put("up_time", info.getUpTime());
			values.put("is_del", info.getIsDel());
			values.put("operation_time", info.getOperationTime());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					// The update uses the local planinfo_id found above, so a local plan keeps its
					// own id after merging.
					Dao.write_database.update("t_sale_planinfo", values, 
							"planinfo_id=?",
							new String[]{""+planinfo_id});
				}
			}else {
				Log.i("DataUpdate", "info.getPlaninfoId():" + info.getPlaninfoId());
				// The insert uses the server's id. A plan created this way carries the same
				// planinfo_id as the server row.
				values.put("planinfo_id", info.getPlaninfoId());
				Dao.write_database.insert("t_sale_planinfo", null, values);
			}
		}
	}
	
	/**
	 * 保存联系人行动轨迹信息
	 * @param locus
	 * @param dao
	 */
	private void updateContactLocus(ContactLocus locus , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_contact_locus where id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(locus.getId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", locus.getUserId());
			values.put("contacts_id", locus.getContactsId());
			values.put("content", locus.getContent());
			values.put("record_time", locus.getRecordTime());
			values.put("type", locus.getType());
			values.put("is_del", locus.getIsDel());
			values.put("up_time", locus.getUpTime());
			values.put("operation_time", locus.getOperationTime());
			values.put("audio_path", locus.getMp3Paths());
			values.put("image_path", locus.getImagePath());
			values.put("lat", locus.getLatitude());
			values.put("lot", locus.getLongitude());
			values.put("feedback_status", locus.getFeedbackStatus());
			values.put("record_type_id", locus.getRecord_type_id());
			values.put("address", locus.getAddress());
			if(operation_time!=null){
				if(StringUtil.strToDate(locus.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_contact_locus", values, "id=?",new String[]{""+locus.getId()});
				}
			}else {
				values.put("id", locus.getId());
				Dao.write_database.insert("t_contact_locus", null, values);
			}
		}
	}
	
	/**
	 * 保存客户行动轨迹信息
	 * @param locus
	 * @param dao
	 */
	private void updateCenterLocus(ClientLocus locus , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_client_locus where id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(locus.getId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", locus.getUserId());
			values.put("client_id", locus.getClientId());
			values.put("content", locus.getContent());
			values.put("record_time", locus.getRecordTime());
			values.put("type", locus.getType());
			values.put("is_del", locus.getIsDel());
			values.put("up_time", locus.getUpTime());
			values.put("operation_time", locus.getOperationTime());
			values.put("audio_path", locus.getMp3Paths());
			values.put("image_path", locus.getImagePath());
			values.put("lat", locus.getLatitude());
			values.put("lot", locus.getLongitude());
			values.put("address", locus.getAddress());
			if(operation_time!=null){
				if(StringUtil.strToDate(locus.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_client_locus", values, "id=?",new String[]{""+locus.getId()});
				}
			}else {
				values.put("id", locus.getId());
				Dao.write_database.insert("t_client_locus", null, values);
			}
		}
	}
	
	
	/**
	 * 保存机会行动轨迹信息
	 * @param locus
	 * @param dao
	 */
	private void updateChanceLocus(ChanceLocus locus , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_chance_locus where id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(locus.getId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", locus.getUserId());
			values.put("chance_id", locus.getChance_id());
			values.put("content", locus.getContent());
			values.put("record_time", locus.getRecordTime());
			values.put("type", locus.getType());
			values.put("is_del", locus.getIsDel());
			values.put("up_time", locus.getUpTime());
			values.put("operation_time", locus.getOperationTime());
			values.put("audio_path", locus.getMp3Paths());
			values.put("image_path", locus.getImagePath());
			values.put("lat", locus.getLatitude());
			values.put("lot", locus.getLongitude());
			values.put("money", locus.getMoney());
			values.put("record_type_id", locus.getRecord_type_id());
			values.put("contacts_id", locus.getContactsId());
			values.put("address", locus.getAddress());
			if(operation_time!=null){
				if(StringUtil.strToDate(locus.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_chance_locus", values, "id=?",new String[]{""+locus.getId()});
				}
			}else {
				values.put("id", locus.getId());
				Dao.write_database.insert("t_chance_locus", null, values);
			}
		}
	}
	
	/**
	 * 保存机会联系人信息
	 * @param chanceContact
	 * @param dao
	 */
	private void updateChanceContact(ChanceContact chanceContact , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
			String sql="select operation_time from t_chance_contact where user_id=? and chance_id=? and contacts_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(chanceContact.getUserId()),
					                                                String.valueOf(chanceContact.getChanceId()),
					                                                String.valueOf(chanceContact.getContactsId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", chanceContact.getUserId());
			values.put("chance_id", chanceContact.getChanceId());
			values.put("contacts_id", chanceContact.getContactsId());
			values.put("is_del", chanceContact.getIsDel());
			// Times are formatted with dateStr for storage, so this table holds them in that
			// format, whatever format the server sent.
			values.put("up_time", StringUtil.dateStr(chanceContact.getUpTime()));
			values.put("operation_time", StringUtil.dateStr(chanceContact.getOperationTime()));
			if(operation_time!=null){
				// Both sides are Date objects here: the stored text is parsed by strToDate and the
				// incoming value was parsed during parsing. The same strictly-later rule applies.
				if(chanceContact.getOperationTime().after(operation_time)){
					Dao.write_database.update("t_chance_contact", values, "id=?",new String[]{""+chanceContact.getId()});
				}
			}else{
				values.put("id", chanceContact.getId());
				Dao.write_database.insert("t_chance_contact", null, values);
			}
		}
	}
	
	/**
	 * 保存合同信息
	 * @param info
	 * @param dao
	 */
	private void updateAgreement(ContractInfo info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_agreement where agreement_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getAgreementId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("name", info.getName());
			values.put("sign_date", StringUtil.dateStr(info.getSignDate()));
			values.put("began_date", StringUtil.dateStr(info.getStartDate()));
			values.put("end_date", StringUtil.dateStr(info.getEndDate()));
			values.put("sign_person", info.getSignPerson());
			values.put("pay_method", info.getPayMethod());
			values.put("description", info.getDescription());
			values.put("image_path", info.getImgPaths());
			values.put("is_del", info.getIsDel());
			values.put("up_time", StringUtil.dateStr(info.getUpTime()));
			values.put("operation_time", StringUtil.dateStr(info.getOperationTime()));
			values.put("money", info.getMoney());
			if(operation_time!=null){
				// This compares the parsed Date directly instead of parsing the operation time
				// again.
				if(info.getOperationTime().after(operation_time)){
					Dao.write_database.update("t_sale_agreement", values, "agreement_id=?",new String[]{""+info.getAgreementId()});
				}
			}else {
				values.put("agreement_id", info.getAgreementId());
				Dao.write_database.insert("t_sale_agreement", null, values);
			}
		}
	}
	
	/**
	 * 保存联系人分组信息
	 * @param info
	 * @param dao
	 */
	private void updateContactGroup(ContactsGroup info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_contact_group where group_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getGroupId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("group_name", info.getGroupName());
			values.put("is_del", info.getIsDel());
			values.put("up_time", info.getUpTime());
			values.put("operation_time", info.getOperationTime());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_contact_group", values, "group_id=?",new String[]{""+info.getGroupId()});
				}
			}else {
				values.put("group_id", info.getGroupId());
				Dao.write_database.insert("t_contact_group", null, values);
			}
		}
	}
	
	/**
	 * 保存机会产品信息
	 * @param info
	 * @param dao
	 */
	private void updateChanceProduct(ChanceProduct info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_chance_product where _id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("chance_id", info.getChanceId());
			values.put("product_id", info.getProductId());
			values.put("is_del", info.getIsDel());
			values.put("up_time", info.getUpTime());
			values.put("operation_time", info.getOperationTime());
			values.put("product_count", info.getProductCount());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_chance_product", values, "_id=?",new String[]{""+info.getId()});
				}
			}else {
				values.put("_id", info.getId());
				Dao.write_database.insert("t_chance_product", null, values);
			}
		}
	}
	
	/**
	 * 保存产品信息
	 * @param info
	 * @param dao
	 */
	private void updateProduct(Product info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_sale_product where product_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getProductId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("product_name", info.getProductName());
			values.put("price", info.getPrice());
			values.put("unit", info.getUnit());
			values.put("numbers", info.getNumbers());
			values.put("gift", info.getGift());
			values.put("image_path", info.getImagePath());
			values.put("mark", info.getMark());
			values.put("is_del", info.getIsDel());
			values.put("up_time", info.getUpTime());
			values.put("operation_time", info.getOperationTime());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_sale_product", values, "product_id=?",new String[]{""+info.getProductId()});
				}
			}else {
				values.put("product_id", info.getProductId());
				Dao.write_database.insert("t_sale_product", null, values);
			}
		}
	}
	
	/**
	 * Same merge as the other update methods, keyed by product_activity_id, for product
	 * activities. up_time and operation_time are parsed and reformatted before storing, so they
	 * are saved in StringUtil.dateStr format.
	 */
	private void updateProductActivity(ProductActivity info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_product_activity where product_activity_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getProductActivityId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("product_id", info.getProductId());
			values.put("activity_name", info.getActivityName());
			values.put("start_time", info.getStartTime());
			values.put("end_time", info.getEndTime());
			values.put("activity_content", info.getActivitycontent());
			values.put("is_del", info.getIsDel());
			// The round trip through strToDate and dateStr keeps these columns in one format, so
			// the strictly-later check on the next download compares like with like.
			values.put("up_time", StringUtil.dateStr(StringUtil.strToDate(info.getUpTime())));
			values.put("operation_time", StringUtil.dateStr(StringUtil.strToDate(info.getOperationTime())));
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_product_activity", values, "product_activity_id=?",new String[]{""+info.getProductActivityId()});
				}
			}else {
				values.put("product_activity_id", info.getProductActivityId());
				Dao.write_database.insert("t_product_activity", null, values);
			}
		}
	}
	
	/**
	 * Same merge keyed by compete_product_id for competitor products, with the same reformatting
	 * of up_time and operation_time as product activities.
	 */
	private void updateCompeteProduct(CompeteProduct info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_compete_product where compete_product_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getCompeteProductId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("product_name", info.getProductName());
			values.put("good_and_short", info.getGoodAndShort());
			values.put("latest_activity", info.getLatestActivity());
			values.put("product_id", info.getProductId());
			values.put("is_del", info.getIsDel());
			values.put("up_time", StringUtil.dateStr(StringUtil.strToDate(info.getUpTime())));
			values.put("operation_time", StringUtil.dateStr(StringUtil.strToDate(info.getOperationTime())));
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_compete_product", values, "compete_product_id=?",new String[]{""+info.getCompeteProductId()});
				}
			}else {
				values.put("compete_product_id", info.getCompeteProductId());
				Dao.write_database.insert("t_compete_product", null, values);
			}
		}
	}
	
	/**
	 * Same merge keyed by _id for product tracks. Unlike product activities, its times are stored
	 * as received.
	 */
	private void updateProductLocus(ProductLocus info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_product_locus where _id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("product_id", info.getProductId());
			values.put("content", info.getContent());
			values.put("record_time", info.getRecordTime());
			values.put("type", info.getType());
			values.put("audio_path", info.getMp3Paths());
			values.put("image_path", info.getImagePath());
			values.put("lat", info.getLatitude());
			values.put("lot", info.getLongitude());
			values.put("is_del", info.getIsDel());
			values.put("up_time", info.getUpTime());
			values.put("operation_time", info.getOperationTime());
			values.put("record_type_id", info.getRecord_type_id());
			values.put("number", info.getNumber());
			values.put("price", info.getPrice());
			values.put("address", info.getAddress());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_product_locus", values, "_id=?",new String[]{""+info.getId()});
				}
			}else {
				values.put("_id", info.getId());
				Dao.write_database.insert("t_product_locus", null, values);
			}
		}
	}
	
	/**
	 * 保存联系人分组关联信息
	 * @param info
	 * @param dao
	 */
	private void updateContactsGroupRelation(ContactGroupRelation info , Dao dao){
		synchronized (Dao.Lock) {
			Date operation_time=null;
		    String sql="select operation_time from t_contact_group_relation where relation_id=?";
			Cursor cursor=Dao.read_database.rawQuery(sql, new String[]{String.valueOf(info.getRelationId())});
			while (cursor.moveToNext()) {
				operation_time=StringUtil.strToDate(cursor.getString(0));
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("user_id", info.getUserId());
			values.put("contacts_id", info.getContactsId());
			values.put("group_id", info.getGroupId());
			values.put("is_del", info.getIsDel());
			values.put("up_time", info.getUpTime());
			values.put("operation_time", info.getOperationTime());
			if(operation_time!=null){
				if(StringUtil.strToDate(info.getOperationTime()).after(operation_time)){
					Dao.write_database.update("t_contact_group_relation", values, "relation_id=?",new String[]{""+info.getRelationId()});
				}
			}else {
				values.put("relation_id", info.getRelationId());
				Dao.write_database.insert("t_contact_group_relation", null, values);
			}
		}
	}
	
	/**
	 * 将字符串中的中文转化为拼音,其他字符不变
	 * 
	 * @param str
	 * @return
	 */
	private String getStringPinYin(String str) {
		StringBuilder sb = new StringBuilder();
		String tempPinyin = null;
		// 创建汉语拼音处理类
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// 输出设置，音标方式
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// 不是中文的字符不会转化
		for (int i = 0; i < str.length(); i++) {
			// Reset for each character, so a reading from the previous character is never appended
			// for the current one.
			tempPinyin = null;
			String[] pinyin = null;
			try {
				// Returns null or an empty array for characters that have no Hanyu Pinyin
				// reading, which is how non-Chinese characters are told apart.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(
						str.charAt(i), format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A format error is only logged; pinyin stays null and the character is kept as it
				// is.
				e.printStackTrace();
			}

			// 如果为空，说明不是汉字
			if (pinyin != null && pinyin.length > 0) {
				// Only the first reading is used, which fixes a single spelling for characters
				// with several readings.
				tempPinyin = pinyin[0];
			}

			if (tempPinyin == null) {
				sb.append(str.charAt(i));
			} else {
				// 取全部拼音
				sb.append(tempPinyin);
			}
		}
		return sb.toString();
	}

	
	
	/**
	 * 上传成功后更新所有本地数据的上次同步时间
	 * @param uptime
	 */
	private void updateUpTime(String uptime,Dao dao){
		synchronized (Dao.Lock) {
			ContentValues values = new ContentValues();
			values.put("up_time", uptime);
			// The table list matches the eighteen names in parseJson's tabsName, one table per
			// name.
			Dao.write_database.update("t_sale_backlog", values, null, null);
			Dao.write_database.update("t_sale_chance", values, null, null);
			Dao.write_database.update("t_sale_client", values, null, null);
			Dao.write_database.update("t_sale_contacts", values, null, null);
			Dao.write_database.update("t_sale_money", values, null, null);
			Dao.write_database.update("t_sale_planinfo", values, null, null);
			Dao.write_database.update("t_contact_locus", values, null, null);
			Dao.write_database.update("t_client_locus", values, null, null);
			Dao.write_database.update("t_chance_locus", values, null, null);
			Dao.write_database.update("t_chance_contact", values, null, null);
			Dao.write_database.update("t_sale_agreement", values, null, null);
			Dao.write_database.update("t_contact_group", values, null, null);
			Dao.write_database.update("t_chance_product", values, null, null);
			Dao.write_database.update("t_sale_product", values, null, null);
			Dao.write_database.update("t_product_activity", values, null, null);
			Dao.write_database.update("t_compete_product", values, null, null);
			Dao.write_database.update("t_product_locus", values, null, null);
			Dao.write_database.update("t_contact_group_relation", values, null, null);
		}
	}
	
}
