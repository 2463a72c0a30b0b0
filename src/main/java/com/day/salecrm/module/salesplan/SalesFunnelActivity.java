/*
 * Shows a sales funnel screen where the user picks a year, quarter or month and sees opportunity
 * amounts for that period. onCreate binds the views, seeds the current year, quarter and month,
 * and loads the year view. Tab clicks and the picker popups change the pending selectYear,
 * selectQuarter and selectMonth; the popup's confirm button copies them onto the labels and calls
 * initDate, which derives the period strings and hands off to initSql. initSql builds a date
 * range, sums SaleChance amounts for five status codes through ChanceOperation, and writes
 * labelled amounts into FunnelView plus total and weighted-forecast texts.
 */
package com.day.salecrm.module.salesplan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.view.FunnelView;
import com.day.salecrm.view.PickerView;
import com.day.salecrm.view.PickerView.onSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 销售漏斗
 */
public class SalesFunnelActivity extends BaseFragmentActivity implements OnClickListener
{

    /**
     * Tab captions; the selected one gets the tab_text_select colour in selectTab.
     */
    private TextView tvTabYear, tvTabQuarter, tvTabMonth;

    /**
     * Indicator images under each tab; only the selected tab's image is visible.
     */
    private ImageView ivTabYear, ivTabQuarter, ivTabMonth;

    /**
     * Clickable rows that open the year, quarter and month pickers; the year row is never hidden
     * by selectTab.
     */
    private LinearLayout llSelectYear, llSelectQuarter, llSelectMonth;

    /**
     * Labels holding the confirmed period; the cancel button reads them back to discard a pending
     * picker choice.
     */
    private TextView tvYearTime, tvQuarterTime, tvMonthTime;

    private FunnelView funnelView;

    private TextView tvPercent, tvMoney;

    /** 当前年份 */
    private int mCurrentYear;

    /** 当前季度 */
    private String mCurrentQuarter;

    /** 当前月份 */
    private int mCurrentMonth;

    /** 当前选中的年度 */
    private String selectYear;

    /** 当前选中的季度 */
    private String selectQuarter;

    /** 当前选中的月份 */
    private String selectMonth;

    /**
     * Taken once in onCreate, so "current" year, quarter and month stay fixed for the life of the
     * activity.
     */
    private Calendar mCalendar;

    /**
     * Active tab: 1 year, 2 quarter, 3 month; the confirm button reloads data for this value.
     */
    private int mIndex = 1;

    /**
     * newspd_time holds the four-digit year text; newspd_times holds the quarter label or the
     * month number without the 月 suffix.
     */
    private String newspd_times, newspd_time;

    /**
     * Index order matters: getQuarter and initSql map position i to quarter i+1.
     */
    private String[] quarters = { "第一季度", "第二季度", "第三季度", "第四季度" };

    // 年度选择
    private PopupWindow popupWindowYear;

    // 季度选择
    private PopupWindow popupWindowQuarter;

    // 月份选择
    private PopupWindow popupWindowMonth;

    // 可选年份：当前年份前后各五年
    public String[] clientsrc = new String[11];

    private SharedPreferences preference;

    private String userId;

    /**
     * Year tab is the initial view since mIndex starts at 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_funnel);
        mCalendar = Calendar.getInstance();
        // Views must be bound before firstDate writes into them, and firstDate must set selectYear
        // before initDate reads it.
        initViews();
        firstDate();
        selectTab(mIndex);
        initDate(mIndex);
    }

    /**
     * 初始化页面
     */
    private void initViews()
    {
        TextView tvTitle = (TextView)findViewById(R.id.top_title);
        tvTitle.setText("销售漏斗");

        tvTabYear = (TextView)findViewById(R.id.tv_tab_year);
        tvTabQuarter = (TextView)findViewById(R.id.tv_tab_quarter);
        tvTabMonth = (TextView)findViewById(R.id.tv_tab_month);

        ivTabYear = (ImageView)findViewById(R.id.iv_tab_year);
        ivTabQuarter = (ImageView)findViewById(R.id.iv_tab_quarter);
        ivTabMonth = (ImageView)findViewById(R.id.iv_tab_month);
        tvTabYear.setOnClickListener(this);
        tvTabQuarter.setOnClickListener(this);
        tvTabMonth.setOnClickListener(this);

        llSelectYear = (LinearLayout)findViewById(R.id.ll_select_year);
        tvYearTime = (TextView)findViewById(R.id.tv_year_time);
        llSelectQuarter = (LinearLayout)findViewById(R.id.ll_select_quarter);
        tvQuarterTime = (TextView)findViewById(R.id.tv_quarter_time);
        llSelectMonth = (LinearLayout)findViewById(R.id.ll_select_month);
        tvMonthTime = (TextView)findViewById(R.id.tv_month_time);
        llSelectYear.setOnClickListener(this);
        llSelectQuarter.setOnClickListener(this);
        llSelectMonth.setOnClickListener(this);

        funnelView = (FunnelView)findViewById(R.id.funnel_view);

        tvPercent = (TextView)findViewById(R.id.tv_percent);
        tvMoney = (TextView)findViewById(R.id.tv_money);

        preference = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        userId = (String)SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);

    }

    /**
     * Uses raw visibility values 0 (VISIBLE) and 4 (INVISIBLE) for indicators so the tab row keeps
     * its layout; unknown indexes change nothing.
     */
    private void selectTab(int index)
    {
        switch (index)
        {
            case 1:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_select));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_normal));
                ivTabYear.setVisibility(0);
                ivTabQuarter.setVisibility(4);
                ivTabMonth.setVisibility(4);
                llSelectQuarter.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
                break;
            case 2:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_select));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_normal));
                ivTabYear.setVisibility(4);
                ivTabQuarter.setVisibility(0);
                ivTabMonth.setVisibility(4);
                llSelectQuarter.setVisibility(View.VISIBLE);
                llSelectMonth.setVisibility(View.GONE);
                break;
            case 3:
                tvTabYear.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabQuarter.setTextColor(getResources().getColor(R.color.tab_text_normal));
                tvTabMonth.setTextColor(getResources().getColor(R.color.tab_text_select));
                ivTabYear.setVisibility(4);
                ivTabQuarter.setVisibility(4);
                ivTabMonth.setVisibility(0);
                llSelectQuarter.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps the calendar month to a quarter label; e.g. month index 7 becomes 8, which is > 6 but
     * not > 9, giving quarters[2].
     */
    private String getQuarter()
    {
        int month = mCalendar.get(Calendar.MONTH) + 1;
        String quarter = null;
        if (month > 9)
        {
            quarter = quarters[3];
        }
        else if (month > 6)
        {
            quarter = quarters[2];
        }
        else if (month > 3)
        {
            quarter = quarters[1];
        }
        else
        {
            quarter = quarters[0];
        }
        return quarter;
    }

    /**
     * Initialises labels and pending selections to today's values and fills clientsrc from eleven
     * consecutive years.
     */
    private void firstDate()
    {
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        tvYearTime.setText(mCurrentYear + "年");
        selectYear = mCurrentYear + "年";
        mCurrentQuarter = getQuarter();
        tvQuarterTime.setText(mCurrentQuarter);
        selectQuarter = getQuarter();
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        tvMonthTime.setText(mCurrentMonth + "月");
        selectMonth = mCurrentMonth + "月";
        // For current year Y, index 0 holds Y-5, index 5 holds Y and index 10 holds Y+5, each with
        // the 年 suffix.
        for (int i = 0; i < clientsrc.length; i++)
        {
            clientsrc[i] = (mCurrentYear - (5 - i)) + "年";
        }
    }

    /**
     * Handles both the activity's own views and the cancel/confirm buttons inside whichever picker
     * popup is open, since the popups register this as their listener.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_tab_year:
                selectTab(1);
                initDate(1);
                mIndex = 1;
                break;
            // Switching to quarter or month resets that selection to the current period but keeps
            // the chosen year.
            case R.id.tv_tab_quarter:
                selectTab(2);
                tvQuarterTime.setText(mCurrentQuarter);
                selectQuarter = getQuarter();
                initDate(2);
                mIndex = 2;
                break;
            case R.id.tv_tab_month:
                selectTab(3);
                tvMonthTime.setText(mCurrentMonth + "月");
                selectMonth = mCurrentMonth + "月";
                initDate(3);
                // mIndex is set after initDate, which takes the index as an argument, so the order
                // does not affect the query.
                mIndex = 3;
                break;
            case R.id.ll_select_year:
                showPopYear();
                break;
            case R.id.ll_select_quarter:
                showPopQuarter();
                break;
            case R.id.ll_select_month:
                showPopMonth();
                break;
            // Cancel discards picker changes by restoring the pending values from the confirmed
            // labels.
            case R.id.tv_cancel_time:
                selectYear = tvYearTime.getText().toString();
                selectQuarter = tvQuarterTime.getText().toString();
                selectMonth = tvMonthTime.getText().toString();
                closePopWindow();
                break;
            // Confirm publishes the pending values to the labels and reloads with the active tab.
            case R.id.tv_sure_time:
                tvYearTime.setText(selectYear);
                tvQuarterTime.setText(selectQuarter);
                tvMonthTime.setText(selectMonth);
                initDate(mIndex);
                closePopWindow();
                break;
        }
    }

    /**
     * Requires selectYear to start with four digits, as firstDate and clientsrc produce; substring
     * throws if it is shorter.
     */
    private void initDate(int index)
    {
        if (index == 1)
        {
            newspd_time = selectYear.substring(0, 4);

        }
        else if (index == 2)
        {
            newspd_time = selectYear.substring(0, 4);
            // Quarter view stores the full label, which initSql matches against its own label
            // list.
            newspd_times = selectQuarter;
        }
        else if (index == 3)
        {

            newspd_time = selectYear.substring(0, 4);
            // Month view strips 月 so "8月" becomes "8" for formatMonth and getMonth.
            newspd_times = selectMonth.replace("月", "");
        }
        initSql(index);

    }

    // 查询数据
    private void initSql(int index)
    {
        ChanceOperation mChanceOperation = new ChanceOperation();
        String start = null, end = null;
        
        // Year range spans the first to last day of newspd_time.
        if(index==1){
            start = newspd_time+"-01-01";
            end = newspd_time+"-12-31";
        }else if(index==2) {// 按季度
            // Quarter i (0-based) covers months i*3+1 to i*3+3; e.g. the second quarter, i=1,
            // gives months 4 to 6. The end day is always 31; an unmatched label leaves start and
            // end null.
            String aa[] = { "第一季度", "第二季度", "第三季度", "第四季度" };
            for (int i = 0; i < aa.length; i++) {
                if (newspd_times.equals(aa[i])) {
                    start = newspd_time + "-" + IncomeAndSpendingActivity.formatMonth("" + (i * 3 + 1)) + "-01";
                    end = newspd_time + "-" + IncomeAndSpendingActivity.formatMonth("" + (i * 3 + 3)) + "-31";
                }
            }
        } else if (index == 3) {// 按月份
            // The month's end day comes from getMonth, which relies on newspd_time already being
            // set by initDate.
            start = newspd_time + "-" + IncomeAndSpendingActivity.formatMonth(newspd_times) + "-01";
            end = newspd_time + "-" + IncomeAndSpendingActivity.formatMonth(newspd_times) + "-" + getMonth(newspd_times);
        }
      
        double one = 0.0;
        double two = 0.0;
        double three = 0.0;
        double four = 0.0;
        double five = 0.0;
        // Each query sums getSalesAmount for one status code; status 3 goes to five, 5 to three
        // and 6 to four, matching the stage labels and forecast weights below.
        List<SaleChance> mListcq = mChanceOperation.getSaleChanceBySale(start, end, 1);
        for (int i = 0; i < mListcq.size(); i++)
        {
            one = one + mListcq.get(i).getSalesAmount();
        }
        List<SaleChance> mListxm = mChanceOperation.getSaleChanceBySale(start, end, 2);
        for (int i = 0; i < mListxm.size(); i++)
        {
            two = two + mListxm.get(i).getSalesAmount();
        }
        List<SaleChance> mListyd = mChanceOperation.getSaleChanceBySale(start, end, 3);
        for (int i = 0; i < mListyd.size(); i++)
        {
            five = five + mListyd.get(i).getSalesAmount();
        }
        List<SaleChance> mListyc = mChanceOperation.getSaleChanceBySale(start, end, 5);
        for (int i = 0; i < mListyc.size(); i++)
        {
            three = three + mListyc.get(i).getSalesAmount();
        }
        List<SaleChance> mListyt = mChanceOperation.getSaleChanceBySale(start, end, 6);
        for (int i = 0; i < mListyt.size(); i++)
        {
            four = four + mListyt.get(i).getSalesAmount();
        }

        // Trapezoid corner coordinates come from dimension resources, so the funnel shape follows
        // the layout dimensions rather than the data.
        float x3 = this.getResources().getDimension(R.dimen.trapezoid_x3);
        float x4 = this.getResources().getDimension(R.dimen.trapezoid_x4);
        float x5 = this.getResources().getDimension(R.dimen.trapezoid_x5);
        float x6 = this.getResources().getDimension(R.dimen.trapezoid_x6);
        float y2 = this.getResources().getDimension(R.dimen.trapezoid_y2);
        float y3 = this.getResources().getDimension(R.dimen.trapezoid_y3);
        int size = (int)this.getResources().getDimension(R.dimen.trapezoid_size);

        float xiangmu1a = 0;// 每个百分点对应的 x 坐标长度
        float xiangmu20 = 0;
   
        int oneA = 0;
        int twoB = 0;
        int threeC = 0;
        int fourD = 0;
        int fiveE = 0;
        
        // Guarding against a zero total avoids division by zero; percentages are truncated to int,
        // e.g. three equal amounts give 33 each.
        if (one + two + three + four + five != 0)
        {
            double cq = (one / (one + two + three + four + five)) * 100;
            double xm = (two / (one + two + three + four + five)) * 100;
            double cb = (three / (one + two + three + four + five)) * 100;
            double sw = (four / (one + two + three + four + five)) * 100;
            double yd = (five / (one + two + three + four + five)) * 100;
            oneA = (int)cq;
            twoB = (int)xm;
            threeC = (int)cb;
            fourD = (int)sw;
            fiveE = (int)yd;

            List<Integer> list=new ArrayList<Integer>();
            list.add(oneA);
            list.add(twoB);
            list.add(threeC);
            list.add(fourD);
            list.add(fiveE);
            
            //设定动态值坐标点
            int minx=0;
            for (int i = 0; i <list.size(); i++) {
                if (list.get(i)<=20) {
                    minx=minx+20;
                }else{
                    minx=minx+list.get(i);
                }
            }
            xiangmu1a=(x3-x6)/(float)minx;
            
        
            //设定动态值坐标点
            int miny=0;
            for (int i = 0; i <list.size(); i++) {
                if (list.get(i)<=20) {
                    miny=miny+20;
                }else{
                    miny=miny+list.get(i);
                }
            }
            xiangmu20=(y3-y2)/(float)miny;
            

        }


        // 设置各级别名称
        String aString = "初期沟通 10%";
        // Each stage label is paired with its summed amount formatted by getDanWei.
        String bString = getDanWei(one);// 初期沟通

        String cString = "立项跟踪 30%";
        String dString = getDanWei(two);// 立项跟踪

        String eString = "赢单 100%";
        String fString = getDanWei(five);// 赢单

        String chengBao = "呈报方案 50%";
        String chengBaoYuan = getDanWei(three);// 呈报方案

        String shangWu = "商务谈判 80%";
        String shangWuYuan = getDanWei(four);// 商务谈判

        // A zero total yields all-zero percentages, so this branch draws the funnel with fixed 0元
        // labels.
        if (oneA + twoB + threeC + fourD + fiveE == 0)
        {// 没有数据时

            // The coordinates split x4..x5 and x6..x3 into quarters and y2..y3 into fifths, so
            // both branches draw the same geometry and differ only in label text.
            funnelView.setCoordinate((x5 - x4) / 4 + x4, x3 - (x3 - x6) / 4, (x5 - x4) * 2 / 4 + x4,
                    (x3 - (x3 - x6) * 2 / 4), (x5 - x4) * 3 / 4 + x4, x3 - (x3 - x6) * 3 / 4, x3, x4, x5, x6, y2, (y3 - y2) / 5 + y2,
                    (y3 - y2) * 2 / 5 + y2, (y3 - y2) * 3 / 5 + y2, (y3 - y2) * 4 / 5 + y2, y3, "初期沟通 10%", "0元", "项目进行 30%", "0元", size,
                    "赢单 100%", "0元", "呈报方案 50%", "0元", "商务谈判 80%", "0元");

        }
        else
        {// 最小的值按20来排列

            float xiangmu1x;// 按比例换算事实值坐标
            float xiangmu1x2;
            float yxiangmu1;
            float xiangmu2x;
            float xiangmu2x2;
            float yxiangmu2;
            float xiangmu3x;
            float xiangmu3x2;
            float yxiangmu3;
            float yxiangmu4;

            if (oneA < 20)
            {
                xiangmu1x = x4 + 20 *xiangmu1a;
                xiangmu1x2 = x3 - 20 *xiangmu1a;
                yxiangmu1 = y2 + 20 *xiangmu20;
            }
            else
            {
                xiangmu1x = x4 + oneA *xiangmu1a;
                xiangmu1x2 = x3 - oneA *xiangmu1a;
                yxiangmu1 = y2 + oneA *xiangmu20;
            }
            if (twoB < 20)
            {
                xiangmu2x = xiangmu1x + 20 *xiangmu1a;
                xiangmu2x2 = xiangmu1x2 - 20 *xiangmu1a;
                yxiangmu2 = yxiangmu1 + 20 *xiangmu20;
            }
            else
            {
                xiangmu2x = xiangmu1x + twoB *xiangmu1a;
                xiangmu2x2 = xiangmu1x2 - twoB *xiangmu1a;
                yxiangmu2 = yxiangmu1 + twoB *xiangmu20;
            }
            if (threeC < 20)
            {
                xiangmu3x = xiangmu2x + 20 *xiangmu1a;
                xiangmu3x2 = xiangmu2x2 - 20 *xiangmu1a;
                yxiangmu3 = yxiangmu2 + 20 *xiangmu20;
            }
            else
            {
                xiangmu3x = xiangmu2x + threeC *xiangmu1a;
                xiangmu3x2 = xiangmu2x2 - threeC *xiangmu1a;
                yxiangmu3 = yxiangmu2 + threeC *xiangmu20;
            }
            if (fourD < 20)
            {
                yxiangmu4 = yxiangmu3 + 20 *xiangmu20;
            }
            else
            {
                yxiangmu4 = yxiangmu3 + fourD *xiangmu20;
            }
            // Same geometry as the empty case, with the real formatted amounts per stage.
            funnelView.setCoordinate((x5 - x4) / 4 + x4, x3 - (x3 - x6) / 4, (x5 - x4) * 2 / 4 + x4,
                    (x3 - (x3 - x6) * 2 / 4), (x5 - x4) * 3 / 4 + x4, x3 - (x3 - x6) * 3 / 4, x3, x4, x5, x6, y2, (y3 - y2) / 5 + y2,
                    (y3 - y2) * 2 / 5 + y2, (y3 - y2) * 3 / 5 + y2, (y3 - y2) * 4 / 5 + y2, y3, aString, bString, cString, dString, size, eString,
                    fString, chengBao, chengBaoYuan, shangWu, shangWuYuan);

        }

   

        // The maximum is the unweighted sum of all five stages.
        tvPercent.setText("最大成交金额" + ":" + getDanWei((one + two + three + four + five)));
        // The forecast weights each stage by its stated probability; e.g. 10000 in the first stage
        // and 20000 in the second give 1000 + 6000 = 7000, shown as "7000.00元".
        tvMoney.setText("预测成交金额" + ":"
                + getDanWei((0.1 * one + 0.3 * two + 0.5 * three + 0.8 * four + 1.0 * five)));

    }

    /**
     * 转换单位
     * 
     * @param money
     * @return 带有单位的金钱
     */
    private String getDanWei(double money)
    {
        // "###.00" forces two decimals but no minimum integer digit, so 0.5 formats as ".50元".
        DecimalFormat df = new DecimalFormat("###.00");
        String danwei = "";
        // Amounts below 10000, including negatives, stay in 元; exactly 0 prints "0元".
        if (money < 10000)
        {
            if (money == 0)
            {
                danwei = "0元";
            }
            else
            {
                danwei = df.format(money) + "元";
            }
        }
        else if (money >= 10000 && money < 100000000)
        {
            danwei = df.format(money / 10000) + "万";
        }
        else if (money >= 100000000)
        {
            danwei = df.format(money / 100000000) + "亿";
        }
        // A NaN amount matches no branch and returns an empty string.
        return danwei;
    }

    /**
     * @param month
     * @return 该月的最后一天
     */
    private String getMonth(String month)
    {
        String aa = "";
        // Throws NumberFormatException for non-numeric text; a number outside 1 to 12 returns an
        // empty string.
        int months = Integer.parseInt(month);
        if (months == 1 || months == 3 || months == 5 || months == 7 || months == 8 || months == 10 || months == 12)
        {
            aa = "31";
        }
        else if (months == 4 || months == 6 || months == 9 || months == 11)
        {
            aa = "30";
        }
        else if (months == 2)
        {
            // February has 29 days in a leap year of the selected year, otherwise 28.
            int year = Integer.parseInt(newspd_time);
            // The leap-year check parses newspd_time, so February needs initDate to have set the
            // year first.
            aa = new GregorianCalendar().isLeapYear(year) ? "29" : "28";
        }
        return aa;
    }

    /**
     * The popup is built only while the field is null; closePopWindow nulls it, so each open
     * rebuilds it and preselects the current pending year.
     */
    private void showPopYear()
    {
        if (popupWindowYear == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView)view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView)view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView)view.findViewById(R.id.minute_pv_time);

            LinearLayout ll_sale_time = (LinearLayout)view.findViewById(R.id.ll_sale_time);
            // Alpha 100 of 255 makes the overlay background translucent.
            ll_sale_time.getBackground().setAlpha(100);

            List<String> data = new ArrayList<String>();
            int current = 0;
            for (int i = 0; i < clientsrc.length; i++)
            {
                data.add(clientsrc[i]);
                // If selectYear is not among the eleven years, the picker starts at index 0.
                if (clientsrc[i].equals(selectYear))
                {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new onSelectListener()
            {

                @Override
                public void onSelect(String text)
                {
                    // Only the pending value changes here; labels and data update when the confirm
                    // button is pressed.
                    selectYear = text;
                }
            });

            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);
            // Full-screen so the translucent layout covers the activity.
            popupWindowYear = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindowYear.setBackgroundDrawable(new BitmapDrawable());
            popupWindowYear.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowYear.setOutsideTouchable(true);
            popupWindowYear.setFocusable(true);
        }
    }

    /**
     * Same build-once pattern as showPopYear, preselecting the pending quarter.
     */
    private void showPopQuarter()
    {
        if (popupWindowQuarter == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView)view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView)view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView)view.findViewById(R.id.minute_pv_time);

            LinearLayout ll_sale_time = (LinearLayout)view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);

            List<String> data = new ArrayList<String>();
            String quarter[] = { "第一季度", "第二季度", "第三季度", "第四季度" };
            int current = 0;
            for (int i = 0; i < quarter.length; i++)
            {
                data.add(quarter[i]);
                // selectQuarter is always set before this runs, so equals is called on a non-null
                // value.
                if (selectQuarter.equals(quarter[i]))
                {
                    current = i;
                }
            }
            minute_pv_time.setData(data, current);
            minute_pv_time.setOnSelectListener(new onSelectListener()
            {

                @Override
                public void onSelect(String text)
                {
                    // Pending only; confirm applies it.
                    selectQuarter = text;
                }
            });

            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);
            popupWindowQuarter = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindowQuarter.setBackgroundDrawable(new BitmapDrawable());
            popupWindowQuarter.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowQuarter.setOutsideTouchable(true);
            popupWindowQuarter.setFocusable(true);
        }
    }

    /**
     * Same pattern for months 1 to 12.
     */
    private void showPopMonth()
    {
        if (popupWindowMonth == null)
        {
            View view = getLayoutInflater().inflate(R.layout.activity_select_time, null);
            TextView tv_cancel_time = (TextView)view.findViewById(R.id.tv_cancel_time);
            TextView tv_sure_time = (TextView)view.findViewById(R.id.tv_sure_time);
            PickerView minute_pv_time = (PickerView)view.findViewById(R.id.minute_pv_time);

            LinearLayout ll_sale_time = (LinearLayout)view.findViewById(R.id.ll_sale_time);
            ll_sale_time.getBackground().setAlpha(100);

            List<String> data = new ArrayList<String>();

            // current is 1-based here; e.g. "8月" sets current to 8 and the picker index to 7, and
            // an unmatched value falls back to the first month.
            int current = 1;
            for (int i = 1; i < (12 + 1); i++)
            {
                data.add(i + "月");

                if ((i + "月").equals(selectMonth))
                {
                    current = i;
                }
            }

            minute_pv_time.setData(data, current - 1);

            minute_pv_time.setOnSelectListener(new onSelectListener()
            {
                @Override
                public void onSelect(String text)
                {
                    // Pending only; confirm applies it.
                    selectMonth = text;
                }

            });
            tv_cancel_time.setOnClickListener(this);
            tv_sure_time.setOnClickListener(this);
            popupWindowMonth = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindowMonth.setBackgroundDrawable(new BitmapDrawable());
            popupWindowMonth.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            popupWindowMonth.setOutsideTouchable(true);
            popupWindowMonth.setFocusable(true);
        }
    }

    /**
     * Dismisses every open picker and clears its field so the next open rebuilds it with fresh
     * selections.
     */
    private void closePopWindow()
    {
        if (popupWindowYear != null)
        {
            popupWindowYear.dismiss();
            popupWindowYear = null;
        }
        if (popupWindowQuarter != null)
        {
            popupWindowQuarter.dismiss();
            popupWindowQuarter = null;
        }
        if (popupWindowMonth != null)
        {
            popupWindowMonth.dismiss();
            popupWindowMonth = null;
        }
    }
}
