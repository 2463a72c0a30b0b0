/*
 * Shows follow-up records for one sales chance, client, contact or product, or, in mode 5, a
 * merged list from several record kinds that can be filtered by type or by date. The arguments
 * stored by newInstance are read in onCreate, and initView wires the adapter, header labels and
 * popup menu. Mode 5 loads run on background threads that query the operation objects, sort with
 * LocusComparator and post message 1001 to the handler, which refills mBaseLocus and switches
 * between list and no-data views. Adding and editing start activities with request code 200, and a
 * RESULT_OK reply reloads the list through refreshView.
 */
package com.day.salecrm.module.locus.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.util.ChooseDataUtil;
import com.day.salecrm.common.util.LocusComparator;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ClientLocusOperation;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.locus.LocusDetailActivity;
import com.day.salecrm.module.locus.adapter.LocusAdpater;
import com.day.salecrm.view.view.LocusPopMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as click listener for the type and date header labels; both are handled in onClick.
 */
public class LocusFragment extends Fragment implements View.OnClickListener {

	List<BaseLocus> mBaseLocus;
	Context mContext;
	ListView mListView;
	LocusAdpater mLocusAdapter;
	View mRootView;
	TextView mTvNoData, mTvLocusType, mTvLocusDate;
	OnDialogDismiss mDialogDismiss;
	ContactLocusOperation contactLocusOperation;
	boolean mShowAddBtn;
	private LocusPopMenu popMenu;
	private int mode = 0;// 0 商机, 1 客户, 2 联系人, 3 产品, 5 全部跟踪记录
	/**
	 * Zero means unset; add() only forwards this id when it is nonzero.
	 */
	long chanceContactId = 0;

	ChanceLocusOperation mChanceLocusOperation;
	ClientLocusOperation mClientLocusOperation;
	ProductLocusOperation mProductLocusOperation;

	/**
	 * The list is cast to Serializable before it goes into the bundle, so callers must pass a list
	 * class that implements it, such as ArrayList, or the cast throws ClassCastException.
	 */
	public static LocusFragment newInstance(List<BaseLocus> baseLocus, boolean showAddBtn, int mode) {
		LocusFragment fragment = new LocusFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("baseLocus", (Serializable) baseLocus);
		bundle.putBoolean("showAddBtn", showAddBtn);
		bundle.putInt("mode", mode);
		fragment.setArguments(bundle);
		return fragment;
	}

	public interface OnDialogDismiss {
		public void onDialogdismissListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast back to the stored list; a null here makes initView show the no-data view
		// and, in mode 5, start a background load of every type.
		mBaseLocus = (List<BaseLocus>) getArguments().getSerializable("baseLocus");
		mShowAddBtn = getArguments().getBoolean("showAddBtn");
		mode = getArguments().getInt("mode");
		contactLocusOperation = new ContactLocusOperation();
		mClientLocusOperation = new ClientLocusOperation();
		mChanceLocusOperation = new ChanceLocusOperation();
		mProductLocusOperation = new ProductLocusOperation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_locus_list, null);
		// mContext is only assigned here, so methods that use it (add, onClick, refreshView)
		// depend on the view having been created.
		mContext = getActivity();
		initView();
		return mRootView;
	}

	public void setmDialogDismiss(OnDialogDismiss mDialogDismiss) {
		this.mDialogDismiss = mDialogDismiss;
	}

	@Override
	public void onResume() {
		super.onResume();
		List<BaseLocus> locusList = new ArrayList<BaseLocus>();
		// Only mode 0 reloads from the database on each resume, keyed by the first entry's modeId;
		// the result goes to the adapter but mBaseLocus itself is left unchanged.
		if (mode == 0 && mBaseLocus != null && mBaseLocus.size() != 0) {
			List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusList(mBaseLocus.get(0).getModeId());
			locusList.addAll(chanceLocusList);
			mLocusAdapter.setLocusList(locusList);
			mLocusAdapter.notifyDataSetChanged();
		}

	}

	public void setChanceContactId(long chanceContactId) {
		this.chanceContactId = chanceContactId;
	}

	private void initView() {
		mListView = (ListView) mRootView.findViewById(R.id.listView1);
		mTvNoData = (TextView) mRootView.findViewById(R.id.tv_no_data);
		mTvLocusType = (TextView) mRootView.findViewById(R.id.tv_locus_type);
		mTvLocusDate = (TextView) mRootView.findViewById(R.id.tv_locus_date);
		mTvLocusDate.setOnClickListener(this);
		mTvLocusType.setOnClickListener(this);
		// The adapter receives the mode, and its edit callback opens the detail screen through
		// MyEditClickListener.
		mLocusAdapter = new LocusAdpater(mContext, mode);
		mLocusAdapter.setOnLocusItemClickListener(new MyEditClickListener());
		mListView.setAdapter(mLocusAdapter);

		if (mBaseLocus != null) {
			mLocusAdapter.setLocusList(mBaseLocus);
			mLocusAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
			mTvNoData.setVisibility(View.VISIBLE);
		}

		// Mode 5 with no preset list reveals the filter header and loads every type, since -1 is
		// the all-types code of GetAllChanceLocusRunnable.
		if (mode == 5 && mBaseLocus == null) {
			mRootView.findViewById(R.id.linear_header).setVisibility(View.VISIBLE);
			new Thread(new GetAllChanceLocusRunnable(-1)).start();
		}
		popMenu = new LocusPopMenu(getActivity());
		popMenu.addItems(InterfaceConfig.locusType);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops any playback the adapter started, so it does not continue after the list view is
		// gone.
		mLocusAdapter.stopMediaPlayer();
	}

	public void add() {
		Intent intent = new Intent(mContext, AddLocusActivity.class);
		
		// For modes other than 5, the owning mode and id come from the first entry; an empty list
		// sends 0 and 0. In mode 5 no extras are added, so the add screen gets no owner.
		if (mode != 5) {
			if (mBaseLocus != null && mBaseLocus.size() != 0) {
				intent.putExtra("mode", mBaseLocus.get(0).getLocusMode());
				intent.putExtra("modeId", mBaseLocus.get(0).getModeId());
			} else {
				intent.putExtra("mode", 0);
				intent.putExtra("modeId", 0);
			}
			if (chanceContactId != 0)
				intent.putExtra("chanceContactId", chanceContactId);
			intent.putExtra("isAdd", true);
		}
		// Request code 200 is the code onActivityResult checks before refreshing.
		startActivityForResult(intent, 200);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_locus_type:
			mTvLocusType.setTextColor(mContext.getResources().getColor(R.color.red));
			mTvLocusDate.setTextColor(mContext.getResources().getColor(R.color.clent_huise));
			// The type and date filters exclude each other, so choosing one resets the other label
			// to its default text.
			mTvLocusDate.setText("日期");
			popMenu.showAsDropDown(v);
			break;
		case R.id.tv_locus_date:
			mTvLocusDate.setTextColor(mContext.getResources().getColor(R.color.red));
			mTvLocusType.setTextColor(mContext.getResources().getColor(R.color.clent_huise));
			mTvLocusType.setText("全部类型");
			if (popMenu != null)
				popMenu.pop.setSeclection(0);
			ChooseDataUtil chooseDataUtil = new ChooseDataUtil(getActivity(), new MyChooseDateClickListener());
			chooseDataUtil.show(v);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 200:
			// Only a RESULT_OK reply triggers a reload; a cancelled add or edit leaves the list as
			// it was.
			if (resultCode == getActivity().RESULT_OK) {
				refreshView();
			}
			break;
		}
	}

	/**
	 * Modes 0 to 3 read modeId from the first entry, so they do nothing while mBaseLocus is null or
	 * empty.
	 */
	public void refreshView() {
		if (mode != 5 && (mBaseLocus == null || mBaseLocus.isEmpty()))
			return;
		List<BaseLocus> locusList = new ArrayList<BaseLocus>();
		switch (mode) {
		case 0:
			List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusList(mBaseLocus.get(0).getModeId());
			locusList.addAll(chanceLocusList);
			mLocusAdapter.setLocusList(locusList);
			mLocusAdapter.notifyDataSetChanged();
			break;
		case 1:
			List<ClientLocus> clientLocusList = mClientLocusOperation.getLocusList(mBaseLocus.get(0).getModeId());
			locusList.addAll(clientLocusList);
			mLocusAdapter.setLocusList(locusList);
			mLocusAdapter.notifyDataSetChanged();
			break;
		case 2:
			List<ContactLocus> contactLocusList = contactLocusOperation.getContactLocus(mBaseLocus.get(0).getModeId());
			for (ContactLocus contactLocus : contactLocusList) {
				// Contact records are stamped with mode 2 and their contact id as modeId so that
				// add() and later refreshes read the correct owner from the first entry.
				contactLocus.setLocusMode(2);
				contactLocus.setModeId(contactLocus.getContactsId());
				locusList.add(contactLocus);
			}
			if (mBaseLocus != null) {
				// Only this case refills mBaseLocus in place, keeping it in step with the adapter;
				// cases 0, 1 and 3 update only the adapter.
				mBaseLocus.clear();
				mBaseLocus.addAll(locusList);
			}
			mLocusAdapter.setLocusList(locusList);
			mLocusAdapter.notifyDataSetChanged();
			break;
		case 3:
			List<ProductLocus> productLocusList = mProductLocusOperation.getProductLocusList(mBaseLocus.get(0).getModeId());
			locusList.addAll(productLocusList);
			mLocusAdapter.setLocusList(locusList);
			mLocusAdapter.notifyDataSetChanged();
			break;
		case 5:
			// Mode 5 reloads all types on a background thread and resets both header labels and
			// the popup selection, clearing any active filter.
			new Thread(new GetAllChanceLocusRunnable(-1)).start();
			mTvLocusDate.setTextColor(mContext.getResources().getColor(R.color.clent_huise));
			mTvLocusType.setTextColor(mContext.getResources().getColor(R.color.clent_huise));
			mTvLocusDate.setText("日期");
			mTvLocusType.setText("全部类型");
			popMenu.pop.setSeclection(0);
			break;
		}
	}

	private class MyEditClickListener implements LocusAdpater.OnEditBtnClickListener {
		@Override
		public void onEditBtnClick(BaseLocus entity) {
			// The entity's modeId, mode and the entity itself are passed to the detail screen, and
			// request code 200 makes a saved edit refresh the list.
			Intent locusDetailIntent = new Intent(mContext, LocusDetailActivity.class);
			locusDetailIntent.putExtra("saleChanceId", entity.getModeId());
			locusDetailIntent.putExtra("isAdd", false);
			locusDetailIntent.putExtra("mode", entity.getLocusMode());
			locusDetailIntent.putExtra("ChanceLocus", entity);
			LocusFragment.this.startActivityForResult(locusDetailIntent, 200);
		}
	}

	private class MyChooseDateClickListener implements ChooseDataUtil.ChooseDateClickListener {

		@Override
		public void onDateClickListener(String date) {
			// Shows the chosen date in the header, then loads records for that date off the main
			// thread.
			mTvLocusDate.setText(date);
			new Thread(new GetAllChanceLocusRunnable2(date)).start();
		}

	}

	/**
	 * Date filter: merges chance, product and contact records for one date string (client records
	 * are not queried), sorts them and hands the result to the handler as message 1001.
	 */
	private class GetAllChanceLocusRunnable2 implements Runnable {
		String dateStr;

		private GetAllChanceLocusRunnable2(String date) {
			this.dateStr = date;
		}

		@Override
		public void run() {
			// These queries run on a worker thread; the only thing sent back to the UI thread is
			// the message to the handler.
			List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusInDate(dateStr);
			List<ProductLocus> productLocusList = mProductLocusOperation.getProductLocusInDate(dateStr);
			List<ContactLocus> contactLocusList = contactLocusOperation.getContactLocusInDate(dateStr);
			Log.i("LocusFragment", "GetAllChanceLocusRunnable2 chanceLocusList.size()" + chanceLocusList.size());

			List<BaseLocus> baseLocusList = new ArrayList<BaseLocus>();
			baseLocusList.addAll(chanceLocusList);
			baseLocusList.addAll(productLocusList);
			baseLocusList.addAll(contactLocusList);

			Collections.sort(baseLocusList, new LocusComparator());

			Message msg = new Message();
			msg.what = 1001;
			msg.obj = baseLocusList;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Type filter: -1 merges the three kinds through their non-type-0 queries; 1 merges chance
	 * type 1 with the product and contact Gn lists; 4 loads products only; 5 loads contacts only;
	 * any other code loads chance records of that type. For example, popup position 2 calls
	 * getChanceLocusByType(2).
	 */
	private class GetAllChanceLocusRunnable implements Runnable {

		int locusType = 0;

		private GetAllChanceLocusRunnable(int locusType) {
			this.locusType = locusType;
		}

		@Override
		public void run() {
			List<BaseLocus> baseLocusList = new ArrayList<BaseLocus>();
			if (locusType == -1) {
				List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusTypeNot0();
				List<ProductLocus> productLocusList = mProductLocusOperation.getProductListNoType0();
				List<ContactLocus> contactLocusList = contactLocusOperation.getContactLocusListTypeNo0();
				
				baseLocusList.addAll(productLocusList);
				baseLocusList.addAll(contactLocusList);
				baseLocusList.addAll(chanceLocusList);
			}
			else if (locusType == 1) {
				List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusByType(locusType);
				List<ProductLocus> productLocusList = mProductLocusOperation.getAllProductListGn();
				List<ContactLocus> contactLocusList = contactLocusOperation.getAllContactLocusListGn();
				baseLocusList.addAll(productLocusList);
				baseLocusList.addAll(contactLocusList);
				baseLocusList.addAll(chanceLocusList);
			} else if (locusType == 4) {
				List<ProductLocus> productLocusList = mProductLocusOperation.getAllProductListIn();
				baseLocusList.addAll(productLocusList);
			} else if (locusType == 5) {
				List<ContactLocus> contactLocusList = contactLocusOperation.getAllContactLocusListBack();
				baseLocusList.addAll(contactLocusList);
			}

			else {
				List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusByType(locusType);
				baseLocusList.addAll(chanceLocusList);
			}
			// Collections.sort is stable, so entries that LocusComparator ranks equal keep the add
			// order: product, contact, then chance.
			Collections.sort(baseLocusList, new LocusComparator());

			Message msg = new Message();
			msg.what = 1001;
			msg.obj = baseLocusList;
			handler.sendMessage(msg);
		}

	}

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Popup positions double as type codes, so the order of InterfaceConfig.locusType must
			// match the branches of GetAllChanceLocusRunnable; position 4, for instance, loads
			// products only.
			popMenu.pop.setSeclection(position);
			popMenu.pop.notifyDataSetChanged();
			mTvLocusType.setText(InterfaceConfig.locusType[position]);
			// the first entry means all types
			if (position == 0) {
				position = -1;
			}

			// Each selection starts its own thread; if two loads overlap, whichever message
			// arrives last sets the list.
			new Thread(new GetAllChanceLocusRunnable(position)).start();
			popMenu.dismiss();
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dismiss callback fires for every message, before the message code is checked.
			if (mDialogDismiss != null) {
				mDialogDismiss.onDialogdismissListener();
			}
			switch (msg.what) {
			case 1001:
				List<BaseLocus> locusList = (List<BaseLocus>) msg.obj;
				// Creates the list when the fragment started without one, so later calls to add()
				// and refreshView find entries.
				if (mBaseLocus == null)
					mBaseLocus = new ArrayList<BaseLocus>();
				// Contents are replaced in place instead of assigning a new list, so the adapter,
				// which is given mBaseLocus below, sees the same object.
				mBaseLocus.clear();
				mBaseLocus.addAll(locusList);
				// An empty result hides the list and shows the no-data text; the adapter keeps its
				// previous list in that case.
				if (mBaseLocus.size() == 0) {
					mListView.setVisibility(View.GONE);
					mTvNoData.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					mTvNoData.setVisibility(View.GONE);
					mLocusAdapter.setLocusList(mBaseLocus);
					mLocusAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	};
}
