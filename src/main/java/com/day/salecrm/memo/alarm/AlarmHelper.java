/*
 * Schedules and cancels memo reminders with AlarmManager, each delivered as a broadcast to
 * AlarmReceiver carrying the memo name and an id. The id comes from an alarm row that Dao creates,
 * and it is used as the PendingIntent request code, so closeAlarm can rebuild an equal
 * PendingIntent from the id alone and cancel it. addAllAlarm first calls removeAllAlarm, which
 * cancels every stored alarm and clears the table. It then reads the current user's memos and sets
 * one alarm per reminder code.
 */
package com.day.salecrm.memo.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.Calendar;
import java.util.List;

public class AlarmHelper {

	private Context mContext;
	private AlarmManager mAlarmManager;
	
	public AlarmHelper(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * 开启一条闹钟
	 * 
	 * @param id
	 *            闹钟id
	 * @param content
	 *            闹钟提醒内容
	 * @param time
	 *            提醒时间
	 */
	public void openAlarm(int id, String content, long time) {
		Calendar ca = Calendar.getInstance();
		// Trigger times earlier than now are skipped silently; a time equal to now is still set.
		if (ca.getTimeInMillis() <= time) {
			Intent intent = new Intent(
					"MYALARMRECEIVER");
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			intent.putExtras(bundle);
			intent.putExtra("time", time);
			intent.putExtra("id", id);
			// The explicit class means only AlarmReceiver gets the broadcast; extras play no part
			// in PendingIntent matching, so closeAlarm need not repeat them.
			intent.setClass(mContext, AlarmReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(mContext, id,
					intent, 0);
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
		}
	}

	/**
	 * 关闭一条闹钟，如没提醒，则不再提醒
	 * 
	 * @param id
	 *            闹钟id
	 */
	public void closeAlarm(int id) {
		Intent intent = new Intent("MYALARMRECEIVER");
		intent.setClass(mContext, AlarmReceiver.class);
		// Uses the same action, class and request code as openAlarm, so this yields the matching
		// PendingIntent that cancel needs.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, 0);
		mAlarmManager.cancel(pi);
	}

	/**
	 * 根据备忘全部添加 只设置不早于当前时间的备忘闹钟，且数目小于50
	 */
	public void addAllAlarm() {
		removeAllAlarm();
		// 从本地数据库取备忘
		Dao dao = Dao.getInstance(mContext);
		// The user id stored in shared preferences decides which memos are loaded.
		String userId = (String) SharedPreferencesConfig.config(mContext).get(
				InterfaceConfig.USERID);
		List<SaleBackLog> list = dao.getAllSaleBackLog(userId);
		int safe = 0;
		Calendar nowCa = Calendar.getInstance();
		for (SaleBackLog saleBackLog : list) {
			Calendar ca1 = Calendar.getInstance();
			ca1.setTime(saleBackLog.getStartTime());
			// Stops at the first memo whose start time has passed; memos after it in the list are
			// not examined.
			if (ca1.before(nowCa)) {// 备忘时间小于当前时间，结束循环
				break;
			}
			// The count is of alarms set, and it is checked once per memo, before that memo's
			// reminder codes are handled.
			if (safe >= 50) {// 闹钟数目达到50，结束
				return;
			}
			if (saleBackLog.getRemindTime() == null
					|| saleBackLog.getRemindTime().equals("")) {
				continue;
			}
			
			String str = saleBackLog.getRemindTime();
			// RemindTime holds comma-separated codes: 0 at start, 1 five minutes before, 2
			// fifteen, 3 thirty, 4 one hour, 5 one day. For "1,3" and a 10:00 start, alarms fire
			// at 09:55 and 09:30. Empty pieces are skipped, a non-numeric piece makes
			// Integer.valueOf throw NumberFormatException, and other numbers match no case.
			String[] remindTime = str.split(",");
			for (int i = 0; i < remindTime.length; i++) {
				if (remindTime[i].equals("")) {
					continue;
				}
				int id = 0;
				switch (Integer.valueOf(remindTime[i])) {
				case 0:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					// Only an id of at least 1 is scheduled; the row is counted even when
					// openAlarm drops a trigger time that has already passed.
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime());
						safe++;
					}
					break;
				case 1:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime() - 5 * 60 * 1000);
						safe++;
					}
					break;
				case 2:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime() - 15 * 60 * 1000);
						safe++;
					}
					break;
				case 3:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime() - 30 * 60 * 1000);
						safe++;
					}
					break;
				case 4:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime() - 60 * 60 * 1000);
						safe++;
					}
					break;
				case 5:
					id = dao.addAlarmInfo(saleBackLog.getBackLogId());
					if (id >= 1) {
						openAlarm(id, saleBackLog.getBacklogName(), saleBackLog
								.getStartTime().getTime() - 24 * 60 * 60 * 1000);
						safe++;
					}
					break;
				}
			}
		}
		dao.closeDataBase();
	}

	/**
	 * 全部删除
	 */
	public void removeAllAlarm() {
		Dao dao = Dao.getInstance(mContext);//先从数据库获取全部闹钟id，再依此删除
		List<SaleAlarm> list = dao.getAlarmList();
		System.out.println(list.size());
		for (SaleAlarm saleAlarm : list) {
			closeAlarm(saleAlarm.getAlarmId());
		}
		// Rows are deleted only when there was at least one alarm to cancel.
		if (list.size() > 0) {
			dao = Dao.getInstance(mContext);
			dao.delAllAlarm();
		}
	}

	/**
	 * Cancels this memo's pending alarms only; its rows stay in the alarm table.
	 */
	public void removeAlarmBybacklogId(String backLogId) {
		Dao dao = Dao.getInstance(mContext);
		List<SaleAlarm> list = dao.getAlarmListByBacklogId(backLogId);
		for (SaleAlarm saleAlarm : list) {
			closeAlarm(saleAlarm.getAlarmId());
		}
	}
}
