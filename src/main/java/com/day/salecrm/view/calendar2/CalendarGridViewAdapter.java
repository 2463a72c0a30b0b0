/*
 * Adapter over a list of CalendarItem that builds each cell as a plain TextView in code, reusing
 * the recycled one when given. initStyle must run before the first getView, since the background
 * selector is applied only when a cell is created. The selected date is shared state:
 * setSelectedDate sets it from outside, a tap replaces it, and every cell compares its own day
 * with it through TimeUtil.isSameDay.
 */
package com.day.salecrm.view.calendar2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day cells of CalendarCard's grid. A cell shows its day of the month, with a dot below when the
 * day has to-dos; today, days of another month and other days each get their own text style, and
 * the selected day shows the selector's selected state. Tapping a cell selects it and reports it.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced, not copied, by setDatas; getDatas returns this same list.
	 */
	private List<CalendarItem> mDatas = new ArrayList<CalendarItem>();
	/**
	 * Null means no day is selected; a tap stores the tapped item's own Calendar here.
	 */
	private Calendar mSelectedDate;
	private OnDaySelectListener mOnDaySelectListener;
	private int mTodayTextStyle;
	private int mNotCurrentTextStyle;
	private int mDayTextStyle;
	/**
	 * Drawable resource id of a state selector; its selected state marks the chosen day.
	 */
	private int mDaySelector;

	public CalendarGridViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Takes resource ids of text appearance styles and of the selector; all four are 0 until this
	 * runs.
	 */
	public void initStyle(int todayTextStyle, int notCurrentTextStyle, int dayTextStyle, int daySelector) {
		mTodayTextStyle = todayTextStyle;
		mNotCurrentTextStyle = notCurrentTextStyle;
		mDayTextStyle = dayTextStyle;
		mDaySelector = daySelector;
	}

	public void setGridViewOnDaySelectListener(OnDaySelectListener listener) {
		mOnDaySelectListener = listener;
	}

	public void setDatas(List<CalendarItem> datas) {
		// Does not call notifyDataSetChanged, so the grid shows the new list only when the caller
		// refreshes it.
		mDatas = datas;
	}

	public List<CalendarItem> getDatas() {
		return mDatas;
	}

	public void setSelectedDate(Calendar calendar) {
		// Only stores the date; cells show the change on their next getView.
		mSelectedDate = calendar;
	}

	public Calendar getSelecterDate() {
		return mSelectedDate;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public CalendarItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
			// A 44 dp cell height, e.g. 88 px at density 2.0.
			int height = (int) (44 * mContext.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			cell.setBackgroundResource(mDaySelector);
		}
		final CalendarItem item = mDatas.get(position);
		String day = String.valueOf(item.calendar.get(Calendar.DAY_OF_MONTH));
		// A second line with a dot marks days that have to-dos; an empty list shows the number
		// alone.
		cell.setText(item.saleBackLobList.isEmpty() ? day : day + "\n•");
		// Today's style wins over the other-month style, so today keeps it even in a neighbouring
		// month's cells.
		if (item.isToday) {
			cell.setTextAppearance(mContext, mTodayTextStyle);
		} else if (item.monthPos != CalendarItem.MONTH_CURRENT) {
			cell.setTextAppearance(mContext, mNotCurrentTextStyle);
		} else {
			cell.setTextAppearance(mContext, mDayTextStyle);
		}
		// Recomputed on every bind, so a recycled cell never keeps another day's selected state.
		cell.setSelected(mSelectedDate != null && TimeUtil.isSameDay(item.calendar, mSelectedDate));
		// A new listener is set on each bind, capturing this cell's item and position.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedDate = item.calendar;
				// Rebinds every cell, so the previous selection clears and the new one shows.
				notifyDataSetChanged();
				if (mOnDaySelectListener != null) {
					// The listener is told after the grid has been asked to redraw.
					mOnDaySelectListener.onDaySelectListener(item.calendar, position);
				}
			}
		});
		return cell;
	}

	public interface OnDaySelectListener {
		void onDaySelectListener(Calendar calendar, int position);
	}
}
