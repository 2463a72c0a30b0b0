/*
 * Shows a centered popup date picker over an activity and reports the chosen day to a listener as
 * a zero-padded "yyyy-MM-dd" string; it also offers a static comparison of two dates. The
 * constructor seeds mYear, mMonth and mDay with today and builds the popup once. The picker's
 * change callback and the confirm button share those three fields, so confirming always formats
 * whatever was last picked. Call setDateComfirmClickListener before the user confirms, then call
 * show to display the popup.
 */
package com.day.salecrm.common.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.day.salecrm.R;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private PopupWindow popWindow;
    /**
     * mMonth holds a 1-based month (January is 1), unlike Calendar and DatePicker, which count
     * months from 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Activity mActivity;
    private DateComfirmClickListener dateComfirmClickListener;

    public DateUtil(Activity activity) {
        Calendar c = Calendar.getInstance();
        this.mActivity = activity;
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Building the popup here also dims the activity window to half opacity at once, before
        // show is called; the dismiss listener restores it.
        initPopupWindow();
    }

    public interface DateComfirmClickListener {
        void onComfirmClickListener(String date);
    }

    public void setDateComfirmClickListener(DateComfirmClickListener dateComfirmClickListener) {
        this.dateComfirmClickListener = dateComfirmClickListener;
    }

    public void show(View parentView) {
        popWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private void initPopupWindow() {
        // The null check means the view setup runs at most once per instance, while the dimming at
        // the end runs on every call.
        if (popWindow == null) {
            // 弹出窗口窗体对象初始化
            LinearLayout linearLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.memo_time_select_dia, null);
            final TextView textView = (TextView) linearLayout.findViewById(R.id.textView1);
            DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.datePicker);
            TimePicker timePicker = (TimePicker) linearLayout.findViewById(R.id.timePicker);
            // Only the date picker is used; the time picker in the shared layout is hidden.
            timePicker.setVisibility(View.GONE);
            // Blocking descendant focus keeps the picker's inner fields from taking focus.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
            // DatePicker expects a 0-based month, hence mMonth - 1; the callback adds 1 back
            // before storing.
            datePicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                }
            });


            // The first button dismisses the popup without calling the listener.
            linearLayout.findViewById(R.id.time_button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }

            });
            linearLayout.findViewById(R.id.time_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(mYear);
                    stringBuffer.append("-");

                    // A single-digit month or day gets a leading zero; for example, month 3 and
                    // day 7 give "-03-07", while month 11 and day 25 give "-11-25".
                    if (mMonth < 10) {
                        stringBuffer.append("0");
                    }
                    stringBuffer.append(mMonth);
                    stringBuffer.append("-");


                    if (mDay < 10) {
                        stringBuffer.append("0");
                    }
                    stringBuffer.append(mDay);
                    // With no listener set, confirming only dismisses the popup.
                    if (dateComfirmClickListener != null) {
                        dateComfirmClickListener.onComfirmClickListener(stringBuffer.toString());
                    }
                    popWindow.dismiss();
                }

            });

            popWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow背景颜色
            popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // 设置PopupWindow弹窗外侧是否可点击
            popWindow.setOutsideTouchable(true);
            // 设置PopupWindow窗体是否可点击
            popWindow.setTouchable(true);
            // With a background drawable set, outside touches and the back key dismiss the popup,
            // and that triggers the dismiss listener below.
            popWindow.setFocusable(true);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // popwindow消失的时候背景颜色恢复
                    backgroundAlpha(1f);
                }
            });

        }
        // 弹出窗口时候背景颜色变暗
        backgroundAlpha(0.5f);
    }

    /**
     * 设置背景颜色
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the activity window's attributes dims or restores the whole activity
        // behind the popup; 1f is fully opaque.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 比较时间大小
     */
    public static boolean compareTime(Date date1, Date date2) {
        boolean flag = false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        // Returns true when date1 is earlier than or equal to date2; for example, equal instants
        // give compareTo 0 and so true.
        int result = c1.compareTo(c2);
        if (result <= 0) {

            flag = true;
        }

        return flag;
    }
}
