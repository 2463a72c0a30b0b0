/*
 * Shows the signed-in user's clients in a list that can be narrowed by status and sorted by time
 * or by grade, and offers a floating menu for adding clients by hand or from phone contacts. Each
 * load runs ClientMapper.selClient on a background thread and stores the full result in
 * mainlistclient, then posts message 200 or 300 to handler. Handler message 200 copies that result
 * into listclient, which is the list the adapter shows. filterData rebuilds listclient from
 * mainlistclient without querying again. onResume reloads the data, so clients added or edited
 * elsewhere appear when the user comes back to this screen.
 */
package com.day.salecrm.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.adapter.ClientListAdapter;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.ListSort;
import com.day.salecrm.common.view.ClientPopMenu;
import com.day.salecrm.common.view.PromotedActionsLibrary;
import com.day.salecrm.contacts.ContactsActivity;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class ClientMainFragment extends Fragment implements View.OnClickListener{
	private Activity activity;
	private ListView client_main_list;
	public ClientListAdapter adapter;
	private List<SaleClient> listclient;
	private LinearLayout client_main_z;
	private TextView client_main_zt;
	private LinearLayout client_main_time;
	private TextView client_main_time_text;
	private LinearLayout client_main_fj;
	private TextView client_main_fj_text;
	private List<SaleClient> mainlistclient;
	/**
	 * Sort direction flags for the grade and time tabs: false means the next tap sorts "desc" and
	 * shows the up arrow, true means it sorts "asc" and shows the down arrow. Each tap flips the
	 * flag, and the two tabs keep their own direction.
	 */
	private Boolean fjflag = false;
	private Boolean timeflag = false;
	private ClientPopMenu popMenu;
	private FrameLayout frameLayout;
	private ClientMapper maperr;
	private Resources res;
	private Drawable nav_xia,nav_shang;
	private ListSort<SaleClient> listSort;
	public LinearLayout addresslist_select_ll;
	
	public static boolean CHECKMODE = false;
	private RelativeLayout dataView;
	private LinearLayout noDataView;
	
	/**
	 * Receives the results of the background queries on the thread that created the fragment: 200
	 * means mainlistclient holds a fresh result, 300 means the query threw.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// The choice between the list and the empty view uses the full query result, not
				// the filtered list.
				if (mainlistclient.size()>0) {
					dataView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}else {
					dataView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}
				
				// Every reload replaces the shown rows with the whole result, so any status filter
				// chosen earlier is dropped.
				if (listclient!=null) {
					listclient.clear();
				}
				listclient.addAll(mainlistclient);
				// filterData later changes listclient and only calls notifyDataSetChanged, without
				// calling setValue again.
				adapter.setValue(listclient);
				adapter.notifyDataSetChanged();
				break;
			case 300:
				Toast.makeText(getActivity(), "获取客户失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	@Override
	public void onAttach(Activity activity) {
		// Creates the mapper, the shown list and the arrow icons here, before any view exists, so
		// that onClick and handler can use them.
		this.activity = activity;
		maperr = new ClientMapper(activity);
		listclient = new ArrayList<SaleClient>();
		listSort = new ListSort<SaleClient>();
		
		res = getActivity().getResources();
		nav_xia = res.getDrawable(R.drawable.iconfont_xia);
		// setCompoundDrawables draws a drawable only within bounds that are already set, so the
		// bounds are fixed once here.
		nav_xia.setBounds(0, 0, nav_xia.getMinimumWidth(), nav_xia.getMinimumHeight());
		
		nav_shang = res.getDrawable(R.drawable.iconfont_shang);
		nav_shang.setBounds(0, 0, nav_shang.getMinimumWidth(), nav_shang.getMinimumHeight());
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, and the container argument is not used.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_client, null);
		initView(view);
		return view;
	}
	
	
	/**
	 * Loads all clients of the stored user with both sort flags false and an empty order string.
	 * The result reaches the screen only through handler message 200.
	 */
	private void getValue() {
		new Thread(new Runnable() {
			public void run() {
				try {
					mainlistclient = maperr.selClient(SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)+"",
							"", false, false, "");
					handler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(300);
				}
				
			}
		}).start();
	}
	
	
	/**
	 * Must run before any handler message arrives, because handler uses adapter, dataView and
	 * noDataView. onResume starts the first load only after onCreateView has called this method.
	 */
	private void initView(View view) {
		noDataView  =(LinearLayout) view.findViewById(R.id.client_nodata);
		dataView = (RelativeLayout) view.findViewById(R.id.client_data);
		
		frameLayout = (FrameLayout) view.findViewById(R.id.container);
		client_main_list = (ListView) view.findViewById(R.id.client_main_list);
		addresslist_select_ll = (LinearLayout) view.findViewById(R.id.addresslist_select_ll);
		
		adapter = new ClientListAdapter(getActivity());
		client_main_list.setAdapter(adapter);
		client_main_list.setOnItemClickListener(ItemClickListener);
		
		//状态
		client_main_z = (LinearLayout) view.findViewById(R.id.client_main_z);
		client_main_zt = (TextView) view.findViewById(R.id.client_main_zt);
		client_main_z.setOnClickListener(this);
		//时间
		client_main_time = (LinearLayout) view.findViewById(R.id.client_main_time);
		client_main_time_text = (TextView) view.findViewById(R.id.client_main_time_text);
		client_main_time.setOnClickListener(this);
		//分级
		client_main_fj = (LinearLayout) view.findViewById(R.id.client_main_fj);
		client_main_fj_text = (TextView) view.findViewById(R.id.client_main_fj_text);
		client_main_fj.setOnClickListener(this);
		
		//状态设置框数据
		popMenu = new ClientPopMenu(getActivity());
		popMenu.addItems(InterfaceConfig.clientsrcmain);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		
		//悬浮框
		SuspensionFrame();
	}
	
	/**
	 * Picking a status marks it in the popup and shows its text on the tab. The all-status entry
	 * clears the filter and also reloads from the database. Any other entry keeps only the loaded
	 * clients whose status name contains that entry's text, and runs no new query.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popMenu.pop.setSeclection(position);
			popMenu.pop.notifyDataSetChanged();
			client_main_zt.setText(InterfaceConfig.clientsrcmain[position]);
			
			if (InterfaceConfig.clientsrcmain[position].equals("全部状态")) {
				filterData("");
				getValue();
			}else {
				filterData(InterfaceConfig.clientsrcmain[position]);
			}
			popMenu.dismiss();
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/*******
	 * 悬浮框
	 */
	private void SuspensionFrame() {
		// Builds the floating action menu: two actions, manual add and contact import, and then
		// the main button.
		final PromotedActionsLibrary promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(getActivity().getApplicationContext(), frameLayout);
		/******
		 * 手动添加
		 */
		final View.OnClickListener add_nor = new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// isMenuOpened is a static flag on PromotedActionsLibrary. Tapping an action flips
				// it and plays the matching open or close animation before the delayed navigation.
				if (PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				Handler handler=new Handler();
				Runnable run=new Runnable() {
					public void run() {
						if (!isAdded()) return;
						Intent intent=new Intent(getActivity(),NewCustomer.class);
						startActivity(intent);
					}
				};
				// The new screen opens 600 ms after the tap, so the menu animation started above
				// runs first. It does not open if the fragment has left its activity by then.
				handler.postDelayed(run,600);
			}
		};
		/*****
		 * 未启用的空操作
		 */
		 final View.OnClickListener add_spe=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		};
		
		/*******
		 * 手机联系人导入
		 */
		final View.OnClickListener onClickimport=new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				if (PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				Handler handler=new Handler();
				Runnable run=new Runnable() {
					public void run() {
						if (!isAdded()) return;
						Intent intent=new Intent(getActivity(),ContactsActivity.class);
						intent.putExtra("Newcust", "Newcust");
						intent.putExtra("CHECKMODE", true);
						startActivity(intent);
					}
				};
				// Uses the same delayed, isAdded-guarded start as manual add. The extras open
				// ContactsActivity in its new-customer import and check mode.
				handler.postDelayed(run,600);
			}
		};
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_hand_but_nor), add_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_bigcontact_nor), onClickimport);
		promotedActionsLibrary.addMainItem(this.getResources().getDrawable(R.drawable.client_tab_hover_but_nor));
	}
	
	
	/**
	 * Opens the details screen for the tapped row, taking the SaleClient from the adapter at that
	 * position and passing it as the "sale" extra.
	 */
	AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),ClientDetailsActivity.class);
			intent.putExtra("sale", (SaleClient)(adapter.getItem(position)));
			startActivity(intent);
		}
	};
	
	
	/**
	 * The status tab only highlights itself and opens the dropdown. The time and grade tabs reset
	 * the status label to all, highlight themselves and query again with their sort. For example,
	 * the first tap on time runs selClient with the time flag true and "desc", shows the up arrow
	 * and sets timeflag. The second tap runs "asc" and shows the down arrow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.client_main_z:
			client_main_zt.setTextColor(res.getColor(R.color.red));
			client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
			client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
			popMenu.showAsDropDown(v);
			break;
		case R.id.client_main_time:
			// This arrow is replaced straight away in the else branch when timeflag is already
			// true.
			client_main_time_text.setCompoundDrawables(null, null, nav_shang, null);
			client_main_zt.setText("全部状态");
			client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
			client_main_time_text.setTextColor(res.getColor(R.color.red));
			client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
			if (!timeflag) {
				client_main_time_text.setCompoundDrawables(null, null, nav_shang, null);
				timeflag = true;
				new Thread(new Runnable() {
					public void run() {
						try {
							mainlistclient = maperr.selClient(SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)+"",
									"", true, false, "desc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}else {
				client_main_time_text.setCompoundDrawables(null, null, nav_xia, null);
				timeflag = false;
				new Thread(new Runnable() {
					public void run() {
						try {
							mainlistclient = maperr.selClient(SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)+"",
									"", true, false, "asc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}
			break;
		case R.id.client_main_fj:
			client_main_zt.setText("全部状态");
			client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
			client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
			client_main_fj_text.setTextColor(res.getColor(R.color.red));
			if (!fjflag) {
				client_main_fj_text.setCompoundDrawables(null, null, nav_shang, null);
				fjflag = true;
				new Thread(new Runnable() {
					public void run() {
						try {
							mainlistclient = maperr.selClient(SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)+"",
									"", false, true, "desc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}else {
				client_main_fj_text.setCompoundDrawables(null, null, nav_xia, null);
				fjflag= false;
				new Thread(new Runnable() {
					public void run() {
						try {
							mainlistclient = maperr.selClient(SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)+"",
									"", false, true, "asc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}
			break;
		}
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the fragment as visible to the user once its activity has been created.
		this.setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the database and resets the status label. The time and grade
		// arrows and colours stay as they were.
		getValue();
		client_main_zt.setText("全部状态");
	}
	
	/*****
	 * 按状态名过滤客户列表，空关键字显示全部
	 * @param key
	 */
	private void filterData(String key){
		// Does nothing until a load has filled mainlistclient. Matching is a substring test on
		// getStatename, so a key matches every status name that contains it.
		if (mainlistclient!=null) {
			if (!key.equals("")) {
				ArrayList<SaleClient> list = new ArrayList<SaleClient>();
				for (int i = 0; i < mainlistclient.size(); i++) {
					if (mainlistclient.get(i).getStatename().contains(key)) {
						list.add(mainlistclient.get(i));
					}
				}
				listclient.clear();
				listclient.addAll(list);
				adapter.notifyDataSetChanged();
			}else {
				listclient.clear();
				listclient.addAll(mainlistclient);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
