/*
 * Draws one extra view, the pinned header, over the list without adding it as a child. onMeasure
 * measures it, onLayout and refreshHeader position it, and dispatchDraw draws it after the rows.
 * The list registers itself as its own scroll listener, so every onScroll refreshes the header,
 * and it forwards scroll events to the listener set from outside. The header view and its contents
 * both come from the OnHeaderUpdateListener, so nothing is pinned until setOnHeaderUpdateListener
 * has run.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * header view comes from the OnHeaderUpdateListener, which fills it for that group; when the next
 * group reaches the top it pushes the pinned header up and out.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Measured, laid out and drawn here by hand; it stays null until a header listener is set, and
	 * every header step checks for that.
	 */
	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	private OnScrollListener mScrollListener;
	private OnHeaderUpdateListener mHeaderUpdateListener;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list handles its own scroll events; a caller's listener goes through the override
		// below.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The caller's listener gets every scroll event after the header has followed it.
		mScrollListener = l;
		// Re-registers this object, so a caller's listener is only stored and never replaces the
		// header tracking.
		super.setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// The header view is fetched once here; a later listener replaces it.
		mHeaderView = listener.getPinnedHeader();
		refreshHeader();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the header can be as wide as the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			int top = mHeaderView.getTop();
			// Keeps the top that refreshHeader last set, so a relayout does not undo a push-up in
			// progress.
			mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null) {
			// Drawn after the rows, so it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * Fills the header for the first visible group and moves it up by as much as the next group's
	 * row overlaps it.
	 */
	protected void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		// Maps a flat row position to its group index, whether the first visible row is a group
		// row or a child row.
		int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);

		int top = 0;
		// Flat position of the next group's row; subtracting the first visible position turns it
		// into a child index, and getChildAt gives null when that row is off screen.
		int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(firstVisibleGroupPos + 1));
		View nextGroupView = getChildAt(nextGroupPos - firstVisiblePos);
		if (nextGroupView != null && nextGroupView.getTop() < mHeaderHeight) {
			// With a 100 px header and the next group's row at top 60, top becomes -40, so the
			// header is pushed up by 40 px.
			top = nextGroupView.getTop() - mHeaderHeight;
		}
		mHeaderView.layout(0, top, mHeaderWidth, top + mHeaderHeight);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skips the refresh while the list is empty, when there is no first visible row to map to
		// a group.
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Supplied by the caller: gives the header view once and fills it for a group on every
	 * refresh.
	 */
	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}
}
