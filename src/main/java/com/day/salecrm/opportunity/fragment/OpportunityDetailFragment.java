/*
 * Shows one sales opportunity taken from the fragment arguments, lets the user switch into an edit
 * mode, validates and saves the edits through Dao, and writes a follow-up entry for each changed
 * tracked field. The host OpportunityDetailActivity drives the mode by calling refreshView with
 * flag 1 to start editing, 2 to save, or any other value to cancel and reload. Form fields write
 * into mSaleChance, while oldSaleChance keeps the last saved values so addChanceLocus can describe
 * the differences and then catch up. Both dates are kept as "year-month-day" strings, edited
 * through a date popup and parsed back into Date at save time. A list under the form shows
 * follow-up entries, which are added or edited through AddLocusActivity and deleted from a
 * long-press menu.
 */
package com.day.salecrm.opportunity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.SelectCustomerActivity;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.memo.fragment.RemindSelectFragment;
import com.day.salecrm.opportunity.activity.AddLocusActivity;
import com.day.salecrm.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.opportunity.adpate.OpportunityDetailMoreAdpate;
import com.day.salecrm.opportunity.view.ScrollViewListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 销售机会详情
 */
public class OpportunityDetailFragment extends Fragment implements
		OnClickListener, OpportunityDetailActivity.RefreshView {

	/**
	 * Working copy of the opportunity. dataCheck copies form values into it before saving, and the
	 * stage popup writes the stage code into it directly.
	 */
	private SaleChance mSaleChance;
	/**
	 * Set by onClick before initPopupWindow runs, because both the popup's seed date and its
	 * confirm button branch on it.
	 */
	private int dateState = 0;// 0开始日期 1 结束日期
	private int mode = 0;
	private TextView startDataTV;
	private TextView endDataTV;
	private TextView sellStateTV;
	/**
	 * popWindow is rebuilt on every open; stagePopWindow and menuPopWindow are built once on first
	 * use and then reused.
	 */
	private PopupWindow popWindow;
	private PopupWindow stagePopWindow;
	private PopupWindow menuPopWindow;

	private EditText moneyEdit;
	private EditText ratioEdit;
	private EditText nameEdit;
	private EditText descriptionEdit;

	/**
	 * Scratch date for the date popup. The month is 1-based (Calendar month + 1) and is turned
	 * back to 0-based only when passed to DatePicker.init.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Dates as "year-month-day" with no zero padding, so March is written as 3. initPopupWindow
	 * splits these on "-" and dataCheck appends a time before parsing.
	 */
	private String mStartTime;
	private String mEndTime;

	private Context context;
	/**
	 * Request code for picking a client in SelectCustomerActivity. onActivityResult reads the
	 * chosen client back under this code.
	 */
	public final static int ADD_CUS_DETA_CONTACT_FLG = 110;

	/**
	 * Bundle key that newInstance writes and onCreate reads, so the fragment needs this argument
	 * to be present.
	 */
	public final static String ARG = "SaleChance";

	private Button moreBtn;
	private Button delBtn;
	private ImageView addBtn;
	private LinearLayout moreLayout;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private TextView clientTV;
	private ScrollViewListView moreListView;

	private OpportunityDetailMoreAdpate mMoreAdpate;

	/**
	 * Slides a view up from one full own height below its place (Y goes from 1.0 to 0.0 of its
	 * height). mHiddenAction does the reverse, and initView sets both durations to 500 ms.
	 */
	private Animation mShowAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
			0.0f);
	private Animation mHiddenAction = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			1.0f);
	/**
	 * Last saved values of the fields addChanceLocus compares. Each comparison updates its field
	 * here, so the next save is compared against this one.
	 */
	private SaleChance oldSaleChance;
	/**
	 * Client name looked up in setData, used as the "before" text when the client changes.
	 */
	private String oldClientName;
	/**
	 * List position of the last long-pressed follow-up entry. The menu's edit and delete actions
	 * read it when they are clicked.
	 */
	private int clickIndex = 0;
	private String userId;

	/**
	 * Stores the opportunity under ARG. onCreate casts it back to SaleChance, so the fragment must
	 * be built with this argument.
	 */
	public static Fragment newInstance(SaleChance saleChance) {
		Fragment f = new OpportunityDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG, saleChance);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity. Later code casts it to Activity to reach the window and the input
		// method service.
		context = getActivity();
		userId = (String) SharedPreferencesConfig.config(context).get(
				InterfaceConfig.USERID);
		mSaleChance = (SaleChance) getArguments().getSerializable(ARG);
		// The stored user id string is parsed with Long.valueOf, so a value that is not a number
		// throws NumberFormatException here.
		mSaleChance.setUserId(Long.valueOf((String) SharedPreferencesConfig
				.config(context).get(InterfaceConfig.USERID)));
		// The cast requires the host to be an OpportunityDetailActivity. Registering this fragment
		// is what lets the activity call refreshView.
		OpportunityDetailActivity activity = (OpportunityDetailActivity) getActivity();
		activity.setRefreshView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_opportunity_detail,
				null);
		// Order matters: initView binds the widgets the other steps use. initDate writes today's
		// date, setData then replaces it with the opportunity's dates, setOldData takes the
		// snapshot before any edit, and setState(false) starts the form read-only.
		initView(view);
		initDate();
		setOldData();
		setData();
		setState(false);
		return view;
	}

	/**
	 * Copies only the fields addChanceLocus compares. The description and ids are not tracked.
	 */
	private void setOldData() {
		oldSaleChance = new SaleChance();
		oldSaleChance.setChanceName(mSaleChance.getChanceName());
		oldSaleChance.setChanceState(mSaleChance.getChanceState());
		oldSaleChance.setClientId(mSaleChance.getClientId());
		oldSaleChance.setDescribes(mSaleChance.getDescribes());
		oldSaleChance.setDisTime(mSaleChance.getDisTime());
		oldSaleChance.setGrade(mSaleChance.getGrade());
		oldSaleChance.setPayable(mSaleChance.getPayable());
		oldSaleChance.setReachTime(mSaleChance.getReachTime());
		oldSaleChance.setSalesAmount(mSaleChance.getSalesAmount());
	}

	/**
	 * Fills the form from mSaleChance. It runs on creation, when edit mode starts and when an edit
	 * is cancelled.
	 */
	private void setData() {
		nameEdit.setText(mSaleChance.getChanceName());
		// Puts the cursor after the name. The chance name must not be null here.
		nameEdit.setSelection(mSaleChance.getChanceName().length());
		descriptionEdit.setText(mSaleChance.getDescribes());
		ratioEdit.setText(String.valueOf(mSaleChance.getPayable()));
		// BigDecimal.valueOf(double).stripTrailingZeros().toPlainString avoids the exponent form
		// String.valueOf(double) uses from 10^7 up, e.g. 12000000.0 shows as "12000000" rather
		// than "1.2E7".
		moneyEdit.setText(BigDecimal.valueOf(mSaleChance
				.getSalesAmount()).stripTrailingZeros().toPlainString());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mSaleChance.getDisTime());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is 0-based, so 1 is added. mStartTime takes the same numbers so the popup
		// and dataCheck can parse them back.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		startDataTV.setText(year + "年" + month + "月" + day + "日");
		mStartTime = year + "-" + month + "-" + day;
		calendar = (Calendar) calendar.clone();
		calendar.setTime(mSaleChance.getReachTime());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		endDataTV.setText(year + "年" + month + "月" + day + "日");
		mEndTime = year + "-" + month + "-" + day;
		// A client id of 0 means no client is linked. In that case clientTV keeps whatever text it
		// already has.
		if (mSaleChance.getClientId() != 0) {
			Dao dao = Dao.getInstance(context);
			oldClientName = dao.getClientNameById(String.valueOf(mSaleChance
					.getClientId()));
			clientTV.setText(oldClientName);
		}
		// Level n checks the first n boxes; all boxes are cleared first.
		checkBox1.setChecked(false);
		checkBox2.setChecked(false);
		checkBox3.setChecked(false);
		if (mSaleChance.getGrade() == 1) {
			checkBox1.setChecked(true);
		}
		if (mSaleChance.getGrade() == 2) {
			checkBox1.setChecked(true);
			checkBox2.setChecked(true);
		}
		if (mSaleChance.getGrade() == 3) {
			checkBox1.setChecked(true);
			checkBox2.setChecked(true);
			checkBox3.setChecked(true);
		}
		sellStateTV.setText(setStateName(mSaleChance.getChanceState()));
		// Keeps the ratio input to a tidy decimal. Each setText below fires onTextChanged again
		// with the corrected text.
		ratioEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 判断小数点后只能输入两位
				if (s.toString().contains(".")) {
					// Digits after the point equal length - 1 - indexOf("."). For "12.345" that is
					// 6 - 1 - 2 = 3, which is more than 2, so the text is cut to indexOf + 3 = 5
					// characters, giving "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						ratioEdit.setText(s);
						ratioEdit.setSelection(s.length());
					}
				}

				// A lone "." becomes "0.", and the cursor goes after both characters.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					ratioEdit.setText(s);
					ratioEdit.setSelection(2);
				}
				// A leading zero may only be followed by a point. For example "05" is cut back to
				// "0", while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {

					if (!s.toString().substring(1, 2).equals(".")) {
						ratioEdit.setText(s.subSequence(0, 1));
						ratioEdit.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Maps a stage code to its label, with 0 and 1 sharing the first label. Any code outside 0 to
	 * 4 gives an empty string.
	 */
	private String setStateName(int state) {
		String name = "";
		switch (state) {
		case 0:
		case 1:
			name = "初步沟通";
			break;
		case 2:
			name = "项目进行";
			break;
		case 3:
			name = "赢单";
			break;
		case 4:
			name = "丢单";
			break;
		}
		return name;
	}

	private void initView(View view) {

		mShowAction.setDuration(500);
		mHiddenAction.setDuration(500);

		moreLayout = (LinearLayout) view
				.findViewById(R.id.opporunity_detail_more_layout);
		moreBtn = (Button) view.findViewById(R.id.opportunity_detail_moreBtn);
		delBtn = (Button) view.findViewById(R.id.opportunity_detail_delBtn);
		addBtn = (ImageView) view.findViewById(R.id.opportunity_detail_addBtn);
		moreBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);

		nameEdit = (EditText) view.findViewById(R.id.add_opp_NameEditText);
		descriptionEdit = (EditText) view.findViewById(R.id.add_opp_description);
		ratioEdit = (EditText) view.findViewById(R.id.add_opp_ratioEditText);
		moneyEdit = (EditText) view.findViewById(R.id.add_opp_moneyEditText);
		startDataTV = (TextView) view
				.findViewById(R.id.add_opp_startDataTextview);
		endDataTV = (TextView) view.findViewById(R.id.add_opp_endDataTextview);
		sellStateTV = (TextView) view.findViewById(R.id.add_opp_sellStateTV);
		clientTV = (TextView) view.findViewById(R.id.add_opp_client);
		checkBox1 = (CheckBox) view.findViewById(R.id.add_opp_checkBox1);
		checkBox2 = (CheckBox) view.findViewById(R.id.add_opp_checkBox2);
		checkBox3 = (CheckBox) view.findViewById(R.id.add_opp_checkBox3);

		startDataTV.setOnClickListener(this);
		endDataTV.setOnClickListener(this);
		sellStateTV.setOnClickListener(this);
		clientTV.setOnClickListener(this);

		// The three boxes work as a 1 to 3 level. The clicked box toggles itself first, then these
		// handlers fix the others. Clicking a checked box 2 turns it off, sets box 1 and clears
		// box 3, which leaves level 1.
		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox2.setChecked(false);
				checkBox3.setChecked(false);
			}
		});

		checkBox2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox1.setChecked(true);
				checkBox3.setChecked(false);
			}
		});
		checkBox3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox1.setChecked(true);
				checkBox2.setChecked(true);
			}
		});

		moreListView = (ScrollViewListView) view.findViewById(R.id.listView1);
		mMoreAdpate = new OpportunityDetailMoreAdpate(context);
		Dao dao = Dao.getInstance(context);
		// Follow-up entries are loaded by chance id and the user id string read in onCreate.
		mMoreAdpate.setLocusList(dao.getChanceLocusList(
				String.valueOf(mSaleChance.getChanceId()), userId));
		moreListView.setAdapter(mMoreAdpate);
		// When isClientLose() is true, the list gets no long-press menu and the add button is
		// hidden. refreshView also keeps the form read-only in that case.
		if (!mSaleChance.isClientLose()) {
			moreListView
					.setOnItemLongClickListener(new OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							clickIndex = position;
							// Only entries whose type is not 0 get the menu. addLocusData writes
							// type 0, so the automatic change entries cannot be edited or deleted
							// here. Returning false leaves the event unconsumed.
							if (mMoreAdpate.getItem(clickIndex).getType() != 0) {
								initMenuPopupWindow();
								menuPopWindow.showAtLocation(view,
										Gravity.CENTER, 0, 0);
							}
							return false;
						}
					});
		} else {
			addBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Seeds the scratch date and both date labels with today's date.
	 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);// 获取当前年份
		mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		mStartTime = mYear + "-" + mMonth + "-" + mDay;
		mEndTime = mYear + "-" + mMonth + "-" + mDay;
		startDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
		endDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
	}

	/**
	 * Builds a fresh date popup with the time picker hidden, seeded from the date string that
	 * dateState selects.
	 */
	private void initPopupWindow() {
		closeInputFromWindow();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.memo_time_select_dia, null);
		final TextView textView = (TextView) layout
				.findViewById(R.id.textView1);
		DatePicker datePicker = (DatePicker) layout
				.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) layout
				.findViewById(R.id.timePicker);
		timePicker.setVisibility(View.GONE);
		// Blocking descendant focus keeps the picker's inner text fields from taking focus and
		// bringing up the keyboard.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// A start string of year-3-5 splits into three parts, giving mMonth 3 and mDay 5. The
		// string must have exactly this shape, or the parse fails.
		if (dateState == 0) {
			String[] str = mStartTime.split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
		} else {
			String[] str = mEndTime.split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
		}
		// DatePicker months are 0-based, hence the -1 here and the +1 in the listener.
		datePicker.init(mYear, mMonth - 1, mDay, new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
			}
		});

		// Cancel only closes the popup. The scratch fields may already hold the picked date, but
		// the next open seeds them again.
		layout.findViewById(R.id.time_button1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		layout.findViewById(R.id.time_button2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm writes the picked date to the label and the string that
						// dateState chose.
						if (dateState == 0) {
							startDataTV.setText(mYear + "年" + mMonth + "月"
									+ mDay + "日");
							mStartTime = mYear + "-" + mMonth + "-" + mDay;
						} else {
							endDataTV.setText(mYear + "年" + mMonth + "月"
									+ mDay + "日");
							mEndTime = mYear + "-" + mMonth + "-" + mDay;
						}
						popWindow.dismiss();
					}
				});

		popWindow = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setFocusable(true);
		// The window is dimmed to half alpha while the popup is open and restored to full on
		// dismissal.
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		backgroundAlpha(0.5f);

	}

	/**
	 * 设置window透明度
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Changes the whole activity window, not just this fragment. The context must be an
		// Activity.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_memo_remind:
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			Fragment cfragment = fragmentManager
					.findFragmentByTag("company");

			FragmentTransaction cft = fragmentManager.beginTransaction();
			cft.setCustomAnimations(R.anim.move_in, R.anim.move_out);
			if (cfragment == null) {
				cfragment = new RemindSelectFragment();
				cft.replace(R.id.ul, cfragment, "remind");
				cft.setTransition(4096);
			} else {
				cft.show(cfragment);
			}
			cft.commit();

			break;
		case R.id.add_opp_client:
			Intent intents = new Intent(context, SelectCustomerActivity.class);
			// Only reachable in edit mode, because setState(false) makes clientTV unclickable. The
			// result arrives in onActivityResult.
			startActivityForResult(intents, ADD_CUS_DETA_CONTACT_FLG);
			break;
		case R.id.add_opp_sellStateTV:
			closeInputFromWindow();
			initStagePopupWindow();
			stagePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_opp_startDataTextview:
			// Set before initPopupWindow so the popup seeds from the right date string.
			dateState = 0;
			initPopupWindow();
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_opp_endDataTextview:
			dateState = 1;
			initPopupWindow();
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.opportunity_detail_moreBtn:
			// Toggles the extra section, sliding it up when it appears, and swaps the button label
			// to match.
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.startAnimation(mHiddenAction);
				moreLayout.setVisibility(View.GONE);
				moreBtn.setText("更多");
			} else {
				moreLayout.startAnimation(mShowAction);
				moreLayout.setVisibility(View.VISIBLE);
				moreBtn.setText("收起");
			}
			break;
		case R.id.opportunity_detail_delBtn:
			// del asks for confirmation before anything is removed.
			del(String.valueOf(mSaleChance.getChanceId()));
			break;
		case R.id.opportunity_detail_addBtn:
			Intent intent2 = new Intent(context, AddLocusActivity.class);
			intent2.putExtra("saleChanceId", mSaleChance.getChanceId());
			// Request code 200 covers both adding and editing follow-ups. A RESULT_OK reply
			// reloads the list.
			startActivityForResult(intent2, 200);
			break;
		}
	}

	/**
	 * Copies the form into mSaleChance and validates it. It returns true only when the name is not
	 * empty, a client id above 0 is set, the ratio is at most 100 and the start is not after the
	 * end. The description, dates and grade are copied even when a check fails, and only the first
	 * failed check shows a toast.
	 */
	private boolean dataCheck() {
		boolean bool = false;
		mSaleChance.setDescribes(descriptionEdit.getText().toString());
		mSaleChance.setReachTime(StringUtil.longStrDate(mEndTime + " 00:00:00"));
		mSaleChance.setDisTime(StringUtil.longStrDate(mStartTime + " 00:00:00"));
		mSaleChance.setIsDel(0);
		mSaleChance.setUpTime(null);
		// Grade is the number of checked boxes. The box handlers keep them filled from the first
		// box, so the count matches the level.
		int grade = 0;
		if (checkBox1.isChecked()) {
			grade++;
		}
		if (checkBox2.isChecked()) {
			grade++;
		}
		if (checkBox3.isChecked()) {
			grade++;
		}
		mSaleChance.setGrade(grade);
		if (nameEdit.getText().toString().equals("")) {
			Toast.makeText(context, "请输入机会名称", Toast.LENGTH_SHORT).show();
		} else {
			mSaleChance.setChanceName(nameEdit.getText().toString());

			if (mSaleChance.getClientId() <= 0) {
				Toast.makeText(context, "请选择关联客户", Toast.LENGTH_SHORT).show();
			} else {
				String str = ratioEdit.getText().toString();
				// Empty ratio text counts as 0. Otherwise the watcher's limits leave text
				// Double.valueOf accepts, such as "0." giving 0.0.
				if (str.equals("")) {
					mSaleChance.setPayable(0.0);
				} else {
					mSaleChance.setPayable(Double.valueOf(str));
				}
				str = moneyEdit.getText().toString();
				// A lone "." counts as 0. Commas are removed before parsing, so "1,200.5" gives
				// 1200.5.
				if (str.equals("") || str.equals(".")) {
					mSaleChance.setSalesAmount(0.0);
				} else {
					str = str.replace(",", "");
					mSaleChance.setSalesAmount(Double.valueOf(str));
				}
				if (mSaleChance.getPayable() > 100) {
					Toast.makeText(context, "提成比例不能大于100%", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!compareTime(mSaleChance.getDisTime(),
							mSaleChance.getReachTime())) {
						Toast.makeText(context, "预计成交日期不得早于发现日期",
								Toast.LENGTH_SHORT).show();
					} else {
						bool = true;
					}
				}
			}
		}

		return bool;
	}

	/**
	 * Returns Dao's update result. refreshView treats any value above 0 as success.
	 */
	private int saveData() {
		Dao dao = Dao.getInstance(context);
		return dao.updateSaleChanceInfo(mSaleChance);
	}

	/**
	 * On confirmation, deletes the opportunity and finishes the host with result code 1000.
	 */
	private void del(final String saleChanceId) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.delete_item, null);
		Dialog alertDialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Dao dao = Dao.getInstance(context);
						dao.delSaleChance(saleChanceId);

						getActivity().setResult(1000);
						getActivity().finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned follow-up edit reloads the list, then returns so the client branch is
		// skipped.
		if (requestCode == 200) {
			if (resultCode == getActivity().RESULT_OK) {
				Dao dao = Dao.getInstance(context);
				mMoreAdpate.setLocusList(dao
						.getChanceLocusList(String.valueOf(mSaleChance
								.getChanceId()),userId));
				mMoreAdpate.notifyDataSetChanged();
				return;
			}
		}
		if (requestCode == OpportunityDetailFragment.ADD_CUS_DETA_CONTACT_FLG) {
			if (resultCode == getActivity().RESULT_OK) {
				// A RESULT_OK reply must carry a SaleClient under "sale", or the calls below fail.
				// The client is kept in mSaleChance and only saved later by dataCheck and
				// saveData.
				SaleClient sale = (SaleClient) data.getSerializableExtra("sale");
				mSaleChance.setClientId(sale.getClientId());
				clientTV.setText(sale.getClientName());
			}
		}

	}

	/**
	 * Built once and reused. Picking a radio sets stage code 1 to 4 and its label on mSaleChance,
	 * then closes the popup. Touches outside do not close it. The window is dimmed on every open.
	 */
	private void initStagePopupWindow() {
		if (stagePopWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.opportunity_stage_dia, null);
			RadioGroup rg = (RadioGroup) layout
					.findViewById(R.id.opportunity_stage_radioGroup1);
			rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.radio0:
						sellStateTV.setText("初步沟通");
						mSaleChance.setChanceState(1);
						break;
					case R.id.radio1:
						sellStateTV.setText("项目进行");
						mSaleChance.setChanceState(2);
						break;
					case R.id.radio2:
						sellStateTV.setText("赢单");
						mSaleChance.setChanceState(3);
						break;
					case R.id.radio3:
						sellStateTV.setText("丢单");
						mSaleChance.setChanceState(4);
						break;
					}
					stagePopWindow.dismiss();
				}
			});
			stagePopWindow = new PopupWindow(layout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			stagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
			stagePopWindow.setOutsideTouchable(false);
			stagePopWindow.setTouchable(true);
			stagePopWindow.setFocusable(true);
			stagePopWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		// 设置背景窗体透明
		backgroundAlpha(0.5f);
	}

	@Override
	public void refreshView(TextView ref_title, TextView titel, int flg) {
		// Flag 1 starts edit mode: the title becomes save, the list and more button hide, and the
		// extra section and delete button slide in.
		if (flg == 1) {
			ref_title.setText("保存");
			moreBtn.setVisibility(View.GONE);
			moreListView.setVisibility(View.GONE);
			moreLayout.startAnimation(mShowAction);
			delBtn.startAnimation(mShowAction);
			moreLayout.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.VISIBLE);
			// Extra bottom padding in edit mode leaves room below the description. The other
			// branches set it back to 0.
			descriptionEdit.setPadding(0, 70, 0, 250);
			addBtn.startAnimation(mHiddenAction);
			addBtn.setVisibility(View.GONE);
			// With isClientLose() true, the form stays read-only even in edit mode.
			if (!mSaleChance.isClientLose()) {
				setState(true);
				setData();
			}
		} else if (flg == 2) {
			// Flag 2 saves. If dataCheck fails, nothing else changes and the form stays in edit
			// mode.
			if (mSaleChance.isClientLose()) {
				ref_title.setText("编辑");
			} else if (dataCheck()) {
				ref_title.setText("编辑");
				delBtn.startAnimation(mHiddenAction);
				delBtn.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				moreBtn.setText("更多");
				moreBtn.startAnimation(mShowAction);
				moreListView.startAnimation(mShowAction);
				moreBtn.setVisibility(View.VISIBLE);
				moreListView.setVisibility(View.VISIBLE);
				descriptionEdit.setPadding(0, 70, 0, 0);
				addBtn.startAnimation(mShowAction);
				addBtn.setVisibility(View.VISIBLE);
				setState(false);
				// After a successful update, addChanceLocus writes the change entries, then the
				// list is reloaded so they show up.
				if (saveData() > 0) {
					titel.setText(mSaleChance.getChanceName());
					Toast.makeText(context, "编辑成功", Toast.LENGTH_LONG).show();
					addChanceLocus();
					Dao dao = Dao.getInstance(context);
					mMoreAdpate.setLocusList(dao.getChanceLocusList(String
							.valueOf(mSaleChance.getChanceId()),userId));
					mMoreAdpate.notifyDataSetChanged();
				} else {
					Toast.makeText(context, "编辑失败", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			delBtn.startAnimation(mHiddenAction);
			delBtn.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
			moreBtn.setText("更多");
			moreBtn.startAnimation(mShowAction);
			moreListView.startAnimation(mShowAction);
			moreBtn.setVisibility(View.VISIBLE);
			moreListView.setVisibility(View.VISIBLE);
			descriptionEdit.setPadding(0, 70, 0, 0);
			addBtn.startAnimation(mShowAction);
			addBtn.setVisibility(View.VISIBLE);
			setState(false);
			setData();
		}
	}

	/**
	 * For each tracked field, writes an entry when the value differs from the snapshot, then
	 * copies the new value into the snapshot so repeated saves only record new changes.
	 */
	private void addChanceLocus() {
		// 机会跟进
		if (!mSaleChance.getChanceName().equals(oldSaleChance.getChanceName())) {
			addLocusData("名称" + oldSaleChance.getChanceName() + "修改为"
					+ mSaleChance.getChanceName());
		}
		oldSaleChance.setChanceName(mSaleChance.getChanceName());
		if (mSaleChance.getClientId() != oldSaleChance.getClientId()) {
			addLocusData("关联客户" + oldClientName + "修改为"
					+ clientTV.getText());

			// A client change also sends the "refresh_contact_receiver" broadcast carrying the new
			// client id as a string.
			Intent intent = new Intent();
			intent.setAction("refresh_contact_receiver");
			intent.putExtra("cusid",
					String.valueOf(mSaleChance.getClientId()));
			getActivity().sendBroadcast(intent);
		}
		oldSaleChance.setClientId(mSaleChance.getClientId());
		if (mSaleChance.getChanceState() != oldSaleChance.getChanceState()) {
			addLocusData("销售阶段" + setStateName(oldSaleChance.getChanceState())
					+ "修改为" + sellStateTV.getText());
		}
		oldSaleChance.setChanceState(mSaleChance.getChanceState());
		if (mSaleChance.getPayable() != oldSaleChance.getPayable()) {
			addLocusData("提成比例" + oldSaleChance.getPayable() + "%修改为"
					+ mSaleChance.getPayable() + "%");
		}
		oldSaleChance.setPayable(mSaleChance.getPayable());
		if (mSaleChance.getSalesAmount() != oldSaleChance.getSalesAmount()) {
			// The pattern groups by thousands and keeps two decimals, so 1234.5 prints as
			// "1,234.50".
			DecimalFormat nf = new DecimalFormat(",##0.00");
			addLocusData("预计销售金额"
					+ nf.format(oldSaleChance.getSalesAmount()) + "修改为"
					+ nf.format(mSaleChance.getSalesAmount()));
		}
		oldSaleChance.setSalesAmount(mSaleChance.getSalesAmount());
		if (mSaleChance.getGrade() != oldSaleChance.getGrade()) {
			addLocusData("重点机会" + oldSaleChance.getGrade() + "级修改为"
					+ mSaleChance.getGrade() + "级");
		}
		oldSaleChance.setGrade(mSaleChance.getGrade());
		// Dates are compared with equals, down to the millisecond. The old date is formatted like
		// the labels, and the new text comes straight from the label.
		if (!mSaleChance.getDisTime().equals(oldSaleChance.getDisTime())) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(oldSaleChance.getDisTime());
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			String str = "" + year + "年" + month + "月" + day + "日";
			addLocusData("发现日期" + str + "修改为" + startDataTV.getText());
		}
		oldSaleChance.setDisTime(mSaleChance.getDisTime());
		if (!mSaleChance.getReachTime().equals(oldSaleChance.getReachTime())) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(oldSaleChance.getReachTime());
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			String str = "" + year + "年" + month + "月" + day + "日";
			addLocusData("预计成交日期" + str + "修改为" + endDataTV.getText());
		}
		oldSaleChance.setReachTime(mSaleChance.getReachTime());
	}

	/**
	 * Saves one type-0 follow-up entry stamped with the current time, marked not deleted and tied
	 * to this chance and its user. Its id comes from UtilDate.getUserId().
	 */
	private void addLocusData(String str) {
		Dao dao = Dao.getInstance(context);
		ChanceLocus locus = new ChanceLocus();
		locus.setRecordTime(new Date());
		locus.setChance_id(mSaleChance.getChanceId());
		locus.setId(UtilDate.getUserId());
		locus.setIsDel(0);
		locus.setType(0);
		locus.setUserId(mSaleChance.getUserId());
		locus.setContent(str);
		dao.addChanceLocusInfo(locus);
	}

	/**
	 * Switches the form between editable and read-only. The TextViews and checkboxes are
	 * controlled through clickability, so their click handlers cannot run while this is false.
	 */
	private void setState(boolean bool) {
		nameEdit.setEnabled(bool);
		descriptionEdit.setEnabled(bool);
		ratioEdit.setEnabled(bool);
		moneyEdit.setEnabled(bool);
		startDataTV.setClickable(bool);
		endDataTV.setClickable(bool);
		sellStateTV.setClickable(bool);
		clientTV.setClickable(bool);
		checkBox1.setClickable(bool);
		checkBox2.setClickable(bool);
		checkBox3.setClickable(bool);
	}

	/**
	 * Built once and reused. Edit opens AddLocusActivity with isAdd false and the chosen entry.
	 * Delete asks for confirmation first. Both read clickIndex only when clicked.
	 */
	private void initMenuPopupWindow() {

		if (menuPopWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.locus_menu_dia, null);
			layout.findViewById(R.id.locus_menu_edit).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
							ChanceLocus locus = (ChanceLocus) mMoreAdpate
									.getItem(clickIndex);
							Intent intent2 = new Intent(context,
									AddLocusActivity.class);
							intent2.putExtra("saleChanceId",
									mSaleChance.getChanceId());
							intent2.putExtra("isAdd", false);
							intent2.putExtra("ChanceLocus", locus);
							startActivityForResult(intent2, 200);
						}
					});
			layout.findViewById(R.id.locus_menu_del).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
							delLocus();
						}
					});
			layout.findViewById(R.id.locus_menu_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
						}
					});
			menuPopWindow = new PopupWindow(layout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			menuPopWindow.setOutsideTouchable(true);
			menuPopWindow.setTouchable(true);
			menuPopWindow.setFocusable(true);
			menuPopWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		backgroundAlpha(0.5f);
	}

	/**
	 * Soft-deletes an entry by saving it with isDel set to 1, then removes it from the adapter at
	 * the same index.
	 */
	private void delLocus() {
		View view = LayoutInflater.from(context).inflate(R.layout.delete_item,
				null);
		Dialog alertDialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Dao dao = Dao.getInstance(context);
						ChanceLocus locus = (ChanceLocus) mMoreAdpate
								.getItem(clickIndex);
						locus.setIsDel(1);
						dao.updateChanceLocusInfo(locus);
						mMoreAdpate.removeItem(clickIndex);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * 结束时间不早于开始时间则返回true
	 */
	private boolean compareTime(Date startTime, Date endTime) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		boolean bool = false;
		c1.setTime(startTime);
		c2.setTime(endTime);
		// compareTo compares the two instants, and equal times give 0, which counts as true. Both
		// dates are at midnight, so the same day on both ends passes.
		int result = c1.compareTo(c2);
		if (result <= 0) {
			bool = true;
		}
		return bool;
	}

	/**
	 * 关闭键盘事件
	 */
	private void closeInputFromWindow() {
		View view = ((Activity) context).getWindow().peekDecorView(); // 关闭窗口时，关闭键盘焦点
		// peekDecorView returns null before the window's decor view exists. In that case there is
		// no keyboard to hide, so nothing is done.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) ((Activity) context)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
