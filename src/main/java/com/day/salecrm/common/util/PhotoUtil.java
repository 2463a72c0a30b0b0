/*
 * A dialog offers the camera or the gallery and hands the launch to the caller's SystemPhotoGet.
 * The caller then routes the result back through addPHOUser or addPICUser, and both lead into
 * addUser. addUser opens the picture through the content resolver, passes the stream to
 * CardRecognizer and starts AddContactActivity, attaching a Person only when recognition returns
 * fields. The camera path reads the fixed cache file that getmFileUri names, so the caller should
 * give that Uri to the camera when launching it.
 */
package com.day.salecrm.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.day.salecrm.common.entity.Person;
import com.day.salecrm.module.contacts.activity.AddContactActivity;

import java.io.File;
import java.io.IOException;

import cardscan.CardRecognizer;

/**
 * 名片扫描:选择拍照或相册,由调用者实现SystemPhotoGet启动相机或相册。
 * 取到照片后交给名片识别服务,识别出的名片由cardPerson带到新增联系人页面;没有名片时页面为空。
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
						// Item 0 is taking a photo, and any other index opens the gallery.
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
		// The file name is the same on every call, so each capture replaces the previous one.
		return FileProvider.getUriForFile(mContext, "com.day.salecrm.fileprovider",
				new File(mContext.getExternalCacheDir(), "card.jpg"));
	}

	/**
	 * 拍照返回
	 */
	public void addPHOUser() {
		addUser(getmFileUri());
	}

	/**
	 * 相册返回
	 */
	public void addPICUser(Intent data) {
		addUser(data.getData());
	}

	/**
	 * 识别照片上的名片,打开新增联系人页面
	 */
	private void addUser(Uri picture) {
		Intent intent = new Intent(mContext, AddContactActivity.class);
		try {
			// The result is read by position 0 through 7, so a non-null array must have at least
			// eight entries.
			String[] card = CardRecognizer.recognize(mContext.getContentResolver().openInputStream(picture));
			if (card != null) {
				Person person = new Person();
				person.setContactsName(card[0]);
				person.setMobile(card[1]);
				person.setMobile2(card[2]);
				person.setMobile3(card[3]);
				person.setCompany(card[4]);
				person.setPosition(card[5]);
				person.setEmail(card[6]);
				person.setAddress(card[7]);
				intent.putExtra("cardPerson", person);
			}
		} catch (IOException e) {
			// If the picture cannot be opened, the error is only logged and the empty contact page
			// still opens.
			e.printStackTrace();
		}
		mContext.startActivity(intent);
	}
}
