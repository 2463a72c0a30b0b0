/*
 * Base for plain activities: it keeps the activity as mContext and offers window helpers that dim
 * the window, hide the soft keyboard and tint the status bar through StatusBarUtil.
 */
package com.day.salecrm.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.day.salecrm.common.util.StatusBarUtil;

public abstract class BaseActivity extends Activity {

	/**
	 * Set in onCreate, so it is null until a subclass has called super.onCreate.
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * 设置窗口背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha takes effect only when the attributes are written back with setAttributes, so
		// both steps are needed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's token so the keyboard is hidden whichever view holds focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 设置状态栏颜色
	 */
	public void setTitlebarColor(int color) {
		StatusBarUtil.setSystemStatusColor(this, color);
	}
}
