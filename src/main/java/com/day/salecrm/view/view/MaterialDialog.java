package com.day.salecrm.view.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that shows the view handed to setView.
 */
public class MaterialDialog {

	private Context mContext;
	private View mView;
	private AlertDialog mAlertDialog;

	public MaterialDialog(Context context) {
		mContext = context;
	}

	public MaterialDialog setView(View view) {
		mView = view;
		return this;
	}

	public void show() {
		if (mView != null && mView.getParent() instanceof ViewGroup) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		mAlertDialog = new AlertDialog.Builder(mContext).setView(mView).create();
		mAlertDialog.show();
	}

	public void dismiss() {
		mAlertDialog.dismiss();
	}
}
