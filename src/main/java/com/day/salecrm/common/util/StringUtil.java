/*
 * Text, date, pinyin and digest helpers. Date formatting and parsing both go through DateUtils
 * with either the long or the short pattern. Every dateStr overload ends in dateStr(Date, String),
 * which returns empty text for a null date. Parsing returns null for blank input before DateUtils
 * is called, so dateStr(String, String) turns blank input into empty text.
 */
package com.day.salecrm.common.util;

import android.os.Build;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串与日期工具
 */
public class StringUtil {

	private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String SHORT_FORMAT = "yyyy-MM-dd";

	/**
	 * Needs a local part and a domain drawn from a limited character set, ending in a dot and at
	 * least two letters. The input is trimmed before matching.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isBlank(String str) {
		// Text made only of whitespace counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 日期转字符串 yyyy-MM-dd HH:mm:ss
	 */
	public static String dateStr(Date date) {
		return dateStr(date, LONG_FORMAT);
	}

	public static String dateStr(Date date, String format) {
		return date == null ? "" : DateUtils.date2Str(date, format);
	}

	/**
	 * 把yyyy-MM-dd HH:mm:ss格式的字符串转成指定格式
	 */
	public static String dateStr(String str, String format) {
		return dateStr(strToDate(str), format);
	}

	public static String longdateStr(Date date) {
		return dateStr(date, LONG_FORMAT);
	}

	/**
	 * 日期转字符串 yyyy-MM-dd
	 */
	public static String dateStrShortFormat(Date date) {
		return dateStr(date, SHORT_FORMAT);
	}

	/**
	 * 所在月的第一天 yyyy-MM-01 00:00:00
	 */
	public static String getDateMoth(Date date) {
		// Only the year and month are formatted, and the rest is fixed text. A null date therefore
		// gives just "-01 00:00:00".
		return dateStr(date, "yyyy-MM") + "-01 00:00:00";
	}

	/**
	 * 字符串(yyyy-MM-dd HH:mm:ss)转日期,无法解析时返回null
	 */
	public static Date strToDate(String str) {
		return strDate(str, LONG_FORMAT);
	}

	/**
	 * 字符串(yyyy-MM-dd)转日期,无法解析时返回null
	 */
	public static Date strToDateShortFormat(String str) {
		return strDate(str, SHORT_FORMAT);
	}

	public static Date strDate(String str) {
		return strToDate(str);
	}

	public static Date strDate(String str, String format) {
		// Blank input short-circuits to null, so DateUtils never sees it.
		return isBlank(str) ? null : DateUtils.str2Date(str, format);
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Negative days go backward, and adding to DAY_OF_MONTH rolls over into the next month or
		// year. For example, 3 days from the 30th of a 31-day month lands on the 2nd.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 中文转拼音(不带声调),其他字符不变
	 */
	public static String getStringPinYin(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		// Each character is converted on its own, so str must not be null. Characters with no
		// pinyin, such as letters and digits, are appended unchanged.
		for (int i = 0; i < str.length(); i++) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i), format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				sb.append(str.charAt(i));
			} else {
				// Only the first reading is kept for a character with several. Syllables are
				// joined with no spaces, so "中国" gives "zhongguo".
				sb.append(pinyin[0]);
			}
		}
		return sb.toString();
	}

	/**
	 * 32位小写MD5
	 */
	public static String md5(String str) {
		try {
			// The text is encoded as UTF-8 before hashing, so the same input always gives the same
			// 32-character hex output.
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into a value from 0 to 255, so %02x prints two
				// digits. For example, byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both failures are wrapped as unchecked exceptions. Every Java platform must support
			// MD5 and UTF-8, so these branches are not expected to run.
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String GetDeviceName() {
		// Returns the device model string from the build, not a name the user set.
		return Build.MODEL;
	}
}
