/*
 * Binds a list of SaleClient rows into list items that show name, time and rating, and, while
 * ClientListFragment.CHECKMODE is set, a checkbox for picking clients. Checking a row adds a head
 * view labelled with the client name to the SelectContactsActivity head strip, records the client
 * in selectpersons and posts a runnable that scrolls the strip to its end. Unchecking the row, or
 * tapping its head, removes the head again and hides the selection bar once selectpersons is
 * empty. Each check toggle flips the model's isCheck flag and refreshes the list, so the checkbox
 * state always comes from the data.
 */
package com.day.salecrm.module.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.module.client.fragment.ClientListFragment;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends BaseAdapter {

    /**
     * Main-thread handler; posting the scroll runnable defers it until the current click handling
     * has returned.
     */
    private Handler handler;
    private Context context;
    /**
     * Backing rows, held by reference; click handlers write toggled clients back into this same
     * list.
     */
    private List<SaleClient> salelist;
    /**
     * Clients whose heads are currently in the strip; when it becomes empty, the selection bar is
     * hidden.
     */
    private ArrayList<SaleClient> selectpersons;

    // Scrolls the selected-heads strip to its end so the newest head stays visible
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            int addresslist_search_hsl_width = ((SelectContactsActivity) context).addresslist_head_hsl
                    .getMeasuredWidth();
            int addresslist_search_ll_width = ((SelectContactsActivity) context).addresslist_head_ll
                    .getMeasuredWidth();
            // Content width minus viewport width, e.g. 900px of heads in a 600px strip gives 300,
            // scrolling the last head into view; when the heads fit, off is at most 0 and nothing
            // scrolls.
            int off = addresslist_search_ll_width - addresslist_search_hsl_width;
            if (off > 0) {
                ((SelectContactsActivity) context).addresslist_head_hsl.scrollTo(off, 0);
            }
        }
    };


    /**
     * In check mode the context is cast to SelectContactsActivity, so it must be that activity
     * whenever CHECKMODE is on.
     */
    public ClientListAdapter(Context context) {
        this.context = context;
        handler = new Handler();
        selectpersons = new ArrayList<>();
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setValue(List<SaleClient> list) {
        salelist = list;
    }

    @Override
    public int getCount() {
        // Before setValue is called, the list is null and the adapter reports zero rows.
        return salelist == null ? 0 : salelist.size();
    }

    @Override
    public SaleClient getItem(int position) {
        return salelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SaleClient sale = salelist.get(position);
        // Inflates a row only when no recycled view is offered, and caches its children in a
        // ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.clien_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.clien_title = (TextView) convertView.findViewById(R.id.clien_list_tiltle);
            holder.clien_time = (TextView) convertView.findViewById(R.id.clien_list_time);
            holder.clien_cb = (CheckBox) convertView.findViewById(R.id.clien_listview_cb);
            holder.clien_ratingbar = (RatingBar) convertView.findViewById(R.id.clien_list_ratingbar);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is visible and clickable only in check mode.
        if (ClientListFragment.CHECKMODE) {
            holder.clien_cb.setVisibility(View.VISIBLE);
            holder.clien_cb.setTag(sale.getId());

            if (holder.clien_cb.getTag() == sale.getId()) {
                // Checked state is taken from the model so a recycled row does not keep another
                // client's state.
                holder.clien_cb.setChecked(sale.isCheck());
            }

            holder.clien_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 判断是否已有该人的头像，没有就添加，有就不添加
                    if (!sale.isCheck()) {
                        View view = LayoutInflater.from(context).inflate(
                                R.layout.person_head_view, null); // 加载视图
                        // The client id, parsed as an int, becomes the head view's id so it can be
                        // found later for removal; a non-numeric id makes parseInt throw.
                        view.setId(Integer.parseInt(sale.getId()));
                        TextView imageView = (TextView) view.findViewById(R.id.head_view);
                        imageView.setText(sale.getClientName());
                        ((SelectContactsActivity) context).addresslist_select_ll
                                .setVisibility(View.VISIBLE);
                        ((SelectContactsActivity) context).addresslist_head_ll
                                .addView(view);
                        selectpersons.add(sale);
                        handler.post(runnable);
                        // Tapping a head deselects that client: it flips isCheck, writes it back,
                        // refreshes the list and removes the head.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sale.setCheck(!sale.isCheck());
                                // Looks up the client's current index instead of using the
                                // captured position; -1 skips the write.
                                int current = salelist.indexOf(sale);
                                if (current >= 0) {
                                    salelist.set(current, sale);
                                }
                                ClientListAdapter.this.notifyDataSetChanged();
                                selectpersons.remove(sale);
                                View view = (View) ((SelectContactsActivity) context).addresslist_head_ll
                                        .findViewById(Integer.parseInt(sale.getId()));
                                ((SelectContactsActivity) context).addresslist_head_ll
                                        .removeView(view);
                                if (selectpersons.size() == 0) {
                                    ((SelectContactsActivity) context).addresslist_select_ll
                                            .setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // The client was already checked, so its head is removed instead of added.
                        selectpersons.remove(sale);
                        View view = (View) ((SelectContactsActivity) context).addresslist_head_ll
                                .findViewById(Integer.parseInt(sale.getId()));
                        ((SelectContactsActivity) context).addresslist_head_ll
                                .removeView(view);
                        handler.post(runnable);
                        if (selectpersons.size() == 0) {
                            ((SelectContactsActivity) context).addresslist_select_ll
                                    .setVisibility(View.GONE);
                        }
                    }
                    // The toggle happens after the branch, so the branch saw the old state: an
                    // unchecked client gets a head and then becomes checked.
                    sale.setCheck(!sale.isCheck());
                    salelist.set(position, sale);
                    ClientListAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder.clien_cb.setVisibility(View.GONE);
        }

        // The client name must be non-null, since it is trimmed here.
        holder.clien_title.setText(sale.getClientName().trim());
        holder.clien_ratingbar.setRating(sale.getRankId());
        holder.clien_time.setText(sale.getClientTime());

        return convertView;
    }

    public class ViewHolder {
        TextView clien_title;
        TextView clien_time;
        CheckBox clien_cb;
        RatingBar clien_ratingbar;
    }
}
