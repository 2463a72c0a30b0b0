/*
 * Stacks two full-size children in a FrameLayout: the ring view below, and a ViewPager padded 24
 * dp inside it above, so pages are drawn over the ring. The pager gets a generated id, and callers
 * reach both children through getters. The ring holds an int progress that animateProgress moves
 * with a ValueAnimator, redrawing on each frame.
 */
package com.day.salecrm.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Progress ring with a ViewPager inside it, as on the sales-plan screens: the ring shows the share
 * of the plan reached (0 to 100), the pager the pages handed in.
 */
public class CircularBarPager extends FrameLayout {

	private CircularBar mCircularBar;
	private ViewPager mViewPager;

	public CircularBarPager(Context context) {
		this(context, null);
	}

	public CircularBarPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCircularBar = new CircularBar(context);
		addView(mCircularBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager = new ViewPager(context);
		// Views created in code have no id; generateViewId supplies one that does not clash with
		// resource ids.
		mViewPager.setId(View.generateViewId());
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		mViewPager.setPadding(padding, padding, padding, padding);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public CircularBar getCircularBar() {
		return mCircularBar;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setViewPagerAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
	}

	/**
	 * Ring drawn as a grey track with a coloured arc for the progress, starting at the top.
	 */
	public static class CircularBar extends View {

		/**
		 * Percentage from 0 to 100, changed only by animateProgress.
		 */
		private int mProgress = 0;
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private RectF mOval = new RectF();

		public CircularBar(Context context) {
			super(context);
			mPaint.setStyle(Paint.Style.STROKE);
			// An 8 dp stroke, in pixels.
			mPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		}

		/** Runs the progress from start to end (both 0 to 100) over duration ms. */
		public void animateProgress(int start, int end, int duration) {
			// Each call starts a new animator; an earlier one that is still running keeps writing
			// mProgress as well.
			ValueAnimator animator = ValueAnimator.ofInt(start, end);
			animator.setDuration(duration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// ofInt yields Integer values, one per animation frame.
					mProgress = (Integer) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float stroke = mPaint.getStrokeWidth();
			// Shrinks the square by one stroke width, so the stroke, which is centred on the
			// oval's edge, stays inside the view: a 300 by 200 view with a 16 px stroke gives a
			// 184 px circle.
			float size = Math.min(getWidth(), getHeight()) - stroke;
			// Centres the square: left is (300 - 184) / 2 = 58 and top is (200 - 184) / 2 = 8.
			float left = (getWidth() - size) / 2;
			float top = (getHeight() - size) / 2;
			mOval.set(left, top, left + size, top + size);
			mPaint.setColor(Color.parseColor("#E0E0E0"));
			// A full circle drawn as the track.
			canvas.drawArc(mOval, 0, 360, false, mPaint);
			mPaint.setColor(Color.parseColor("#F3584E"));
			// A start angle of -90 is twelve o'clock and the sweep runs clockwise: progress 25
			// sweeps 90 degrees, ending at three o'clock.
			canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);
		}
	}
}
