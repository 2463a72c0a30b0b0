/*
 * Issues record ids from the millisecond clock, bumping past the last id so that two calls within
 * millisecond 1000 return 1000, then 1001.
 */
package com.day.salecrm.common.util;

public class UtilDate {

	private static long lastId;

	/**
	 * 生成新记录的ID(按时间毫秒数,保证递增不重复)
	 */
	public static synchronized long getUserId() {
		long id = System.currentTimeMillis();
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return id;
	}
}
