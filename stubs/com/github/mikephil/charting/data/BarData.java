// Stand-in for MPAndroidChart's BarData: the bar data sets and the bar width (in x units).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {

	private float barWidth = 0.85f;

	public BarData(IBarDataSet... dataSets) {
		super(new ArrayList<IBarDataSet>(Arrays.asList(dataSets)));
	}

	public BarData(List<IBarDataSet> dataSets) {
		super(dataSets);
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public float getBarWidth() {
		return barWidth;
	}
}
