// Stand-in for MPAndroidChart's AxisBase: an axis' settings and the formatter of its labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

	private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			// At most one decimal is shown; the library's default picks its number of digits from
			// the label spacing.
			return new DecimalFormat("###,###,##0.#").format(value);
		}
	};

	private IAxisValueFormatter valueFormatter;
	private float granularity = 1f;
	private int labelCount = 6;
	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;
	private boolean drawLabels = true;
	private int axisLineColor = Color.GRAY;
	private float axisMinimum = Float.NaN;

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public IAxisValueFormatter getValueFormatter() {
		return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public float getGranularity() {
		return granularity;
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, Math.min(25, count));
	}

	/** force (exactly count labels) is what this stand-in always does. */
	public void setLabelCount(int count, boolean force) {
		setLabelCount(count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setAxisMinimum(float min) {
		axisMinimum = min;
	}

	/** NaN when not set. */
	public float getAxisMinimum() {
		return axisMinimum;
	}
}
