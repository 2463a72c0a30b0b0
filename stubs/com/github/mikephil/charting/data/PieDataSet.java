// Stand-in for MPAndroidChart's PieDataSet: slice entries and where their labels and values go.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

	public enum ValuePosition {
		INSIDE_SLICE, OUTSIDE_SLICE
	}

	private float sliceSpace;
	private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
	private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

	public PieDataSet(List<PieEntry> values, String label) {
		super(values, label);
	}

	/** Gap between slices, in dp. */
	public void setSliceSpace(float space) {
		// Stored as given, whereas MPAndroidChart caps the gap to 0 to 20 dp and converts it to
		// pixels.
		sliceSpace = space;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setXValuePosition(ValuePosition position) {
		xValuePosition = position;
	}

	public ValuePosition getXValuePosition() {
		return xValuePosition;
	}

	public void setYValuePosition(ValuePosition position) {
		yValuePosition = position;
	}

	public ValuePosition getYValuePosition() {
		return yValuePosition;
	}

	// Highlight shift and value lines: not drawn by this stand-in.

	public void setSelectionShift(float shift) {
	}

	public void setValueLinePart1OffsetPercentage(float percent) {
	}

	public void setValueLinePart1Length(float length) {
	}

	public void setValueLinePart2Length(float length) {
	}

	public void setValueLineColor(int color) {
	}
}
