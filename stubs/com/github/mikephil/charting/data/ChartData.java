// Stand-in for MPAndroidChart's ChartData: holds the data sets of a chart and counts their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

	private final List<T> dataSets;

	public ChartData(List<T> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		// An index out of range throws here, where the library returns null.
		return dataSets.get(index);
	}

	/** Entries of all data sets together. */
	public int getEntryCount() {
		int count = 0;
		for (T set : dataSets) {
			count += set.getEntryCount();
		}
		return count;
	}

	/** Nothing is cached: the chart reads the entries each time it draws. */
	public void notifyDataChanged() {
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				min = Math.min(min, set.getEntryForIndex(i).getY());
			}
		}
		return min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				max = Math.max(max, set.getEntryForIndex(i).getY());
			}
		}
		return max;
	}

	public float getXMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				min = Math.min(min, set.getEntryForIndex(i).getX());
			}
		}
		return min;
	}

	public float getXMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				max = Math.max(max, set.getEntryForIndex(i).getX());
			}
		}
		return max;
	}

	public void setValueFormatter(IValueFormatter formatter) {
		for (T set : dataSets) {
			set.setValueFormatter(formatter);
		}
	}

	public void setValueTextSize(float size) {
		for (T set : dataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueTextColor(int color) {
		for (T set : dataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setDrawValues(boolean enabled) {
		for (T set : dataSets) {
			set.setDrawValues(enabled);
		}
	}
}
