/*
 * Schedules and cancels one-shot wake-up broadcasts to AlarmReceiver for the reminder times of
 * stored backlog items. addAllAlarm rebuilds everything. removeAllAlarm first cancels and deletes
 * every stored alarm row, then each reminder gets a fresh row whose id serves as both the request
 * code and the action suffix. closeAlarm cancels by rebuilding an intent with that same id.
 */
package com.day.salecrm.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.module.memo.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.List;

public class AlarmHelper {

    private AlarmManager mAlarmManager;
    private Context mContext;
    public AlarmHelper(Context c){
        mContext = c;
        mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
    }
    /**
     * Past times are dropped silently. Putting the id in both the action and the request code
     * gives each alarm its own PendingIntent, and calling again with the same id replaces its
     * extras and its time.
     */
    public void openAlarm(int id, String content, long time){
    	Calendar calendar = Calendar.getInstance();
    	if(calendar.getTimeInMillis()<=time){
	        String ACTION = "MYALARMRECEIVER"+id;  
	        Intent intent = new Intent(ACTION);
	        Bundle bundle = new Bundle();
	        bundle.putString("content", content);
	        bundle.putInt("id", id);
	        intent.putExtras(bundle);
	        intent.setClass(mContext, AlarmReceiver.class);
	        PendingIntent pi = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        mAlarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
    	}
    }
    /**
     * Extras are left out because PendingIntent matching ignores them; the id is narrowed to int,
     * as in openAlarm.
     */
    public void closeAlarm(long id){
        String ACTION = "MYALARMRECEIVER"+(int)id;
        Intent intent = new Intent(ACTION);
        intent.setClass(mContext, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, (int)id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(pi);
    }
    public void addAllAlarm(){
    	removeAllAlarm();
    	BacklogOperation bo = new BacklogOperation();
    	List<SaleBackLog> list = bo.getAllSaleBacklog();
    	// Items whose start is already past are skipped together with all their reminders.
    	Calendar endCalendar = Calendar.getInstance();
    	int seq = 0;
    	for(SaleBackLog backLog:list){
    		Calendar startCalendar = Calendar.getInstance();
    		startCalendar.setTime(StringUtil.strToDate(backLog.getStartTime()));
    		if(startCalendar.before(endCalendar))
    			continue;
    		// seq counts reminders passed to openAlarm, including past ones that openAlarm drops;
    		// the cap of 50 is checked before each item, not per reminder.
    		if(seq>=50)
    			break;
    		if(backLog.getRemindTime()==null||backLog.getRemindTime().equals(""))
    			continue;
    		String[] ids = backLog.getRemindTime().split(",");//存储的时间间隔：0,1,2,3,4,5
    		for(int i=0;i<ids.length;i++){
    			if(ids[i].equals(""))
    				continue;
    			// Each reminder code gets its own stored alarm row, and an id below 1 opens no
    			// alarm for it.
    			int id = (int)bo.addAlarm(backLog.getBackLogId());
    			// Codes give the lead before the start: 0 none, 1 five minutes, 2 fifteen, 3
    			// thirty, 4 one hour, 5 one day. For example, a start at 10:00 with code 2 rings
    			// at 09:45. A non-numeric token makes Integer.valueOf throw.
    			switch (Integer.valueOf(ids[i])) {
				case 0:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime());
						seq++;
					}
					break;
				case 1:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime()-1000 * 60 * 5);
						seq++;
					}
					break;
				case 2:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime()-1000 * 60 * 15);
						seq++;
					}
					break;
				case 3:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime()-1000 * 60 * 30);
						seq++;
					}
					break;
				case 4:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime()-1000 * 60 * 60);
						seq++;
					}
					break;
				case 5:
					if(id>=1){
						openAlarm(id,backLog.getBacklogName(),StringUtil.strToDate(backLog.getStartTime()).getTime()-1000 * 60 * 60 * 24);
						seq++;
					}
					break;
				default:
					break;
				}
    		}
    	}
    }
    public void removeAllAlarm(){
    	BacklogOperation bo = new BacklogOperation();
    	List<SaleAlarm> list = bo.getAllAlarmList();
    	for(SaleAlarm alarm:list){
    		closeAlarm(alarm.getAlarmId());
    	}
    	// Rows are deleted only after each broadcast has been cancelled, because their ids are
    	// needed to rebuild the PendingIntents.
    	if(list.size()>0)
    		bo.delAllAlarm();
    }
    /**
     * Cancels one item's scheduled broadcasts only; its alarm rows stay stored until
     * removeAllAlarm deletes them.
     */
    public void removeAlarmBybacklogId(long backLogId){
    	BacklogOperation bo = new BacklogOperation();
    	List<SaleAlarm> list = bo.getAlarmListByBacklogId(backLogId);
    	for(SaleAlarm alarm:list){
    		closeAlarm(alarm.getAlarmId());
    	}
    }
}
