/*
 * Data holder for one calendar cell: its Calendar, flags marking today and neighbouring days, a
 * month position with current, previous and next constants, and that day's backlog entries.
 */
package com.day.salecrm.view.calendar2;

import com.day.salecrm.common.entity.SaleBackLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarItem {

	public static final int MONTH_CURRENT = 0;
	public static final int MONTH_PRE = 1;
	public static final int MONTH_NEXT = 2;
	
	/**
	 * 昨天
	 */
	public boolean isYesterday = false;
	
	/**
	 * 明天
	 */
	public boolean isTomorrow = false;
	
	/**
	 * 今天
	 */
	public boolean isToday = false;
	
	/**
	 * 是否是下一个当前日期
	 */
	public boolean isNextDay = false;
	
	/**
	 * 月份的位置
	 */
	public int monthPos;
	
	/**
	 * 日历
	 */
	public Calendar calendar;

	/**
	 * 销售机会日志内容
	 */
	public List<SaleBackLog> saleBackLobList = new ArrayList<SaleBackLog>();
}
