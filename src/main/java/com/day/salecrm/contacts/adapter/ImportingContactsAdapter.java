/*
 * Lists contacts with a check box each and groups them under letter headers. Check states live in
 * isCheckMap, keyed by row position, so they survive row recycling. getCheckMap hands that same
 * map to callers so they can read the selection. A header shows only on the first row whose sort
 * letter starts with a given character, found by scanning from the top.
 */
package com.day.salecrm.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.contacts.baen.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImportingContactsAdapter extends BaseAdapter {
	/**
	 * Keys are positions in persons, not contact identities, so the entries follow list order.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Context context;

	private ArrayList<Person> persons;

	public ImportingContactsAdapter(Context context) {
		this.context = context;
	}

	public void setValue(ArrayList<Person> list) {
		this.persons = list;
	}

	/**
	 * Needs setValue to have been called with a non-null list; given true and three contacts, it
	 * puts true at 0, 1 and 2.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < persons.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {

		return persons == null ? 0 : persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paret) {
		ViewGroup layout = null;

		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.importingcontacts_listview_item, paret, false);

		} else {

			layout = (ViewGroup) convertView;
		}

		Person bean = persons.get(position);

		TextView tv = (TextView) layout.findViewById(R.id.item_tv);
		CheckBox cb = (CheckBox) layout.findViewById(R.id.item_cb);
		TextView listview_tv_catlog = (TextView) layout
				.findViewById(R.id.listview_tv_catlog);

		// The listener is replaced before setChecked below, so setting this row's box cannot fire
		// a listener left from the row's previous position and overwrite that position's stored
		// state.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				isCheckMap.put(position, isChecked);

			};
		});

		tv.setText(bean.getContactsName());

		// A position not seen before defaults to unchecked, which also keeps the unboxing in
		// setChecked from meeting null.
		if (isCheckMap.get(position) == null) {
			isCheckMap.put(position, false);
		}

		cb.setChecked(isCheckMap.get(position));

		ViewHolder holder = new ViewHolder();
		holder.cb = cb;
		holder.tv = tv;
		holder.listview_tv_catlog = listview_tv_catlog;
		int section = getSectionForPosition(position);
		// A header shows when this row is the first with that starting character: for sort letters
		// A, A, B, rows 0 and 2 show headers and row 1 hides it.
		if (position == getPositionForSection(section)) {

			holder.listview_tv_catlog.setVisibility(View.VISIBLE);
			holder.listview_tv_catlog.setText(bean.getSortletter());

		} else {

			holder.listview_tv_catlog.setVisibility(View.GONE);
		}

		holder.listview_tv_catlog.setText(bean.getSortletter());

		layout.setTag(holder);
		return layout;

	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public static class ViewHolder {
		public CheckBox cb;
		TextView tv;
		TextView listview_tv_catlog;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return persons.get(position).getSortletter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Compares the upper-cased first character of each sort letter and returns -1 when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = persons.get(i).getSortletter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

}
