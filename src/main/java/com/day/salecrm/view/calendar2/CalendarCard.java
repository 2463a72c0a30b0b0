/*
 * Draws a Monday-first calendar that either shows a whole month grid or a 14-day strip, and
 * attaches each day's backlog entries to it. Fling gestures drive everything: a horizontal fling
 * pages by month or by 14 days, and a vertical fling switches between the two modes. Every rebuild
 * goes through the same steps. First mCurrentCal is positioned and a list of CalendarItem cells is
 * built from it. Building that list also writes mIndex, and the week builders read isBefore. The
 * list is then handed to the adapter along with the selected date, and the
 * OnCalendarChangeListener receives mCurrentCal and mIndex.
 */
package com.day.salecrm.view.calendar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义日历组件：左右滑动切换月或周，上下滑动在月模式和周模式之间切换，可选中某一天，并带有事件提醒。
 */
@SuppressLint("ClickableViewAccessibility")
public class CalendarCard extends LinearLayout {


    private Context mContext;

    private OnCalendarChangeListener mOnCalendarChangeListener;       //日历切换监听器
    private CalendarGridViewAdapter.OnDaySelectListener mOnDaySelectListener;                 //日期选择监听器

    /**
     * Anchor date for every builder: it picks the month in month mode and the start or end of the
     * 14-day strip in week mode, and it is passed to the adapter as the selection. Some paths
     * assign an adapter item's Calendar object here directly instead of a clone, so the two then
     * share one object.
     */
    private Calendar mCurrentCal = Calendar.getInstance();            //当前日历


    private GridWithoutScrollView mGv;                          //日历主体

    private CalendarGridViewAdapter mGridViewAdapter;             //日历主体适配器

    /**
     * Both thresholds are compared with raw MotionEvent coordinates, so they are pixels and are
     * not scaled by screen density.
     */
    private static final int MIN_MOVE_X = 20;                                           //最小认为触发横向滑动动作的距离
    private static final int MIN_MOVE_Y = 30;                                           //最小认为触发纵向滑动动作的距离
    private GestureDetector mDetector;
    /**
     * Set only by onFling and setState. A value of 0 makes horizontal flings page by month, and
     * any other value pages by 14 days.
     */
    private int state = 0;//0表示月模式  1表示周模式
    private String userId;
    /**
     * Written as a side effect by getGvListData, getGvListWeekData and getFirstWeekData, and read
     * only when notifying the change listener. It is therefore meaningful only right after a list
     * has been built.
     */
    private int mIndex = 0;//index表示某一天在数据集里的位置
    private int mWeekTextStyle;
    private int mTodayTextStyle;
    private int mNotCurrentTextStyle;
    private int mDayTextStyle;
    private int mDaySelector;

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every gesture callback that matters is handled here. onTouchEvent feeds events to this
        // detector once onInterceptTouchEvent has taken the stream from the grid.
        mDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                //注意：这个方法返回值必须是true，否则收不到其他的回调了
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // A fling counts as horizontal when |vx| > 0.8·|vy|. For example, vx=1000 and
                // vy=1200 gives 1000 > 960, so it is treated as horizontal paging and not as a
                // mode switch.
                if(Math.abs(velocityX)>Math.abs(velocityY)*0.8){//手势左右滑动的距离 大于 上下滑动的距离 只处理左右的情况
                    // A positive velocityX means the finger moved right, which pages back in time.
                    if(velocityX > 0 ){//向左边回退 上一周或者上一月的数据
                        if(state==0){
                            toBeforeMonth();
                        }else{//state==1
                            toBeforeWeek();
                        }
                    }else{
                        if(state==0){
                            toAfterMonth();
                        }else{//state==1
                            toAfterWeek();
                        }
                    }
                }else{//距离上下滑动的距离大于左右滑动的距离 只处理上下的情况
                    // A downward fling rebuilds the month grid around mCurrentCal. state is
                    // assigned only after the rebuild, so a listener calling getState() inside
                    // onCalendarChange still sees the previous mode.
                    if(velocityY > 0  ){//变为月模式
                        notifyDataChanged();
                        state =0;
                    }else{//变为周模式
                        changeWeekMode();//这个操作是会告诉activity 状态发生改变
                        state=1;
                    }
                }
                return true;
            }
        });
        mContext = context;
        init(attrs);
        userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
    }

    private void init(AttributeSet attrs) {
        if(attrs != null){
            // Styleable indexes are read by position: 0 weekday header, 1 ordinary day, 2 today, 3
            // days outside the month, 4 cell background selector. Each falls back to the same
            // default used when attrs is null.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TlCalendar);
            mWeekTextStyle = typedArray.getResourceId(0, R.style.textView_sp14_grey_bg_bold);
            mTodayTextStyle = typedArray.getResourceId(2, R.style.textView_sp14_green);
            mNotCurrentTextStyle = typedArray.getResourceId(3, R.style.textView_14_grey_light);
            mDayTextStyle = typedArray.getResourceId(1, R.style.textView_sp14_white);
            mDaySelector = typedArray.getResourceId(4, R.drawable.tl_widget_calendar_item_common_selector);
            typedArray.recycle();
        }else{
            mWeekTextStyle = R.style.textView_sp14_grey_bg_bold;
            mTodayTextStyle = R.style.textView_sp14_green;
            mNotCurrentTextStyle = R.style.textView_14_grey_light;
            mDayTextStyle = R.style.textView_sp14_white;
            mDaySelector = R.drawable.tl_widget_calendar_item_common_selector;
        }

        // attachToRoot is true, so the inflated layout becomes this card's children and
        // findViewById searches inside the card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_calendar_card, this, true);
        LinearLayout weekdaysLl = (LinearLayout) view.findViewById(R.id.widget_calendar_card_weekdays);
        // Only TextView children of the weekday header get the week style; other children are left
        // as they are.
        for(int i = 0; i < weekdaysLl.getChildCount(); i++){
            View child = weekdaysLl.getChildAt(i);
            if(child instanceof TextView){
                ((TextView)child).setTextAppearance(mContext, mWeekTextStyle);
            }
        }
        mGv = (GridWithoutScrollView) view.findViewById(R.id.widget_calendar_card_gv);

        mGridViewAdapter = new CalendarGridViewAdapter(mContext);
        mGv.setAdapter(mGridViewAdapter);
        // The day styles reach the adapter after it is attached to the grid, so the first layout
        // pass may use the adapter's own defaults until it redraws.
        mGridViewAdapter.initStyle(mTodayTextStyle, mNotCurrentTextStyle, mDayTextStyle, mDaySelector);
        mGridViewAdapter.setGridViewOnDaySelectListener(new CalendarGridViewAdapter.OnDaySelectListener() {

            @Override
            public void onDaySelectListener(Calendar calendar, int postion) {
                // A clone is stored, so later in-place month arithmetic on mCurrentCal does not
                // move the date held by the tapped cell.
                mCurrentCal = (Calendar) calendar.clone();
                if (mOnDaySelectListener != null) {
                    mOnDaySelectListener.onDaySelectListener(calendar, postion);
                }
            }
        });

    }

    /**
     * 切换到指定日期所在日历
     */
    public void selectCurrentCalendar(Calendar calendar) {
        // Builds the 14-day strip that starts on the Monday of the given date's week, whatever the
        // current state. getFirstWeekData sets mIndex to the date's offset from that Monday.
        mCurrentCal = (Calendar) calendar.clone();

        int firstDayOfWeek = getFirstDayOfWeek(mCurrentCal);
        mGridViewAdapter.setDatas(getFirstWeekData(firstDayOfWeek));
        mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去

        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onCalendarChange(mCurrentCal, mIndex);
        }

    }

    /**
     * 设置选中的日期
     *
     * @param calendar
     */
    public void selectCalendar(Calendar calendar) {
        // Only moves the selection and anchor. The displayed cells are not rebuilt, so a date
        // outside the current list is selected without being shown.
        mCurrentCal = (Calendar) calendar.clone();
        mGridViewAdapter.setSelectedDate(calendar);
    }

    public void selectCalendarByIndex(int postion) {
        // postion must be a valid adapter index. The item's Calendar is cloned, so it stays
        // independent of mCurrentCal.
        Calendar calendar = mGridViewAdapter.getItem(postion).calendar;
        mCurrentCal = (Calendar) calendar.clone();
        mGridViewAdapter.setSelectedDate(calendar);
    }

    /**
     * 向前切换月视图：日历数据科切换到前一个月，但是选中的日子还是昨天选中的日子
     */
    public void toBeforeMonth() {
        // Calendar.add clamps the day of month. For example, March 31 minus one month gives
        // February 28, or 29 in a leap year, and that day stays selected.
        mCurrentCal.add(Calendar.MONTH, -1);
        notifyDataChanged();
    }

    /**
     * 向后切换月视图：日历数据科切换到后一个月，但是选中的日子还是昨天选中的日子
     */
    public void toAfterMonth() {
        mCurrentCal.add(Calendar.MONTH, 1);
        notifyDataChanged();
    }

    /**
     * Read by getGvListWeekData and notifyWeekDataChanged to decide whether the next strip ends
     * just before the anchor (true) or starts on it (false).
     */
    private boolean isBefore = false;//是否是回退 默认是向后退的

    /**
     * 向前切换周视图：日历数据科切换到前一周，但是选中的日子还是昨天选中的日子
     */
    public void toBeforeWeek() {
        isBefore = true;
        // Index 0 is the first shown day; the back-paging strip then ends on the day before it.
        // Indexes 0 and 13 exist in both modes, because every list built here has at least 14
        // cells.
        mCurrentCal = mGridViewAdapter.getItem(0).calendar;
        notifyWeekDataChanged();
    }

    /**
     * 向后切换周视图：日历数据科切换到后一周，但是选中的日子还是昨天选中的日子
     */
    public void toAfterWeek() {
        isBefore = false;
        // The forward strip starts on the last day currently shown, so that day is both the new
        // first cell and the new selection.
        mCurrentCal = mGridViewAdapter.getItem(13).calendar;
        notifyWeekDataChanged();
    }


    /**
     * 将触摸事件交给手势识别处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning the detector's result lets onDown's true keep the rest of the gesture coming
        // to this view.
        return mDetector.onTouchEvent(event);

    }

    private float mDx, mDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录坐标
                mDx = ev.getX();
                mDy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float myx = ev.getX();
                float myy = ev.getY();

                //两种情况：
                if (Math.abs(myx - mDx) > MIN_MOVE_X || Math.abs(myy - mDy) > MIN_MOVE_Y) {
                    //横向或纵向滑动了一定距离
                    return true;
                }
                break;
        }
        // For down events, and for moves still within the thresholds, the default decision applies
        // and the children keep the touch.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取日历数据
     */
    private List<CalendarItem> getGvDataByYearAndMonth() {
        // Example: a 30-day month starting on Wednesday has 2 leading cells. Its last day falls on
        // Thursday, giving 3 trailing cells, so the grid has 2+30+3=35 cells, or five full rows.
        int firstDayOfSpaceCount = getFirstDayOfSpaceCount(mCurrentCal);
        int lastDayOfSpaceCount = getLastDayOfSpaceCount(mCurrentCal);
        int dayNumInMonth = getDayNumInMonth(mCurrentCal);
        List<CalendarItem> gvListData = getGvListData(firstDayOfSpaceCount, lastDayOfSpaceCount, dayNumInMonth);
        return gvListData;
    }

    /**
     * 获取日历数据,用于切换月历日期数据后通知视图变化
     */
    private void notifyDataChanged() {
        // The grid fades in from transparent before its data is swapped, so the new month appears
        // with the fade.
        performAnim();
        mGridViewAdapter.setDatas(getGvDataByYearAndMonth());
        mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去
        mGridViewAdapter.notifyDataSetChanged();//显示月视图

        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onCalendarChange(mCurrentCal, mIndex);
        }
    }

    private void performAnim() {
        // Uses the nineoldandroids ObjectAnimator to animate the grid's alpha from 0 to 1 over 150
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGv, "alpha", 0f, 1f).setDuration(150);
        animator.start();
    }


    /**
     * 获取显示日期集合
     *
     * @param firstDayOfSpaceCount 第一天之前的日期空格数目
     * @param lastDayOfSpaceCount  最后一天之后的日期空格数目
     * @param dayNumInMonth        日历月的天数
     * @return 填充后的日历数据集
     */
    private List<CalendarItem> getGvListData(int firstDayOfSpaceCount,
                                             int lastDayOfSpaceCount, int dayNumInMonth) {
        List<CalendarItem> list = new ArrayList<>();
        // Pinning the clone to day 1 keeps the ±1 month steps below valid even when the anchor is
        // a 31st.
        Calendar itemCurrentCal = (Calendar) this.mCurrentCal.clone();
        itemCurrentCal.set(Calendar.DAY_OF_MONTH, 1);//设置calendar的日期为当月1日

        //将前月的填满集合
        for (int i = 0; i < firstDayOfSpaceCount; i++) {
            CalendarItem item = new CalendarItem();
            Calendar calendar = (Calendar) itemCurrentCal.clone();
            calendar.add(Calendar.MONTH, -1);//日历月减少一个月 就是前一个月
            // Fills the last days of the previous month in order. With a 31-day previous month and
            // 2 leading cells, i=0 gives 31-2+0+1=30 and i=1 gives 31.
            calendar.set(Calendar.DAY_OF_MONTH, getDayNumInMonth(calendar) - firstDayOfSpaceCount + i + 1);
            item.calendar = calendar;
            item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            // monthPos marks where a cell lies: 1 for the previous month, 0 for the current month,
            // 2 for the next month.
            item.monthPos = 1;
            // Each cell runs its own database query, so a month grid makes up to 42 queries and a
            // strip makes 14.
            item.saleBackLobList = getSaleBackLog(calendar);
            list.add(item);
            if (TimeUtil.isSameDay(calendar, mCurrentCal)) {
                mIndex = i;
            }

        }

        //将本月日期填充集合
        for (int i = 0; i < dayNumInMonth; i++) {
            CalendarItem item = new CalendarItem();
            // 这里之所以再次clone是因为在循环中calendar是会变化的，设给item的也一样，所以再次clone一次
            Calendar calendar = (Calendar) itemCurrentCal.clone();
            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            item.calendar = calendar;
            item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            item.monthPos = 0;
            item.saleBackLobList = getSaleBackLog(calendar);
            list.add(item);
            if (TimeUtil.isSameDay(calendar, mCurrentCal)) {
                // The anchor always lies in the current month, so mIndex is set here to its grid
                // position, leading cells included.
                mIndex = firstDayOfSpaceCount + i;
            }
        }

        //将下月的前几天填充集合
        for (int i = 0; i < lastDayOfSpaceCount; i++) {
            CalendarItem item = new CalendarItem();
            Calendar calendar = (Calendar) itemCurrentCal.clone();
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, i + 1);
            item.calendar = calendar;
            item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            item.monthPos = 2;
            list.add(item);
        }
        return list;
    }


    /**
     * 设置日历切换监听器
     *
     * @param listener
     */
    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        mOnCalendarChangeListener = listener;
    }

    /**
     * 获取选中日历
     */
    public Calendar getSelectedDate() {
        return mGridViewAdapter.getSelecterDate();
    }

    /**
     * 获取日历第一天之前空格天数
     */
    private static int getFirstDayOfSpaceCount(Calendar cal) {
        // The DAY_OF_WEEK of the month's first day decides how many cells before it belong to the
        // previous month.
        Calendar calTemp = (Calendar) cal.clone();
        calTemp.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayInWeek = calTemp.get(Calendar.DAY_OF_WEEK);
        return weekToSpaceCount(firstDayInWeek);
    }


    /**
     * 获取指定日期在所在周中之前的空格天数
     */
    private static int getFirstDayOfWeek(Calendar cal) {
        // Uses the given date itself, not the month's first day. The result is its distance back
        // to that week's Monday.
        Calendar calTemp = (Calendar) cal.clone();

        int firstDayInWeek = calTemp.get(Calendar.DAY_OF_WEEK);
        return weekToSpaceCount(firstDayInWeek);
    }

    /**
     * 获取日历最后一天之后空格天数
     */
    private static int getLastDayOfSpaceCount(Calendar cal) {
        Calendar calTemp = (Calendar) cal.clone();
        // The last day of the month is found with getActualMaximum, so month length and leap years
        // are handled by Calendar.
        calTemp.set(Calendar.DAY_OF_MONTH, getDayNumInMonth(cal));

        int lastDayInWeek = calTemp.get(Calendar.DAY_OF_WEEK);
        // Days left before Sunday: a month ending on Sunday (offset 6) gets 0 trailing cells, and
        // one ending on Monday gets 6.
        return 6 - weekToSpaceCount(lastDayInWeek);
    }

    /**
     * 将星期类型转化为空格天数：到星期一空格天数为0，到周二为1...到周日打6
     */
    private static int weekToSpaceCount(int d) {
        // Maps DAY_OF_WEEK to a Monday-first offset. Monday (2) gives 0, Wednesday (4) gives 2,
        // and Sunday (1) gives (1-2+7)%7=6; the +7 keeps the value from going negative.
        return (d - Calendar.MONDAY + 7) % 7;
    }

    /**
     * 获取日历显示月的天数
     */
    private static int getDayNumInMonth(Calendar cal) {
        // Example: February in a leap year returns 29.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日历切换监听器
     */
    public interface OnCalendarChangeListener {
        void onCalendarChange(Calendar calendar, int postion);
    }

    /**
     * 设置日期选中监听器
     *
     * @param listener
     */
    public void setOnDaySelectListener(CalendarGridViewAdapter.OnDaySelectListener listener) {
        mOnDaySelectListener = listener;
    }


    /**
     * 把月模式变化成周模式
     */
    public void changeWeekMode() {
        performAnim();

        // The strip is aligned to the Monday of mCurrentCal's week, so the selected day stays in
        // the top row at column mIndex.
        int firstDayOfWeek = getFirstDayOfWeek(mCurrentCal);
        mGridViewAdapter.setDatas(getFirstWeekData(firstDayOfWeek));
        mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去
        mGridViewAdapter.notifyDataSetChanged();

        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onCalendarChange(mCurrentCal, mIndex);
        }

    }

    /**
     * 获取日历数据,用于切换周历日期数据后通知视图变化
     */
    public void notifyWeekDataChanged() {
        // Uses mCurrentCal and isBefore exactly as the caller left them, so both must be set
        // before this public method is called.
        mGridViewAdapter.setDatas(getGvListWeekData(14));//周模式


        if (isBefore) {//是回退的情况  那么mIndex就是13 ,选中的项设置为最后一项
            // When paging back, the new last cell, the day before the old anchor, becomes the
            // anchor and the selection. This matches mIndex = 13.
            mCurrentCal = mGridViewAdapter.getDatas().get(13).calendar;
            mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去
        } else {
            mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去
        }

        mGridViewAdapter.notifyDataSetChanged();
        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onCalendarChange(mCurrentCal, mIndex);
        }

    }

    /**
     * 获取日历显示指定天数的
     *
     * @param dayNum
     */
    private List<CalendarItem> getGvListWeekData(int dayNum) {
        List<CalendarItem> list = new ArrayList<>();
        // A clone is used, so the loops below never move the anchor itself.
        Calendar itemCurrentCal = (Calendar) this.mCurrentCal.clone();


        if (isBefore) {//如果是回退的情况 就显示当前日期之前的dayNum天 最后一个是选中的
            mIndex = 13;//index一直等于13
            for (int i = 0; i < dayNum; i++) {
                CalendarItem item = new CalendarItem();
                // 这里之所以再次clone是因为在循环中calendar是会变化的，设给item的也一样，所以再次clone一次
                Calendar calendar = (Calendar) itemCurrentCal.clone();
                // Offsets run from -14 to -1. With an anchor of the 20th, the strip covers the 6th
                // through the 19th and leaves the anchor out.
                calendar.add(Calendar.DATE, -dayNum + i);
                item.calendar = calendar;
                item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
                item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
                item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
                item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
                item.monthPos = 0;
                item.saleBackLobList = getSaleBackLog(calendar);

                list.add(item);
            }
        } else {
            // 默认是选中第一天
            mIndex = 0;
            for (int i = 0; i < dayNum; i++) {
                CalendarItem item = new CalendarItem();
                // 这里之所以再次clone是因为在循环中calendar是会变化的，设给item的也一样，所以再次clone一次
                Calendar calendar = (Calendar) itemCurrentCal.clone();
                // Offsets run from 0 to 13, so the anchor is the first cell, matching mIndex = 0.
                calendar.add(Calendar.DATE, i);
                item.calendar = calendar;
                item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
                item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
                item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
                item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
                item.monthPos = 0;
                item.saleBackLobList = getSaleBackLog(calendar);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 获取第一周的日期数据
     */
    private List<CalendarItem> getFirstWeekData(int firstDayOfSpaceCount) {
        List<CalendarItem> list = new ArrayList<>();
        Calendar itemCurrentCal = (Calendar) this.mCurrentCal.clone();

        // The anchor comes right after the leading days, so its position equals the number of days
        // before it in the week.
        mIndex = firstDayOfSpaceCount;//index表示当前选中的日期 第一个星期的话 就是第一天之前空白天
        //将前几天的填满集合
        for (int i = 0; i < firstDayOfSpaceCount; i++) {
            CalendarItem item = new CalendarItem();
            Calendar calendar = (Calendar) itemCurrentCal.clone();
            // Steps back from the anchor: with 2 leading days, i=0 gives anchor-2 (Monday) and i=1
            // gives anchor-1.
            calendar.add(Calendar.DATE, -firstDayOfSpaceCount + i);//向前添加
            item.calendar = calendar;
            item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            item.monthPos = 0;
            item.saleBackLobList = getSaleBackLog(calendar);
            list.add(item);
        }

        // 设置后面的填充成 向后的 一周
        int size = 14 - firstDayOfSpaceCount;
        for (int i = 0; i < size; i++) {
            CalendarItem item = new CalendarItem();
            // 这里之所以再次clone是因为在循环中calendar是会变化的，设给item的也一样，所以再次clone一次
            Calendar calendar = (Calendar) itemCurrentCal.clone();
            calendar.add(Calendar.DATE, i);//普通天数
            item.calendar = calendar;
            item.isToday = TimeUtil.isToday(calendar.getTimeInMillis());
            item.isYesterday = TimeUtil.isYesterday(calendar.getTimeInMillis());
            item.isTomorrow = TimeUtil.isTomorrow(calendar.getTimeInMillis());
            item.isNextDay = TimeUtil.isNextDay(calendar.getTimeInMillis());
            item.monthPos = 0;
            item.saleBackLobList = getSaleBackLog(calendar);
            list.add(item);
        }

        return list;
    }

    /**
     * Returns the field itself, so any change the caller makes to it changes the card's anchor
     * too.
     */
    public Calendar getmCurrentCal() {
        return this.mCurrentCal;
    }

    /**
     * The adapter's current cell list, in display order.
     */
    public List<CalendarItem> getShowDataList() {
        return mGridViewAdapter.getDatas();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 按当前模式切换月或周
     *
     * @param flg false表示往后周
     */
    public void changeData(boolean flg) {
        // In month mode the flag is only stored; it changes how the next week paging behaves.
        this.isBefore = flg;
        if (state == 0) {//按照月进行切换
            // Rebuilds the month that holds mCurrentCal without moving it, so in month mode this
            // only redraws the same month.
            notifyDataChanged();
        } else {//按照周进行切换
            //将mCurrentCal 变到当前显示的最后一天 来表示
            if (!isBefore) {//当前的这周进行向后切换的话
                // getItem(13).calendar is not cloned, so the add changes that cell's Calendar
                // object too, just before the list is replaced. The new strip then starts the day
                // after the old last cell.
                mCurrentCal = mGridViewAdapter.getItem(13).calendar;
                mCurrentCal.add(Calendar.DATE, 1);//设置为所显示最后一天的下一天
            } else {
                // Back paging anchors on the first shown day, as toBeforeWeek does; the strip then
                // ends on the day before it.
                mCurrentCal = mGridViewAdapter.getItem(0).calendar;
            }
            notifyWeekDataChanged();
        }
    }

    /**
     * 查询指定日期的待办事项
     */
    private List<SaleBackLog> getSaleBackLog(Calendar calendar) {
        List<SaleBackLog> list = new ArrayList<>();
        // The first ten characters of the StringUtil.longdateStr output are used as the date key
        // for the lookup.
        String date = StringUtil.longdateStr(calendar.getTime()).substring(0, 10);

        BacklogOperation backlogOperation = new BacklogOperation();
        // The empty list made above is replaced by whatever the query returns.
        list = backlogOperation.getSaleBacklogByDate(date);
        return list;

    }

    /**
     * 回到今天的日期
     */
    public void backToToday() {
        // Resets to the current moment and builds the Monday-aligned 14-day strip; state is left
        // unchanged. Unlike changeWeekMode, this path does not animate the grid.
        mCurrentCal = Calendar.getInstance();
        mGridViewAdapter.setDatas(getFirstWeekData(getFirstDayOfWeek(mCurrentCal)));
        mGridViewAdapter.setSelectedDate(mCurrentCal);//将选中的日期 设置过去

        if (mOnCalendarChangeListener != null) {
            mOnCalendarChangeListener.onCalendarChange(mCurrentCal, mIndex);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Re-queries the backlog for every cell already shown, next-month trailing cells included,
        // without changing any dates or the selection.
        for (CalendarItem calendarItem : mGridViewAdapter.getDatas()) {
            //给日历重新设置任务的数据集合
            calendarItem.saleBackLobList = getSaleBackLog(calendarItem.calendar);
        }
        mGridViewAdapter.notifyDataSetChanged();
    }

}
