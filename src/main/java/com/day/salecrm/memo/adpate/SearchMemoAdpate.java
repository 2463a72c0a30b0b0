/*
 * Binds a list of SaleBackLog memos to swipeable rows: each row shows the memo name and its start
 * time as hour and minute, styled by whether the memo is finished. Rows are reused through
 * ChildViewHolder, so every getView call rebinds the text, colours, swipe permissions and click
 * handlers. Tapping the row surface hands the memo to the ClickBackLogItem callback. The "over"
 * and "delete" buttons revealed by swiping write straight to the Dao and then refresh the list.
 */
package com.day.salecrm.memo.adpate;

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
import com.day.salecrm.dao.Dao;
import com.day.salecrm.memo.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索备忘的adapter
 */
public class SearchMemoAdpate extends BaseAdapter {

	private Context context;
	// 备忘列表信息
	private List<SaleBackLog> saleBackLobList;
	/**
	 * Receives the memo whose row surface was tapped; the adapter itself does no navigation.
	 */
	public interface ClickBackLogItem{
		public void clickBackLogItem(SaleBackLog saleBackLog);
	}
	
	private ClickBackLogItem mClickBackLogItem;
	public SearchMemoAdpate(Context context, ClickBackLogItem mClickBackLogItem){
		this.context=context;
		this.mClickBackLogItem=mClickBackLogItem;
		// Starts empty so getCount returns 0 until setSaleBackLobList supplies data.
		saleBackLobList = new ArrayList<SaleBackLog>();
	}

	public List<SaleBackLog> getSaleBackLobList() {
		return saleBackLobList;
	}
	public void setSaleBackLobList(List<SaleBackLog> saleBackLobList) {
		// Replaces the list reference itself; the caller must call notifyDataSetChanged afterwards
		// for rows to update.
		this.saleBackLobList = saleBackLobList;
	}
	public int getCount() {
		return saleBackLobList.size();
	}

	@Override
	public Object getItem(final int position) {
		return saleBackLobList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ChildViewHolder child =null;
		if (convertView==null) {
			child =new ChildViewHolder();
			child.sample1=(SwipeLayout)LayoutInflater.from(context).inflate(R.layout.memo_list_item, null);//父item
			// Both swipes start disabled here and are re-enabled per row during binding below.
			child.sample1.setLeftSwipeEnabled(false);
			child.sample1.setRightSwipeEnabled(false);
			child.sample1.setShowMode(SwipeLayout.ShowMode.PullOut);
			child.sample1.addDrag(SwipeLayout.DragEdge.Left, child.sample1.findViewById(R.id.bottom_wrapper));
			child.sample1.addDrag(SwipeLayout.DragEdge.Right, child.sample1.findViewById(R.id.bottom_wrapper_2));

			convertView = child.sample1;
			child.nameTV = (TextView) convertView.findViewById(R.id.memo_list_item_name);
			child.dateTV = (TextView) convertView.findViewById(R.id.memo_list_item_date);
			child.line = (LinearLayout) convertView.findViewById(R.id.memo_list_item_line);
			convertView.setTag(child);
			
		}else {
			child = (ChildViewHolder) convertView.getTag();
		}
		// A recycled row may still be swiped open from the item it showed before, so it is closed
		// before rebinding.
		child.sample1.close(true);
			final SaleBackLog backLog = saleBackLobList.get(position);	
			child.nameTV.setText(backLog.getBacklogName());
			child.nameTV.setGravity(Gravity.LEFT);
			// In the standard Date text form, characters 11 to 15 follow a three-letter day, a
			// three-letter month and a two-digit day, so they give the HH:mm part, for example
			// "09:30".
			child.dateTV.setText(backLog.getStartTime().toString().substring(11,16));
			// Right swipe is allowed for every memo, while left swipe depends on the finish state
			// checked below.
			child.sample1.setRightSwipeEnabled(true);
			Drawable dr = null;
			// IsFinish 0 means unfinished: dark text, line view hidden, left swipe on. Any other
			// value gets light grey text, a visible line and no left swipe.
			if (backLog.getIsFinish() == 0) {
				dr = context.getResources().getDrawable(R.drawable.home_list_unfinished_icon_note_nor);
				child.line.setVisibility(View.GONE);
				child.nameTV.setTextColor(0xFF303030);
				child.dateTV.setTextColor(0xFF303030);
				child.sample1.setLeftSwipeEnabled(true);
			}
			else {
				dr = context.getResources().getDrawable(R.drawable.home_list_finished_icon_note_nor);
				child.line.setVisibility(View.VISIBLE);
				child.nameTV.setTextColor(0xFFE1E1E1);
				child.dateTV.setTextColor(0xFFE1E1E1);
				child.sample1.setLeftSwipeEnabled(false);
			}
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			child.nameTV.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
			// Puts 20 dp, converted to pixels by StrUtil.dip2px, between the status icon and the
			// name.
			child.nameTV.setCompoundDrawablePadding(StrUtil.dip2px(context, 20));
			// Listeners are replaced on every bind so they capture this row's current memo, not
			// the one the recycled view showed before.
			child.sample1.getSurfaceView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mClickBackLogItem.clickBackLogItem(backLog);	
				}
			});
			
			child.sample1.findViewById(R.id.over).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Dao dao=Dao.getInstance(context);
					// Persists the finish by id, then updates the in-memory object so the next
					// bind draws the row as finished without reloading.
					dao.finishSaleBack(String.valueOf(backLog.getBackLogId()));
					backLog.setIsFinish(1);
					notifyDataSetChanged();
				}
			});
			child.sample1.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Dao dao=Dao.getInstance(context);
					dao.delSaleBack(String.valueOf(backLog.getBackLogId()));
					// Deletes the record by its id, then removes the list entry at the position
					// captured when this row was bound.
					saleBackLobList.remove(position);
					notifyDataSetChanged();
				}
			});
		return convertView;
	}
	
	public static class ChildViewHolder {
		TextView nameTV;
		TextView dateTV;
		LinearLayout line ;
		SwipeLayout sample1;
	}

}
