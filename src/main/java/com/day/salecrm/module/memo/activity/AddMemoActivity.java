/*
 * Creates or edits a to-do entry (SaleBackLog) with a name, description, start and end time,
 * reminders and optional links to a contact, client and opportunity. It then stores the entry
 * through BacklogOperation and schedules its reminder alarms. onCreate lays out the views, seeds
 * both times from the clock, and in edit mode loads the entry passed in the intent. The switch,
 * the date/time popup and the setData loader all share the working fields mYear through mWeek and
 * the text times mStartTime/mEndTime. Saving runs dataCheck (copy the form into the entity and
 * validate), then saveData (update, insert, or one insert per day for new all-day entries); each
 * path re-registers alarms through setAlarm.
 */
package com.day.salecrm.module.memo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TimeUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.SelectClientActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.memo.fragment.RemindSelectFragment;
import com.day.salecrm.module.opportunity.activity.SelectOpportunityActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddMemoActivity extends BaseFragmentActivity implements View.OnClickListener, RemindSelectFragment.OnRemindSelect {
	private Context context;
	private EditText nameEdit;
	private EditText descriptionEdit;
	private TextView startDataTV;
	private TextView endDataTV;
	private TextView remindTV;
	private TextView contactTV;
	private TextView clientTV;
	private TextView opportunityTV;
	/**
	 * When true, start is pinned to 09:00:00 and end to 23:59:59 of their dates, and the popup
	 * shows only the date picker.
	 */
	private boolean isAllDay = false;

	private PopupWindow popWindow;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	/**
	 * Working date and time shared by the switch listener and the popup listeners; mMonth and mDay
	 * are strings so they can be concatenated straight into time text, padded to two digits by
	 * convert.
	 */
	private int mYear, mHour, mMinute;
	private String mMonth, mDay, mWeek;
	/**
	 * Times kept as "year-month-day hour:minute:second" text; initPopupWindow splits them on " ",
	 * "-" and ":", and StringUtil.strToDate parses them on save, so that shape must be preserved.
	 */
	private String mStartTime, mEndTime;

	/**
	 * Reminder labels indexed by the ids stored comma-separated in remindTime; indexes 0 to 5
	 * match the offsets applied in setAlarm's switch.
	 */
	private static String[] remind = new String[] { "0分钟", "5分钟", "15分钟", "30分钟", "1小时", "1天" };

	/**
	 * Request codes that onActivityResult uses to tell the selection results apart; 110 is the one
	 * sent when picking a client.
	 */
	public static final int ADD_MEMO_CONTACT_FLG = 100;
	public static final int ADD_CUS_DETA_CONTACT_FLG = 110;
	public static final int ADD_CUS_DETA_OPPORTUNITY_FLG = 111;
	public SaleBackLog mSaleBackLosg;
	private SaleChance mSaleChance;
	private boolean isNotAdd = false; // 编辑时为true 新增时为false
	/**
	 * Consumed by the switch listener so that it can skip the callback fired when setData checks
	 * the switch for a loaded all-day entry.
	 */
	private boolean isfrist = true;

	/**
	 * Group id of a loaded all-day entry, kept by dataCheck instead of taking the entry's own id;
	 * 0 means none was loaded.
	 */
	private long allDayId = 0;

	/**
	 * Opportunity id at load time (0 for a new entry); on save a ChanceLocus record is written
	 * only if the linked opportunity differs from it.
	 */
	private long oppId = 0;

	BacklogOperation mBacklogOperation;
	ContactOperation mContactOperation;
	ClientOperation mClientOperation;
	ChanceOperation mChanceOperation;
	ChanceLocusOperation mChanceLocusOperation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_memo);
		initOperation();
		context = this;
		mSaleBackLosg = new SaleBackLog();
		// The stored user id is a String that is parsed here; Long.valueOf throws
		// NumberFormatException if it is null or not numeric.
		mSaleBackLosg.setUserId(Long.valueOf((String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID)));

		isNotAdd = getIntent().getBooleanExtra("isNotAdd", false);
		// inintView must run before initDate, which writes into startDataTV and endDataTV; setData
		// runs after both so the loaded entry overrides the clock defaults.
		inintView();
		initDate();
		if (isNotAdd) { // 查看 再次编辑
			// The entry from the intent replaces the one built above, so in edit mode its own user
			// id is kept.
			mSaleBackLosg = (SaleBackLog) getIntent().getSerializableExtra("SaleBackLog");
			( (TextView) findViewById(R.id.top_title) ).setText("编辑待办事项");
			setData();
			oppId = mSaleBackLosg.getChanceId();
		}
	}

	private void initOperation() {
		mBacklogOperation = new BacklogOperation();
		mContactOperation = new ContactOperation();
		mClientOperation = new ClientOperation();
		mChanceOperation = new ChanceOperation();
		mChanceLocusOperation = new ChanceLocusOperation();
	}

	/**
	 * Fills the form from the loaded entry: shows both times, resolves linked names by id and
	 * rebuilds the reminder label.
	 */
	private void setData() {
		nameEdit.setText(mSaleBackLosg.getBacklogName());
		nameEdit.setSelection(mSaleBackLosg.getBacklogName().length());
		descriptionEdit.setText(mSaleBackLosg.getDescribes());
		Calendar c = Calendar.getInstance();
		Date date = StringUtil.strToDate(mSaleBackLosg.getStartTime());
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		String week = TimeUtil.getWeek(year + "-" + month + "-" + day);
		String AM = "AM";
		// The hour is displayed in 24-hour form and only gets PM when above 12, so 12:30 shows AM
		// and 14:05 shows as 14:5PM, because the minute is not padded here.
		if (hour > 12) {
			AM = "PM";
		}
		if (mSaleBackLosg.getIsAllDay() > 0) {
			startDataTV.setText(month + "月" + day + "日" + "　" + week);
		} else {
			startDataTV.setText(month + "月" + day + "日" + "　" + week + "　　" + hour + ":" + mi + AM);
		}
		// The stored text is kept as-is so that the popup opens at the loaded time.
		mStartTime = mSaleBackLosg.getStartTime();
		c.setTime(StringUtil.strToDate(mSaleBackLosg.getEndTime()));
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		mi = c.get(Calendar.MINUTE);
		week = TimeUtil.getWeek(year + "-" + month + "-" + day);
		AM = "AM";
		if (hour > 12) {
			AM = "PM";
		}
		if (mSaleBackLosg.getIsAllDay() > 0) {
			endDataTV.setText(month + "月" + day + "日" + "　" + week);
		} else {
			endDataTV.setText(month + "月" + day + "日" + "　" + week + "　　" + hour + ":" + mi + AM);
		}
		mEndTime = mSaleBackLosg.getEndTime();

		String name;
		// An id of 0 means no link; otherwise the name is looked up by id to fill the label.
		if (mSaleBackLosg.getContactsId() != 0) {
			name = mContactOperation.getContactById(mSaleBackLosg.getContactsId()).getContactsName();
			contactTV.setText(name);
		}
		if (mSaleBackLosg.getClientId() != 0) {
			name = mClientOperation.getClientById(mSaleBackLosg.getClientId()).getClientName();
			clientTV.setText(name);
		}

		if (mSaleBackLosg.getChanceId() != 0) {
			name = mChanceOperation.getChanceById(mSaleBackLosg.getChanceId()).getChanceName();
			opportunityTV.setText(name);
		}

		// remindTime holds indexes into remind, e.g. "1,3" gives the label "5分钟,30分钟,"; a value
		// that is only spaces counts as no reminder.
		if (mSaleBackLosg.getRemindTime() != null && !mSaleBackLosg.getRemindTime().replaceAll(" ", "").equals("")) {
			String[] id = mSaleBackLosg.getRemindTime().split(",");
			String Name = "";
			for (int i = 0; i < id.length; i++) {
				if (!id[i].equals(""))
					Name += remind[Integer.valueOf(id[i])] + ",";
			}
			remindTV.setText(Name);
		}
		// isAllDay is set before setChecked, so the listener's first call sees isfrist && isAllDay
		// and returns without overwriting the loaded times with defaults.
		if (mSaleBackLosg.getIsAllDay() > 0) {
			isAllDay = true;
			allDayId = mSaleBackLosg.getAllDayId();
			( (SwitchButton) findViewById(R.id.add_memo_TogBtn) ).setChecked(true);
		}
	}

	private void inintView() {
		( (TextView) findViewById(R.id.top_title) ).setText("新增待办事项");
		findViewById(R.id.top_lef).setOnClickListener(this);
		findViewById(R.id.top_ref).setOnClickListener(this);
		( (SwitchButton) findViewById(R.id.add_memo_TogBtn) ).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 编辑全天待办时，首次回显触发的回调不处理
				if (isfrist && isAllDay) {
					isfrist = false;
					return;
				}
				// Cleared on every call, so only the very first callback can be skipped.
				isfrist = false;
				isAllDay = isChecked;
				if (isAllDay) {
					startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
					mStartTime = mYear + "-" + mMonth + "-" + mDay + " 09:00:00";
					endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
					mEndTime = mYear + "-" + mMonth + "-" + mDay + " 23:59:59";
				} else {
					String AM = "AM";
					if (mHour > 12) {
						AM = "PM";
					}
					String mi = "" + mMinute;
					if (mMinute < 10) {
						mi = "0" + mi;
					}

					if (mHour < 10) {
						mStartTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
					} else {
						mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
					}

					startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mi + AM);
					endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mi + AM);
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

		// All taps on these views go to onClick, which dispatches by view id.
		startDataTV.setOnClickListener(this);
		endDataTV.setOnClickListener(this);
		remindTV.setOnClickListener(this);
		contactTV.setOnClickListener(this);
		clientTV.setOnClickListener(this);
		opportunityTV.setOnClickListener(this);
	}

	/**
	 * Seeds the working fields from the current clock and sets start and end to the same moment,
	 * e.g. 9:07 gives " 09:07:00".
	 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = convert(c.get(Calendar.MONTH) + 1);
		mDay = convert(c.get(Calendar.DAY_OF_MONTH));
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		String str = mYear + "-" + mMonth + "-" + mDay;
		mWeek = TimeUtil.getWeek(str);
		String mi = "" + mMinute;

		if (mMinute < 10) {
			mi = "0" + mi;
		}

		if (mHour < 10) {
			mEndTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
			mStartTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
		} else {
			mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
			mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
		}
		String AM = "AM";
		if (mHour > 12) {
		}
		startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + AM);
		endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mMinute + AM);
	}

	/**
	 * Pads to two digits, e.g. 3 gives "03" and 12 gives "12"; negative or three-digit values pass
	 * through unchanged.
	 */
	private String convert(int i) {
		String tmp;
		if (i < 10) {
			tmp = "0" + String.valueOf(i);
		} else {
			tmp = i + "";
		}
		return tmp;
	}

	/**
	 * Builds a fresh popup on each open; mode 0 edits the start time and any other value edits the
	 * end time.
	 */
	private void initPopupWindow(final int mode) {
		closeInputFromWindow();
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.memo_time_select_dia, null);
		final TextView textView = (TextView) linearLayout.findViewById(R.id.textView1);
		mDatePicker = (DatePicker) linearLayout.findViewById(R.id.datePicker);
		mTimePicker = (TimePicker) linearLayout.findViewById(R.id.timePicker);
		mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		Calendar c = Calendar.getInstance();
		// The date picker is limited to between six months before and one year after now.
		c.add(Calendar.YEAR, 1);// 设置最大为一年
		mDatePicker.setMaxDate(c.getTimeInMillis());
		c = Calendar.getInstance();
		c.add(Calendar.MONTH, -6);// 设置最小为半年前
		mDatePicker.setMinDate(c.getTimeInMillis());

		String str[];
		// Reloads the working fields by splitting the stored time text, so the pickers open at the
		// saved value rather than whatever was picked last.
		if (mode == 0) {
			str = mStartTime.split(" ")[0].split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = str[1];
			mDay = str[2];
			str = mStartTime.split(" ")[1].split(":");
			mHour = Integer.valueOf(str[0]);
			mMinute = Integer.valueOf(str[1]);
			String mi = mMinute + "";

			if (mMinute < 10) {
				mi = "0" + mi;
			}

			mWeek = TimeUtil.getWeek(mYear + "-" + mMonth + "-" + mDay);
			if (!isAllDay) {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日　" + mHour + ":" + mi + "　" + mWeek);
			} else {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日　" + mWeek);
			}

		} else {
			str = mEndTime.split(" ")[0].split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = str[1];
			mDay = str[2];
			str = mEndTime.split(" ")[1].split(":");
			mHour = Integer.valueOf(str[0]);
			mMinute = Integer.valueOf(str[1]);
			String mi = mMinute + "";
			if (mMinute < 10) {
				mi = "0" + mi;
			}

			mWeek = TimeUtil.getWeek(mYear + "-" + mMonth + "-" + mDay);
			if (!isAllDay) {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日　" + mHour + ":" + mi + "　" + mWeek);
			} else {
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日　" + mWeek);
			}

		}
		// DatePicker months are zero-based, hence the -1 here and the +1 in the listener.
		mDatePicker.init(mYear, Integer.parseInt(mMonth) - 1, Integer.parseInt(mDay), new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = convert(monthOfYear + 1);
				mDay = convert(dayOfMonth);
				String str = mYear + "-" + mMonth + "-" + mDay;
				mWeek = TimeUtil.getWeek(str);
				// In all-day mode a date change forces the working time to 9:00 for the start or
				// 23:59 for the end.
				if (isAllDay) { // 全天
					textView.setText(str.toString());
					if (mode == 0) {
						mHour = 9;
						mMinute = 0;
					} else {
						mHour = 23;
						mMinute = 59;
					}
					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mWeek);

				} else {
					String mi = mMinute + "";
					if (mMinute < 10) {
						mi = "0" + mi;
					}

					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "　" + mHour + ":" + mi + "　" + mWeek);
				}
			}
		});
		// These are set before the listener is attached, so they do not trigger onTimeChanged.
		mTimePicker.setCurrentMinute(mMinute);
		mTimePicker.setCurrentHour(mHour);
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				String mi = mMinute + "";
				if (mMinute < 10) {
					mi = "0" + mi;
				}

				String str = mYear + "年" + mMonth + "月" + mDay + "日";
				textView.setText(str + "　" + mHour + ":" + mi + "　" + mWeek);
			}
		});
		// Cancel only dismisses; the working fields may already have changed, but the next open
		// reloads them from mStartTime or mEndTime.
		linearLayout.findViewById(R.id.time_button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// Confirm writes the working values into the time text and labels, then dismisses.
		linearLayout.findViewById(R.id.time_button2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mi = mMinute + "";
				if (mMinute < 10) {
					mi = "0" + mi;
				}

				if (isAllDay) {
					if (mode == 0) {
						startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
						mStartTime = mYear + "-" + mMonth + "-" + mDay + " 09:00:00";
					} else {
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek);
						mEndTime = mYear + "-" + mMonth + "-" + mDay + " 23:59:59";
					}
				} else {
					// The hour is read with 24-hour view on so that it comes back as 0 to 23, and
					// the view is switched back to 12-hour afterwards.
					mTimePicker.setIs24HourView(true);
					int h = mTimePicker.getCurrentHour();// 实际是0-23
					mTimePicker.setIs24HourView(false);
					String AM = "AM";
					if (h > 12) {
						AM = "PM";
					}
					// Confirming a start also moves the end to the same moment, which keeps start
					// no later than end; confirming an end changes only the end.
					if (mode == 0) {
						if (h < 10) {
							mStartTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
							mEndTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
						} else {
							mStartTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
							mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
						}

						startDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mi + AM);
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mi + AM);

					} else {
						endDataTV.setText(mMonth + "月" + mDay + "日" + "　" + mWeek + "　　" + mHour + ":" + mi + AM);
						if (h < 10) {
							mEndTime = mYear + "-" + mMonth + "-" + mDay + " 0" + mHour + ":" + mi + ":00";
						} else {
							mEndTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mi + ":00";
						}
					}

				}
				popWindow.dismiss();
			}
		});

		// A background drawable together with outside touch lets a tap outside close the popup;
		// the dismiss listener undoes the 0.5 dimming applied below.
		popWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 在dismiss中恢复透明度

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		backgroundAlpha(0.5f);
	}

	// 设置添加屏幕的背景透明度
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp;
		lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The start popup shows both pickers unless the entry is all-day, in which case it shows
		// only the date.
		case R.id.add_memo_startDataTextview:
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
		// The end popup shows only the time picker, so a timed end keeps the date loaded from
		// mEndTime; an all-day end shows only the date.
		case R.id.add_memo_endDataTextview:
			initPopupWindow(1);
			if (isAllDay) {
				mDatePicker.setVisibility(View.VISIBLE);
				mTimePicker.setVisibility(View.GONE);
			} else {
				mDatePicker.setVisibility(View.GONE);
				mTimePicker.setVisibility(View.VISIBLE);
			}
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		// The selection screens return through onActivityResult with the matching request code.
		case R.id.add_memo_opportunity:
			Intent intento = new Intent(context, SelectOpportunityActivity.class);
			startActivityForResult(intento, ADD_CUS_DETA_OPPORTUNITY_FLG);
			break;
		case R.id.add_memo_client:

			Intent intents = new Intent(context, SelectClientActivity.class);
			startActivityForResult(intents, ADD_CUS_DETA_CONTACT_FLG);
			break;
		case R.id.add_memo_contact:
			Intent intent = new Intent(this, SelectContactsActivity.class);
			intent.putExtra("AddMemoActivity", "AddMemoActivity");
			intent.putExtra("CHECKMODE", false);
			startActivityForResult(intent, ADD_MEMO_CONTACT_FLG);
			break;
		case R.id.add_memo_remind:
			// The reminder fragment starts from the current label text and reports the choice back
			// through onRemindSelect.
			Fragment cfragment = getSupportFragmentManager().findFragmentByTag("company");
			FragmentTransaction cft = getSupportFragmentManager().beginTransaction();
			cft.setCustomAnimations(R.anim.move_in, R.anim.move_out);
			if (cfragment == null) {
				cfragment = RemindSelectFragment.newInstance(remindTV.getText().toString());
				cft.replace(R.id.ul, cfragment, "remind");
				cft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			} else {
				cft.show(cfragment);
			}
			cft.commit();
			break;
		case R.id.top_lef:
			hideInput();
			finish();
			overridePendingTransition(R.anim.move_fix, R.anim.move_out_fix);

			break;
		case R.id.top_ref:
			// A positive saveData result counts as success; on failure the screen stays open with
			// the form intact.
			if (dataCheck()) {
				if (saveData() > 0) {
					if (isNotAdd)
						Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
					// A trail record is added to the opportunity only when one is linked and its
					// id differs from the one present at load time.
					if (!opportunityTV.getText().equals("") && oppId != mSaleBackLosg.getChanceId()) {// 关联的机会发生改变

						ChanceLocus locus = new ChanceLocus();
						locus.setRecordTime(StringUtil.dateStr(new Date()));

						locus.setChance_id(mSaleBackLosg.getChanceId());
						locus.setId(UtilDate.getUserId());
						locus.setIsDel(0);
						locus.setType(0);
						locus.setUserId(mSaleBackLosg.getUserId());
						locus.setContent("关联" + mSaleBackLosg.getBacklogName() + "待办");
						mChanceLocusOperation.addChanceLocus(locus);
					}

					// Result code 1000 is returned to the launching screen after a successful
					// save.
					setResult(1000);
					hideInput();
					finish();
				} else {
					if (isNotAdd)
						Toast.makeText(context, "编辑失败", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(context, "新增失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		}
	}

	/**
	 * Copies the form into the entity before validating, so the entity is changed even when
	 * validation fails; a new entry gets a fresh id from UtilDate.getUserId on each attempt.
	 */
	private boolean dataCheck() {
		boolean flg = false;
		if (!isNotAdd)
			mSaleBackLosg.setBackLogId(UtilDate.getUserId()); // 非编辑的时候 随机ID
		mSaleBackLosg.setDescribes(descriptionEdit.getText().toString());
		mSaleBackLosg.setEndTime(mEndTime);
		mSaleBackLosg.setStartTime(mStartTime);

		if (isAllDay) {
			mSaleBackLosg.setIsAllDay(1);
			// Every per-day copy made by saveAllDayMemo keeps this group id, since only the
			// backlog id changes there, so all the copies share the first entry's id.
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
			Toast.makeText(context, "请输入待办名称", Toast.LENGTH_SHORT).show();
		} else {
			mSaleBackLosg.setBacklogName(nameEdit.getText().toString());
			if (nameEdit.getText().toString().equals("")) {
				Toast.makeText(context, "请输入待办名称", Toast.LENGTH_SHORT).show();
			} else {
				mSaleBackLosg.setBacklogName(nameEdit.getText().toString());
				// Equal start and end pass, because compareTime accepts start <= end.
				if (!compareTime(StringUtil.strToDate(mSaleBackLosg.getStartTime()),
						StringUtil.strToDate(mSaleBackLosg.getEndTime()))) {
					Toast.makeText(context, "开始时间必须早于或等于结束时间", Toast.LENGTH_SHORT).show();
				} else {
					flg = true;
				}
			}
		}
		return flg;
	}

	/**
	 * Edit mode returns the update result and never splits an all-day entry into days. A new
	 * all-day entry always returns 1, since saveAllDayMemo reports nothing, and a new timed entry
	 * returns the insert result. -1 stays only if no branch assigns.
	 */
	private int saveData() {
		int ret = -1;
		Log.i("AddMemoActivity", "saveData");
		if (isNotAdd) {
			setAlarm();
			ret = mBacklogOperation.updateSaleBackLog(mSaleBackLosg);
		} else {
			if (isAllDay) {
				saveAllDayMemo();
				ret = 1;
			} else {
				setAlarm();
				ret = mBacklogOperation.addSaleBackLog(mSaleBackLosg);
			}
		}
		return ret;
	}

	/**
	 * Cancels the system alarms first, then deletes the stored alarm rows and adds one row per
	 * reminder index; the row id becomes the alarm id, and ids below 1 are not scheduled.
	 */
	private void setAlarm() {
		closeAlarm();
		// 创建闹钟
		if (mSaleBackLosg.getRemindTime() != null && !mSaleBackLosg.getRemindTime().equals("")) {
			mBacklogOperation.delAlarmByBackLogId(mSaleBackLosg.getBackLogId());// 若是已有闹钟就删除闹钟，再添加
			AlarmHelper alarm = new AlarmHelper(context);// 闹钟帮助类
			String[] ids = mSaleBackLosg.getRemindTime().split(",");
			String names = "";
			for (int i = 0; i < ids.length; i++) {
				if (!ids[i].equals("")) {
					int id = (int) mBacklogOperation.addAlarm(mSaleBackLosg.getBackLogId());
					// Each index fires an offset before start, e.g. 2 gives start minus 900,000 ms
					// and 5 gives start minus 86,400,000 ms, which still fits in an int.
					switch (Integer.valueOf(ids[i])) {
					case 0:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime());
						break;
					case 1:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime() - 1000 * 60 * 5);
						break;
					case 2:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime() - 1000 * 60 * 15);
						break;
					case 3:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime() - 1000 * 60 * 30);
						break;
					case 4:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime() - 1000 * 60 * 60);
						break;
					case 5:
						if (id >= 1)
							alarm.openAlarm(id, mSaleBackLosg.getBacklogName(), StringUtil.strToDate(mSaleBackLosg.getStartTime()).getTime() - 1000 * 60 * 60 * 24);
						break;
					}
				}
			}

			remindTV.setText(names);
		}
	}

	/**
	 * Cancels every system alarm registered under the current backlog id; the stored rows are left
	 * for setAlarm to delete.
	 */
	private void closeAlarm() {
		// 关闭闹钟
		List<SaleAlarm> list = mBacklogOperation.getAlarmListByBacklogId(mSaleBackLosg.getBackLogId());// 得到闹钟列表
		AlarmHelper alarm = new AlarmHelper(context);// 闹钟帮助类
		for (SaleAlarm saleAlarm : list) {
			alarm.closeAlarm(saleAlarm.getAlarmId());
		}
	}

	// 保存多个
	private void saveAllDayMemo() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(StringUtil.strToDate(mSaleBackLosg.getStartTime()));
		Calendar nowCcalendar = Calendar.getInstance();
		nowCcalendar.setTime(StringUtil.strToDate(mSaleBackLosg.getEndTime()));
		Calendar flgCcalendar = Calendar.getInstance();
		flgCcalendar.setTime(StringUtil.strToDate(mSaleBackLosg.getStartTime()));
		setAlarm();
		mBacklogOperation.addSaleBackLog(mSaleBackLosg);
		// A single-day range skips the loop, so only one entry is stored.
		if (!TimeUtil.isSameDay(flgCcalendar, nowCcalendar)) {
			while (flgCcalendar.before(nowCcalendar)) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				mSaleBackLosg.setBackLogId(UtilDate.getUserId()); // 随机ID
				mSaleBackLosg.setStartTime(StringUtil.dateStr(calendar.getTime()));
				setAlarm();
				mBacklogOperation.addSaleBackLog(mSaleBackLosg);
				flgCcalendar.setTime(StringUtil.strToDate(mSaleBackLosg.getStartTime()));
				// flgCcalendar must run one day ahead of the inserted start; without this, the
				// example above would also insert D+3, because D+2 09:00 is still before the end.
				flgCcalendar.add(Calendar.DATE, 1);// !!注意也要加一天
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_MEMO_CONTACT_FLG && resultCode == RESULT_OK) {
			Person person = (Person) data.getSerializableExtra("person");
			contactTV.setText(person.getContactsName());
			mSaleBackLosg.setContactsId(person.getContactsId());

		} else if (requestCode == ADD_CUS_DETA_CONTACT_FLG && resultCode == RESULT_OK) {
			SaleClient result = (SaleClient) data.getSerializableExtra("sale");
			mSaleBackLosg.setClientId(result.getClientId());
			clientTV.setText(result.getClientName());
		} else if (requestCode == ADD_CUS_DETA_OPPORTUNITY_FLG && resultCode == RESULT_OK) {
			mSaleChance = (SaleChance) data.getSerializableExtra("SaleChance");
			mSaleBackLosg.setChanceId(mSaleChance.getChanceId());
			opportunityTV.setText(mSaleChance.getChanceName());
			Log.i("AddMemoActivity", "关联的机会：" + mSaleChance.toString());
		}
	}

	@Override
	public void onRemindSelect(String name, String ids) {
		remindTV.setText(name);
		mSaleBackLosg.setRemindTime(ids);
	}

	/**
	 * Returns true when d1 is earlier than or equal to d2.
	 */
	private boolean compareTime(Date d1, Date d2) {
		boolean flg = false;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		int result = c1.compareTo(c2);
		if (result <= 0) {
			flg = true;
		}
		return flg;
	}

	/**
	 * 关闭程序的输入法软键盘
	 */
	private void closeInputFromWindow() {
		// peekDecorView returns null before the window decor exists, in which case there is no
		// keyboard to hide.
		View v = this.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
