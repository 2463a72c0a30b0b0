package com.day.salecrm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class InputAndDateRulesTest {

	@Test
	public void contactMobileAndEmailChecks() {
		assertTrue(StrUtil.checkMobile("13812345678"));
		assertTrue(StrUtil.checkMobile("19912345678"));
		assertFalse(StrUtil.checkMobile("1381234567"));
		assertFalse(StrUtil.checkMobile("138123456789"));
		assertFalse(StrUtil.checkMobile("23812345678"));
		assertFalse(StrUtil.checkMobile("138-1234-567"));

		assertTrue(StringUtil.isEmail("sales.lead@example.com"));
		assertFalse(StringUtil.isEmail("sales.lead@"));
		assertFalse(StringUtil.isEmail("sales lead@example.com"));
		assertFalse(StringUtil.isEmail("example.com"));
		// the add-contact screen checks the e-mail only when one was entered
		assertTrue(StringUtil.isBlank("  "));
		assertFalse(StringUtil.isBlank(" a "));
	}

	@Test
	public void todosGroupByDayRelativeToToday() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 23);
		assertTrue(TimeUtil.isToday(day.getTimeInMillis()));
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertTrue(TimeUtil.isYesterday(day.getTimeInMillis()));
		assertFalse(TimeUtil.isToday(day.getTimeInMillis()));
		day.add(Calendar.DAY_OF_MONTH, 2);
		assertTrue(TimeUtil.isTomorrow(day.getTimeInMillis()));
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertTrue(TimeUtil.isNextDay(day.getTimeInMillis()));
		assertFalse(TimeUtil.isTomorrow(day.getTimeInMillis()));

		Calendar a = Calendar.getInstance();
		a.setTime(StringUtil.strToDate("2024-03-05 00:00:00"));
		Calendar b = Calendar.getInstance();
		b.setTime(StringUtil.strToDate("2024-03-05 23:59:59"));
		assertTrue(TimeUtil.isSameDay(a, b));
		b.setTime(StringUtil.strToDate("2023-03-05 12:00:00"));
		assertFalse(TimeUtil.isSameDay(a, b));

		// the to-do screens pass both "yyyy-M-d" and a full date-time
		assertEquals("星期二", TimeUtil.getWeek("2024-3-5"));
		assertEquals("星期二", TimeUtil.getWeek(StringUtil.longdateStr(a.getTime())));
	}

	@Test
	public void plansGroupByMonthQuarterAndYear() {
		Date date = StringUtil.strToDate("2024-03-31 15:20:00");
		assertEquals("2024-03-31 15:20:00", StringUtil.dateStr(date));
		assertEquals("2024-03-31", StringUtil.dateStrShortFormat(date));
		// month key: the first moment of the month, parsed back by strToDate
		assertEquals("2024-03-01 00:00:00", StringUtil.getDateMoth(date));
		Date monthStart = StringUtil.strToDate(StringUtil.getDateMoth(date));
		assertEquals("2024-01-31 00:00:00", StringUtil.dateStr(StringUtil.addDays(monthStart, -30)));
		// quarter key as the welcome screen builds it: the day after the quarter's last day
		Calendar quarter = Calendar.getInstance();
		quarter.setTime(StringUtil.strToDate("2024-06-30 23:59:59"));
		quarter.set(Calendar.MONTH, quarter.get(Calendar.MONTH) + 1);
		quarter.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals("2024-07-01", StringUtil.dateStr(quarter.getTime(), "yyyy-MM-dd"));
		// year boundary
		assertEquals("2025-01-01 10:00:00",
				StringUtil.dateStr(StringUtil.addDays(StringUtil.strToDate("2024-12-31 10:00:00"), 1)));
		assertEquals("2024-12-31", StringUtil.dateStr(StringUtil.strToDateShortFormat("2024-12-31"), "yyyy-MM-dd"));
		assertNull(StringUtil.strToDate("31/12/2024"));
	}
}
