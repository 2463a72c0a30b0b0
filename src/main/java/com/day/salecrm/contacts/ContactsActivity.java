/*
 * Shows the signed-in user's contacts as a swipeable list sorted by letter, with live search, a
 * starred-only toggle and an A–Z popup filter. onCreate reads the launch extras and builds the
 * views. getData then loads rows from ClientMapper on a worker thread and signals handler, which
 * fills the adapter on the UI thread. Two lists are shared state: personsSource holds the last
 * full load, and persons holds the filtered, sorted list the adapter shows, rebuilt from
 * personsSource by each filter. An item tap does one of three things, chosen by the extras: bind
 * the contact to a new customer, return it to the caller, or open its details.
 */
package com.day.salecrm.contacts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.NewCustomer;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.MaterialDialog;
import com.day.salecrm.common.view.PromotedActionsLibrary;
import com.day.salecrm.common.view.SwipeMenu;
import com.day.salecrm.common.view.SwipeMenuCreator;
import com.day.salecrm.common.view.SwipeMenuItem;
import com.day.salecrm.common.view.SwipeMenuListView;
import com.day.salecrm.contacts.adapter.PersonListAdapter;
import com.day.salecrm.contacts.baen.FederatedSearchBean;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * menu联系人
 *
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * persons is what the list shows; personsSource is the last full query result that every
	 * filter starts from.
	 */
	private ArrayList<Person> persons, personsSource;
	
	private MaterialDialog mMaterialDialog;
	private TextView addresslist_dialog, textViewheader;
	private PopupWindow popupwindow;
	private PinyinComparator comparator;
	private HanyuPinyinOutputFormat format;

	private String[] pinyin;

	/**
	 * Non-blank when launched for picking a contact; item taps then return the chosen person as
	 * the activity result instead of opening details.
	 */
	private String AddMemoActivity;//添加备忘录
	private FederatedSearchBean fdtdbean;
	private EditText addresslist_search_et;
	private Button addresslist_select_btn;

	public LinearLayout addresslist_head_ll, addresslist_select_ll;
	public HorizontalScrollView addresslist_head_hsl;
	private LinearLayout contacts_zm_z, contacts_zd_z, noDataView;
	/**
	 * Sort letter of each loaded contact, in load order with duplicates kept; filledData rebuilds
	 * it, and setTextviewColor reads it to grey out popup letters that have no contacts.
	 */
	private List<String> lettlist;
	private String letter;
	private RelativeLayout dataView;
	private TextView contacts_zd;
	/**
	 * True while the starred-only filter is applied; the contacts_zd_z click toggles it and
	 * selcetName resets it to false.
	 */
	private Boolean blean = false;
	private FrameLayout frameLayout;

	/**
	 * When non-blank, item taps open the bind-to-customer dialog, and the floating button
	 * container is hidden.
	 */
	private String Newcust = null;// 判断从哪里过来

	private SwipeMenuListView addresslist_listview;
	PromotedActionsLibrary promotedActionsLibrary;// 悬浮按钮
	private PersonListAdapter adapter;
	/**
	 * Static, so the value set by the latest onCreate is shared by every instance; getData passes
	 * it as the last selContacts argument.
	 */
	public static boolean CHECKMODE = false;
	public static boolean CILENTMODE = false;
	private Resources resou;
	private ClientMapper maperr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contacts);

		maperr = new ClientMapper(this);
		format = new HanyuPinyinOutputFormat();
		resou = getResources();

		fdtdbean = new FederatedSearchBean();

		Intent intent = getIntent();
		// Extras are read before initView because initView uses Newcust and AddMemoActivity to
		// decide whether the floating buttons show.
		Newcust = intent.getStringExtra("Newcust");
		AddMemoActivity = intent.getStringExtra("AddMemoActivity");
		CHECKMODE = intent.getBooleanExtra("CHECKMODE", false);
		CILENTMODE = intent.getBooleanExtra("CILENTMODE", false);

		// initView must run first: the 200 message touches adapter, dataView, noDataView and
		// textViewheader, so they must exist before the worker thread finishes. persons is still
		// null when initView hands it to the adapter; the 200 case calls setValue again with the
		// filled list.
		initView();
		getData();
	}

	private void getData() {
		// persons is created before the thread starts, so the handler's addAll has a list to fill.
		persons = new ArrayList<Person>();
		comparator = new PinyinComparator();
		akey = new ArrayList<Person>();//首字母集合

		// The database query runs off the UI thread. Its result is published through personsSource
		// and signalled by message, so only handleMessage touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Person> list;
					System.out.println("CHECKMODE:" + CHECKMODE);
					if (!CHECKMODE) {//联系人普通模式

						// The user id comes from shared preferences; the "" + prefix turns a null
						// id into "null". Normal mode passes false as the last argument, and
						// detail mode (CHECKMODE) passes true.
						list = maperr.selContacts(
								"" + (String) SharedPreferencesConfig.config(ContactsActivity.this).get(InterfaceConfig.USERID), "", "", "", "", false);

					} else {//联系人详细

						list = maperr.selContacts(
								"" + (String) SharedPreferencesConfig.config(ContactsActivity.this).get(InterfaceConfig.USERID), "", "", "", "", true);

					}

					// filledData sets each person's sort letter in place and refills lettlist
					// before the UI thread is told to read them.
					personsSource = filledData(list);

					handler.sendEmptyMessage(200);

				} catch(Exception e) {
					e.printStackTrace();

					handler.sendEmptyMessage(300);
				}
			}

		}).start();
	}

	/**字母集合---------*/
	private ArrayList<Person> akey;
	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the activity,
	 * which is the UI thread. Message 200 means data loaded; 300 means loading failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			/** 加载联系人数据 */
			case 200:
				// persons is filled as a separate list from personsSource, so later filters can
				// clear and refill persons without losing the full set.
				persons.addAll(personsSource);
				Collections.sort(persons, comparator);
				adapter.setValue(persons);
				adapter.notifyDataSetChanged();
				// An empty result swaps in noDataView and hides the letter header instead of
				// showing an empty list.
				if(personsSource.size() > 0){
					dataView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					textViewheader.setVisibility(View.VISIBLE);
					// The header shows the first sorted contact's letter. filledData always sets
					// the sort letter to a single character, "A"–"Z" or "#", so charAt(0) is that
					// letter.
					textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
				}else{
					dataView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					textViewheader.setVisibility(View.GONE);
				}
				break;

			case 300:
				Toast.makeText(ContactsActivity.this, "获取联系人失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};


	private void initView() {
		noDataView = (LinearLayout) findViewById(R.id.contacts_nodata);
		dataView = (RelativeLayout) findViewById(R.id.contacts_data);
		textViewheader = (TextView) findViewById(R.id.textviewheader);

		// An alpha of 100 out of 255 makes the floating letter header translucent over the list.
		textViewheader.getBackground().setAlpha(100);
		((TextView) findViewById(R.id.top_title)).setText("联系人");

		Linearlist = new ArrayList<LinearLayout>();
		contacts_zm_z = (LinearLayout) findViewById(R.id.contacts_zm_z);
		contacts_zd_z = (LinearLayout) findViewById(R.id.contacts_zd_z);
		contacts_zd = (TextView) findViewById(R.id.contacts_zd);
		contacts_zm_z.setOnClickListener(this);
		contacts_zd_z.setOnClickListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.container);

		// The floating add/import buttons appear only on a plain launch; both picker modes hide
		// their container.
		if (StringUtil.isBlank(Newcust)  && StringUtil.isBlank(AddMemoActivity)) {// 判断不是添加客户进入
			frameLayout.setVisibility(View.VISIBLE);

		} else {
			frameLayout.setVisibility(View.GONE);
		}

		addresslist_search_et = (EditText) findViewById(R.id.contacts_addresslist_search_et);

		addresslist_listview = (SwipeMenuListView) findViewById(R.id.contacts_addresslist_listview);

		adapter = new PersonListAdapter(this);
		adapter.setValue(persons);
		addresslist_listview.setAdapter(adapter);

		addresslist_head_ll = (LinearLayout) findViewById(R.id.addresslist_head_ll);
		addresslist_select_ll = (LinearLayout) findViewById(R.id.addresslist_select_ll);
		addresslist_head_hsl = (HorizontalScrollView) findViewById(R.id.addresslist_head_hsl);
		addresslist_select_btn = (Button) findViewById(R.id.addresslist_select_btn);

		// View types 0, 1 and 2 all use createMenu1. It adds a call item at index 0 and an SMS
		// item at index 1, each 90 dp wide, and that order must match the index switch in
		// onMenuItemClick.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				switch(menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				case 1:
					createMenu1(menu);
					break;
				case 2:
					createMenu1(menu);
					break;
				}
			}

			private void createMenu3(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1, 0xF5)));
				item1.setWidth(dp2px(90));
				item1.setIcon(R.drawable.iconfont_dianhua);
				menu.addMenuItem(item1);
				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				item2.setWidth(dp2px(90));
				item2.setIcon(R.drawable.iconfont_duanxin);
				menu.addMenuItem(item2);
			}

			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
				// set item width
				item1.setWidth(dp2px(90));
				item1.setIcon(R.drawable.iconfont_dianhua);
				menu.addMenuItem(item1);
				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				item2.setWidth(dp2px(90));
				item2.setIcon(R.drawable.iconfont_duanxin);
				menu.addMenuItem(item2);
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0x00, 0xFF, 100)));
				item1.setWidth(dp2px(90));
				item1.setIcon(R.drawable.iconfont_dianhua);
				menu.addMenuItem(item1);

				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				item2.setWidth(dp2px(90));
				item2.setIcon(R.drawable.iconfont_duanxin);
				menu.addMenuItem(item2);
			}
		};
		addresslist_listview.setMenuCreator(creator);
		addresslist_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll fires many times during a scroll; comparing with top limits header
				// updates to moments when the first visible row changes. For example, moving from
				// row 0 to row 3 triggers settop once with 3.
				if (firstVisibleItem != top) {
					top = firstVisibleItem;
					settop(firstVisibleItem);
				}

			}
		});

		addresslist_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes the adapter's current rows, so it follows whatever filter is
				// applied.
				Person item = adapter.getItem(position);

				switch(index) {
				case 0:
					// 手机震动
					Vibrator vib = (Vibrator) getSystemService("vibrator");
					vib.vibrate(50);

					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + item.getMobile()));
					startActivity(intent);
					break;
				case 1:
					Vibrator vibs = (Vibrator) getSystemService("vibrator");
					vibs.vibrate(50);

					// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
					// contact's mobile number.
					Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getMobile()));
					startActivity(sms);
					break;
				}
				return false;
			}
		});

		// 添加监听事件
		addresslist_select_btn.setOnClickListener(this);
		addresslist_listview.setOnItemClickListener(this);

		// 点击搜索框时收起悬浮按钮
		addresslist_search_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the search box collapses the floating menu if it is open; otherwise it
				// only flips the shared static flag and starts no animation.
				if(PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
				}

			}
		});

		addresslist_search_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gain runs the same toggle as a click; losing focus does nothing.
				if(hasFocus) {
					if(PromotedActionsLibrary.isMenuOpened) {
						promotedActionsLibrary.closePromotedActions().start();
						PromotedActionsLibrary.isMenuOpened = false;
					} else {
						PromotedActionsLibrary.isMenuOpened = true;
					}
				}
			}
		});

		// 此处设置监听显示
		addresslist_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every text change runs selcetName, which queries the database again on the UI
				// thread and rebuilds both lists.
				selcetName(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Built last because it needs frameLayout, which is looked up earlier in this method.
		SuspensionFrame();

	}

	/*
	 * Initializing promoted actions
	 * 悬浮按钮显示
	 */
	private void SuspensionFrame() {

		// The library draws its buttons inside frameLayout. addItem adds the two action buttons
		// and addMainItem adds the toggle, using the listeners defined below.
		promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(getApplicationContext(), frameLayout);

		View.OnClickListener add_nor = new View.OnClickListener() {
			@TargetApi(11) 
			@Override
			public void onClick(View view) {
				// Toggles the menu animation and the shared flag, then always opens
				// AddCustomerActivity after 600 ms, so the new screen appears once the animation
				// is under way.
				if(PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(
								ContactsActivity.this,
								AddCustomerActivity.class);
						startActivity(intent);
					}
				}, 600);
			}
		};

		View.OnClickListener add_hover = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		};

		// Same toggle-then-delay pattern as add_nor, but opens ImportingContactsActivity.
		View.OnClickListener onClickimport = new View.OnClickListener() {
			@TargetApi(11) 
			@Override
			public void onClick(View view) {
				if(PromotedActionsLibrary.isMenuOpened) {
					promotedActionsLibrary.closePromotedActions().start();
					PromotedActionsLibrary.isMenuOpened = false;
				} else {
					PromotedActionsLibrary.isMenuOpened = true;
					promotedActionsLibrary.openPromotedActions().start();
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(ContactsActivity.this, ImportingContactsActivity.class);
						startActivity(intent);
					}
				}, 600);

			}
		};

		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_add_nor), add_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_import_nor), onClickimport);
		promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.client_tab_hover_but_nor));

	}
	/**
	 * Converts density-independent pixels to pixels using the screen density; the int cast drops
	 * fractions. For example, 90 dp is 180 px at density 2.0 and 135 px at 1.5.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	/**
	 * Gives each person the upper-cased first character of its pinyin as its sort letter; an empty
	 * pinyin or a first character outside A–Z becomes "#". For example, "li" gives "L", "" gives
	 * "#" and "3m" gives "#". It mutates and returns the same list, replaces lettlist, and needs
	 * getPinyin to be non-null.
	 */
	private ArrayList<Person> filledData(ArrayList<Person> list) {
		lettlist = new ArrayList<String>();
		for(int i = 0; i < list.size(); i++) {
			String pinyinName = list.get(i).getPinyin();
			String sortString = "";
			if (pinyinName.length() > 0) {
				sortString = pinyinName.substring(0, 1).toUpperCase();
			} else {
				sortString = "";
			}

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")) {
				list.get(i).setSortletter(sortString.toUpperCase());
			} else {
				sortString = "#";
				list.get(i).setSortletter("#");
			}
			lettlist.add(sortString);
		}
		return list;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The launch extras pick the branch: Newcust takes precedence over AddMemoActivity, and
		// with neither set the tap opens details.
		if(!StringUtil.isBlank(Newcust)) {
			// Concatenation makes a string of the id; a null id becomes "null", which is not
			// blank. The dialog is skipped only when the id renders as a blank string.
			if(!StringUtil.isBlank("" + adapter.getItem(position).getClientId())) {

				// The confirm view goes into a MaterialDialog. Only tapping its enter text opens
				// NewCustomer with the person, then dismisses the dialog and closes this screen.
				View view1 = LayoutInflater.from(ContactsActivity.this).inflate(R.layout.contac_item, null);
				TextView pro_item_id = (TextView) view1.findViewById(R.id.contac_itme_name);
				TextView pro_item_sc = (TextView) view1.findViewById(R.id.contac_itme_enter);
				mMaterialDialog = new MaterialDialog(this);
				mMaterialDialog.setView(view1).show();
				// position is final so the click listener, run later, reads the same row of
				// persons.
				pro_item_id.setText(persons.get(position).getContactsName() + "将于客户进行绑定");
				pro_item_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ContactsActivity.this, NewCustomer.class);
						intent.putExtra("person", persons.get(position));
						startActivity(intent);
						mMaterialDialog.dismiss();
						finish();
					}

				});

			}

		} else if(!StringUtil.isBlank(AddMemoActivity)) {//添加备忘录里传输过来

			// Picker mode returns the chosen Person under "person" with RESULT_OK. putExtra
			// accepting it means Person is Serializable or Parcelable.
			Intent intent = new Intent();
			intent.putExtra("person", persons.get(position));
			this.setResult(Activity.RESULT_OK, intent);
			finish();

		} else {

			// The default launch opens the contact's detail screen.
			Intent intent = new Intent(ContactsActivity.this, CustomerActivity.class);
			intent.putExtra("person", persons.get(position));
			startActivity(intent);
		}
	}

	/**上一个浏览位置*/
	private int top = 0;
	private List<LinearLayout> Linearlist;

	/* 
	 * 列表滚动时更新顶部的首字母
	 */
	private void settop(int i) {

		// i is the first visible position, used as an index into persons; the size check avoids
		// indexing an empty list after a filter.
		if(persons != null && persons.size() > 0){
			textViewheader.setText(persons.get(i).getSortletter().charAt(0) + "");
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// 首字母选择
		case R.id.contacts_zm_z:
			// Toggles the letter popup; each opening builds a new window through
			// initmPopupWindowView.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView();
				// Anchors the popup below the tapped view, shifted 5 px down.
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		// 标星选择
		case R.id.contacts_zd_z:

			// Starred filter: keeps entries of personsSource whose getKeycustomer parses to 1.
			// That value must be an integer string, or parseInt throws NumberFormatException.
			if (blean == false){
				ArrayList<Person> list = new ArrayList<Person>();
				if (personsSource != null){
					for (int i = 0; i < personsSource.size(); i++){
						Integer keycust = Integer.parseInt(personsSource.get(i).getKeycustomer());

						if (keycust == 1){
							list.add(personsSource.get(i));
						}
					}

					persons.clear();
					persons.addAll(list);
					Collections.sort(persons, comparator);
					adapter.notifyDataSetChanged();
				}
				if(persons != null && persons.size() > 0){
					textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
				}
				// The label switches to the show-all text so the next tap reads as "all".
				contacts_zd.setText("全部");
				blean = true;
			}
			else{//全部
				// A second tap restores the full list through filterData with an empty key.
				filterData("");
				contacts_zd.setText("收藏");
				blean = false;
			}
			break;
		// Letter rows pass a lowercase key that filterData matches against pinyin prefixes. The
		// "#" row matches by sort letter, and contac_qb passes an empty key, which shows everyone.
		case R.id.contac_a_A:
			letter = "A";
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
		case R.id.contac_3_3:
			filterData("#");
			popupwindow.dismiss();
			break;
		case R.id.contac_qb:
			filterData("");
			popupwindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * A non-blank key keeps contacts whose pinyin starts with the lowercased key, whose name
	 * contains the key as given, or whose sort letter equals it. For "w", pinyin "wang" matches by
	 * prefix; sort letter "W" does not equal "w". For "#", the sort-letter test selects contacts
	 * filed under "#". A blank key copies everyone back. If personsSource is still null because
	 * loading has not finished, nothing changes.
	 */
	private void filterData(String key) {
		if (personsSource != null){

			if(!StringUtil.isBlank(key)){
				ArrayList<Person> list = new ArrayList<Person>();
				for (int i = 0; i < personsSource.size(); i++){
					if (personsSource.get(i).getPinyin().startsWith(key.toLowerCase())
							|| personsSource.get(i).getContactsName().contains(key)
							|| personsSource.get(i).getSortletter().equals(key)){
						list.add(personsSource.get(i));
					}
				}

				persons.clear();
				persons.addAll(list);
				Collections.sort(persons, comparator);
				adapter.notifyDataSetChanged();
				if(persons != null && persons.size() > 0){
					textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
				}
			}else{
				persons.clear();
				persons.addAll(personsSource);
				Collections.sort(persons, comparator);
				adapter.notifyDataSetChanged();
				if(persons != null && persons.size() > 0){
					textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
				}
			}
		}


	}

	public void initmPopupWindowView() { // 布局文件放在view中
		View customView = getLayoutInflater().inflate(R.layout.contac_popview_item, null, false);
		// The 250 by 280 size is replaced right after by full width and wrapped height.
		popupwindow = new PopupWindow(customView, 250, 280);
		popupwindow.setAnimationStyle(R.style.Animation);
		popupwindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, such as Back, while it is showing.
		popupwindow.setFocusable(true);
		popupwindow.setTouchable(true);

		// Touching the popup's content dismisses it and clears popupwindow. Returning false leaves
		// the event unconsumed.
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

		// textlist is rebuilt on each opening. Rows go into Linearlist and letter labels into
		// textlist; their order need not be alphabetical because setTextviewColor keys labels by
		// their text.
		textlist = new ArrayList<TextView>();
		LinearLayout contac_a_A = (LinearLayout) customView.findViewById(R.id.contac_a_A);
		Linearlist.add(contac_a_A);
		TextView contac_a = (TextView) customView.findViewById(R.id.contac_a);
		textlist.add(contac_a);

		LinearLayout contac_b_B = (LinearLayout) customView.findViewById(R.id.contac_b_B);
		Linearlist.add(contac_b_B);
		TextView contac_b = (TextView) customView.findViewById(R.id.contac_b);
		textlist.add(contac_b);

		LinearLayout contac_c_C = (LinearLayout) customView.findViewById(R.id.contac_c_C);
		Linearlist.add(contac_c_C);
		TextView contac_c = (TextView) customView.findViewById(R.id.contac_c);
		textlist.add(contac_c);

		LinearLayout contac_d_D = (LinearLayout) customView.findViewById(R.id.contac_d_D);
		Linearlist.add(contac_d_D);
		TextView contac_d = (TextView) customView.findViewById(R.id.contac_d);
		textlist.add(contac_d);

		LinearLayout contac_e_E = (LinearLayout) customView.findViewById(R.id.contac_e_E);
		Linearlist.add(contac_e_E);
		TextView contac_e = (TextView) customView.findViewById(R.id.contac_e);
		textlist.add(contac_e);

		LinearLayout contac_f_F = (LinearLayout) customView.findViewById(R.id.contac_f_F);
		Linearlist.add(contac_f_F);
		TextView contac_f = (TextView) customView.findViewById(R.id.contac_f);
		textlist.add(contac_f);

		LinearLayout contac_g_G = (LinearLayout) customView.findViewById(R.id.contac_g_G);
		Linearlist.add(contac_g_G);
		TextView contac_g = (TextView) customView.findViewById(R.id.contac_g);
		textlist.add(contac_g);

		LinearLayout contac_k_K = (LinearLayout) customView.findViewById(R.id.contac_k_K);
		Linearlist.add(contac_k_K);
		LinearLayout contac_h_H = (LinearLayout) customView.findViewById(R.id.contac_h_H);
		Linearlist.add(contac_h_H);

		LinearLayout contac_i_I = (LinearLayout) customView.findViewById(R.id.contac_i_I);
		Linearlist.add(contac_i_I);
		TextView contac_j = (TextView) customView.findViewById(R.id.contac_j);
		textlist.add(contac_j);
		TextView contac_i = (TextView) customView.findViewById(R.id.contac_i);
		textlist.add(contac_i);
		TextView contac_h = (TextView) customView.findViewById(R.id.contac_h);
		textlist.add(contac_h);
		TextView contac_k = (TextView) customView.findViewById(R.id.contac_k);
		textlist.add(contac_k);

		LinearLayout contac_l_L = (LinearLayout) customView.findViewById(R.id.contac_l_L);
		Linearlist.add(contac_l_L);
		TextView contac_l = (TextView) customView.findViewById(R.id.contac_l);
		textlist.add(contac_l);

		LinearLayout contac_m_M = (LinearLayout) customView.findViewById(R.id.contac_m_M);
		Linearlist.add(contac_m_M);
		TextView contac_m = (TextView) customView.findViewById(R.id.contac_m);
		textlist.add(contac_m);

		LinearLayout contac_n_N = (LinearLayout) customView.findViewById(R.id.contac_n_N);
		Linearlist.add(contac_n_N);
		TextView contac_n = (TextView) customView.findViewById(R.id.contac_n);
		textlist.add(contac_n);

		LinearLayout contac_o_O = (LinearLayout) customView.findViewById(R.id.contac_o_O);
		Linearlist.add(contac_o_O);
		TextView contac_o = (TextView) customView.findViewById(R.id.contac_o);
		textlist.add(contac_o);

		LinearLayout contac_p_P = (LinearLayout) customView.findViewById(R.id.contac_p_P);
		Linearlist.add(contac_p_P);
		TextView contac_p = (TextView) customView.findViewById(R.id.contac_p);
		textlist.add(contac_p);
		LinearLayout contac_q_Q = (LinearLayout) customView.findViewById(R.id.contac_q_Q);
		Linearlist.add(contac_q_Q);
		LinearLayout contac_j_J = (LinearLayout) customView.findViewById(R.id.contac_j_J);
		Linearlist.add(contac_j_J);
		TextView contac_q = (TextView) customView.findViewById(R.id.contac_q);
		textlist.add(contac_q);

		LinearLayout contac_r_R = (LinearLayout) customView.findViewById(R.id.contac_r_R);
		Linearlist.add(contac_r_R);
		TextView contac_r = (TextView) customView.findViewById(R.id.contac_r);
		textlist.add(contac_r);

		LinearLayout contac_s_S = (LinearLayout) customView.findViewById(R.id.contac_s_S);
		Linearlist.add(contac_s_S);
		TextView contac_s = (TextView) customView.findViewById(R.id.contac_s);
		textlist.add(contac_s);

		LinearLayout contac_t_T = (LinearLayout) customView.findViewById(R.id.contac_t_T);
		Linearlist.add(contac_t_T);
		TextView contac_t = (TextView) customView.findViewById(R.id.contac_t);
		textlist.add(contac_t);

		LinearLayout contac_u_U = (LinearLayout) customView.findViewById(R.id.contac_u_U);
		Linearlist.add(contac_u_U);
		TextView contac_u = (TextView) customView.findViewById(R.id.contac_u);
		textlist.add(contac_u);

		LinearLayout contac_v_V = (LinearLayout) customView.findViewById(R.id.contac_v_V);
		Linearlist.add(contac_v_V);
		TextView contac_v = (TextView) customView.findViewById(R.id.contac_v);

		LinearLayout contac_w_W = (LinearLayout) customView.findViewById(R.id.contac_w_W);
		Linearlist.add(contac_w_W);
		textlist.add(contac_v);
		TextView contac_w = (TextView) customView.findViewById(R.id.contac_w);
		textlist.add(contac_w);

		LinearLayout contac_x_X = (LinearLayout) customView.findViewById(R.id.contac_x_X);
		Linearlist.add(contac_x_X);
		TextView contac_x = (TextView) customView.findViewById(R.id.contac_x);
		textlist.add(contac_x);

		LinearLayout contac_y_Y = (LinearLayout) customView.findViewById(R.id.contac_y_Y);
		Linearlist.add(contac_y_Y);
		TextView contac_y = (TextView) customView.findViewById(R.id.contac_y);
		textlist.add(contac_y);

		LinearLayout contac_z_Z = (LinearLayout) customView.findViewById(R.id.contac_z_Z);
		Linearlist.add(contac_z_Z);
		TextView contac_z = (TextView) customView.findViewById(R.id.contac_z);
		textlist.add(contac_z);

		LinearLayout contac_3_3 = (LinearLayout) customView.findViewById(R.id.contac_3_3);
		Linearlist.add(contac_3_3);
		LinearLayout contac_qb = (LinearLayout) customView.findViewById(R.id.contac_qb);
		TextView contac_3 = (TextView) customView.findViewById(R.id.contac_3);
		Linearlist.add(contac_qb);
		textlist.add(contac_3);
		// Coloring runs after every label has been collected, so each letter can be matched
		// against lettlist.
		setTextviewColor();

		// Row clicks are routed to this activity's onClick, where each row id maps to a filterData
		// key.
		for(int i = 0; i < Linearlist.size(); i++) {
			Linearlist.get(i).setOnClickListener(this);
		}
	}

	/**
	 * Maps each label's text to its index in textlist. Each letter in lettlist that has a label
	 * turns that label black and removes it from the map, so duplicates are handled once. Labels
	 * left over get the huis color. For example, lettlist [L, W, L] makes L and W black and greys
	 * every other label. lettlist must already have been filled by filledData.
	 */
	public void setTextviewColor() {
		if (textlist != null){
			Map<String,String> map = new HashMap<String,String>();
			for (int i = 0; i < textlist.size() ; i++) {
				String s = textlist.get(i).getText() + "";
				map.put(s, "" + i);
			}

			for (int k = 0; k < lettlist.size(); k++){
				String asd = lettlist.get(k);
				String get = map.get(asd);
				if(get != null){
					textlist.get(Integer.parseInt(get)).setTextColor(resou.getColor(R.color.black));
					map.remove(asd);
				}
			}

			Set<String> keys = map.keySet();
			for (String key : keys) {
				textlist.get(Integer.parseInt(map.get(key))).setTextColor(resou.getColor(R.color.huis));
			}
		}
	}

	List<TextView> textlist;

	/**
	 * 搜索联系人查询显示
	 */
	public void selcetName(String Name) {
		// Any new search clears the starred toggle and its label, since the lists are rebuilt from
		// a fresh query.
		contacts_zd.setText("收藏");
		blean = false;
		
		if(!StringUtil.isBlank(Name)){
			// Non-blank text goes as the fifth selContacts argument; the query runs synchronously
			// on the calling UI thread.
			ArrayList<Person> list = maperr.selContacts(
					"" + (String) SharedPreferencesConfig.config(ContactsActivity.this).get(InterfaceConfig.USERID), "", "", "", Name, false);
			if (personsSource != null){
				// The old lists are emptied before personsSource is replaced; persons stays the
				// same object and is refilled below.
				personsSource.clear();
				persons.clear();
			}
			personsSource = filledData(list);
			if(personsSource.size() > 0){
				dataView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				textViewheader.setVisibility(View.VISIBLE);
			}else{
				dataView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				textViewheader.setVisibility(View.GONE);
			}
			persons.addAll(personsSource);
			Collections.sort(persons, comparator);
			adapter.notifyDataSetChanged();
			if(persons != null && persons.size() > 0){
				textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
			}
		}else{
			// Blank text reloads every contact, always passing false as the last argument rather
			// than following CHECKMODE as getData does.
			ArrayList<Person> list = maperr.selContacts(
					"" + (String) SharedPreferencesConfig.config(ContactsActivity.this).get(InterfaceConfig.USERID), "", "", "", "", false);

			if (personsSource != null){
				personsSource.clear();
				persons.clear();
			}
			personsSource = filledData(list);
			if(personsSource.size() > 0){
				dataView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				textViewheader.setVisibility(View.VISIBLE);
			}else{
				dataView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				textViewheader.setVisibility(View.GONE);
			}
			persons.addAll(personsSource);
			Collections.sort(persons, comparator);
			adapter.notifyDataSetChanged();
			if(persons.size() > 0){
				textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
			}
		}
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen, for example after adding or importing a contact, clears the
		// search text and reloads the full list synchronously. The header letter is not reset
		// here.
		super.onRestart();
		//界面重新执行
		addresslist_search_et.setText("");
		ArrayList<Person> list = maperr.selContacts(
				"" + (String) SharedPreferencesConfig.config(ContactsActivity.this).get(InterfaceConfig.USERID), "", "", "", "", false);
		if (personsSource != null){
			personsSource.clear();
			persons.clear();
		}
		personsSource = filledData(list);

		if(personsSource.size() > 0){
			dataView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			textViewheader.setVisibility(View.VISIBLE);
		}else{
			dataView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			textViewheader.setVisibility(View.GONE);
		}
		persons.addAll(personsSource);
		Collections.sort(persons, comparator);
		adapter.notifyDataSetChanged();
	}
}
