/*
 * Drives an expandable list whose groups are calendar days and whose children are each day's to-do
 * items (SaleBackLog). The groups are the caller's day list followed by seven extra days after its
 * last day, which are loaded here from Dao. Every position-based method maps a group index the
 * same way: low indexes go into calendarList, and higher ones go into moreCalendarList, clamped to
 * its last entry. An empty day still shows one placeholder child. Each real child is a SwipeLayout
 * whose side panels finish or delete the item, and whose tap is passed back through
 * ClickBackLogItem.
 */
package com.day.salecrm.memo.adpate;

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
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.memo.alarm.AlarmHelper;
import com.day.salecrm.memo.view.calendar.CalendarItem;
import com.day.salecrm.memo.view.swipe.SwipeLayout;
import com.day.salecrm.start.GuideActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemoExpandableListAdpate extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Days supplied by the caller; held by reference, so edits made through getGroup (such as
     * removing a deleted item) change the caller's list too.
     */
    private List<CalendarItem> calendarList;
    /**
     * The seven days that follow the last day of calendarList, rebuilt on every setCalendarList
     * call.
     */
    private List<CalendarItem> moreCalendarList;
    private ClickBackLogItem mClickBackLogItem;
    private String userId;

    /***
     * 构造方法
     *
     * @param context       上下文对象
     * @param mClickBackLog 点击回调
     */
    public MemoExpandableListAdpate(Context context, ClickBackLogItem mClickBackLog) {
        this.context = context;
        calendarList = new ArrayList<>();
        moreCalendarList = new ArrayList<>();
        this.mClickBackLogItem = mClickBackLog;
        userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
    }

    /**
     * calendarList must not be empty, because its last element's date seeds the extra days; an
     * empty list fails at get(size - 1).
     */
    public void setCalendarList(List<CalendarItem> calendarItemDays) {
        // The old lists are dropped and the view is notified once the new lists are installed. The
        // new list is held as passed, not copied, so later changes by the caller show through.
        moreCalendarList.clear();
        this.calendarList = calendarItemDays;
        int size = this.calendarList.size();
        moreCalendarList = getShowMoreCalendarItem(this.calendarList.get(size - 1).calendar);
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The header shows "MM月dd日" plus the weekday, with a 今天/昨天/明天 prefix for those days. Weather
     * text is taken from GuideActivity's static fields for today, tomorrow and the day after.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.memo_group_item, null);
            groupViewHolder.textView = (TextView) convertView.findViewById(R.id.group);
            groupViewHolder.weatherTV = (TextView) convertView.findViewById(R.id.weather);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }


        CalendarItem calendarItem = null;
        // Indexes past calendarList go into the extra days. For example, with 30 caller days,
        // group 32 gives posit 2, the third extra day.
        if (groupPosition > (calendarList.size() - 1)) {
            int posit = groupPosition - calendarList.size();
            // An index beyond the extra days falls back to the last of them instead of failing;
            // this is only skipped when that list is empty.
            if ((posit >= moreCalendarList.size()) && (moreCalendarList.size() > 0))
                posit = moreCalendarList.size() - 1;
            calendarItem = moreCalendarList.get(posit);
        } else {
            calendarItem = calendarList.get(groupPosition);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String dateStr = sdf.format(calendarItem.calendar.getTime()) + "  "
                + TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));
        if (calendarItem.isToday) {
            dateStr = "今天" + "  " + sdf.format(calendarItem.calendar.getTime()) + "  "
                    + TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));
            groupViewHolder.weatherTV.setText(GuideActivity.todayWeather);
        } else if (calendarItem.isYesterday) {
            dateStr = "昨天" + "  " + sdf.format(calendarItem.calendar.getTime()) + "  " + TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));

        } else if (calendarItem.isTomorrow) {
            dateStr = "明天" + "  " + sdf.format(calendarItem.calendar.getTime()) + "  " + TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));
            groupViewHolder.weatherTV.setText(GuideActivity.tomorrowWeather);
        } else if (calendarItem.isNextDay) {
            groupViewHolder.weatherTV.setText(GuideActivity.nextDayWeather);
        } else {
            groupViewHolder.weatherTV.setText("");
        }
        groupViewHolder.textView.setText(dateStr);
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return (calendarList.size() + moreCalendarList.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition > (calendarList.size() - 1)) {
            int posit = groupPosition - calendarList.size();
            if ((posit >= moreCalendarList.size()) && (moreCalendarList.size() > 0))
                posit = moreCalendarList.size() - 1;
            return moreCalendarList.get(posit);
        } else {
            return calendarList.get(groupPosition);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            childViewHolder.sample1 = (SwipeLayout) LayoutInflater.from(context).inflate(R.layout.memo_list_item, null);
            // Both swipes start disabled and are enabled per item during binding. The left edge
            // reveals bottom_wrapper, and the right edge reveals bottom_wrapper_2.
            childViewHolder.sample1.setLeftSwipeEnabled(false);
            childViewHolder.sample1.setRightSwipeEnabled(false);
            childViewHolder.sample1.setShowMode(SwipeLayout.ShowMode.PullOut);
            childViewHolder.sample1.addDrag(SwipeLayout.DragEdge.Left, childViewHolder.sample1.findViewById(R.id.bottom_wrapper));
            childViewHolder.sample1.addDrag(SwipeLayout.DragEdge.Right, childViewHolder.sample1.findViewById(R.id.bottom_wrapper_2));
            convertView = childViewHolder.sample1;
            childViewHolder.nameTV = (TextView) convertView.findViewById(R.id.memo_list_item_name);
            childViewHolder.dateTV = (TextView) convertView.findViewById(R.id.memo_list_item_date);
            childViewHolder.line = (LinearLayout) convertView.findViewById(R.id.memo_list_item_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        List<SaleBackLog> backLogLists;
        if (groupPosition > (calendarList.size() - 1)) {
            int posit = groupPosition - calendarList.size();
            if ((posit >= moreCalendarList.size()) && (moreCalendarList.size() > 0))
                posit = moreCalendarList.size() - 1;
            backLogLists = moreCalendarList.get(posit).saleBackLobList;
        } else {
            backLogLists = calendarList.get(groupPosition).saleBackLobList;
        }

        // With no items, the single child is a grey, centred "无待办" placeholder. Swipes, icon,
        // listeners and the delete button are all cleared, so a recycled row from a real item
        // cannot act on the wrong data.
        if (0 == backLogLists.size()) {
            childViewHolder.line.setVisibility(View.GONE);
            childViewHolder.nameTV.setText("无待办");
            childViewHolder.nameTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            childViewHolder.nameTV.setTextColor(0xffe1e1e1);
            childViewHolder.dateTV.setText("");
            // close(true) snaps shut a row that was left swiped open before it was recycled.
            childViewHolder.sample1.close(true);
            childViewHolder.sample1.setLeftSwipeEnabled(false);
            childViewHolder.sample1.setRightSwipeEnabled(false);
            childViewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            childViewHolder.sample1.removeAllSwipeListener();
            childViewHolder.sample1.getSurfaceView().setOnClickListener(null);
            childViewHolder.sample1.findViewById(R.id.over).setOnClickListener(null);
            childViewHolder.sample1.findViewById(R.id.delete).setOnClickListener(null);
            childViewHolder.sample1.findViewById(R.id.delete).setVisibility(View.GONE);
        } else {
            childViewHolder.sample1.close(true);
            final SaleBackLog saleBackLog = backLogLists.get(childPosition);
            childViewHolder.sample1.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            childViewHolder.nameTV.setText(saleBackLog.getBacklogName());
            childViewHolder.nameTV.setGravity(Gravity.LEFT);

            // An isAllDay of 0 means a timed item. Characters 11 to 15 of the start time's string
            // form are shown, which is HH:mm when that form is laid out as yyyy-MM-dd HH:mm.
            if (saleBackLog.getIsAllDay() == 0) {
                childViewHolder.dateTV.setText(saleBackLog.getStartTime().toString().substring(11, 16));
            } else {
                childViewHolder.dateTV.setText("全天");
            }
            // The right swipe is enabled for every real item. The left swipe, and so the finish
            // panel, is only enabled while the item is unfinished.
            childViewHolder.sample1.setRightSwipeEnabled(true);
            Drawable drawableLeft = null;
            // An isFinish of 0 means unfinished: dark text, unfinished icon, divider line hidden.
            // Finished items are greyed with the line shown and cannot be swiped left.
            if (saleBackLog.getIsFinish() == 0) {
                drawableLeft = context.getResources().getDrawable(R.drawable.home_list_unfinished_icon_note_nor);
                childViewHolder.line.setVisibility(View.GONE);
                childViewHolder.nameTV.setTextColor(0xff303030);
                childViewHolder.dateTV.setTextColor(0xff303030);
                childViewHolder.sample1.setLeftSwipeEnabled(true);
            } else {
                drawableLeft = context.getResources().getDrawable(R.drawable.home_list_finished_icon_note_nor);
                childViewHolder.line.setVisibility(View.VISIBLE);
                childViewHolder.nameTV.setTextColor(0xffe1e1e1);
                childViewHolder.dateTV.setTextColor(0xffe1e1e1);
                childViewHolder.sample1.setLeftSwipeEnabled(false);
            }
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            childViewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            childViewHolder.nameTV.setCompoundDrawablePadding(StrUtil.dip2px(context, 20));

            //点击事件
            childViewHolder.sample1.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler looks the item up again with getChild at click time, using the
                    // positions captured when the row was bound.
                    mClickBackLogItem.clickBackLogItem(getChild(groupPosition, childPosition));
                }
            });
            childViewHolder.sample1.findViewById(R.id.over).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the item finished in the database and on the in-memory object, so the
                    // redraw shows it finished without reloading.
                    Dao dao = Dao.getInstance(context);
                    SaleBackLog saleBackLobItem = getChild(groupPosition, childPosition);
                    dao.finishSaleBack(String.valueOf(saleBackLobItem.getBackLogId()));
                    saleBackLobItem.setIsFinish(1);
                    notifyDataSetChanged();
                }
            });
            childViewHolder.sample1.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setView(view);
                    final SaleBackLog saleBackLobItem = getChild(groupPosition, childPosition);
                    // An all-day item offers two choices. "全部" deletes every row sharing its
                    // allDayId, and "当前" deletes only this row.
                    if (saleBackLobItem.getIsAllDay() == 1) {//如果是全天
                        TextView textView = (TextView) view.findViewById(R.id.itme_tiel);
                        textView.setText("当前事件为全天事件请选择删除方式？");
                        alertDialog.setNegativeButton("全部", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Dao dao = Dao.getInstance(context);
                                SaleBackLog saleBackLobItem = getChild(groupPosition, childPosition);
                                // A series delete can touch many days, so it calls addAllAlarm and
                                // then delBackItem for the host to reload, instead of editing the
                                // lists here.
                                dao.delAllDaySaleBack(String.valueOf(saleBackLobItem.getAllDayId()));

                                AlarmHelper helper = new AlarmHelper(context);
                                helper.addAllAlarm();

                                mClickBackLogItem.delBackItem();
                                notifyDataSetChanged();
                            }
                        });
                        alertDialog.setNeutralButton("当前", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Dao dao = Dao.getInstance(context);
                                SaleBackLog saleBackLobItem = getChild(groupPosition, childPosition);
                                // Deletes the single row and its alarm by backlog id, then defers
                                // the list refresh to the host through delBackItem.
                                dao.delSaleBack(String.valueOf(saleBackLobItem.getBackLogId()));

                                AlarmHelper helper = new AlarmHelper(context);
                                helper.removeAlarmBybacklogId(String.valueOf(saleBackLobItem.getBackLogId()));

                                mClickBackLogItem.delBackItem();
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    } else {//不是全天
                        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Dao dao = Dao.getInstance(context);
                                SaleBackLog saleBackLobItem = getChild(groupPosition, childPosition);
                                // A timed item is deleted in the database and its alarm removed.
                                // It is then removed directly from its day's in-memory list, so
                                // the redraw drops it without a reload.
                                dao.delSaleBack(String.valueOf(saleBackLobItem.getBackLogId()));

                                AlarmHelper helper = new AlarmHelper(context);
                                helper.removeAlarmBybacklogId(String.valueOf(saleBackLobItem.getBackLogId()));

                                ((CalendarItem) getGroup(groupPosition)).saleBackLobList.remove(childPosition);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // The positive button only cancels; the destructive choices sit on the
                    // negative and neutral buttons.
                    alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

        }

        return convertView;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition > (calendarList.size() - 1)) {
            int posit = groupPosition - calendarList.size();
            if ((posit >= moreCalendarList.size()) && (moreCalendarList.size() > 0))
                posit = moreCalendarList.size() - 1;
            return moreCalendarList.get(posit).saleBackLobList.size() == 0 ? 1 : moreCalendarList.get(posit).saleBackLobList.size();
        } else {
            return calendarList.get(groupPosition).saleBackLobList.size() == 0 ? 1 : calendarList.get(groupPosition).saleBackLobList.size();
        }
    }

    @Override
    public SaleBackLog getChild(int groupPosition, int childPosition) {
        SaleBackLog saleBackLog;
        if (groupPosition > (calendarList.size() - 1)) {
            int posit = groupPosition - calendarList.size();
            if ((posit >= moreCalendarList.size()) && (moreCalendarList.size() > 0))
                posit = moreCalendarList.size() - 1;
            saleBackLog = moreCalendarList.get(posit).saleBackLobList.get(childPosition);
        } else {
            saleBackLog = calendarList.get(groupPosition).saleBackLobList.get(childPosition);
        }
        return saleBackLog;
    }

    /**
     * ViewHolder 布局
     */
    public static class GroupViewHolder {
        /**
         * Date and weekday label of the group header.
         */
        TextView textView;
        /**
         * Weather text, cleared for days other than today, tomorrow and the day after.
         */
        TextView weatherTV;
    }

    /**
     * Holds the child row's views; sample1 is the whole SwipeLayout and doubles as the row view.
     */
    public static class ChildViewHolder {
        TextView nameTV;
        TextView dateTV;
        LinearLayout line;
        SwipeLayout sample1;
    }

    /***
     * 自定义 "ClickBackLogItem" 接口，用于处理点击和删除事件.
     */
    public interface ClickBackLogItem {
        void clickBackLogItem(SaleBackLog saleBackLog);

        /**
         * Called after all-day deletions and "当前" deletions, where the adapter leaves reloading
         * the lists to the host.
         */
        void delBackItem();
    }

    /**
     * 获取给定日期之后七天的日期及其事件
     */
    private List<CalendarItem> getShowMoreCalendarItem(Calendar monthCalendar) {

        // Each day is a clone of the given Calendar moved forward i days, so the argument itself
        // is never changed. For example, from the 31st of a month, Calendar.add gives the 1st to
        // the 7th of the next month. The day flags come from TimeUtil.
        List<CalendarItem> calendarWeeks = new ArrayList<CalendarItem>();
        Dao dao = Dao.getInstance(context);
        for (int i = 1; i < 8; i++) {
            CalendarItem day = new CalendarItem();
            Calendar calendar = (Calendar) monthCalendar.clone();
            calendar.add(Calendar.DATE, i);
            day.calendar = calendar;
            day.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            day.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            day.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            day.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            day.monthPos = 0;
            day.saleBackLobList = getSaleBackLog(dao, calendar);
            calendarWeeks.add(day);
        }
        // The database is closed only after all seven daily queries have used the same Dao.
        dao.closeDataBase();
        return calendarWeeks;
    }

    /**
     * @Description 获取日历某一天的事件
     */
    private List<SaleBackLog> getSaleBackLog(Dao dao, Calendar calendar) {
        List<SaleBackLog> backLogs = new ArrayList<SaleBackLog>();
        // The day's date string scopes getSaleBackLogByDate together with the user id. The empty
        // list created above is replaced by the query result.
        String time = StringUtil.longdateStr(calendar.getTime());
        time = time.substring(0, 10);//将日期转换成yyyy-MM-dd格式
        backLogs = dao.getSaleBackLogByDate(time,userId);
        return backLogs;
    }
}
