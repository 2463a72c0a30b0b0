/*
 * Draws 27 labels, A to Z and #, in equal bands down its height and maps each touch's y to a band.
 * mChoose holds the band under the finger, which is drawn highlighted, and it is reset to -1 when
 * the finger lifts. The listener hears a letter only when the band changes.
 */
package com.day.salecrm.view.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A–Z index bar beside a contact list: touching or sliding over a letter reports that letter.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	/**
	 * -1 means no letter is touched, so no label is highlighted.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			// The baseline sits three quarters of the way down each band: a 750 px bar gives bands
			// of about 27.8 px and a first baseline near 20.8 px.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The bar is split into equal bands, one per letter, from the top.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			break;
		default:
			// Indexes below 0 or past 26 are ignored and the last letter stays chosen; e.g. y 100
			// on a 540 px bar gives index 5, F.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
			break;
		}
		// Redraws on every event, so the highlight clears on release.
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
