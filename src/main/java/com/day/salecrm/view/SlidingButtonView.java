/*
 * Uses HorizontalScrollView's own scrolling for the slide. The finger scrolls the content, and on
 * release the scroll position snaps either to zero or to the delete button's width. The listener
 * is called on every down and move, and again whenever a release opens the row. The delete view is
 * looked up by id on first use and kept.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.day.salecrm.R;

/**
 * Row that slides left to show its delete button (R.id.tv_delete) and back to hide it. Released
 * past half the button's width it opens, else it closes.
 */
public class SlidingButtonView extends HorizontalScrollView {

	private View mDeleteView;
	private IonSlidingButtonListener mListener;

	public SlidingButtonView(Context context) {
		this(context, null);
	}

	public SlidingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// A row laid out anew, e.g. when recycled, starts closed.
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The event still goes on to the scroll view below, so the row follows the finger.
			mListener.onDownOrMove(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			changeScrollx();
			// Returns without calling super, so the scroll view's own handling of the release,
			// including any fling, never runs; the snap alone decides where the row stops.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void changeScrollx() {
		int width = getDeleteView().getWidth();
		// With a 160 px button, a scrollX of 80 or more opens the row fully, and 79 closes it.
		if (getScrollX() >= width / 2) {
			smoothScrollTo(width, 0);
			// Called only when snapping open, never when closing.
			mListener.onMenuIsOpen(this);
		} else {
			smoothScrollTo(0, 0);
		}
	}

	public void closeMenu() {
		smoothScrollTo(0, 0);
	}

	private View getDeleteView() {
		if (mDeleteView == null) {
			// Searched among this view's descendants once; the button must exist before the first
			// release.
			mDeleteView = findViewById(R.id.tv_delete);
		}
		return mDeleteView;
	}

	public void setSlidingButtonListener(IonSlidingButtonListener listener) {
		mListener = listener;
	}

	public interface IonSlidingButtonListener {
		void onMenuIsOpen(View view);

		void onDownOrMove(SlidingButtonView slidingButtonView);
	}
}
