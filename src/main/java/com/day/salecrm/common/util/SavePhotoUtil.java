/*
 * Copies a file into the app's external cache under a given name, streaming 8 KB at a time. The
 * finally block closes both streams whether or not the copy fails.
 */
package com.day.salecrm.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavePhotoUtil {

	/**
	 * 把图片复制到应用缓存目录,返回新路径;复制失败时返回原路径
	 */
	public static String addPICUser(Context context, String path, String fileName) {
		File file = new File(context.getExternalCacheDir(), fileName);
		try {
			copy(new FileInputStream(path), file);
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the caller gets the original path back, which may lie outside the cache.
			return path;
		}
		return file.getPath();
	}

	static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
