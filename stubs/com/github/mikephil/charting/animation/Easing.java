// Stand-in for MPAndroidChart's Easing: the easing names callers pass to animateY.
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		/**
		 * Only two of the library's easing options.
		 */
		EaseInCubic, EaseInOutQuad
	}
}
