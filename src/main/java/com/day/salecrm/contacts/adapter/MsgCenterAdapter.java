/*
 * Shows message-center entries with their text, a time string from StringUtil.getChDate, an icon
 * chosen by message type and a date header. The map field remembers, for each day, which entry
 * owns that day's header. Only that entry shows the header. setClienlist must be called before the
 * list asks for its count, since getCount reads the list directly.
 */
package com.day.salecrm.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.baen.MsgCenterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterAdapter extends BaseAdapter {

	private Context context;
	private List<MsgCenterBean> msgCenterlist;
	/**
	 * Maps a day key formatted as yyyyMMdd to the bean position, stored as a string, of the entry
	 * that owns that day's header.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public MsgCenterAdapter(Context context) {
		this.context = context;

	}

	public List<MsgCenterBean> getClienlist() {
		return msgCenterlist;
	}

	public void setClienlist(List<MsgCenterBean> list) {
		this.msgCenterlist = list;
	}

	public class ViewHolder {
		TextView content;
		TextView time;
		ImageView imageView;
		LinearLayout lineTime;
	}

	@Override
	public int getCount() {

		return msgCenterlist.size();
	}

	@Override
	public Object getItem(int position) {
		return msgCenterlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_msgcenter_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.msgCentterContent);
			holder.time = (TextView) convertView
					.findViewById(R.id.msgCentterTime);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.msgCentterImage);
			holder.lineTime = (LinearLayout) convertView
					.findViewById(R.id.lineTime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgCenterBean contactLocus = msgCenterlist.get(position);

		holder.content.setText(contactLocus.getMessage());

		holder.time.setText(StringUtil.getChDate(contactLocus.getRecordTime()));

		// The first entry drawn for a day claims the header: with entries at bean positions 3 and
		// 4 on one day, drawing 3 first stores "3", so 3 shows the header, 4 hides it, and
		// redrawing 3 later shows it again.
		if (map.get(StringUtil.dateStr(contactLocus.getRecordTime(), "yyyyMMdd")) == null) {
			// The stored position comes from the bean's getPosition, not the adapter position, and
			// is turned into a string to fit the map.
			map.put(StringUtil.dateStr(contactLocus.getRecordTime(), "yyyyMMdd"), contactLocus.getPosition() + "");
			holder.lineTime.setVisibility(View.VISIBLE);
		} else {

			int value = Integer.parseInt(map.get(StringUtil.dateStr(contactLocus.getRecordTime(), "yyyyMMdd")));

			if (value != contactLocus.getPosition()) {

				holder.lineTime.setVisibility(View.GONE);
			} else {

				// 复用的视图可能已隐藏日期栏
				holder.lineTime.setVisibility(View.VISIBLE);
			}

		}

		// getType must be non-null; types 1 to 4 each pick one icon, and other values leave the
		// image view unchanged.
		if (contactLocus.getType().equals("1")) {
			holder.imageView
					.setImageResource(R.drawable.news_icon_incomplete_def);

		} else if (contactLocus.getType().equals("2")) {
			holder.imageView.setImageResource(R.drawable.news_icon_update_def);
		} else if (contactLocus.getType().equals("3")) {

			holder.imageView.setImageResource(R.drawable.news_icon_calender_def);

		} else if (contactLocus.getType().equals("4")) {
			holder.imageView.setImageResource(R.drawable.news_icon_queren_def);
		}

		return convertView;

	}
}
