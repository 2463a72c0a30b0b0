package com.day.salecrm.common.util;

public class TextUtil {

	/**
	 * 亲密度代码对应的文字(与新增联系人页面一致)
	 */
	public static String getIntimateText(int intimate) {
		switch (intimate) {
		case 1:
			return "好友关系";
		case 2:
			return "朋友关系";
		case 3:
			return "一般关系";
		case 4:
			return "初相识";
		default:
			return "未知";
		}
	}
}
