/*
 * Feeds customer rows, each a map of string keys to values, into list rows that show the name,
 * address, cusJl value and id. The row whose po value equals firstValue gets a blue outline and is
 * kept in firstView. Callers can then reach the located customer's view. firstValue is public and
 * is read on every getView call, so it must be set before the rows are drawn.
 */
package com.day.salecrm.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *客户地图接面时间轴adapter
 *
 */
public class CustomerMapTimeLine extends BaseAdapter {
	private Context context;
	private List<HashMap<String,Object>> list;
	public boolean isFirst = true; 
	public View firstView; //定位到的客户元素
	private Map<Integer,Boolean> map;
	public String firstValue = "0";
	
	/**
	 * The list is held by reference, not copied, so later changes to it show on the next redraw.
	 */
	public CustomerMapTimeLine(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<HashMap<String, Object>> getList() {
		return list;
	}

	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
	}
	
	public void setMap(Map<Integer, Boolean> map) {
		this.map=map;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the blue outline
		// set below never appears on a recycled row for another customer.
		ViewHolder holder = new ViewHolder();
    	convertView = LayoutInflater.from(context).inflate(R.layout.activity_csmap_item, null);
    	holder.lineCusName = (TextView) convertView.findViewById(R.id.lineCusName);
    	holder.lineCusAddress = (TextView) convertView.findViewById(R.id.lineCusAddress);
    	holder.lineCusJl = (TextView) convertView.findViewById(R.id.lineCusJl);
    	holder.lineCusId = (TextView) convertView.findViewById(R.id.lineCusId);
    	convertView.setTag(holder);
		// The keys cusName, cusAddress, cusJl, cusId and po must each map to a non-null value,
		// since toString is called on each.
		holder.lineCusName.setText(list.get(position).get("cusName").toString());
		holder.lineCusAddress.setText(list.get(position).get("cusAddress").toString());
		holder.lineCusJl.setText(list.get(position).get("cusJl").toString());
		holder.lineCusId.setText(list.get(position).get("cusId").toString());
		// Matching compares strings, so with the default "0" a po of the integer 0 or the string
		// "0" is outlined; firstView ends up as the last matching row drawn.
		if (list.get(position).get("po").toString().equals(firstValue)){
			firstView = convertView;
			LinearLayout mapitems = (LinearLayout) firstView.findViewById(R.id.mapitems); 
			mapitems.setBackgroundResource(R.drawable.clientmap_icon_outline_blue);
			}
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView lineCusName,lineCusAddress,lineCusJl,lineCusId;
	}

}
