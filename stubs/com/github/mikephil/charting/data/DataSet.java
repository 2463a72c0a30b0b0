// Stand-in for MPAndroidChart's DataSet: holds its entries, colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

	private static final IValueFormatter DEFAULT_FORMATTER = new IValueFormatter() {
		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return new DecimalFormat("###,###,##0.#").format(value);
		}
	};

	private List<T> values;
	private int[] colors = { Color.rgb(140, 234, 255) };
	private boolean drawValues = true;
	private IValueFormatter valueFormatter;
	private float valueTextSize = 17f;
	private int valueTextColor = Color.BLACK;

	/**
	 * The label is ignored here, while MPAndroidChart's DataSet keeps it as the set's name,
	 * returned by getLabel.
	 */
	public DataSet(List<T> values, String label) {
		this.values = values == null ? new ArrayList<T>() : values;
	}

	public void setValues(List<T> values) {
		this.values = values == null ? new ArrayList<T>() : values;
	}

	@Override
	public int getEntryCount() {
		return values.size();
	}

	@Override
	public T getEntryForIndex(int index) {
		return values.get(index);
	}

	public void setColor(int color) {
		colors = new int[] { color };
	}

	public void setColors(int... colors) {
		this.colors = colors;
	}

	@Override
	public int getColor(int index) {
		return colors[index % colors.length];
	}

	@Override
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	@Override
	public void setValueFormatter(IValueFormatter formatter) {
		valueFormatter = formatter;
	}

	@Override
	public IValueFormatter getValueFormatter() {
		return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
	}

	@Override
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	@Override
	public float getValueTextSize() {
		return valueTextSize;
	}

	@Override
	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	@Override
	public int getValueTextColor() {
		return valueTextColor;
	}
}
