/*
 * Shows one row per OpportunityAdapterEntity with its chance state, count and sum as text. The
 * list is kept by reference, so changes to it appear only after the adapter is notified.
 */
package com.day.salecrm.module.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.module.homepage.entity.OpportunityAdapterEntity;

import java.util.ArrayList;

public class OpportunityItemAdapterRe extends RecyclerView.Adapter<OpportunityItemAdapterRe.MyViewHolder>{


    private ArrayList<OpportunityAdapterEntity> data;
    private Context context;

    public OpportunityItemAdapterRe(Context context, ArrayList<OpportunityAdapterEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.opportunity_item_adapter_layout, viewGroup, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Joining with "" makes each value a string, so setText takes the CharSequence form rather
        // than treating an int as a resource id.
        myViewHolder.tvName.setText(""+data.get(i).getChanceState());
        myViewHolder.tvCount.setText(""+data.get(i).getCount());
        myViewHolder.tvSum.setText(""+data.get(i).getSum());
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often during layout.
        Log.d("getItemCount", "" + data.size());
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvCount,tvSum;

        MyViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            tvSum = (TextView) v.findViewById(R.id.tv_sum);
        }
    }
}
