/*
 * Backs a pop-up list with a fixed array of strings, one row per entry; each row's id and position
 * are the array index.
 */
package com.day.salecrm.module.opportunity.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;

/**
 * One text row per choice, for the list in pop_select_layout.
 */
public class PopSelectAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public PopSelectAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		// Returns the label itself, so a click handler can read the chosen text directly.
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows keep their inflated layout; only the text of tv_item is replaced with
			// the entry at the new position.
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_select_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item)).setText(items[position]);
		return convertView;
	}
}
