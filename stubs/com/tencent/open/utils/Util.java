// Stand-in for Tencent QQ SDK's com.tencent.open.utils.Util: the string check the code calls.
package com.tencent.open.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
