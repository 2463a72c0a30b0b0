/*
 * Keeps a list of strings, an index into it and a pixel drag offset. onDraw paints up to five
 * items centred on the index and shifted by the offset. onTouchEvent moves the offset with the
 * finger and shifts the index each time the offset passes half an item height. setData resets the
 * offset, and on release the offset snaps back to zero before the listener is called.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker: the chosen item sits in the middle with its neighbours above and below. Dragging
 * up or down moves the choice one item per item height; on release the listener gets the chosen
 * item (the list's own String).
 */
public class PickerView extends View {

	/** Items drawn above and below the chosen one. */
	private static final int SHOWN_AROUND = 2;

	/**
	 * Replaced, not copied, by setData; mCurrentSelected points into this list.
	 */
	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index of the middle item; the drag loops keep it within 0..size-1, but setData takes it as
	 * given.
	 */
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint;
	/**
	 * Height of one row, twice the text size; the view asks for five rows.
	 */
	private float mItemHeight;
	/**
	 * Y of the previous touch event, so each ACTION_MOVE adds only the step since the last one.
	 */
	private float mLastY;
	/** How far the items are dragged from their resting place, in px. */
	private float mMoveLen = 0;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 sp in pixels; scaledDensity follows the user's font-size setting.
		float textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(textSize);
		// With scaledDensity 2.0 the text is 40 px and each row 80 px.
		mItemHeight = textSize * 2;
	}

	public void setData(List<String> datas, int selected) {
		mDataList = datas;
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows; with 80 px rows that is 400 px, which resolveSize caps to an AT_MOST
		// limit or replaces with an EXACTLY size.
		int height = (int) (mItemHeight * (SHOWN_AROUND * 2 + 1));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centre line of the middle row, shifted by the drag so that every row moves with the
		// finger.
		float centerY = getHeight() / 2f + mMoveLen;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Distance from a centre line down to the baseline that centres the text vertically;
		// ascent is negative, so this is positive for usual fonts.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -SHOWN_AROUND; i <= SHOWN_AROUND; i++) {
			int index = mCurrentSelected + i;
			// Rows past either end of the list are skipped, so near the ends fewer than five items
			// show.
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			// The chosen item is dark; the others fade with their distance from it.
			mPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// Alpha is 255 in the middle, 195 one row away and 135 two rows away.
			mPaint.setAlpha(255 - 60 * Math.abs(i));
			canvas.drawText(mDataList.get(index), getWidth() / 2f, centerY + i * mItemHeight + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the finger's step since the last event; the step is positive when the finger
			// moves down.
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down brings earlier items to the middle, dragging up later ones; the ends
			// of the list stop the drag.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				// With 80 px rows, a 50 px drag down passes 40, so the index drops by one and the
				// offset becomes -30, keeping the text under the finger.
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The partial offset is dropped, so the list jumps to the current index with no
			// animation.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				// Reports the string at the final index, after the redraw has been requested.
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true claims the whole gesture, so the MOVE and UP events keep arriving at this
		// view.
		return true;
	}

	/**
	 * Called once per release or cancel with the string then in the middle.
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}
}
