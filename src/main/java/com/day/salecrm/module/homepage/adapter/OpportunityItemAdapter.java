/*
 * Feeds a ListView with one row per OpportunityAdapterEntity, showing the stage label from
 * getStateName, the count with a 个 suffix and the sum formatted by MoneyUtil.convert. The list is
 * held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.day.salecrm.module.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.module.homepage.entity.OpportunityAdapterEntity;

import java.util.ArrayList;

/**
 * 首页待成交机会列表：每个销售阶段一行，显示阶段名、机会数和金额合计
 */
public class OpportunityItemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OpportunityAdapterEntity> data;

	public OpportunityItemAdapter(Context context, ArrayList<OpportunityAdapterEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OpportunityAdapterEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all three of its texts are overwritten, so no old values
		// survive.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.opportunity_item_adapter_layout, parent, false);
		}
		OpportunityAdapterEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getStateName(entity.getChanceState()));
		((TextView) convertView.findViewById(R.id.tv_count)).setText(entity.getCount() + "个");
		((TextView) convertView.findViewById(R.id.tv_sum)).setText(MoneyUtil.convert(entity.getSum()));
		return convertView;
	}

	/**
	 * Maps a stage code to its label; only 1, 2, 5 and 6 have labels, and any other code, such as
	 * 3, yields an empty string, so that row shows no name.
	 */
	private String getStateName(int state) {
		switch (state) {
		case 1:
			return "初步沟通";
		case 2:
			return "立项跟踪";
		case 5:
			return "呈报方案";
		case 6:
			return "商务谈判";
		}
		return "";
	}
}
