/*
 * Renders ChanceLocus history entries as timeline rows. Each row shows the record time split into
 * a date line and a time line, and the entry content in a bubble whose background depends on the
 * entry type. Views are reused through a ViewHolder kept in each row's tag. setLocusList swaps the
 * list without refreshing, while removeItem deletes one entry and refreshes.
 */
package com.day.salecrm.opportunity.adpate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OpportunityDetailMoreAdpate extends BaseAdapter {
	private Context context;
	private List<ChanceLocus> locusList;
	private int clickIndex = 0;
	
	public OpportunityDetailMoreAdpate(Context context) {
		this.context = context;
		locusList = new ArrayList<ChanceLocus>();
	}

	public List<ChanceLocus> getChanceLocusList() {
		return locusList;
	}

	/**
	 * Only replaces the reference, so the list redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setLocusList(List<ChanceLocus> locusList) {
		this.locusList = locusList;
	}

	/**
	 * Removes by position and refreshes immediately. An index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int index) {
		this.locusList.remove(index);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.locusList.size();
	}

	@Override
	public ChanceLocus getItem(int position) {
		return this.locusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opportunity_detail_more_item, null);
			viewHolder.yearTV = (TextView) convertView
					.findViewById(R.id.detail_more_yearTV);
			viewHolder.timeTV = (TextView) convertView
					.findViewById(R.id.detail_more_time);
			viewHolder.contentTV = (TextView) convertView
					.findViewById(R.id.detail_more_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChanceLocus locus = this.locusList.get(position);

		// Both formatters read the same recordTime, so one instant yields a yyyy/MM/dd date label
		// and a 24-hour HH:mm time label.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String date = simpleDateFormat.format(locus.getRecordTime());
		viewHolder.yearTV.setText(date);

		simpleDateFormat = new SimpleDateFormat("HH:mm");
		String time = simpleDateFormat.format(locus.getRecordTime());
		viewHolder.timeTV.setText(time);

		viewHolder.contentTV.setText(locus.getContent());

		// Type 0 entries, such as the stage changes OpportunityAdpate records, get the _def
		// background, and every other type gets the _nor one. Both branches set the same padding
		// because setting the background resource can reset a view's padding to the drawable's
		// own.
		if (locus.getType() == 0) {
			viewHolder.contentTV
					.setBackgroundResource(R.drawable.client_timeline_imag_bg_def);
			viewHolder.contentTV.setPadding(35, 15, 15, 15);
		} else {
			viewHolder.contentTV
					.setBackgroundResource(R.drawable.client_timeline_imag_bg_nor);
			viewHolder.contentTV.setPadding(35, 15, 15, 15);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView yearTV;
		TextView timeTV;
		TextView contentTV;
	}
}
