package com.day.salecrm.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.day.salecrm.module.contacts.activity.AddContactActivity;

import java.io.File;

/**
 * 名片扫描:选择拍照或相册,由调用者实现SystemPhotoGet启动相机或相册。
 * 名片识别是外部服务,这里不做识别:取到照片后打开新增联系人页面手工录入。
 */
public class PhotoUtil {

	public interface SystemPhotoGet {
		public void getPHO();

		public void getPIC();
	}

	protected Context mContext;
	private SystemPhotoGet mSystemPhotoGet;

	public PhotoUtil(Context context, Bundle savedInstanceState, SystemPhotoGet systemPhotoGet) {
		mContext = context;
		mSystemPhotoGet = systemPhotoGet;
	}

	public void show() {
		new AlertDialog.Builder(mContext).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							mSystemPhotoGet.getPHO();
						} else {
							mSystemPhotoGet.getPIC();
						}
					}
				}).show();
	}

	/**
	 * 拍照保存的位置
	 */
	public Uri getmFileUri() {
		return FileProvider.getUriForFile(mContext, "com.day.salecrm.fileprovider",
				new File(mContext.getExternalCacheDir(), "card.jpg"));
	}

	/**
	 * 拍照返回
	 */
	public void addPHOUser() {
		mContext.startActivity(new Intent(mContext, AddContactActivity.class));
	}

	/**
	 * 相册返回
	 */
	public void addPICUser(Intent data) {
		mContext.startActivity(new Intent(mContext, AddContactActivity.class));
	}
}
