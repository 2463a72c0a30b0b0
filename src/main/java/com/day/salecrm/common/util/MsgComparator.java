/*
 * Orders messages by the text of getSortTime in reverse. A null time becomes empty text, so it
 * sorts after every non-empty time.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.entity.SaleManagerMsg;

import java.util.Comparator;

/**
 * 消息按时间倒序(新的在前)
 */
public class MsgComparator implements Comparator<SaleManagerMsg> {

	@Override
	public int compare(SaleManagerMsg o1, SaleManagerMsg o2) {
		String t1 = o1.getSortTime() == null ? "" : o1.getSortTime();
		String t2 = o2.getSortTime() == null ? "" : o2.getSortTime();
		return t2.compareTo(t1);
	}
}
