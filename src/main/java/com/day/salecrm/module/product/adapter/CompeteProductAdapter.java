/*
 * Lists competing products in a RecyclerView, inflating one row per CompeteProduct with its
 * product name, its getGoodAndShort text and its latest activity. The list is shared by reference
 * with the caller and changed in place: setData refills it, and a tap on a row's title removes
 * that entry. setEdit chooses between editable rows and read-only rows with no delete handler, and
 * the choice applies on the next bind.
 */
package com.day.salecrm.module.product.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.CompeteProduct;

import java.util.ArrayList;
import java.util.List;

public class CompeteProductAdapter extends RecyclerView.Adapter<CompeteProductAdapter.CompeteViewHolder> {
    RecyclerView recyclerView;
    /**
     * Same list object the caller passed, so removals show up in the caller's list and through
     * getCompetorList. It must be non-null before the RecyclerView asks for the item count, unless
     * setData created it.
     */
    List<CompeteProduct> competeProductList;
    Activity mContext;
    private static final int activityMostCount=3;

    boolean canEdit=true;

    public CompeteProductAdapter(RecyclerView recyclerView, List<CompeteProduct> list, Activity context) {
        this.recyclerView=recyclerView;
        this.competeProductList=list;
        mContext=context;
    }

    public List<CompeteProduct> getCompetorList(){
        return competeProductList;
    }

    public void setEdit(boolean flag){
        this.canEdit=flag;
    }

    /**
     * Clears and refills the existing list instead of replacing it, and tmp must be non-null.
     * Example: a shared list of 2 items and a tmp of 3 leaves the shared list holding those 3,
     * with every row rebound.
     */
    public void setData(List<CompeteProduct> tmp){
        if(competeProductList==null){
            competeProductList=new ArrayList<>();
        }
        competeProductList.clear();
        competeProductList.addAll(tmp);
        notifyDataSetChanged();
    }

    public class CompeteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.et_compete_name)
        public EditText etCompeteName;

        @BindView(R.id.et_good_short)
        public EditText etGoodShort;

        @BindView(R.id.et_latest_activity)
        public EditText etLatestActivity;

        @BindView(R.id.tv_compete_title)
        public TextView tvCompeteTitle;

        @BindDrawable(R.drawable.con_icon_add_def)
        Drawable picAdd;

        @BindDrawable(R.drawable.con_icon_min_def)
        Drawable picMin;

        public CompeteViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public CompeteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.add_compete_product,viewGroup,false);
        CompeteViewHolder activityViewHolder=new CompeteViewHolder(itemView);
        return activityViewHolder;
    }

    @Override
    public void onBindViewHolder(CompeteProductAdapter.CompeteViewHolder activityViewHolder, int position) {
        // Reads through getCompetorList, which returns the same field. A null entry sets nothing,
        // so the row keeps what the recycled holder showed before.
        CompeteProduct competor=getCompetorList().get(position);
        if(competor != null){
            activityViewHolder.etCompeteName.setText(competor.getProductName());
            activityViewHolder.etGoodShort.setText(competor.getGoodAndShort());
            activityViewHolder.etLatestActivity.setText(competor.getLatestActivity());

            // In edit mode only the title is clickable and acts as delete. Typed text stays in the
            // EditTexts and is not written back to CompeteProduct here.
            if(canEdit) {
                activityViewHolder.etCompeteName.setEnabled(true);
                activityViewHolder.etGoodShort.setEnabled(true);
                activityViewHolder.etLatestActivity.setEnabled(true);
                activityViewHolder.tvCompeteTitle.setOnClickListener(new MyClickListener(position, activityViewHolder));
            }else{
                // Read-only rows lose the title's click handler and icon, so entries cannot be
                // deleted while the inputs are disabled.
                activityViewHolder.tvCompeteTitle.setOnClickListener(null);
                activityViewHolder.tvCompeteTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                activityViewHolder.etCompeteName.setEnabled(false);
                activityViewHolder.etGoodShort.setEnabled(false);
                activityViewHolder.etLatestActivity.setEnabled(false);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Follows the live list, so the count shrinks right after a delete.
        return competeProductList.size();
    }

    class MyClickListener implements View.OnClickListener {
        int position=0;
        CompeteViewHolder activityViewHolder;
        MyClickListener(int position, CompeteViewHolder competeViewHolder) {
            this.position=position;
            this.activityViewHolder=competeViewHolder;
        }

        @Override
        public void onClick(View v) {
            // Only the title id is handled, and clicks from any other view fall through the
            // switch.
            switch (v.getId()) {
                case R.id.tv_compete_title: // 删除
                    // 取当前位置，删除其他项后绑定时的位置会失效
                    int currentPosition=activityViewHolder.getAdapterPosition();
                    // NO_POSITION appears while this holder's own removal is pending, so a double
                    // tap removes one entry and not its neighbour.
                    if(currentPosition!=RecyclerView.NO_POSITION){
                        competeProductList.remove(currentPosition);
                        // Tells RecyclerView that only one row went away, so the remaining holders
                        // are shifted rather than rebound.
                        notifyItemRemoved(currentPosition);
                    }
                    break;
            }
        }
    }

}
