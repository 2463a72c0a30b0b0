// Stand-in (plain, a renderer) for MPAndroidChart's BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the x axis and both y axes and draws their lines and labels, asking each axis' formatter
 * for its labels. The zoom and position set are honoured when drawing; touch, drag and zoom
 * gestures are not handled.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
		extends Chart<T> {

	protected final XAxis mXAxis = new XAxis();
	protected final YAxis mAxisLeft = new YAxis();
	protected final YAxis mAxisRight = new YAxis();
	private boolean drawGridBackground = true;
	private float scaleX = 1f;
	private float viewX = Float.NaN;

	/** The visible ranges while drawing: x from mXLow to mXHigh, y from mYLow to mYHigh. */
	protected float mXLow, mXHigh, mYLow, mYHigh;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setScaleXEnabled(boolean enabled) {
	}

	public void setScaleYEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
	}

	/** Back to no zoom, all data in view. */
	public void fitScreen() {
		scaleX = 1f;
		viewX = Float.NaN;
		invalidate();
	}

	/** At least scaleX times zoomed in along x (y zoom is not drawn). */
	public void setScaleMinima(float scaleX, float scaleY) {
		this.scaleX = Math.max(1f, scaleX);
		invalidate();
	}

	/** Puts x at the left edge of the view, as far as the data allows. */
	public void moveViewToX(float x) {
		viewX = x;
		invalidate();
	}

	/** Half the room kept at each end of the x range, in x units. */
	protected float xSpace() {
		return 0f;
	}

	protected float xToPixel(float x) {
		RectF r = mViewPortHandler.getContentRect();
		return r.left + (x - mXLow) / (mXHigh - mXLow) * r.width();
	}

	protected float yToPixel(float y) {
		RectF r = mViewPortHandler.getContentRect();
		return r.bottom - (y - mYLow) / (mYHigh - mYLow) * r.height();
	}

	@Override
	protected void drawData(Canvas canvas) {
		float xMin = mData.getXMin() - xSpace();
		float xMax = mData.getXMax() + xSpace();
		if (xMax <= xMin) {
			xMax = xMin + 1f;
		}
		float visible = (xMax - xMin) / scaleX;
		mXLow = Float.isNaN(viewX) ? xMin : Math.max(xMin, Math.min(viewX, xMax - visible));
		mXHigh = mXLow + visible;

		float dataMin = Math.min(0f, mData.getYMin());
		// Both y axes share this range, taken from the left axis' settings, where the library
		// sizes each axis from its own. With no minimum set, the range starts at zero, or lower if
		// a value is below it, with no padding below the lowest value as the library adds.
		mYLow = Float.isNaN(mAxisLeft.getAxisMinimum()) ? dataMin : mAxisLeft.getAxisMinimum();
		float top = Math.max(mData.getYMax(), mYLow);
		mYHigh = top + (top - mYLow) * mAxisLeft.getSpaceTop() / 100f;
		if (mYHigh <= mYLow) {
			mYHigh = mYLow + 1f;
		}

		float textSize = dp(mXAxis.getTextSize());
		float labelWidth = dp(40);
		float left = dp(mExtraOffsets[0]) + dp(8) + (showLabels(mAxisLeft) ? labelWidth : 0);
		float right = dp(mExtraOffsets[2]) + dp(8) + (showLabels(mAxisRight) ? labelWidth : 0);
		boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float xLabels = showLabels(mXAxis) ? textSize + dp(6) : 0;
		float top0 = dp(mExtraOffsets[1]) + dp(16) + (xBottom ? 0 : xLabels);
		float bottom = dp(mExtraOffsets[3]) + dp(8) + (xBottom ? xLabels : 0);
		mViewPortHandler.restrainViewPort(getWidth(), getHeight(), left, top0, right, bottom);
		RectF r = mViewPortHandler.getContentRect();

		if (drawGridBackground) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(r, mPaint);
		}
		canvas.save();
		canvas.clipRect(r.left, 0, r.right, getHeight());
		drawValues(canvas);
		canvas.restore();
		drawXAxis(canvas, r, xBottom);
		drawYAxis(canvas, r, mAxisLeft, true);
		drawYAxis(canvas, r, mAxisRight, false);
	}

	/** Draws the data itself inside the content area. */
	protected abstract void drawValues(Canvas canvas);

	private static boolean showLabels(AxisBase axis) {
		return axis.isEnabled() && axis.isDrawLabelsEnabled();
	}

	private void drawXAxis(Canvas canvas, RectF r, boolean bottom) {
		if (!mXAxis.isEnabled()) {
			return;
		}
		float lineY = bottom ? r.bottom : r.top;
		mPaint.setStrokeWidth(dp(1));
		if (mXAxis.isDrawAxisLineEnabled()) {
			mPaint.setColor(mXAxis.getAxisLineColor());
			canvas.drawLine(r.left, lineY, r.right, lineY, mPaint);
		}
		float step = Math.max(mXAxis.getGranularity(), 1e-3f);
		float first = (float) Math.ceil(Math.max(mXLow, mData.getXMin()) / step) * step;
		float last = Math.min(mXHigh, mData.getXMax());
		List<Float> positions = new ArrayList<Float>();
		for (float x = first; x <= last + 1e-4f; x += step) {
			positions.add(x);
		}
		int every = (int) Math.ceil(positions.size() / (double) mXAxis.getLabelCount());
		mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
		mTextPaint.setColor(mXAxis.getTextColor());
		mTextPaint.setTypeface(mXAxis.getTypeface());
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < positions.size(); i += Math.max(1, every)) {
			float x = positions.get(i);
			float px = xToPixel(x);
			if (mXAxis.isDrawGridLinesEnabled()) {
				// Grid lines are always light grey here; the library takes the axis' grid colour.
				mPaint.setColor(Color.LTGRAY);
				canvas.drawLine(px, r.top, px, r.bottom, mPaint);
			}
			if (mXAxis.isDrawLabelsEnabled()) {
				String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
				canvas.drawText(label, px, bottom ? r.bottom + mTextPaint.getTextSize() + dp(3) : r.top - dp(3), mTextPaint);
			}
		}
	}

	private void drawYAxis(Canvas canvas, RectF r, YAxis axis, boolean leftSide) {
		if (!axis.isEnabled()) {
			return;
		}
		float lineX = leftSide ? r.left : r.right;
		mPaint.setStrokeWidth(dp(1));
		if (axis.isDrawAxisLineEnabled()) {
			mPaint.setColor(axis.getAxisLineColor());
			canvas.drawLine(lineX, r.top, lineX, r.bottom, mPaint);
		}
		int count = axis.getLabelCount();
		mTextPaint.setTextSize(dp(axis.getTextSize()));
		mTextPaint.setColor(axis.getTextColor());
		mTextPaint.setTypeface(axis.getTypeface());
		mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
		for (int i = 0; i < count; i++) {
			// Labels are spaced evenly from mYLow to mYHigh, never rounded to neat steps as the
			// library does unless forced.
			float value = mYLow + i * (mYHigh - mYLow) / (count - 1);
			float py = yToPixel(value);
			if (axis.isDrawGridLinesEnabled()) {
				mPaint.setColor(Color.LTGRAY);
				canvas.drawLine(r.left, py, r.right, py, mPaint);
			}
			if (axis.isDrawLabelsEnabled()) {
				String label = axis.getValueFormatter().getFormattedValue(value, axis);
				canvas.drawText(label, leftSide ? r.left - dp(4) : r.right + dp(4), py + mTextPaint.getTextSize() / 3, mTextPaint);
			}
		}
	}
}
