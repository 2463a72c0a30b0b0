/*
 * Reads and writes backlog entries and their alarms through greenDAO DAOs that the constructor
 * takes from the shared session. Backlog queries are limited to the user id read from
 * SaleApplication when the object is created. Deleting a backlog only sets its isDel flag to 1,
 * while alarms are removed outright. The insert and update paths stamp operationTime with the
 * current time, and updates also clear upTime.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.greendao.dao.SaleAlarmDao;
import com.day.salecrm.dao.db.greendao.dao.SaleBackLogDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BacklogOperation {

    SaleBackLogDao saleBackLogDao;
    SaleAlarmDao saleAlarmDao;

    /**
     * Captured once at construction, so a later change of user is seen only by a new instance;
     * every backlog query filters on it.
     */
    String userId = SaleApplication.getUserId_2();

    public BacklogOperation() {
        saleBackLogDao = GreenDaoManager.getInstance().getSession().getSaleBackLogDao();
        saleAlarmDao = GreenDaoManager.getInstance().getSession().getSaleAlarmDao();
    }

    /**
     * 添加待办记录
     */
    public int addSaleBackLog(SaleBackLog saleBackLog) {
        saleBackLog.setOperationTime(StringUtil.longdateStr(new Date()));
        long saleUserId = saleBackLogDao.insert(saleBackLog);
        // insert returns the new row id, so any positive id is reported as 1 and anything else as
        // 0.
        return saleUserId > 0 ? 1 : 0;
    }

    public int updateSaleBackLog(SaleBackLog saleBackLog) {
        // upTime is cleared and operationTime restamped before the row is written; the method
        // returns 1 without checking the outcome.
        saleBackLog.setUpTime(null);
        saleBackLog.setOperationTime(StringUtil.longdateStr(new Date()));
        saleBackLogDao.update(saleBackLog);
        return 1;
    }

    public int updateAllDaySaleBackLog(long allDayId) {
        // Soft-deletes every backlog with the given allDayId, for any user, by going through
        // updateSaleBackLog so that each row's timestamps are also reset; it returns 1 even when
        // nothing matched.
        List<SaleBackLog> list = saleBackLogDao.queryBuilder().where(SaleBackLogDao.Properties.AllDayId.eq(allDayId)).list();
        for (SaleBackLog b : list) {
            b.setIsDel(1);
            updateSaleBackLog(b);
        }
        return 1;
    }

    public List<SaleBackLog> getAllSaleBacklog() {
        List<SaleBackLog> saleBackLog = saleBackLogDao.queryBuilder().where(SaleBackLogDao.Properties.UserId.eq(userId)).where(SaleBackLogDao.Properties.IsDel.eq(0))
                .list();
        return saleBackLog;
    }

    public List<SaleBackLog> getSaleBacklogByDate(String date) {
        // date is matched as a substring anywhere in startTime, so an empty string matches every
        // undeleted backlog; results are sorted by the stored startTime.
        List<SaleBackLog> saleBackLog = saleBackLogDao.queryBuilder().where(SaleBackLogDao.Properties.UserId.eq(userId)).where(SaleBackLogDao.Properties.IsDel.eq(0))
                .where(SaleBackLogDao.Properties.StartTime.like("%" + date + "%")).orderAsc(SaleBackLogDao.Properties.StartTime).list();
        return saleBackLog;
    }

    public List<SaleBackLog> getSaleBackLogByDate(String date1, String date2) {
        QueryBuilder<SaleBackLog> saleBackLogQueryBuilder = saleBackLogDao.queryBuilder()
                .where(SaleBackLogDao.Properties.UserId.eq(userId))
                .where(SaleBackLogDao.Properties.IsDel.eq(0))
                .where(SaleBackLogDao.Properties.IsFinish.eq(0))
                .where(new WhereCondition.StringCondition("strftime('%Y-%m-%d %H:%M',end_time) < ?", date2));
        // A blank date1 drops the lower bound, leaving every unfinished backlog that ends before
        // date2.
        if (!StringUtil.isBlank(date1))
            saleBackLogQueryBuilder.where(new WhereCondition.StringCondition("strftime('%Y-%m-%d %H:%M',end_time) > ?", date1));
        List<SaleBackLog> saleBackLog = saleBackLogQueryBuilder.list();
        return saleBackLog;
    }

    public List<SaleBackLog> getSaleBackLogUnFinished() {
        QueryBuilder<SaleBackLog> saleBackLogQueryBuilder = saleBackLogDao.queryBuilder()
                .where(SaleBackLogDao.Properties.UserId.eq(userId))
                .where(SaleBackLogDao.Properties.IsDel.eq(0))
                .where(SaleBackLogDao.Properties.IsFinish.eq(0));
        List<SaleBackLog> saleBackLog = saleBackLogQueryBuilder.list();
        return saleBackLog;
    }


    /**
     * 根据BackLogId删除对应闹钟
     */
    public void delAlarmByBackLogId(long backLogId) {
        List<SaleAlarm> saleAlarm = saleAlarmDao.queryBuilder().where(SaleAlarmDao.Properties.BacklogId.eq(backLogId)).list();
        // Alarms are deleted one at a time; a backlog with no alarms deletes nothing.
        for (SaleAlarm s : saleAlarm) {
            saleAlarmDao.delete(s);
        }
    }

    /**
     * 添加闹钟
     */
    public long addAlarm(long backLogId) {
        SaleAlarm saleAlarm = new SaleAlarm();
        saleAlarm.setBacklogId(backLogId);
        // The alarm id comes from UtilDate.getUserId(), kept below Integer.MAX_VALUE because the
        // callers cast it to an int request code; the return value is the inserted row id.
        saleAlarm.setAlarmId(UtilDate.getUserId() % Integer.MAX_VALUE);
        return saleAlarmDao.insert(saleAlarm);
    }

    /**
     * 根据BackLogId获取闹钟集合
     */
    public List<SaleAlarm> getAlarmListByBacklogId(long backLogId) {
       return saleAlarmDao.queryBuilder().where(SaleAlarmDao.Properties.BacklogId.eq(backLogId)).list();
    }

    /**
     * 获取所有的闹钟
     */
    public List<SaleAlarm> getAllAlarmList() {
       // Returns the alarms of all backlogs, with no user filter.
       return  saleAlarmDao.queryBuilder().list();
    }

    /**
     * 清除所有闹钟
     */
    public int delAllAlarm() {
        // Removes every alarm row regardless of backlog or user, and always reports 1.
        saleAlarmDao.deleteAll();
        return 1;
    }
}
