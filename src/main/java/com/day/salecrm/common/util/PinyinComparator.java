/*
 * Sorts contacts first by group letter, with "#" last, then by pinyin ignoring case. A null letter
 * counts as "#" and a null pinyin as empty text.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.entity.Person;

import java.util.Comparator;

/**
 * 联系人按分组字母和拼音排序,"#"排在最后
 */
public class PinyinComparator implements Comparator<Person> {

	@Override
	public int compare(Person o1, Person o2) {
		String s1 = o1.getSortletter() == null ? "#" : o1.getSortletter();
		String s2 = o2.getSortletter() == null ? "#" : o2.getSortletter();
		if (!s1.equals(s2)) {
			if (s1.equals("#")) {
				return 1;
			} else if (s2.equals("#")) {
				return -1;
			}
			// For example, "B" comes before "C".
			return s1.compareTo(s2);
		}
		String p1 = o1.getPinyin() == null ? "" : o1.getPinyin();
		String p2 = o2.getPinyin() == null ? "" : o2.getPinyin();
		return p1.compareToIgnoreCase(p2);
	}
}
