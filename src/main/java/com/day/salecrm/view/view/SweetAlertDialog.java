package com.day.salecrm.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog with a title, a message and a confirm button, plus a cancel button when
 * showCancelButton(true). A button calls its listener, then the dialog closes.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	/** Alert type of a warning. This plain dialog looks the same for every type. */
	public static final int WARNING_TYPE = 3;

	private TextView mTitleText;
	private TextView mContentText;
	private Button mConfirmButton;
	private Button mCancelButton;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		mTitleText = new TextView(context);
		mTitleText.setTextSize(18);
		layout.addView(mTitleText);
		mContentText = new TextView(context);
		mContentText.setPadding(0, padding, 0, padding);
		layout.addView(mContentText);
		LinearLayout buttons = new LinearLayout(context);
		mCancelButton = new Button(context);
		mCancelButton.setVisibility(View.GONE);
		mCancelButton.setOnClickListener(this);
		buttons.addView(mCancelButton);
		mConfirmButton = new Button(context);
		mConfirmButton.setText("确定");
		mConfirmButton.setOnClickListener(this);
		buttons.addView(mConfirmButton);
		layout.addView(buttons);
		setContentView(layout);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelButton.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmButton.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		OnSweetClickListener listener = v == mCancelButton ? mCancelClickListener : mConfirmClickListener;
		if (listener != null) {
			listener.onClick(this);
		}
		dismiss();
	}

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}
}
