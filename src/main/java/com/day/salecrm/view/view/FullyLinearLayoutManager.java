package com.day.salecrm.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical layout manager for a RecyclerView inside a ScrollView. The list is measured with only
 * the screen's space left below it; the extra layout space lets every row of the adapter be laid
 * out and attached all the same, and the list wraps them all.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state) {
		return Integer.MAX_VALUE / 2;
	}

	@Override
	public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
		super.setMeasuredDimension(childrenBounds, wSpec,
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}
}
