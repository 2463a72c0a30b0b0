/*
 * Feeds an expandable list of days in which each group is a CalendarItem holding that day's
 * backlog entries. setCalendarList installs the caller's days and appends seven following days,
 * whose entries it queries from BacklogOperation. Every group-based method maps a position first
 * into calendarList and then into moreCalendarList. Child rows are swipe layouts: a day without
 * entries shows one placeholder row, while a real entry supports tap-to-open, complete and delete.
 * Each action is confirmed in a dialog, then written through BacklogOperation and AlarmHelper, and
 * the host is told through ClickBackLogItem.
 */
package com.day.salecrm.module.memo.adpater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.module.main.GuideActivity;
import com.day.salecrm.view.calendar2.CalendarItem;
import com.day.salecrm.view.swipe.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemoExpandableListAdpater extends BaseExpandableListAdapter {
    
    private Context context;
    /**
     * Holds the caller's list by reference; groups 0..size-1 come from it.
     */
    private List<CalendarItem> calendarList;
    /**
     * Holds the seven days after the last caller day; these are groups from calendarList.size()
     * onward.
     */
    private List<CalendarItem> moreCalendarList;
    private ClickBackLogItem mClickBackLogItem;
    private String userId;
    BacklogOperation mBacklogOperation;
    
    public MemoExpandableListAdpater(Context context,ClickBackLogItem item) {
        this.context = context;
        calendarList = new ArrayList<CalendarItem>();
        moreCalendarList = new ArrayList<CalendarItem>();
        mClickBackLogItem = item;
        userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
        mBacklogOperation = new BacklogOperation();
    }
    
    /**
     * The list must be non-empty, because the calendar of its last element anchors the extra days;
     * an empty list throws IndexOutOfBoundsException at size-1. For example, if the last day is
     * the 10th, the extra groups are the 11th to the 17th.
     */
    public void setCalendarList(List<CalendarItem> list){
        calendarList.clear();
        moreCalendarList.clear();
        calendarList = list;
        int size = calendarList.size();
        moreCalendarList = getShowMoreCalendarItem(calendarList.get(size-1).calendar);
        notifyDataSetChanged();
    }

    @Override
    public SaleBackLog getChild(int groupPosition, int childPosition) {
        SaleBackLog saleBackLog = null;
        // Same position mapping as getChildrenCount, getGroup, getGroupView and getChildView: with
        // 5 caller days, groupPosition 6 maps to index 1 of moreCalendarList. A position past the
        // end is clamped to the last extra day when that list is non-empty. Keep all five copies
        // in step when changing the mapping.
        if(groupPosition>calendarList.size()-1){
            int pos = groupPosition-calendarList.size();
            if(pos>=moreCalendarList.size()&&moreCalendarList.size()>0){
                pos = moreCalendarList.size()-1;
            }
            saleBackLog = moreCalendarList.get(pos).saleBackLobList.get(childPosition);
        }else{
            saleBackLog = calendarList.get(groupPosition).saleBackLobList.get(childPosition);
        }
        return saleBackLog;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A constant id is consistent with hasStableIds returning false, so the list tracks rows
        // only by position.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final ChildViewHolder viewHolder;
        // The swipe layout is inflated once per recycled view, with both swipe directions off by
        // default. The left edge is tied to bottom_wrapper and the right edge to bottom_wrapper_2.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            viewHolder.sample1 = (SwipeLayout) LayoutInflater.from(context).inflate(R.layout.memo_list_item, null);
            viewHolder.sample1.setLeftSwipeEnabled(false);
            viewHolder.sample1.setRightSwipeEnabled(false);
            viewHolder.sample1.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.sample1.addDrag(SwipeLayout.DragEdge.Left, viewHolder.sample1.findViewById(R.id.bottom_wrapper));
            viewHolder.sample1.addDrag(SwipeLayout.DragEdge.Right, viewHolder.sample1.findViewById(R.id.bottom_wrapper_2));
            convertView = viewHolder.sample1;
            viewHolder.nameTV = (TextView) convertView
                    .findViewById(R.id.memo_list_item_name);
            viewHolder.dateTV = (TextView) convertView.findViewById(R.id.memo_list_item_date);
            viewHolder.line = (LinearLayout) convertView.findViewById(R.id.memo_list_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        List<SaleBackLog> backLogList = null;
        if(groupPosition>calendarList.size()-1){
            int pos = groupPosition-calendarList.size();
            if(pos>=moreCalendarList.size()&&moreCalendarList.size()>0){
                pos = moreCalendarList.size()-1;
            }
            backLogList = moreCalendarList.get(pos).saleBackLobList;
        }else{
            backLogList = calendarList.get(groupPosition).saleBackLobList;
        }
        // The placeholder for an empty day resets everything a recycled view may still carry from
        // a real entry: open swipe, enabled swipes, icon, listeners and the visible delete button.
        // Without this, the placeholder row could still open or act on a stale entry.
        if(backLogList.size()==0){
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.nameTV.setText("无待办");
            viewHolder.nameTV.setGravity(Gravity.CENTER);
            viewHolder.nameTV.setTextColor(0xffe1e1e1);
            viewHolder.dateTV.setText("");
            viewHolder.sample1.close(true);
            viewHolder.sample1.setLeftSwipeEnabled(false);
            viewHolder.sample1.setRightSwipeEnabled(false);
            viewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.sample1.removeAllSwipeListener();
            viewHolder.sample1.getSurfaceView().setOnClickListener(null);
            viewHolder.sample1.findViewById(R.id.over).setOnClickListener(null);
            viewHolder.sample1.findViewById(R.id.delete).setOnClickListener(null);
            viewHolder.sample1.findViewById(R.id.delete).setVisibility(View.GONE);
        }else{
            // Any swipe left open on the recycled view is closed before it is bound to a new
            // entry.
            viewHolder.sample1.close(true);
            final SaleBackLog backLog = backLogList.get(childPosition);
            viewHolder.sample1.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            viewHolder.nameTV.setText(backLog.getBacklogName());
            viewHolder.nameTV.setGravity(Gravity.LEFT);
            if(backLog.getIsAllDay() == 0){
                // Assumes the start time's string starts with "yyyy-MM-dd HH:mm", so characters 11
                // to 15 give the HH:mm part.
                viewHolder.dateTV.setText(backLog.getStartTime().toString().substring(11, 16));
            }else{
                viewHolder.dateTV.setText("全天");
            }
            // The right swipe is available for every real entry. The left swipe is enabled only
            // while the entry is unfinished, so finished entries cannot reach the left-edge
            // actions.
            viewHolder.sample1.setRightSwipeEnabled(true);
            Drawable drawable;
            if(backLog.getIsFinish() == 0){
                drawable = context.getResources().getDrawable(R.drawable.home_list_unfinished_icon_note_nor);
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.nameTV.setTextColor(0xff303030);
                viewHolder.dateTV.setTextColor(0xff303030);
                viewHolder.sample1.setLeftSwipeEnabled(true);
            }else{
                drawable = context.getResources().getDrawable(R.drawable.home_list_finished_icon_note_nor);
                // For finished entries, the line view is shown and the text is greyed out.
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.nameTV.setTextColor(0xffe1e1e1);
                viewHolder.dateTV.setTextColor(0xffe1e1e1);
                viewHolder.sample1.setLeftSwipeEnabled(false);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.nameTV.setCompoundDrawablePadding(StrUtil.dip2px(context, 20));
            // These listeners are rebuilt on every bind with the current positions. They look up
            // the entry through getChild when clicked, so they act on whatever the data holds at
            // that position at click time.
            viewHolder.sample1.getSurfaceView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mClickBackLogItem.clickBackLogItem(getChild(groupPosition, childPosition));
                }
            });
            viewHolder.sample1.findViewById(R.id.over).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    complete(groupPosition,childPosition);
                    
                }
            });
            
            viewHolder.sample1.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    View alertItemView = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setView(alertItemView);
                    SaleBackLog saleBackLog = getChild(groupPosition, childPosition);
                    // An all-day entry offers two delete choices. "全部" passes its shared all-day
                    // id to updateAllDaySaleBackLog and re-registers alarms through addAllAlarm.
                    // "当前" soft-deletes only this entry (isDel=1) and removes its alarm. Both then
                    // call delBackItem so the host can reload the groups.
                    if(saleBackLog.getIsAllDay() == 1){
                        TextView tv = (TextView)  alertItemView.findViewById(R.id.itme_tiel);
                        tv.setText("当前事件为全天事件请选择删除方式？");
                        alertDialog.setNegativeButton("全部", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                SaleBackLog saleBackLog = getChild(groupPosition, childPosition);
                                mBacklogOperation.updateAllDaySaleBackLog(saleBackLog.getAllDayId());
                              AlarmHelper helper = new AlarmHelper(context);
                              helper.addAllAlarm();
                              mClickBackLogItem.delBackItem();
                              notifyDataSetChanged();
                            }
                        });
                        alertDialog.setNeutralButton("当前", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                SaleBackLog saleBackLog = getChild(groupPosition, childPosition);
                                saleBackLog.setIsDel(1);
                                mBacklogOperation.updateSaleBackLog(saleBackLog);
                                AlarmHelper helper = new AlarmHelper(context);
                                helper.removeAlarmBybacklogId(saleBackLog.getBackLogId());
                                mClickBackLogItem.delBackItem();
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    }else{
                        // A normal entry is soft-deleted, its alarm is removed, and it is taken
                        // out of the in-memory group list directly. This path does not go through
                        // delBackItem.
                        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                SaleBackLog saleBackLog = getChild(groupPosition, childPosition);
                                saleBackLog.setIsDel(1);
                                mBacklogOperation.updateSaleBackLog(saleBackLog);
                                AlarmHelper helper = new AlarmHelper(context);
                                helper.removeAlarmBybacklogId(saleBackLog.getBackLogId());
                                // the group may belong to either calendarList or moreCalendarList
                                ((CalendarItem) getGroup(groupPosition)).saleBackLobList.remove(childPosition);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // In every delete dialog, the positive button cancels and the negative button
                    // confirms.
                    alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.dismiss();
                        }
                    });
                     alertDialog.show();
                }
            });
            
        }

        return convertView;
    }
    
    /**
     * After confirmation, marks the entry finished on the shared in-memory object and persists it.
     * Because the row is rebound from that same object, notifyDataSetChanged redraws it in the
     * finished style without a reload.
     */
    private void complete(final int groupPosition, final int childPosition){
        View alertItemView = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setView(alertItemView);
        TextView tv = (TextView)  alertItemView.findViewById(R.id.itme_tiel);
        tv.setText("是否完成待办事项？");
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                SaleBackLog saleBackLog = getChild(groupPosition, childPosition);
                saleBackLog.setIsFinish(1);
                mBacklogOperation.updateSaleBackLog(saleBackLog);
                notifyDataSetChanged();
            }
        });
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
         alertDialog.show();
    }

    /**
     * An empty day still reports one child so the placeholder row renders. For example, 0 entries
     * gives 1 child and 3 entries give 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int number = 0;
        if(groupPosition>calendarList.size()-1){
            int pos = groupPosition-calendarList.size();
            if(pos>=moreCalendarList.size()&&moreCalendarList.size()>0){
                pos = moreCalendarList.size()-1;
            }
            number = moreCalendarList.get(pos).saleBackLobList.size()==0?1:moreCalendarList.get(pos).saleBackLobList.size();
        }else{
            number = calendarList.get(groupPosition).saleBackLobList.size()==0?1:calendarList.get(groupPosition).saleBackLobList.size();
        }
        return number;
    }

    @Override
    public Object getGroup(int groupPosition) {
        CalendarItem calendarItem = null;
        if(groupPosition>calendarList.size()-1){
            int pos = groupPosition-calendarList.size();
            if(pos>=moreCalendarList.size()&&moreCalendarList.size()>0){
                pos = moreCalendarList.size()-1;
            }
            calendarItem = moreCalendarList.get(pos);
        }else{
            calendarItem = calendarList.get(groupPosition);
        }
        return calendarItem;
    }

    @Override
    public int getGroupCount() {
        // The caller's days plus the extra days, which setCalendarList builds as seven.
        return calendarList.size()+moreCalendarList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.memo_group_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.group);
            viewHolder.weatherTV = (TextView) convertView.findViewById(R.id.weather);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        CalendarItem calendarItem = null;
        if(groupPosition>calendarList.size()-1){
            int pos = groupPosition-calendarList.size();
            if(pos>=moreCalendarList.size()&&moreCalendarList.size()>0){
                pos = moreCalendarList.size()-1;
            }
            calendarItem = moreCalendarList.get(pos);
        }else{
            calendarItem = calendarList.get(groupPosition);
        }
        // The label is "MM月dd日", two spaces, then the weekday that TimeUtil.getWeek derives from
        // the formatted date.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String groupText = df.format(calendarItem.calendar.getTime())+"  "+TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));
        // The first true flag wins, so at most one prefix is added. Weather text comes from static
        // fields on GuideActivity for today, tomorrow and isNextDay.
        if(calendarItem.isToday){
            groupText = "今天  " + groupText;
            viewHolder.weatherTV.setText(GuideActivity.todayWeather);
        }else if(calendarItem.isYesterday){
            groupText = "昨天  " + groupText;
        }else if(calendarItem.isTomorrow){
            groupText = "明天  " + groupText;
            viewHolder.weatherTV.setText(GuideActivity.tomorrowWeather);
        }else if(calendarItem.isNextDay){
            viewHolder.weatherTV.setText(GuideActivity.nextDayWeather);
        }else{
            viewHolder.weatherTV.setText("");
        }
        viewHolder.textView.setText(groupText);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable through the list itself; taps reach entries through the surface
        // click listener set in getChildView.
        return false;
    }
    
    public static class GroupViewHolder {
        TextView textView;
        TextView weatherTV;
    }

    public static class ChildViewHolder {
        TextView nameTV;
        TextView dateTV;
        LinearLayout line;
        SwipeLayout sample1;
    }
    
    /**
     * Implemented by the host screen: clickBackLogItem opens an entry, and delBackItem is called
     * after the all-day delete choices so the host can rebuild the data.
     */
    public interface ClickBackLogItem {
        public void clickBackLogItem(SaleBackLog backLog);
        public void delBackItem();
    }
    
    /**
     * Builds the days goDate+1 to goDate+7. goDate is cloned so the caller's calendar is left
     * unchanged, and Calendar.add carries into the next month or year, so the 31st plus 1 becomes
     * the 1st. This runs one getSaleBacklogByDate query per day, keyed by the first 10 characters
     * of longdateStr, which is seven queries on every setCalendarList call.
     */
    private List<CalendarItem> getShowMoreCalendarItem(Calendar goDate) {
        List<CalendarItem> list = new ArrayList<CalendarItem>();
        int DAYTOTAL = 7;
        for (int i = 1; i < DAYTOTAL+1; i++) {
            CalendarItem item = new CalendarItem();
            Calendar day = (Calendar) goDate.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            item.calendar = day;
            item.isToday = TimeUtil.isToday(day.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(day.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(day.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(day.getTimeInMillis());
            item.monthPos = 0;
            String date = StringUtil.longdateStr(day.getTime()).substring(0, 10);
            item.saleBackLobList = mBacklogOperation.getSaleBacklogByDate(date);
            list.add(item);
        }
        return list;
    }
}
