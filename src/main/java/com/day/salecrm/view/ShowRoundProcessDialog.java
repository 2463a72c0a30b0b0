/*
 * Builds its content in code: a vertical, centred layout with 16 dp padding that holds a spinner
 * above a message text. setMessage fills the text, and touches outside the dialog do not close it.
 */
package com.day.salecrm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Round progress dialog shown while a request or a save runs: a spinner with an optional message.
 */
public class ShowRoundProcessDialog extends Dialog {

	private TextView mMessage;

	public ShowRoundProcessDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		layout.addView(mMessage);
		// The layout is fixed at construction; setMessage only changes the text, and with no
		// message set an empty TextView sits below the spinner.
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
