package com.day.salecrm.view.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Empty page of the CircularBarPager on the sales-plan screens; the ring and the screen's own texts
 * carry the figures.
 */
public class DemoView extends FrameLayout {

	public DemoView(Context context) {
		super(context);
	}
}
