package com.day.salecrm.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of filter choices under a header tab. The chosen row (pop.setSeclection) is
 * shown in red; a tap outside closes the menu.
 */
public class ClientPopMenu {

	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private List<String> itemList = new ArrayList<String>();
	public PopAdapter pop;

	public ClientPopMenu(Context context) {
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		pop = new PopAdapter();
		listView.setAdapter(pop);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a tap outside the window close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		pop.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public class PopAdapter extends BaseAdapter {

		private int selection = 0;

		public void setSeclection(int position) {
			selection = position;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public String getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
				textView.setPadding(padding, padding, padding, padding);
			}
			textView.setText(itemList.get(position));
			textView.setTextColor(position == selection ? Color.RED : Color.DKGRAY);
			return textView;
		}
	}
}
