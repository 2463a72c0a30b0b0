/*
 * Shows a countdown on a button: every tick disables and greys it and shows the seconds left with
 * the first three characters in red, and when the time runs out the button gets its retry text
 * back, becomes clickable and gets another background colour. The caller builds it with total time
 * and interval, then starts it as a CountDownTimer.
 */
package com.day.salecrm.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

/**
 * 获取验证码计时器
 */
public class TimeCountUtil extends CountDownTimer {

	private Activity mActivity;
	private Button btn;

	public TimeCountUtil(Activity aty, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.mActivity = aty;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division drops the fraction, so 59500 ms left shows as 59.
		btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		btn.setBackgroundColor(Color.parseColor("#cccccc"));
		Spannable span = new SpannableString(btn.getText().toString());
		// Characters 0 to 2 are coloured: for "59秒…" that is both digits and 秒, for a one-digit
		// count it also takes the next character. The fixed suffix keeps the text longer than
		// three characters.
		span.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(span);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		btn.setText("重新获取验证码");
		btn.setClickable(true);
		btn.setBackgroundColor(Color.parseColor("#33CDB5"));
	}
}
