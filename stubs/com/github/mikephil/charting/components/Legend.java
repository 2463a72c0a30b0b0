// Stand-in for MPAndroidChart's Legend: keeps the legend's settings (the stand-in charts draw no legend).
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

	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private boolean drawInside;
	private LegendForm form;
	private float formSize = 8f;
	private float xEntrySpace = 6f;

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		verticalAlignment = alignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		horizontalAlignment = alignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}
}
