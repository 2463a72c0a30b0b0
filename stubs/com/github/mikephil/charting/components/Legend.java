// Stand-in for MPAndroidChart's Legend: takes the legend's settings (the stand-in charts draw no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendVerticalAlignment {
		TOP, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	public enum LegendForm {
		CIRCLE
	}


	/**
	 * Each setter here ignores its argument, unlike MPAndroidChart, whose Legend keeps it for
	 * layout.
	 */
	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
	}

	public void setOrientation(LegendOrientation orientation) {
	}

	public void setDrawInside(boolean drawInside) {
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setXEntrySpace(float space) {
	}
}
