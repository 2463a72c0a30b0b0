/*
 * Orders clients by lower-cased pinyin, putting names that start with a to z ahead of all others.
 * For example, "li" comes before "3m", and null or empty pinyin joins the non-letter group.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.entity.SaleClient;

import java.util.Comparator;

/**
 * 客户按名称拼音排序,不以字母开头的排在最后
 */
public class PinyinComparators implements Comparator<SaleClient> {

	@Override
	public int compare(SaleClient o1, SaleClient o2) {
		String p1 = o1.getPinyin() == null ? "" : o1.getPinyin().toLowerCase();
		String p2 = o2.getPinyin() == null ? "" : o2.getPinyin().toLowerCase();
		boolean l1 = p1.length() > 0 && p1.charAt(0) >= 'a' && p1.charAt(0) <= 'z';
		boolean l2 = p2.length() > 0 && p2.charAt(0) >= 'a' && p2.charAt(0) <= 'z';
		if (l1 != l2) {
			return l1 ? -1 : 1;
		}
		return p1.compareTo(p2);
	}
}
