/*
 * Builds a new image-loader option set on every call, caching list images both in memory and on
 * disk.
 */
package com.day.salecrm.common.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {

	/**
	 * 列表图片的显示选项
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
