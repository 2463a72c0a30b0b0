/*
 * Maps a 1-based code to InterfaceConfig.intimate[code - 1]; codes outside 1 to the array length
 * give 未知.
 */
package com.day.salecrm.common.util;

import com.day.salecrm.common.InterfaceConfig;

public class TextUtil {

	/**
	 * 亲密度代码对应的文字(与新增联系人页面一致)
	 */
	public static String getIntimateText(int intimate) {
		return intimate >= 1 && intimate <= InterfaceConfig.intimate.length ? InterfaceConfig.intimate[intimate - 1] : "未知";
	}
}
