/*
 * Creates or edits one to-do record (SaleBackLog). The form holds a name, a description, start and
 * end times, links to a contact, client and sale chance, and reminder offsets. The chosen times
 * live as unpadded "y-M-d H:m:s" strings in mStartTime and mEndTime. The shared mYear to mMinute
 * fields are scratch state that initDate, the all-day toggle, the popup pickers and their
 * listeners all read and overwrite. Saving runs dataCheck, which copies the form into
 * mSaleBackLosg and validates it, then saveData, which writes through Dao and schedules alarms
 * with AlarmHelper. A new all-day item is expanded into one record per day.
 */
package com.day.salecrm.memo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.day.salecrm.R;
import com.day.salecrm.client.SelectCustomerActivity;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.contacts.ContactsActivity;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.memo.alarm.AlarmHelper;
import com.day.salecrm.memo.fragment.RemindSelectFragment;
import com.day.salecrm.memo.fragment.RemindSelectFragment.OnRemindSelect;
import com.day.salecrm.opportunity.activity.SelectOpportunityActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddMemoActivity extends BaseFragmentActivity implements OnClickListener, OnRemindSelect {

	/** 选择联系人请求码 */
	public static final int ADD_MEMO_CONTACT_FLG = 100;
	/** 选择客户请求码 */
	public static final int ADD_CUS_DETA_CONTACT_FLG = 110;
	/** 选择商机请求码 */
	public static final int ADD_CUS_DETA_OPPORTUNITY_FLG = 111;

	/** 上下文对象 */
	private Context context;
	/** 全天 */
	private boolean isAllDay = false;
	/** 是否为编辑(非新增) */
	private boolean isNotAdd = false;
	/** 是否第一次 */
	private boolean isfrist = true;
	/** 当前编辑或新增的待办对象 */
	public SaleBackLog mSaleBackLosg;
	/** 时间弹出框 */
	private PopupWindow popWindow;
	/** 选择时间控件 */
	private TimePicker mTimePicker;
	/** 选择日期控件 */
	private DatePicker mDatePicker;
	/** 名称编辑框 */
	private EditText nameEdit;
	/** 描述编辑框 */
	private EditText descriptionEdit;
	/** 开始时间文本框 */
	private TextView startDataTV;
	/** 结束时间文本框 */
	private TextView endDataTV;
	/** 机会 */
	private TextView opportunityTV;
	/** 客户 */
	private TextView clientTV;
	/** 联系人 */
	private TextView contactTV;
	/** 提醒 */
	private TextView remindTV;

	/** 当前选择的日期 */
	private int mYear;
	/**
	 * Months are kept 1-based (Calendar.MONTH + 1) everywhere in this class, so they must be
	 * turned back to 0-based before being handed to DatePicker.
	 */
	private int mMonth;
	private int mDay;
	/** 当前选择的时间 */
	private int mHour;
	private int mMinute;
	/** 当前选择的week */
	private String mWeek;

	/** 选择的开始时间 */
	private String mStartTime;
	/** 选择的结束时间 */
	private String mEndTime;
	/** 全天ID */
	private long allDayId = 0;

	/**
	 * A new item starts with the current user's id from SharedPreferences. In edit mode the whole
	 * object is replaced by the serialized extra, so that record keeps its own user id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_memo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		context = this;
		mSaleBackLosg = new SaleBackLog();
		// Long.valueOf throws NumberFormatException if the stored user id is not a decimal number
		// string.
		mSaleBackLosg.setUserId(Long.valueOf((String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID)));
		isNotAdd = getIntent().getBooleanExtra("isNotAdd", false);
		// inintView must run before initDate, because initDate writes into the TextViews that
		// inintView looks up.
		inintView();
		initDate();
		if (isNotAdd) {
			// setData runs after initDate, so the record's own times overwrite the current-time
			// labels. The all-day toggle is disabled so an edited item cannot switch mode.
			mSaleBackLosg = (SaleBackLog) getIntent().getSerializableExtra("SaleBackLog");
			((TextView) findViewById(R.id.top_title)).setText("编辑待办事项");
			((ToggleButton) findViewById(R.id.add_memo_TogBtn)).setEnabled(false);
			setData();
		}
	}

	/**
	 * 将传过的数据填充到控件中
	 */
	private void setData() {
		nameEdit.setText(mSaleBackLosg.getBacklogName());
		// Places the cursor at the end of the loaded name.
		nameEdit.setSelection(mSaleBackLosg.getBacklogName().length());
		descriptionEdit.setText(mSaleBackLosg.getDescribes());

		// Splits the stored start Date into fields. These locals shadow the scratch fields, which
		// therefore still hold the values set by initDate.
		Calendar c = Calendar.getInstance();
		c.setTime(mSaleBackLosg.getStartTime());
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int monthOfYear = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		String mWeek = TimeUtil.getWeek(year + "-" + monthOfYear + "-" + mDay);
		String changeTime = "AM";
		// Hours above 12 get a PM suffix. For example, 14:05 is shown as "14:5PM" and stored as
		// "... 14:5:00", because minutes are not zero-padded on this path.
		if (mHour > 12) {
			changeTime = "PM";
		}
		if (mSaleBackLosg.getIsAllDay() > 0) {
			startDataTV.setText(monthOfYear + "月" + mDay + "日" + "　" + mWeek);
		} else {
			startDataTV.setText(monthOfYear + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + changeTime);
		}
		// initPopupWindow later splits this string on space, '-' and ':', and
		// StringUtil.longStrDate parses it when saving, so the layout must stay "y-M-d H:m:s".
		mStartTime = year + "-" + monthOfYear + "-" + mDay + " " + mHour + ":" + mMinute + ":00";

		c.setTime(mSaleBackLosg.getEndTime());
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mWeek = TimeUtil.getWeek(year + "-" + monthOfYear + "-" + mDay);
		changeTime = "AM";
		if (mHour > 12) {
			changeTime = "PM";
		}
		if (mSaleBackLosg.getIsAllDay() > 0) {
			endDataTV.setText(monthOfYear + "月" + mDay + "日" + "　" + mWeek);
		} else {
			endDataTV.setText(monthOfYear + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + changeTime);
		}
		mEndTime = year + "-" + monthOfYear + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
		// An id of 0 means nothing is linked, so the name lookup is skipped and the label keeps
		// its layout default.
		if (mSaleBackLosg.getContactsId() != 0) {
			Dao mDao = Dao.getInstance(context);
			contactTV.setText(mDao.getContactNameById(String.valueOf(mSaleBackLosg.getContactsId())));
		}
		if (mSaleBackLosg.getClientId() != 0) {
			Dao mDao = Dao.getInstance(context);
			clientTV.setText(mDao.getClientNameById(String.valueOf(mSaleBackLosg.getClientId())));
		}
		if (mSaleBackLosg.getChanceId() != 0) {
			Dao mDao = Dao.getInstance(context);
			opportunityTV.setText(mDao.getChanceNameById(String.valueOf(mSaleBackLosg.getChanceId())));
		}
		// remindTime is a comma-separated list of indexes into remind. For example, "1,3" shows
		// "5分钟,30分钟,". Empty pieces, such as those from a trailing comma, are skipped.
		if (mSaleBackLosg.getRemindTime() != null && !mSaleBackLosg.getRemindTime().replaceAll(" ", "").equals("")) {
			String[] ids = mSaleBackLosg.getRemindTime().split(",");
			String strs = "";
			for (int i = 0; i < ids.length; i++) {
				if (!ids[i].equals("")) {
					strs += remind[Integer.valueOf(ids[i])] + ",";
				}
			}
			remindTV.setText(strs);
		}
		// isAllDay is set before setChecked fires the toggle listener. The listener's first-call
		// guard (isfrist && isAllDay) then returns early, so the loaded times are not replaced by
		// the all-day defaults.
		if (mSaleBackLosg.getIsAllDay() > 0) {
			isAllDay = true;
			allDayId = mSaleBackLosg.getAllDayId();
			((ToggleButton) findViewById(R.id.add_memo_TogBtn)).setChecked(true);
		}
	}

	/**
	 * 初始化控件,并注册监听器
	 */
	private void inintView() {
		((TextView) findViewById(R.id.top_title)).setText("新建待办事项");
		// The left and right header buttons are back and save; both are handled in onClick.
		findViewById(R.id.top_lef).setOnClickListener(this);
		findViewById(R.id.top_ref).setOnClickListener(this);
		((ToggleButton) findViewById(R.id.add_memo_TogBtn)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This branch swallows only the programmatic check made by setData for a loaded
				// all-day item. Every later change passes through.
				if (isfrist && isAllDay) {
					isfrist = false;
					return;
				}
				isfrist = false;
				isAllDay = isChecked;
				// Switching to all-day pins start to 09:00:00 and end to 23:59:59 on the day
				// currently held in mYear/mMonth/mDay, which is the date last picked in the popup.
				if (isAllDay) {
					startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
					mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + "09:00:00";
					endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
					mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + "23:59:59";
				} else {
					// Switching back to timed mode resets both start and end to the same
					// mHour:mMinute, so the end equals the start until it is picked again.
					String changeTime = "AM";
					if (mHour > 12) {
						changeTime = "PM";
					}
					String mm = mMinute + "";
					if (mMinute < 10) {
						mm = "0" + mm;
					}
					startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mm + changeTime);
					mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
					endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mm + changeTime);
					mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
				}
			}

		});
		nameEdit = (EditText) findViewById(R.id.add_memo_NameEditText);
		descriptionEdit = (EditText) findViewById(R.id.add_memo_description);
		startDataTV = (TextView) findViewById(R.id.add_memo_startDataTextview);
		endDataTV = (TextView) findViewById(R.id.add_memo_endDataTextview);
		opportunityTV = (TextView) findViewById(R.id.add_memo_opportunity);
		clientTV = (TextView) findViewById(R.id.add_memo_client);
		contactTV = (TextView) findViewById(R.id.add_memo_contact);
		remindTV = (TextView) findViewById(R.id.add_memo_remind);

		startDataTV.setOnClickListener(this);
		endDataTV.setOnClickListener(this);
		remindTV.setOnClickListener(this);
		contactTV.setOnClickListener(this);
		clientTV.setOnClickListener(this);
		opportunityTV.setOnClickListener(this);
	}

	/**
	 * 初始化时间日期
	 */
	private void initDate() {
		// Both start and end begin at the current minute. The AM/PM suffix here always stays "AM".
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		String time = mYear + "-" + mMonth + "-" + mDay;
		mWeek = TimeUtil.getWeek(time);
		// Seconds are fixed at 00, which is the same layout setData and the popup confirm produce.
		mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
		mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
		String changeTime = "AM";
		if (mHour > 12) {
		}
		startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + changeTime);
		endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + changeTime);
	}

	/**
	 * 初始化 时间选择弹出框
	 * 
	 * @param mode
	 *            用于模式识别,如果传入0,则为开始按钮,传入1,为结束按钮
	 */
	private void initPopupWindow(final int mode) {
		// A fresh popup and fresh pickers are built on every open. The mDatePicker and mTimePicker
		// fields are reassigned so that onClick can set their visibility after this returns.
		closeInputFromWindow();
		LinearLayout loginGroup = (LinearLayout) getLayoutInflater().inflate(R.layout.memo_time_select_dia, null);

		final TextView textView = (TextView) loginGroup.findViewById(R.id.textView1);
		mDatePicker = (DatePicker) loginGroup.findViewById(R.id.datePicker);
		mTimePicker = (TimePicker) loginGroup.findViewById(R.id.timePicker);
		mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The date picker allows six months back to one year ahead of today.
		Calendar c2 = Calendar.getInstance();
		c2.add(Calendar.YEAR, 1);
		mDatePicker.setMaxDate(c2.getTimeInMillis());
		Calendar c1 = Calendar.getInstance();
		c1.add(Calendar.MONTH, -6);
		mDatePicker.setMinDate(c1.getTimeInMillis());
		/** 如果为开始初始化开始日期与时间,如果为结束初始化结束日期与时间 */
		if (mode == 0) {
			// Parses the saved start string back into the scratch fields so the pickers open at
			// the previously chosen moment. For example, "...-3-7 9:5:00" gives month 3, day 7,
			// 9:05.
			String str[] = mStartTime.split(" ")[0].split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			str = mStartTime.split(" ")[1].split(":");
			mHour = Integer.valueOf(str[0]);
			mMinute = Integer.valueOf(str[1]);
			String mm = mMinute + "";
			if (mMinute < 10) {
				mm = "0" + mm;
			}
			mWeek = TimeUtil.getWeek(mYear + "-" + mMonth + "-" + mDay);
			if (!isAllDay) {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mHour + ":" + mm + "　" + mWeek);
			} else {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mWeek);
			}
		} else {
			String str[] = mEndTime.split(" ")[0].split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			str = mEndTime.split(" ")[1].split(":");
			mHour = Integer.valueOf(str[0]);
			mMinute = Integer.valueOf(str[1]);
			String mm = mMinute + "";
			if (mMinute < 10) {
				mm = "0" + mm;
			}
			mWeek = TimeUtil.getWeek(mYear + "-" + mMonth + "-" + mDay);
			if (!isAllDay) {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mHour + ":" + mm + "　" + mWeek);
			} else {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mWeek);
			}
		}
		/** 日期选择监听器 */
		mDatePicker.init(mYear, mMonth - 1, mDay, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				String time = mYear + "-" + mMonth + "-" + mDay;
				mWeek = TimeUtil.getWeek(time);
				// In all-day mode a date change forces the time to 9:00 for the start (mode 0) or
				// 23:59 for the end (mode 1), matching the fixed times written on confirm.
				if (isAllDay) {
					textView.setText(time);
					if (mode == 0) {
						mHour = 9;
						mMinute = 0;
					} else {
						mHour = 23;
						mMinute = 59;
					}
					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mWeek);
				} else {
					String mm = mMinute + "";
					if (mMinute < 10) {
						mm = "0" + mm;
					}
					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mHour + ":" + mm + "　" + mWeek);
				}
			}
		});
		// The picker values are set before the change listener is attached, so they do not trigger
		// onTimeChanged.
		mTimePicker.setCurrentMinute(mMinute);
		mTimePicker.setCurrentHour(mHour);
		/** 时间选择监听器 */
		mTimePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				String mm = mMinute + "";
				if (mMinute < 10) {
					mm = "0" + mm;
				}
				String date = mYear + "年" + mMonth + "月" + mDay + "日";
				textView.setText(date + "　" + mHour + ":" + mm + "　" + mWeek);
			}

		});
		// Cancel leaves mStartTime and mEndTime untouched, although mYear to mMinute keep whatever
		// the pickers last set.
		loginGroup.findViewById(R.id.time_button1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// Confirm writes the scratch fields back into the label and the saved string for the side
		// chosen by mode.
		loginGroup.findViewById(R.id.time_button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mm = mMinute + "";
				if (mMinute < 10) {
					mm = "0" + mm;
				}
				if (isAllDay) {
					if (mode == 0) {
						startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
						mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + "09:00:00";
					} else {
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + "23:59:59";
					}
				} else {
					// The hour is read with the picker switched to 24-hour view, then the view is
					// switched back. This value only decides the AM/PM suffix; the label and
					// string use mHour.
					mTimePicker.setIs24HourView(true);
					int hour = mTimePicker.getCurrentHour();
					mTimePicker.setIs24HourView(false);
					String changeTime = "AM";
					if (hour > 12) {
						changeTime = "PM";
					}
					// Confirming a timed start also moves the end to the same moment. The end
					// picker in timed mode hides the date, so the end normally shares the start's
					// date.
					if (mode == 0) {
						startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mm + changeTime);
						mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mm + changeTime);
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
					} else {
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mm + changeTime);
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
					}
				}
				popWindow.dismiss();
			}
		});
		// A focusable popup with a non-null background can be dismissed by an outside touch or
		// Back. The dismiss listener undoes the dimming applied below.
		popWindow = new PopupWindow(loginGroup, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// Dims the activity while the popup is open. The popup is shown later by onClick via
		// showAtLocation.
		backgroundAlpha(0.5f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	private void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window. The value 1f restores full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_memo_startDataTextview:
			// initPopupWindow must run first, because it creates the pickers whose visibility is
			// set next.
			initPopupWindow(0);
			if (isAllDay) {
				mDatePicker.setVisibility(View.VISIBLE);
				mTimePicker.setVisibility(View.GONE);
			} else {
				mDatePicker.setVisibility(View.VISIBLE);
				mTimePicker.setVisibility(View.VISIBLE);
			}
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_memo_endDataTextview:
			initPopupWindow(1);
			// A timed end shows only the time picker, so the end date stays the date parsed from
			// mEndTime.
			if (!isAllDay) {
				mDatePicker.setVisibility(View.GONE);
				mTimePicker.setVisibility(View.VISIBLE);
			} else {
				mDatePicker.setVisibility(View.VISIBLE);
				mTimePicker.setVisibility(View.GONE);
			}
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_memo_opportunity: // 商机
			intent = new Intent(context, SelectOpportunityActivity.class);
			startActivityForResult(intent, ADD_CUS_DETA_OPPORTUNITY_FLG);
			break;
		case R.id.add_memo_client: // 客户
			intent = new Intent(context, SelectCustomerActivity.class);
			startActivityForResult(intent, ADD_CUS_DETA_CONTACT_FLG);
			break;
		case R.id.add_memo_contact: // 联系人
			intent = new Intent(this, ContactsActivity.class);
			intent.putExtra("AddMemoActivity", "AddMemoActivity");
			intent.putExtra("CHECKMODE", false);
			startActivityForResult(intent, ADD_MEMO_CONTACT_FLG);
			break;
		case R.id.add_memo_remind: // 提醒
			// RemindSelectFragment receives the current reminder label and reports the choice back
			// through onRemindSelect.
			Fragment cfragment = getSupportFragmentManager().findFragmentByTag("company");
			FragmentTransaction cft = getSupportFragmentManager().beginTransaction();
			cft.setCustomAnimations(R.anim.move_in, R.anim.move_out);
			if (cfragment == null) {
				cfragment = RemindSelectFragment.newInstance(remindTV.getText().toString());
				cft.replace(R.id.ul, cfragment, "remind");
				cft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
			} else {
				cft.show(cfragment);
			}
			cft.commit();
			break;
		case R.id.top_lef: // 返回
			finish();
			overridePendingTransition(R.anim.move_fix, R.anim.move_out_fix);
			break;
		case R.id.top_ref: // 保存
			// Saving needs dataCheck to pass and saveData to return a positive count.
			if (dataCheck()) {
				if (saveData() > 0) {
					if (isNotAdd) {
						Toast.makeText(context, "编辑成功", 0).show();
					} else {
						Toast.makeText(context, "新增成功", 0).show();
					}
					// When a sale chance is linked, a ChanceLocus entry is logged against it. Its
					// id comes from UtilDate.getUserId, the same source used for new backlog ids.
					if (!opportunityTV.getText().equals("")) {
						Dao mDao = Dao.getInstance(context);
						ChanceLocus mChanceLocus = new ChanceLocus();
						mChanceLocus.setRecordTime(new Date());
						mChanceLocus.setChance_id(mSaleBackLosg.getChanceId());
						mChanceLocus.setId(UtilDate.getUserId());
						mChanceLocus.setIsDel(0);
						mChanceLocus.setType(0);
						mChanceLocus.setUserId(mSaleBackLosg.getUserId());
						mChanceLocus.setContent("新建" + mSaleBackLosg.getBacklogName() + "待办");
						mDao.addChanceLocusInfo(mChanceLocus);
					}
					// The result code 1000 tells the launching screen that a record was saved.
					setResult(1000);
					finish();
				} else {
					if (isNotAdd) {
						Toast.makeText(context, "编辑失败", 0).show();
					} else {
						Toast.makeText(context, "新增失败", 0).show();
					}
				}
			}
			break;
		}
	}

	/**
	 * 校验数据
	 * 
	 * @return 能否保存
	 */
	private boolean dataCheck() {
		// The form is copied into mSaleBackLosg before validation, so the entity is changed even
		// when the check fails. A new item gets a fresh backlog id on each attempt.
		boolean isFag = false;
		if (!isNotAdd) {
			mSaleBackLosg.setBackLogId(UtilDate.getUserId());
		}
		mSaleBackLosg.setDescribes(descriptionEdit.getText().toString());
		mSaleBackLosg.setEndTime(StringUtil.longStrDate(mEndTime));
		mSaleBackLosg.setStartTime(StringUtil.longStrDate(mStartTime));
		// For all-day items the group id is kept from a loaded record. A new record uses its own
		// backlog id, and every per-day copy made by saveAllDayMemo shares that id.
		if (isAllDay) {
			mSaleBackLosg.setIsAllDay(1);
			if (allDayId > 0) {
				mSaleBackLosg.setAllDayId(allDayId);
			} else {
				mSaleBackLosg.setAllDayId(mSaleBackLosg.getBackLogId());
			}
		} else {
			mSaleBackLosg.setIsAllDay(0);
			mSaleBackLosg.setAllDayId(0);
		}
		mSaleBackLosg.setIsDel(0);
		mSaleBackLosg.setUpTime(null);
		if (nameEdit.getText().toString().equals("")) {
			Toast.makeText(context, "请输入待办名称", 0).show();
		} else {
			mSaleBackLosg.setBacklogName(nameEdit.getText().toString());
			if (nameEdit.getText().toString().equals("")) {
				Toast.makeText(context, "请输入待办名称", 0).show();
			} else {
				mSaleBackLosg.setBacklogName(nameEdit.getText().toString());

				// Equal start and end pass, because compareTime rejects only a start strictly
				// after the end.
				if (!compareTime(mSaleBackLosg.getStartTime(), mSaleBackLosg.getEndTime())) {
					Toast.makeText(context, "开始时间必须早于或等于结束时间", 0).show();
				} else {
					isFag = true;
				}
			}
		}
		return isFag;
	}

	/**
	 * 保存更新数据
	 * 
	 * @return >0为成功
	 */
	private int saveData() {
		// An edit updates the single existing record even when it is all-day. A new all-day save
		// reports 1 without checking the inserts.
		int isSuccee = 0;
		if (isNotAdd) {
			// Alarms are rescheduled before the database write, using the backlog id already on
			// the entity.
			setAlarm(); // 设置闹钟
			Dao mDao = Dao.getInstance(this);
			isSuccee = mDao.updateSaleBackLogInfo(mSaleBackLosg);
		} else {
			if (isAllDay) {
				saveAllDayMemo();
				isSuccee = 1;
			} else {
				setAlarm(); // 设置闹钟
				Dao mDao = Dao.getInstance(this);
				isSuccee = mDao.addSaleBackLogInfo(mSaleBackLosg);
			}
		}
		return isSuccee;
	}

	/**
	 * 设置闹钟
	 */
	private void setAlarm() {
		// Pending alarms for this backlog id are cancelled first. When reminders are set, the
		// stored alarm rows are deleted and rebuilt, one per selected index.
		closeAlarm();
		Dao mDao = Dao.getInstance(context);
		if (mSaleBackLosg.getRemindTime() != null && !mSaleBackLosg.getRemindTime().equals("")) {
			mDao.delAlarmByBackLogId(String.valueOf(mSaleBackLosg.getBackLogId()));
			AlarmHelper mAlarm = new AlarmHelper(context);
			String[] ids = mSaleBackLosg.getRemindTime().split(",");
			String strs = "";
			for (int i = 0; i < ids.length; i++) {
				if (!ids[i].equals("")) {
					// The indexes map to offsets before the start time: 0 → at start, 1 → 300,000
					// ms, 2 → 900,000 ms, 3 → 1,800,000 ms, 4 → 3,600,000 ms, 5 → 86,400,000 ms.
					// An alarm is scheduled only when addAlarmInfo returns an id of 1 or more.
					switch (Integer.valueOf(ids[i])) {
					case 0:
						int alarmID1 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID1 >= 1) {
							mAlarm.openAlarm(alarmID1, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime());
						}
						break;
					case 1:
						int alarmID2 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID2 >= 1) {
							mAlarm.openAlarm(alarmID2, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime() - 5 * 60 * 1000);
						}
						break;
					case 2:
						int alarmID3 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID3 >= 1) {
							mAlarm.openAlarm(alarmID3, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime() - 15 * 60 * 1000);
						}
						break;
					case 3:
						int alarmID4 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID4 >= 1) {
							mAlarm.openAlarm(alarmID4, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime() - 30 * 60 * 1000);
						}
						break;
					case 4:
						int alarmID5 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID5 >= 1) {
							mAlarm.openAlarm(alarmID5, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime() - 1 * 60 * 60 * 1000);
						}
						break;
					case 5:
						int alarmID6 = mDao.addAlarmInfo(mSaleBackLosg.getBackLogId());
						if (alarmID6 >= 1) {
							mAlarm.openAlarm(alarmID6, mSaleBackLosg.getBacklogName(), mSaleBackLosg.getStartTime().getTime() - 1 * 24 * 60 * 60 * 1000);
						}
						break;
					}
				}
			}
			mDao.closeDataBase();
			remindTV.setText(strs);
		}
	}

	/**
	 * 关闭闹钟
	 */
	private void closeAlarm() {
		Dao mDao = Dao.getInstance(context);
		// Looks up the stored alarm rows for the current backlog id and cancels each one in
		// AlarmHelper by its alarm id.
		List<SaleAlarm> list = mDao.getAlarmListByBacklogId(String.valueOf(mSaleBackLosg.getBackLogId()));

		AlarmHelper mAlarm = new AlarmHelper(context);

		for (SaleAlarm s : list) {
			mAlarm.closeAlarm(s.getAlarmId());
		}

	}

	/**
	 * 保存全天的代办
	 */
	private void saveAllDayMemo() {
		// mStartCalendar advances one day per copy. mFlgCalendar trails it to test the loop bound
		// against the fixed end.
		Calendar mStartCalendar = Calendar.getInstance();
		mStartCalendar.setTime(mSaleBackLosg.getStartTime());
		Calendar mEndCalendar = Calendar.getInstance();
		mEndCalendar.setTime(mSaleBackLosg.getEndTime());
		Calendar mFlgCalendar = Calendar.getInstance();
		mFlgCalendar.setTime(mSaleBackLosg.getStartTime());

		setAlarm();
		Dao mDao = Dao.getInstance(this);
		mDao.addSaleBackLogInfo(mSaleBackLosg);

		// A single-day range stores just the one record with its alarms.
		if (TimeUtil.isSameDay(mFlgCalendar, mEndCalendar)) { // 如果是同一天不进行以下操作
			return;
		}
		// For example, start day 1 at 09:00 and end day 3 at 23:59 go through the loop twice,
		// adding day 2 and day 3, each at 09:00. Every copy keeps the original end time and
		// allDayId and gets a new backlog id and its own alarms.
		while (mFlgCalendar.before(mEndCalendar)) {
			mStartCalendar.add(Calendar.DAY_OF_MONTH, 1);
			mSaleBackLosg.setBackLogId(UtilDate.getUserId());
			mSaleBackLosg.setStartTime(mStartCalendar.getTime());

			setAlarm();

			Dao mDao1 = Dao.getInstance(this);
			mDao1.addSaleBackLogInfo(mSaleBackLosg);

			mFlgCalendar.setTime(mSaleBackLosg.getStartTime());
			mFlgCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * 处理联系人、客户、商机选择结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each picker result copies the chosen id into the entity and the chosen name into its
		// label. Nothing changes unless the result is RESULT_OK.
		if (requestCode == ADD_MEMO_CONTACT_FLG && resultCode == Activity.RESULT_OK) {
			Person mPerson = (Person) data.getSerializableExtra("person"); // 获得从 ContactsActivity 传过来的
			contactTV.setText(mPerson.getContactsName());

			mSaleBackLosg.setContactsId(mPerson.getContactsId());
		} else if (requestCode == ADD_CUS_DETA_CONTACT_FLG && resultCode == Activity.RESULT_OK) {
			SaleClient mSaleClient = (SaleClient) data.getSerializableExtra("sale");
			mSaleBackLosg.setClientId(mSaleClient.getClientId());
			clientTV.setText(mSaleClient.getClientName());
		} else if (requestCode == ADD_CUS_DETA_OPPORTUNITY_FLG && resultCode == Activity.RESULT_OK) {
			SaleChance mSaleChance = (SaleChance) data.getSerializableExtra("SaleChance");
			mSaleBackLosg.setChanceId(mSaleChance.getChanceId());

			opportunityTV.setText(mSaleChance.getChanceName());
		}
	}

	/**
	 * Labels for reminder indexes 0 to 5, in the same order as the offsets in the setAlarm switch.
	 */
	private static String[] remind = { "0分钟", "5分钟", "15分钟", "30分钟", "1小时", "1天" };

	/**
	 * str is the display text and ids is the comma-separated index list. Alarms are only scheduled
	 * when the item is saved.
	 */
	@Override
	public void onRemindSelect(String str, String ids) {
		remindTV.setText(str);
		mSaleBackLosg.setRemindTime(ids);
	}

	/**
	 * Returns true when the start is not after the end. For example, equal times return true.
	 */
	private boolean compareTime(Date StartTime, Date EndTime) {

		boolean isFag = true;

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(StartTime);
		c2.setTime(EndTime);

		int result = c1.compareTo(c2);

		if (result > 0) {
			isFag = false;
		}
		return isFag;
	}

	/** 关闭输入键盘 */
	private void closeInputFromWindow() {
		// peekDecorView returns null before the window's decor view exists; in that case there is
		// no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
