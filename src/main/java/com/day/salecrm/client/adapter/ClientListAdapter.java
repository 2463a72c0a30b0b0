/*
 * Lists SaleClient rows and, while ClientMainFragment.CHECKMODE is on, lets each row be ticked.
 * Ticking adds the client to selectpersons and puts a named head view into the host
 * ContactsActivity's selection bar. Unticking through the checkbox, or by tapping that head view,
 * removes both. Each click toggles SaleClient.isCheck and calls notifyDataSetChanged to redraw.
 * The shared runnable then scrolls the head bar to its right end. The context must be a
 * ContactsActivity, because every selection step casts it.
 */
package com.day.salecrm.client.adapter;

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
import com.day.salecrm.client.ClientMainFragment;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.ContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：客户列表的适配器
 */

public class ClientListAdapter extends BaseAdapter{
    private Context context;
    private Handler handler;
    private List<SaleClient> salelist;
    /**
     * Clients currently shown in the head bar; when it empties, the bar is hidden.
     */
    private ArrayList<SaleClient> selectpersons;

    public ClientListAdapter(Context context){
        this.context=context;
        // Bound to the looper of the constructing thread, which must have one; posted scroll steps
        // run there.
        handler=new Handler();
        selectpersons=new ArrayList<SaleClient>();
    }
    /**
     * Keeps the given list reference and redraws nothing; rows change only after
     * notifyDataSetChanged.
     */
    public void setValue(List<SaleClient> salelist){
        this.salelist=salelist;
    }

    @Override
    public int getCount() {
        return salelist==null?0:salelist.size();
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
        final SaleClient sale=salelist.get(position);
        ViewHolder holder=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.clien_listview_item,null);
            holder=new ViewHolder();
            // The holder rides on the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
            holder.clien_classification=(TextView)convertView.findViewById(R.id.clien_list_classification);
            holder.clien_title=(TextView)convertView.findViewById(R.id.clien_list_tiltle);
            holder.clien_time=(TextView)convertView.findViewById(R.id.clien_list_time);
            holder.clien_cb=(CheckBox)convertView.findViewById(R.id.clien_listview_cb);
            holder.clien_ratingbar=(RatingBar)convertView.findViewById(R.id.clien_list_ratingbar);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        if (ClientMainFragment.CHECKMODE){
            holder.clien_cb.setVisibility(View.VISIBLE);
            holder.clien_cb.setTag(sale.getId());
            if (holder.clien_cb.getTag()==sale.getId()){
                // Restores the stored tick state, since a recycled checkbox may still show another
                // client's state.
                holder.clien_cb.setChecked(sale.isCheck());
            }
            holder.clien_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCheck still holds the old state here and is flipped after the branch, so
                    // false means this click ticks the row.
                    if (!sale.isCheck()){
                        View head_view= LayoutInflater.from(context).inflate(R.layout.person_head_view,null);
                        // The numeric client id becomes the view id so later removals can find
                        // this head view; a non-numeric id throws NumberFormatException.
                        head_view.setId(Integer.parseInt(sale.getId()));
                        TextView imageView=(TextView)head_view.findViewById(R.id.head_view);
                        imageView.setText(sale.getClientName());
                        ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.VISIBLE);
                        ((ContactsActivity)context).addresslist_head_ll.addView(head_view);
                        selectpersons.add(sale);
                        // The scroll is posted rather than run inline, so the bar's widths are
                        // read after this click handler returns.
                        handler.post(runnable);
                        head_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the head unticks the client: the flag flips back, the
                                // entry is written wherever it now sits in salelist (indexOf gives
                                // -1 if the list no longer holds it), the row is redrawn, and the
                                // head and selection entry go.
                                sale.setCheck(!sale.isCheck());
                                int current = salelist.indexOf(sale);
                                if (current >= 0) {
                                    salelist.set(current, sale);
                                }
                                notifyDataSetChanged();
                                selectpersons.remove(sale);
                                View view=((ContactsActivity)context).addresslist_head_ll.findViewById(Integer.parseInt(sale.getId()));
                                ((ContactsActivity)context).addresslist_head_ll.removeView(view);
                                if (selectpersons.size()==0){
                                    ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    else {
                        // Unticking finds the matching head view by its numeric id, removes it,
                        // then rescrolls.
                        selectpersons.remove(sale);
                        View view=((ContactsActivity)context).addresslist_head_ll.findViewById(Integer.parseInt(sale.getId()));
                        ((ContactsActivity)context).addresslist_head_ll.removeView(view);
                        handler.post(runnable);
                        if (selectpersons.size()==0){
                            ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.GONE);
                        }
                    }
                    // Shared toggle for both branches; position is the one captured by this
                    // getView call.
                    sale.setCheck(!sale.isCheck());
                    salelist.set(position,sale);
                    notifyDataSetChanged();
                }
            });
        }
        else {
            holder.clien_cb.setVisibility(View.GONE);
        }
        // The client name must be non-null because trim is called on it.
        holder.clien_title.setText(sale.getClientName().trim());
        holder.clien_ratingbar.setRating(sale.getRankId());
        holder.clien_classification.setText(sale.getStatename());
        holder.clien_time.setText(StringUtil.dateStr(sale.getClientTime(),"yyyy/MM/dd"));

        return convertView;
    }

    public class ViewHolder{
        TextView clien_title;
        RatingBar clien_ratingbar;
        TextView clien_classification;
        TextView clien_time;
        CheckBox clien_cb;
    }

    // 将已选联系人头像栏滚动到最右端
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            int addresslist_search_hsl_width =((ContactsActivity)context).addresslist_head_hsl.getMeasuredWidth();
            int addresslist_search_ll_width =((ContactsActivity)context).addresslist_head_ll.getMeasuredWidth();
            // off is how far the head row overflows its scroll view: a 900 px row in a 600 px
            // viewport gives 300, and scrollTo(300, 0) brings the right end into view; when the
            // row fits, off is at most 0 and nothing scrolls.
            int off = addresslist_search_ll_width- addresslist_search_hsl_width;
            if (off > 0) {
                ((ContactsActivity)context).addresslist_head_hsl.scrollTo(off, 0);
            }
        }
    };
}
