// Stand-in for MPAndroidChart's PieData: one pie data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(PieDataSet dataSet) {
		super(listOf(dataSet));
	}

	private static List<PieDataSet> listOf(PieDataSet dataSet) {
		List<PieDataSet> list = new ArrayList<PieDataSet>();
		list.add(dataSet);
		return list;
	}

	public PieDataSet getDataSet() {
		return getDataSetByIndex(0);
	}
}
