// Stand-in for Umeng's UmengUpdateAgent (an update service, not rebuilt): it finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
	}
}
