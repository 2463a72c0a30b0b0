/*
 * Fills a ListView with one row per SaleChance in the held list, showing its name and
 * getAgreementMoney formatted with MoneyUtil.convert. The list is kept by reference, so edits to
 * it appear after notifyDataSetChanged.
 */
package com.day.salecrm.module.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.MoneyUtil;

import java.util.List;

/**
 * 首页待回款列表：每个机会一行，显示机会名和尚未回款的金额（StayBackItem 已写入 agreementMoney）
 */
public class PayBackItemAdapter extends BaseAdapter {

	private Context context;
	private List<SaleChance> list;

	public PayBackItemAdapter(Context context, List<SaleChance> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SaleChance getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled one is offered; both texts are reset each
		// time, so a reused row never keeps old values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_back_item, parent, false);
		}
		SaleChance saleChance = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(saleChance.getChanceName());
		((TextView) convertView.findViewById(R.id.tv_money)).setText(MoneyUtil.convert(saleChance.getAgreementMoney()));
		return convertView;
	}
}
