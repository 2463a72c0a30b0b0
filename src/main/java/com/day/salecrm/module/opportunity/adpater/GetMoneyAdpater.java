/*
 * BaseAdapter that lists SaleMoney records, each row showing a date, a time and a money text with
 * an optional remark. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * parses getMoneyTime with StringUtil.strToDate and formats the result twice, once as
 * year/month/day and once as hour:minute. The amount is formatted with MoneyUtil.convert.
 */
package com.day.salecrm.module.opportunity.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetMoneyAdpater extends BaseAdapter {

    private Context context;
    /**
     * setLocusList replaces this list without notifying, and getCollectLocusList returns the same
     * reference.
     */
    private List<SaleMoney> locusList;
    private int clickIndex = 0;
    public GetMoneyAdpater(Context context) {
        this.context = context;
        locusList = new ArrayList<>();
    }

    public List<SaleMoney> getCollectLocusList() {
        return locusList;
    }

    public void setLocusList(List<SaleMoney> locusList) {
        this.locusList = locusList;
    }

    /**
     * The position must be inside the list; after removal the view is refreshed.
     */
    public void removeItem(int position) {
        locusList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locusList.size();
    }

    @Override
    public SaleMoney getItem(int position) {
        return locusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three TextViews are cached only when there is no recycled
        // view; otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collect_list_item, null);
            holder.yearTV = (TextView) convertView.findViewById(R.id.detail_more_yearTV);
            holder.timeTV = (TextView) convertView.findViewById(R.id.detail_more_time);
            holder.contentTV = (TextView) convertView.findViewById(R.id.detail_more_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SaleMoney locus = locusList.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = StringUtil.strToDate(locus.getMoneyTime());
        holder.yearTV.setText(sdf.format(date));
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        holder.timeTV.setText(sdf1.format(date));

        String s = MoneyUtil.convert(locus.getMoney());

        // The remark is added on a new line after a label only when it is non-null and non-empty.
        if (locus.getRemark() != null && !locus.getRemark().equals("")) {
            s = s + "\n" + "备注：" + locus.getRemark();
        }

        holder.contentTV.setText(s);
        return convertView;
    }

    private static class ViewHolder {
        TextView timeTV;
        TextView yearTV;
        TextView contentTV;
    }

}
