/*
 * Lets the user add, edit or delete one sales-plan target, of a kind chosen by the "pageindex"
 * intent extra: "A" for a year, "B" for a quarter, "C" for a month. Whether the screen adds or
 * edits depends on the static isHave flag of the matching fragment. initView reads the preset
 * period and amount from the "config" shared preferences, and the save bar routes to function
 * (insert) or updatefunction (update). The year and quarter/month pickers live in popup windows
 * that write each selection into the same preferences under "year", "quarter", "quarters" and
 * "month". The confirm buttons read those keys back into labels and picker indices, and function
 * reads them again when saving. Plans go through the Dao singleton with type codes "1", "2" and
 * "3", and deletion and duplicate checks use a start-to-end date-time range built from the chosen
 * period.
 */
package com.day.salecrm.salesplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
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
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.opportunity.view.SymbolEditText;
import com.day.salecrm.salesplan.fragment.MonthlyFragment;
import com.day.salecrm.salesplan.fragment.QuarterFragment;
import com.day.salecrm.salesplan.fragment.TheYearFragment;
import com.day.salecrm.view.PickerView;
import com.day.salecrm.view.PickerView.onSelectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the click listener itself, so the period rows, popup buttons, save bar and delete
 * button all dispatch through onClick by view id.
 */
public class NewSalesPlan extends BaseActivity implements View.OnClickListener{
	private TextView newspd_time,top_title,tv_cancel,tv_sure,tv_cancel_time,newspd_times,tv_sure_time;
	private RelativeLayout rl_newspd_time,rl_newspd_times;
	/**
	 * popWindow holds the quarter/month picker and popWindowYear the year picker; each is null
	 * while not shown, which is how showpop and showpopyear keep only one open at a time.
	 */
	private PopupWindow popWindow,popWindowYear;
	private PickerView minute_pv,minute_pv_time;
	/**
	 * The "config" preferences supply the preset keys ATime, BTime, CTime and the amount keys, and
	 * also serve here as scratch storage for picker selections.
	 */
	private SharedPreferences preference;
	private SymbolEditText newspd_moeny;
	/**
	 * pageindex must be supplied by the caller as "A", "B" or "C", since initView calls equals on
	 * it without a null check.
	 */
	private String pageindex,userId;
	private LinearLayout top_ref;
	private Button bt_delete;
	/**
	 * Set once the year popup is confirmed; from then on function takes the year from the "year"
	 * key instead of the preset ATime/BTime/CTime.
	 */
	private boolean isSelect=false; 
	/**
	 * Same role as isSelect, for the quarter or month popup and the "quarters"/"month" keys.
	 */
	private boolean isSelectTime=false; 
	private View v_line;
	/**
	 * Picker indices: current is the year minus 2011 (2015 gives 4), and currents is the
	 * zero-based quarter, or the month minus 1. Both seed the pickers and the default value
	 * written when a popup opens.
	 */
	private int current,currents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsalesplan);
		// initView must run first because it looks up the rows that initListener attaches to.
		initView();
		initListener();
	}

	private void initView() {
		// Both flags start false, so a fresh screen saves with the preset period until a popup is
		// confirmed.
		isSelect=false; 
		isSelectTime=false; 
		preference = getSharedPreferences("config", Activity.MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		pageindex=getIntent().getStringExtra("pageindex");//返回三种请求
		top_title=(TextView) findViewById(R.id.top_title);
		bt_delete=(Button) findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);
		v_line=(View) findViewById(R.id.v_line);
		rl_newspd_time=(RelativeLayout) findViewById(R.id.rl_newspd_time);
		rl_newspd_times=(RelativeLayout) findViewById(R.id.rl_newspd_times);
		newspd_time=(TextView) findViewById(R.id.newspd_time);
		newspd_times=(TextView) findViewById(R.id.newspd_times);
		top_ref=(LinearLayout) findViewById(R.id.top_ref);
		newspd_moeny=(SymbolEditText) findViewById(R.id.newspd_moeny);
		top_ref.setOnClickListener(this);
		// Year mode: adding unlocks the year row and hides the second row and the delete button.
		// Editing shows the saved amount, locks the year so the edited record keeps its period,
		// and shows delete.
		if(pageindex.equals("A")){
			if(!TheYearFragment.isHave){
				top_title.setText("新增计划");
				newspd_time.setText(preference.getString("ATime", "")+"年");
				// Maps the stored year to a picker index over 2011..2024, e.g. "2015" gives
				// current 4. A year outside that range leaves current unchanged (0 on first
				// creation).
				for(int i=0;i<14;i++){
					if(preference.getString("ATime", "").equals((i+2011)+"")){
						current=i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				bt_delete.setVisibility(View.GONE);
			}else{
				top_title.setText("编辑计划");
				newspd_moeny.setText(preference.getString("year_money", ""));
				newspd_time.setText(preference.getString("ATime", "")+"年");
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.GONE);
				bt_delete.setVisibility(View.VISIBLE);
			    v_line.setVisibility(View.GONE);
			}
		}else if(pageindex.equals("B")){
			// Quarter mode: the title is set to add first and overwritten below when a plan
			// already exists.
			top_title.setText("新增计划");
			if(!QuarterFragment.isHave){
				newspd_time.setText(preference.getString("BTime", "")+"年");
				for(int i=0;i<14;i++){
					if(preference.getString("BTime", "").equals((i+2011)+"")){
						current=i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(true);
				v_line.setVisibility(View.VISIBLE);
				newspd_times.setText(preference.getString("BTime_quarter", ""));
				// Maps the preset quarter label to its index, e.g. 第三季度 gives currents 2.
				String[] aa={"第一季度","第二季度","第三季度","第四季度"};
				for(int i=0;i<aa.length;i++){
					if(preference.getString("BTime_quarter", "").equals(aa[i])){
						currents=i;
					}
				}
				bt_delete.setVisibility(View.GONE);
			}else{
				top_title.setText("编辑计划");
				newspd_moeny.setText(preference.getString("quarter_money", ""));
				newspd_time.setText(preference.getString("BTime", "")+"年");
				newspd_times.setText(preference.getString("BTime_quarter", ""));
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(false);
				bt_delete.setVisibility(View.VISIBLE);
			}
		}else if(pageindex.equals("C")){
			top_title.setText("新增计划");
			// Month mode follows the same add/edit split as the other two modes.
			if(!MonthlyFragment.isHave){
				newspd_time.setText(preference.getString("CTime", "")+"年");
				for(int i=0;i<14;i++){
					if(preference.getString("CTime", "").equals((i+2011)+"")){
						current=i;
					}
				}
				rl_newspd_time.setEnabled(true);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(true);
				newspd_times.setText(preference.getString("CTime_month", "")+"月");
				// CTime_month holds a bare number, so "9" gives currents 8; the label adds 月 only
				// for display.
				for(int i=0;i<12;i++){
					if(preference.getString("CTime_month", "").equals((i+1)+"")){
						currents=i;
					}
				}
				bt_delete.setVisibility(View.GONE);
			}else{
				top_title.setText("编辑计划");
				newspd_moeny.setText(preference.getString("month_money", ""));
				newspd_time.setText(preference.getString("CTime", "")+"年");
				newspd_times.setText(preference.getString("CTime_month", "")+"月");
				rl_newspd_time.setEnabled(false);
				rl_newspd_times.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				rl_newspd_times.setEnabled(false);
				bt_delete.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the two period rows are wired here; the other click targets are wired in initView or
	 * when a popup is built.
	 */
	private void initListener() {
		rl_newspd_time.setOnClickListener(this);
		rl_newspd_times.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_newspd_time:
			showpopyear();
			break;
		case R.id.rl_newspd_times:
			showpop();
			break;
		case R.id.bt_delete:
			showdialog();
			break;
		case R.id.tv_cancel://年份
			closePopwindow();
			break;
		// Confirm on the year popup copies the picked "year" value, with its 年 suffix, to the
		// label and re-derives current, so reopening the picker starts there, e.g. "2016年" gives
		// 5.
		case R.id.tv_sure:
			if(!preference.getString("year","").equals("")){
				newspd_time.setText(preference.getString("year", ""));
				for(int i=0;i<14;i++){
					String year = preference.getString("year","").replace("年", "").trim();
					if((year).equals(""+(i+2011))){
						current=i;
					}
				}
			}else{
				Toast.makeText(this, "请设置年份", Toast.LENGTH_SHORT).show();
			}
				// Set even when no year was stored; function re-checks the key and shows the same
				// toast in that case.
				isSelect=true; 
			closePopwindow();
			break;
		case R.id.tv_cancel_time://时间季度
			closePopwindow();
			break;
		// Confirm on the second popup: quarter labels map straight to 0..3, and month labels like
		// "7月" are stripped to "7", giving currents 6.
		case R.id.tv_sure_time:
			if(pageindex.equals("B")){
				if(!preference.getString("quarter","").equals("")){
					newspd_times.setText(preference.getString("quarter", ""));
					String[] aa={"第一季度","第二季度","第三季度","第四季度"};
					for(int i=0;i<aa.length;i++){
						if(preference.getString("quarter", "").equals(aa[i])){
							currents=i;
						}
					}
				}else{
					Toast.makeText(this, "请设置季度", Toast.LENGTH_SHORT).show();
				}

			}else if(pageindex.equals("C")){
				if(!preference.getString("month","").equals("")){
					newspd_times.setText(preference.getString("month", ""));
					String month = preference.getString("month","").replace("月", "").trim();
					for(int i=0;i<12;i++){
						if(month.equals((i+1)+"")){
							currents=i;
						}
					}
				}else{
					Toast.makeText(this, "请设置月份", Toast.LENGTH_SHORT).show();
				}
			}
			isSelectTime=true; 
			closePopwindow();
			break;
		// Save: hides the keyboard, then inserts when the matching fragment reports no plan,
		// otherwise updates.
		case R.id.top_ref:
			hide();
			if(pageindex.equals("A")){
				//判断计划是否存在
				if(!TheYearFragment.isHave){
					function();
				}else{
					updatefunction();
				}
			}else if(pageindex.equals("B")){
				if(!QuarterFragment.isHave){
					function();
				}else{
					updatefunction();
				}
			}else if(pageindex.equals("C")){
				if(!MonthlyFragment.isHave){
					function();
				}else{
					updatefunction();
				}
			}
			break;
		}
	}


	/**
	 * 隐藏键盘
	 */
	public void hide(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 删除
	 */
	private void showdialog(){
		// Asks for confirmation, and only the positive button deletes. The range comes from the
		// preset period keys, not the picker keys, because the period rows are locked in edit
		// mode.
		AlertDialog.Builder builder =new Builder(NewSalesPlan.this);
		builder.setTitle("温馨提示!");
		builder.setMessage("是否确定要删除这条数据？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				hide();
				if(pageindex.equals("A")){
					String year=preference.getString("ATime", "");
					// Whole-year range with type "1", e.g. "2015-01-01 00:00:00" to "2015-12-31
					// 23:59:59".
					String mDate = new StringBuilder().append(year).append("-01-01 00:00:00").toString();
					String mDates = new StringBuilder().append(year).append("-12-31 23:59:59").toString();
					delete(mDate,mDates,"1");										
					rl_newspd_time.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				}else if(pageindex.equals("B")){
					String year=preference.getString("BTime", "");
					String quarter=preference.getString("BTime_quarter", "");
					String[] jidu={"第一季度","第二季度","第三季度","第四季度"};
					String mDate=null;
					String mDates=null;
					// Quarter index i covers months 3i+1 to 3i+3; 第二季度 (i=1) gives "2015-04-01
					// 00:00:00" to "2015-06-30 23:59:59".
					for(int i=0;i<jidu.length;i++){
						if(quarter.equals(jidu[i])){
							mDate = new StringBuilder().append(year).append("-").append(panduan(String.valueOf(i*3+1))).append("-01 00:00:00").toString();
							mDates = new StringBuilder().append(year).append("-").append(panduan(String.valueOf(i*3+3))).append("-").append(days(i*3+3)).append(" 23:59:59").toString();
						}
					}
					delete(mDate,mDates,"2");
					rl_newspd_time.setEnabled(true);
					rl_newspd_times.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				}else if(pageindex.equals("C")){
					String year=preference.getString("CTime", "");
					String month=preference.getString("CTime_month", "");
					String mDate = new StringBuilder().append(year).append("-").append(panduan(month)).append("-01 00:00:00").toString();
					// Month range, e.g. month "2" gives "2015-02-01 00:00:00" to "2015-02-28
					// 23:59:59", since days returns 28 for February.
					String mDates = new StringBuilder().append(year).append("-").append(panduan(month)).append("-").append(days(Integer.parseInt(month))).append(" 23:59:59").toString();
					delete(mDate,mDates,"3");
					rl_newspd_time.setEnabled(true);
					rl_newspd_times.setEnabled(true);
					bt_delete.setVisibility(View.GONE);
				}
				// The dialog is dismissed and the screen closed after any branch, so the
				// re-enabled rows above are not seen again.
				arg0.dismiss();
				Toast.makeText(NewSalesPlan.this, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Zero-pads a month number to two digits to fit the yyyy-MM-dd layout of the range strings:
	 * "4" becomes "04", "11" stays "11", and values below 1 are left unpadded. Non-numeric input
	 * makes parseInt throw NumberFormatException.
	 */
	private String panduan( String money){
		int i=Integer.parseInt(money);
		String time;
		if(i<10 && i>=1){
			time="0"+i;
		}else{
			time=""+i;
		}
		return time;
	}
	/**
	 * Builds a replacement record from the preset period keys and the typed amount, and hands it
	 * with the type code to Dao.updateSaleplan. Unlike function, it sets no plan id and runs no
	 * duplicate check. It returns early with a toast when the amount is empty.
	 */
	private void updatefunction() {
		SalePlaninfo planinfo=new SalePlaninfo();
		planinfo.setIsDel(0);
		planinfo.setUserId(Long.parseLong(userId)); 
		Date date= new Date(System.currentTimeMillis());
		planinfo.setOperationTime(date);
		String plantype = "";
		if(pageindex.equals("A")){
			//判断是否填写了销售金额
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// Strips grouping commas, e.g. "12,345.6" becomes 12345.6; any other non-numeric text
			// makes parseDouble throw.
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();		
			planinfo.setPlanMoney(Double.parseDouble(new_money));
			String year=preference.getString("ATime", "");	
			// The plan date is the first day of the period in unpadded form, e.g. "2015-1-1
			// 00:00:00", parsed by StringUtil.longStrDate.
			Date planDate = StringUtil.longStrDate( new StringBuilder().append(year).append("-1-1 00:00:00").toString());
			planinfo.setPlanDate(planDate);
			planinfo.setPlanType(1);
			plantype = "1";
		}else if(pageindex.equals("B")){
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();
			planinfo.setPlanMoney(Double.parseDouble(new_money));
			String year=preference.getString("BTime", "");
			String quarter=preference.getString("BTime_quarter", "");
			String[] jidu={"第一季度","第二季度","第三季度","第四季度"};
			Date planDate = null;;
			// Quarter i starts in month 3i+1, so 第三季度 gives "2015-7-1 00:00:00"; a label matching
			// none of the four leaves planDate null.
			for(int i=0;i<jidu.length;i++){
				if(quarter.equals(jidu[i])){
					planDate=StringUtil.longStrDate( new StringBuilder().append(year).append("-").append(i*3+1).append("-1 00:00:00").toString());
				}
			}
			planinfo.setPlanDate(planDate);
			planinfo.setPlanType(2);
			plantype = "2";
		}else if(pageindex.equals("C")){
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();		
			planinfo.setPlanMoney(Double.parseDouble(new_money));
			String year = preference.getString("CTime", "");	
			String month = preference.getString("CTime_month", "");	
			Date planDate = StringUtil.longStrDate( new StringBuilder().append(year).append("-").append(month).append("-1 00:00:00").toString());
			planinfo.setPlanDate(planDate);
			planinfo.setPlanType(3);
			plantype = "3";
		}
		planinfo.setUpTime(null);
		Dao dao = Dao.getInstance(this);
		dao.updateSaleplan(planinfo,plantype);
		Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	/**
	 * Inserts a new plan after three checks, in this order: an amount is entered, a period is
	 * available, and no plan of the same type exists for this user in that period's range. The
	 * period comes from the popup keys once a popup was confirmed, otherwise from the preset keys.
	 */
	private void function() {
		SalePlaninfo planinfo=new SalePlaninfo();
		planinfo.setIsDel(0);
		planinfo.setUserId(Long.parseLong(userId)); 
		Date date= new Date(System.currentTimeMillis());
		planinfo.setOperationTime(date);
		// The record id comes from UtilDate.getUserId(); updatefunction sets no id.
		planinfo.setPlaninfoId(UtilDate.getUserId());
		if(pageindex.equals("A")){
			newspd_moeny.getText().toString();
			//判断是否填写了销售金额
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();		
			planinfo.setPlanMoney(Double.parseDouble(new_money));			
			//判断是否设置了年份
			String year;
			// isSelect picks the source; the picker's "year" value loses its 年 suffix, e.g.
			// "2016年" becomes "2016".
			if(isSelect){
				if(preference.getString("year", "").equals("")){
					Toast.makeText(this, "请设置年份", Toast.LENGTH_SHORT).show();
					return;
				}else{
					year = preference.getString("year","").replace("年", "").trim();	
				}
			}else{
				year=preference.getString("ATime", "");
			}
			//判断年份计划是否存在
			Dao dao = Dao.getInstance(this);
			String mDate = new StringBuilder().append(year).append("-01-01 00:00:00").toString();
			String mDates = new StringBuilder().append(year).append("-12-31 23:59:59").toString();
			// Any existing yearly plan for this user in that year blocks the insert.
			List<SalePlaninfo> infoList = dao.getSalePlaninfos(mDate,mDates,"1",userId);
			if(infoList.size()!=0){
				Toast.makeText(this, "该年已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
				return;
			}
			Date planDate = StringUtil.longStrDate( new StringBuilder().append(year).append("-1-1 00:00:00").toString());
			planinfo.setPlanDate(planDate);
			planinfo.setPlanType(1);
		}else if(pageindex.equals("B")){
			//判断是否填写了销售金额
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();		
			planinfo.setPlanMoney(Double.parseDouble(new_money));
			//判断是否设置了年份
			String year;
			if(isSelect){
				if(preference.getString("year", "").equals("")){
					Toast.makeText(this, "请设置年份", Toast.LENGTH_SHORT).show();
					return;
				}else{
					year = preference.getString("year","").replace("年", "").trim();
				}
			}else{
				year=preference.getString("BTime", "");
			}
			//判断是否设置了季度
			int quarter=0;
			// The picker stores the 1-based number under "quarters". Otherwise the preset label is
			// mapped, e.g. 第四季度 gives 4; if no label matches, quarter stays 0.
			if(isSelectTime){
				if(preference.getString("quarters", "").equals("")){
					Toast.makeText(this, "请设置季度", Toast.LENGTH_SHORT).show();
					return;
				}else{
					quarter = Integer.parseInt(preference.getString("quarters",""));
				}
			}else{
				String[] aa={"第一季度","第二季度","第三季度","第四季度"};
				for(int i=0;i<aa.length;i++){					
					String quarters=preference.getString("BTime_quarter", "");
					if(quarters.equals(aa[i])){
						quarter=i+1;
					}
				}
			}
			//判断季度的计划是否存在
			Dao dao = Dao.getInstance(this);
			// For quarter q the range runs from month 3(q-1)+1 to 3(q-1)+3, e.g. q=4 gives
			// "2015-10-01 00:00:00" to "2015-12-31 23:59:59".
			String mDate = new StringBuilder().append(year).append("-").append(panduan(String.valueOf((quarter-1)*3+1))).append("-01 00:00:00").toString();
			String mDates = new StringBuilder().append(year).append("-").append(panduan(String.valueOf((quarter-1)*3+3))).append("-").append(days((quarter-1)*3+3)).append(" 23:59:59").toString();
			List<SalePlaninfo> infoList = dao.getSalePlaninfos(mDate,mDates,"2",userId);
			if(infoList.size()!=0){
				Toast.makeText(this, "该季度已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stored date uses the unpadded start month, e.g. "2015-10-1 00:00:00".
			Date date2=StringUtil.longStrDate( new StringBuilder().append(year).append("-").append((quarter-1)*3+1).append("-1 00:00:00").toString());
			planinfo.setPlanDate(date2);
			planinfo.setPlanType(2);
		}else if(pageindex.equals("C")){
			//判断是否填写了销售金额
			if(newspd_moeny.getText().toString().equals("")){
				Toast.makeText(this, "请输入销售金额", Toast.LENGTH_SHORT).show();
				return;
			}
			String new_money=newspd_moeny.getText().toString().replace(",", "").trim();
			planinfo.setPlanMoney(Double.parseDouble(new_money));
			//判断是否设置了年份
			String year;
			if(isSelect){
				if(preference.getString("year", "").equals("")){
					Toast.makeText(this, "请设置年份", Toast.LENGTH_SHORT).show();
					return;
				}else{
					year = preference.getString("year","").replace("年", "").trim();	
				}
			}else{
				year=preference.getString("CTime", "");
			}
			//判断是否设置了月份
			String month;
			// A picker value like "7月" is stripped to "7"; the preset CTime_month is already a
			// bare number.
			if(isSelectTime){
				if(preference.getString("month", "").equals("")){
					Toast.makeText(this, "请设置月份", Toast.LENGTH_SHORT).show();
					return;
				}else{
					month = preference.getString("month","").replace("月", "").trim();	
				}
			}else{
				month=preference.getString("CTime_month", "");	
			}
			//判断月份计划是否存在
			Dao dao = Dao.getInstance(this);
			// Month "7" gives "2015-07-01 00:00:00" to "2015-07-31 23:59:59"; the month is parsed
			// as an int for days.
			String mDate = new StringBuilder().append(year).append("-").append(panduan(month)).append("-01 00:00:00").toString();
			String mDates = new StringBuilder().append(year).append("-").append(panduan(month)).append("-").append(days(Integer.parseInt(month))).append(" 23:59:59").toString();
			List<SalePlaninfo> infoList = dao.getSalePlaninfos(mDate,mDates,"3",userId);
			if(infoList.size()!=0){
				Toast.makeText(this,"该月已经有销售计划，请删除再添加", Toast.LENGTH_SHORT).show();
				return;
			}
			Date date3=StringUtil.longStrDate( new StringBuilder().append(year).append("-").append(month).append("-1 00:00:00").toString());
			planinfo.setPlanDate(date3);
			planinfo.setPlanType(3);
		}
		planinfo.setUpTime(null);
		// Reached only after every check passed; the screen closes after the insert.
		Dao dao = Dao.getInstance(this);
		dao.insert(planinfo);
		Toast.makeText(this, "新增成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	//设置天数
	private int days(int i){
		// Returns the last day of a month number: 31 or 30 by month, always 28 for February, and 0
		// for anything outside 1..12. It only builds the end of a range.
		int endmonth =0;
		if( i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12){
			endmonth = 31;

		}else if(i == 4 || i == 6 || i == 9 || i == 11){
			endmonth = 30;

		}else if(i == 2){
			endmonth = 28;
		}
		return endmonth;
	}

	/**
	 * 年份选择弹出窗口
	 */
	private void showpopyear(){
		// Builds the year picker only when neither popup is open. The list holds 2011年 through
		// 2024年 at indices 0..13, matching current's offset from 2011.
		if(popWindowYear == null&&popWindow==null){//进行判断展开控件是否是空 展开下拉控件
			View view = this.getLayoutInflater().inflate(R.layout.activity_select, null);
			tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			LinearLayout ll_sale=(LinearLayout) view.findViewById(R.id.ll_sale);
			ll_sale.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			for(int i=1;i<15;i++){
				data.add((i+2010)+"年");
			}
			minute_pv.setData(data,current);
			// The preselected year is written to "year" at once, so confirming without scrolling
			// still yields a value; each scroll then overwrites it.
			Editor editor = preference.edit();
			editor.putString("year",( current+2011)+"年");
			editor.commit();
			minute_pv.setOnSelectListener(new onSelectListener() {
				@Override
				public void onSelect(String text) {
					Editor editor = preference.edit();
					editor.putString("year",text);
					editor.commit();	
				}
			});
			// Cancel and confirm route back to onClick by view id.
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			popWindowYear = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);//创建窗口
			popWindowYear.setBackgroundDrawable(new BitmapDrawable());//设置空背景
			//展示弹出窗口的位置
			popWindowYear.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			popWindowYear.setOutsideTouchable(true);//外部点击可关闭
			//获取相关焦点
			popWindowYear.setFocusable(true);
		}
	}
	/**
	 * Passes the range and type code to Dao.delete; the caller builds the range.
	 */
	private void delete(String date, String dates, String plantype) {
		Dao dao = Dao.getInstance(this);
		dao.delete(date,dates,plantype);
	}
	/**
	 * Dismisses whichever popup is open and nulls its field, so showpop or showpopyear builds a
	 * fresh one next time. All four popup buttons call it.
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
	/**
	 * 季度、月份弹出窗口
	 */
	private void showpop() {
		//两个弹出窗口都未显示时才展开
		if(popWindow == null&&popWindowYear==null){
			// Builds the quarter or month picker, again only when neither popup is open, with the
			// selection seeded at currents.
			View view = this.getLayoutInflater().inflate(R.layout.activity_select_time, null);
			tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancel_time);
			tv_sure_time = (TextView) view.findViewById(R.id.tv_sure_time);
			minute_pv_time = (PickerView) view.findViewById(R.id.minute_pv_time);
			LinearLayout ll_sale_time=(LinearLayout) view.findViewById(R.id.ll_sale_time);
			ll_sale_time.getBackground().setAlpha(100);
			List<String> data = new ArrayList<String>();
			if(pageindex.equals("B")){
				final String[] quarter={"第一季度","第二季度","第三季度","第四季度"};
				for(int i=0;i<4;i++){
					data.add(quarter[i]);
				}
				minute_pv_time.setData(data,currents);	
				// Quarter mode writes both the label ("quarter", shown on confirm) and its 1-based
				// number ("quarters", read by function); currents 1 writes 第二季度 and "2".
				Editor editor = preference.edit();
				editor.putString("quarter",quarter[currents]);
				editor.putString("quarters",(currents+1)+"");
				editor.commit();
				minute_pv_time.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {		
						Editor editor = preference.edit();
						editor.putString("quarter",text);
						for(int i=0;i<quarter.length;i++){
							if(quarter[i]==text){
								editor.putString("quarters",(i+1)+"");
							}
						}
						editor.commit();	
					}
				});
			}else if(pageindex.equals("C")){
				for(int i=1;i<13;i++){
					data.add(i+"月");
				}
				minute_pv_time.setData(data,currents);
				// Month mode writes only the label, e.g. currents 6 writes "7月"; function strips
				// the 月 later.
				Editor editor = preference.edit();
				editor.putString("month",(currents+1)+"月");
				editor.commit();
				minute_pv_time.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {
						Editor editor = preference.edit();
						editor.putString("month",text);
						editor.commit();	
					}
				});
			}
			// These buttons share onClick with the year popup but use their own ids,
			// tv_cancel_time and tv_sure_time.
			tv_cancel_time.setOnClickListener(this);
			tv_sure_time.setOnClickListener(this);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);//创建窗口
			popWindow.setBackgroundDrawable(new BitmapDrawable());//设置空背景
			//展示弹出窗口的位置
			popWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			popWindow.setOutsideTouchable(true);//外部点击可关闭
			//获取相关焦点
			popWindow.setFocusable(true);
		}
	}

}
