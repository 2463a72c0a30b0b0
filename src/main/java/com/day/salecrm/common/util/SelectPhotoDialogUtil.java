/*
 * Reuses PhotoUtil's camera-or-gallery dialog, but returns file paths under the external cache
 * directory instead of recognizing a card.
 */
package com.day.salecrm.common.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

/**
 * 选择照片对话框(与PhotoUtil同一对话框),照片保存到saveDir
 */
public class SelectPhotoDialogUtil extends PhotoUtil {

	public String saveDir;

	public SelectPhotoDialogUtil(Context context, SystemPhotoGet systemPhotoGet) {
		super(context, null, systemPhotoGet);
		saveDir = context.getExternalCacheDir().getPath();
	}

	/**
	 * 拍照返回,照片已由相机写到saveDir/fileName
	 */
	public String addPHOUser(String fileName) {
		// Only builds the path. It does not check that the camera wrote the file.
		return saveDir + "/" + fileName;
	}

	/**
	 * 相册返回,把选中的图片复制到saveDir/fileName
	 */
	public String addPICUser(Intent data, String fileName) {
		File file = new File(saveDir, fileName);
		try {
			SavePhotoUtil.copy(mContext.getContentResolver().openInputStream(data.getData()), file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when the copy failed, so the file may be missing or partial.
		return file.getPath();
	}
}
