/*
 * Feeds a ListView from a list of strings, one platform simple_list_item_1 row each; setLocusList
 * swaps in the whole list at once.
 */
package com.day.salecrm.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that shows one line of text per string.
 */
public class StringListAdpater extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the adapter reports zero rows until a list is set.
     */
    private List<String> locusList = new ArrayList<String>();

    public StringListAdpater(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must call
     * notifyDataSetChanged afterwards. A null list makes getCount throw.
     */
    public void setLocusList(List<String> locusList) {
        this.locusList = locusList;
    }

    @Override
    public int getCount() {
        return locusList.size();
    }

    @Override
    public String getItem(int position) {
        return locusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the platform row layout is a TextView, which is why the whole row is
            // cast for setText.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(locusList.get(position));
        return convertView;
    }
}
