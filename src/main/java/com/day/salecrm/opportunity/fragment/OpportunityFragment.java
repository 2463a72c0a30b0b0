/*
 * Lists sale chances from Dao: either all chances of the stored user (mode 0) or only those linked
 * to one client (any other mode). The list reloads when the view is first created, when a
 * broadcast with ACTION_REFRESH_RECEIVER arrives, and when the detail or add screen it starts
 * returns result code 1000. Opening an item passes its SaleChance to the detail screen, and the
 * add button exists only in mode 0. A no-data panel is shown whenever the adapter ends up empty.
 */
package com.day.salecrm.opportunity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.opportunity.adpate.OpportunityAdpate;
import com.day.salecrm.opportunity.view.BounceListView;

/**
 * 销售机会；列表界面
 */
public class OpportunityFragment extends Fragment {
	/**
	 * Broadcasts sent with this action make a registered instance reload its list, switching to
	 * the client ID in the "clientId" extra when one is present.
	 */
	public final static String ACTION_REFRESH_RECEIVER = "refresh_opportunity_receiver";

	/** 上下文 */
	private Context context;
	/** 销售机会列表listView */
	private BounceListView listView;
	/** 没有数据提示栏 */
	private LinearLayout noDatalayout;
	/** 没有数据提示栏文字 */
	private TextView noDataTV;
	/** 适配器 */
	private OpportunityAdpate mAdpate;
	/** 列表状态刷新回调 */
	private OpportunityAdpate.RefreshOportunityState mRefreshOportunityState;
	/** 当前用户ID */
	private String userId;
	/** 关联的客户ID */
	private String clientId;

	/** 内容模式：0 为当前用户的全部机会，其他为关联客户的机会 */
	private int mode = 0;

	/**
	 * 刷新列表广播接收器
	 */
	private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_REFRESH_RECEIVER)) {
				// The client filter is replaced with the value from the broadcast when it carries one,
				// then the list reloads.
				String newClientId = intent.getStringExtra("clientId");
				if (newClientId != null) {
					clientId = newClientId;
				}
				getData();
			}
		}
	};

	/**
	 * 构造该页面
	 * @param mode 模式
	 * @param clientId 关联的客户ID
	 */
	public static Fragment newInstance(int mode, String clientId) {
		// onCreate reads the mode and client ID back under the same keys, "mode" and "clientId".
		OpportunityFragment fragment = new OpportunityFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putString("clientId", clientId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
		mode = getArguments().getInt("mode");
		clientId = getArguments().getString("clientId");
		// A missing client ID becomes an empty string, so the client query in getData never
		// receives null.
		if (clientId == null) {
			clientId = "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_opportunity, null);
		initView(view);
		getData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_RECEIVER);
		// The receiver is registered on the activity context here and unregistered in onDestroy.
		context.registerReceiver(mRefreshListReceiver, intentFilter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(mRefreshListReceiver);
	}

	/**
	 * 初始化界面
	 * @param view 根视图
	 */
	private void initView(View view) {
		noDatalayout = (LinearLayout) view.findViewById(R.id.opportunity_noData);
		listView = (BounceListView) view.findViewById(R.id.opportunity_listView);
		noDataTV = (TextView) view.findViewById(R.id.nodata_textView1);

		mAdpate = new OpportunityAdpate(context);
		listView.setAdapter(mAdpate);
		// The callback reaches the adapter only here, so setmRefreshOportunityState must be called
		// before the view is created for the adapter to receive it.
		mAdpate.setmRefreshOportunityState(mRefreshOportunityState);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long arg3) {

				Intent intent = new Intent(context, OpportunityDetailActivity.class);
				intent.putExtra("SaleChance", mAdpate.getItem(i));
				// Request code 1000 pairs with the check in onActivityResult; the list reloads
				// only if the started screen also returns 1000.
				startActivityForResult(intent, 1000);
			}
		});
		// Only the user-wide mode can add chances; in client mode the add button is hidden.
		if (mode == 0)
			view.findViewById(R.id.opportunity_addBtn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AddOpportunityActivity.class);
					startActivityForResult(intent, 1000);
				}
			});
		else
			view.findViewById(R.id.opportunity_addBtn).setVisibility(View.GONE);

	}

	/**
	 * 获取数据库中的数据
	 */
	private void getData() {
		Dao dao = Dao.getInstance(context);
		// Mode 0 loads by user; any other value filters by both user and clientId and also changes
		// the empty-state text.
		if (mode == 0) {
			mAdpate.setChanceList(dao.getSaleChanceByUserId(userId));
		} else {
			mAdpate.setChanceList(dao.getSaleChanceByClientId(userId, clientId));
			noDataTV.setText("无关联机会");
		}
		mAdpate.notifyDataSetChanged();
		// The no-data panel replaces the list when the query returns nothing.
		if (mAdpate.getCount() == 0)
			noDatalayout.setVisibility(View.VISIBLE);
		else
			noDatalayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves the list as it is.
		if (requestCode == 1000 && resultCode == 1000) {
			getData();
			if (mAdpate.getCount() == 0)
				noDatalayout.setVisibility(View.VISIBLE);
			else
				noDatalayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Stores the callback for initView; a call made after the view exists does not reach the
	 * adapter.
	 */
	public void setmRefreshOportunityState(OpportunityAdpate.RefreshOportunityState mRefreshOportunityState) {
		this.mRefreshOportunityState = mRefreshOportunityState;
	}
}
