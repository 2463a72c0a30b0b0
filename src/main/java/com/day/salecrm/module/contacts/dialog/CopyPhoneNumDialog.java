/*
 * Uses a single centred, padded text view as the whole dialog content; setTextContent overwrites
 * that text, so callers report progress by calling it again for each step and dismiss the dialog
 * themselves.
 */
package com.day.salecrm.module.contacts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Progress dialog of a long copy or import: the title says what runs, the content shows how far
 * it is (e.g. "3/10"). It cannot be cancelled by the user; the caller closes it.
 */
public class CopyPhoneNumDialog extends Dialog {
	private TextView tvContent;

	public CopyPhoneNumDialog(Context context) {
		super(context);
		tvContent = new TextView(context);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setPadding(40, 40, 40, 40);
		setContentView(tvContent);
		setCancelable(false);
	}

	public void setTextContent(String content) {
		tvContent.setText(content);
	}
}
