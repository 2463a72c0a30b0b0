/*
 * ScrollView that, while stillFlg is on, does not scroll by itself toward a focused or newly added
 * child.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的scrollview，用来处理添加新的view时出现的乱跳问题
 */
public class StillScrollView extends ScrollView {

	/**
	 * 是否开启乱跳的处理
	 */
	private boolean stillFlg = true;

	public StillScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// A zero delta cancels that automatic scroll; setStillFlg(false) restores the default.
		return stillFlg ? 0 : super
				.computeScrollDeltaToGetChildRectOnScreen(rect);
	}

	public void setStillFlg(boolean stillFlg) {
		this.stillFlg = stillFlg;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked on every event, so enclosing scroll containers cannot take over this view's drags.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);

	}

}
