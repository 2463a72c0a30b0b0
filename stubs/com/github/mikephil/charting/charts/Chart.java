// Stand-in (plain, a renderer) for MPAndroidChart's Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that keeps its data, legend and description and draws the data plainly, or the no-data
 * text when it has none. Touch, highlight and animation settings are kept; the chart is drawn at
 * once and never reacts.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

	protected T mData;
	protected final Legend mLegend = new Legend();
	protected final Description mDescription = new Description();
	protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
	protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String noDataText = "No chart data available.";
	/** Extra room around the chart, in dp: left, top, right, bottom. */
	protected final float[] mExtraOffsets = new float[4];

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		notifyDataSetChanged();
	}

	public T getData() {
		return mData;
	}

	/** Draws the data again as it is now. */
	public void notifyDataSetChanged() {
		// This asks for a redraw, while the library's notifyDataSetChanged only recalculates and
		// leaves the redraw to invalidate().
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public Description getDescription() {
		return mDescription;
	}

	public void setNoDataText(String text) {
		noDataText = text;
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		mExtraOffsets[0] = left;
		mExtraOffsets[1] = top;
		mExtraOffsets[2] = right;
		mExtraOffsets[3] = bottom;
	}

	/** No animation here: the chart is drawn in its final state. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		invalidate();
	}

	/** Nothing is highlighted by this stand-in, so there is nothing to clear or set. */
	public void highlightValues(Object[] highs) {
		invalidate();
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getEntryCount() == 0) {
			mTextPaint.setColor(Color.rgb(247, 189, 51));
			mTextPaint.setTextSize(dp(12));
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			return;
		}
		drawData(canvas);
	}

	/** Draws mData, which holds at least one entry. */
	protected abstract void drawData(Canvas canvas);
}
