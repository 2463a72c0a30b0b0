// Stand-in for MPAndroidChart's IDataSet: what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Declares only these members; MPAndroidChart's IDataSet has many more.
 */
public interface IDataSet<T extends Entry> {

	int getEntryCount();

	T getEntryForIndex(int index);

	int getColor(int index);

	void setDrawValues(boolean enabled);

	boolean isDrawValuesEnabled();

	void setValueFormatter(IValueFormatter formatter);

	IValueFormatter getValueFormatter();

	void setValueTextSize(float size);

	float getValueTextSize();

	void setValueTextColor(int color);

	int getValueTextColor();
}
