/*
 * Shows the app's stored contacts as a pinyin-sorted list, narrowed by a search box, a
 * letter-picker popup or a favourites toggle, and hosts a floating menu that adds, scans, imports
 * or writes out contacts. On each resume, and whenever an ACTION_REFRESH_RECEIVER broadcast
 * arrives, getData loads all contacts on a worker thread, tags each with a sort letter in
 * filledData and posts message 200 to the handler, which fills the displayed list. personsSource
 * holds the full loaded set and persons the displayed subset backing the adapter; each filter
 * rebuilds persons from personsSource, sorts it with PinyinComparator and notifies the adapter.
 * Extras on the host activity's intent decide whether an item click opens the contact's details or
 * offers to bind it to a client.
 */
package com.day.salecrm.module.contacts.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.day.salecrm.common.base.BaseFragment;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsOperation;
import com.day.salecrm.common.util.PhotoUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.AddClientActivity;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.ImportingContactsActivity;
import com.day.salecrm.module.contacts.adapter.ContactsListWithLetterAdapter;
import com.day.salecrm.module.contacts.dialog.CopyPhoneNumDialog;
import com.day.salecrm.view.view.PromotedActionsLibrary;
import com.day.salecrm.view.view.SweetAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * 详细联系人列表界面
 */
public class ContactListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Static, so the value read from the host intent in getData is shared by every instance; when
	 * true, a plain item click opens nothing.
	 */
	public static boolean CHECKMODE = false;
	public static boolean CILENTMODE = false; //是否通过客户选择联系人来的
	private ListView addresslist_listview;
	private TextView addresslist_dialog;
	public HorizontalScrollView addresslist_head_hsl;
	public LinearLayout addresslist_head_ll;
	private EditText addresslist_search_et;
	public LinearLayout addresslist_select_ll;
	private Button addresslist_select_btn;
	/**
	 * Full result of the last load, tagged by filledData; null until the first load finishes,
	 * which the filters treat as nothing to show.
	 */
	private List<Person> personsSource;
	/**
	 * Displayed subset: the adapter is bound to this list, so filters clear and refill it in place
	 * rather than replacing it.
	 */
	private ArrayList<Person> persons;
	private ContactsListWithLetterAdapter adapter;
	/**
	 * Read from the fragment arguments in onCreate; when true, initView hides the add button
	 * instead of wiring its click.
	 */
	private boolean isAddInvalid = false;
	private Button onButtadd;
	/**
	 * Favourites toggle state: false shows all contacts, true shows only those whose collect value
	 * is 1.
	 */
	private Boolean blean = false;

	private PinyinComparator comparator;
	ContactOperation contactOperation;
	private PromotedActionsLibrary promotedActionsLibrary;
	private FrameLayout frameLayout;
	PhotoUtil mPhotoUtil;

	private ArrayList<Person> akey;
	private String[] pinyin;
	private HanyuPinyinOutputFormat format;
	private ClientMapper maperr;
	/**
	 * Collects the letter rows of the popup so they can all be given this fragment as click
	 * listener and routed through onClick.
	 */
	private List<LinearLayout> Linearlist;
	private String letter;

	private PopupWindow popupwindow;
	/**
	 * When non-blank, an item click starts the bind-to-client dialog instead of opening the
	 * contact's details.
	 */
	private String Newcust;


	/**
	 * Broadcast action that makes this fragment reload its contacts while its receiver is
	 * registered.
	 */
	public static final String ACTION_REFRESH_RECEIVER = "refresh_contact_receiver";
	/**
	 * Stores the flag in the arguments bundle; onCreate reads it back, so instances must come from
	 * here or getArguments() returns null there.
	 */
	public static Fragment newInstance(boolean isAddInvalid){
		ContactListFragment f = new ContactListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isAddInvalid", isAddInvalid);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		contactOperation  = new ContactOperation();

		isAddInvalid = getArguments().getBoolean("isAddInvalid");
		// PhotoUtil calls back into MySystemPhotoGet to launch the camera or gallery, and
		// onActivityResult hands the results back to it.
		mPhotoUtil = new PhotoUtil(context,savedInstanceState,
				new MySystemPhotoGet());

	}

	private Resources resou;
	@Override
	public void onAttach(Activity activity) {
		format=new HanyuPinyinOutputFormat();
		resou=getResources();
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_cetailedcontactlist,	null);
		initView(v);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_RECEIVER);
		// Registered here and unregistered in onDestroy, so refresh broadcasts reach the fragment
		// from view creation until destruction.
		getActivity().registerReceiver(mRefreshListReceiver, intentFilter);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up contacts added or edited in activities launched from
		// this screen.
		getData();
	}

	/**
	 * Replaces the lists before starting the load, which is why the 200 handler re-points the
	 * adapter at persons; the mode flags and Newcust are re-read from the host intent each time.
	 */
	private void getData() {
		lettlist=new ArrayList<String>();
		persons = new ArrayList<>();
		comparator = new PinyinComparator();
		akey=new ArrayList<Person>();
		Intent data = getActivity().getIntent();
		CHECKMODE = data.getBooleanExtra("CHECKMODE", false);
		CILENTMODE = data.getBooleanExtra("CILENTMODE", false);
		Newcust=data.getStringExtra("Newcust");



		// Database reading runs off the main thread; the result is passed back only through
		// handler messages, 200 on success and 300 on any exception.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Person> temp;
				try {
					temp=contactOperation.getAllContact();
					// filledData also appends to lettlist, which was reset just above, so the
					// popup's letter highlights reflect only this load.
					personsSource = filledData(temp);
					handler.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(300);
				}
			}
		}).start();
	}

	private LinearLayout noDataView;
	/**
	 * First characters of every contact's pinyin, upper-cased, with duplicates and non-letters
	 * kept; used only to darken letters in the popup.
	 */
	private List<String> lettlist;

	private void initView(View v) {
		maperr=new ClientMapper(context);
		format=new HanyuPinyinOutputFormat();
		resou=getResources();

		noDataView = (LinearLayout)v.findViewById(R.id.contacts_nodata);
		Linearlist=new ArrayList<LinearLayout>();
		contacts_zm_z=(LinearLayout)v.findViewById(R.id.contacts_zm_z);
		contacts_zd_z=(LinearLayout)v.findViewById(R.id.contacts_zd_z);
		contacts_zd=(TextView)v.findViewById(R.id.contacts_zd);
		contacts_zm_z.setOnClickListener(this);
		contacts_zd_z.setOnClickListener(this);


		frameLayout=(FrameLayout)v.findViewById(R.id.container);
		addresslist_search_et = (EditText) v.findViewById(R.id.contacts_addresslist_search_et);
		addresslist_listview = (ListView) v.findViewById(R.id.contacts_addresslist_listview);
		addresslist_head_ll = (LinearLayout) v.findViewById(R.id.addresslist_head_ll);
		addresslist_select_ll = (LinearLayout) v.findViewById(R.id.addresslist_select_ll);
		addresslist_head_hsl = (HorizontalScrollView) v.findViewById(R.id.addresslist_head_hsl);
		addresslist_select_btn = (Button) v.findViewById(R.id.addresslist_select_btn);
		onButtadd = (Button) v.findViewById(R.id.onButtadd);
		// The add button either opens AddContactActivity or is removed from the layout, never
		// both.
		if (!isAddInvalid){
			onButtadd.setOnClickListener(this);
		}else{
			onButtadd.setVisibility(View.GONE);
		}
		addresslist_select_btn.setOnClickListener(this);

		// The adapter starts on the empty persons list; contents arrive when the background load
		// posts message 200.
		adapter = new ContactsListWithLetterAdapter(getActivity());
		adapter.setValue(persons);
		addresslist_listview.setAdapter(adapter);
		addresslist_listview.setOnItemClickListener(this);
		addresslist_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every keystroke; clearing the box passes an empty key, which restores
				// the full sorted list.
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		SuspensionFrame();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the receiver is dropped on destroy rather
		// than when the view goes away.
		getActivity().unregisterReceiver(mRefreshListReceiver);
	}

	/**
	 * 界面 “加号”事件
	 *
	 */
	private void SuspensionFrame() {
		// Builds the floating menu inside the container frame: four action items, each collapsing
		// the menu first, plus the main toggle button.
		promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(getActivity().getApplicationContext(),
				frameLayout);
		View.OnClickListener add_nor = new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View view) {
				// 缩回菜单

				changeMenu();
				// Posting with zero delay lets the current click finish and the menu start closing
				// before the new activity is launched.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getActivity(),
								AddContactActivity.class);
						startActivity(intent);

					}
				}, 0);

			}
		};
		View.OnClickListener scanClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeMenu();
				mPhotoUtil.show();// "扫描"
			}
		};

		View.OnClickListener copy_phone = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMenu();
				// Nothing to write when the displayed list is empty or not yet built, so only a
				// toast is shown.
				if(persons==null || persons.size() == 0) {
					Toast.makeText(context, "没有联系人", Toast.LENGTH_SHORT).show();
					return;
				}

				phoneNumDialog = new CopyPhoneNumDialog(context);
				phoneNumDialog.show();
				phoneNumDialog.setTitle("正在存储联系人");
				// Snapshot of the displayed (possibly filtered) list, so a reload or filter during
				// the copy cannot change what the loop walks.
				final List<Person> copyList = new ArrayList<>(persons);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Writes one contact at a time through ContactsOperation.addContent1 and
						// reports each step as message 2000 carrying its index and the total.
						for(int i=0; i<copyList.size(); i++)
						{
							Person person = copyList.get(i);
							ContactsOperation.addContent1(context,person);
							Message msg = new Message();
							msg.what = 2000;
							Bundle bundle = new Bundle();
							bundle.putInt("index", i);
							bundle.putInt("total", copyList.size());
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}).start();


			}
		};

		View.OnClickListener onClickimport = new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View view) {
				// 缩回菜单
				changeMenu();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getActivity(),
								ImportingContactsActivity.class);
						startActivity(intent);
					}
				}, 0);

			}
		};

		// Items are added in this order: add contact, scan, copy phone numbers, import.
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_add_nor), add_nor);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_smallscan_nor), scanClickListener);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_copy_phone), copy_phone);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_import_nor), onClickimport);

		promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.client_tab_hover_but_nor));

	}

	private CopyPhoneNumDialog phoneNumDialog;

	/**
	 * Camera captures write to the file URI supplied by PhotoUtil and use request code 222;
	 * gallery picks use 111; onActivityResult matches on these codes.
	 */
	private class MySystemPhotoGet implements PhotoUtil.SystemPhotoGet {

		@Override
		public void getPHO() {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					mPhotoUtil.getmFileUri());
			startActivityForResult(getImageByCamera, 222);

		}

		@Override
		public void getPIC() {
			Intent getImage = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(getImage, 111);

		}

	}

	/**
	 * 图片
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only codes 222 and 111 with RESULT_OK are handled; any other request, including 1000
		// from the add button, is ignored here.
		if (requestCode == 222
				&& resultCode == getActivity().RESULT_OK)
			mPhotoUtil.addPHOUser();
		if (requestCode == 111
				&& resultCode == getActivity().RESULT_OK)
			mPhotoUtil.addPICUser(data);
	}

	/**
	 * 关闭打开浮动按钮
	 */
	private void changeMenu() {
		// The flag is cleared after the close animation starts and set before the open animation
		// starts, so it always matches the animation just begun.
		if (promotedActionsLibrary.isMenuOpened) {
			promotedActionsLibrary.closePromotedActions().start();
			promotedActionsLibrary.isMenuOpened = false;
		} else {
			promotedActionsLibrary.isMenuOpened = true;
			promotedActionsLibrary.openPromotedActions().start();
		}
	}

	/**
	 * Converts density-independent pixels to pixels and truncates; for example, 10 dp at density
	 * 1.5 gives 15.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 为ListView填充数据
	 *
	 * @param list
	 * @return
	 */
	private List<Person> filledData(List<Person> list) {
		// Mutates the given persons in place and returns the same list; contacts with empty pinyin
		// get no sort letter and add nothing to lettlist.
		for (int i = 0; i < list.size(); i++) {
			String pinyin = list.get(i).getPinyin();
			if (pinyin.length() != 0) {
				// For example, pinyin "zhang" yields "Z" and sort letter "Z", while "1abc" yields
				// "1", stored in lettlist but given sort letter "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				lettlist.add(sortString);
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					list.get(i).setSortletter(sortString.toUpperCase());
				} else {
					list.get(i).setSortletter("#");
				}
			}
		}
		return list;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no Newcust extra the click opens details unless CHECKMODE is set; with it, the
		// click leads to binding the contact to a client.
		if (StringUtil.isBlank(Newcust)){

			if (!CHECKMODE) {
				Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
				intent.putExtra("person", (Person) adapter.getItem(position));
				startActivity(intent);
			}
		} else {
			final   Person person= (Person) adapter.getItem(position);
			// The client id is concatenated into a string before the blank check, so the check
			// runs on its text form.
			if (!StringUtil.isBlank(person.getClientId()+ ""))
			{
				// The cancel button, labelled "是的!", is the one that proceeds: it opens
				// AddClientActivity with the contact and finishes the host activity; the confirm
				// button's listener is empty.
				new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
						.setTitleText(person.getContactsName()+"将与客户进行绑定")
						.setContentText("是否确定？")
						.setCancelText("是的!")
						.setConfirmText("取消!")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {

								Intent intent = new Intent(getActivity(), AddClientActivity.class);
								intent.putExtra("person", (Serializable) person);
								startActivity(intent);
								getActivity().finish();

							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {

							}
						})
						.show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contacts_zm_z:
				// Tapping the letter header toggles the popup; each opening builds a fresh popup
				// so its highlights follow the current lettlist.
				if(popupwindow!=null&&popupwindow.isShowing()){
					backgroundAlpha(1.0f);
					popupwindow.dismiss();
				}else{
					initmPopupWindowView();
					backgroundAlpha(0.5f);
					// Shown just below the tapped header, offset 5 pixels down, while the
					// background is given alpha 0.5.
					popupwindow.showAsDropDown(v,0,5);

				}
				break;
			case R.id.contacts_zd_z:
				// First press filters to favourites and relabels the button "全部"; second press
				// restores the full list via filterData("") and relabels it "收藏".
				if(!blean){
					ArrayList<Person> list=new ArrayList<Person>();
					// If contacts have not loaded yet, the list stays as is but the label and
					// toggle state still flip.
					if(personsSource!=null){
						for(int i=0;i<personsSource.size();i++){
							int keycust=personsSource.get(i).getCollect();
							if(keycust==1){
								list.add(personsSource.get(i));
							}
						}
						persons.clear();
						persons.addAll(list);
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
			case R.id.onButtadd:
				Intent intentadd = new Intent(getActivity(),AddContactActivity.class);
				// Launched with request code 1000; the list refreshes through onResume when this
				// fragment returns.
				startActivityForResult(intentadd, 1000);
				break;
			case R.id.contac_a_A://A
				letter="A";
				// A letter key matches contacts whose pinyin starts with it in either case, and
				// also any whose name contains it; the popup is then dismissed.
				filterData("a");
				popupwindow.dismiss();
				break;
			case R.id.contac_b_B://B
				filterData("b");
				popupwindow.dismiss();
				break;
			case R.id.contac_c_C://C
				filterData("c");
				popupwindow.dismiss();
				break;
			case R.id.contac_d_D://D
				filterData("d");
				popupwindow.dismiss();
				break;
			case R.id.contac_e_E://E
				filterData("e");
				popupwindow.dismiss();
				break;
			case R.id.contac_f_F://F
				filterData("f");
				popupwindow.dismiss();
				break;
			case R.id.contac_g_G://G
				filterData("g");
				popupwindow.dismiss();
				break;
			case R.id.contac_h_H://H
				filterData("h");
				popupwindow.dismiss();
				break;
			case R.id.contac_i_I://I
				filterData("i");
				popupwindow.dismiss();
				break;
			case R.id.contac_j_J://J
				filterData("j");
				popupwindow.dismiss();
				break;
			case R.id.contac_k_K://K
				filterData("k");
				popupwindow.dismiss();
				break;
			case R.id.contac_l_L://L
				filterData("l");
				popupwindow.dismiss();
				break;
			case R.id.contac_m_M://M
				filterData("m");
				popupwindow.dismiss();
				break;
			case R.id.contac_n_N://N
				filterData("n");
				popupwindow.dismiss();
				break;
			case R.id.contac_o_O://O
				filterData("o");
				popupwindow.dismiss();
				break;
			case R.id.contac_p_P://P
				filterData("p");
				popupwindow.dismiss();
				break;
			case R.id.contac_q_Q://Q
				filterData("q");
				popupwindow.dismiss();
				break;
			case R.id.contac_r_R://R
				filterData("r");
				popupwindow.dismiss();
				break;
			case R.id.contac_s_S://S
				filterData("s");
				popupwindow.dismiss();
				break;
			case R.id.contac_t_T://T
				filterData("t");
				popupwindow.dismiss();
				break;
			case R.id.contac_u_U://U
				filterData("u");
				popupwindow.dismiss();
				break;
			case R.id.contac_v_V://V
				filterData("v");
				popupwindow.dismiss();
				break;
			case R.id.contac_w_W://W
				filterData("w");
				popupwindow.dismiss();
				break;
			case R.id.contac_x_X://X
				filterData("x");
				popupwindow.dismiss();
				break;
			case R.id.contac_y_Y://Y
				filterData("y");
				popupwindow.dismiss();
				break;
			case R.id.contac_z_Z://Z
				filterData("z");
				popupwindow.dismiss();
				break;
			case R.id.contac_3_3://#
				// Selects contacts whose sort letter is "#", that is, whose pinyin does not start
				// with a letter.
				filterNonLetter();
				popupwindow.dismiss();
				break;
			// An empty key restores every loaded contact in sorted order.
			case R.id.contac_qb://全部
				filterData("");
				popupwindow.dismiss();
				break;
			default:
				break;
		}

	}


	/**
	 * Called for the search box, letter keys and restoring all; always resets the background alpha
	 * to 1.0 first, even when nothing has loaded.
	 */
	private void filterData(String filterKey) {

		backgroundAlpha(1.0f);
		// 联系人数据尚未加载则返回
		if(personsSource==null){
			return;}

		if (filterKey.equals("")) {

			persons.clear();
			persons.addAll(personsSource);
			Collections.sort(persons, comparator);
			adapter.notifyDataSetChanged();
			return;
		} else {
			// 筛选结果集合
			ArrayList<Person> filter = new ArrayList<>();
			for (int i = 0; i <personsSource.size(); i++) {
				// Three tests, any of which selects: pinyin starts with the key, pinyin starts
				// with the upper-cased key, or the name contains the key; for example, key "zh"
				// selects pinyin "zhang" and "Zhao" alike.
				if (personsSource.get(i).getPinyin().startsWith(filterKey)
						|| personsSource.get(i).getPinyin()
						.startsWith(filterKey.toUpperCase())// 转换成大写的拼音
						|| personsSource.get(i).getContactsName()
						.contains(filterKey)) {
					filter.add(personsSource.get(i));// 添加联系人到结果集合
				}
			}
			persons.clear();
			persons.addAll(filter);
			Collections.sort(persons, comparator);
			adapter.notifyDataSetChanged();
			return;
		}
	}


	/**
	 * Same rule as the "#" sort letter in filledData: non-empty pinyin whose first character,
	 * upper-cased, is not A to Z; empty pinyin is excluded.
	 */
	private void filterNonLetter() {
		backgroundAlpha(1.0f);
		if(personsSource==null){
			return;}
		ArrayList<Person> filter = new ArrayList<>();
		for (int i = 0; i < personsSource.size(); i++) {
			String pinyin = personsSource.get(i).getPinyin();
			if (pinyin.length() != 0 && !pinyin.substring(0, 1).toUpperCase().matches("[A-Z]")) {
				filter.add(personsSource.get(i));
			}
		}
		persons.clear();
		persons.addAll(filter);
		Collections.sort(persons, comparator);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new popup each call, collects its 28 rows (A to Z, "#" and "全部"), darkens letters
	 * that have contacts and routes row clicks to onClick.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件contac_popview_item.xml的视图
		View customView =getActivity().getLayoutInflater().inflate(R.layout.contac_popview_item,
				null, false);
		// 创建PopupWindow实例,250,280分别是宽度和高度
		popupwindow = new PopupWindow(customView,250,280);
		// The width and height given to the constructor are replaced here by full width and
		// content height.
		popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失
		popupwindow.setFocusable(true);
		popupwindow.setTouchable(true);
		// Any touch on the popup content dismisses it and clears the field; returning false lets
		// the touch go on to the rows' click handling.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					backgroundAlpha(1.0f);
					popupwindow.dismiss();
					popupwindow = null;
				}

				return false;
			}

		});
		LinearLayout contac_a_A=(LinearLayout) customView.findViewById(R.id.contac_a_A);
		Linearlist.add(contac_a_A);
		TextView contac_a=(TextView)customView.findViewById(R.id.contac_a);
		LinearLayout contac_b_B=(LinearLayout) customView.findViewById(R.id.contac_b_B);
		Linearlist.add(contac_b_B);
		TextView contac_b=(TextView)customView.findViewById(R.id.contac_b);
		LinearLayout contac_c_C=(LinearLayout) customView.findViewById(R.id.contac_c_C);
		Linearlist.add(contac_c_C);
		TextView contac_c=(TextView)customView.findViewById(R.id.contac_c);
		LinearLayout contac_d_D=(LinearLayout) customView.findViewById(R.id.contac_d_D);
		Linearlist.add(contac_d_D);
		TextView contac_d=(TextView)customView.findViewById(R.id.contac_d);
		LinearLayout contac_e_E=(LinearLayout) customView.findViewById(R.id.contac_e_E);
		Linearlist.add(contac_e_E);
		TextView contac_e=(TextView)customView.findViewById(R.id.contac_e);
		LinearLayout contac_f_F=(LinearLayout) customView.findViewById(R.id.contac_f_F);
		Linearlist.add(contac_f_F);
		TextView contac_f=(TextView)customView.findViewById(R.id.contac_f);
		LinearLayout contac_g_G=(LinearLayout) customView.findViewById(R.id.contac_g_G);
		Linearlist.add(contac_g_G);
		TextView contac_g=(TextView)customView.findViewById(R.id.contac_g);
		LinearLayout  contac_k_K=(LinearLayout) customView.findViewById(R.id.contac_k_K);
		Linearlist.add(contac_k_K);
		LinearLayout contac_h_H=(LinearLayout) customView.findViewById(R.id.contac_h_H);
		Linearlist.add(contac_h_H);
		LinearLayout contac_i_I=(LinearLayout) customView.findViewById(R.id.contac_i_I);
		Linearlist.add(contac_i_I);
		TextView contac_j=(TextView)customView.findViewById(R.id.contac_j);
		TextView contac_i=(TextView)customView.findViewById(R.id.contac_i);
		TextView contac_h=(TextView)customView.findViewById(R.id.contac_h);
		TextView contac_k=(TextView)customView.findViewById(R.id.contac_k);
		LinearLayout contac_l_L=(LinearLayout) customView.findViewById(R.id.contac_l_L);
		Linearlist.add(contac_l_L);
		TextView contac_l=(TextView)customView.findViewById(R.id.contac_l);
		LinearLayout contac_m_M=(LinearLayout) customView.findViewById(R.id.contac_m_M);
		Linearlist.add(contac_m_M);
		TextView contac_m=(TextView)customView.findViewById(R.id.contac_m);
		LinearLayout contac_n_N=(LinearLayout) customView.findViewById(R.id.contac_n_N);
		Linearlist.add(contac_n_N);
		TextView contac_n=(TextView)customView.findViewById(R.id.contac_n);
		LinearLayout contac_o_O=(LinearLayout) customView.findViewById(R.id.contac_o_O);
		Linearlist.add(contac_o_O);
		TextView contac_o=(TextView)customView.findViewById(R.id.contac_o);
		LinearLayout contac_p_P=(LinearLayout) customView.findViewById(R.id.contac_p_P);
		Linearlist.add(contac_p_P);
		TextView contac_p=(TextView)customView.findViewById(R.id.contac_p);
		LinearLayout contac_q_Q=(LinearLayout) customView.findViewById(R.id.contac_q_Q);
		Linearlist.add(contac_q_Q);
		LinearLayout contac_j_J=(LinearLayout) customView.findViewById(R.id.contac_j_J);
		Linearlist.add(contac_j_J);
		TextView contac_q=(TextView)customView.findViewById(R.id.contac_q);
		LinearLayout contac_r_R=(LinearLayout) customView.findViewById(R.id.contac_r_R);
		Linearlist.add(contac_r_R);
		TextView contac_r=(TextView)customView.findViewById(R.id.contac_r);
		LinearLayout contac_s_S=(LinearLayout) customView.findViewById(R.id.contac_s_S);
		Linearlist.add(contac_s_S);
		TextView contac_s=(TextView)customView.findViewById(R.id.contac_s);
		LinearLayout contac_t_T=(LinearLayout) customView.findViewById(R.id.contac_t_T);
		Linearlist.add(contac_t_T);
		TextView contac_t=(TextView)customView.findViewById(R.id.contac_t);
		LinearLayout contac_u_U=(LinearLayout) customView.findViewById(R.id.contac_u_U);
		Linearlist.add(contac_u_U);
		TextView contac_u=(TextView)customView.findViewById(R.id.contac_u);
		LinearLayout contac_v_V=(LinearLayout) customView.findViewById(R.id.contac_v_V);
		Linearlist.add(contac_v_V);
		TextView contac_v=(TextView)customView.findViewById(R.id.contac_v);
		LinearLayout contac_w_W=(LinearLayout) customView.findViewById(R.id.contac_w_W);
		Linearlist.add(contac_w_W);
		TextView contac_w=(TextView)customView.findViewById(R.id.contac_w);
		LinearLayout contac_x_X=(LinearLayout) customView.findViewById(R.id.contac_x_X);
		Linearlist.add(contac_x_X);
		TextView contac_x=(TextView)customView.findViewById(R.id.contac_x);
		LinearLayout contac_y_Y=(LinearLayout) customView.findViewById(R.id.contac_y_Y);
		Linearlist.add(contac_y_Y);
		TextView contac_y=(TextView)customView.findViewById(R.id.contac_y);
		LinearLayout contac_z_Z=(LinearLayout) customView.findViewById(R.id.contac_z_Z);
		Linearlist.add(contac_z_Z);
		TextView contac_z=(TextView)customView.findViewById(R.id.contac_z);
		LinearLayout contac_3_3=(LinearLayout) customView.findViewById(R.id.contac_3_3);
		Linearlist.add(contac_3_3);
		LinearLayout contac_qb=(LinearLayout) customView.findViewById(R.id.contac_qb);
		Linearlist.add(contac_qb);
		// For each first letter in lettlist, the label whose text equals it is set black; for
		// example, lettlist ["Z", "L", "Z"] darkens only Z and L, and letters with no contacts
		// keep the layout's colour.
		for(int j=0; j<lettlist.size(); j++){
			String atten=lettlist.get(j);
			if(atten.equals(contac_a.getText())){
				contac_a.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_b.getText())){
				contac_b.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_c.getText())){
				contac_c.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_d.getText())){
				contac_d.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_e.getText())){
				contac_e.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_f.getText())){
				contac_f.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_g.getText())){
				contac_g.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_h.getText())){
				contac_h.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_i.getText())){
				contac_i.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_j.getText())){
				contac_j.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_k.getText())){
				contac_k.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_l.getText())){
				contac_l.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_m.getText())){
				contac_m.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_n.getText())){
				contac_n.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_o.getText())){
				contac_o.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_p.getText())){
				contac_p.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_q.getText())){
				contac_q.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_r.getText())){
				contac_r.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_s.getText())){
				contac_s.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_t.getText())){
				contac_t.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_u.getText())){
				contac_u.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_v.getText())){
				contac_v.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_w.getText())){
				contac_w.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_x.getText())){
				contac_x.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_y.getText())){
				contac_y.setTextColor(resou.getColor(R.color.black));
			}else if(atten.equals(contac_z.getText())){
				contac_z.setTextColor(resou.getColor(R.color.black));
			}
		}
		// Every collected row, including "#" and "全部", gets this fragment as click listener, so
		// choices land in the onClick switch.
		for(int m=0;m<Linearlist.size();m++){
			Linearlist.get(m).setOnClickListener(this);
		}

	}


	/**
	 * Created on the main thread, so worker threads post results here to touch views: 200 after
	 * loading, 300 on a load failure, 2000 for each copied contact.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200: {
					// persons is cleared first, so addAll yields exactly the loaded contacts and
					// does not append to an earlier load or filter.
					persons.clear();
					persons.addAll(personsSource);
					Collections.sort(persons, comparator);
					// getData replaced persons with a new list, so the adapter must be pointed at
					// it again before notifying; this shows the full list regardless of any
					// earlier search or favourites filter.
					adapter.setValue(persons);
					// 更新ListView
					adapter.notifyDataSetChanged();
					// The empty-state view tracks the full loaded set, not the filtered list.
					if(personsSource.size()==0){
						noDataView.setVisibility(View.VISIBLE);
					}else{
						noDataView.setVisibility(View.GONE);
					}
				}
				break;
				case 300:
					// Sent when reading contacts throws; the list keeps whatever it showed before.
					Toast.makeText(getActivity(), "获取联系人失败", Toast.LENGTH_LONG).show();
					break;
				case 2000: {
					Bundle data = msg.getData();
					int i = data.getInt("index");
					int total = data.getInt("total");
					// Progress updates are dropped if the dialog was never created.
					if(phoneNumDialog != null)
					{
						phoneNumDialog.setTextContent((i+1)+"/"+total);
						// The dialog closes only when the reported position reaches the total
						// sent with the message. For example, with 10 contacts the text runs from
						// "1/10" to "10/10", and it closes at index 9.
						if(i+1 == total)
						{
							phoneNumDialog.setTitle("同步成功");
							Toast.makeText(context, "同步成功", 0).show();
							phoneNumDialog.dismiss();
						}
					}

				}
				break;
			}
		};
	};
	private TextView contacts_zd;
	private LinearLayout contacts_zd_z;
	private LinearLayout contacts_zm_z;
	/**
	 * Reloads on ACTION_REFRESH_RECEIVER broadcasts, running the same background load as onResume.
	 */
	private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, so the check matches every delivered intent;
			// it keeps any other action from triggering a reload.
			if (intent.getAction().equals(ACTION_REFRESH_RECEIVER)) {
				getData();
			}
		}
	};

}
