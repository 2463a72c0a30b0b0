/*
 * Shows a timeline of dated records from one of two lists. When flag is exactly "ContactLocus" it
 * uses the contact list from setlocusValue; any other flag uses the client list from
 * setClienValue. Each row shows the record content, its day as yyyy/MM/dd and its time as HH:mm.
 * It also gets one of two backgrounds, chosen by record type. Rows are recycled through a
 * ViewHolder kept in the view tag.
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
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.util.StringUtil;

import java.util.List;

public class CustomerTimeline extends BaseAdapter {
	private List<ContactLocus> locuslist;
	private List<ClientLocus> clienlist;
	private String flag;
	private Context context;

	/**
	 * flag is fixed here and must be non-null, since every data method calls equals on it; it
	 * decides which list all later calls read.
	 */
	public CustomerTimeline(Context context, String flag) {
		this.context = context;
		this.flag = flag;
	}

	public void setlocusValue(List<ContactLocus> list) {
		this.locuslist = list;
	}

	public void setClienValue(List<ClientLocus> list) {
		this.clienlist = list;
	}

	public class ViewHolder {
		TextView timeline_time;// 大年月日
		TextView timeline_sk;
		TextView timeline_time2;
		LinearLayout timeline_lin_backe;
	}

	@Override
	public int getCount() {

		int size = 0;

		// A list that has not been set yet counts as empty, so the view shows no rows rather than
		// failing before data arrives.
		if (flag.equals("ContactLocus")) {

			if (locuslist != null) {

				size = locuslist.size();

			}

		} else {

			if (clienlist != null) {

				size = clienlist.size();
			}
		}

		return size;
	}

	@Override
	public Object getItem(int position) {

		return flag.equals("ContactLocus") ? locuslist.get(position) : clienlist
				.get(position);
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
					R.layout.timelinelistview_item, null);
			holder = new ViewHolder();

			holder.timeline_lin_backe = (LinearLayout) convertView
					.findViewById(R.id.timeline_lin_backe);
			holder.timeline_time = (TextView) convertView
					.findViewById(R.id.timeline_time);

			holder.timeline_time2 = (TextView) convertView
					.findViewById(R.id.timeline_time2);
			holder.timeline_sk = (TextView) convertView
					.findViewById(R.id.timeline_sk);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (flag.equals("ContactLocus")) {
			
			ContactLocus bean = locuslist.get(position);
			holder.timeline_sk.setText(bean.getContent());
			
			// The same record time is formatted twice, once for the day and once for the clock
			// time; a record at 14:05 shows 14:05 in timeline_time2.
			holder.timeline_time.setText(StringUtil.dateStr(bean.getRecordTime(), "yyyy/MM/dd"));
			
			holder.timeline_time2.setText(StringUtil.dateStr(bean.getRecordTime(), "HH:mm"));
			
			// Both branches set a background, so a recycled row never keeps the previous record's
			// background; type 1 gets the nor drawable and every other type the def one.
			if (bean.getType()==1) {

				holder.timeline_lin_backe
						.setBackgroundResource(R.drawable.client_timeline_imag_bg_nor);
			} else {
				holder.timeline_lin_backe
						.setBackgroundResource(R.drawable.client_timeline_imag_bg_def);
			}

		} else {

			if (clienlist.size() > 0) {

				// Same background rule as for contact records: type 1 gets nor, any other type
				// gets def.
				if (clienlist.get(position).getType()==1) {

					holder.timeline_lin_backe
							.setBackgroundResource(R.drawable.client_timeline_imag_bg_nor);
				} else {
					holder.timeline_lin_backe
							.setBackgroundResource(R.drawable.client_timeline_imag_bg_def);
				}
			}

			if (clienlist.size() > 0) {
				holder.timeline_sk
						.setText(clienlist.get(position).getContent());
			}

			if (clienlist.size() > 0) {

				holder.timeline_time.setText(StringUtil.dateStr(clienlist.get(position).getRecordTime(), "yyyy/MM/dd"));
			}

			if (clienlist.size() > 0) {

				holder.timeline_time2.setText(StringUtil.dateStr(clienlist.get(position).getRecordTime(), "HH:mm"));
			}

		}

		return convertView;

	}
}
