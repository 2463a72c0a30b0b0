// Stand-in (plain, a renderer) for MPAndroidChart's BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws each entry as a plain bar, with its shadow when asked and its value text from the data
 * set's value formatter.
 */
public class BarChart extends BarLineChartBase<BarData> {

	private boolean drawBarShadow;
	private boolean drawValueAboveBar = true;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	@Override
	protected float xSpace() {
		return mData.getBarWidth() / 2f;
	}

	@Override
	protected void drawValues(Canvas canvas) {
		RectF content = mViewPortHandler.getContentRect();
		float half = mData.getBarWidth() / 2f;
		RectF bar = new RectF();
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(null);
		for (int d = 0; d < mData.getDataSetCount(); d++) {
			IBarDataSet set = mData.getDataSetByIndex(d);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				float left = xToPixel(e.getX() - half);
				float right = xToPixel(e.getX() + half);
				if (drawBarShadow) {
					mPaint.setColor(set.getBarShadowColor());
					canvas.drawRect(left, content.top, right, content.bottom, mPaint);
				}
				float top = yToPixel(Math.max(e.getY(), 0f));
				float bottom = yToPixel(Math.min(e.getY(), 0f));
				bar.set(left, Math.max(top, content.top), right, Math.min(bottom, content.bottom));
				mPaint.setColor(set.getColor(i));
				canvas.drawRect(bar, mPaint);
				if (set.isDrawValuesEnabled()) {
					String text = set.getValueFormatter().getFormattedValue(e.getY(), e, d, mViewPortHandler);
					mTextPaint.setTextSize(dp(set.getValueTextSize()));
					mTextPaint.setColor(set.getValueTextColor());
					// The text sits by the bar's top even for a negative value, which the library
					// draws below the bar.
					float y = drawValueAboveBar ? bar.top - dp(4) : bar.top + mTextPaint.getTextSize() + dp(2);
					canvas.drawText(text, (left + right) / 2f, y, mTextPaint);
				}
			}
		}
	}
}
