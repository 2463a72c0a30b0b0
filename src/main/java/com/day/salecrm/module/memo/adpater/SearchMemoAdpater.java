/*
 * Supplies swipeable list rows for SaleBackLog memos held in saleBackLobList, which callers can
 * replace through setSaleBackLobList. getView reuses rows through ChildViewHolder, shows each
 * memo's name and start time, and styles the row by its finish flag. Each row has three actions:
 * tapping the surface hands the memo to the ClickBackLogItem callback, the left action marks it
 * finished, and the right action flags it deleted and drops it from the list. Both swipe actions
 * save through BacklogOperation.updateSaleBackLog and then call notifyDataSetChanged to redraw.
 */
package com.day.salecrm.module.memo.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘录
 */
public class SearchMemoAdpater extends BaseAdapter {
	private Context context;
	// 备忘录实体类
	private List<SaleBackLog> saleBackLobList;
	//点击监听事件
	private ClickBackLogItem mClickBackLogItem;

	public SearchMemoAdpater(Context context, ClickBackLogItem mClickBackLogItem) {
		super();
		this.context = context;
		this.mClickBackLogItem = mClickBackLogItem;
		// 备忘录集合list
		saleBackLobList = new ArrayList<SaleBackLog>();
	}

	public List<SaleBackLog> getSaleBackLobList() {
		return saleBackLobList;
	}

	/**
	 * Stores the caller's list itself, so the delete action's remove also shrinks that list;
	 * callers still need notifyDataSetChanged to redraw.
	 */
	public void setSaleBackLobList(List<SaleBackLog> models) {
		saleBackLobList = models;
	}

	@Override
	public int getCount() {
		return saleBackLobList.size();
	}

	@Override
	public Object getItem(int position) {
		return saleBackLobList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever rows before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder=null;
		if (convertView == null) {
			viewHolder=new ChildViewHolder();
			// Inflated with a null parent; the SwipeLayout root becomes the row view itself.
			viewHolder.sample1 = (SwipeLayout) LayoutInflater.from(context).inflate(R.layout.memo_list_item, null);
			// Both directions start disabled; they are switched on again per memo further down,
			// after the drag edges are attached.
			viewHolder.sample1.setLeftSwipeEnabled(false);  //左边不可滑动
			viewHolder.sample1.setRightSwipeEnabled(false); //右边不可滑动
			viewHolder.sample1.setShowMode(SwipeLayout.ShowMode.PullOut);
			viewHolder.sample1.addDrag(SwipeLayout.DragEdge.Left, viewHolder.sample1.findViewById(R.id.bottom_wrapper));  //左边可以滑动
			viewHolder.sample1.addDrag(SwipeLayout.DragEdge.Right, viewHolder.sample1.findViewById(R.id.bottom_wrapper_2));  //右边可以滑动
			// 将布局放到converView中
			convertView = viewHolder.sample1;
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.memo_list_item_name);
			viewHolder.dateTV = (TextView) convertView.findViewById(R.id.memo_list_item_date);
			viewHolder.line = (LinearLayout) convertView.findViewById(R.id.memo_list_item_line);
			//使得converView包含布局view
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ChildViewHolder) convertView.getTag();
		}
		//因为 用了PullOut,所以不改变状态还是锁定状态
		viewHolder.sample1.close(true);
		final SaleBackLog backLog = saleBackLobList.get(position);
		viewHolder.nameTV.setText(backLog.getBacklogName());
		viewHolder.nameTV.setGravity(Gravity.LEFT);
		//startTime是标准时间  包括yy-mm-dd  hh:mm:ss   使用toString().substring(11, 16)为了取hh:mm
		viewHolder.dateTV.setText(backLog.getStartTime().toString().substring(11, 16));
		Drawable drawable = null;
		// Delete (right swipe) is always allowed, while finish (left swipe) is enabled only when
		// isFinish is 0. Any other value is treated as finished, shows the line view and uses the
		// lighter text color.
		viewHolder.sample1.setRightSwipeEnabled(true);
		if (backLog.getIsFinish() == 0) {
			drawable = context.getResources().getDrawable(R.drawable.home_list_unfinished_icon_note_nor);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.nameTV.setTextColor(0xff303030);
			viewHolder.dateTV.setTextColor(0xff303030);
			viewHolder.sample1.setLeftSwipeEnabled(true);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.home_list_finished_icon_note_nor);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.nameTV.setTextColor(0xffE1E1E1);
			viewHolder.dateTV.setTextColor(0xffE1E1E1);
			viewHolder.sample1.setLeftSwipeEnabled(false);
		}
		// 防止图标不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		viewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// The 20dp gap between icon and name is converted to pixels for the current screen
		// density.
		viewHolder.nameTV.setCompoundDrawablePadding(StrUtil.dip2px(context, 20));

		/**
		 * 单击监听
		 */
		viewHolder.sample1.getSurfaceView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the memo captured when this row was bound, not whatever the row shows
				// later.
				mClickBackLogItem.clickBackLogItem(backLog);
			}
		});
		/**
		 * 左边功能的按钮
		 */
		viewHolder.sample1.findViewById(R.id.over).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the memo finished in memory, saves it, then redraws, so the row switches
				// to the finished look and loses its left swipe.
				BacklogOperation operation = new BacklogOperation();
				// 修改状态
				backLog.setIsFinish(1);
				// 跟新数据库
				operation.updateSaleBackLog(backLog);
				notifyDataSetChanged();
			}

		});
		/**
		 * 右边功能的按钮
		 */
		viewHolder.sample1.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Soft delete: the memo is kept in storage with isDel set to 1 and is only removed
				// from the in-memory list, using the position captured at bind time.
				BacklogOperation operation = new BacklogOperation();
				// 假删除
				backLog.setIsDel(1);
				// 跟新数据库
				operation.updateSaleBackLog(backLog);
				saleBackLobList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so a reused convertView skips findViewById.
	 */
	public static class ChildViewHolder {
		SwipeLayout sample1;
		TextView nameTV, dateTV;
		LinearLayout line;
	}

	/**
	 * Implemented by the screen that hosts the list so it can open the edit page for a tapped
	 * memo.
	 */
	public interface ClickBackLogItem {
		//点击跳转编辑页面
		public void clickBackLogItem(SaleBackLog saleLog);
	}
}
