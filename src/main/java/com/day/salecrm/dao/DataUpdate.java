/*
 * Runs a two-way sync between a server and the app's local SQLite sales tables on a background
 * thread. The worker first posts the last saved sync time to the download endpoint. It merges each
 * returned row into its table, keyed by id, and replaces an existing row only when the incoming
 * operation_time is newer, then saves the new sync time. Next it builds an upload payload from the
 * database and posts it; on success it stamps up_time on every row of every table with the time
 * the server returns. The outcome reaches the caller's Handler as message code 200, 600 or 500,
 * and every database write made here happens inside Dao.Lock.
 */
package com.day.salecrm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.entity.SaleContacts;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StringUtil;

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

/**
 * Keeps only the context and result handler. Each run makes its own HttpClientUtil and Dao, so two
 * overlapping runs share nothing here except the rows they write, and those writes are serialised
 * only by Dao.Lock.
 */
public class DataUpdate {
    /**
     * Used for the HTTP client, the Dao instance, the saved synTime preference and the error
     * Toast.
     */
    private Context mContext;
    /**
     * Receives exactly one Message per run, whose what field carries the result code.
     */
    private Handler mHandler;

    /**
     * Only stores its arguments; no network or database work starts until dataUpdateStart is
     * called.
     */
    public DataUpdate(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Returns at once; each call starts a fresh thread, and the result arrives later through
     * mHandler.
     */
    public void dataUpdateStart() {
        new Thread(new DataRunnable()).start();
    }

    /**
     * Runs the download, merge, upload and up_time stamp in that order on the worker thread, then
     * closes the Dao.
     */
    private class DataRunnable implements Runnable {
        @Override
        public void run() {
            // One client instance serves both the download and the upload request.
            HttpClientUtil client = new HttpClientUtil(mContext);
            // Obtained before the try block so that the success, rejected-upload and exception
            // paths can all send this same message with a different what code.
            Message msg = mHandler.obtainMessage();
            Dao dao = Dao.getInstance(mContext);
            try {
                // Step1:从服务器下载数据
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The value sent is whatever parseJson saved under synTime after the previous
                // successful download; the cast requires that stored value to be a String.
                params.add(new BasicNameValuePair("lastSynTime", (String) SharedPreferencesConfig
                        .config(mContext).get("synTime")));
                String json = client.post_session("client/getBackupsData.do", params);
                // parseJson catches its own exceptions and returns nothing, so a failed or
                // rejected download still falls through to the upload step below.
                parseJson(json, dao);
                // 上传数据
                params.clear();
                // The payload is built only after the merge above, so it is read from the database
                // state that already includes the downloaded rows.
                JsonHelper jsonHelper = new JsonHelper(mContext);
                params.add(new BasicNameValuePair("backupsData", jsonHelper.CreateJsonData(dao)));
                String json1 = client.post_session("client/setBackupsData.do", params);
                // 200 requires returnCode 0 with a long in returnData. Any other code, malformed
                // JSON or a failure while stamping up_time yields 600, because parseUpJson
                // swallows those errors.
                if (parseUpJson(json1, dao)) {
                    msg.what = 200;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = 600;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 500;
                mHandler.sendMessage(msg);
            }
            // Reached after both the success path and a caught Exception, so the database is
            // closed on the worker thread once the result message has been sent.
            dao.closeDataBase();
        }
    }

    /**
     * Returns true only when returnCode is 0 and returnData reads as a long. That long is treated
     * as epoch milliseconds, formatted with StringUtil.longdateStr and written to up_time on all
     * nine tables. Any exception, including a JSON error, makes it return false instead of
     * propagating.
     */
    private boolean parseUpJson(String json, Dao dao) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int returnCode = jsonObject.getInt("returnCode");
            if (returnCode == 0) {// 处理成功准备更新上次参数里的uptime
                Date date = new Date(jsonObject.getLong("returnData"));
                String upTime = StringUtil.longdateStr(date);
                // Runs before isSuccess is set, so if a table update throws, the method returns
                // false even though earlier tables may already carry the new up_time.
                updateUpTime(upTime, dao);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Expects returnData to be an array whose first element holds synTime and whose later elements
     * each hold a tab name and a backups array of rows. Each row becomes an entity and goes to the
     * matching update method. Every exception is caught and printed, so the caller cannot tell
     * whether anything was applied.
     */
    private void parseJson(String json, Dao dao) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int returnCode = jsonObject.getInt("returnCode");
            // Read before returnCode is checked, so a response without returnMessage throws here
            // and nothing is applied even when returnCode is 0.
            String returnMessage = jsonObject.getString("returnMessage");
            if (returnCode == 0) {
                JSONArray array = jsonObject.getJSONArray("returnData");
                String synTime = null;
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object; any other type throws
                    // ClassCastException, which the outer catch handles, abandoning the remaining
                    // blocks.
                    JSONObject block = (JSONObject) array.get(i);
                    // Element 0 of returnData carries only the new synTime; table blocks start at
                    // index 1. synTime is saved only after every block has been applied. An
                    // exception while applying later rows is caught below, so the saved value
                    // stays at its previous setting.
                    if (i == 0) {
                        synTime = block.getString("synTime");
                    } else {
                        // The tab value selects the entity type in the chain below; a block whose
                        // tab matches no branch has all its rows ignored without error.
                        String tab = block.getString("tab");
                        JSONArray dataArray = block.getJSONArray("backups");
                        for (int j = 0; j < dataArray.length(); j++) {
                            // Rows are written one at a time as they are read. If a key is
                            // missing, the getters throw and the run stops; rows already written
                            // stay in the database, while synTime is not saved.
                            JSONObject data = (JSONObject) dataArray.get(j);
                            if (tab.equals("client")) {
                                SaleClient info = new SaleClient();
                                info.setCity(data.getString("city"));
                                info.setClientAddress(data.getString("clientAddress"));
                                info.setClientId(data.getLong("clientId"));
                                info.setClientMark(data.getString("clientMark"));
                                info.setClientName(data.getString("clientName"));
                                // Client dates are parsed here with longStrDate and written back
                                // with dateStrDb in updateaClient, so the stored text must still
                                // parse with longStrDate on the next merge.
                                info.setClientTime(StringUtil.longStrDate(data
                                        .getString("clientTime")));
                                info.setClientUrl(data.getString("clientUrl"));
                                info.setCoordiNate(data.getString("coordinate"));
                                info.setIsDel(data.getInt("isDel"));
                                info.setLatitude(data.getString("latitude"));
                                info.setLongitude(data.getString("longitude"));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                // The JSON key prov feeds setProvName, which updateaClient writes
                                // back to the prov column.
                                info.setProvName(data.getString("prov"));
                                info.setRankId(data.getInt("rankId"));
                                info.setStateId(data.getInt("stateId"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setUserId(data.getLong("userId"));
                                updateaClient(info, dao);
                            } else if (tab.equals("backlog")) {
                                SaleBackLog info = new SaleBackLog();
                                info.setUserId(data.getLong("userId"));
                                // The JSON key is backlogId with a lowercase l, unlike the setter
                                // name.
                                info.setBackLogId(data.getLong("backlogId"));
                                info.setChanceId(data.getLong("chanceId"));
                                info.setClientId(data.getLong("clientId"));
                                info.setContactsId(data.getLong("contactsId"));
                                info.setBacklogName(data.getString("backlogName"));
                                info.setDescribes(data.getString("describes"));
                                // remindTime is kept as the raw string, unlike the other backlog
                                // times, which are parsed into Date objects.
                                info.setRemindTime(data.getString("remindTime"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setStartTime(StringUtil.longStrDate(data
                                        .getString("startTime")));
                                info.setEndTime(StringUtil.longStrDate(data.getString("endTime")));
                                info.setIsDel(data.getInt("isDel"));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                info.setIsFinish(data.getInt("isFinish"));
                                info.setIsAllDay(data.getInt("isAllDay"));
                                info.setAllDayId(data.getLong("allDayId"));
                                updateBacklog(info, dao);
                            } else if (tab.equals("money")) {
                                SaleMoney info = new SaleMoney();
                                info.setMoneyId(data.getLong("moneyId"));
                                info.setChanceId(data.getLong("chanceId"));
                                // Amounts are read as doubles and stored through ContentValues as
                                // doubles.
                                info.setMoney(data.getDouble("money"));
                                info.setRemark(data.getString("remark"));
                                info.setMoneyTime(StringUtil.longStrDate(data
                                        .getString("moneyTime")));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setIsDel(data.getInt("isDel"));
                                info.setUserId(data.getLong("userId"));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                updateMoney(info, dao);
                            } else if (tab.equals("chance")) {
                                SaleChance info = new SaleChance();
                                info.setUserId(data.getLong("userId"));
                                info.setChanceId(data.getLong("chanceId"));
                                info.setChanceName(data.getString("chanceName"));
                                info.setClientId(data.getLong("clientId"));
                                info.setPayable(data.getDouble("payable"));
                                info.setSalesAmount(data.getDouble("salesAmount"));
                                info.setDisTime(StringUtil.longStrDate(data.getString("disTime")));
                                info.setReachTime(StringUtil.longStrDate(data
                                        .getString("reachTime")));
                                info.setDescribes(data.getString("describes"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setChanceState(data.getInt("chanceState"));
                                info.setIsDel(data.getInt("isDel"));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                info.setGrade(data.getInt("grade"));
                                updateChance(info, dao);
                            } else if (tab.equals("contacts")) {
                                SaleContacts info = new SaleContacts();
                                info.setUserId(data.getLong("userId"));
                                info.setContactsId(data.getLong("contactsId"));
                                info.setContactsName(data.getString("contactsName"));
                                info.setCollect(data.getInt("collect"));
                                info.setCompany(data.getString("company"));
                                // The server's pinyin field is not stored as sent: getStringPinYin
                                // converts each Chinese character in it to toneless pinyin and
                                // leaves other characters as they are. For example, 张三 becomes
                                // zhangsan.
                                info.setPinyin(getStringPinYin(data.getString("pinyin")));
                                // szm is stored as sent; unlike pinyin it is not recomputed.
                                info.setSzm(data.getString("szm"));
                                info.setMobile(data.getString("mobile"));
                                info.setMobile2(data.getString("mobile2"));
                                info.setMobile3(data.getString("mobile3"));
                                info.setMobile4(data.getString("mobile4"));
                                info.setMobile5(data.getString("mobile5"));
                                info.setPosition(data.getString("position"));
                                info.setTel(data.getString("tel"));
                                info.setEmail(data.getString("email"));
                                info.setBirthday(data.getString("birthday"));
                                info.setAddress(data.getString("address"));
                                info.setMark(data.getString("mark"));
                                info.setClientId(data.getLong("clientId"));
                                info.setIsDel(data.getInt("isDel"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                updateContacts(info, dao);
                            } else if (tab.equals("planInfo")) {
                                SalePlaninfo info = new SalePlaninfo();
                                // The JSON key is planInfoId. updatePlanInfo uses this id only
                                // when no local plan matches the row's date, type and user.
                                info.setPlaninfoId(data.getLong("planInfoId"));
                                info.setUserId(data.getLong("userId"));
                                info.setPlanType(data.getInt("planType"));
                                info.setPlanDate(StringUtil.longStrDate(data.getString("planDate")));
                                info.setPlanMoney(data.getDouble("planMoney"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setIsDel(data.getInt("isDel"));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                updatePlanInfo(info, dao);
                            } else if (tab.equals("contactLocus")) {
                                ContactLocus locus = new ContactLocus();
                                locus.setUserId(data.getLong("userId"));
                                locus.setContactsId(data.getLong("contactsId"));
                                locus.setContent(data.getString("content"));
                                locus.setRecordTime(StringUtil.longStrDate(data
                                        .getString("recordTime")));
                                // The row id is the server-side locus id, and updateContactLocus
                                // uses it to find the matching t_contact_locus row.
                                locus.setId(data.getLong("id"));
                                locus.setType(data.getInt("type"));
                                locus.setIsDel(data.getInt("isDel"));
                                locus.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                locus.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                updateContactLocus(locus, dao);
                            } else if (tab.equals("clientLocus")) {
                                ClientLocus locus = new ClientLocus();
                                locus.setUserId(data.getLong("userId"));
                                locus.setClientId(data.getLong("clientId"));
                                locus.setContent(data.getString("content"));
                                locus.setRecordTime(StringUtil.longStrDate(data
                                        .getString("recordTime")));
                                locus.setId(data.getLong("id"));
                                locus.setType(data.getInt("type"));
                                locus.setIsDel(data.getInt("isDel"));
                                locus.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                locus.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                // Client locus rows go to updateCenterLocus, which writes
                                // t_client_locus.
                                updateCenterLocus(locus, dao);
                            } else if (tab.equals("chanceLocus")) {
                                ChanceLocus info = new ChanceLocus();
                                info.setId(data.getLong("id"));
                                info.setUserId(data.getLong("userId"));
                                // The JSON key chanceId feeds setChance_id, which becomes the
                                // chance_id column.
                                info.setChance_id(data.getLong("chanceId"));
                                info.setContent(data.getString("content"));
                                info.setRecordTime(StringUtil.longStrDate(data
                                        .getString("recordTime")));
                                info.setType(data.getInt("type"));
                                info.setIsDel(data.getInt("isDel"));
                                info.setUpTime(StringUtil.longStrDate(data.getString("upTime")));
                                info.setOperationTime(StringUtil.longStrDate(data
                                        .getString("operationTime")));
                                updateChanceLocus(info, dao);
                            }
                        }
                    }
                }
                // synTime is still null only when returnData is an empty array. A missing synTime
                // in element 0 throws instead, so in that case nothing is saved either.
                if (synTime != null) {
                    SharedPreferencesConfig.saveConfig(mContext, "synTime", synTime);
                }
            } else {
                // With a non-zero returnCode, no rows are merged and the saved synTime keeps its
                // old value.
                Toast.makeText(mContext, returnMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 服务器数据下载
    private void updateaClient(SaleClient client, Dao dao) {
        // The lock is held from the read to the write so that no other Dao.Lock holder can change
        // the row between the time check and the update.
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_sale_client where client_id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(client.getClientId())
                    });
            // If several rows shared a client_id, the last one read would decide the comparison;
            // with one row per id this reads at most one value.
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", client.getUserId());
            values.put("state_id", client.getStateId());
            values.put("rank_id", client.getRankId());
            values.put("client_name", client.getClientName());
            // This table writes its dates with dateStrDb, while backlog, chance, money and
            // planinfo use longdateStr; the operation_time text must remain readable by
            // longStrDate above.
            values.put("client_time", StringUtil.dateStrDb(client.getClientTime()));
            values.put("client_url", client.getClientUrl());
            values.put("client_address", client.getClientAddress());
            values.put("client_mark", client.getClientMark());
            values.put("coordinate", client.getCoordiNate());
            values.put("up_time", StringUtil.dateStrDb(client.getUpTime()));
            values.put("operation_time", StringUtil.dateStrDb(client.getOperationTime()));
            values.put("is_del", client.getIsDel());
            values.put("city", client.getCity());
            values.put("prov", client.getProvName());
            values.put("latitude", client.getLatitude());
            values.put("longitude", client.getLongitude());
            // Example: stored 10:00 and incoming 10:05 gives an update. Incoming 10:00 or 09:55
            // makes after false, so the local row is kept and equal times favour local data.
            if (operation_time != null) {
                if (client.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_client", values, "client_id=?", new String[] {
                        client.getClientId() + ""
                    });
                }
            } else {
                // The key is added only for insert; on update it is the where argument and is left
                // out of the changed columns.
                values.put("client_id", client.getClientId());
                Dao.write_database.insert("t_sale_client", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient, keyed on backlog_id in t_sale_backlog.
     */
    private void updateBacklog(SaleBackLog backLog, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_sale_backlog where backlog_id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(backLog.getBackLogId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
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
            // Every date in this table, including operation_time, is written with longdateStr.
            values.put("up_time", StringUtil.longdateStr(backLog.getUpTime()));
            values.put("start_time", StringUtil.longdateStr(backLog.getStartTime()));
            values.put("end_time", StringUtil.longdateStr(backLog.getEndTime()));
            values.put("is_del", backLog.getIsDel());
            values.put("is_finish", backLog.getIsFinish());
            values.put("is_all_day", backLog.getIsAllDay());
            values.put("all_day_id", backLog.getAllDayId());
            values.put("operation_time", StringUtil.longdateStr(backLog.getOperationTime()));
            if (operation_time != null) {
                if (backLog.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_backlog", values, "backlog_id=?",
                            new String[] {
                                backLog.getBackLogId() + ""
                            });
                }
            } else {
                values.put("backlog_id", backLog.getBackLogId());
                Dao.write_database.insert("t_sale_backlog", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient, keyed on chance_id in t_sale_chance, with dates written by
     * longdateStr.
     */
    private void updateChance(SaleChance chance, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_sale_chance where chance_id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(chance.getChanceId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", chance.getUserId());
            values.put("chance_name", chance.getChanceName());
            values.put("client_id", chance.getClientId());
            values.put("payable", chance.getPayable());
            values.put("sales_amount", chance.getSalesAmount());
            values.put("dis_time", StringUtil.longdateStr(chance.getDisTime()));
            values.put("reach_time", StringUtil.longdateStr(chance.getReachTime()));
            values.put("describes", chance.getDescribes());
            values.put("up_time", StringUtil.longdateStr(chance.getUpTime()));
            values.put("chance_state", chance.getChanceState());
            values.put("is_del", chance.getIsDel());
            values.put("operation_time", StringUtil.longdateStr(chance.getOperationTime()));
            values.put("grade", chance.getGrade());
            if (operation_time != null) {
                if (chance.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_chance", values, "chance_id=?", new String[] {
                        chance.getChanceId() + ""
                    });
                }
            } else {
                values.put("chance_id", chance.getChanceId());
                Dao.write_database.insert("t_sale_chance", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient, keyed on contacts_id in t_sale_contacts.
     */
    private void updateContacts(SaleContacts contacts, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_sale_contacts where contacts_id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(contacts.getContactsId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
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
            // Anything after the first 日 is dropped. For example, 3月5日 12:00 has 日 at index 3, so
            // substring(0, 4) keeps 3月5日. When there is no 日 (-1) or 日 is the first character (0),
            // the whole string is kept.
            int index = contacts.getBirthday().indexOf("日");
            if (index > 0) {
                String birthday = contacts.getBirthday().substring(0, index + 1);
                values.put("birthday", birthday);
            } else {
                values.put("birthday", contacts.getBirthday());
            }
            values.put("address", contacts.getAddress());
            values.put("client_id", contacts.getClientId());
            values.put("mark", contacts.getMark());
            values.put("is_del", contacts.getIsDel());
            // operation_time is written with longdateStr, but up_time two lines below uses
            // dateStrDb.
            values.put("operation_time", StringUtil.longdateStr(contacts.getOperationTime()));
            values.put("up_time", StringUtil.dateStrDb(contacts.getUpTime()));
            if (operation_time != null) {
                if (contacts.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_contacts", values, "contacts_id=?",
                            new String[] {
                                contacts.getContactsId() + ""
                            });
                }
            } else {
                values.put("contacts_id", contacts.getContactsId());
                Dao.write_database.insert("t_sale_contacts", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient, keyed on money_id in t_sale_money.
     */
    private void updateMoney(SaleMoney money, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_sale_money where money_id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(money.getMoneyId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            // money_id is already among the values here, so an update rewrites it with the same id
            // and the put before insert repeats it.
            values.put("money_id", money.getMoneyId());
            values.put("chance_id", money.getChanceId());
            values.put("money", money.getMoney());
            values.put("remark", money.getRemark());
            values.put("money_time", StringUtil.longdateStr(money.getMoneyTime()));
            values.put("up_time", StringUtil.longdateStr(money.getUpTime()));
            values.put("is_del", money.getIsDel());
            values.put("user_id", money.getUserId());
            values.put("operation_time", StringUtil.longdateStr(money.getOperationTime()));
            if (operation_time != null) {
                if (money.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_money", values, "money_id=?", new String[] {
                        money.getMoneyId() + ""
                    });
                }
            } else {
                values.put("money_id", money.getMoneyId());
                Dao.write_database.insert("t_sale_money", null, values);
            }
        }
    }

    /**
     * Unlike the other merges, plans are matched by the plan_date, plan_type and user_id triple
     * rather than by id. When a match exists, the local planinfo_id is kept and the server's
     * planInfoId is ignored. Example: local row 7 and server row 9 with the same triple and a
     * newer time leads to an update of row 7, which keeps id 7.
     */
    private void updatePlanInfo(SalePlaninfo info, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            // This empty value is never used in a where clause, because an update happens only
            // when the cursor returned a row, and that same loop always replaces it.
            String planinfo_id = "";
            String sql = "select operation_time,planinfo_id from t_sale_planinfo where plan_date=? and plan_type=? and user_id=?";
            // Matching needs plan_date to be stored in exactly the text longdateStr produces,
            // because the same formatter builds both this argument and the column value below.
            Cursor cursor = Dao.read_database.rawQuery(sql, new String[] {
                    StringUtil.longdateStr(info.getPlanDate()),
                    String.valueOf(info.getPlanType()), String.valueOf(info.getUserId())
            });
            // If several local plans share the triple, the last row read supplies both the time
            // compared and the id updated.
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
                planinfo_id = String.valueOf(cursor.getLong(1));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", info.getUserId());
            values.put("plan_type", info.getPlanType());
            values.put("plan_date", StringUtil.longdateStr(info.getPlanDate()));
            values.put("plan_money", info.getPlanMoney());
            values.put("up_time", StringUtil.longdateStr(info.getUpTime()));
            values.put("is_del", info.getIsDel());
            values.put("operation_time", StringUtil.longdateStr(info.getOperationTime()));
            if (operation_time != null) {
                if (info.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_sale_planinfo", values, "planinfo_id=?",
                            new String[] { planinfo_id + "" });
                }
            } else {
                values.put("planinfo_id", info.getPlaninfoId());
                Dao.write_database.insert("t_sale_planinfo", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient, keyed on id in t_contact_locus, with every date written by
     * dateStrDb.
     */
    private void updateContactLocus(ContactLocus locus, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_contact_locus where id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(locus.getId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", locus.getUserId());
            values.put("contacts_id", locus.getContactsId());
            values.put("content", locus.getContent());
            values.put("record_time", StringUtil.dateStrDb(locus.getRecordTime()));
            values.put("type", locus.getType());
            values.put("is_del", locus.getIsDel());
            values.put("up_time", StringUtil.dateStrDb(locus.getUpTime()));
            values.put("operation_time", StringUtil.dateStrDb(locus.getOperationTime()));
            if (operation_time != null) {
                if (locus.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_contact_locus", values, "id=?", new String[] {
                        locus.getId() + ""
                    });
                }
            } else {
                values.put("id", locus.getId());
                Dao.write_database.insert("t_contact_locus", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient for client locus rows, keyed on id in t_client_locus.
     */
    private void updateCenterLocus(ClientLocus locus, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_client_locus where id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(locus.getId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", locus.getUserId());
            values.put("client_id", locus.getClientId());
            values.put("content", locus.getContent());
            values.put("record_time", StringUtil.dateStrDb(locus.getRecordTime()));
            values.put("type", locus.getType());
            values.put("is_del", locus.getIsDel());
            values.put("up_time", StringUtil.dateStrDb(locus.getUpTime()));
            values.put("operation_time", StringUtil.dateStrDb(locus.getOperationTime()));
            if (operation_time != null) {
                if (locus.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_client_locus", values, "id=?", new String[] {
                        locus.getId() + ""
                    });
                }
            } else {
                values.put("id", locus.getId());
                Dao.write_database.insert("t_client_locus", null, values);
            }
        }
    }

    /**
     * Same merge as updateaClient for chance locus rows, keyed on id in t_chance_locus.
     */
    private void updateChanceLocus(ChanceLocus locus, Dao dao) {
        synchronized (Dao.Lock) {
            Date operation_time = null;
            String sql = "select operation_time from t_chance_locus where id=?";
            Cursor cursor = Dao.read_database.rawQuery(sql,
                    new String[] {
                        String.valueOf(locus.getId())
                    });
            while (cursor.moveToNext()) {
                operation_time = StringUtil.longStrDate(cursor.getString(0));
            }

            cursor.close();
            ContentValues values = new ContentValues();
            values.put("user_id", locus.getUserId());
            values.put("chance_id", locus.getChance_id());
            values.put("content", locus.getContent());
            values.put("record_time", StringUtil.dateStrDb(locus.getRecordTime()));
            values.put("type", locus.getType());
            values.put("is_del", locus.getIsDel());
            values.put("up_time", StringUtil.dateStrDb(locus.getUpTime()));
            values.put("operation_time", StringUtil.dateStrDb(locus.getOperationTime()));
            if (operation_time != null) {
                if (locus.getOperationTime().after(operation_time)) {
                    Dao.write_database.update("t_chance_locus", values, "id=?", new String[] {
                        locus.getId() + ""
                    });
                }
            } else {
                values.put("id", locus.getId());
                Dao.write_database.insert("t_chance_locus", null, values);
            }
        }
    }

    /**
     * 联系人数据同步获取拼音
     */
    private String getStringPinYin(String str) {
        // Builds the result one character at a time; an empty input returns an empty string.
        StringBuilder sb = new StringBuilder();
        String tempPinyin = null;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Without tones, each reading is letters only, e.g. zhang rather than a form carrying a
        // tone mark or digit.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < str.length(); i++) {
            tempPinyin = null;
            String[] pinyin = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, and the format error
                // is only printed; either way pinyin stays null and the original character is
                // used.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i), format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null) {
                // For a character with several readings, only the first listed reading is used.
                tempPinyin = pinyin[0];
            }
            // Example: A张 becomes Azhang, because A has no reading and is copied as is.
            if (tempPinyin == null) {
                sb.append(str.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }
        return sb.toString();
    }

    /**
     * Called only after a successful upload. With a null where clause, every row in each of the
     * nine tables receives the same up_time, whether or not that row was changed. The updates run
     * one table at a time with no transaction shown, so a failure partway leaves the earlier
     * tables already stamped.
     */
    private void updateUpTime(String uptime, Dao dao) {
        synchronized (Dao.Lock) {
            ContentValues values = new ContentValues();
            values.put("up_time", uptime);
            Dao.write_database.update("t_sale_backlog", values, null, null);
            Dao.write_database.update("t_sale_chance", values, null, null);
            Dao.write_database.update("t_sale_client", values, null, null);
            Dao.write_database.update("t_sale_contacts", values, null, null);
            Dao.write_database.update("t_sale_money", values, null, null);
            Dao.write_database.update("t_sale_planinfo", values, null, null);
            Dao.write_database.update("t_contact_locus", values, null, null);
            Dao.write_database.update("t_client_locus", values, null, null);
            Dao.write_database.update("t_chance_locus", values, null, null);
        }
    }
}
