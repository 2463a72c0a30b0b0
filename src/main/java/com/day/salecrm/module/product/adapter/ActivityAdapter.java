/*
 * Shows an editable list of product promotions in a RecyclerView, with one inflated row per
 * ProductActivity holding name, content, start time and end time. The adapter keeps the list it
 * was given and changes it in place: setData refills it, and tapping a row's title removes that
 * entry and notifies the view. setEdit switches rows between editable and read-only, and the
 * change takes effect when rows are next bound. Tapping a start or end time opens a DateUtil
 * picker, and its confirmation writes the chosen text into that row's TextView.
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
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {
    RecyclerView recyclerView;
    /**
     * Held by reference, not copied, so the caller's list and getActivityList see both deletions
     * and setData changes. It must be non-null before getItemCount runs, unless setData has
     * created it.
     */
    List<ProductActivity> activityList;
    Activity mContext;
    private static final int activityMostCount=3;

    /**
     * Read only in onBindViewHolder, so after setEdit visible rows change only once they are
     * rebound, for example after notifyDataSetChanged.
     */
    boolean canEdit=true;

    public ActivityAdapter(RecyclerView recyclerView, List<ProductActivity> list, Activity context) {
        this.recyclerView=recyclerView;
        this.activityList=list;
        mContext=context;
    }

    public List<ProductActivity> getActivityList(){
        return activityList;
    }

    public void setEdit(boolean flag){
        this.canEdit=flag;
    }

    /**
     * Refills the existing list instead of swapping references, so a list passed to the
     * constructor stays shared. tmp must be non-null, and the full refresh rebinds every row.
     */
    public void setData(List<ProductActivity> tmp){
        if(activityList==null){
            activityList=new ArrayList<>();
        }
        activityList.clear();
        activityList.addAll(tmp);
        notifyDataSetChanged();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.et_activity_name)
        public EditText etActivityName;

        @BindView(R.id.et_activity_content)
        public EditText etActivityContent;

        @BindView(R.id.tv_activity_start_time)
        public TextView tvStartTime;


        @BindView(R.id.tv_activity_end_time)
        public TextView tvEndTime;

        @BindView(R.id.tv_title_activity)
        TextView tvActivityTitle;

        @BindDrawable(R.drawable.con_icon_add_def)
        Drawable picAdd;

        @BindDrawable(R.drawable.con_icon_min_def)
        Drawable picMin;

        /**
         * ButterKnife.bind fills the annotated views and drawables from this row's view.
         */
        public ActivityViewHolder(View view){
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.add_product_activity,viewGroup,false);
        ActivityViewHolder activityViewHolder=new ActivityViewHolder(itemView);
        return activityViewHolder;
    }

    @Override
    public void onBindViewHolder(ActivityAdapter.ActivityViewHolder activityViewHolder, int position) {
        // For a null entry nothing is set, so the row keeps whatever the recycled holder last
        // showed.
        ProductActivity productActivity=activityList.get(position);
        if(productActivity!=null){
            activityViewHolder.etActivityName.setText(productActivity.getActivityName());
            activityViewHolder.etActivityContent.setText(productActivity.getActivityContent());
            activityViewHolder.tvStartTime.setText(productActivity.getStartTime());
            activityViewHolder.tvEndTime.setText(productActivity.getEndTime());

            // Editable rows get fresh listeners on every bind, and the title acts as the delete
            // control. Read-only rows lose the title's icon and click handler, so nothing can be
            // removed, and their fields are disabled.
            if(canEdit) {
                activityViewHolder.tvActivityTitle.setEnabled(true);
                activityViewHolder.etActivityName.setEnabled(true);
                activityViewHolder.etActivityContent.setEnabled(true);
                activityViewHolder.tvStartTime.setEnabled(true);
                activityViewHolder.tvEndTime.setEnabled(true);
                activityViewHolder.tvActivityTitle.setOnClickListener(new MyClickListener(position, activityViewHolder));
                activityViewHolder.tvStartTime.setOnClickListener(new MyClickListener(position, activityViewHolder));
                activityViewHolder.tvEndTime.setOnClickListener(new MyClickListener(position, activityViewHolder));
            }else{
                activityViewHolder.tvActivityTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                activityViewHolder.tvActivityTitle.setOnClickListener(null);
                activityViewHolder.tvActivityTitle.setEnabled(false);
                activityViewHolder.etActivityName.setEnabled(false);
                activityViewHolder.etActivityContent.setEnabled(false);
                activityViewHolder.tvStartTime.setEnabled(false);
                activityViewHolder.tvEndTime.setEnabled(false);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Follows the live list, so the count drops as soon as a delete removes an entry.
        return activityList.size();
    }

    /**
     * One instance is created per clickable view per bind. It dispatches on the clicked view's id,
     * so one class handles both time fields and the delete title.
     */
    class MyClickListener implements View.OnClickListener {
        int position=0;
        ActivityViewHolder activityViewHolder;
        MyClickListener(int position, ActivityViewHolder activityViewHolder) {
            this.position=position;
            this.activityViewHolder=activityViewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_activity_start_time:
                    // 选择开始时间
                    DateUtil dateUtil=new DateUtil(mContext);
                    // Type 1 routes the confirmed time to the start field, and type 2 below routes
                    // it to the end field. The listener is set before show is called.
                    dateUtil.setDateComfirmClickListener(new MyDateComfirmListener(activityViewHolder,1));
                    dateUtil.show(v);
                    break;
                case R.id.tv_activity_end_time:
                    // 选择结束时间
                    DateUtil dateUtil2=new DateUtil(mContext);
                    dateUtil2.setDateComfirmClickListener(new MyDateComfirmListener(activityViewHolder,2));
                    dateUtil2.show(v);
                    break;
                case R.id.tv_title_activity: // 删除按钮
                    // 取当前位置，删除其他项后绑定时的位置会失效
                    int currentPosition=activityViewHolder.getAdapterPosition();
                    // NO_POSITION comes back while this holder's removal is pending or after a
                    // full data-set change not yet laid out, so a quick second tap removes
                    // nothing. Example: rows A, B and C are bound at 0, 1 and 2. After A is
                    // deleted, B's holder still carries bound position 1, but getAdapterPosition
                    // gives 0, so deleting B removes index 0.
                    if(currentPosition!=RecyclerView.NO_POSITION){
                        activityList.remove(currentPosition);
                        // Notifies only the removed row instead of rebinding every row, so the
                        // other holders keep their current views.
                        notifyItemRemoved(currentPosition);
                    }
                    break;
            }
        }
    }

    /**
     * 选择日期之后的监听
     */
    public class MyDateComfirmListener implements DateUtil.DateComfirmClickListener{
        /**
         * The holder captured at click time receives the confirmed text, whichever row it shows
         * when the picker confirms.
         */
        ActivityViewHolder activityViewHolder;
        int type;
        public MyDateComfirmListener(ActivityViewHolder activityViewHolder,int type){
            this.activityViewHolder=activityViewHolder;
            this.type=type;
        }
        @Override
        public void onComfirmClickListener(String time) {
            if(type==1){
                activityViewHolder.tvStartTime.setText(time);
            }else if(type==2){
                activityViewHolder.tvEndTime.setText(time);
            }
        }
    }

}
