/*
 * Shows a calendar card above a pinned-header expandable list of day groups and keeps the two in
 * step in both directions. Day taps and calendar page changes jump the list to a group. Touching
 * the list while the card's state is 0 switches the card to week mode, and later scrolling
 * relabels the pinned header and selects that header's day back in the card. The isClick and
 * isScroll flags decide which path updatePinnedHeader takes, while mIndex and beforIndx drive the
 * rotation and visibility of a back-to-today image. The add button and item clicks open
 * AddMemoActivity, and any result reloads the card data and the list.
 */
package com.day.salecrm.memo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.memo.activity.AddMemoActivity;
import com.day.salecrm.memo.adpate.MemoExpandableListAdpate;
import com.day.salecrm.memo.view.PinnedHeaderExpandableListView;
import com.day.salecrm.memo.view.calendar.CalendarCard;
import com.day.salecrm.memo.view.calendar.CalendarGridViewAdapter;
import com.day.salecrm.memo.view.calendar.CalendarItem;
import com.day.salecrm.start.GuideActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoMainFragment extends Fragment implements View.OnClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, MemoExpandableListAdpate.ClickBackLogItem {
    private Context context;
    private LayoutInflater inflater;
    private CalendarCard mCalendarCardView;
    private PinnedHeaderExpandableListView mExpandableListView;
    private MemoExpandableListAdpate mAdpate;
    /**
     * Set after a day tap or calendar change so the next header update recomputes from the card's
     * current date; updatePinnedHeader clears it after that one update.
     */
    private boolean isClick = true;
    /**
     * Set by list touches once the card has left state 0 and by every scroll-state change; it lets
     * header updates follow the scrolled group.
     */
    private boolean isScroll = false;
    private int flg = -1;
    private ImageView imageView;
    /**
     * Stays 0 until a day tap or the first touch that switches the card to week mode; while 0,
     * scrolled header positions above 0 are shifted down one group.
     */
    private int isInit = 0;
    /**
     * Signed day offset of the shown date from today; the image is rotated by mIndex*10 degrees
     * and hidden when it is 0.
     */
    private int mIndex = 0;
    /**
     * First visible group position at the last header update, compared against the new one to tell
     * scroll direction.
     */
    private int beforIndx = 0;

    /**
     * 向上缩进的动画
     */
    private Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * 向下缩进的动画
     */
    private Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_memo_main, container, false);
        initView(view);
        // Repeats the selection now that initView has registered the day-select and
        // calendar-change listeners, which the call inside initView runs before.
        mCalendarCardView.selectCurrentCalendar(Calendar.getInstance());
        return view;
    }
    /**
     * The card is set up first because the adapter reads its list from getShowDataList, and the
     * list and adapter must exist before the card's listeners fire.
     */
    private void initView(View view){
        view.findViewById(R.id.memo_main_addBtn).setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.memo_main_imageView);
        imageView.setOnClickListener(this);

        mCalendarCardView = (CalendarCard) view.findViewById(R.id.widget_calendar_common_view_calendarcard);
        mCalendarCardView.selectCurrentCalendar(Calendar.getInstance());
        mCalendarCardView.setOnDaySelectListener(
                new CalendarGridViewAdapter.OnDaySelectListener() {
                    @Override
                    public void onDaySelectListener(Calendar currentCal, int index) {
                        isClick = true;
                        isScroll = false;
                        // The index from the calendar is used directly as the group position, so
                        // groups are expected to line up one-to-one with the card's shown days.
                        mExpandableListView.setSelectedGroup(index);
                        isInit = 1;
                    }
                });
        mCalendarCardView.setOnCalendarChangeListener(
                new CalendarCard.OnCalendarChangeListener() {
                    @Override
                    public void onCalendarChange(Calendar cal, int position) {
                        isClick = true;
                        isScroll = false;
                        // A calendar change replaces the group data, so every group is expanded
                        // again before jumping to the new position.
                        mAdpate.setCalendarList(mCalendarCardView.getShowDataList());
                        for (int i = 0; i < mAdpate.getGroupCount(); i++) {
                            mExpandableListView.expandGroup(i);
                        }
                        mExpandableListView.setSelectedGroup(position);
                    }
                }
        );

        mExpandableListView = (PinnedHeaderExpandableListView) view.findViewById(R.id.expandablelist);
        // Passing null removes the default expand arrow from the groups.
        mExpandableListView.setGroupIndicator(null);
        mAdpate = new MemoExpandableListAdpate(context,this);
        mAdpate.setCalendarList(mCalendarCardView.getShowDataList());
        mExpandableListView.setAdapter(mAdpate);
        mExpandableListView.setOnHeaderUpdateListener(this);
        for (int i = 0; i < mAdpate.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups expanded above can never be
                // collapsed by tapping.
                return true;
            }
        });
        mExpandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the card is in state 0, a touch switches it to week mode and returns true,
                // so that gesture does not scroll the list. Later touches return false, letting
                // the list scroll with isScroll set.
                boolean isbreak = true;
                if(mCalendarCardView.getState()==0){
                    mCalendarCardView.changeWeekMode();
                    mCalendarCardView.setState(1);
                    isInit = 1;
                }else {
                    isScroll = true;//允许滚动
                    isbreak = false;
                }
                return isbreak;
            }
        });
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScroll = true;
                // Stopping with the first row at the top calls changeData(true); the scroll path
                // in updatePinnedHeader calls changeData(false) once the first visible group
                // passes 13.
                if (view.getFirstVisiblePosition() == 0 && scrollState == SCROLL_STATE_IDLE) {
                    flg = 0;
                    mCalendarCardView.changeData(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        Calendar calendar = mCalendarCardView.getmCurrentCal();
        Calendar tCalendar = Calendar.getInstance();
        // Offset in days of the year: a current day of 40 against today's 35 gives 5 and a 50
        // degree turn, while a day of 60 gives 25, which is clamped to 9 for 90 degrees.
        mIndex = calendar.get(Calendar.DAY_OF_YEAR) - tCalendar.get(Calendar.DAY_OF_YEAR);
        if(mIndex >9){
            mIndex = 9;
        }else if(mIndex <-9){
            mIndex = -9;
        }
        imageView.setRotation(mIndex*10);
        // At offset 0 the image slides out and hides. Otherwise it slides in only if it is
        // currently gone, so repeated non-zero updates do not replay the animation.
        if(mIndex == 0){
            mHiddenAction.setDuration(500);
            imageView.startAnimation(mHiddenAction);
            imageView.setVisibility(View.GONE);
        }else {
            if (imageView.getVisibility() == View.GONE) {
                mShowAction.setDuration(500);
                imageView.startAnimation(mShowAction);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memo_main_imageView:
                // Tapping the rotated image sends the card back to today.
                mCalendarCardView.backToToday();
                break;
            case R.id.memo_main_addBtn: {
                Intent intent = new Intent(context, AddMemoActivity.class);
                // Request code 1000 is also used for editing an item; onActivityResult ignores
                // both the code and the result.
                startActivityForResult(intent, 1000);
                getActivity().overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card is refreshed before notifying the adapter, because the adapter's groups come
        // from the card's data list.
        mCalendarCardView.refreshData();
        mAdpate.notifyDataSetChanged();
    }

    @Override
    public View getPinnedHeader() {
        // A new header is inflated on each call without a parent, so list layout params are set by
        // hand for the pinned header to measure.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.memo_group_item, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // The click path takes the date text from the card's current date, while the today,
        // yesterday, tomorrow and next-day flags come from the first visible group.
        if (isClick) {
            CalendarItem firstVisibleGroup = (CalendarItem) mAdpate.getGroup(firstVisibleGroupPos);
            Calendar calendar = mCalendarCardView.getmCurrentCal();
            Calendar tCalendar = Calendar.getInstance();
            mIndex = calendar.get(Calendar.DAY_OF_YEAR) - tCalendar.get(Calendar.DAY_OF_YEAR);
            if(mIndex >9){
                mIndex = 9;
            }else if(mIndex <-9){
                mIndex = -9;
            }
            beforIndx = firstVisibleGroupPos;
            imageView.setRotation(mIndex*10);
            if(mIndex == 0){
                mHiddenAction.setDuration(500);
                imageView.startAnimation(mHiddenAction);
                imageView.setVisibility(View.GONE);
            }else {
                if (imageView.getVisibility() == View.GONE) {
                    mShowAction.setDuration(500);
                    imageView.startAnimation(mShowAction);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            isClick = false;
            // Label is month and day as "MM月dd日", two spaces, then the weekday name from TimeUtil.
            String str = new SimpleDateFormat("MM月dd日").format(calendar.getTime())+"  " + TimeUtil.getWeek(StringUtil.longdateStr(calendar.getTime()));
            TextView weatherTV = (TextView) headerView.findViewById(R.id.weather);
            if(firstVisibleGroup.isToday){
                str = "今天  "+str;
                weatherTV.setText(GuideActivity.todayWeather);

            }else if(firstVisibleGroup.isYesterday){
                str = "昨天  "+str;
            }else if(firstVisibleGroup.isTomorrow){
                str = "明天  "+str;
                weatherTV.setText(GuideActivity.tomorrowWeather);
            }else if(firstVisibleGroup.isNextDay){
                weatherTV.setText(GuideActivity.nextDayWeather);
            }else {
                weatherTV.setText("");
            }
            TextView textView = (TextView) headerView.findViewById(R.id.group);
            textView.setText(str);
        } else if (isScroll) {
            // Past group 13 the header is not relabelled; only changeData(false) is called.
            if (firstVisibleGroupPos > 13) {
                mCalendarCardView.changeData(false);
            } else {
                int pos = firstVisibleGroupPos;
                // Before the first tap or week switch, a first visible group of 3 reads group 4,
                // while group 0 is read as is.
                if (isInit == 0) {
                    if (firstVisibleGroupPos > 0) {
                        pos = firstVisibleGroupPos + 1;
                    }
                }
                CalendarItem firstVisibleGroup = (CalendarItem) mAdpate.getGroup(pos);
                TextView textView = (TextView) headerView.findViewById(R.id.group);
                TextView weatherTV = (TextView) headerView.findViewById(R.id.weather);
                String str =  new SimpleDateFormat("MM月dd日").format(firstVisibleGroup.calendar.getTime())+"  " + TimeUtil.getWeek(StringUtil.longdateStr(firstVisibleGroup.calendar.getTime()));
                if(firstVisibleGroup.isToday){
                    str = "今天  "+str;
                }else if(firstVisibleGroup.isYesterday){
                    str = "昨天  "+str;
                }else if(firstVisibleGroup.isTomorrow){
                    str = "明天  "+str;
                }
                // Work runs only when the label text actually changes, so the card selection,
                // weather and image update once per day crossed rather than on every scroll frame.
                if (!textView.getText().toString().equals(str)) {
                    textView.setText(str);
                    mCalendarCardView.selectCalendar(firstVisibleGroup.calendar);
                    if(firstVisibleGroup.isToday){
                        weatherTV.setText(GuideActivity.todayWeather);
                    }else if(firstVisibleGroup.isTomorrow){
                        weatherTV.setText(GuideActivity.tomorrowWeather);
                    }else if(firstVisibleGroup.isNextDay){
                        weatherTV.setText(GuideActivity.nextDayWeather);
                    }else {
                        weatherTV.setText("");
                    }

                    // Reaching today resets the offset to 0. Otherwise it steps by one in the
                    // direction the first visible group moved, for example from group 5 to 6 adds
                    // one. The rotation is only reapplied while mIndex stays strictly between -9
                    // and 9.
                    if(TimeUtil.isToday(firstVisibleGroup.calendar.getTimeInMillis())){
                        mIndex =0;
                        beforIndx = firstVisibleGroupPos;
                        imageView.setRotation(mIndex*10);
                    }else {
                        if(firstVisibleGroupPos >beforIndx){
                            mIndex++;
                            beforIndx = firstVisibleGroupPos;
                            if(mIndex <9){
                                imageView.setRotation(mIndex*10);
                            }
                        }else if(firstVisibleGroupPos <beforIndx){
                            mIndex--;
                            beforIndx = firstVisibleGroupPos;
                            if(mIndex>-9){
                                imageView.setRotation(mIndex*10);
                            }
                        }
                    }
                    if(mIndex == 0){
                        mHiddenAction.setDuration(500);
                        imageView.startAnimation(mHiddenAction);
                        imageView.setVisibility(View.GONE);
                    }else {
                        if (imageView.getVisibility() == View.GONE) {
                            mShowAction.setDuration(500);
                            imageView.startAnimation(mShowAction);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clickBackLogItem(SaleBackLog saleBackLog) {
        // Null items are ignored. Otherwise the editor opens with the item and isNotAdd true,
        // using the same request code so the result triggers the refresh in onActivityResult.
        if(saleBackLog != null) {
            Intent intent = new Intent(context, AddMemoActivity.class);
            intent.putExtra("SaleBackLog", saleBackLog);
            intent.putExtra("isNotAdd", true);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void delBackItem() {
        // Reselecting the card's current date reloads the shown days after an item is deleted.
        mCalendarCardView.selectCurrentCalendar(mCalendarCardView.getmCurrentCal());
    }
}
