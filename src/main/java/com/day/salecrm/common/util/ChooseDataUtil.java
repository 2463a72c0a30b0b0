/*
 * Shows a centered popup with a date picker and reports the chosen day to a callback as a
 * zero-padded year-month-day string. The constructor seeds the fields with today's date and builds
 * the popup at once. The picker listener keeps mYear, mMonth and mDay current, the confirm button
 * formats them, and dismissing the popup restores the dimmed activity window.
 */
package com.day.salecrm.common.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.day.salecrm.R;

import java.util.Calendar;

/**
 * 选择日期
 * 
 */
public class ChooseDataUtil {
	Activity mContext;
	private PopupWindow popWindow;
	String mStartTime;
	private int mYear;
	/**
	 * Held 1-based, as the user sees it; the picker needs it minus one, and its callback adds one
	 * back.
	 */
	private int mMonth;
	private int mDay;
	public ChooseDateClickListener chooseDateClickListener;

	public ChooseDataUtil(Activity context,
			ChooseDateClickListener chooseDateClickListener) {
		this.mContext = context;
		this.chooseDateClickListener = chooseDateClickListener;
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		initPopupWindow();
	}
	/**
	 * Builds the views only once, but the dimming at the end runs on every call, so the activity
	 * is dimmed as soon as the helper is constructed, before show is called.
	 */
	private void initPopupWindow() {
		if (popWindow == null) {
			LayoutInflater inflater = mContext
					.getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.memo_time_select_dia, null);
			final TextView textView = (TextView) layout
					.findViewById(R.id.textView1);
			DatePicker dp = (DatePicker) layout.findViewById(R.id.datePicker);
			TimePicker tp = (TimePicker) layout.findViewById(R.id.timePicker);
			
			
			tp.setVisibility(View.GONE);

			// Keeps the picker's inner fields from taking focus, so the date changes only by
			// scrolling.
			dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			mStartTime = mYear+"-"+mMonth+"-"+mDay;
			
			String[] str = mStartTime.split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth= Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
			dp.init(mYear, mMonth - 1, mDay, new OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear + 1;
					mDay = dayOfMonth;
					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
				}
			});

			// Cancel closes the popup without calling the listener.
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
							// Month and day are padded to two digits, so month 3 and day 7 end the
							// result as -03-07.
							String day;
							String month;
							if (mDay <10){
								day = "0"+mDay;
							}else{
								day = mDay+"";
							}
							if (mMonth <10){
								month = "0"+mMonth;
							}else{
								month = mMonth+"";
							}
							mStartTime = mYear + "-" + month + "-" + day;
							chooseDateClickListener
									.onDateClickListener(mStartTime);
							popWindow.dismiss();
						}
					});
			popWindow = new PopupWindow(layout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A background drawable, here fully transparent, together with outside-touchable and
			// focusable, lets outside taps and the back key dismiss the popup.
			popWindow.setBackgroundDrawable(new ColorDrawable(0));
			popWindow.setOutsideTouchable(true);
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		backgroundAlpha(0.5f);
	}

	/**
	 * This works because the constructor always builds popWindow first.
	 */
	public void show(View v) {
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mContext.getWindow().setAttributes(lp);
	}

	/**
	 * Called only from the confirm button, never on cancel or on an outside dismissal.
	 */
	public interface ChooseDateClickListener {
		public void onDateClickListener(String date);
	}

}
