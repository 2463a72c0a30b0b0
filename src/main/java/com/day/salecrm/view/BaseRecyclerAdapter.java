/*
 * Handles the header slot and the click wiring once for every list adapter. getItemViewType and
 * getRealPosition translate adapter positions to list positions. onCreateViewHolder and
 * onBindViewHolder hand only normal rows to the subclass's onCreate and onBind, and click
 * listeners are set on each bound row.
 */
package com.day.salecrm.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with an optional header row at the top. Subclasses make
 * and fill the rows; a tap or long tap on a row reports its position in the list (header not
 * counted) and its item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	protected List<T> mDatas = new ArrayList<T>();
	private View mHeaderView;
	private OnItemClickListener mListener;
	private OnItemLongClickListener mLongClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public void setItemLongClickListener(OnItemLongClickListener listener) {
		mLongClickListener = listener;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// The header always takes adapter position 0, so adding it inserts a row there.
		notifyItemInserted(0);
	}

	public void setDatas(List<T> datas) {
		// Replaces the list by reference and redraws every row.
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView != null && position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			// ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
			return new RecyclerView.ViewHolder(mHeaderView) {
			};
		}
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}
		// pos and data are captured at bind time and reported as they were then.
		final int pos = getRealPosition(position);
		final T data = mDatas.get(pos);
		onBind(viewHolder, pos, data);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(pos, data);
				}
			}
		});
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mLongClickListener != null) {
					mLongClickListener.onItemLongClick(pos, data);
				}
				// Returning true consumes the long press even when no listener is set, so no click
				// follows it.
				return true;
			}
		});
	}

	/** Position in the data list of the row at the given adapter position. */
	public int getRealPosition(int position) {
		// With a header and three items the count is 4, and adapter position 2 maps to list
		// position 1.
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
	}

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

	public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

	public interface OnItemClickListener {
		void onItemClick(int position, Object data);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(int position, Object data);
	}
}
