/*
 * Shows the current user's customers in a list so one can be picked and handed back to the calling
 * screen as the activity result. Each query runs on a background thread and stores the rows in
 * mainlistclient. It then signals the handler, which copies them into listclient, refreshes the
 * adapter and switches between the data and empty views. Tapping the time or attachment header
 * re-queries with the opposite sort direction on each tap. Choosing a status in the pop-up menu
 * filters the last loaded rows in memory. A floating menu opens the new-customer screen or the
 * contacts import screen.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.adapter.ClientListAdapter;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.ListSort;
import com.day.salecrm.common.view.ClientPopMenu;
import com.day.salecrm.common.view.PromotedActionsLibrary;
import com.day.salecrm.contacts.ContactsActivity;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomerActivity extends BaseActivity implements OnClickListener {

	private ListView client_main_list; // 客户listview

	public ClientListAdapter adapter; // 客户适配器

	private LinearLayout client_main_z; // 客户状态

	public static boolean CHECKMODE = false;

	private TextView client_main_zt;

	private LinearLayout client_main_time; // 更新时间

	private TextView client_main_time_text;

	private LinearLayout client_main_fj; // 附件

	private TextView client_main_fj_text;

	private ClientPopMenu popMenu; // 客户pop状态

	private Activity activity;

	private ClientMapper maperr;

	/**
	 * Rows the adapter is showing; rebuilt from mainlistclient after every load and every status
	 * filter.
	 */
	private List<SaleClient> listclient;

	/**
	 * Full result of the latest query, written by worker threads and read on the main thread; null
	 * until the first load finishes.
	 */
	private List<SaleClient> mainlistclient;

	private ListSort<SaleClient> listSort;

	private Resources res;

	private Drawable nav_shang, nav_xia;

	public LinearLayout addresslist_select_ll;

	private FrameLayout frameLayout;

	/**
	 * Sort direction toggles for the attachment and time headers: false means the next tap sorts
	 * descending and sets the flag, true means it sorts ascending and clears it.
	 */
	private Boolean fjflag = false,timeflag = false;

	private LinearLayout noDataView;
	private RelativeLayout dataView;

	/**
	 * 加载本地数据
	 */
	private Handler handler = new Handler() {
		// Message 200 means a query succeeded and mainlistclient holds fresh rows; 300 means the
		// query threw, and only a toast is shown while the list keeps its old contents.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				if (listclient != null) {
					// Clearing and refilling replaces the whole list, so any status filter chosen
					// earlier is dropped after a reload.
					listclient.clear();
				}
				// An empty result hides the list area and shows the no-data layout instead.
				if (mainlistclient.size() > 0) {
					dataView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);

				} else {
					dataView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}
				listclient.addAll(mainlistclient);
				adapter.setValue(listclient);
				adapter.notifyDataSetChanged();
				break;
			case 300:
				Toast.makeText(SelectCustomerActivity.this, "获取客户失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * @see com.day.salecrm.common.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcustomer);
		// initNew must run first because it creates listclient and maperr, and initView must run
		// before getValue so the handler finds dataView, noDataView and adapter already set.
		initNew();
		initView();

		getValue();
	}

	private void getValue() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Initial load with both sort flags false and an empty order string. The
					// stored user id is cast to String and concatenated with "", so a missing id
					// reaches the query as the text "null".
					mainlistclient = maperr
							.selClient(((String) SharedPreferencesConfig
									.config(SelectCustomerActivity.this).get(
											InterfaceConfig.USERID)) + "", "",
									false, false, "");
					handler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(300);
				}
			}
		}).start();
	}

	private void initNew() {
		res = getResources();
		nav_xia = res.getDrawable(R.drawable.iconfont_xia);
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
		// here once to the minimum size; without them the sort arrows would not appear.
		nav_xia.setBounds(0, 0, nav_xia.getMinimumWidth(),
				nav_xia.getMinimumHeight());
		nav_shang = res.getDrawable(R.drawable.iconfont_shang);
		nav_shang.setBounds(0, 0, nav_shang.getMinimumWidth(),
				nav_shang.getMinimumHeight());
		maperr = new ClientMapper(this);
		listclient = new ArrayList<SaleClient>();
		listSort = new ListSort<SaleClient>();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		noDataView = (LinearLayout) findViewById(R.id.client_nodata);
		dataView = (RelativeLayout) findViewById(R.id.client_data);

		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("选择客户");
		LinearLayout top_ref = (LinearLayout) findViewById(R.id.top_ref);
		top_ref.setVisibility(View.GONE);

		frameLayout = (FrameLayout) findViewById(R.id.container);

		client_main_list = (ListView) findViewById(R.id.client_main_list);
		addresslist_select_ll = (LinearLayout) findViewById(R.id.addresslist_select_ll);
		adapter = new ClientListAdapter(this);
		client_main_list.setAdapter(adapter);
		client_main_list.setOnItemClickListener(ItemClickListener);

		client_main_z = (LinearLayout) findViewById(R.id.client_main_z);
		client_main_zt = (TextView) findViewById(R.id.client_main_zt);
		client_main_z.setOnClickListener(this);

		client_main_time = (LinearLayout) findViewById(R.id.client_main_time);
		client_main_time_text = (TextView) findViewById(R.id.client_main_time_text);
		client_main_time.setOnClickListener(this);

		client_main_fj = (LinearLayout) findViewById(R.id.client_main_fj);
		client_main_fj_text = (TextView) findViewById(R.id.client_main_fj_text);
		client_main_fj.setOnClickListener(this);

		// Menu entries come from InterfaceConfig.clientsrcmain, the same array the item listener
		// indexes by position.
		popMenu = new ClientPopMenu(this);
		popMenu.addItems(InterfaceConfig.clientsrcmain);
		popMenu.setOnItemClickListener(popmenuItemClickListener);

		SuspensionFrame();

	}

	/**
	 * 悬浮框
	 */
	private void SuspensionFrame() {
		final PromotedActionsLibrary promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(this.getApplicationContext(), frameLayout);

		OnClickListener add_nor = new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// isMenuOpened is a static flag shared with the library, so it is flipped here in
				// step with the open or close animation.
				if (PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}

				// After 600 ms the new-customer screen is started, whether this tap opened or
				// closed the menu.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SelectCustomerActivity.this,
								NewCustomer.class);
						startActivity(intent);
					}
				}, 600);
			}
		};

		@SuppressWarnings("unused")
		OnClickListener onClickface = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		OnClickListener onClickimport = new OnClickListener() {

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
				
				
				
					// Opens the contacts screen with the "Newcust" extra after the same 600 ms
					// delay used for the new-customer button.
					new Handler().postDelayed(new Runnable(){
						
						@Override
						public void run()
						{
							Intent intent = new Intent(SelectCustomerActivity.this, 
									ContactsActivity.class);
							intent.putExtra("Newcust", "Newcust");
							startActivity(intent);
						}
					}, 600);

			}
		};

		// Two action items are added before the main item.
		promotedActionsLibrary.addItem(
				getResources().getDrawable(R.drawable.client_tab_hand_but_nor),
				add_nor);
		promotedActionsLibrary
				.addItem(
						getResources().getDrawable(
								R.drawable.client_tab_but_bigcontact_nor),
						onClickimport);
		promotedActionsLibrary.addMainItem(getResources().getDrawable(
				R.drawable.client_tab_hover_but_nor));

	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.client_main_z:
			// The status header only highlights itself and shows the menu; the filtering happens
			// in popmenuItemClickListener.
			client_main_zt.setTextColor(res.getColor(R.color.red));
			client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
			client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
			popMenu.showAsDropDown(v);
			break;
		case R.id.client_main_time:
			client_main_time_text.setCompoundDrawables(null, null, nav_shang, null);
			// The status label is reset because the reload below replaces any filtered list with
			// all rows.
			client_main_zt.setText("全部状态");
			client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
			client_main_time_text.setTextColor(res.getColor(R.color.red));
			client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
			// Example: the first tap sees timeflag false, queries with time sorting on and "desc",
			// shows the up arrow and sets the flag; the second tap queries "asc", shows the down
			// arrow and clears it.
			if (!timeflag) {
				client_main_time_text.setCompoundDrawables(null, null, nav_shang, null);
				//开启线程降序
				timeflag = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Third argument true selects time ordering; the attachment argument
							// stays false.
							mainlistclient = maperr
									.selClient(((String) SharedPreferencesConfig
											.config(SelectCustomerActivity.this).get(
													InterfaceConfig.USERID)) + "", "", true,
											false, "desc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}
			else {
				//开启线程升序
				client_main_time_text.setCompoundDrawables(null, null, nav_xia, null);
				timeflag = false;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mainlistclient = maperr
									.selClient(((String) SharedPreferencesConfig
											.config(SelectCustomerActivity.this).get(
													InterfaceConfig.USERID)) + "", "", true,
											false, "asc");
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
			client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
			client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
			client_main_fj_text.setTextColor(res.getColor(R.color.red));

			// Same toggle as the time header but with the fourth argument true. The status label
			// is not reset here, although the reload still removes any status filter.
			if (!fjflag) {
				//开启线程降序
				fjflag = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mainlistclient = maperr
									.selClient(((String) SharedPreferencesConfig
											.config(SelectCustomerActivity.this).get(
													InterfaceConfig.USERID)) + "", "", false,
											true, "desc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}
			else {
				//开启线程升序
				fjflag = false;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mainlistclient = maperr
									.selClient(((String) SharedPreferencesConfig
											.config(SelectCustomerActivity.this).get(
													InterfaceConfig.USERID)) + "", "", false,
											true, "asc");
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 按状态过滤数据
	 * 
	 * @param key
	 */
	private void filterData(String key) {
		// A status can be picked before the first query returns; with no rows loaded yet there is
		// nothing to filter.
		if (null == mainlistclient)
		{
			return;
		}
		// Keeps the rows whose state name contains the key as a substring. With key "A", state
		// names "A" and "AB" both stay and "B" is dropped. An empty key restores every loaded row.
		if (!key.equals("")) {
			ArrayList<SaleClient> list = new ArrayList<SaleClient>();

			for (int i = 0; i < mainlistclient.size(); i++) {
				if (mainlistclient.get(i).getStatename().contains(key)) {
					SaleClient sale = mainlistclient.get(i);
					list.add(sale);
				}
			}
			listclient.clear();
			listclient.addAll(list);
			adapter.notifyDataSetChanged();
		} else {

			listclient.clear();
			listclient.addAll(mainlistclient);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * item 监听
	 */
	OnItemClickListener ItemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// The chosen SaleClient goes back to the caller under the "sale" extra with RESULT_OK,
			// and finish closes this picker.
			Intent intent = new Intent();
			intent.putExtra("sale", adapter.getItem(position));
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	};
	
	
	 
	 /**
	  * 状态pop监听
	  */
	 OnItemClickListener popmenuItemClickListener = new OnItemClickListener()
	    {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The "全部状态" entry maps to an empty key so filterData shows all rows. Any other
				// entry filters by its own text, and the header label shows the chosen entry.
				if (InterfaceConfig.clientsrcmain[position].equals("全部状态"))
				{
					client_main_zt.setText(InterfaceConfig.clientsrcmain[position]);
					filterData("");
				}else
				{
					filterData(InterfaceConfig.clientsrcmain[position]);
					client_main_zt.setText(InterfaceConfig.clientsrcmain[position]);
				}
				// The menu closes after every choice, including re-selecting the current one.
				popMenu.dismiss();
			}
	    	
	    };

}
