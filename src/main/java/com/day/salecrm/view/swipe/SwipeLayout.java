/*
 * Positions its children by hand from one number, mOffset. placeChildren puts the surface at that
 * offset and the Left and Right views flush against its sides, and both layout and every drag step
 * call it. Touch handling first decides whether a move is a horizontal drag. It then clamps the
 * offset to the enabled side's width while the finger moves, and snaps it to fully open or to zero
 * on release.
 */
package com.day.salecrm.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Swipe row: the last child is the surface, and the views given to addDrag lie beside it. Dragging
 * the surface right shows the Left view, dragging it left shows the Right view (each only while
 * that side is enabled); on release the row opens fully if dragged past half the view's width,
 * else it closes.
 */
public class SwipeLayout extends FrameLayout {

	public enum DragEdge {
		Left, Right
	}

	public enum ShowMode {
		/** The side view moves in with the surface. */
		PullOut
	}

	/**
	 * One view per edge; a second addDrag for the same edge replaces the first.
	 */
	private Map<DragEdge, View> mDragEdges = new HashMap<DragEdge, View>();
	private boolean mLeftSwipeEnabled = true;
	private boolean mRightSwipeEnabled = true;
	/** Surface offset in px: above 0 shows the Left view, below 0 the Right view. */
	private int mOffset = 0;
	/**
	 * Offset when the drag began, so an open row drags from where it rests.
	 */
	private int mStartOffset;
	private float mDownX;
	private float mDownY;
	/**
	 * True from the first qualifying move until release; while it is true, the intercept handler
	 * takes the gesture from the children.
	 */
	private boolean mDragging = false;
	/**
	 * The platform's minimum travel before a move counts as a drag, in pixels.
	 */
	private int mTouchSlop;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addDrag(DragEdge dragEdge, View child) {
		mDragEdges.put(dragEdge, child);
		requestLayout();
	}

	/** The side views always move in with the surface (PullOut). */
	public void setShowMode(ShowMode mode) {
	}

	public void setLeftSwipeEnabled(boolean leftSwipeEnabled) {
		mLeftSwipeEnabled = leftSwipeEnabled;
	}

	public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
		mRightSwipeEnabled = rightSwipeEnabled;
	}

	public View getSurfaceView() {
		// The last child is drawn on top in a FrameLayout, so it covers the side views; with no
		// children this is null, which placeChildren checks.
		return getChildAt(getChildCount() - 1);
	}

	/** Closes the row at once. */
	public void close(boolean smooth) {
		mOffset = 0;
		placeChildren();
	}

	/** No swipe listeners are kept, so there is nothing to remove. */
	public void removeAllSwipeListener() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-places the children after FrameLayout's own pass, which would otherwise put every
		// child back at the left edge and undo the offset.
		placeChildren();
	}

	private void placeChildren() {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		surface.layout(mOffset, 0, mOffset + width, height);
		View leftView = mDragEdges.get(DragEdge.Left);
		if (leftView != null) {
			int w = leftView.getMeasuredWidth();
			// The Left view's right edge touches the surface's left edge; at offset 0 it lies
			// fully off screen to the left.
			int l = mOffset - w;
			leftView.layout(l, 0, l + w, height);
		}
		View rightView = mDragEdges.get(DragEdge.Right);
		if (rightView != null) {
			int w = rightView.getMeasuredWidth();
			// The Right view starts at the surface's right edge, off screen at offset 0.
			int l = mOffset + width;
			rightView.layout(l, 0, l + w, height);
		}
	}

	private int dragWidth(DragEdge edge, boolean enabled) {
		View view = mDragEdges.get(edge);
		// The distance the surface may travel toward that side; it is zero when the side is
		// disabled or has no view, which blocks dragging that way.
		return enabled && view != null ? view.getMeasuredWidth() : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		}
		// Intercepts only once a drag has begun, so taps and vertical scrolls reach the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// Claims the gesture when no child took the down event, so later moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				checkStartDrag(ev);
			}
			if (mDragging) {
				// With a 150 px Left view, starting closed and moving 200 px right gives 200,
				// which the next line clamps to 150; moving left with no Right view clamps to 0.
				int offset = mStartOffset + (int) (ev.getX() - mDownX);
				offset = Math.min(offset, dragWidth(DragEdge.Left, mLeftSwipeEnabled));
				offset = Math.max(offset, -dragWidth(DragEdge.Right, mRightSwipeEnabled));
				mOffset = offset;
				placeChildren();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Lets the parent intercept again now that the drag is over.
				getParent().requestDisallowInterceptTouchEvent(false);
				int leftWidth = dragWidth(DragEdge.Left, mLeftSwipeEnabled);
				int rightWidth = dragWidth(DragEdge.Right, mRightSwipeEnabled);
				// Past half the side's width the row opens fully: with a 150 px side, 76 opens it
				// and 75 closes it, since 75 is not above 150 / 2.
				if (mOffset > 0 && mOffset > leftWidth / 2) {
					mOffset = leftWidth;
				} else if (mOffset < 0 && -mOffset > rightWidth / 2) {
					mOffset = -rightWidth;
				} else {
					mOffset = 0;
				}
				placeChildren();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** A move wider than the touch slop and more sideways than up or down starts a drag. */
	private void checkStartDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// With a 16 px slop, a move of 20 px right and 10 px down starts a drag, while 20 px right
		// and 25 px down does not.
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			mStartOffset = mOffset;
			// Resetting the down point makes the drag start from here, so the row does not jump by
			// the slop distance.
			mDownX = ev.getX();
			// Stops the parent, such as a list, from taking the gesture for its own scrolling.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
}
