/*
 * Renders a list of SaleMoney records as rows with a date line, a time line and an amount text
 * that may carry a remark. Rows reuse their views through a ViewHolder stored as the view tag.
 * setLocusList swaps the backing list without refreshing, while removeItem deletes one entry and
 * refreshes at once.
 */
package com.day.salecrm.opportunity.adpate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleMoney;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectListAdpate extends BaseAdapter {
	private Context context;
	private List<SaleMoney> locusList;
	private int clickIndex = 0;
	
	public CollectListAdpate(Context context) {
		this.context = context;
		locusList = new ArrayList<SaleMoney>();
	}

	public List<SaleMoney> getCollectLocusList() {
		return locusList;
	}

	/**
	 * Replaces only the list reference and does not call notifyDataSetChanged, so the caller must
	 * refresh the adapter after setting new data.
	 */
	public void setLocusList(List<SaleMoney> locusList) {
		this.locusList = locusList;
	}

	/**
	 * List.remove(int) removes by position, and an index outside 0..size-1 throws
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
	public SaleMoney getItem(int position) {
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
					R.layout.collect_list_item, null);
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
		SaleMoney locus = this.locusList.get(position);

		// Two formatters read the same money time, so one instant yields both a yyyy/MM/dd date
		// label and a 24-hour HH:mm time label.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String date = simpleDateFormat.format(locus.getMoneyTime());
		viewHolder.yearTV.setText(date);

		simpleDateFormat = new SimpleDateFormat("HH:mm");
		String time = simpleDateFormat.format(locus.getMoneyTime());
		viewHolder.timeTV.setText(time);
        
		// Groups thousands and keeps exactly two decimals, so an amount of 1234.5 becomes
		// "1,234.50" before the currency suffix is added.
		DecimalFormat decf = new DecimalFormat(",##0.00");
		String montStr = decf.format(locus.getMoney())+"元";
		 
		// The remark goes on its own line only when it is non-null and non-empty, so an empty
		// remark leaves just the amount.
		if(null!=locus.getRemark()&&!locus.getRemark().equals("")){
			montStr=montStr+"\n备注："+locus.getRemark();
		}
		
		viewHolder.contentTV.setText(montStr);
		
		return convertView;
	}

	private static class ViewHolder {
		TextView yearTV;
		TextView timeTV;
		TextView contentTV;
	}
}
