/*
 * Shows a sales funnel for one plan period chosen by the "pageindex" extra: "A" is a year, "B" a
 * quarter and "C" a month, each read as strings from the "config" preferences. initDate loads
 * those strings, then initSql turns them into a start and end Date, queries opportunities in
 * stages 1, 2 and 3 for the stored user, and sums each stage's amounts. The sums become truncated
 * percentages that scale the band boundaries handed to FunnelView, and also fill a total line and
 * a weighted forecast line. getDanwei formats every amount shown, and getMonth gives month lengths
 * for range ends.
 */
package com.day.salecrm.salesplan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.view.FunnelView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DetailsSalesPlanActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout top_lef;
	private TextView dsp_titles;
	/**
	 * Year string; it is prefixed to every date built in initSql and parsed by getMonth for
	 * February.
	 */
	private String newspd_time;
	private FunnelView top_view;
	private TextView dsp_lin3_text;
	private ImageView dsp_lin3;
	private TextView money;
	private SharedPreferences preference;
	private String userId;
	private LinearLayout ll_win;
	/**
	 * Quarter label for "B" or month number for "C"; it is not set for "A", where initSql does not
	 * read it.
	 */
	private String newspd_times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dsp);
		initView();
	}

	private void initView() {
		getIntent().getStringExtra("");
		top_lef = (LinearLayout) findViewById(R.id.top_lef);
		top_lef.setOnClickListener(this);
		dsp_lin3_text = (TextView) findViewById(R.id.dsp_lin3_text);
		top_view = (FunnelView) findViewById(R.id.top_view);
		ll_win = (LinearLayout) findViewById(R.id.ll_win);
		preference = getSharedPreferences("config", Context.MODE_PRIVATE);
		userId = (String) SharedPreferencesConfig.config(this).get(
				InterfaceConfig.USERID);
		money = (TextView) findViewById(R.id.money);
		// This extra must be present, because a null index makes the equals calls in initDate
		// throw.
		String index = getIntent().getStringExtra("pageindex");
		initDate(index);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * Any other index leaves both period strings null, and initSql then runs its queries with null
	 * start and end dates.
	 */
	private void initDate(String index) {
		if (index.equals("A")) {
			newspd_time = preference.getString("ATime", "");
		} else if (index.equals("B")) {
			newspd_time = preference.getString("BTime", "");
			newspd_times = preference.getString("BTime_quarter", "");
		} else if (index.equals("C")) {
			newspd_time = preference.getString("CTime", "");
			newspd_times = preference.getString("CTime_month", "");
		}
		initSql(index);
	}

	private void initSql(String index) {
		// 查询数据
		Date SalChStart = null;
		Date SalChEnd = null;
		if (index.equals("A")) {
			SalChStart = StringUtil.longStrDate(newspd_time + "-1-1 00:00:00");
			SalChEnd = StringUtil
					.longStrDate(newspd_time + "-12-31 23:59:59");
		} else if (index.equals("B")) {
			// The stored quarter label must equal one of these exactly. Quarter i covers months
			// i*3+1 to i*3+3, so i = 2 gives months 7 to 9, ending on day 30 from getMonth. If no
			// label matches, both dates stay null.
			String[] ss = new String[] { "第一季度", "第二季度", "第三季度", "第四季度" };
			for (int i = 0; i < ss.length; i++) {
				if (newspd_times.equals(ss[i])) {
					SalChStart = StringUtil.longStrDate(newspd_time + "-"
							+ (i * 3 + 1) + "-1 00:00:00");
					SalChEnd = StringUtil.longStrDate(newspd_time + "-"
							+ (i * 3 + 3) + "-" + getMonth(String.valueOf(i * 3 + 3))
							+ " 23:59:59");
				}
			}

		} else if (index.equals("C")) {
			// The month number is inserted as stored, so "3" gives day 1 to day 31 of month 3.
			SalChStart = StringUtil.longStrDate(newspd_time + "-" + newspd_times
					+ "-1 00:00:00");
			SalChEnd = StringUtil.longStrDate(newspd_time + "-" + newspd_times
					+ "-" + getMonth(newspd_times) + " 23:59:59");
		}
		Dao mDao = Dao.getInstance(DetailsSalesPlanActivity.this);
		// 初期沟通的销售机会
		List<SaleChance> mListcq;
		double mListcq_m = 0;
		mListcq = mDao.getSaleChanceBySale(SalChStart, SalChEnd, 1, userId);
		if (mListcq.size() == 0) {
			mListcq_m = 0;
		} else {
			for (int i = 0; i < mListcq.size(); i++) {
				mListcq_m += mListcq.get(i).getSalesAmount();
			}
		}
		// 项目进行中的销售机会
		List<SaleChance> mListxm;
		double mListxm_m = 0;
		mListxm = mDao.getSaleChanceBySale(SalChStart, SalChEnd, 2, userId);
		if (mListxm.size() == 0) {
			mListxm_m = 0;
		} else {
			for (int i = 0; i < mListxm.size(); i++) {
				mListxm_m += mListxm.get(i).getSalesAmount();
			}
		}
		// 赢单的销售机会
		List<SaleChance> mListyd;
		double mListyd_m = 0;
		mListyd = mDao.getSaleChanceBySale(SalChStart, SalChEnd, 3, userId);
		// Closed once all three stage queries have run; no later query in this method uses it.
		mDao.closeDataBase();
		if (mListyd.size() == 0) {
			mListyd_m = 0;
		} else {
			for (int i = 0; i < mListyd.size(); i++) {
				mListyd_m += mListyd.get(i).getSalesAmount();
			}
		}

		// Funnel edges in pixels from dimension resources; fbi scales the x6 to x3 span and sbi
		// the y2 to y3 span.
		float trapezoid_x3 = getResources().getDimension(R.dimen.trapezoid_x3);
		float trapezoid_x4 = getResources().getDimension(R.dimen.trapezoid_x4);
		float trapezoid_x5 = getResources().getDimension(R.dimen.trapezoid_x5);
		float trapezoid_x6 = getResources().getDimension(R.dimen.trapezoid_x6);
		float trapezoid_y2 = getResources().getDimension(R.dimen.trapezoid_y2);
		float trapezoid_y3 = getResources().getDimension(R.dimen.trapezoid_y3);
		int trapezoid_size = (int) getResources().getDimension(
				R.dimen.trapezoid_size);
		String ccq = getDanwei(mListcq_m);
		String cxm = getDanwei(mListxm_m);
		String cyd = getDanwei(mListyd_m);
		int aa = 0, bb = 0, cc = 0;
		float fbi = 0, sbi = 0;
		// Skipped when all sums are zero, which avoids dividing by zero and leaves every share at
		// 0. Example: sums of 1000, 3000 and 6000 give aa = 10, bb = 30 and cc = 60 after
		// truncation.
		if (mListcq_m + mListxm_m + mListyd_m != 0) {
			double cq = 100 * (mListcq_m / (mListcq_m + mListxm_m + mListyd_m));
			double xm = 100 * (mListxm_m / (mListcq_m + mListxm_m + mListyd_m));
			double yd = 100 * (mListyd_m / (mListcq_m + mListxm_m + mListyd_m));
			aa = (int) cq;
			bb = (int) xm;
			cc = (int) yd;
			// fbi is pixels per percentage point across, and a share of 10 or less counts as 10 so
			// a small stage keeps some width. In the example aa + bb = 40 and aa <= 10, so fbi =
			// (x3 - x6) / 40.
			if (aa + bb <= 20 && aa <= 10 && bb <= 10) {
				fbi = (trapezoid_x3 - trapezoid_x6) / 20;
			} else if (aa + bb <= 20 && aa <= 10) {
				fbi = (trapezoid_x3 - trapezoid_x6) / (bb + 10);
			} else if (aa + bb <= 20 && bb <= 10) {
				fbi = (trapezoid_x3 - trapezoid_x6) / (aa + 10);
			} else {
				if (aa <= 10) {
					fbi = (trapezoid_x3 - trapezoid_x6) / (bb + 10);
				} else if (bb <= 10) {
					fbi = (trapezoid_x3 - trapezoid_x6) / (aa + 10);
				} else {
					fbi = (trapezoid_x3 - trapezoid_x6) / (aa + bb);
				}
			}

			// sbi is pixels per point down. Only the first of aa, bb and cc found at 10 or less is
			// raised to 10, so the example gives (y3 - y2) / 100.
			if (aa <= 10) {
				sbi = (trapezoid_y3 - trapezoid_y2) / (bb + 10 + cc);
			} else if (bb <= 10) {
				sbi = (trapezoid_y3 - trapezoid_y2) / (aa + 10 + cc);
			} else if (cc <= 10) {
				sbi = (trapezoid_y3 - trapezoid_y2) / (bb + 10 + aa);
			} else {
				sbi = (trapezoid_y3 - trapezoid_y2) / (cc + bb + aa);
			}
		}
		String a = "初期沟通 10%";
		String b = ccq;
		String c = "项目进行50%";
		String d = cxm;
		String e = "赢单 100%";
		String f = cyd;
		
		// Taken when no amounts were found: ya and yb sit at one and two thirds of the height, the
		// x values at midpoints, and each amount reads "0元".
		if(aa+bb+cc ==0){
			top_view.setCoordinate(
					trapezoid_x4+(trapezoid_x5-trapezoid_x4)/2,
					trapezoid_x6+(trapezoid_x3-trapezoid_x6)/2,
					trapezoid_x3, trapezoid_x4, trapezoid_x5, trapezoid_x6,
					trapezoid_y2+(trapezoid_y3 - trapezoid_y2)/3,
					trapezoid_y2,
					trapezoid_y2+(trapezoid_y3 - trapezoid_y2)*2/3,
					trapezoid_y3, a, "0元", c, "0元", trapezoid_size, e,
					"0元");
		}else {
			float xa = 0, xb = 0, ya = 0, yb = 0;
			// Shares under 10 are placed as if they were 10 points.
			if(aa<10){
				xa = trapezoid_x4 + (float) 10 * fbi;
				xb = trapezoid_x3 - (float) 10 * fbi;
				ya = trapezoid_y2 + (float) 10 * sbi;
				if(bb<10){
					yb = trapezoid_y2 + (float) 20 * sbi;
				}else{
					if(cc<10){
						yb = trapezoid_y3 - (float) 10 * sbi;
					}else{
						yb = trapezoid_y3 - (float) cc * sbi;
					}
				}
			}else{
				// In the example aa = 10 lands here, and with bb and cc both 10 or more: xa = x4 +
				// 10*fbi, xb = x3 - 10*fbi, ya = y2 + 10*sbi and yb = y3 - 60*sbi.
				xa = trapezoid_x4 + (float) aa * fbi;
				xb = trapezoid_x3 - (float) aa * fbi;
				if(bb<10){
					xa = trapezoid_x4 + (float) (aa-10) * fbi;
					xb = trapezoid_x3 - (float) (aa-10) * fbi;
					if(cc<10){
						yb = trapezoid_y3 - (float) 10 * sbi;
						ya = trapezoid_y3 - (float) 20 * sbi;
					}else{
						ya = trapezoid_y2 + (float) aa * sbi;
						yb = trapezoid_y2 + (float) (aa+10) * sbi;
					}
				}else{
					if(cc<10){
						ya = trapezoid_y2 + (float) (aa-10) * sbi;
						yb = trapezoid_y3-(float)10 * sbi;
					}else{
						ya = trapezoid_y2 + (float) aa * sbi;
						yb = trapezoid_y3 - (float) cc * sbi;
					}
				}
			}
			top_view.setCoordinate(xa, xb, trapezoid_x3, trapezoid_x4,
					trapezoid_x5, trapezoid_x6, ya, trapezoid_y2, yb,
					trapezoid_y3, a, b, c, d, trapezoid_size, e, f);
		}
		// The maximum assumes every opportunity is won. The forecast weights the stages by 10%,
		// 50% and 100%, so the example gives 100 + 1500 + 6000 = 7600, shown as "7600.00元".
		dsp_lin3_text.setText("最大成交金额:" + getDanwei(mListcq_m + mListxm_m + mListyd_m));
		money.setText("预测成交金额:" + getDanwei((0.1 * mListcq_m) + (0.5 * mListxm_m)
				+ mListyd_m));
	}

	/**
	 * Picks a unit by size, always with two decimals: under 10000 stays plain yuan, under
	 * 100000000 is divided by 10000 with 万, and anything larger is divided by 100000000 with 亿.
	 * For example, 25000 gives "2.50万". Pattern "###.00" drops the leading zero, so 0.5 gives
	 * ".50元". Zero is special-cased because it would otherwise show as ".00元".
	 */
	private String getDanwei(double money) {
		DecimalFormat df = new DecimalFormat("###.00");
		String ma = "";
		if (money < 10000) {
			if (money == 0) {
				ma = "0元";
			} else {
				ma = df.format(money) + "元";
			}
		} else if (money >= 10000 && money < 100000000) {
			ma = df.format(money / 10000) + "万";
		} else if (money >= 100000000) {
			ma = df.format(money / 100000000) + "亿";
		}

		return ma;
	}

	/**
	 * Returns the day count of month m as text. February applies the Gregorian leap rule to
	 * newspd_time as the year, numbers outside 1 to 12 give an empty string, and non-numeric text
	 * throws NumberFormatException.
	 */
	private String getMonth(String m) {
		String aa = "";
		int a = Integer.parseInt(m);
		if (a == 1 || a == 3 || a == 5 || a == 7 || a == 8 || a == 10
				|| a == 12) {
			aa = "31";
		} else if (a == 4 || a == 6 || a == 9 || a == 11) {
			aa = "30";
		} else if (a == 2) {
			int year = Integer.parseInt(newspd_time);
			aa = new GregorianCalendar().isLeapYear(year) ? "29" : "28";
		}
		return aa;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_lef:
			finish();
			// hide dereferences the focused view, so it runs only when a view has focus.
			if (DetailsSalesPlanActivity.this.getCurrentFocus() != null) {
				hide();
			}
			break;
		}
	}

	// 隐藏键盘
	public void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(DetailsSalesPlanActivity.this
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
