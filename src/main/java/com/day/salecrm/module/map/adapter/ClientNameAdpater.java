/*
 * Supplies one row per Person for a list, showing only the contact name. The caller swaps in a new
 * list with setLocusList and must then notify the adapter itself, because the setter does not.
 */
package com.day.salecrm.module.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.common.entity.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户地图拨号时选择联系人的列表，每行一个联系人姓名
 */
public class ClientNameAdpater extends BaseAdapter {

	private Context context;
	private List<Person> locusList = new ArrayList<Person>();

	public ClientNameAdpater(Context context) {
		this.context = context;
	}

	public void setLocusList(List<Person> locusList) {
		this.locusList = locusList;
	}

	@Override
	public int getCount() {
		return locusList.size();
	}

	@Override
	public Person getItem(int position) {
		return locusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is offered. The platform layout
		// simple_list_item_1 has a TextView as its root, which is why the row itself can be cast
		// and given the contact name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(locusList.get(position).getContactsName());
		return convertView;
	}
}
