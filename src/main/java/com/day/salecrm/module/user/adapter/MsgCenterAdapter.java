/*
 * Adapts a list of message-center entries to list rows that show each message's text, record time
 * and a type icon. A shared map keyed by calendar day (yyyyMMdd) remembers which entry's own
 * position first claimed that day, so only that row shows its date header. The list comes from
 * setClienlist and must be set before the list view asks for a count or a row. Rows reuse recycled
 * views through the ViewHolder stored in each view's tag.
 */
package com.day.salecrm.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterAdapter extends BaseAdapter {
	private List<MsgCenter> msgCenterlist;

	/**
	 * Maps a yyyyMMdd day key to the getPosition() value, as a string, of the first entry bound
	 * for that day; entries are added and never removed.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	public List<MsgCenter> getClienlist() {
		return msgCenterlist;
	}

	public void setClienlist(List<MsgCenter> clienlist) {
		this.msgCenterlist = clienlist;
	}

	public MsgCenterAdapter(Context context) {
		this.context = context;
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

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view gets a fresh holder stored as its tag, and a recycled view gives back the
		// same holder, so findViewById runs only once per view.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_msgcenter_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.msgCentterContent);
			holder.time = (TextView) convertView
					.findViewById(R.id.msgCentterTime);
			holder.imageView = (ImageView) convertView.findViewById(R.id.msgCentterImage);
			holder.lineTime = (LinearLayout) convertView.findViewById(R.id.lineTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgCenter msg  = msgCenterlist.get(position);
		holder.content.setText(msg.getMessage());
		holder.time.setText(msg.getRecordTime());
		
		Date date = StringUtil.strToDate(msg.getRecordTime());
		
		// The first entry bound for a day claims the header. Example: entries with getPosition() 3
		// and 4 share a day and 3 is bound first, so the map stores "3"; row 4 then finds 3 ≠ 4
		// and hides its header, while binding row 3 again shows it.
		if(map.get(StringUtil.dateStr(date, "yyyyMMdd")) == null){
			map.put(StringUtil.dateStr(date, "yyyyMMdd"), msg.getPosition()+"");
			holder.lineTime.setVisibility(View.VISIBLE);
        }else{
        	// Compares against the entry's own getPosition(), not the adapter position passed to
        	// getView.
        	int value = Integer.parseInt(map.get(StringUtil.dateStr(date, "yyyyMMdd")));
        	if(value != msg.getPosition()){
        		holder.lineTime.setVisibility(View.GONE);
        	}else{
        		holder.lineTime.setVisibility(View.VISIBLE);
        	}
        }
		
		
		//1未补全  2 更新 3 日程
		if(msg.getType().equals("1")){
			holder.imageView.setImageResource(R.drawable.news_icon_incomplete_def);
		}else if(msg.getType().equals("2")){
			holder.imageView.setImageResource(R.drawable.news_icon_update_def);
		}else if(msg.getType().equals("3")){
			holder.imageView.setImageResource(R.drawable.news_icon_calender_def);
		}else if(msg.getType().equals("4")){
			holder.imageView.setImageResource(R.drawable.news_icon_queren_def);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row can be rebound without looking them up again.
	 */
	public class ViewHolder {
		TextView time;
		TextView content;
		ImageView imageView;
		LinearLayout lineTime;
	}

}
