/*
 * Shows contact groups as one check box per row and keeps each group's selection on the group
 * object itself. setDatas supplies the list, every tick is written straight back to the group in
 * onBindViewHolder, and getSelectDatas later collects the groups whose flag is set, so callers
 * read the result once the user has finished ticking.
 */
package com.day.salecrm.module.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.day.salecrm.common.entity.ContactsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One check box a group; checking one sets the group's select flag.
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.ViewHolder> {
	private List<ContactsGroup> mDatas = new ArrayList<>();

	/**
	 * The given list is kept by reference, not copied, so the caller's own group objects receive
	 * the select flags.
	 */
	public void setDatas(List<ContactsGroup> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * The groups checked now, in list order.
	 */
	public ArrayList<ContactsGroup> getSelectDatas() {
		ArrayList<ContactsGroup> list = new ArrayList<>();
		for (ContactsGroup group : mDatas) {
			if (group.isSelect()) {
				list.add(group);
			}
		}
		return list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CheckBox checkBox = new CheckBox(parent.getContext());
		checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The check box is the whole row, and the 24 px of vertical padding gives it a tappable
		// height.
		checkBox.setPadding(0, 24, 0, 24);
		return new ViewHolder(checkBox);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final ContactsGroup group = mDatas.get(position);
		// The old listener is dropped first so that setting the state of a reused row does not
		// change the group it showed before.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setText(group.getGroupName());
		holder.checkBox.setChecked(group.isSelect());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener captures this row's group, so a recycled row only ever writes to
				// the group it currently shows.
				group.setSelect(isChecked);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		CheckBox checkBox;

		ViewHolder(CheckBox checkBox) {
			super(checkBox);
			this.checkBox = checkBox;
		}
	}
}
