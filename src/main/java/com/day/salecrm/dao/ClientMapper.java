/*
 * Data-access layer over the CRM's local SQLite tables. It inserts, updates, soft-deletes and
 * queries clients, contacts, their change logs (t_client_locus and t_contact_locus),
 * message-centre rows and user accounts. Every database method holds the shared Dao.Lock, gets a
 * Dao instance, works through the static Dao.read_database or Dao.write_database handles, and
 * calls closeDataBase before returning. Java monitors are reentrant, so addClient, deleteCus and
 * modContacts can call other locked methods here while already holding the lock. Create and edit
 * operations append readable log rows through addCusLog or addConLog, and client writes may start
 * geocoding through CustomApi and post message 200 to the Handler. Query results are copied column
 * by column into entity beans, and names also get a toneless pinyin form through pinyin4j.
 */
package com.day.salecrm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.contacts.baen.MsgCenterBean;
import com.day.salecrm.contacts.baen.Person;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Keeps no database handle of its own: each method borrows the Dao singleton for the length of one
 * locked block. Callers can therefore create mappers freely, as long as every database access goes
 * through Dao.Lock.
 */
public class ClientMapper {
	/**
	 * Passed to Dao.getInstance, to CustomApi and to the network check, so it must stay valid for
	 * as long as the mapper is used.
	 */
	private Context context;
	/**
	 * Receives message 200 from addClient and modClient and is handed to CustomApi. It stays null
	 * when the one-argument constructor is used, so those two methods need a mapper built with the
	 * two-argument constructor.
	 */
	private Handler handler;
	/**
	 * Rebuilt on every geocoding request in addClient and modClient, so no CustomApi state carries
	 * over from one client write to the next.
	 */
	private CustomApi customApi;
	/**
	 * Never assigned anywhere in this class, so every up_time value written below is null.
	 */
	private String upTime = null;
	/**
	 * Shared pinyin4j output settings. WITHOUT_TONE makes each syllable come back as plain letters
	 * with no tone mark or tone digit.
	 */
	private HanyuPinyinOutputFormat format;
	/**
	 * Holds the readings array from the most recent getCharacterPinYin call. It is an instance
	 * field that each call overwrites, so the mapper keeps no per-character cache.
	 */
	private  String[] pinyin ;
	/**
	 * Builds a mapper with no Handler. This is enough for every query and log method, but not for
	 * addClient or modClient, which send a message to the handler.
	 */
	public ClientMapper(Context context) {
		this.context = context;
		format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Same pinyin setup as the one-argument constructor, plus the Handler that client create and
	 * edit operations notify.
	 */
	public ClientMapper(Context context, Handler handler) {
		this.context = context;
		format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		this.handler = handler;
	}
/**
 * Inserts one message-centre row and returns its SQLite rowid as an int, or -1 if the insert
 * fails.
 */
public int addMsg(MsgCenter msgCenter){
	// Stays -1 if the insert reports failure, because SQLiteDatabase.insert returns -1 on error.
	Long id = -1l;	
	synchronized (Dao.Lock) {
		Dao dao = Dao.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("user_id", msgCenter.getUserId());
		values.put("message",msgCenter.getMessage());
		values.put("type",msgCenter.getType());
		values.put("relationid", msgCenter.getRelationId());
		values.put("childType", msgCenter.getChildType());
		values.put("money", msgCenter.getMoney());
		// record_time is the moment of insertion, while start_time comes from the message itself.
		// Both use the same yyyy-MM-dd HH:mm:ss pattern, so selMsgCenter can parse them back and
		// delMsgByTime can match on the day part.
		values.put("record_time", StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		values.put("start_time",StringUtil.dateStr(msgCenter.getTime(), "yyyy-MM-dd HH:mm:ss"));		
		id = Dao.write_database.insert("t_msg_center", null, values);
		dao.closeDataBase();
	}		
	
		// Narrows the long rowid to int. A rowid above Integer.MAX_VALUE would wrap to a wrong
		// value.
		return id.intValue();
	}
/**
 * Hard-deletes every message row of the given user and returns how many rows were removed (0 when
 * none matched).
 */
public  int delMsg(String usetId){
	synchronized (Dao.Lock) {
		Dao dao = Dao.getInstance(context);
		String[] args = new String[] { usetId};
		String where = "user_id = ?";
		int upd = Dao.write_database.delete("t_msg_center", where, args);
		dao.closeDataBase();
		return upd;
	}
}
/**
 * Hard-deletes a user's message rows that were recorded on one calendar day and returns the number
 * removed.
 */
public  int delMsgByTime(String usetId,String time){
	synchronized (Dao.Lock) {
		Dao dao = Dao.getInstance(context);
		String[] args = new String[] { usetId,time};
		// strftime cuts record_time down to its day part, so time must be passed as yyyy-MM-dd to
		// match. IS acts like = for non-null values and also treats two NULLs as equal.
		String where = "user_id = ? and strftime('%Y-%m-%d',record_time) is ? ";
		int upd = Dao.write_database.delete("t_msg_center", where, args);
		dao.closeDataBase();
		return upd;
	}
}
/**
 * Lists all messages of a user, newest record_time first. Because the stored text uses a
 * fixed-width yyyy-MM-dd HH:mm:ss form, sorting it as text matches time order.
 */
public List<MsgCenterBean> selMsgCenter(String user_id){
	List<MsgCenterBean> msgCenterList = new ArrayList<MsgCenterBean>();
	// Numbering is 1-based and follows the sorted order, so the newest message gets position 1,
	// the next gets 2, and so on.
	int position=1;	
	synchronized (Dao.Lock) {
		Dao dao = Dao.getInstance(context);
		String sql = "select message,type,relationid,childType,money,record_time,start_time from t_msg_center where 1=1 "+
		" and user_id=? order by record_time "+" desc";
		Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] { user_id });
		while (cursor.moveToNext()) {
			MsgCenterBean msgCenter = new MsgCenterBean();
			msgCenter.setMessage(cursor.getString(0));
			msgCenter.setType(cursor.getString(1));
			msgCenter.setRelationId(cursor.getString(2));
			msgCenter.setChildType(cursor.getString(3));
			msgCenter.setMoney(cursor.getString(4));
			// record_time is parsed with the same pattern addMsg used to write it, while
			// start_time goes through StringUtil.longStrDate.
			msgCenter.setRecordTime(StringUtil.strDate(cursor.getString(5),"yyyy-MM-dd HH:mm:ss"));
			msgCenter.setTime(StringUtil.longStrDate(cursor.getString(6)));
			msgCenter.setPosition(position);
			msgCenterList.add(msgCenter);
			position++;
		}
		cursor.close();
		dao.closeDataBase();
		return msgCenterList;
	}	
	}
/**
 * Looks for messages that match the user, type, childType and money exactly; every value is
 * compared as a bound string. This variant has no ORDER BY, so positions follow whatever order
 * SQLite returns the rows in.
 */
public List<MsgCenterBean> selMsgCenter(String user_id,String type,String childType,String money){
	List<MsgCenterBean> msgCenterList = new ArrayList<MsgCenterBean>();
	int position=1;	
	synchronized (Dao.Lock) {
		Dao dao = Dao.getInstance(context);
		String sql = "select message,type,relationid,childType,money,record_time,start_time from t_msg_center where 1=1 "+
		" and user_id=? and type=? and childType=? and money=?";
		Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] {user_id,type,childType,money});
		while (cursor.moveToNext()) {
			MsgCenterBean msgCenter = new MsgCenterBean();
			msgCenter.setMessage(cursor.getString(0));
			msgCenter.setType(cursor.getString(1));
			msgCenter.setRelationId(cursor.getString(2));
			msgCenter.setChildType(cursor.getString(3));
			msgCenter.setMoney(cursor.getString(4));
			msgCenter.setRecordTime(StringUtil.strDate(cursor.getString(5),"yyyy-MM-dd HH:mm:ss"));
			msgCenter.setTime(StringUtil.longStrDate(cursor.getString(6)));
			msgCenter.setPosition(position);
			msgCenterList.add(msgCenter);
			position++;
		}
		cursor.close();
		dao.closeDataBase();
		return msgCenterList;
	}	
	}


	/**
	 * Writes the geocoding result onto one client row and returns the number of rows changed,
	 * which is 0 if cus_id does not exist.
	 */
	public int  mobCusDetail(String prov,String city,String la,String lout,String cus_id){
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("prov", prov);
			values.put("city", city);
			// The parameter la goes into the longitude column and lout into the latitude column.
			// Callers must pass them in that order.
			values.put("longitude", la);
			values.put("latitude", lout);
			// up_time is always null here (see the field), and operation_time is stamped with the
			// current time.
			values.put("up_time",upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where="client_id=?";
			String[] args = new String[] { cus_id };
			int result = Dao.write_database.update("t_sale_client", values,where, args);
			dao.closeDataBase();
			return result;	
		}		
	}
	/**
	 * Updates one contact-log row by id. When is_del is 1 the row is only flagged as deleted;
	 * otherwise its content is replaced and record_time is reset to now.
	 */
	public int mobConLog(ContactLocus contactLocus){
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();	
			// The deletion branch leaves content and record_time untouched, so a deleted log keeps
			// its last text and timestamp.
			if(contactLocus.getIsDel() == 1){
				values.put("is_del", contactLocus.getIsDel());
			}else{
				values.put("content", contactLocus.getContent());
				values.put("record_time", StringUtil.dateStrDb(new Date()));
				values.put("is_del", contactLocus.getIsDel());	
			}
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			values.put("up_time", upTime);
			String where="id=?";
			String[] args = new String[] {contactLocus.getId()+""};
			int result = Dao.write_database.update("t_contact_locus", values, where, args);
			dao.closeDataBase();
			return result;	
		}	
	}
	/**
	 * Appends one contact change-log row and returns its rowid as an int, or -1 on failure.
	 */
	public int addConLog(ContactLocus contactLocus){
		Long conLogId=-1l;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			// The log id is set explicitly from UtilDate.getUserId() rather than left to SQLite,
			// so two calls returning the same value would collide on id.
			long unionId = UtilDate.getUserId();
		    ContentValues values = new ContentValues();
			values.put("id", unionId);
			values.put("user_id",contactLocus.getUserId());
			values.put("contacts_id",contactLocus.getContactsId());
			values.put("content",contactLocus.getContent());
			values.put("record_time",StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
			values.put("type", contactLocus.getType());
			values.put("is_del", contactLocus.getIsDel());
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			// record_time and operation_time are both taken from separate new Date() calls, so
			// they can differ slightly.
			conLogId = Dao.write_database.insert("t_contact_locus", null, values);
			dao.closeDataBase();
		}		
		
			return conLogId.intValue();
		}
	/**
	 * Stores the map id in the gdId column of one client and returns the number of rows updated.
	 */
	public int mobileGdMapId(String cusid,String gd_id){
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("gdId", gd_id);
			String where = "client_id=?";
			String[] args = new String[] { cusid };
			int result = Dao.write_database.update("t_sale_client", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}
	/**
	 * Counts a user's live clients (is_del 0) per city, returning one SaleClient per city with the
	 * city name and its count.
	 */
	public List<SaleClient> queryCusCity(String useId){
		List<SaleClient> cusList = new ArrayList<SaleClient>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			// count(city) skips NULLs, so clients with a NULL city still form a group, but that
			// group's count is 0.
			String sql = "select city,count(city) from t_sale_client where 1=1 and is_del==0 and user_id=? group by city";		
			Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] { useId});
			while (cursor.moveToNext()) {
				SaleClient saleCli = new SaleClient();
				saleCli.setCity(cursor.getString(0));
				saleCli.setCount(cursor.getInt(1));
				cusList.add(saleCli);				
			}
			cursor.close();
			dao.closeDataBase();
			return cusList;
	}		
	}
	/**
	 * Finds a user's live clients whose latitude is the empty string, which marks clients that
	 * have not been geocoded yet.
	 */
	public List<SaleClient> queryCusByLatIsNull(String userId){
		List<SaleClient> cusList = new ArrayList<SaleClient>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String sql = "select client_id,client_name,client_address,city,prov,latitude,longitude "+
           			    " from t_sale_client"+
           				 " where 1=1 and is_del==0 and latitude ='' and user_id=?";		
			Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] { userId});
			while (cursor.moveToNext()) {
				SaleClient saleCli = new SaleClient();
				saleCli.setClientId(cursor.getLong(0));
				saleCli.setClientName(cursor.getString(1));
				saleCli.setClientAddress(cursor.getString(2));
				saleCli.setCity(cursor.getString(3));
				saleCli.setProvName(cursor.getString(4));
				// Latitude and longitude are selected but not copied into the bean, so callers
				// only see id, name, address, city and province.
				cusList.add(saleCli);				
			}
			cursor.close();
			dao.closeDataBase();
			return cusList;
	}		
	}
	
	/**
	 * Lists a user's live clients that already have a non-empty latitude, optionally filtered by
	 * city and by a name substring. Each call builds its SQL and parameter list step by step.
	 */
	public List<SaleClient> queryCusByLatNotNull(String userId,String city,String clientName){
		List<String> paramList = new ArrayList<String>();
		List<SaleClient> cusList = new ArrayList<SaleClient>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String sql = "select client_id,client_name,client_address,city,prov,latitude,longitude "+
           			    " from t_sale_client"+
           				 " where 1=1 and is_del==0 and latitude !='' and user_id=?";		
			paramList.add(userId);
			// City rules: a blank city excludes 未知, a city equal to 未知 also excludes 未知 (city!=?),
			// and any other value must match exactly. For example, city "A" adds "and city=?" with
			// parameter "A", while blank or 未知 both end in "and city!=?" with parameter 未知.
			if(!StringUtil.isBlank(city)){
				if(city.equals("未知")){
					sql += " and city!=?";	
				}else{
					sql += " and city=?";	
				}			
				paramList.add(city);
			}else{
				sql += " and city!=?";	
				paramList.add("未知");
			}
			if (!StringUtil.isBlank(clientName)) {
				sql += " and client_name like ?";
				// The name is wrapped in % for a substring match. Any % or _ inside clientName
				// therefore also acts as a LIKE wildcard.
				paramList.add("%"+clientName+"%");
			}
			// rawQuery needs a String[], and the list order is the order the ? placeholders were
			// appended, so the two must be kept in step.
			String[] param = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				param[i] = paramList.get(i);
			}
			Cursor cursor = Dao.read_database.rawQuery(sql,param);		
			while (cursor.moveToNext()) {
				SaleClient saleCli = new SaleClient();
				saleCli.setClientId(cursor.getLong(0));
				saleCli.setClientName(cursor.getString(1));
				saleCli.setClientAddress(cursor.getString(2));
				saleCli.setCity(cursor.getString(3));
				saleCli.setProvName(cursor.getString(4));
				saleCli.setLatitude(cursor.getString(5));
				saleCli.setLongitude(cursor.getString(6));
				cusList.add(saleCli);				
			}
			cursor.close();
			dao.closeDataBase();
			return cusList;
	}		
	}
	/**
	 * Lists a user's live clients whose city is exactly 未知, whether or not they have coordinates.
	 * Blank-address clients from addClient end up here.
	 */
	public List<SaleClient> queryCusByWZ(String userId){
		List<String> paramList = new ArrayList<String>();
		List<SaleClient> cusList = new ArrayList<SaleClient>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String sql = "select client_id,client_name,client_address,city,prov,latitude,longitude "+
           			    " from t_sale_client"+
           				 " where 1=1 and is_del==0 and user_id=?";		
			paramList.add(userId);
				// The only extra condition is fixed, yet it still goes through the parameter list
				// so it follows the same binding path as queryCusByLatNotNull.
				sql += " and city=?";	
				paramList.add("未知");
			String[] param = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				param[i] = paramList.get(i);
			}
			Cursor cursor = Dao.read_database.rawQuery(sql,param);		
			while (cursor.moveToNext()) {
				SaleClient saleCli = new SaleClient();
				saleCli.setClientId(cursor.getLong(0));
				saleCli.setClientName(cursor.getString(1));
				saleCli.setClientAddress(cursor.getString(2));
				saleCli.setCity(cursor.getString(3));
				saleCli.setProvName(cursor.getString(4));
				saleCli.setLatitude(cursor.getString(5));
				saleCli.setLongitude(cursor.getString(6));
				cusList.add(saleCli);				
			}
			cursor.close();
			dao.closeDataBase();
			return cusList;
	}		
	}
	/**
	 * Creates a client row and, once it is stored, starts geocoding, notifies the handler, writes
	 * a creation log and optionally binds a contact. It returns the SQLite rowid, not the
	 * client_id.
	 */
	public int addClient(SaleClient saleClient,String con_id) {
		Long customerId = -1l;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			// client_id is a string taken from UtilDate.getUserId(). This same value is reused as
			// the geocoding key, the log's client id and the binding target.
			String unionId = UtilDate.getUserId() + "";			
			ContentValues values = new ContentValues();
			values.put("user_id", saleClient.getUserId());
			values.put("client_id", unionId);
			values.put("state_id", saleClient.getStateId());
			values.put("rank_id", saleClient.getRankId());
			values.put("client_name", saleClient.getClientName());
			values.put("client_time",StringUtil.dateStrDb(new Date()));
			values.put("client_url", saleClient.getClientUrl());
			values.put("client_address", saleClient.getClientAddress());
			values.put("client_mark", saleClient.getClientMark());			
			values.put("coordinate", saleClient.getCoordiNate());
			values.put("operation_time", StringUtil.dateStrDb(new Date()));			
			values.put("is_del", 0);
			// The Dao is closed right after the insert, but the helper methods called below each
			// reopen it under the lock they already hold.
			customerId = Dao.write_database.insert("t_sale_client", null,values);	
			dao.closeDataBase();			
			// With a non-blank address, CustomApi geocodes it only when a network is available;
			// with no network, the city and coordinates stay unset. With a blank address, the row
			// is marked 未知 with "0" coordinates.
			if(!StringUtil.isBlank(saleClient.getClientAddress())){	
				
				customApi = new CustomApi(context, handler);
				
				if(NetWorkAvailable.isNetworkAvailable(context)){
			     customApi.getJWDByAddress(saleClient.getClientAddress(),unionId);
					}
			}else{
				// This puts latitude "0" rather than an empty string, so such clients appear in
				// queryCusByWZ and queryCusByLatNotNull, never in queryCusByLatIsNull.
				mobCusDetail("未知","未知","0","0",unionId);
			}
				    // Message 200 is sent even when the insert failed. It needs a non-null
				    // handler, which means the two-argument constructor.
				    Message me=new Message();
					me.what=200;
					handler.sendMessage(me);	
			// The creation log and the contact binding only run when insert returned a positive
			// rowid, so a failed insert writes no log.
			if(customerId>0){
				ClientLocus cusLog = new ClientLocus();
				cusLog.setClientId(Long.parseLong(unionId));
		        String conLog = "新建" +saleClient.getClientName()+ "客户";
		    	cusLog.setContent(conLog);
		    	cusLog.setUserId(saleClient.getUserId());
		    	addCusLog(cusLog);
			}
			if(customerId>0&& !(StringUtil.isBlank(con_id))){
				// Moves the given contact onto the new client by its client_id string.
				mobConBycId(con_id,unionId);
			}
		}
		

		// Narrowed rowid of the new row, or -1 on failure. Callers that need the client key must
		// look up client_id themselves.
		return customerId.intValue();
	}

	/**
	 * Soft-deletes a client: it first unbinds every contact attached to it, then sets is_del to 1.
	 * It returns the number of client rows updated.
	 */
	public int deleteCus(String cus_id,String userId) {
		synchronized (Dao.Lock) {
			// selContacts and mobConBycId take Dao.Lock again; this nests safely because the
			// monitor is reentrant. Writing "" into client_id detaches each contact from the
			// client.
			ArrayList<Person> contactList=selContacts(userId, "","",cus_id,"",false);
			for(Person saleContacts:contactList){ 
				mobConBycId(saleContacts.getContactsId()+"","");
			}
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			// The row stays in the table with is_del 1, which every client query here filters out.
			values.put("is_del", 1);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "client_id=?";
			String[] args = new String[] { cus_id + "" };
			int result = Dao.write_database.update("t_sale_client", values,
					where, args);
			dao.closeDataBase();
			return result;
		}

	}

	/**
	 * Updates an existing client's editable fields and returns the number of rows changed. When
	 * the row exists, it reruns geocoding and writes one log entry for each changed-field code in
	 * saleClient.upValue, comparing against oldsaleClient.
	 */
	public int modClient(SaleClient saleClient,SaleClient oldsaleClient) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("state_id", saleClient.getStateId());
			values.put("rank_id", saleClient.getRankId());
			values.put("client_name", saleClient.getClientName());
			values.put("client_url", saleClient.getClientUrl());
			values.put("client_address", saleClient.getClientAddress());
			values.put("client_mark", saleClient.getClientMark());				
			values.put("coordinate", saleClient.getCoordiNate());
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			values.put("up_time", upTime);
			String where = "client_id=?";
			// The client is matched by client_id, so saleClient must carry the stored key; user_id
			// and client_time are never changed here.
			String[] args = new String[] { saleClient.getClientId() + "" };
			int result = Dao.write_database.update("t_sale_client", values,
					where, args);
			dao.closeDataBase();
			// Geocoding, the handler message and the field logs only happen when a row was
			// actually updated.
			if(result>0){
				if(!StringUtil.isBlank(saleClient.getClientAddress())){				 
					customApi = new CustomApi(context, handler);				
					if(NetWorkAvailable.isNetworkAvailable(context)){
				     customApi.getJWDByAddress(saleClient.getClientAddress(),saleClient.getClientId()+"");
						}
				}else{
					mobCusDetail("未知","未知","0","0",saleClient.getClientId()+"");
				}
					    Message me=new Message();
						me.what=200;
						handler.sendMessage(me);			       
		       // upValue codes: 1 name, 2 state, 3 rank, 4 url, 5 address, 6 mark; anything else
		       // is ignored. For example, upValue [1,5] writes two logs, each with the old value
		       // followed by the new one.
		       List<Integer> value = saleClient.upValue;  
		       for(Integer ta:value){
		    	   ClientLocus cusLog = new ClientLocus();;
		    		switch (ta) {
					case 1:
						cusLog.setClientId(saleClient.getClientId());
			            String str=oldsaleClient.getClientName()+"客户名称修改为：";
			        	str+=saleClient.getClientName();
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;
					case 2:
						String clientstatestr;
						cusLog.setClientId(saleClient.getClientId());
			            // State ids are used as indexes into InterfaceConfig.clientsrc, so both
			            // the old and the new state id must fall within that array's bounds.
			            clientstatestr=InterfaceConfig.clientsrc[oldsaleClient.getStateId()];			            
			            str=clientstatestr+"客户状态修改为：";
			            clientstatestr=InterfaceConfig.clientsrc[saleClient.getStateId()];	
			            str+=clientstatestr;			            
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;
					case 3:
						cusLog.setClientId(saleClient.getClientId());
			            // Rank is logged as the raw numeric id, not as a display name.
			            str=oldsaleClient.getRankId()+"客户等级修改为：";
			            str+=saleClient.getRankId();
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;
					case 4:
						cusLog.setClientId(saleClient.getClientId());
			            str=oldsaleClient.getClientUrl()+"客户网址修改为：";
			            str+=saleClient.getClientUrl();
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;
					case 5:
						cusLog.setClientId(saleClient.getClientId());
			            str=oldsaleClient.getClientAddress()+"客户地址修改为：";
			            str+=saleClient.getClientAddress();
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;
					case 6:
						cusLog.setClientId(saleClient.getClientId());
			            str=oldsaleClient.getClientMark()+"客户备注修改为：";
			            str+=saleClient.getClientMark();
			        	cusLog.setContent(str);
			        	cusLog.setUserId(saleClient.getUserId());
			        	addCusLog(cusLog);
						break;

					default:
						break;
						
					}

		       }	   
		       }
			
			return result;
		}
	}

	/**
	 * Lists a user's live clients, joined to their state dictionary, with an optional name
	 * substring filter and optional ordering. Each result also gets a display state name and a
	 * pinyin form of the name.
	 */
	public List<SaleClient> selClient(String userId, String clientName,
			boolean timeB, boolean rankB,String asc) {
		List<SaleClient> list = new ArrayList<SaleClient>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);

			// Holds only userId unless a name filter is added, in which case it is replaced by the
			// two-element array.
			String[] param = new String[] { userId };
			String sql = "SELECT tsc.client_id,tsc.client_name,tsc.client_time,tsc.rank_id,tss.dictionary_name,tsc.state_id,tsc.client_url,tsc.client_address,tsc.client_mark,tsc.coordinate,tsc.city,tsc.prov,tsc.latitude,tsc.longitude "
					+ " FROM t_sale_client tsc LEFT JOIN t_sale_client_state tss ON tsc.state_id=tss.dictionary_id "+
					" where 1=1 and tsc.is_del = 0 "+
					" and tsc.user_id =?";
			if (!StringUtil.isBlank(clientName)) {
				sql += "and tsc.client_name like  ?";
				param = new String[] { userId, "%" + clientName + "%" };
			}			
			// Only one of timeB and rankB may be true, since each adds its own ORDER BY. asc is
			// pasted into the SQL text as is, so it must be ASC, DESC or empty.
			if (timeB) {
				sql += "order by tsc.client_time "+asc;
			}
			if (rankB) {
				sql += "order by tsc.rank_id "+asc;
			}
			
			Cursor cursor = Dao.read_database.rawQuery(sql, param);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			while (cursor.moveToNext()) {
				SaleClient saleClient = new SaleClient();
				// Random display id: Math.random() in [0,1) gives (r*9+1)*100000 in
				// [100000,1000000), truncated to an int from 100000 to 999999; for example, r=0.5
				// gives 550000. It is not unique and changes on every query.
				saleClient.setId((int) ((Math.random() * 9 + 1) * 100000)+"");			
				saleClient.setClientId(cursor.getLong(0));
				saleClient.setClientName(cursor.getString(1));
				// The name is run through pinyin conversion for sorting and index letters. A NULL
				// client_name would make getStringPinYin throw.
				saleClient.setPinyin(getStringPinYin(cursor.getString(1)));			
				saleClient.setClientTime(StringUtil.strDate(cursor.getString(2)));
				saleClient.setRankId(cursor.getInt(3));
				saleClient.setDictionaryName(cursor.getString(4));
				saleClient.setStateId(cursor.getInt(5));			
				// The stored state_id is used directly as an index into InterfaceConfig.clientsrc.
				saleClient.setStatename(InterfaceConfig.clientsrc[cursor.getInt(5)]);	
				saleClient.setClientUrl(cursor.getString(6));
				saleClient.setClientAddress(cursor.getString(7));
				saleClient.setClientMark(cursor.getString(8));
				saleClient.setCoordiNate(cursor.getString(9));
				saleClient.setCity(cursor.getString(10));
				saleClient.setProvName(cursor.getString(11));
				saleClient.setLatitude(cursor.getString(12));
				saleClient.setLongitude(cursor.getString(13));
				list.add(saleClient);
			}
			cursor.close();
			dao.closeDataBase();
		}
		return list;
	}

	/**
	 * Inserts a contact after removing any existing contact of the same name for this user, then
	 * logs the creation. It returns the rowid as an int, or -1 on failure.
	 */
	public int addContacts(Person saleContacts,String flg) {
		Long contactsId = -1l;
		synchronized (Dao.Lock) {
			// A hard delete that ignores is_del, so saving a contact replaces any earlier
			// same-named row, deleted or not.
			deleteCzContacts(saleContacts.getContactsName(), saleContacts.getUserId());
			String unionId = UtilDate.getUserId() + "";
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", saleContacts.getUserId());
			// A blank flg gives the contact a fresh id from UtilDate.getUserId(); otherwise the
			// contact keeps the contactsId it already carries.
			if(StringUtil.isBlank(flg)){
			values.put("contacts_id", unionId);
			}else{
				values.put("contacts_id", saleContacts.getContactsId());	
			}
			values.put("contacts_name", saleContacts.getContactsName());
			values.put("pinyin", saleContacts.getPinyin());
			values.put("szm", saleContacts.getSzm());
			// Spaces are stripped, so "138 0000" becomes "1380000". The five mobiles and company
			// must be non-null, because replaceAll on a null string throws.
			values.put("mobile", saleContacts.getMobile().replaceAll(" ", ""));
			values.put("mobile2", saleContacts.getMobile2().replaceAll(" ", ""));
			values.put("mobile3", saleContacts.getMobile3().replaceAll(" ", ""));
			values.put("mobile4", saleContacts.getMobile4().replaceAll(" ", ""));
			values.put("mobile5", saleContacts.getMobile5().replaceAll(" ", ""));	
			values.put("company", saleContacts.getCompany().replaceAll(" ", ""));			
			values.put("position", saleContacts.getPosition());
			values.put("tel", saleContacts.getTel());
			values.put("email", saleContacts.getEmail());
			values.put("collect", saleContacts.getCollect());
			// Birthday text is cut just after the first 日 when one appears past index 0, so
			// "abc日def" is stored as "abc日". Text without 日, or with 日 as its first character, is
			// stored unchanged.
			int qj = saleContacts.getBirthday().indexOf(
					"日");
			if (qj > 0) {
				String stlsstr = saleContacts.getBirthday().substring(0,
						+qj + 1);
				values.put("birthday", stlsstr);
			} else {
				values.put("birthday", saleContacts.getBirthday());
			}
			values.put("address", saleContacts.getAddress());	
			values.put("client_id", saleContacts.getClientId());	
			values.put("mark", saleContacts.getMark());
			values.put("is_del", saleContacts.getIsDel());
			values.put("operation_time", StringUtil.dateStrDb(new Date()));			
			contactsId = Dao.write_database.insert("t_sale_contacts", null,values);
			dao.closeDataBase();
			// The creation log is written only after a successful insert, with type 0 and the
			// contact name in its text.
			if(contactsId>0){				
	        	ContactLocus conlog=new ContactLocus();
	        	conlog.setContactsId(Long.parseLong(unionId));
	        	String conLog = "新建" +saleContacts.getContactsName()+ "联系人";
	        	conlog.setContent(conLog);
	        	conlog.setType(0);
	        	conlog.setUserId(saleContacts.getUserId());
	    		addConLog(conlog);
			}

		}
		return contactsId.intValue();
	}

    /**
     * Sets a contact's client_id and returns the number of rows changed. Passing "" as client_id
     * detaches the contact, as deleteCus does.
     */
    public int mobConBycId(String contacts_id,String client_id){
    	synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("client_id", client_id);
			values.put("up_time",upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where="contacts_id=?";
			String[] args = new String[] { contacts_id };
			int result = Dao.write_database.update("t_sale_contacts", values,
					where, args);
			dao.closeDataBase();
			return result;
		}	
    	
    }
	
	/**
	 * Physically removes every contact with this exact name for the user and returns how many were
	 * removed.
	 */
	public int deleteCzContacts(String contactsName, Long user_id) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String[] args = new String[] { contactsName, user_id + "" };
			String where = "contacts_name = ? and user_id = ?";
			int upd = Dao.write_database.delete("t_sale_contacts", where, args);
			dao.closeDataBase();
			return upd;
		}
	}	
	
	
	/**
	 * Checks only live contacts (is_del=0) for the exact name and user, so a soft-deleted contact
	 * with the same name does not count as a duplicate.
	 */
	public boolean isCzContacts(String contactsName,Long user_id){  //true表示重复，false无重复
		synchronized (Dao.Lock) {
			boolean flag=false;
			Dao dao = Dao.getInstance(context);
			String sql = "select count(1) from t_sale_contacts where 1=1 "+
			" and is_del=0"+" and contacts_name=? and user_id=?";
			Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] { contactsName,user_id+"" });
			while (cursor.moveToNext()) {
			
				// count(1) always returns one row, so the loop reads it once and any count above 0
				// means a duplicate.
				if(cursor.getInt(0)>0){
					flag=true;
					break;
				}

			}
			cursor.close();
			dao.closeDataBase();
			return flag;
		}		
	}	
	/**
	 * Like isCzContacts, but returns the id of the first matching live contact, in whatever order
	 * SQLite returns rows.
	 */
	public String isCzContactss(String contactsName,Long user_id){  //返回重复联系人的id，无重复返回空串
		synchronized (Dao.Lock) {
			String contactid="";
			Dao dao = Dao.getInstance(context);
			String sql = "select contacts_id from t_sale_contacts where 1=1 "+
			" and is_del=0"+" and contacts_name=? and user_id=?";
			Cursor cursor = Dao.read_database.rawQuery(sql,	new String[] { contactsName,user_id+"" });
			while (cursor.moveToNext()) {
			
				contactid=cursor.getString(0);
				break;

			}
			cursor.close();
			dao.closeDataBase();
			return contactid;
		}		
	}	
	/**
	 * Appends one client change-log row and returns its rowid as an int, or -1 on failure.
	 * addClient and modClient call it while already holding the lock.
	 */
	public int addCusLog(ClientLocus cusLog){
		Long cusLogId=-1l;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);		
			long unionId = UtilDate.getUserId();
		    ContentValues values = new ContentValues();
			values.put("id", unionId);
			values.put("user_id",cusLog.getUserId());
			values.put("client_id",cusLog.getClientId());
			values.put("content",cusLog.getContent());
			values.put("record_time",StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// type and is_del come straight from the bean, so callers that leave them unset store
			// the bean's defaults.
			values.put("type", cusLog.getType());
			values.put("is_del", cusLog.getIsDel());
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			cusLogId = Dao.write_database.insert("t_client_locus", null, values);
			dao.closeDataBase();
		}		
		
			return cusLogId.intValue();
		}
	/**
	 * Updates one client-log row by id, with the same two branches as mobConLog: is_del 1 only
	 * flags the row, anything else rewrites content and resets record_time.
	 */
	public int mobCusLog(ClientLocus cusLog){
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();	
			if(cusLog.getIsDel() == 1){
				values.put("is_del", cusLog.getIsDel());
			}else{
				values.put("content", cusLog.getContent());
				values.put("record_time", StringUtil.dateStrDb(new Date()));
				values.put("is_del", cusLog.getIsDel());	
			}
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			values.put("up_time", upTime);
			String where="id=?";
			String[] args = new String[] {cusLog.getId()+""};
			int result = Dao.write_database.update("t_client_locus", values, where, args);
			dao.closeDataBase();
			return result;	
		}	
	}
	/**
	 * Returns a client's live log entries for one user, newest first. It relies on record_time
	 * being stored in sortable yyyy-MM-dd HH:mm:ss text.
	 */
	public List<ClientLocus> getCusLogs(String user_id,String cusId){
		List<ClientLocus> cusLocus= new ArrayList<ClientLocus>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String sql = "select user_id,client_id,content,record_time,id,type"+
			" from t_client_locus where 1=1"+
			" and is_del=0"+
			" and user_id=?"+
			" and client_id=?"+
			" order by record_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql,
					new String[] { user_id,cusId });
			while (cursor.moveToNext()) {
				ClientLocus cusLog = new ClientLocus();
				cusLog.setUserId(cursor.getLong(0));
				cusLog.setClientId(cursor.getLong(1));
				cusLog.setContent(cursor.getString(2));
				cusLog.setRecordTime(StringUtil.strDate(cursor.getString(3),
						"yyyy-MM-dd HH:mm:ss"));
				cusLog.setId(cursor.getLong(4));
				cusLog.setType(cursor.getInt(5));
				cusLocus.add(cusLog);
			}
			cursor.close();
			dao.closeDataBase();
			return cusLocus;
		}		
	}

	/**
	 * Partial update of a contact by contacts_id, followed by change logs built from upValue
	 * codes. It returns the number of rows changed.
	 */
	public int modContacts(Person saleContacts) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			// Name, pinyin, company, position and tel keep their stored values when the new value
			// is blank. The mobiles, email, collect, birthday, address and mark are always
			// overwritten, even with blank values.
			if(!StringUtil.isBlank(saleContacts.getContactsName())){
			values.put("contacts_name", saleContacts.getContactsName());
			}
			if(!StringUtil.isBlank(saleContacts.getPinyin())){
			values.put("pinyin", saleContacts.getPinyin());	
			}
			values.put("mobile", saleContacts.getMobile());
			values.put("mobile2", saleContacts.getMobile2());
			values.put("mobile3", saleContacts.getMobile3());
			values.put("mobile4", saleContacts.getMobile4());	
			values.put("mobile5", saleContacts.getMobile5());	
			if(!StringUtil.isBlank(saleContacts.getCompany())){
				values.put("company", saleContacts.getCompany());
				}
			if(!StringUtil.isBlank(saleContacts.getPosition())){
			values.put("position", saleContacts.getPosition());
			}
			if(!StringUtil.isBlank(saleContacts.getTel())){
			values.put("tel", saleContacts.getTel());
			}
			values.put("email", saleContacts.getEmail());
			values.put("collect", saleContacts.getKeycustomer());			
			values.put("birthday", saleContacts.getBirthday());			
			values.put("address", saleContacts.getAddress());			
			values.put("mark", saleContacts.getMark());
			// A client id of 0 leaves the stored binding untouched, so this method cannot detach a
			// contact; mobConBycId with "" does that.
			if(saleContacts.getClientId()!=0){
				values.put("client_id", saleContacts.getClientId());
			}
			// is_del can only be set to 1 here, so a deleted contact is never restored through
			// this method.
			if (saleContacts.getIsDel() == 1) {
				values.put("is_del", saleContacts.getIsDel());
			}
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));			
			String where = "contacts_id=?";
			String[] args = new String[] { saleContacts.getContactsId() + "" };
			int result = Dao.write_database.update("t_sale_contacts", values,
					where, args);
			dao.closeDataBase();
			// Logs are skipped when nothing was updated or when the update was a deletion.
			if (result > 0&&saleContacts.getIsDel()!=1) {			       
			       List<Integer> value = saleContacts.upValue;  
			       // Codes 4 to 8 are the five mobile fields and share one log entry through dh.
			       // For example, upValue [4,6,1] writes one phone entry and one entry for code 1.
			       boolean dh=true;
			       for(Integer ta:value){
			    	   ContactLocus conlog=new ContactLocus();;
			    		switch (ta) {
			    		case 4:
			    		case	5:
			    		case	6:
			    		case	7:
			    		case	8:
			    				// 多个电话号码的修改只记录一次
			    				if(dh){
			    					dh=false;
				    				conlog.setContent(saleContacts.getMobile()+"电话号码修改为："+"");
					                conlog.setContactsId(saleContacts.getContactsId());
					                conlog.setType(0);
					                conlog.setUserId(saleContacts.getUserId());
					                addConLog(conlog);
			    				}
				    				
								break;
						case 1:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的收藏");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 2:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的客户");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 3:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的地址");
				            conlog.setContactsId(saleContacts.getContactsId());
				            conlog.setType(0);
				            conlog.setUserId(saleContacts.getUserId());
				            addConLog(conlog);
							break;					
						case 9:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的职位");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 10:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的座机");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 11:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的邮箱");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 12:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的生日");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 13:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的备注");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 14:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的收藏");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 15:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的公司");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 16:
							conlog.setContent("编辑"+saleContacts.getContactsName()+"联系人的姓名");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						default:
							break;
							
						}

			       }
			       }			
			return result;
		}
	}
	/**
	 * Same partial update as modContacts(Person), except company is always written. The logs show
	 * the old value from wxgsaleContacts beside the new value for each changed-field code.
	 */
	public int modContacts(Person saleContacts,Person wxgsaleContacts) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			if(!StringUtil.isBlank(saleContacts.getContactsName())){
			values.put("contacts_name", saleContacts.getContactsName());
			}
			if(!StringUtil.isBlank(saleContacts.getPinyin())){
			values.put("pinyin", saleContacts.getPinyin());	
			}
			values.put("mobile", saleContacts.getMobile());
			values.put("mobile2", saleContacts.getMobile2());
			values.put("mobile3", saleContacts.getMobile3());
			values.put("mobile4", saleContacts.getMobile4());	
			values.put("mobile5", saleContacts.getMobile5());	
			// Unlike the one-argument version, a blank company overwrites the stored one here.
			values.put("company", saleContacts.getCompany());
			if(!StringUtil.isBlank(saleContacts.getPosition())){
			values.put("position", saleContacts.getPosition());
			}
			if(!StringUtil.isBlank(saleContacts.getTel())){
			values.put("tel", saleContacts.getTel());
			}
			values.put("email", saleContacts.getEmail());
			values.put("collect", saleContacts.getKeycustomer());			
			values.put("birthday", saleContacts.getBirthday());			
			values.put("address", saleContacts.getAddress());			
			values.put("mark", saleContacts.getMark());
			if(saleContacts.getClientId()!=0){
				values.put("client_id", saleContacts.getClientId());
			}
			if (saleContacts.getIsDel() == 1) {
				values.put("is_del", saleContacts.getIsDel());
			}
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));			
			String where = "contacts_id=?";
			String[] args = new String[] { saleContacts.getContactsId() + "" };
			int result = Dao.write_database.update("t_sale_contacts", values,
					where, args);
			dao.closeDataBase();
			if (result > 0&&saleContacts.getIsDel()!=1) {
			       List<Integer> value = saleContacts.upValue;
			       for(Integer ta:value){
			    	   ContactLocus conlog=new ContactLocus();;
			    		switch (ta) {
						case 1:
							conlog.setContent(saleContacts.getContactsName()+"联系人的收藏");
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						     case 2:
							 // A blank previous client name is shown as an empty string rather
							 // than as the text "null".
							 String clientname="";
							 if(!StringUtil.isBlank(wxgsaleContacts.getClientName())){
								 clientname=wxgsaleContacts.getClientName();								 
							  }
							conlog.setContent(clientname+"客户修改为："+saleContacts.getClientName());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 3:	
							conlog.setContent(wxgsaleContacts.getAddress()+"地址修改为："+saleContacts.getAddress());
				            conlog.setContactsId(saleContacts.getContactsId());
				            conlog.setType(0);
				            conlog.setUserId(saleContacts.getUserId());
				            addConLog(conlog);
							break;
					        case 4:	
						    conlog.setContent(wxgsaleContacts.getMobile()+"电话1号码修改为："+saleContacts.getMobile());
						    conlog.setContactsId(saleContacts.getContactsId());
						    conlog.setType(0);
						    conlog.setUserId(saleContacts.getUserId());
						    addConLog(conlog);
							break;
						    case 5:	
						    conlog.setContent(wxgsaleContacts.getMobile2()+"电话2号码修改为："+saleContacts.getMobile2());
						    conlog.setContactsId(saleContacts.getContactsId());
						    conlog.setType(0);
						    conlog.setUserId(saleContacts.getUserId());
						    addConLog(conlog);
							break;
					    case 6:	
						    conlog.setContent(wxgsaleContacts.getMobile3()+"电话3号码修改为："+saleContacts.getMobile3());
						    conlog.setContactsId(saleContacts.getContactsId());
						    conlog.setType(0);
						    conlog.setUserId(saleContacts.getUserId());
						    addConLog(conlog);
							break;
					    case 7:	
						    conlog.setContent(wxgsaleContacts.getMobile4()+"电话4号码修改为："+saleContacts.getMobile4());
						    conlog.setContactsId(saleContacts.getContactsId());
						    conlog.setType(0);
						    conlog.setUserId(saleContacts.getUserId());
						    addConLog(conlog);
							break;
					    case 8:	
						    conlog.setContent(wxgsaleContacts.getMobile5()+"电话5号码修改为："+saleContacts.getMobile5());
						    conlog.setContactsId(saleContacts.getContactsId());
						    conlog.setType(0);
						    conlog.setUserId(saleContacts.getUserId());
						    addConLog(conlog);
							break;
						case 9:
							conlog.setContent(wxgsaleContacts.getPosition()+"职位修改为："+saleContacts.getPosition());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 10:
							conlog.setContent(wxgsaleContacts.getTel()+"座机修改为："+saleContacts.getTel());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 11:
							conlog.setContent(wxgsaleContacts.getEmail()+"邮箱修改为："+saleContacts.getEmail());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 12:
							conlog.setContent(wxgsaleContacts.getBirthday()+"生日修改为："+saleContacts.getBirthday());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 13:
							conlog.setContent(wxgsaleContacts.getMark()+"备注修改为："+saleContacts.getMark());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;	
						case 14:
							 String oidkey="";
							 String newkey="";
							 // Both collect flags must be non-null strings: "0" is shown as 取消收藏
							 // and any other value as 收藏, giving entries such as 收藏修改为：取消收藏.
							 if(wxgsaleContacts.getKeycustomer().equals("0")){
								 oidkey="取消收藏";								 
							  }else{
								  oidkey="收藏";								  
							  }
							 if(saleContacts.getKeycustomer().equals("0")){
								 newkey="取消收藏";								 
							  }else{
								  newkey="收藏";								  
							  }
							conlog.setContent(oidkey+"修改为："+newkey);
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 15:
							conlog.setContent(wxgsaleContacts.getCompany()+"公司修改为："+saleContacts.getCompany());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						case 16:
							conlog.setContent(wxgsaleContacts.getContactsName()+"姓名改为："+saleContacts.getContactsName());
			                conlog.setContactsId(saleContacts.getContactsId());
			                conlog.setType(0);
			                conlog.setUserId(saleContacts.getUserId());
			                addConLog(conlog);
							break;
						default:
							break;
							
						}

			       }		       

			       }	
			
			return result;
		}
	}
	/**
	 * Returns a contact's live log entries for one user, newest first, with the same ordering rule
	 * as getCusLogs.
	 */
	public List<ContactLocus> getConLogs(String user_id,String conId){
		List<ContactLocus> contactLocus= new ArrayList<ContactLocus>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			String sql = "select user_id,contacts_id,content,record_time,id,type"+
			" from t_contact_locus where 1=1"+
			" and is_del=0"+
			" and user_id=?"+
			" and contacts_id=?"+
			" order by record_time desc";
			Cursor cursor = Dao.read_database.rawQuery(sql,
					new String[] { user_id,conId });
			while (cursor.moveToNext()) {
				ContactLocus conLog=new ContactLocus();
				conLog.setUserId(cursor.getLong(0));
				conLog.setContactsId(cursor.getLong(1));
				conLog.setContent(cursor.getString(2));
				conLog.setRecordTime(StringUtil.strDate(cursor.getString(3),
						"yyyy-MM-dd HH:mm:ss"));
				conLog.setId(cursor.getLong(4));
				conLog.setType(cursor.getInt(5));
				contactLocus.add(conLog);
			}
			cursor.close();
			dao.closeDataBase();
			return contactLocus;
		}		
	}
/**
 * Looks up a live contact by exact name and user. If several rows match, the last one read wins;
 * with no match it returns null.
 */
public Person selContactsByName(String userId,String name){
	String sql = "SELECT lxr.contacts_id,lxr.contacts_name,lxr.collect,lxr.company,lxr.mobile,lxr.mobile2,lxr.mobile3,lxr.mobile4,lxr.mobile5,"
            +"lxr.position,lxr.tel,lxr.email,lxr.birthday,lxr.address, lxr.mark,sc.client_id,sc.client_name FROM t_sale_contacts lxr "
	        +" left join t_sale_client sc on sc.client_id=lxr.client_id where 1=1 and (lxr.is_del!=1 " +
	        "or lxr.is_del is null) ";
            sql+=" and lxr.contacts_name=?";
            sql+=" and lxr.user_id=?";
Person contacts=null;            
synchronized (Dao.Lock) {
	Dao dao = Dao.getInstance(context);
	// The parameter order is name first and then userId, matching the two placeholders added
	// above.
	Cursor cursor = Dao.read_database.rawQuery(sql,new String[] {name,userId });
	while (cursor.moveToNext()) {
		contacts = new Person();
		// A random display id from 100000 to 999999, computed the same way as in selClient.
		contacts.setId(
				(int) ((Math.random() * 9 + 1) * 100000)+"");		
		contacts.setContactsId(cursor.getLong(0));
		contacts.setContactsName(cursor.getString(1));
		contacts.setKeycustomer(cursor.getInt(2)+"");
		contacts.setCompany(cursor.getString(3));
		contacts.setPinyin(getStringPinYin(cursor.getString(1)));
		contacts.setMobile(cursor.getString(4));	
		contacts.setMobile2(cursor.getString(5));	
		contacts.setMobile3(cursor.getString(6));	
		contacts.setMobile4(cursor.getString(7));	
		contacts.setMobile5(cursor.getString(8));	
		contacts.setPosition(cursor.getString(9));	
		contacts.setTel(cursor.getString(10));	
		contacts.setEmail(cursor.getString(11));	
		contacts.setBirthday(cursor.getString(12));	
		contacts.setAddress(cursor.getString(13));	
		contacts.setMark(cursor.getString(14));	
		contacts.setClientId(cursor.getLong(15));	
		contacts.setClientName(cursor.getString(16));
	}
	cursor.close();
	dao.closeDataBase();
	return contacts;
}	
}
/**
 * Returns live contacts whose birthday matches time as a LIKE pattern. Callers must add any % or _
 * wildcards themselves, because time is bound unchanged.
 */
public List<Person> selContactsByBirDay(String userId,String time){
	String sql = "SELECT lxr.contacts_id,lxr.contacts_name,lxr.collect,lxr.company,lxr.mobile,lxr.mobile2,lxr.mobile3,lxr.mobile4,lxr.mobile5,"
            +"lxr.position,lxr.tel,lxr.email,lxr.birthday,lxr.address, lxr.mark,sc.client_id,sc.client_name FROM t_sale_contacts lxr "
	        +" left join t_sale_client sc on sc.client_id=lxr.client_id where 1=1 and (lxr.is_del!=1 " +
	        "or lxr.is_del is null) ";
            sql+=" and  lxr.birthday like ?";
            sql+=" and lxr.user_id=?";
ArrayList<Person> person=new ArrayList<Person>();            
synchronized (Dao.Lock) {
	Dao dao = Dao.getInstance(context);
	Cursor cursor = Dao.read_database.rawQuery(sql,new String[] {time,userId });
	while (cursor.moveToNext()) {
		Person contacts = new Person();
		contacts.setId(
				(int) ((Math.random() * 9 + 1) * 100000)+"");		
		contacts.setContactsId(cursor.getLong(0));
		contacts.setContactsName(cursor.getString(1));
		contacts.setKeycustomer(cursor.getInt(2)+"");
		contacts.setCompany(cursor.getString(3));
		contacts.setPinyin(getStringPinYin(cursor.getString(1)));
		contacts.setMobile(cursor.getString(4));	
		contacts.setMobile2(cursor.getString(5));	
		contacts.setMobile3(cursor.getString(6));	
		contacts.setMobile4(cursor.getString(7));	
		contacts.setMobile5(cursor.getString(8));	
		contacts.setPosition(cursor.getString(9));	
		contacts.setTel(cursor.getString(10));	
		contacts.setEmail(cursor.getString(11));	
		contacts.setBirthday(cursor.getString(12));	
		contacts.setAddress(cursor.getString(13));	
		contacts.setMark(cursor.getString(14));	
		contacts.setClientId(cursor.getLong(15));	
		contacts.setClientName(cursor.getString(16));
		person.add(contacts);
	}
	cursor.close();
	dao.closeDataBase();
	return person;
}	
}
	/**
	 * Lists a user's live contacts with optional filters for index letter, name substring, collect
	 * flag and client. isband limits the result to contacts not bound to any client.
	 */
	public ArrayList<Person> selContacts(String userId, String szm,
			String collect, String clientId,String name,Boolean isband) {			

		ArrayList<Person> saleContactsList = new ArrayList<Person>();
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			List<String> paramList = new ArrayList<String>();
			String sql = "SELECT lxr.contacts_id,lxr.contacts_name,lxr.collect,lxr.company,lxr.mobile,lxr.mobile2,lxr.mobile3,lxr.mobile4,lxr.mobile5,"
				        +"lxr.position,lxr.tel,lxr.email,lxr.birthday,lxr.address, lxr.mark,sc.client_id,sc.client_name,lxr.user_id FROM t_sale_contacts lxr "
				        +" left join t_sale_client sc on sc.client_id=lxr.client_id where 1=1 and (lxr.is_del!=1 " +
				        "or lxr.is_del is null) ";

			// Each filter adds its SQL fragment and its parameter together, so placeholder order
			// and list order always agree.
			if (!StringUtil.isBlank(szm)) {
				sql += " and lxr.szm = ?";
				paramList.add(szm);
			}
			if(!StringUtil.isBlank(name)){
				sql += " and lxr.contacts_name  like  ?";
				paramList.add("%"+name+"%");
			}
			if(!StringUtil.isBlank(collect)){
				sql += " and lxr.collect = ?";
				paramList.add(collect);
			}
			if(!StringUtil.isBlank(clientId)){
				// This filters on the joined client's id, so contacts whose client row is missing
				// drop out even though their own client_id is set.
				sql += " and sc.client_id = ?";
				paramList.add(clientId);
			}
	   	if(isband){
				// A client_id of 0 is treated as unbound. Contacts cleared to "" by mobConBycId do
				// not equal 0 in this comparison.
				sql += " and lxr.client_id =0";		
			}								
			// The user filter is added last, so userId is always the final parameter.
			sql += " and lxr.user_id=?";
			paramList.add(userId);
			String[] param = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				param[i] = paramList.get(i);
			}
				
			Cursor cursor = Dao.read_database.rawQuery(sql,param);
			while (cursor.moveToNext()) {
				Person contacts = new Person();
				contacts.setId(
						(int) ((Math.random() * 9 + 1) * 100000)+"");	
				contacts.setContactsId(cursor.getLong(0));
				contacts.setContactsName(cursor.getString(1));
				contacts.setKeycustomer(cursor.getInt(2)+"");
				contacts.setCompany(cursor.getString(3));
				contacts.setPinyin(getStringPinYin(cursor.getString(1)));
				contacts.setMobile(cursor.getString(4));	
				contacts.setMobile2(cursor.getString(5));	
				contacts.setMobile3(cursor.getString(6));	
				contacts.setMobile4(cursor.getString(7));	
				contacts.setMobile5(cursor.getString(8));	
				contacts.setPosition(cursor.getString(9));	
				contacts.setTel(cursor.getString(10));	
				contacts.setEmail(cursor.getString(11));	
				contacts.setBirthday(cursor.getString(12));	
				contacts.setAddress(cursor.getString(13));	
				contacts.setMark(cursor.getString(14));	
				contacts.setClientId(cursor.getLong(15));	
				contacts.setClientName(cursor.getString(16));	
				// user_id is read as text and parsed, so a NULL or non-numeric user_id throws
				// NumberFormatException.
				contacts.setUserId((Long.parseLong(cursor.getString(17))));	
				saleContactsList.add(contacts);
			}
			cursor.close();
			dao.closeDataBase();
		}
		return saleContactsList;
	}

	/**
	 * Inserts a user account row and returns its narrowed rowid, or -1 on failure.
	 */
	public int addUser(SaleUser saleUser) {
		Long userId = -1l;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", saleUser.getUserId());
			values.put("user_account", saleUser.getUserAccount());
			// The password is stored exactly as given.
			values.put("user_password", saleUser.getUserPassWord());
			userId = Dao.write_database.insert("t_sale_user", null, values);
			dao.closeDataBase();
		}
		return userId.intValue();
	}

	/**
	 * Returns the number of users with this account. count(1) always yields a row, so -1 is left
	 * only if the cursor comes back empty.
	 */
	public int isUser(String account) {
		synchronized (Dao.Lock) {
			int flg = -1;
			String sql = "select count(1) from t_sale_user"
					+ " where user_account=?";
			Dao dao = Dao.getInstance(context);
			Cursor cursor = Dao.read_database.rawQuery(sql,
					new String[] { account });
			while (cursor.moveToNext()) {
				flg = cursor.getInt(0);
			}
			cursor.close();
			dao.closeDataBase();
			return flg;
		}
	}

	/**
	 * Replaces the password of every row with this account and returns how many rows were updated.
	 */
	public int mobUser(String acc, String pass) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_password", pass);
			String where = "user_account=?";
			String[] args = new String[] { acc };
			int result = Dao.write_database.update("t_sale_user", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Finds a user by account and password. A blank argument drops its condition, so with both
	 * blank every user matches; when several rows match, the last one read wins. It returns null
	 * when nothing matches.
	 */
	public SaleUser getUser(String account, String userPassWord) {
		SaleUser saleUser = null;
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			List<String> paramList = new ArrayList<String>();
			String sql = "select user_id,user_account from t_sale_user"
					+ " where 1=1 ";
			if (!StringUtil.isBlank(account)) {
				sql += " and user_account=?";
				paramList.add(account);
			}
			if (!StringUtil.isBlank(userPassWord)) {
				sql += " and user_password=?";
				paramList.add(userPassWord);
			}
			String[] param = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				param[i] = paramList.get(i);
			}
			Cursor cursor = Dao.read_database.rawQuery(sql,
					param);
			while (cursor.moveToNext()) {
				saleUser = new SaleUser();
				saleUser.setUserId(cursor.getLong(0));
				// user_account is read as a long, so the bean only carries numeric accounts.
				saleUser.setUserAccount(cursor.getLong(1));
			}
			cursor.close();
			dao.closeDataBase();
			return saleUser;
		}
	}

	/**
	 * Moves all data owned by ybUserid to userId across nine tables. Each helper takes the lock
	 * and updates separately, with no transaction spanning them, so a failure partway leaves the
	 * earlier tables already moved.
	 */
	public void modYKUserId(String userId, String ybUserid) {
		modtSaleBackLog(userId, ybUserid);
		modtSaleChance(userId, ybUserid);
		modtSaleClient(userId, ybUserid);
		saleContacts(userId, ybUserid);
		saleMoney(userId, ybUserid);
		salePlaninfo(userId, ybUserid);
		salePlaninfoChanceLog(userId, ybUserid);
		conlog(userId, ybUserid);
		cusLog(userId, ybUserid);
	}

	/**
	 * Reassigns backlog rows from ybUid to userId and returns the number of rows changed. The
	 * seven methods that follow do the same for their own tables.
	 */
	public int modtSaleBackLog(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_backlog", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Chance rows are reassigned the same way, with up_time set to null and operation_time to now.
	 */
	public int modtSaleChance(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_chance", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Client rows are reassigned whatever their is_del state, so soft-deleted clients move too.
	 */
	public int modtSaleClient(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_client", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Contact rows of every deletion state are reassigned to userId.
	 */
	public int saleContacts(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_contacts", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Money rows are reassigned, stamped with the same operation_time rule.
	 */
	public int saleMoney(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_money", values, where,
					args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Plan rows are reassigned to userId.
	 */
	public int salePlaninfo(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_sale_planinfo", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Despite the method name, this updates t_chance_locus.
	 */
	public int salePlaninfoChanceLog(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_chance_locus", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Contact-log rows are reassigned to userId.
	 */
	public int conlog(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_contact_locus", values, where, args);
			dao.closeDataBase();
			return result;
		}
	}

	/**
	 * Client-log rows are reassigned to userId.
	 */
	public int cusLog(String userId, String ybUid) {
		synchronized (Dao.Lock) {
			Dao dao = Dao.getInstance(context);
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("up_time", upTime);
			values.put("operation_time", StringUtil.dateStrDb(new Date()));
			String where = "user_id=?";
			String[] args = new String[] { ybUid };
			int result = Dao.write_database.update("t_client_locus", values,
					where, args);
			dao.closeDataBase();
			return result;
		}
	}
	//获取字符串汉字的拼音，非汉字字符原样保留
	 public String getStringPinYin(String src)  
	    {  
	        // Converts character by character and keeps the original character wherever no reading
	        // exists, so "张3" becomes "zhang3". A null src throws NullPointerException at
	        // src.length().
	        StringBuilder sb = new StringBuilder();  
	        for(int i = 0;i<src.length();i++)  
	        {  
	            // Each call to getCharacterPinYin overwrites the shared pinyin field, so the
	            // result must be appended before the next character is looked up.
	            String tempPinyin = getCharacterPinYin(src.charAt(i));  
	            if(tempPinyin == null)  
	            {  
	                sb.append(src.charAt(i));  
	            }  
	            else  
	            {  
	                sb.append(tempPinyin);  
	            }  
	        }  
	          
	        return sb.toString();  
	    }  
	      
	    //获取单个字符的汉语拼音  
	      
	    public  String getCharacterPinYin(char c)  
	    {  
	        // With the toneless format set in the constructor, each reading is plain letters; v
	        // can stand for ü, depending on pinyin4j's default for that setting.
	        try 
	        {  
	            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);  
	        } 
	        catch (BadHanyuPinyinOutputFormatCombination e) 
	        {  
	            // The exception is only printed; pinyin then keeps whatever the previous call left
	            // in it.
	            e.printStackTrace();  
	        }  
	          
	          
	        // 如果c不是汉字，toHanyuPinyinStringArray会返回null  
	        if(pinyin == null) return null;  
	        // 只取一个发音，如果是多音字，仅取第一个发音  
	        return pinyin[0];  
	          
	    }  
}
