/*
 * Gives each contact its group letter for the alphabetic index, changing the list's elements in
 * place and returning the same list.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.entity.Person;

import java.util.List;

public class ContactsUtil {

	/**
	 * 按拼音首字母填写分组字母,非A-Z的归入"#"
	 */
	public static List<Person> filledData(List<Person> list) {
		for (Person person : list) {
			String pinyin = person.getPinyin();
			// For example, "zhang" gives "Z", and "1ab" gives "1", which the check below turns
			// into "#".
			String sortString = pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				person.setSortletter(sortString);
			} else {
				person.setSortletter("#");
			}
		}
		return list;
	}
}
