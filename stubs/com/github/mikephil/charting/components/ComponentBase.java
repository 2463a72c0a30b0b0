// Stand-in for MPAndroidChart's ComponentBase: whether a chart part shows, and its text style.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

	private boolean enabled = true;
	private int textColor = Color.BLACK;
	private float textSize = 10f;
	private Typeface typeface;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	/** In dp. */
	public void setTextSize(float size) {
		// Kept as given, where the library clamps it to between 6 and 24.
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
