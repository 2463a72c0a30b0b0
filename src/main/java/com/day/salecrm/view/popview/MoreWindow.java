/*
 * Builds its whole view tree in code in init, which must run before showMoreWindow, because that
 * method sets padding on the layout that init creates. The root layout is both the shade and a
 * click target, and every item shares this object as its click listener, so onClick tells them
 * apart by comparing the clicked view with the root. Item ids and labels come from two parallel
 * arrays matched by index.
 */
package com.day.salecrm.view.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;

/**
 * Quick-add popup of the main screen: a full-screen shade with a grid of items (new contact, scan a
 * card, opportunity, to-do, follow-up, product, import contacts). Tapping an item closes the popup
 * and hands the item view (its id tells which) to the ItemClickListener; tapping the shade closes it.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Paired by index with ITEM_TEXTS; both arrays must stay the same length, since the loop in
	 * init runs over this one and reads the other.
	 */
	private static final int[] ITEM_IDS = { R.id.tv_contact, R.id.tv_scan, R.id.tv_opp, R.id.tv_todo,
			R.id.tv_locus, R.id.tv_product, R.id.tv_import_contact };
	private static final String[] ITEM_TEXTS = { "联系人", "扫名片", "机会", "待办", "跟进", "产品", "导入联系人" };

	private Activity mContext;
	private LinearLayout mLayout;
	private ItemClickListener mItemClickListener;

	public MoreWindow(Activity context) {
		mContext = context;
	}

	public void init() {
		float density = mContext.getResources().getDisplayMetrics().density;
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.BOTTOM);
		mLayout.setBackgroundColor(Color.parseColor("#E6FFFFFF"));
		mLayout.setOnClickListener(this);
		GridLayout grid = new GridLayout(mContext);
		grid.setColumnCount(4);
		// Four columns share the screen width: on a 1080 px screen each item is 270 px wide, and
		// the seven items fill one row of four and one of three.
		int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 4;
		int itemHeight = (int) (64 * density);
		for (int i = 0; i < ITEM_IDS.length; i++) {
			TextView item = new TextView(mContext);
			item.setId(ITEM_IDS[i]);
			item.setText(ITEM_TEXTS[i]);
			item.setTextColor(Color.parseColor("#373737"));
			item.setGravity(Gravity.CENTER);
			item.setOnClickListener(this);
			grid.addView(item, new ViewGroup.LayoutParams(itemWidth, itemHeight));
		}
		mLayout.addView(grid);
		setContentView(mLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable, so the popup receives key events while it is shown.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/** Shows the popup over the whole window, its items bottomMargin px above the bottom. */
	public void showMoreWindow(View anchor, int bottomMargin) {
		// The bottom padding lifts the grid, which the layout's bottom gravity otherwise places
		// against the bottom edge.
		mLayout.setPadding(0, 0, 0, bottomMargin);
		// The full-screen size with origin 0,0 covers the whole window; the anchor only supplies
		// the window to show in.
		showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, for the shade and the items alike.
		dismiss();
		// The shade itself reports nothing; an item is passed on, and its id is one of ITEM_IDS.
		if (v != mLayout) {
			mItemClickListener.onItemClick(v);
		}
	}

	public interface ItemClickListener {
		void onItemClick(View v);
	}
}
