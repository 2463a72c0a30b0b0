/*
 * Shows at most two backlog entries, each in a swipeable SlidingButtonView row with a delete
 * button and a completion checkbox. The adapter tracks the single open row in mMenu: rows report
 * opening through onMenuIsOpen, and touching another row or tapping a row's text closes it.
 * Deleting or completing goes through a confirmation dialog; confirming writes the change through
 * BacklogOperation, adjusts alarms through AlarmHelper and, on delete, removes the entry from
 * mDatas. Delete outcomes, and a cancel in either dialog, are reported to
 * IonSlidingViewClickListener with the list's current size and the row's position.
 */
package com.day.salecrm.module.homepage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.common.util.ScreenUtils;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程的适配器
 */

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Replaced by the caller's list in the constructor and in updateData, so removals made here
     * also change that list object.
     */
    private List<SaleBackLog> mDatas =new ArrayList<>();
    /**
     * The row whose menu is open, or null when none is.
     */
    private SlidingButtonView mMenu = null;
    BacklogOperation mBacklogOperation ;


    public NormalRecyclerViewAdapter(Context context, IonSlidingViewClickListener slidingViewClickListener,List<SaleBackLog> data) {
        mContext = context;
        mDatas = data;
        mIDeleteBtnClickListener = slidingViewClickListener;
        mBacklogOperation = new BacklogOperation();
    }
    /**
     * 更新数据
     * @param data
     */

    public void updateData(List<SaleBackLog> data){
        mDatas =data;
        notifyDataSetChanged();
    }

    /**
     * 最多显示两条
     */
    @Override
    public int getItemCount() {
        // Caps the row count: 5 entries give 2 rows, 1 entry gives 1.
        return mDatas.size()<=2?mDatas.size():2;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.textView.setText(mDatas.get(position).getBacklogName());
        // Sets the content area to the full screen width.
        myViewHolder.layout_content.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext);
        myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text only closes an open menu; it fires no item callback.
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        // isFinish 0 means open: the checkbox stays usable; any other value shows the strike line
        // and disables the box so an entry cannot be completed twice.
        if(mDatas.get(position).getIsFinish() == 0 ){
            myViewHolder.completeLine.setVisibility(View.GONE);
            myViewHolder.checkBox.setEnabled(true);
            myViewHolder.checkBox.setBackgroundResource(R.drawable.home_schedule_no);
        }else {
            myViewHolder.completeLine.setVisibility(View.VISIBLE);
            myViewHolder.checkBox.setEnabled(false);
            myViewHolder.checkBox.setBackgroundResource(R.drawable.home_schedule_com);
        }

        myViewHolder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time and is used as the index into mDatas
                // when the dialog is confirmed.
                delete(position);
            }
        });
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking, not unchecking, opens the completion dialog.
                if(isChecked){
                    complete(position,myViewHolder);
                }

            }
        });
        if(mDatas.get(position).getIsAllDay() == 0){
            // Takes characters 11 to 15 of the start time's string form; for text shaped like
            // "YYYY-MM-DD hh:mm:ss" that is "hh:mm". All-day entries show "全天" instead.
            myViewHolder.textTime.setText(mDatas.get(position).getStartTime().toString().substring(11,16));
        }else {
            myViewHolder.textTime.setText("全天");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attach false lets the row take its layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;


    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView btn_Delete;
        public ViewGroup layout_content;
        public TextView textTime;
        public CheckBox checkBox;
        public View completeLine;




        /**
         * The row's root view must be a SlidingButtonView, since it is cast and registers this
         * adapter as its swipe listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            textView = (TextView) itemView.findViewById(R.id.text);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_box);
            textTime = (TextView) itemView.findViewById(R.id.tv_time) ;
            completeLine = itemView.findViewById(R.id.complete_line);

            ((SlidingButtonView) itemView).setSlidingButtonListener(NormalRecyclerViewAdapter.this);
        }
    }

    /**
     * 删除按钮的监听接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        /**
         * size is the number of entries left in mDatas after the action; position is the row that
         * was acted on.
         */
        void onDeleteBtnClick(int size,int position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;

    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on any row other than the open one closes the open menu first.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // mMenu must not be null here; callers check menuIsOpen before calling.
        mMenu.closeMenu();
        mMenu = null;
    }


    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the dialog paths, this animates a single removal instead of refreshing everything.
     */
    public void removeData(int position){
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 根据待办事项对象到对应数据库中进行跟新
     * @param position
     */

    private void delete(final int position){
        // The same dialog layout serves delete and complete; only its title text changes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_item, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setView(view);
        final SaleBackLog saleBackLog = mDatas.get(position);
        // All-day entries get two choices: "全部" updates every entry sharing the allDayId, "当前"
        // marks only this entry as deleted.
        if(saleBackLog.getIsAllDay() == 1){
            TextView text =  (TextView) view.findViewById(R.id.itme_tiel);
            text .setText("当前事件为全天事件请选择删除方式？");
            alertDialog.setNegativeButton("全部", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SaleBackLog saleBackLog = mDatas.get(position);
                    // Works on the whole all-day group by allDayId rather than on this single
                    // entry.
                    mBacklogOperation.updateAllDaySaleBackLog(saleBackLog.getAllDayId());

                    AlarmHelper alarmHelper = new AlarmHelper(mContext);
                    // Alarms are re-added across the board here, instead of removing one alarm by
                    // backlog id as the single-entry paths do.
                    alarmHelper.addAllAlarm();

                    mDatas.remove(position);
                    mIDeleteBtnClickListener.onDeleteBtnClick(mDatas.size(),position);

                    notifyDataSetChanged();
                }
            });
            alertDialog.setNeutralButton("当前", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    SaleBackLog saleBackLog = mDatas.get(position);
                    // Deletion is soft: isDel is set to 1 and the row is saved, not removed from
                    // the database.
                    saleBackLog.setIsDel(1);
                    mBacklogOperation.updateSaleBackLog(saleBackLog);

                    AlarmHelper alarmHelper = new AlarmHelper(mContext);
                    alarmHelper.removeAlarmBybacklogId(saleBackLog.getBackLogId());

                    mDatas.remove(position);
                    // The listener gets the size after removal, e.g. 3 entries before delete
                    // reports 2.
                    mIDeleteBtnClickListener.onDeleteBtnClick(mDatas.size(),position);

                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

        }else {
            alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    SaleBackLog saleBackLog = mDatas.get(position);
                    saleBackLog.setIsDel(1);
                    mBacklogOperation.updateSaleBackLog(saleBackLog);

                    AlarmHelper alarmHelper = new AlarmHelper(mContext);
                    alarmHelper.removeAlarmBybacklogId(saleBackLog.getBackLogId());

                    mDatas.remove(position);
                    mIDeleteBtnClickListener.onDeleteBtnClick(mDatas.size(),position);

                    notifyDataSetChanged();
                }
            });
        }
        // Cancel still notifies the listener, with the size unchanged, so it hears about every
        // outcome of the dialog.
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIDeleteBtnClickListener.onDeleteBtnClick(mDatas.size(),position);
                dialog.dismiss();

            }
        });

        alertDialog.show();
    }

    private void complete(final int position, final MyViewHolder holder){
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_item, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setView(view);
        TextView text =  (TextView) view.findViewById(R.id.itme_tiel);
        text .setText("是否完成待办事项？");
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The row's views are updated directly so the change shows without waiting for a
                // rebind.
                holder.checkBox.setEnabled(false);
                holder.completeLine.setVisibility(View.VISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.home_schedule_com);
                SaleBackLog saleBackLog = mDatas.get(position);
                saleBackLog.setIsFinish(1);
                mBacklogOperation.updateSaleBackLog(saleBackLog);

            }
        });
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is saved on cancel; the listener gets the unchanged size and the
                // position.
                mIDeleteBtnClickListener.onDeleteBtnClick(mDatas.size(),position);
                dialog.dismiss();

            }
        });

        alertDialog.show();
    }


}
