// Stand-in for MPAndroidChart's ViewPortHandler: the area of a chart view the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

	private final RectF contentRect = new RectF();

	/** Sets the drawing area to the chart's size less the given offsets. */
	public void restrainViewPort(float width, float height, float left, float top, float right, float bottom) {
		contentRect.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
	}

	public RectF getContentRect() {
		return contentRect;
	}
}
