// Stand-in (plain, a renderer) for MPAndroidChart's PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws each entry as a plain slice, with its label and its value text from the data set's value
 * formatter (the value given as a percentage of the whole when asked). Rotation gestures are not
 * handled.
 */
public class PieChart extends Chart<PieData> {

	private boolean usePercentValues;
	private boolean drawHole = true;
	private int holeColor = Color.WHITE;
	private float holeRadius = 50f;
	private int transparentCircleColor = Color.WHITE;
	private int transparentCircleAlpha = 100;
	private float transparentCircleRadius = 55f;
	private int entryLabelColor = Color.WHITE;
	private float entryLabelTextSize = 13f;
	private float rotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	/** In percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setEntryLabelColor(int color) {
		entryLabelColor = color;
	}

	public void setEntryLabelTextSize(float size) {
		entryLabelTextSize = size;
	}

	/** There is no centre text to draw in this stand-in. */
	public void setDrawCenterText(boolean enabled) {
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		float left = dp(mExtraOffsets[0]);
		float top = dp(mExtraOffsets[1]);
		float width = getWidth() - left - dp(mExtraOffsets[2]);
		float height = getHeight() - top - dp(mExtraOffsets[3]);
		mViewPortHandler.restrainViewPort(getWidth(), getHeight(), left, top, dp(mExtraOffsets[2]), dp(mExtraOffsets[3]));
		float cx = left + width / 2f;
		float cy = top + height / 2f;
		boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
				|| set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
		float radius = Math.min(width, height) / 2f * (outside ? 0.65f : 0.9f);
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

		float total = 0f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			total += Math.abs(set.getEntryForIndex(i).getValue());
		}
		if (total == 0f) {
			return;
		}
		mPaint.setStyle(Paint.Style.FILL);
		float angle = rotationAngle;
		// The slice space is used as degrees here, while the library takes it in dp and cuts a gap
		// of that width.
		float gap = set.getEntryCount() > 1 ? set.getSliceSpace() : 0f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			float sweep = 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, mPaint);
			angle += sweep;
		}
		if (drawHole) {
			mPaint.setColor(transparentCircleColor);
			mPaint.setAlpha(transparentCircleAlpha);
			canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, mPaint);
			mPaint.setAlpha(255);
			mPaint.setColor(holeColor);
			canvas.drawCircle(cx, cy, radius * holeRadius / 100f, mPaint);
		}

		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(null);
		angle = rotationAngle;
		for (int i = 0; i < set.getEntryCount(); i++) {
			PieEntry e = set.getEntryForIndex(i);
			float sweep = 360f * Math.abs(e.getValue()) / total;
			double mid = Math.toRadians(angle + sweep / 2f);
			angle += sweep;
			// Outside positions put the text at 1.25 times the radius with no connecting line,
			// which the library draws for outside values.
			float labelR = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.25f : radius * 0.65f;
			float valueR = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.25f : radius * 0.65f;
			boolean together = labelR == valueR;
			if (set.isDrawValuesEnabled()) {
				float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
				String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
				mTextPaint.setTextSize(dp(set.getValueTextSize()));
				mTextPaint.setColor(set.getValueTextColor());
				canvas.drawText(text, cx + valueR * (float) Math.cos(mid),
						cy + valueR * (float) Math.sin(mid) + (together ? mTextPaint.getTextSize() : 0), mTextPaint);
			}
			if (e.getLabel() != null) {
				mTextPaint.setTextSize(dp(entryLabelTextSize));
				mTextPaint.setColor(entryLabelColor);
				canvas.drawText(e.getLabel(), cx + labelR * (float) Math.cos(mid), cy + labelR * (float) Math.sin(mid), mTextPaint);
			}
		}
	}
}
