/*
 * Feeds one RecyclerView with a mixed list of message-centre entries and article entries, choosing
 * a row layout by the runtime class of each SaleManagerMsg. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts holder and data to
 * that same type before filling the views. Rows are treated as grouped by day: a row shows its
 * date header only when it is the first row in the list with the same date part. The adapter keeps
 * its own copy of the items, and an optional ArticleClickListener receives taps on article rows.
 */
package com.day.salecrm.module.main.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.SaleManagerMsg;
import com.day.salecrm.common.entity.SelinfomationreturnData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 消息中心适配器
 */

public class MsgAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_MSG = 1;

    /**
     * Adapter-owned list, filled by copying in the constructor and in setDataList, so later
     * changes to the caller's list are not seen here.
     */
    private List<SaleManagerMsg> dataList;
    private Context mContext;
    ArticleClickListener articleClickListener;//新闻item点击监听

    /**
     * Returns the internal list itself, so edits made through it change what the adapter shows.
     */
    public List<SaleManagerMsg> getDataList() {
        return dataList;
    }



    public MsgAdapter(Context context, List<SaleManagerMsg> mData){
        mContext = context;
        // Copies the given items into a fresh list; a null mData makes addAll throw.
        dataList = new ArrayList<>();
        dataList.addAll(mData);
    }

    /**
     * Replaces the contents in place without notifying the RecyclerView, so the caller must
     * trigger the refresh.
     */
    public void setDataList(List<SaleManagerMsg> newDataList) {
        dataList.clear();
        dataList.addAll(newDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // Only the two known types get a branch; for type -1 no case matches and the returned
        // holder is null.
        switch (viewType){
            case TYPE_ARTICLE:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent, false);
                holder = new ArticleViewHolder(v);
                break;
            case TYPE_MSG:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_msg,parent,false);
                holder = new MsgViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a failed cast or a sort time that is null, is only
        // printed, so the rest of this row's binding is skipped.
        try {
            final SaleManagerMsg data = dataList.get(position);

            switch (getItemViewType(position)) {
                case -1:
                    Log.i("MsgAdapter", position + "行type为-1");
                    break;
                case TYPE_ARTICLE:
                    ArticleViewHolder articleViewHolder= (ArticleViewHolder) holder;
                    SelinfomationreturnData articleData= (SelinfomationreturnData) data;
                    // The title is followed by an HTML font tag so Html.fromHtml shows the
                    // appended "点击查看" in a different colour.
                    StringBuffer sb=new StringBuffer(articleData.getInformationTitle());
                    sb.append("  <font  color=\"#fc7a72\">");
                    sb.append("点击查看");
                    sb.append("</font>");

                    // Keeps only the text before the first space of the sort time, that is, the
                    // date without the time.
                    articleViewHolder.tvTime.setText(articleData.getSortTime().split(" ")[0]);
                    articleViewHolder.tvTimeBottom.setText(articleData.getSortTime().split(" ")[0]);
                    articleViewHolder.tvArticleTitle.setText(Html.fromHtml(sb.toString()));
                    articleViewHolder.tvReadCount.setText(articleData.getInformationHits()+"");
                    // Shows the date header only on the first row with this date; for example, if
                    // rows 0 and 1 share a date and row 2 has another, rows 0 and 2 show it and
                    // row 1 hides it.
                    int articlePosition=getPositionForDate(data.getSortTime());
                    if(articlePosition==position){
                        articleViewHolder.tvTime.setVisibility(View.VISIBLE);
                    }else{
                        articleViewHolder.tvTime.setVisibility(View.GONE);
                    }
                    //点击进入详情
                    articleViewHolder.linearContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is looked up when tapped, so one set after binding
                            // still takes effect; the item is read again from dataList at the
                            // captured position.
                            if (articleClickListener!=null){
                                articleClickListener.onClick(position, dataList.get(position));
                            }
                        }
                    });
                    break;
                case TYPE_MSG:
                    MsgViewHolder msgViewHolder= (MsgViewHolder) holder;
                    MsgCenter msgCenter= (MsgCenter) data;
                    msgViewHolder.tvTime.setText(msgCenter.getTime().split(" ")[0]);
                    msgViewHolder.tvMsg.setText(msgCenter.getMessage());
                    // The message's getTime date is compared against every row's getSortTime date,
                    // so the header logic depends on the two values sharing the same date format.
                    int msgPosition=getPositionForDate(msgCenter.getTime());
                    if(msgPosition==position){
                        msgViewHolder.tvTime.setVisibility(View.VISIBLE);
                    }else{
                        msgViewHolder.tvTime.setVisibility(View.GONE);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Linear scan from the top for the first row whose date part equals the one given; returns -1
     * if none matches, so every call costs up to the full list length.
     */
    private int getPositionForDate(String date){
        String dateStr=date.split(" ")[0];
        for(int i=0;i<dataList.size();i++){
            String itemDate=dataList.get(i).getSortTime().split(" ")[0];
            if(dateStr.equals(itemDate)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position){
        // The row type is decided by instanceof on the stored object; any other SaleManagerMsg
        // subclass falls through to -1.
        SaleManagerMsg data = dataList.get(position);
        if (data instanceof MsgCenter) {
            Log.i("MsgAdapter", "position:" + position + ", return TYPE_MSG");
            return TYPE_MSG;
        } else if (data instanceof SelinfomationreturnData) {
            Log.i("MsgAdapter", "position:" + position + ",  return TYPE_ARTICLE");
            return TYPE_ARTICLE;
        }else {
            return -1;
        }
    }

    /*************************************viewholder*********************************************/
    class ArticleViewHolder extends RecyclerView.ViewHolder{
        TextView tvArticleTitle;//标题
        TextView tvReadCount;//阅读人数
        TextView tvTimeBottom;//作为文章最后一行底部信息
        TextView tvTime;//时间
        LinearLayout linearContent;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            tvArticleTitle= (TextView) itemView.findViewById(R.id.tv_article_title);
            tvReadCount= (TextView) itemView.findViewById(R.id.tv_read_count);
            tvTimeBottom= (TextView) itemView.findViewById(R.id.tv_time_bottom);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            linearContent= (LinearLayout) itemView.findViewById(R.id.linear_content);
        }
    }

    class MsgViewHolder extends RecyclerView.ViewHolder{
        TextView tvTime;//时间
        TextView tvMsg;//消息

        public MsgViewHolder(View itemView) {
            super(itemView);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            tvMsg= (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }

    public void setArticleClickListener(ArticleClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    public interface ArticleClickListener{
        public void onClick(int position, SaleManagerMsg data);
    }
}
