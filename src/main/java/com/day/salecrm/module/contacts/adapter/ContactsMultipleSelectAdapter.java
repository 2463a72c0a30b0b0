/*
 * RecyclerView adapter that keeps each contact's selection on the Person itself, so getDatas
 * returns the same objects carrying the check flags the user set.
 */
package com.day.salecrm.module.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.day.salecrm.common.entity.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * One check box a contact; checking one sets the contact's check flag.
 */
public class ContactsMultipleSelectAdapter extends RecyclerView.Adapter<ContactsMultipleSelectAdapter.ViewHolder> {
	private Context mContext;
	/**
	 * Empty until setDatas is called, so the list shows no rows.
	 */
	private List<Person> mDatas = new ArrayList<>();

	public ContactsMultipleSelectAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores the given list itself, not a copy, and redraws every row.
	 */
	public void setDatas(ArrayList<Person> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public List<Person> getDatas() {
		return mDatas;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows are built in code with no layout, and the padding is in pixels.
		CheckBox checkBox = new CheckBox(mContext);
		checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		checkBox.setPadding(0, 24, 0, 24);
		return new ViewHolder(checkBox);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Person person = mDatas.get(position);
		// The old listener is removed first. A recycled box still has its previous person's
		// listener, and setChecked would write this row's state into that person.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setText(person.getContactsName());
		holder.checkBox.setChecked(person.isCheck());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				person.setCheck(isChecked);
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
