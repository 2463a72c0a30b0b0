/*
 * Contact list adapter on BaseRecyclerAdapter that shows a sort-letter header only on the first
 * row of each run of equal letters. getPositionForSection maps a letter to the adapter position of
 * its first row, counting any header row.
 */
package com.day.salecrm.module.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.view.BaseRecyclerAdapter;

/**
 * Contact rows (name and company) for a RecyclerView, with the sort letter shown above the first
 * row of each letter unless setShowLetter(false) is called.
 */
public class ContactsWithLetterAdapter extends BaseRecyclerAdapter<Person> {
	/**
	 * When false, no row shows a letter, whatever its sort letter is.
	 */
	private boolean showLetter = true;

	public void setShowLetter(boolean showLetter) {
		this.showLetter = showLetter;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_with_letter, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Person person) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// Each row compares its letter with the previous data row's. Letters A, A, B give headers
		// on rows 0 and 2 only, so the list must be sorted to get one header per letter.
		String letter = person.getSortletter();
		// Rows without a sort letter (e.g. filter results) get no letter header.
		if (showLetter && !TextUtils.isEmpty(letter)
				&& (realPosition == 0 || !letter.equals(mDatas.get(realPosition - 1).getSortletter()))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letter);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(person.getContactsName());
		// The company text is hidden when empty, so the row does not keep an empty line.
		if (!TextUtils.isEmpty(person.getCompany())) {
			holder.tvCompany.setText(person.getCompany());
			holder.tvCompany.setVisibility(View.VISIBLE);
		} else {
			holder.tvCompany.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter position of the first row whose sort letter starts with the given letter, or -1.
	 */
	public int getPositionForSection(char section) {
		// Linear scan of the data rows that compares only the upper-cased first character, so
		// section must be upper case to match; a letter "a" matches 'A', and the result is -1 for
		// an empty list.
		for (int i = 0; i < mDatas.size(); i++) {
			String letter = mDatas.get(i).getSortletter();
			// With one header row there are 11 items for 10 data rows, so a match at index 3 gives
			// position 4.
			if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == section) {
				// A header row, when set, comes before the data rows.
				return i + getItemCount() - mDatas.size();
			}
		}
		return -1;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvCompany;

		ViewHolder(View itemView) {
			super(itemView);
			tvLetter = (TextView) itemView.findViewById(R.id.listview_tv_catlog);
			tvName = (TextView) itemView.findViewById(R.id.listview_tv_name);
			tvCompany = (TextView) itemView.findViewById(R.id.listview_tv_company);
		}
	}
}
