/*
 * Loads every contact from the database on each resume, fills in sort data with
 * ContactsUtil.filledData, sorts with PinyinComparator and hands the list to
 * ContactsWithLetterAdapter. Touching the side bar jumps the list to the first row of that letter,
 * tapping a row opens ContactDetailActivity with that Person, and an empty result replaces the
 * list with the no-contact layout. onCreateView must run first because it creates the adapter that
 * onResume fills.
 */
package com.day.salecrm.module.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.ImportingContactsActivity;
import com.day.salecrm.module.contacts.adapter.ContactsWithLetterAdapter;
import com.day.salecrm.view.BaseRecyclerAdapter;
import com.day.salecrm.view.sort.SideBar;

import java.util.Collections;
import java.util.List;

/**
 * MainActivity's contacts tab: all contacts sorted by pinyin with letter headers and a letter side
 * bar; a tap opens the contact. With no contacts it offers importing or adding one.
 */
public class ContactListFragmentWithLetter extends Fragment {
	LinearLayout mLinearNoContact;
	RecyclerView mRecyclerView;
	SideBar mSideBarLetter;
	TextView mTvImport;
	ContactsWithLetterAdapter mAdapter;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_list_with_letter, container, false);
		// Binding happens before the recycler view and side bar are touched below, and the
		// Unbinder is kept so onDestroyView can release them.
		unbinder = ButterKnife.bind(this, view);
		mAdapter = new ContactsWithLetterAdapter();
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object data) {
				Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
				// The tapped row's data object is passed whole as the "person" extra for the
				// detail screen.
				intent.putExtra("person", (Person) data);
				startActivity(intent);
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(mAdapter);
		mSideBarLetter.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is looked up; when the adapter
				// answers -1 no row belongs to it and the list stays put, otherwise offset 0 puts
				// that row at the very top.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return, so contacts added, edited or imported elsewhere show up.
		try {
			List<Person> list = ContactsUtil.filledData(new ContactOperation().getAllContact());
			// Sorting runs before setDatas, so the adapter always receives rows that are already
			// in pinyin order.
			Collections.sort(list, new PinyinComparator());
			mAdapter.setDatas(list);
			// Exactly one of the empty layout and the list is visible; with 0 contacts the import
			// and add links show instead of a blank list.
			mLinearNoContact.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			mRecyclerView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "获取联系人失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Routes taps on the no-contact layout by view id: one id starts the import screen and the
	 * other the add-contact screen; any other id does nothing.
	 */
	public void onNoDataViewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_import:
				startActivity(new Intent(getActivity(), ImportingContactsActivity.class));
				break;
			case R.id.tv_to_add_contact:
				startActivity(new Intent(getActivity(), AddContactActivity.class));
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
