// Stand-in for MPAndroidChart's BarDataSet: bar entries and the colour of the shadow behind them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

	private int barShadowColor = Color.rgb(215, 215, 215);

	public BarDataSet(List<BarEntry> values, String label) {
		super(values, label);
	}

	public void setBarShadowColor(int color) {
		barShadowColor = color;
	}

	@Override
	public int getBarShadowColor() {
		return barShadowColor;
	}
}
