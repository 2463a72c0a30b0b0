/*
 * Lets the user add, edit or delete one sales plan amount for a year, quarter or month, chosen by
 * the "pageindex" extra "A", "B" or "C". initView reads the starting period from the "config"
 * SharedPreferences and uses each fragment's static isHave flag to pick add mode (editable period,
 * no delete button) or edit mode (fixed period, delete shown). The two picker popups write the
 * user's choice into scratch preference keys ("year", "quarter", "quarters", "month"). The confirm
 * buttons and the save methods read those keys back, guided by isSelect and isSelectTime. Saving
 * builds a SalePlaninfo dated at the period's first day and hands it to SalePlanOperation;
 * deleting removes messages and then plans within the period's date range.
 */
package com.day.salecrm.module.salesplan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.dao.db.operation.SalePlanOperation;
import com.day.salecrm.module.salesplan.fragment.MonthlyFragment;
import com.day.salecrm.module.salesplan.fragment.QuarterFragment;
import com.day.salecrm.module.salesplan.fragment.TheYearFragment;
import com.day.salecrm.view.PickerView;
import com.day.salecrm.view.SymbolEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 类说明：编辑新增
 * 
 */
public class AddSalesPlanActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Header area whose click hides the keyboard and then runs either function() (add) or
	 * updatefunction() (edit).
	 */
	private LinearLayout top_ref;
	/** 时间 季度 月份 */
	private TextView newspd_time, newspd_times, tv_cancel, tv_sure;
	/** 删除 */
	private Button bt_delete;
	/** 销售金额 */
	private SymbolEditText newspd_moeny;
	/** 弹出框选择年 */
	private PopupWindow popWindow, popWindowYear;
	private TextView top_title, tv_cancel_time, tv_sure_time;
	/** pageindex ：判断是哪个页面 theyear/quarter/monthly */
	private String pageindex;
	/**
	 * Same "config" file the plan fragments use; it holds the starting period keys (ATime, BTime,
	 * BTime_quarter, CTime, CTime_month), the current amounts and the picker scratch keys.
	 */
	private SharedPreferences preference;

	/**
	 * Stored as a String and passed to Long.parseLong on every save, so it must hold a numeric
	 * string.
	 */
	private String userId;

	private PickerView minute_pv, minute_pv_time;
	/** 是否点击过年 季度 月份 */
	private boolean isSelect = false, isSelectTime = false;

	/**
	 * Separator above the second row; it is visible only when the quarter or month row is visible.
	 */
	private View v_line;
	/** 月份 年份 季度赋一个初始值 */
	private int current, currents;
	/**
	 * The year row and the quarter/month row; they are clickable only in add mode.
	 */
	private RelativeLayout rl_newspd_time, rl_newspd_times;
	SalePlanOperation mSalePlanOperation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsalesplan);
		mSalePlanOperation = new SalePlanOperation();
		// initView must run first, because initListener attaches listeners to rows that initView
		// looks up.
		initView();
		initListener();
	}

	/** 初始化控件 */
	private void initView() {
		// Both flags start false, so a save reads the starting period keys until a picker has been
		// confirmed.
		isSelect = false;
		isSelectTime = false;
		preference = getSharedPreferences("config", MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		// The extra must be present: every branch below calls equals on it.
		pageindex = getIntent().getStringExtra("pageindex");
		top_title = (TextView) findViewById(R.id.top_title);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);
		v_line = (View) findViewById(R.id.v_line);
		rl_newspd_time = (RelativeLayout) findViewById(R.id.rl_newspd_time);
		rl_newspd_times = (RelativeLayout) findViewById(R.id.rl_newspd_times);
		newspd_time = (TextView) findViewById(R.id.newspd_time);
		newspd_times = (TextView) findViewById(R.id.newspd_times);
		top_ref = (LinearLayout) findViewById(R.id.top_ref);
		newspd_moeny = (SymbolEditText) findViewById(R.id.newspd_moeny);
		top_ref.setOnClickListener(this);

		// isHave on the matching fragment decides between add mode and edit mode.
		if (pageindex.equals("A")) {
			if (!TheYearFragment.isHave) {
				top_title.setText("新增计划");
				newspd_time.setText(preference.getString("ATime", "") + "年");
				// Maps the stored year to a picker index over 2011..2024; for example "2015" gives
				// current 4. If no year matches, current stays at its earlier value (0 at first,
				// which is 2011).
				for (int i = 0; i < 14; i++) {
					if (preference.getString("ATime", "").equals("" + (i + 2011))) {
						current = i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				bt_delete.setVisibility(View.GONE);
			} else {
				top_title.setText("编辑计划");
				// Edit mode fills the amount from the stored value and disables the year row, so
				// only the amount can change.
				newspd_moeny.setText(preference.getString("year_money", ""));
				newspd_time.setText(preference.getString("ATime", "") + "年");
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.GONE);
				bt_delete.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.GONE);
			}
		} else if (pageindex.equals("B")) {
			// The title is set here for both modes; the edit branch overwrites it.
			top_title.setText("新增计划");
			if (!QuarterFragment.isHave) {
				newspd_time.setText(preference.getString("BTime", "") + "年");
				for (int i = 0; i < 14; i++) {
					if (preference.getString("BTime", "").equals("" + (i + 2011))) {
						current = i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(true);
				v_line.setVisibility(View.VISIBLE);
				newspd_times.setText(preference.getString("BTime_quarter", ""));
				// The quarter label's position in this array becomes currents, so "第三季度" gives 2.
				String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
				for (int i = 0; i < aa.length; i++) {
					if (preference.getString("BTime_quarter", "").equals(aa[i])) {
						currents = i;
					}
				}
				bt_delete.setVisibility(View.GONE);
			} else {
				top_title.setText("编辑计划");
				newspd_moeny.setText(preference.getString("quarter_money", ""));
				newspd_time.setText(preference.getString("BTime", "") + "年");
				newspd_times.setText(preference.getString("BTime_quarter", ""));
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(false);
				bt_delete.setVisibility(View.VISIBLE);
			}
		} else if (pageindex.equals("C")) {
			top_title.setText("新增计划");
			if (!MonthlyFragment.isHave) {
				newspd_time.setText(preference.getString("CTime", "") + "年");
				for (int i = 0; i < 14; i++) {
					if (preference.getString("CTime", "").equals("" + (i + 2011))) {
						current = i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(true);
				// CTime_month holds a bare number such as "3", which is shown as "3月" and becomes
				// currents 2.
				newspd_times.setText(preference.getString("CTime_month", "") + "月");
				for (int i = 0; i < 12; i++) {
					if (preference.getString("CTime_month", "").equals("" + (i + 1))) {
						currents = i;
					}
				}
				bt_delete.setVisibility(View.GONE);
			} else {
				top_title.setText("编辑计划");
				newspd_moeny.setText(preference.getString("month_money", ""));
				newspd_time.setText(preference.getString("CTime", "") + "年");
				newspd_times.setText(preference.getString("CTime_month", "") + "月");
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(false);
				bt_delete.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 初始化控件监听 事件 */
	private void initListener() {
		// top_ref and bt_delete get their listeners in initView; the popup buttons get theirs when
		// each popup is built.
		rl_newspd_time.setOnClickListener(this);
		rl_newspd_times.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_newspd_time:
			showpopyear();
			break;
		// 选择季度/月份
		case R.id.rl_newspd_times:
			showpop();
			break;
		case R.id.bt_delete:
			showdialog();
			break;
		case R.id.tv_cancel:
			closePopwindow();
			break;
		case R.id.tv_sure:
			// "year" holds the picker label with its 年 suffix; showpopyear seeds it when the popup
			// opens.
			if (!preference.getString("year", "").equals("")) {
				newspd_time.setText(preference.getString("year", ""));
				for (int i = 0; i < 14; i++) {
					// Strips 年 so "2015年" becomes "2015" and current becomes 4, and the picker
					// reopens on that year.
					String years = preference.getString("year", "").replace("年", "").trim();
					if (years.equals("" + (i + 2011))) {
						current = i;
					}
				}
			} else
				Toast.makeText(AddSalesPlanActivity.this, "请设置年份", Toast.LENGTH_SHORT).show();

			// Set even when no year was stored, so from now on saves read "year" instead of the
			// starting year key.
			isSelect = true;
			closePopwindow();
			break;
		case R.id.tv_cancel_time:
			closePopwindow();
			break;
		case R.id.tv_sure_time:
			// Quarter confirm: the label's position becomes currents so the picker reopens on the
			// same quarter.
			if (pageindex.equals("B")) {
				if (!preference.getString("quarter", "").equals("")) {
					newspd_times.setText(preference.getString("quarter", ""));
					String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
					for (int i = 0; i < aa.length; i++) {
						if (preference.getString("quarter", "").equals(aa[i])) {
							currents = i;
						}
					}
				} else
					Toast.makeText(AddSalesPlanActivity.this, "请设置季度", Toast.LENGTH_SHORT).show();
			} else if (pageindex.equals("C")) {
				if (!preference.getString("month", "").equals("")) {
					newspd_times.setText(preference.getString("month", ""));
					// "3月" becomes "3", which gives currents 2.
					String month = preference.getString("month", "").replace("月", "").trim();
					for (int i = 0; i < 12; i++) {
						if (month.equals("" + (i + 1))) {
							currents = i;
						}
					}
				} else
					Toast.makeText(AddSalesPlanActivity.this, "请设置月份", Toast.LENGTH_SHORT).show();
			}
			// From now on saves read "quarters" or "month" instead of BTime_quarter or
			// CTime_month.
			isSelectTime = true;
			closePopwindow();
			break;
		// 新增
		case R.id.top_ref:
			// Hides the keyboard before saving.
			hide();
			if (pageindex.equals("A")) {
				if (!TheYearFragment.isHave) {
					function();
				} else {
					updatefunction();
				}
			} else if (pageindex.equals("B")) {
				if (!QuarterFragment.isHave) {
					function();
				} else {
					updatefunction();
				}
			} else if (pageindex.equals("C")) {
				if (!MonthlyFragment.isHave) {
					function();
				} else {
					updatefunction();
				}
			}
			break;
		default:
			break;
		}
	}

	/** 隐藏显示键盘 */
	public void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 删除 弹出框 */
	private void showdialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示!");
		builder.setMessage("是否确定要删除这条数据？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				hide();
				// Deletion always uses the starting period keys, because edit mode keeps both
				// period rows disabled.
				if (pageindex.equals("A")) {
					String year = preference.getString("ATime", "");
					// For "2015" the range runs from "2015-01-01 00:00:00" to "2015-12-31
					// 23:59:59".
					String mDate = year + "-01-01 00:00:00";
					String mDates = year + "-12-31 23:59:59";
					// 删计划
					delete(mDate, mDates, 1);

					rl_newspd_time.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				} else if (pageindex.equals("B")) {
					String year = preference.getString("BTime", "");
					String quarter = preference.getString("BTime_quarter", "");
					String[] jidu = { "第一季度", "第二季度", "第三季度", "第四季度" };
					String mDate = null;
					String mDates = null;
					// The quarter at position i covers months 3i+1 to 3i+3; for "第二季度" (i = 1)
					// that is "2015-04-01 00:00:00" to "2015-06-30 23:59:59".
					for (int i = 0; i < jidu.length; i++) {
						if (quarter.equals(jidu[i])) {
							mDate = year + "-" + panduan(String.valueOf((i) * 3 + 1)) + "-01 00:00:00";
							mDates = year + "-" + panduan(String.valueOf((i) * 3 + 3)) + "-" + days((i) * 3 + 3)
									+ " 23:59:59";
						}
					}

					delete(mDate, mDates, 2);
					rl_newspd_time.setEnabled(true);
					rl_newspd_times.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				} else if (pageindex.equals("C")) {
					String year = preference.getString("CTime", "");
					String month = preference.getString("CTime_month", "");
					String mDate = year + "-" + panduan(month) + "-01 00:00:00";
					// For month "2" the range is "2015-02-01 00:00:00" to "2015-02-28 23:59:59",
					// because days(2) returns 28.
					String mDates = year + "-" + panduan(month) + "-" + days(Integer.parseInt(month)) + " 23:59:59";

					// 删计划
					delete(mDate, mDates, 3);
					rl_newspd_time.setEnabled(true);
					rl_newspd_times.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				}
				// delete returns nothing, so the toast and finish run once both delete calls
				// return without throwing.
				arg0.dismiss();
				Toast.makeText(AddSalesPlanActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			}

		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Pads months 1–9 to two digits and leaves other values as they are: "3" gives "03", "12"
	 * gives "12". Non-numeric input throws NumberFormatException.
	 */
	private String panduan(String money) {
		String moneys;
		int i = Integer.parseInt(money);
		if (i < 10 && i >= 1) {
			moneys = 0 + "" + i;
		} else
			moneys = i + "";
		return moneys;
	}

	/** 编辑完成修改 */
	private void updatefunction() {

		// Unlike function(), no PlaninfoId is set on this object; the other fields come from the
		// starting period keys and the amount box.
		SalePlaninfo planinfo = new SalePlaninfo();
		planinfo.setIsDel(0);
		planinfo.setUserId(Long.parseLong(userId));
		Date date = new Date(System.currentTimeMillis());
		planinfo.setOperationTime(StringUtil.dateStr(date));
		if (pageindex.equals("A")) {
			if (!newspd_moeny.getText().toString().equals("")) {

				// Strips the commas SymbolEditText displays, so "1,200.50" becomes 1200.5; any
				// other non-numeric text makes parseDouble throw.
				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));
				String year = preference.getString("ATime", "");
				// A year plan is dated at 1 January of that year and saved with plan type 1.
				planinfo.setPlanDate(year + "-01-01 00:00:00");
				planinfo.setPlanType(1);

			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (pageindex.equals("B")) {
			if (!newspd_moeny.getText().toString().equals("")) {
				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));
				String year = preference.getString("BTime", "");
				String quarter = preference.getString("BTime_quarter", "");
				String[] jidu = { "第一季度", "第二季度", "第三季度", "第四季度" };
				String months = null;
				for (int i = 0; i < jidu.length; i++) {
					if (quarter.equals(jidu[i])) {
						// A quarter plan is dated at its first month; "第二季度" of 2015 gives
						// "2015-04-01 00:00:00".
						months = year + "-" + panduan(String.valueOf((i) * 3 + 1)) + "-01 00:00:00";
					}
				}
				planinfo.setPlanDate(months);
				planinfo.setPlanType(2);

			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (pageindex.equals("C")) {
			if (!newspd_moeny.getText().toString().equals("")) {
				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));
				String year = preference.getString("CTime", "");
				String month = preference.getString("CTime_month", "");
				// A month plan is dated at day one of the month, for example "2015-03-01
				// 00:00:00".
				planinfo.setPlanDate(year + "-" + panduan(String.valueOf(month)) + "-01 00:00:00");
				planinfo.setPlanType(3);
			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// UpTime is cleared before the update is written.
		planinfo.setUpTime(null);
		mSalePlanOperation.updateSalePlan(planinfo);
		Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/** 保存 */
	private void function() {
		SalePlaninfo planinfo = new SalePlaninfo();
		planinfo.setIsDel(0);
		planinfo.setUserId(Long.parseLong(userId));
		Date date = new Date(System.currentTimeMillis());
		planinfo.setOperationTime(StringUtil.dateStr(date));
		// A new plan gets a fresh id from UtilDate.getUserId, which updatefunction never sets.
		planinfo.setPlaninfoId(UtilDate.getUserId());
		if (pageindex.equals("A")) {
			newspd_moeny.getText().toString();
			if (!newspd_moeny.getText().toString().equals("")) {

				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));

				String year;
				// Once the year picker has been confirmed, its "year" value (with 年 removed)
				// replaces ATime.
				if (isSelect) {
					if (!preference.getString("year", "").equals(""))
						year = preference.getString("year", "").replace("年", "").trim();
					else {
						Toast.makeText(AddSalesPlanActivity.this, "请设置年份", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					year = preference.getString("ATime", "");
				}

				// 获取一年内的计划
				String mDate = year + "-01-01 00:00:00";
				String mDates = year + "-12-31 23:59:59";
				List<SalePlaninfo> infoList = mSalePlanOperation.getSalePlaninfos(mDate, mDates, 1);
				if (infoList.size() != 0) {
					Toast.makeText(this, "该年已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
					return;
				}

				planinfo.setPlanDate(year + "-01-01 00:00:00");
				planinfo.setPlanType(1);
			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (pageindex.equals("B")) {
			if (!newspd_moeny.getText().toString().equals("")) {
				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));
				String year;
				if (isSelect) {
					if (!preference.getString("year", "").equals(""))
						year = preference.getString("year", "").replace("年", "").trim();
					else {
						Toast.makeText(AddSalesPlanActivity.this, "请设置年份", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					year = preference.getString("BTime", "");
				}
				// The quarter is a number from 1 to 4, taken from "quarters" (written by showpop)
				// after a picker confirm, or else from the position of the BTime_quarter label.
				int quarters = 0;
				if (isSelectTime) {
					if (!preference.getString("quarters", "").equals(""))
						quarters = Integer.parseInt(preference.getString("quarters", ""));
					else {
						Toast.makeText(AddSalesPlanActivity.this, "请设置季度", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					String[] aa = { "第一季度", "第二季度", "第三季度", "第四季度" };
					for (int i = 0; i < 4; i++) {
						String quarter = preference.getString("BTime_quarter", "");
						if (quarter.equals(aa[i])) {
							quarters = i + 1;
						}
					}
				}

				// For quarters = 3 this gives months 07 to 09 and days(9) = 30, so the range is
				// "2015-07-01 00:00:00" to "2015-09-30 23:59:59".
				String mDate = year + "-" + panduan(String.valueOf((quarters - 1) * 3 + 1)) + "-01 00:00:00";
				String mDates = year + "-" + panduan(String.valueOf((quarters - 1) * 3 + 3)) + "-"
						+ days((quarters - 1) * 3 + 3) + " 23:59:59";
				List<SalePlaninfo> infoList = mSalePlanOperation.getSalePlaninfos(mDate, mDates, 2);
				if (infoList.size() != 0) {
					Toast.makeText(this, "该季度已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
					return;
				}

				planinfo.setPlanDate(
						year + "-" + panduan(String.valueOf((quarters - 1) * 3 + 1)) + "-01 00:00:00");
				planinfo.setPlanType(2);
			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (pageindex.equals("C")) {
			if (!newspd_moeny.getText().toString().equals("")) {

				String new_money = newspd_moeny.getText().toString().replace(",", "").trim();
				planinfo.setPlanMoney(Double.parseDouble(new_money));

				String year;
				if (isSelect) {
					if (!preference.getString("year", "").equals(""))
						year = preference.getString("year", "").replace("年", "").trim();
					else {
						Toast.makeText(AddSalesPlanActivity.this, "请设置年份", Toast.LENGTH_SHORT).show();
						return;
					}

				} else {
					year = preference.getString("CTime", "");
				}
				String month;
				// The month comes from the picker's "month" value with 月 stripped, or from the
				// bare CTime_month number.
				if (isSelectTime) {

					if (!preference.getString("month", "").equals(""))
						month = preference.getString("month", "").replace("月", "").trim();
					else {
						Toast.makeText(AddSalesPlanActivity.this, "请设置月份", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					month = preference.getString("CTime_month", "");
				}

				String mDate = year + "-" + panduan(month) + "-01 00:00:00";
				// The upper bound uses days() on the numeric month, so month 4 ends on "30
				// 23:59:59".
				String mDates = year + "-" + panduan(month) + "-" + days(Integer.parseInt(month)) + " 23:59:59";
				List<SalePlaninfo> infoList = mSalePlanOperation.getSalePlaninfos(mDate, mDates, 3);
				if (infoList.size() != 0) {
					Toast.makeText(this, "该月已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
					return;
				}
				planinfo.setPlanDate(year + "-" + panduan(month) + "-01 00:00:00");
				planinfo.setPlanType(3);
			} else {
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Writes the new plan, then shows a toast and closes the screen; every failed check above
		// returns before this point.
		planinfo.setUpTime(null);
		mSalePlanOperation.addSalePlan(planinfo);
		Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/** 判断一个月有多少天 */
	private int days(int i) {
		// Returns 31 or 30 for months 1–12 and 28 for 2; any value outside 1–12 returns 0.
		int endmonth = 0;
		if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
			endmonth = 31;
		} else if (i == 4 || i == 6 || i == 9 || i == 11) {
			endmonth = 30;
		} else if (i == 2) {
			endmonth = 28;
		}
		return endmonth;
	}

	/** 选择新增时间 (月/季/年/) */
	private void showpopyear() {
		// Opens nothing while either popup is open; only closePopwindow clears the references, so
		// only one popup exists at a time.
		if (popWindowYear != null || popWindow != null) {

		} else {
			View view = getLayoutInflater().inflate(R.layout.activity_select, null);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			LinearLayout ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
			ll_sale.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			// i from 1 to 14 gives 2011年 to 2024年, so list index 0 is 2011, the same mapping
			// initView uses for current.
			for (int i = 1; i < 15; i++) {
				data.add((i + 2010) + "年");
			}
			minute_pv.setData(data, current);
			// Seeds "year" with the year shown at start, so confirming without scrolling still
			// saves that year.
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("year", (current + 2011) + "年");
			editor.commit();
			// Each scroll overwrites "year" and commits it at once, so tv_sure always reads the
			// label last shown.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("year", text);
					editor.commit();
				}
			});
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			// Full-screen popup; the BitmapDrawable background lets setOutsideTouchable and
			// setFocusable take effect.
			popWindowYear = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popWindowYear.setBackgroundDrawable(new BitmapDrawable());
			popWindowYear.showAtLocation(view, 0, 0, 0);
			popWindowYear.setOutsideTouchable(true);
			popWindowYear.setFocusable(true);
		}
	}

	/**
	 * Plan messages are deleted before the plans themselves; i is the plan type (1 year, 2
	 * quarter, 3 month), passed to both calls.
	 */
	private void delete(String mDate, String mDates, int i) {
		// 先删计划消息
		new MsgCenterOperation(AddSalesPlanActivity.this).delMsgByType(2, i);
		// 删计划
		mSalePlanOperation.delSalePlanByTime(mDate, mDates, i);
	}

	/**
	 * Nulling each reference after dismissing it lets showpop and showpopyear inflate a new popup
	 * next time.
	 */
	private void closePopwindow() {
		if (popWindow != null) {
			popWindow.dismiss();
			popWindow = null;
		}
		if (popWindowYear != null) {
			popWindowYear.dismiss();
			popWindowYear = null;
		}
	}

	/** 选择季度/月份 */
	private void showpop() {
		if (popWindow != null || popWindowYear != null) {
		} else {
			View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
			tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
			tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
			minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
			LinearLayout ll_sale_time = (LinearLayout) view.findViewById(R.id.ll_sale_time);
			ll_sale_time.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			if (pageindex.equals("B")) {
				// The labels match the ones initView and function() compare against, so positions
				// line up with currents.
				final String[] quarter = { "第一季度", "第二季度", "第三季度", "第四季度" };
				for (int i = 0; i < 4; i++) {
					data.add(quarter[i]);
				}
				minute_pv_time.setData(data, currents);
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("quarter", quarter[currents]);
				// "quarters" holds the 1-based quarter number that function() parses, while
				// "quarter" holds the label shown in the row.
				editor.putString("quarters", (currents + 1) + "");
				editor.commit();
				minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						SharedPreferences.Editor editor = preference.edit();
						editor.putString("quarter", text);
						for (int i = 0; i < quarter.length; i++) {
							if (quarter[i] == text)
								editor.putString("quarters", (i + 1) + "");
						}
						editor.commit();
					}
				});
			} else if (pageindex.equals("C")) {
				for (int i = 1; i < 13; i++) {
					data.add(i + "月");
				}
				minute_pv_time.setData(data, currents);
				SharedPreferences.Editor editor = preference.edit();
				// Seeds the month shown at start, for example currents 2 gives "3月".
				editor.putString("month", (currents + 1) + "月");
				editor.commit();
				minute_pv_time.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						SharedPreferences.Editor editor = preference.edit();
						editor.putString("month", text);
						editor.commit();
					}
				});
			}
			tv_cancel_time.setOnClickListener(this);
			tv_sure_time.setOnClickListener(this);
			// Same full-screen settings as the year popup, so tapping outside the content can
			// dismiss it.
			popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.showAtLocation(view, 0, 0, 0);
			popWindow.setOutsideTouchable(true);
			popWindow.setFocusable(true);
		}
	}
}
