// Stand-in for MPAndroidChart's YAxis: labels are drawn outside the chart area.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART
	}

	private float spaceTop = 10f;

	public void setPosition(YAxisLabelPosition position) {
	}

	/** Room above the highest value, in percent of the range. */
	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public float getSpaceTop() {
		return spaceTop;
	}
}
