/*
 * Lists contacts with a check box each so the user can choose which to import, grouped under
 * letter headers. setValue supplies the people, and getView binds the name, check state and
 * header. Each row's check state is kept in a map keyed by position, which getCheckMap exposes and
 * configCheckMap sets in bulk. Header visibility uses a first-letter scan over the list.
 */
package com.day.salecrm.module.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImportingContactsAdapter extends BaseAdapter {


	/**
	 * Keyed by row position, not by person, so replacing the list with setValue leaves old states
	 * on the same positions.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private ArrayList<Person> persons;
	private Context context;

	public ImportingContactsAdapter(Context context) {
		this.context = context;
	}

	public void setValue(ArrayList<Person> persons) {
		this.persons = persons;
	}

	/**
	 * Sets every current position and requires setValue first. The list must be refreshed by the
	 * caller to show the change.
	 */
	public void configCheckMap(boolean checked) {
		for (int i = 0; i < persons.size(); i++) {
			isCheckMap.put(i, checked);
		}
	}

	public int getCount() {
		return persons == null ? 0 : persons.size();
	}

	public Object getItem(int position) {
		return this.persons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout;
		// Recycled rows keep their views, but the lookups below still run on every call.
		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.importingcontacts_listview_item, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		Person bean = persons.get(position);
		TextView tv = (TextView) layout.findViewById(R.id.item_tv);
		CheckBox cb = (CheckBox) layout.findViewById(R.id.item_cb);
		TextView listview_tv_catlog = (TextView) layout
				.findViewById(R.id.listview_tv_catlog);
		// The listener is replaced before setChecked. Otherwise the recycled box's old listener
		// would write this row's state into another position; the new one just stores the same
		// value again.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		tv.setText(bean.getContactsName());
		// Rows not seen before default to unchecked. Without this, setChecked would unbox a null
		// Boolean and throw.
		if (isCheckMap.get(position) == null) {
			isCheckMap.put(position, false);
		}
		cb.setChecked(isCheckMap.get(position));

		// A fresh holder is tagged on every bind, and getView never reads the tag back.
		ViewHolder holder = new ViewHolder();
		holder.cb = cb;
		holder.tv = tv;
		holder.listview_tv_catlog = listview_tv_catlog;
		int section = getSectionForPosition(position);
		// Show the letter header only on the first item of its section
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

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
		TextView listview_tv_catlog;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public int getSectionForPosition(int position) {
		return persons.get(position).getSortletter().charAt(0);
	}
	/**
	 * Returns the first index whose upper-cased sort letter starts with the section code, or -1 if
	 * none does; for sort letters A, B, B, code 66 gives 1.
	 */
	public int getPositionForSection(int section) {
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
