/*
 * Stores and queries message-center entries for the user captured at construction. Entries are
 * written with that user id. The haveNewMsg preference is set to "1" by the single-insert addMsg
 * and by addMsgList, but not by the overload that takes a record time. Lookups match on relation
 * id, type, child type and record time, and deletions return how many rows they removed. delMsg
 * and getSalesPlanMsg have no user filter.
 */
package com.day.salecrm.dao.db.operation;

import android.content.Context;
import android.database.Cursor;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.greendao.dao.MsgCenterDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MsgCenterOperation {

    MsgCenterDao msgCenterDao;
    Context context;
    String userId;

    public MsgCenterOperation(Context c) {
        this.context = c;
        msgCenterDao = GreenDaoManager.getInstance().getSession().getMsgCenterDao();
        userId = SaleApplication.getUserId_2();
    }

    /**
     * The haveNewMsg flag is saved before the id check, so it is set even when this returns -1.
     */
    public int addMsg(MsgCenter msgCenter) {
        msgCenter.setUserId(userId);
        long id = msgCenterDao.insert(msgCenter);
        SharedPreferencesConfig.saveConfig(context, "haveNewMsg", "1");
        if (id > 0) {
            return 1;
        }
        return -1;
    }

    public void addMsgList(List<MsgCenter> list) {
        for (MsgCenter msgCenter : list) {
            msgCenter.setUserId(userId);
        }
        msgCenterDao.insertInTx(list);
        SharedPreferencesConfig.saveConfig(context, "haveNewMsg", "1");
    }

    /**
     * deleteAll has no user condition, so entries of every user are removed.
     */
    public void delMsg() {
        msgCenterDao.deleteAll();
    }

    /**
     * Sets the record time and user, then inserts. It returns 1 or -1 but leaves the haveNewMsg
     * flag untouched.
     */
    public int addMsg(MsgCenter msgCenter, String recordTime) {
        msgCenter.setRecordTime(recordTime);
        msgCenter.setUserId(userId);
        long id = msgCenterDao.insert(msgCenter);
        if (id > 0) {
            return 1;
        }
        return -1;
    }

    public List<MsgCenter> getMsgFromRelationId(long relationId, String type, String childType) {
        List<MsgCenter> list = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.UserId.eq(userId))
                .where(MsgCenterDao.Properties.RelationId.eq(relationId)).where(MsgCenterDao.Properties.Type.eq(type))
                .where(MsgCenterDao.Properties.ChildType.eq(childType)).list();
        return list;
    }

    /**
     * 按关联id、类型、子类型和记录时间查询消息列表
     *
     * @param relationId
     * @param type
     * @param childType
     * @param recordTime
     */
    public List<MsgCenter> getMsgFromRelationId(long relationId, String type, String childType, String recordTime) {
        List<MsgCenter> list = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.UserId.eq(userId))
                .where(MsgCenterDao.Properties.RelationId.eq(relationId)).where(MsgCenterDao.Properties.Type.eq(type))
                .where(MsgCenterDao.Properties.ChildType.eq(childType)).where(MsgCenterDao.Properties.RecordTime.eq(recordTime)).list();
        return list;
    }

    public List<MsgCenter> getMsgFromRecordTime(String recordTime, String type, String childType) {
        List<MsgCenter> list = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.UserId.eq(userId))
                .where(MsgCenterDao.Properties.RecordTime.eq(recordTime)).where(MsgCenterDao.Properties.Type.eq(type))
                .where(MsgCenterDao.Properties.ChildType.eq(childType)).list();
        return list;
    }

    /**
     * 删除指定日期的消息
     *
     * @param time
     */
    public int delMsgByTime(String time) {
        List<MsgCenter> list = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.UserId.eq(userId))
                .where(new WhereCondition.StringCondition("strftime('%Y-%m-%d',record_time) is ?", time)).list();
        msgCenterDao.deleteInTx(list);
        return null != list ? list.size() : 0;
    }

    /**
     * 删除指定大类型指定小类型的所有消息
     *
     * @param type
     * @param childType
     */
    public int delMsgByType(int type, int childType) {
        List<MsgCenter> msgCenterList = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.UserId.eq(userId))
                .where(MsgCenterDao.Properties.Type.eq(type)).where(MsgCenterDao.Properties.ChildType.eq(childType)).list();
        msgCenterDao.deleteInTx(msgCenterList);
        return null != msgCenterList ? msgCenterList.size() : 0;
    }

    public List<MsgCenter> getAllMsgCenter() {
        // Reads full rows through readEntity at offset 0, so the table's column order must match
        // the DAO's. The cursor is closed only when the loop finishes without error.
        String sql = "select * from t_msg_center where user_id=" + userId;
        Cursor cursor = msgCenterDao.getSession().getDatabase().rawQuery(sql, null);
        List<MsgCenter> msgCenterList = new ArrayList<>();
        while (cursor.moveToNext()) {
            MsgCenter msgCenter = new MsgCenter();
            msgCenterDao.readEntity(cursor, msgCenter, 0);
            msgCenterList.add(msgCenter);
        }
        cursor.close();
        return msgCenterList;
    }

    /**
     * 查询类型为2的指定子类型和月份的消息，并按顺序设置序号
     *
     * @param childType
     * @param month
     */
    public List<MsgCenter> getSalesPlanMsg(int childType, int month) {
        // The Money column is compared to the month. Positions are 1-based in query order, so
        // three results get 1, 2 and 3.
        List<MsgCenter> list = msgCenterDao.queryBuilder().where(MsgCenterDao.Properties.Type.eq(2))
                .where(MsgCenterDao.Properties.ChildType.eq(childType)).where(MsgCenterDao.Properties.Money.eq(month)).list();
        for (int i = 0; i < list.size(); i++) {
            MsgCenter msgCenter = list.get(i);
            msgCenter.setPosition(i + 1);
        }
        return list;
    }

}
