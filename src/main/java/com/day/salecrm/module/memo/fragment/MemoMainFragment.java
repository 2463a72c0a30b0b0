/*
 * Runs the memo screen, where a CalendarCard and a PinnedHeaderExpandableListView of day groups
 * taken from the card's getShowDataList are kept in step both ways. Picking a day or changing
 * range sets isClick, so the next updatePinnedHeader builds the header from the card's date.
 * Scrolling sets isScroll, so header updates instead select the top group's day on the card. A
 * back-to-today image turns ten degrees per day away from today and hides on today. A floating
 * menu opens memo, trace or photo screens whose results return to onActivityResult.
 */
package com.day.salecrm.module.memo.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.PhotoUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.main.GuideActivity;
import com.day.salecrm.module.memo.activity.AddMemoActivity;
import com.day.salecrm.module.memo.adpater.MemoExpandableListAdpater;
import com.day.salecrm.view.PinnedHeaderExpandableListView;
import com.day.salecrm.view.calendar2.CalendarCard;
import com.day.salecrm.view.calendar2.CalendarGridViewAdapter;
import com.day.salecrm.view.calendar2.CalendarItem;
import com.day.salecrm.view.view.PromotedActionsLibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoMainFragment extends Fragment implements View.OnClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener, MemoExpandableListAdpater.ClickBackLogItem,
		PhotoUtil.SystemPhotoGet {
	private Context context;
	private CalendarCard mCalendarCardView;
	private ImageView ivMore;
	private PinnedHeaderExpandableListView mExpandableListView;
	private MemoExpandableListAdpater mAdpate;
	private ImageView imageView;
	/**
	 * True means the next header update follows the card's selection; that update clears it. It
	 * starts true so the first header comes from the card.
	 */
	private boolean isClick = true;
	/**
	 * Set by any touch or scroll on the list; the scroll branch of updatePinnedHeader runs only
	 * while it is true and isClick is false.
	 */
	private boolean isScroll = false;
	private FrameLayout frameLayout;
	private PromotedActionsLibrary promotedActionsLibrary;
	private int flg = -1;
	/**
	 * Stays 0 until a day is picked or the first touch collapses the card; while 0, the scroll
	 * branch reads the group after the top one.
	 */
	private int isInit = 0;
	/**
	 * Signed day offset of the shown date from today, used as imageView rotation in tens of
	 * degrees.
	 */
	private int mIndex = 0;
	private LayoutInflater inflater;
	/**
	 * Slides the image up from one of its own heights below into place; mHiddenAction below does
	 * the reverse.
	 */
	private Animation mShowAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
	// 隐藏action的动画
	private Animation mHiddenAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);
	/**
	 * Top group position at the last rotation step, compared with the new top group to decide
	 * whether mIndex goes up or down.
	 */
	private int beforIndx = 0;
	private PhotoUtil mPhotoUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The fragment is passed as the SystemPhotoGet callback, which supplies getPHO and getPIC
		// below.
		mPhotoUtil=new PhotoUtil(context, savedInstanceState, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_memo_main, container,
				false);

		initView(view);
		return view;
	}

	// 初始化UI
	private void initView(View view) {
		ivMore = (ImageView) view.findViewById(R.id.iv_more);
		ivMore.setOnClickListener(this);
		frameLayout = (FrameLayout) view.findViewById(R.id.container);
		imageView = (ImageView) view.findViewById(R.id.memo_main_imageView);
		imageView.setOnClickListener(this);
		mCalendarCardView = (CalendarCard) view
				.findViewById(R.id.widget_calendar_common_view_calendarcard);

		// The listeners registered next use mExpandableListView and mAdpate, which are assigned
		// further down, so they are only usable once initView has finished.
		mCalendarCardView.selectCurrentCalendar(Calendar.getInstance());
		// 给CalendarCard设置监听器
		mCalendarCardView
				.setOnDaySelectListener(new CalendarGridViewAdapter.OnDaySelectListener() {

					@Override
					public void onDaySelectListener(Calendar cal, int mGroup) {
						// mGroup is the list group of the picked day; isInit is set so later
						// scroll updates stop offsetting the group index.
						isClick = true;
						isScroll = false;
						mExpandableListView.setSelectedGroup(mGroup);
						isInit = 1;
					}
				});
		mCalendarCardView.setOnCalendarChangeListener(new CalendarCard.OnCalendarChangeListener() {

					@Override
					public void onCalendarChange(Calendar cal, int group) {
						isClick = true;
						isScroll = false;

						// A range change replaces the groups, which come back collapsed, so they
						// are all expanded again before jumping to the selected group.
						mAdpate.setCalendarList(mCalendarCardView
								.getShowDataList());

						for (int i = 0; i < mAdpate.getGroupCount(); i++) {
							mExpandableListView.expandGroup(i);
						}
						mExpandableListView.setSelectedGroup(group);

					}
				});
		// 列表
		mExpandableListView = (PinnedHeaderExpandableListView) view
				.findViewById(R.id.expandablelist);
		// Removes the default expand arrow from group headers.
		mExpandableListView.setGroupIndicator(null);
		mAdpate = new MemoExpandableListAdpater(context, this);
		// 设置数据
		mAdpate.setCalendarList(mCalendarCardView.getShowDataList());

		mExpandableListView.setAdapter(mAdpate);
		// 控制悬浮Header的显示更新
		mExpandableListView.setOnHeaderUpdateListener(this);

		// 默认展开
		for (int i = 0; i < mAdpate.getGroupCount(); i++) {
			mExpandableListView.expandGroup(i);
		}
		// Consuming every group click keeps all groups expanded.
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 消耗分组点击事件，分组不可收起
				return true;
			}
		});
		// 给列表添加触摸监听
		mExpandableListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch while the card is in state 0 collapses it to week mode and is
				// consumed, so that gesture does not also scroll the list.
				if (mCalendarCardView.getState() == 0) {
					mCalendarCardView.changeWeekMode();
					mCalendarCardView.setState(1);
					isInit = 1;
					return true;
				} else {
					isScroll = true;
					return false;
				}
			}
		});
		// 滑动监听
		mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isScroll = true;
				// Reaching the top of the list and stopping calls changeData(true), the same call
				// the more button makes when the card is in state 0.
				if (view.getFirstVisiblePosition() == 0
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					flg = 0;
					mCalendarCardView.changeData(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		Calendar calendar = mCalendarCardView.getmCurrentCal(); // 获得CalendarCard当前选中时间
		Calendar tCalendar = Calendar.getInstance(); // 今天
		// For example, a card date 3 days after today gives 3 and a rotation of 30 degrees; 12
		// days before gives -12, capped to -9, so -90 degrees.
		mIndex = (calendar.get(Calendar.DAY_OF_YEAR) - tCalendar
				.get(Calendar.DAY_OF_YEAR));
		// 隐藏和显示动画
		if (mIndex > 9) {
			mIndex = 9;
		} else if (mIndex < -9) {
			mIndex = -9;
		}
		imageView.setRotation(mIndex * 10);
		// Today hides the image with a slide down; other days slide it in only when it is
		// currently hidden, so the animation does not replay while it is already shown.
		if (mIndex == 0) {
			mHiddenAction.setDuration(500);
			imageView.startAnimation(mHiddenAction);
			imageView.setVisibility(View.GONE);
		} else if (imageView.getVisibility() == View.GONE) {
			mShowAction.setDuration(500);
			imageView.startAnimation(mShowAction);
			imageView.setVisibility(View.VISIBLE);
		}
		// 悬浮按钮
		SuspensionFrame();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			// Toggles the card: state 0 calls changeData(true) and moves to state 1, otherwise it
			// switches to week mode and goes back to state 0.
			if (mCalendarCardView.getState() == 0) {
				mCalendarCardView.changeData(true);
				mCalendarCardView.setState(1);
			} else {
				mCalendarCardView.changeWeekMode();
				mCalendarCardView.setState(0);
			}
			break;
		// 返回今天
		case R.id.memo_main_imageView:
			mCalendarCardView.backToToday();
			break;
		}
	}

	/**
	 * 跳转详情得数据刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择不同的头像处理方法不同
		if (requestCode == 222 && resultCode == getActivity().RESULT_OK) {
			mPhotoUtil.addPHOUser();
		} else if (requestCode == 111 && resultCode == getActivity().RESULT_OK) {
			mPhotoUtil.addPICUser(data);
		}else {
			refresh();
		}
	}

    public void  refresh(){
		mCalendarCardView.refreshData();
		mAdpate.notifyDataSetChanged();
	}
	@Override
	public View getPinnedHeader() {
		// Inflated without a parent, so it has no LayoutParams until the full-width, wrap-height
		// ones are set here.
		View headerView = (ViewGroup) inflater.inflate(
				R.layout.memo_group_item, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	// PinnedHeaderExpandableListView设置显示Header相关信息
	@SuppressLint("SimpleDateFormat")
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

		if (isClick) { // 点击日历后
			CalendarItem calendarItem = (CalendarItem) mAdpate
					.getGroup(firstVisibleGroupPos);

			Calendar calendar = mCalendarCardView.getmCurrentCal(); // 获得CalendarCard当前选中时间
			Calendar tCalendar = Calendar.getInstance(); // 今天
			mIndex = (calendar.get(Calendar.DAY_OF_YEAR) - tCalendar
					.get(Calendar.DAY_OF_YEAR));
			// 隐藏和显示动画
			if (mIndex > 9) {
				mIndex = 9;
			} else if (mIndex < -9) {
				mIndex = -9;
			}
			// Scroll stepping later starts counting from this group.
			beforIndx = firstVisibleGroupPos;
			imageView.setRotation(mIndex * 10);
			if (mIndex == 0) {
				mHiddenAction.setDuration(500);
				imageView.startAnimation(mHiddenAction);
				imageView.setVisibility(View.GONE);
			} else if (imageView.getVisibility() == View.GONE) {
				mShowAction.setDuration(500);
				imageView.startAnimation(mShowAction);
				imageView.setVisibility(View.VISIBLE);

			}
			isClick = false;
			// The header reads month and day plus weekday, prefixed with today, yesterday or
			// tomorrow. Weather text is set only for today, tomorrow and the day after, is cleared
			// for other days, and is left unchanged for yesterday.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
			String calenString = simpleDateFormat.format(calendar.getTime())
					+ "  " + TimeUtil.getWeek(StringUtil.longdateStr(calendar.getTime()));
			if (calendarItem.isToday) {
				calenString = "今天" + "  " + calenString;
				((TextView) headerView.findViewById(R.id.weather))
						.setText(GuideActivity.todayWeather);
			} else if (calendarItem.isYesterday) {
				calenString = "昨天" + "  " + calenString;
			} else if (calendarItem.isTomorrow) {
				calenString = "明天" + "  " + calenString;
				((TextView) headerView.findViewById(R.id.weather)).setText(GuideActivity.tomorrowWeather);
			} else if (calendarItem.isNextDay) {
				((TextView) headerView.findViewById(R.id.weather)).setText(GuideActivity.nextDayWeather);
			} else {
				((TextView) headerView.findViewById(R.id.weather)).setText("");
			}
			((TextView) headerView.findViewById(R.id.group))
					.setText(calenString);
		} else { // 滑动列表
			if (isScroll) {
				int index = firstVisibleGroupPos;
				// Past group 13 the card is asked to changeData(false) and the header is left as
				// it is.
				if (firstVisibleGroupPos > 13) {// 向下左滑动
					mCalendarCardView.changeData(false);
					return;
				} else if (isInit == 0 && firstVisibleGroupPos > 0) {// 周模式初始化
					index = index + 1;
				}
				CalendarItem calendarItem = (CalendarItem) mAdpate
						.getGroup(index);
				TextView mText = ((TextView) headerView.findViewById(R.id.group));
				TextView weahterT=(TextView) headerView.findViewById(R.id.weather);
				String calenString = new SimpleDateFormat("MM月dd日")
						.format(calendarItem.calendar.getTime())
						+ "  "
						+ TimeUtil.getWeek(StringUtil.longdateStr(calendarItem.calendar.getTime()));
				if (calendarItem.isToday) {
					calenString = "今天" + "  " + calenString;
				} else if (calendarItem.isYesterday) {
					calenString = "昨天" + "  " + calenString;
				} else if (calendarItem.isTomorrow) {
					calenString = "明天" + "  " + calenString;					
				}
				// Same text means the same day, so returning here keeps selectCalendar and the
				// rotation step from rerunning on every scroll frame.
				if(mText.getText().toString().equals(calenString)){
					return;
				}
				mText.setText(calenString);
				// 隐藏和显示动画
				mCalendarCardView.selectCalendar(calendarItem.calendar);
				if (calendarItem.isToday) {
					weahterT.setText(GuideActivity.todayWeather);
				} else if (calendarItem.isTomorrow) {
					weahterT.setText(GuideActivity.tomorrowWeather);
				} else if (calendarItem.isNextDay) {
					weahterT.setText(GuideActivity.nextDayWeather);
				} else {
					weahterT.setText("");
				}
				// Today resets the offset to 0. Otherwise mIndex moves by exactly one per change
				// of top group, however far it jumped: from beforIndx 4 to a top group of 7 it
				// adds only 1. The rotation is updated only while mIndex is between -8 and 8, but
				// mIndex itself is not capped here.
				if(TimeUtil.isToday(calendarItem.calendar.getTimeInMillis())){
					mIndex=0;
					beforIndx = firstVisibleGroupPos;
					imageView.setRotation(mIndex * 10);
				}else{
					if (firstVisibleGroupPos > beforIndx) {
						mIndex= mIndex+ 1;
				        beforIndx = firstVisibleGroupPos;
				        if(mIndex<9){
				        	imageView.setRotation(mIndex * 10);
				        }
			        } else if (firstVisibleGroupPos < beforIndx) {
			        	mIndex= mIndex- 1;
				        beforIndx = firstVisibleGroupPos;
				        if(mIndex>-9){
				        	imageView.setRotation(mIndex * 10);
				        }
			        }
				}
				if (mIndex == 0) {
					mHiddenAction.setDuration(500);
					imageView.startAnimation(mHiddenAction);
					imageView.setVisibility(View.GONE);
				} else if (imageView.getVisibility() == View.GONE) {
					mShowAction.setDuration(500);
					imageView.startAnimation(mShowAction);
					imageView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void clickBackLogItem(SaleBackLog saleLog) {
		// A null memo is ignored. Otherwise AddMemoActivity opens in edit mode through isNotAdd,
		// and its result leads to refresh in onActivityResult.
		if (saleLog != null) {
			Intent intent = new Intent(context, AddMemoActivity.class);
			intent.putExtra("SaleBackLog", saleLog);
			intent.putExtra("isNotAdd", true);
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void delBackItem() {
		// Selects the card's current date again through selectCurrentCalendar.
		mCalendarCardView.selectCurrentCalendar(mCalendarCardView.getmCurrentCal());
	}
	/**
	 * 悬浮按钮
	 */
	@SuppressLint("InlinedApi")
	private void SuspensionFrame() {
		// The menu is attached to frameLayout; items are added first and the main button last.
		promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(context, frameLayout);

		View.OnClickListener add_nor = new View.OnClickListener() {
			@TargetApi(11)
			@Override
			public void onClick(View view) {
				// Each of the three listeners flips isMenuOpened and runs the matching close or
				// open animation before starting its own action.
				if (promotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					promotedActionsLibrary.isMenuOpened = false;
				} else {
					promotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				// A zero delay still posts the launch to the thread's message queue, so it runs
				// after this click has been handled.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(context,
								AddMemoActivity.class);
						startActivityForResult(intent, 1000);
						getActivity().overridePendingTransition(
								R.anim.move_in_fix, R.anim.move_fix);
					}
				}, 0);
			}
		};

		View.OnClickListener add_pic = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (promotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					promotedActionsLibrary.isMenuOpened = false;
				} else {
					promotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				// Starts PhotoUtil's photo flow; the getPHO and getPIC callbacks below start
				// requests 222 and 111.
				mPhotoUtil.show();
			}
		};

		View.OnClickListener AddLocusClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (promotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					promotedActionsLibrary.isMenuOpened = false;
				} else {
					promotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(context,
								AddLocusActivity.class);
						startActivityForResult(intent, 1000);
						getActivity().overridePendingTransition(
								R.anim.move_in_fix, R.anim.move_fix);
					}
				}, 0);
			}
		};

		// Items are added in this order: trace, memo, scan, then the main toggle button.
		promotedActionsLibrary.addItem(getResources().getDrawable(
				R.drawable.btn_add_locus), AddLocusClickListener);
		promotedActionsLibrary.addItem(getResources().getDrawable(
				R.drawable.memo_tab_but_add), add_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(
				R.drawable.client_tab_but_smallscan_nor), add_pic);
		promotedActionsLibrary.addMainItem(getResources().getDrawable(
				R.drawable.client_tab_hover_but_nor));
	}

	/**
	 * 调用系统照相机
	 */
	@Override
	public void getPHO() {
		// The camera writes the photo to PhotoUtil's file URI, so on RESULT_OK addPHOUser is
		// called without the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,mPhotoUtil.getmFileUri());// 指定存储路径
		startActivityForResult(intent, 222);
	}
	/**
	 * 调用系统相册
	 */
	@Override
	public void getPIC() {
		// 获取系统的图库
		Intent intent1 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The gallery result carries the picked image in its intent, which onActivityResult passes
		// to addPICUser.
		startActivityForResult(intent1, 111);
	}
}
