/*
 * Shows a contact list inside a fragment and keeps it filtered by search text, by a letter chosen
 * in a popup, or by a key-customer toggle. getData starts a worker thread that loads contacts
 * through ClientMapper and sets each contact's sort letter in filledData. The worker then posts
 * 200 or 300 to the main-thread handler, which fills and sorts the displayed list or shows a
 * toast. personsSource holds the full loaded list and persons is the list the adapter shows; every
 * filter rebuilds persons from personsSource. A broadcast carrying ACTION_REFRESH_RECEIVER reloads
 * the list for a new customer id, and a floating menu opens the add and import screens.
 */
package com.day.salecrm.contacts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.NewCustomer;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.PromotedActionsLibrary;
import com.day.salecrm.common.view.SweetAlertDialog;
import com.day.salecrm.contacts.adapter.PersonListAdapter;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * Serves as its own click listener for the two filter bars, the popup's letter rows and the list
 * rows, so onClick dispatches on view id and onItemClick on row position.
 */
public class DetailedContactListActivity extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	private LinearLayout contacts_zm_z;//字母筛选按钮布局
	private LinearLayout contacts_zd_z;//收藏筛选按钮布局
	private TextView contacts_zd;//收藏/全部切换文字
	private FrameLayout frameLayout;

	private PopupWindow popupwindow;// 弹出窗口视图
	private ListView addresslist_listview;// 显示数据的listview
	private EditText addresslist_search_et;// 搜索框
	private Button addresslist_select_btn;// 选择完成
	private TextView addresslist_dialog;
	public  HorizontalScrollView addresslist_head_hsl;
	public LinearLayout addresslist_head_ll;
	public  LinearLayout addresslist_select_ll;
	private String[] pinyin;

	private PersonListAdapter adapter;

	/**
	 * The list the adapter shows. filterData and the key-customer toggle clear and refill it in
	 * place, while getData replaces it with a new object that the 200 handler passes to the
	 * adapter again.
	 */
	private ArrayList<Person> persons;
	/**
	 * Full result of the latest load, written on the loader thread. It stays null until the first
	 * load succeeds, and filterData and the key toggle check for that before reading it.
	 */
	private ArrayList<Person> personsSource;
	private ArrayList<Person> akey;
	private PinyinComparator comparator;
	/**
	 * Static, so it is shared by every instance. Each load reads it from the host activity's
	 * intent. False loads only the contacts of cusid, and true loads all of the user's contacts
	 * and stops a row tap from opening details.
	 */
	static public boolean CHECKMODE = false;
	static public boolean CILENTMODE = false;
	private String letter;
	private HanyuPinyinOutputFormat format;
	/**
	 * Upper-cased first pinyin character of each loaded contact, with repeats kept. getData resets
	 * it and filledData appends to it, and the popup uses it to darken letters that have contacts.
	 */
	private List<String> lettlist;
	/**
	 * Letter rows of the popup. Each popup build appends its rows here and then sets this fragment
	 * as the click listener of every row in the list.
	 */
	private List<LinearLayout> Linearlist;
	private ClientMapper maperr;
	private LinearLayout noDataView;
	private Resources resou;
	/**
	 * When this is non-blank, a row tap asks whether to bind the contact instead of opening its
	 * details.
	 */
	private String Newcust;//从新增客户跳转过来时的标记
	/**
	 * Action the refresh receiver listens for; the sender puts the new customer id in the extra
	 * "cusid".
	 */
	public final static String ACTION_REFRESH_RECEIVER = "refresh_contact_receiver";

	/**
	 *客户Id
	 */
	private String cusid;

	/**
	 * Used when the system re-creates the fragment; cusid then comes back from the arguments.
	 */
	public DetailedContactListActivity() {
	}

	/**
	 * Stores cusid in the arguments as well as the field, because onAttach reads it from the
	 * arguments, and those survive the system re-creating the fragment.
	 */
	public DetailedContactListActivity(String cusid) {
		super();
		this.cusid = cusid;
		Bundle bundle = new Bundle();
		bundle.putString("cusid", cusid);
		setArguments(bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		// The id from the arguments overrides the field, so a re-created fragment gets back the id
		// it was built with.
		cusid = getArguments().getString("cusid");
		// The mapper is built from the attaching activity and is later used on the loader thread.
		maperr = new ClientMapper(activity);
		format = new HanyuPinyinOutputFormat();
		resou= getResources();
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cetailedcontactlist, null);
		// initView runs before getData because the handler that the loader posts to uses adapter
		// and noDataView.
		initView(view);
		getData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_RECEIVER);
		// Registered here and unregistered in onDestroy, so refresh broadcasts reach the fragment
		// only while it is alive.
		getActivity().registerReceiver(mRefreshListReceiver, intentFilter);
		return view;
	}
	private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces cusid with the id from the broadcast before reloading, so both this load
			// and later ones use the new customer.
			if (intent.getAction().equals(ACTION_REFRESH_RECEIVER)) {
				cusid = intent.getStringExtra("cusid");//获取客户的id
				getData();//获取联系人
			}
		}
	};
	/**
	 * Resets the working lists, rereads the mode flags and Newcust from the host intent, and then
	 * loads on a new thread. Results come back only through handler message 200, sent with
	 * personsSource set, or 300, sent on any exception.
	 */
	private void getData() {
		lettlist = new ArrayList<String>();
		persons = new ArrayList<Person>();
		comparator = new PinyinComparator();
		akey = new ArrayList<Person>();
		Intent intent = getActivity().getIntent();
		CHECKMODE = intent.getBooleanExtra("CHECKMODE", false);
		CILENTMODE = intent.getBooleanExtra("CILENTMODE", false);
		Newcust = intent.getStringExtra("Newcust");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Person> list;
					// Both branches pass the user id from shared preferences. The per-customer
					// branch also passes cusid and false, and the all-contacts branch passes an
					// empty id and true.
					if(CHECKMODE==false){//如果是从客户跳到联系人页面
						list = maperr.selContacts(SharedPreferencesConfig.config(
								getActivity()).get(InterfaceConfig.USERID)+ "", "", "",cusid, "",false);
					}else{//如果是单独点击的联系人页面
						list = maperr.selContacts(SharedPreferencesConfig.config(
								getActivity()).get(InterfaceConfig.USERID)+ "", "", "","", "",true);
					}
					// filledData sets the sort letters and fills lettlist, so lettlist is written
					// on this worker thread.
					personsSource = filledData(list);
					// Views are only touched in the handler, because this is not the main thread.
					handler.sendEmptyMessage(200);					
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including one thrown in filledData, ends as message 300.
					handler.sendEmptyMessage(300);
				}
			}
		}).start();

	}

	/**
	 * Finds the views, wires the filter bars, the list and the search box, and builds the floating
	 * menu. It runs before any data is loaded, so the adapter starts with whatever persons holds
	 * at that moment.
	 */
	private void initView(View v) {
		noDataView= (LinearLayout) v.findViewById(R.id.contacts_nodata);
		Linearlist=new ArrayList<LinearLayout>();
		contacts_zm_z = (LinearLayout) v.findViewById(R.id.contacts_zm_z);
		contacts_zd_z= (LinearLayout) v.findViewById(R.id.contacts_zd_z);
		contacts_zd = (TextView) v.findViewById(R.id.contacts_zd);
		contacts_zm_z.setOnClickListener(this);
		contacts_zd_z.setOnClickListener(this);
		frameLayout = (FrameLayout) v.findViewById(R.id.container);
		addresslist_search_et = (EditText) v.findViewById(R.id.contacts_addresslist_search_et);
		addresslist_listview = (ListView) v.findViewById(R.id.contacts_addresslist_listview);
		addresslist_head_ll = (LinearLayout) v.findViewById(R.id.addresslist_head_ll);
		addresslist_select_ll = (LinearLayout) v.findViewById(R.id.addresslist_select_ll);
		addresslist_head_hsl = (HorizontalScrollView) v.findViewById(R.id.addresslist_head_hsl);
		addresslist_select_btn = (Button) v.findViewById(R.id.addresslist_select_btn);
		addresslist_select_btn.setOnClickListener(this);
		adapter = new PersonListAdapter(getActivity());
		adapter.setValue(persons);
		// 加载数据
		addresslist_listview.setAdapter(adapter);
		addresslist_listview.setOnItemClickListener(this);
		// Each keystroke refilters from personsSource. Clearing the box passes an empty key, which
		// restores the full list.
		addresslist_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//初始化右下角
		SuspensionFrame();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(mRefreshListReceiver);
	}

	// 初始化右下角
	private void SuspensionFrame() {
		// The open or closed state of the menu lives in the static
		// PromotedActionsLibrary.isMenuOpened, so each click handler flips that flag along with
		// starting the animation.
		final PromotedActionsLibrary promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(getActivity().getApplicationContext(), frameLayout);
		
		View.OnClickListener add_nor = new View.OnClickListener() {
			@TargetApi(11)
			@Override
			public void onClick(View arg0) {
				if (PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				// The screen starts 600 ms after the menu is toggled, so the menu's open or close
				// animation begins before the new screen appears. It does not start if the
				// fragment has left its activity by then.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isAdded()) return;
						Intent intent = new Intent(getActivity(),AddCustomerActivity.class);
						startActivity(intent);
					}
					
				}, 600);
	
			}
		};
		View.OnClickListener scan_nor = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
			}
		};
		// Uses the same toggle and the same 600 ms delayed start as the add item, but opens the
		// import screen.
		View.OnClickListener onClickimport = new View.OnClickListener() {
			@TargetApi(11)
			@Override
			public void onClick(View arg0) {
				if (PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isAdded()) return;
						Intent intent = new Intent(getActivity(),ImportingContactsActivity.class);
						startActivity(intent);
					}
					
				}, 600);
			}
		};
		// Adds the items in the order add, scan, import, followed by the main button that reveals
		// them.
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_add_nor), add_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_smallscan_nor), scan_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_import_nor), onClickimport);
		promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.client_tab_hover_but_nor));
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result; for example, 10 dp
	 * at density 1.5 gives 15 px.
	 */
	private int dp2px(int dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
		return (int) px;
	}

	// 为list设置排序首字母
	private ArrayList<Person> filledData(ArrayList<Person> persons) {
		// Takes the first pinyin character and upper-cases it. Pinyin "li" gives "L", which
		// becomes the sort letter, while "1ab" gives "1" and sort letter "#". An empty pinyin
		// makes substring throw, and the loader turns that into message 300.
		for (int i = 0; i < persons.size(); i++) {
			String pinyin = persons.get(i).getPinyin().substring(0, 1).toUpperCase();
			// Every first character is recorded, including non-letters and repeats, so lettlist
			// gets one entry per contact.
			lettlist.add(pinyin);
			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				persons.get(i).setSortletter(pinyin.toUpperCase());
			} else {
				persons.get(i).setSortletter("#");
			}
		}
		// Returns the same list it was given, now changed in place.
		return persons;

	}
	// listview的Item点击事件
	@Override public void onItemClick(AdapterView<?> av, View view, final int position, long id) {
		/*** 判断是不是从新增客户跳转过来的如果是就提示是否要去绑定客户*/
		if(!StringUtil.isBlank(Newcust)){
			if(!StringUtil.isBlank(adapter.getItem(position).getClientId()+"")){
				// The dialog's cancel button carries the "yes" text: it starts NewCustomer with
				// the tapped person and then finishes the host activity. The confirm button
				// carries the "cancel" text and does nothing.
				new SweetAlertDialog(getActivity(), 3).setTitleText(persons.get(position).getContactsName()+"将于客户进行绑定")
						.setContentText("是否确定？")
						.setCancelText("是的!")
						.setConfirmText("取消!")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								Intent intent = new Intent(getActivity(),NewCustomer.class);
								intent.putExtra("person",persons.get(position));
								startActivity(intent);
								getActivity().finish();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
					//点击取消不做处理
							}
						})
						.show();
			}
			/*** 不是跳转绑定就进入联系人详情页*/
		}else {
			// Outside the bind case, a tap opens the detail screen only when CHECKMODE is false.
			if (CHECKMODE == false) {
				Intent intent = new Intent(getActivity(),
						CustomerActivity.class);
				intent.putExtra("person", (Person) persons.get(position));
				startActivity(intent);

			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_zm_z:
			// The letter bar toggles the popup. Each opening builds a new popup, so the letter
			// colours follow the current lettlist.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.contacts_zd_z:
          // blean tracks the key-customer filter. From the full list, a tap keeps the contacts
          // whose keycustomer parses to 1, sorts them and relabels the bar. From the filtered
          // state, a tap restores everything through filterData("").
          if(!blean){
			  ArrayList<Person> alist = new ArrayList<Person>();
			  // If nothing has loaded yet, the list is left unchanged, but the label and the flag
			  // still switch.
			  if(personsSource!=null) {
				  for (int i = 0; i < personsSource.size(); i++) {
					  Integer keycust = Integer.parseInt(personsSource.get(i).getKeycustomer());//获取重点客户
					  if (keycust == 1) {
						  alist.add(personsSource.get(i));
					  }
				  }
				  persons.clear();
				  persons.addAll(alist);
				  Collections.sort(persons, comparator);
				  adapter.notifyDataSetChanged();
			  }
			  contacts_zd.setText("全部");
			  blean=true;
		  }else{
		  	filterData("");
			  contacts_zd.setText("收藏");
			  blean=false;
		  }
			break;
		// Each letter row passes its lower-case letter, which matches contacts whose pinyin starts
		// with that letter; the popup is then dismissed.
		case R.id.contac_a_A:
			letter="A";
			filterData("a");
			popupwindow.dismiss();
			break;
		case R.id.contac_b_B:
			filterData("b");
			popupwindow.dismiss();
			break;
		case R.id.contac_c_C:
			filterData("c");
			popupwindow.dismiss();
			break;
		case R.id.contac_d_D:
			filterData("d");
			popupwindow.dismiss();
			break;
		case R.id.contac_e_E:
			filterData("e");
			popupwindow.dismiss();
			break;
		case R.id.contac_f_F:
			filterData("f");
			popupwindow.dismiss();
			break;
		case R.id.contac_g_G:
			filterData("g");
			popupwindow.dismiss();
			break;
		case R.id.contac_h_H:
			filterData("h");
			popupwindow.dismiss();
			break;
		case R.id.contac_i_I:
			filterData("i");
			popupwindow.dismiss();
			break;
		case R.id.contac_j_J:
			filterData("j");
			popupwindow.dismiss();
			break;
		case R.id.contac_k_K:
			filterData("k");
			popupwindow.dismiss();
			break;
		case R.id.contac_l_L:
			filterData("l");
			popupwindow.dismiss();
			break;
		case R.id.contac_m_M:
			filterData("m");
			popupwindow.dismiss();
			break;
		case R.id.contac_n_N:
			filterData("n");
			popupwindow.dismiss();
			break;
		case R.id.contac_o_O:
			filterData("o");
			popupwindow.dismiss();
			break;
		case R.id.contac_p_P:
			filterData("p");
			popupwindow.dismiss();
			break;
		case R.id.contac_q_Q:
			filterData("q");
			popupwindow.dismiss();
			break;
		case R.id.contac_r_R:
			filterData("r");
			popupwindow.dismiss();
			break;
		case R.id.contac_s_S:
			filterData("s");
			popupwindow.dismiss();
			break;
		case R.id.contac_t_T:
			filterData("t");
			popupwindow.dismiss();
			break;
		case R.id.contac_u_U:
			filterData("u");
			popupwindow.dismiss();
			break;
		case R.id.contac_v_V:
			filterData("v");
			popupwindow.dismiss();
			break;
		case R.id.contac_w_W:
			filterData("w");
			popupwindow.dismiss();
			break;
		case R.id.contac_x_X:
			filterData("x");
			popupwindow.dismiss();
			break;
		case R.id.contac_y_Y:
			filterData("y");
			popupwindow.dismiss();
			break;
		case R.id.contac_z_Z:
			filterData("z");
			popupwindow.dismiss();
			break;
		// "#" matches contacts whose sort letter is "#" and contacts whose name contains "#".
		case R.id.contac_3_3:
			filterData("#");
			popupwindow.dismiss();
			break;
		// An empty key restores the whole loaded list.
		case R.id.contac_qb:
			filterData("");
			popupwindow.dismiss();
			break;
		default:
			break;
		}

	}
	/**
	 * False while the full list is shown and true while only key customers are; only the
	 * contacts_zd_z bar flips it.
	 */
	private boolean blean=false;

	/** 根据关键词过滤ListView数据* @param key 查询关键词*/
	private void filterData(String key) {
		// Does nothing until the first load has set personsSource. A non-empty key keeps only the
		// matching contacts, and an empty key restores them all. In both cases the result is
		// sorted with PinyinComparator and the adapter is notified.
		if(personsSource!=null) {
			if (!key.equals("")) {
				ArrayList<Person> alist = new ArrayList<Person>();
				for (int i = 0; i < personsSource.size(); i++) {
					// A contact matches when its pinyin starts with the lower-cased key, its
					// name contains the key as typed, or its sort letter equals the key. For
					// example, "ZH" finds pinyin "zhang…", "张" finds names containing it and "#"
					// finds the contacts sorted under "#". The letter buttons pass lower-case
					// letters, which match the same way.
					if (personsSource.get(i).getPinyin().startsWith(key.toLowerCase()) || (personsSource.get(i).getContactsName().contains(key)) || personsSource.get(i).getSortletter().equals(key)) {
						alist.add(personsSource.get(i));
					}
				}
				// The list is refilled in place and the adapter is only notified, so the object
				// passed to adapter.setValue shows the result.
				persons.clear();
				persons.addAll(alist);
				Collections.sort(persons, comparator);
				adapter.notifyDataSetChanged();
			}else{
				persons.clear();
				persons.addAll(personsSource);
				Collections.sort(persons, comparator);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// popupwindow布局
	public void initmPopupWindowView() {
		// Builds a new popup on each call. The 250 by 280 size given to the constructor is
		// replaced by full width and content height, and the popup is made focusable and
		// touchable.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.contac_popview_item, null, false);
		popupwindow = new PopupWindow(customView, 250,280);
		popupwindow.setAnimationStyle(R.style.Animation);
		popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		popupwindow.setTouchable(true);
		// A touch that reaches the popup's root view dismisses the popup and sets the field to
		// null, so the next tap on the letter bar builds a new one.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		//字母A到Z
		LinearLayout contac_a_A = (LinearLayout) customView.findViewById(R.id.contac_a_A);
		// Each row and its letter text view are looked up by their own ids, so the mixed order of
		// the lookups below does not change the result.
		Linearlist.add(contac_a_A);
		TextView contac_a = (TextView) customView.findViewById(R.id.contac_a);
		LinearLayout contac_b_B = (LinearLayout) customView.findViewById(R.id.contac_b_B);
		Linearlist.add(contac_b_B);
		TextView contac_b = (TextView) customView.findViewById(R.id.contac_b);
		LinearLayout contac_c_C = (LinearLayout) customView.findViewById(R.id.contac_c_C);
		Linearlist.add(contac_c_C);
		TextView contac_c = (TextView) customView.findViewById(R.id.contac_c);
		LinearLayout contac_d_D = (LinearLayout) customView.findViewById(R.id.contac_d_D);
		Linearlist.add(contac_d_D);
		TextView contac_d = (TextView) customView.findViewById(R.id.contac_d);
		LinearLayout contac_e_E = (LinearLayout) customView.findViewById(R.id.contac_e_E);
		Linearlist.add(contac_e_E);
		TextView contac_e = (TextView) customView.findViewById(R.id.contac_e);
		LinearLayout contac_f_F = (LinearLayout) customView.findViewById(R.id.contac_f_F);
		Linearlist.add(contac_f_F);
		TextView contac_f = (TextView) customView.findViewById(R.id.contac_f);
		LinearLayout contac_g_G = (LinearLayout) customView.findViewById(R.id.contac_g_G);
		Linearlist.add(contac_g_G);
		TextView contac_g = (TextView) customView.findViewById(R.id.contac_g);

		LinearLayout contac_k_K = (LinearLayout) customView.findViewById(R.id.contac_k_K);
		Linearlist.add(contac_k_K);
		LinearLayout contac_h_H = (LinearLayout) customView.findViewById(R.id.contac_h_H);
		Linearlist.add(contac_h_H);

		LinearLayout contac_i_I = (LinearLayout) customView.findViewById(R.id.contac_i_I);
		Linearlist.add(contac_i_I);

		TextView	contac_j = (TextView) customView.findViewById(R.id.contac_j);
		TextView	contac_i = (TextView) customView.findViewById(R.id.contac_i);
		TextView	contac_h = (TextView) customView.findViewById(R.id.contac_h);
		TextView	contac_k = (TextView) customView.findViewById(R.id.contac_k);

		LinearLayout contac_l_L = (LinearLayout) customView.findViewById(R.id.contac_l_L);
		Linearlist.add(contac_l_L);
		TextView contac_l = (TextView) customView.findViewById(R.id.contac_l);
		LinearLayout contac_m_M = (LinearLayout) customView.findViewById(R.id.contac_m_M);
		Linearlist.add(contac_m_M);
		TextView contac_m = (TextView) customView.findViewById(R.id.contac_m);
		LinearLayout contac_n_N = (LinearLayout) customView.findViewById(R.id.contac_n_N);
		Linearlist.add(contac_n_N);
		TextView contac_n = (TextView) customView.findViewById(R.id.contac_n);
		LinearLayout contac_o_O = (LinearLayout) customView.findViewById(R.id.contac_o_O);
		Linearlist.add(contac_o_O);
		TextView contac_o = (TextView) customView.findViewById(R.id.contac_o);
		LinearLayout contac_p_P = (LinearLayout) customView.findViewById(R.id.contac_p_P);
		Linearlist.add(contac_p_P);
		TextView contac_p = (TextView) customView.findViewById(R.id.contac_p);
		LinearLayout contac_q_Q = (LinearLayout) customView.findViewById(R.id.contac_q_Q);
		Linearlist.add(contac_q_Q);

		LinearLayout contac_j_J = (LinearLayout) customView.findViewById(R.id.contac_j_J);
		Linearlist.add(contac_j_J);
		TextView contac_q = (TextView) customView.findViewById(R.id.contac_q);
		LinearLayout contac_r_R = (LinearLayout) customView.findViewById(R.id.contac_r_R);
		Linearlist.add(contac_r_R);
		TextView contac_r = (TextView) customView.findViewById(R.id.contac_r);
		LinearLayout contac_s_S = (LinearLayout) customView.findViewById(R.id.contac_s_S);
		Linearlist.add(contac_s_S);
		TextView contac_s = (TextView) customView.findViewById(R.id.contac_s);
		LinearLayout contac_t_T = (LinearLayout) customView.findViewById(R.id.contac_t_T);
		Linearlist.add(contac_t_T);
		TextView contac_t = (TextView) customView.findViewById(R.id.contac_t);
		LinearLayout contac_u_U = (LinearLayout) customView.findViewById(R.id.contac_u_U);
		Linearlist.add(contac_u_U);
		TextView contac_u = (TextView) customView.findViewById(R.id.contac_u);
		LinearLayout contac_v_V = (LinearLayout) customView.findViewById(R.id.contac_v_V);
		Linearlist.add(contac_v_V);
		TextView contac_v = (TextView) customView.findViewById(R.id.contac_v);
		LinearLayout contac_w_W = (LinearLayout) customView.findViewById(R.id.contac_w_W);
		Linearlist.add(contac_w_W);
		TextView contac_w = (TextView) customView.findViewById(R.id.contac_w);
		LinearLayout contac_x_X = (LinearLayout) customView.findViewById(R.id.contac_x_X);
		Linearlist.add(contac_x_X);
		TextView contac_x = (TextView) customView.findViewById(R.id.contac_x);
		LinearLayout contac_y_Y = (LinearLayout) customView.findViewById(R.id.contac_y_Y);
		Linearlist.add(contac_y_Y);
		TextView contac_y = (TextView) customView.findViewById(R.id.contac_y);
		LinearLayout contac_z_Z = (LinearLayout) customView.findViewById(R.id.contac_z_Z);
		Linearlist.add(contac_z_Z);
		TextView contac_z = (TextView) customView.findViewById(R.id.contac_z);
		LinearLayout contac_3_3 = (LinearLayout) customView.findViewById(R.id.contac_3_3);
		Linearlist.add(contac_3_3);
		LinearLayout contac_qb = (LinearLayout) customView.findViewById(R.id.contac_qb);
		Linearlist.add(contac_qb);
		// Each recorded first letter is compared with String.equals against the letter text views,
		// and the first match turns that letter black. Letters that no loaded contact starts with
		// keep the layout's colour.
		for(int i=0;i<lettlist.size();i++){
			if(lettlist.get(i).equals(contac_a.getText())){
				contac_a.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_b.getText())){
				contac_b.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_c.getText())){
				contac_c.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_d.getText())){
				contac_d.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_e.getText())){
				contac_e.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_f.getText())){
				contac_f.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_g.getText())){
				contac_g.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_h.getText())){
				contac_h.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_i.getText())){
				contac_i.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_j.getText())){
				contac_j.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_k.getText())){
				contac_k.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_l.getText())){
				contac_l.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_m.getText())){
				contac_m.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_n.getText())){
				contac_n.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_o.getText())){
				contac_o.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_p.getText())){
				contac_p.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_q.getText())){
				contac_q.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_r.getText())){
				contac_r.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_s.getText())){
				contac_s.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_t.getText())){
				contac_t.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_u.getText())){
				contac_u.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_v.getText())){
				contac_v.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_w.getText())){
				contac_w.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_x.getText())){
				contac_x.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_y.getText())){
				contac_y.setTextColor(resou.getColor(R.color.black));
			}else if(lettlist.get(i).equals(contac_z.getText())){
				contac_z.setTextColor(resou.getColor(R.color.black));
			}
		}
		// Every row collected so far, from this build and earlier ones, gets this fragment as its
		// click listener.
		for(int i=0;i<Linearlist.size();i++){
			Linearlist.get(i).setOnClickListener(this);
		}
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment, which in normal use is the
	 * main thread, so the loader's messages run where views can be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// getData replaced persons with an empty list, so this adds the full load once.
				// The new list object is handed to the adapter again.
				persons.addAll(personsSource);
				Collections.sort(persons, comparator);
				adapter.setValue(persons);
				adapter.notifyDataSetChanged();
				// The empty view depends on the full load, not on any active filter.
				if(personsSource.size()==0){
					noDataView.setVisibility(View.VISIBLE);
				}else{
					noDataView.setVisibility(View.GONE);
				}
				break;
			case 300:
				// Only a toast is shown; noDataView is left unchanged.
				Toast.makeText(getActivity(),"获取联系人失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

}
