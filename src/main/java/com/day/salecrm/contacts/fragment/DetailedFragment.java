/*
 * Shows one contact's details and its timeline of contact records, and switches between a
 * read-only view and an edit mode that saves changes to the local database. The host passes in the
 * contact and its title-bar views. onCreateView binds the layout in initView, then fills it from
 * that contact in getValue. onResume and every successful save reload the records on a worker
 * thread, which hands them to the handler on the main thread. The flag field decides what the
 * title-bar buttons, the bottom bar and the client, star and birthday rows do, while add_map and
 * phoneRowCount control which of phone rows 2 to 5 the add button reveals.
 */
package com.day.salecrm.contacts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.SelectCustomerActivity;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.SlideDateTimeListener;
import com.day.salecrm.contacts.adapter.CustomerTimeline;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.main.SalesPlanActivity;
import com.day.salecrm.opportunity.view.ScrollViewListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 联系人详情 Fragment
 * 
 */
public class DetailedFragment extends Fragment implements View.OnClickListener {

	/**
	 * Records from the last load; the long-click handlers index into this list by adapter
	 * position, so it must stay in step with what the adapter shows.
	 */
	private List<ContactLocus> locuslist;
	private CustomerTimeline adapter;

	private TextView detaiedClient;
	private TextView detaiedBirthday;
	private RelativeLayout add_detaied_sc;// 重点联系人条目
	private ImageView add_detaied_imgsc;

	private LinearLayout deta_lin;// 按钮布局
	private LinearLayout deta_line_gd;//删除布局
	private ImageView deta_gd_img;// 更多的图标

	private ImageView detaied_jia;// 添加的图标
	private ImageView detaied_jian2;// 减按钮2
	private ImageView detaied_jian3;// 减按钮3
	private ImageView detaied_jian4;// 减按钮4
	private ImageView detaied_jian5;// 减按钮5

	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			detaiedBirthday.setText(mFormatter.format(date));
		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	private EditText detaied_name;// 姓名
	private EditText detaiedIphone1;// 手机号码1
	private EditText detaiedIphone2;// 手机号码2
	private EditText detaied_iphone3;// 手机号码3
	private EditText detaied_iphone4;// 手机号码4
	private EditText detaied_iphone5;//手机号码5
	private EditText detaiedCompany;// 公司
	private EditText detaiedOffice;// 职位
	private EditText detaiedMailbox;// 邮箱
	private EditText detaiedAddress;// 地址
	private EditText detaied_remark;// 备注
	private EditText detaied_zuoji;// 座机

	private RelativeLayout detaied_client_main;// 客户明细的整个条目

	private ScrollViewListView deta_list;// 记录的列表

	private TextView data_gd;// 图标描述

	private PopupWindow popWindow;// 时间弹框
	private LinearLayout rela2, rela3, rela4,rela5;// 电话号码布局

	/**
	 * Set to true only by the title-bar edit button, and back to false by save or cancel; the
	 * client, star and birthday rows and the bottom bar's delete role all check it.
	 */
	Boolean flag = false;// true 为编辑 false 保存
	/**
	 * Gets a value only from a pick in onActivityResult and stays empty otherwise, so the refresh
	 * broadcast after a save is sent only when a client was picked on this screen.
	 */
	private String myclient = "";// 选中客户的id
	private String clientName = "";// 客户名字
	
	/**
	 * Non-null once a client was picked; getViewValue then takes the client id from myclient
	 * instead of from the loaded contact.
	 */
	private SaleClient sale;
	private ClientMapper clientMapper;
	private Boolean click = false;

	private String myiphone3 = "";// 手机号码3
	private String myiphone4 = "";// 手机号码4
	private String myiphone5 = "";//手机号码5
	/**
	 * Used only by the add button's fallback path in onClick, once add_map is empty.
	 */
	private Integer phoneRowCount = 1;// 已添加的电话条目计数

	/**
	 * Set when a row is shown by getValue or by the add button's fallback path, which reveals only
	 * rows whose flag is still false; hiding a row with its minus button does not clear the flag.
	 */
	private Boolean fromfals2 = false;// 第二个电话是否显示
	private Boolean fromfals3 = false;// 第三个电话是否显示
	private Boolean fromfals4 = false;// 第四个电话是否显示
	private Boolean fromfals5 = false;//第五个电话是否显示
	
	private String Landline = "";// 座机电话号码
	// 记录点击项的返回状态
	private Integer ADD_CUS_DETA_CONTACT_FLG = 110;// 客户明细的状态

	/**
	 * 日历控件
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * The picker's start date, as year, month and day joined by dashes with unpadded numbers, and
	 * parsed back into the three fields by initPopupWindow.
	 */
	private String mStartTime;

	private boolean linflag = false;// true 为更多展开 false为收起

	/**
	 * Every EditText added here is disabled in view mode and enabled in edit mode as a group; the
	 * client and birthday TextViews are not in it and are gated by flag in onClick instead.
	 */
	private List<EditText> edlist = new ArrayList<EditText>();// 编辑文本的集合

	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日 hh:mm aa");
	/**
	 * Kept opposite to starValue: flags true goes with 0 and false goes with 1, and getValue and
	 * the star row update both together.
	 */
	private Boolean flags = true;// true为非重点联系人 false为重点联系人
	private int starValue = 0;// 1:代表为重点 0 代表不为重点
	/**
	 * Runs on the main thread: what 200 carries the record list loaded by getTimeItem, and what
	 * 300 follows a successful save made on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// The previous list is emptied before the field moves to the new list passed in
				// the message.
				if (locuslist != null) {
					locuslist.clear();
				}
				locuslist = (List<ContactLocus>) msg.obj;
				adapter.setlocusValue(locuslist);
				adapter.notifyDataSetChanged();
				break;
			case 300:
				Toast.makeText(getActivity(), "编辑成功", Toast.LENGTH_LONG).show();
				// myclient is filled only after a client pick, so the refresh broadcast names that
				// client id.
				if(myclient!=null&&!myclient.equals("")){
					Intent intent = new Intent();
					intent.setAction("refresh_opportunity_receiver");
					intent.putExtra("clientId", myclient);
					getActivity().sendBroadcast(intent);
				}
				// Reloads the timeline so it matches the saved contact.
				getTimeItem();
				break;
			}
		}
	};

	// 联系人名称的标题
	TextView titel;
	LinearLayout top_ref;// 编辑或者保存的布局
	TextView ref_title;// 编辑 或者保存
	LinearLayout top_lef;// 返回的布局
	/**
	 * Each save appends the Person built by getViewValue.
	 */
	private ArrayList<Person> persons = new ArrayList<Person>();// 保存的集合
	private List<LinearLayout> add_list;
	/**
	 * Hidden phone rows, keyed by the id of each row's minus button. getValue and the minus
	 * buttons fill it, and each press of the add button takes out one key.
	 */
	private Map<Integer, LinearLayout> add_map;

	/**
	 * The title-bar views are used directly in initView and getValue, so the host must pass
	 * non-null views along with the contact.
	 */
	public DetailedFragment(Person per, TextView titel, LinearLayout top_ref, TextView ref_title, LinearLayout top_lef) {
		this.per = per;
		System.out.println("contactId1:" +per.getContactsId());
		this.titel = titel;
		this.top_ref = top_ref;
		this.ref_title = ref_title;
		this.top_lef = top_lef;
		add_list = new ArrayList<LinearLayout>();
		add_map = new HashMap<Integer, LinearLayout>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 拿的是一个布局
		View view = inflater.inflate(R.layout.fragment_detailed, null);
		// Database access used by getTimeItem and by the save, delete and record-delete handlers.
		clientMapper = new ClientMapper(getActivity());

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so one is added; the string is not zero-padded, so
		// month index 0 is stored as 1.
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DATE);
		mStartTime = mYear + "-" + mMonth + "-" + mDay;
		// initView must run first, because getValue writes into the views it binds.
		initView(view);
		// 初始值
		getValue();

		return view;
	}

	/**
	 * 得到记录
	 */
	private void getTimeItem() {
		// The query runs off the main thread and its result comes back through message 200; if it
		// throws, the exception is printed and the current list stays on screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Records are looked up by the user id kept in shared preferences and by this
					// contact's id, both passed as strings.
					List<ContactLocus> result = clientMapper.getConLogs(String.valueOf((String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)), per.getContactsId() + "");
					handler.obtainMessage(200, result).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Person per;
	private Person personmain;
	private String myname;

	// 初始值
	private void getValue() {
		// Each extra phone row is visible only when its number is non-blank.
		if(!StringUtil.isBlank(per.getMobile2())){
			rela2.setVisibility(View.VISIBLE);
			fromfals2 = true;
		}else{
			rela2.setVisibility(View.GONE);
		}
		if(!StringUtil.isBlank(per.getMobile3())){
			rela3.setVisibility(View.VISIBLE);
			fromfals3 = true;
		}else{
			rela3.setVisibility(View.GONE);
		}
		if(!StringUtil.isBlank(per.getMobile4())){
			fromfals4 = true;
			rela4.setVisibility(View.VISIBLE);
		}else{
			rela4.setVisibility(View.GONE);
		}
		if(!StringUtil.isBlank(per.getMobile5())){
			rela5.setVisibility(View.VISIBLE);
			fromfals5 = true;
		}else{
			rela5.setVisibility(View.GONE);
		}
		detaiedIphone1.setText(per.getMobile());
		detaiedIphone2.setText(per.getMobile2());
		// A row that holds no number is registered in add_map under its minus-button id.
		// The add button reopens rows from this map before it falls back to the phoneRowCount
		// counter.
		add_map.clear();
		if(StringUtil.isBlank(per.getMobile2())){
			add_map.put(R.id.detaied_jian2, rela2);
		}
		detaied_iphone3.setText(per.getMobile3());
		if(StringUtil.isBlank(per.getMobile3())){
			add_map.put(R.id.detaied_jian3, rela3);
		}
		detaied_iphone4.setText(per.getMobile4());
		if(StringUtil.isBlank(per.getMobile4())){
			add_map.put(R.id.detaied_jian4, rela4);
		}
		detaied_iphone5.setText(per.getMobile5());
		if(StringUtil.isBlank(per.getMobile5())){
			add_map.put(R.id.detaied_jian5, rela5);
		}
		detaiedClient.setText(per.getClientName());
		detaiedCompany.setText(per.getCompany());
		detaiedOffice.setText(per.getPosition());
		detaiedMailbox.setText(per.getEmail());
		detaiedBirthday.setText(per.getBirthday());
		detaiedAddress.setText(per.getAddress());
		detaied_remark.setText(per.getMark());
		detaied_name.setText(per.getContactsName());
		// Puts the cursor after the last character of the name.
		detaied_name.setSelection(per.getContactsName().length());// 设置光标的位置
		titel.setText(per.getContactsName());
		detaied_zuoji.setText(per.getTel());
		// Only "1" marks a key contact. starValue, flags and the star icon are kept in step. For any
		// other value the three are reset to the non-key state, including on the refill after a
		// cancelled edit.
		if (per.getKeycustomer().equals("1")) {// 1:代表为重点 0 代表不为重点
			starValue = Integer.parseInt(per.getKeycustomer());
			flags = false;
			add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
		} else {
			starValue = 0;
			flags = true;
			add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
		}
	}

	/**
	 * Binds the views and wires every listener. It runs once from onCreateView and leaves every
	 * EditText disabled, which is view mode.
	 */
	private void initView(View view) {
		top_lef.setOnClickListener(this); // 返回或者收起布局
		add_detaied_sc = (RelativeLayout) view.findViewById(R.id.add_detaied_sc);// 添加点击整个条目
		add_detaied_imgsc = (ImageView) view.findViewById(R.id.add_detaied_imgsc);
		add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
		// 客户
		detaied_client_main = (RelativeLayout) view.findViewById(R.id.detaied_client_main);
		detaied_client_main.setOnClickListener(this);
		add_detaied_sc.setOnClickListener(this);
		data_gd = (TextView) view.findViewById(R.id.deta_gd);// 更多收起
		deta_lin = (LinearLayout) view.findViewById(R.id.deta_lin);// 更多按钮布局
		deta_line_gd = (LinearLayout) view.findViewById(R.id.deta_line_gd);// 更多布局
		deta_gd_img = (ImageView) view.findViewById(R.id.deta_gd_img);// 更多图标向下
		Button onButtadd=(Button) view.findViewById(R.id.onButtadd);//添加记录的按钮
		onButtadd.setOnClickListener(this);
		deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_down);// 更多图标向下
		adapter = new CustomerTimeline(getActivity(), "ContactLocus");
		deta_list = (ScrollViewListView) view.findViewById(R.id.deta_list);// 获取记录列表
		deta_list.setAdapter(adapter);
		// Long-pressing a record of type 1 opens a menu to edit, delete or close it; other types
		// get no menu, but the press is still consumed by returning true.
		deta_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				if(locuslist.get(position).getType() == 1){
					View views = LayoutInflater.from(getActivity()).inflate(R.layout.deta_item, null);
					builder.setView(views);
					LinearLayout pro_item_id = (LinearLayout) views.findViewById(R.id.deta_item_bj);
					LinearLayout pro_item_sc = (LinearLayout) views.findViewById(R.id.deta_item_sc);
					LinearLayout pro_item_esc = (LinearLayout) views.findViewById(R.id.deta_item_esc);
					// show() returns the dialog, which each of the three item listeners closes.
					final AlertDialog dialog = builder.show();
					pro_item_id.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(locuslist.get(position).getType() == 1){
								//前往修改Activity
								Intent intent = new Intent(getActivity(),SalesPlanActivity.class);
								// The adapter's item at this position is sent with flag "A" so
								// that SalesPlanActivity opens it for editing.
								intent.putExtra("locuscont", (ContactLocus)adapter.getItem(position));
								intent.putExtra("flag", "A");
								startActivity(intent);
							}
							dialog.dismiss();
						}
					});
					pro_item_sc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(((ContactLocus)adapter.getItem(position)).getType() == 1){
								//删除记录
								final ContactLocus locus = new ContactLocus();
								// Only the delete mark and the id are set, so mobConLog gets a
								// record with no other fields filled.
								locus.setIsDel(1);
								locus.setId(((ContactLocus)adapter.getItem(position)).getId());
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_item, null);
								builder.setView(view);
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The update runs on the main thread, and the row leaves
										// the list only when the mapper reports a positive count.
										int value = clientMapper.mobConLog(locus);
										if(value>0){
											locuslist.remove(position);
											adapter.notifyDataSetChanged();
										}
									}
								});
								builder.show();
							}else{
								Toast.makeText(getActivity(), "只能删除手动添加的咨询..", Toast.LENGTH_LONG).show();
							}
						}
					});
					pro_item_esc.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				return true;
			}
			
		});
		detaied_remark = (EditText) view.findViewById(R.id.detaied_remark);// 备注
		// Limits remarks to 100 characters.
		detaied_remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		edlist.add(detaied_remark);
		detaiedIphone1 = (EditText) view.findViewById(R.id.detaied_iphone1);// 编辑返回的手机
		edlist.add(detaiedIphone1);
		detaiedIphone2 = (EditText) view.findViewById(R.id.detaied_iphone2);// 编辑返回的手机
		edlist.add(detaiedIphone2);
		detaied_iphone3 = (EditText) view.findViewById(R.id.detaied_iphone3);// 编辑返回的手机
		edlist.add(detaied_iphone3);
		detaied_iphone4 = (EditText) view.findViewById(R.id.detaied_iphone4);// 编辑返回的手机
		edlist.add(detaied_iphone4);
		detaied_name = (EditText) view.findViewById(R.id.detaied_name);// 姓名
		edlist.add(detaied_name);
		detaied_iphone5=(EditText) view.findViewById(R.id.detaied_iphone5);// 编辑返回的手机5
		edlist.add(detaied_iphone5);
		detaied_jia = (ImageView) view.findViewById(R.id.detaied_jia);// 添加图片

		rela2 = (LinearLayout) view.findViewById(R.id.rela2);
		rela3 = (LinearLayout) view.findViewById(R.id.rela3);
		rela4 = (LinearLayout) view.findViewById(R.id.rela4);
		rela5 = (LinearLayout) view.findViewById(R.id.rela5);
		
		add_list.add(rela2);
		add_list.add(rela3);
		add_list.add(rela4);
		add_list.add(rela5);
		detaied_jian2 = (ImageView) view.findViewById(R.id.detaied_jian2);
		detaied_jian3 = (ImageView) view.findViewById(R.id.detaied_jian3);
		detaied_jian4 = (ImageView) view.findViewById(R.id.detaied_jian4);
		detaied_jian5 = (ImageView) view.findViewById(R.id.detaied_jian5);
		
		detaied_zuoji = (EditText) view.findViewById(R.id.detaied_zuoji);
		edlist.add(detaied_zuoji);

		// The add and minus buttons stay hidden outside edit mode.
		detaied_jia.setVisibility(View.GONE);
		detaied_jian2.setVisibility(View.GONE);
		detaied_jian3.setVisibility(View.GONE);
		detaied_jian4.setVisibility(View.GONE);
		detaied_jian5.setVisibility(View.GONE);
		detaied_jia.setOnClickListener(this);
		detaied_jian2.setOnClickListener(this);
		detaied_jian3.setOnClickListener(this);
		detaied_jian4.setOnClickListener(this);
		detaied_jian5.setOnClickListener(this);

		detaiedClient = (TextView) view.findViewById(R.id.detaied_client);// 客户
		detaiedClient.setOnClickListener(this);

		detaiedCompany = (EditText) view.findViewById(R.id.detaied_company);// 公司
		edlist.add(detaiedCompany);
		detaiedOffice = (EditText) view.findViewById(R.id.detaied_office);// 职位
		edlist.add(detaiedOffice);
		detaiedMailbox = (EditText) view.findViewById(R.id.detaied_mailbox);// 邮箱
		edlist.add(detaiedMailbox);

		detaiedBirthday = (TextView) view.findViewById(R.id.detaied_birthday);// 生日
		detaiedBirthday.setOnClickListener(this);

		detaiedAddress = (EditText) view.findViewById(R.id.detaied_address);// 地址
		edlist.add(detaiedAddress);
		
		
		// The bottom bar has two roles chosen by flag: in edit mode it deletes the contact, and
		// otherwise it swaps the more panel with the record list.
		deta_line_gd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Person person = new Person();// 删除需要的信息
				person.setContactsName(per.getContactsName());
				person.setContactsId(per.getContactsId());
				// A Person holding only the name, the id and the delete mark is passed to
				// modContacts to mark the contact deleted.
				person.setIsDel(1);
				if (flag) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_item, null);
					builder.setView(view);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int value = clientMapper.modContacts(person);
							if (value > 0) {
								Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
								// On success the host activity closes, since its contact is gone.
								getActivity().finish();
							} else {
								Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
							}
						}
					});
					builder.show();
				} else {
					// linflag records which of the two is shown; each press swaps them and flips
					// the label and the arrow icon.
					if (linflag != true) {
						linflag = true;
						deta_lin.setVisibility(View.VISIBLE);
						deta_list.setVisibility(View.GONE);
						data_gd.setText("收起");
						deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_up);
						deta_line_gd.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
						deta_gd_img.setVisibility(View.VISIBLE);
					} else {
						linflag = false;
						deta_lin.setVisibility(View.GONE);
						deta_list.setVisibility(View.VISIBLE);
						data_gd.setText("更多");
						deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_down);
						deta_line_gd.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
						deta_gd_img.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		for (int i = 0; i < edlist.size(); i++) {
			edlist.get(i).setEnabled(false);
		}
		top_ref.setVisibility(View.VISIBLE);// 初始化
		// 点击=======进行保存
		top_ref.setOnClickListener(new View.OnClickListener() {// 编辑保存按钮

			public void onClick(View v) {
				// The first press enters edit mode: it hides the record list, shows the bottom bar
				// as delete, and shows the add and minus buttons and enables every EditText.
				if (flag != true) {// true 为编辑
					ref_title.setText("保存");
					deta_gd_img.setVisibility(View.GONE);
					deta_list.setVisibility(View.GONE);
					deta_lin.setVisibility(View.VISIBLE);
					data_gd.setText("删除");
					deta_line_gd.setBackgroundResource(R.drawable.client_delete_but_def);
					flag = true;
					detaied_jia.setVisibility(View.VISIBLE);
					detaied_jian2.setVisibility(View.VISIBLE);
					detaied_jian3.setVisibility(View.VISIBLE);
					detaied_jian4.setVisibility(View.VISIBLE);
					detaied_jian5.setVisibility(View.VISIBLE);
					for (int i = 0; i < edlist.size(); i++) {
						edlist.get(i).setEnabled(true);
					}
					deta_gd_img.setVisibility(View.GONE);
				} else {// 保存
			
					// The second press leaves edit mode before anything is checked, so the screen
					// returns to view mode even when validation fails or nothing changed.
					detaied_jia.setVisibility(View.GONE);
					detaied_jian2.setVisibility(View.GONE);
					detaied_jian3.setVisibility(View.GONE);
					detaied_jian4.setVisibility(View.GONE);
					detaied_jian5.setVisibility(View.GONE);
					deta_gd_img.setVisibility(View.VISIBLE);
					deta_list.setVisibility(View.VISIBLE);
					deta_lin.setVisibility(View.GONE);
					deta_line_gd.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
					deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_down);
					for (int i = 0; i < edlist.size(); i++) {////true 可以编辑   false 不能编辑false
						edlist.get(i).setEnabled(false);
					}
					ref_title.setText("编辑");
					flag = false;
					data_gd.setText("更多");
					getViewValue();
					// Person.equals decides whether anything changed; with no change, or a blank
					// name or first mobile, nothing is written and the typed text stays on screen.
					Boolean value = per.equals(personmain);
					if (Verification() && !value) {// 验证姓名和手机号码是否为空
						// The update runs on a worker thread; per is replaced by the new Person
						// only when the mapper reports a positive count, and message 300 then
						// refreshes the screen.
						new Thread(new Runnable() {
							public void run() {
								int value = clientMapper.modContacts(personmain,per);// 修改方法更新本地数据库
								if (value > 0) {
									per = personmain;
									handler.sendEmptyMessage(300);
								}
							}
						}).start();
					}
				}

			}

			/**
			 * 得到保存的view的value
			 */
			private void getViewValue() {
				// Builds a new Person from the current field texts, so an emptied field is saved
				// as an empty string; the title takes the new name before any validation.
				personmain = new Person();// 保存的人的初始化
				// The user id is read from shared preferences as a string and parsed to a long.
				personmain.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(getActivity()).get(InterfaceConfig.USERID)));
				personmain.setContactsId(per.getContactsId());
				personmain.setContactsName(detaied_name.getText().toString());// 名字
				personmain.setMobile(detaiedIphone1.getText().toString());// mobile
				personmain.setMobile2(detaiedIphone2.getText().toString());// mobile2
				personmain.setMobile3(detaied_iphone3.getText().toString());// mobile3
				personmain.setMobile4(detaied_iphone4.getText().toString());// mobile4
				personmain.setMobile5(detaied_iphone5.getText().toString());//mobile5
				titel.setText(detaied_name.getText().toString());
				personmain.setMark(detaied_remark.getText()+"");// 备注
				// 判断是否选择了客户
				if (sale != null) {
					personmain.setClientId(Long.parseLong(myclient));
					personmain.setClientName(detaiedClient.getText()+"");
				} else {
					personmain.setClientId(per.getClientId());
					personmain.setClientName(detaiedClient.getText()+"");
				}
				personmain.setCompany(detaiedCompany.getText()+"");// 公司
				// starValue gives the string "0" or "1".
				personmain.setKeycustomer(starValue + "");// 重点联系人
				personmain.setTel(detaied_zuoji.getText()+"");// 座机
				personmain.setPosition(detaiedOffice.getText().toString());// 职位
				personmain.setEmail(detaiedMailbox.getText().toString());// 邮箱
				personmain.setBirthday(detaiedBirthday.getText().toString());// 生日
				personmain.setAddress(detaiedAddress.getText().toString());
				persons.add(personmain);
			}

		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Handles the views wired to this fragment in initView; the client, star and birthday rows
		// act only in edit mode.
		switch (v.getId()) {
		case R.id.detaied_jia:// 添加按钮
			// 当Map集合中含有的数据就是点击的item项 就显示 如果没有就再次创建
			if (add_map.size() > 0) {// 表明之前点过
				// Copying the keys into a TreeSet sorts them, so the row whose minus-button
				// resource id is smallest reopens first; its key is then removed, so the next
				// press picks another row.
				Set<Integer> key = new TreeSet<Integer>();
				key.addAll(add_map.keySet());
				Iterator<Integer> iter = key.iterator();
				Integer keys = iter.next();
				add_map.get(keys).setVisibility(View.VISIBLE);
				add_map.remove(keys);
			} else {// 集合中没有数据 就按顺序添加
				// This path runs only when add_map is empty. phoneRowCount starts at 1. Presses with
				// values 1 to 4 reveal rows 2 to 5,
				// and once it reaches 5 further presses do nothing.
				if (phoneRowCount < 5) {
					// Example: with fromfals2 and fromfals3 true and fromfals4 false, the presses
					// at counts 1 and 2 only advance the counter, and the press at count 3 shows
					// row 4 and leaves the count at 4.
					switch (phoneRowCount) {
					case 1:
						if (!fromfals2) {
							rela2.setVisibility(View.VISIBLE);
							fromfals2 = true;
						}
						break;
					case 2:
						if (!fromfals3) {
							rela3.setVisibility(View.VISIBLE);
							fromfals3 = true;
						}
						break;
					case 3:
						if (!fromfals4) {
							rela4.setVisibility(View.VISIBLE);
							fromfals4 = true;
						}
						break;
					case 4:
					    if(!fromfals5){
					    	rela5.setVisibility(View.VISIBLE);
					    	fromfals5=true;
					    }
					    break;
					}
					phoneRowCount += 1;
				}
			}

			break;
		// Hiding a row also clears its number, so the next save stores it as empty; the row is
		// queued in add_map for the add button.
		case R.id.detaied_jian2:
			rela2.setVisibility(View.GONE);
			add_map.put(R.id.detaied_jian2, rela2);//添加删除项的id
			detaiedIphone2.setText("");
			break;
		case R.id.detaied_jian3:
			rela3.setVisibility(View.GONE);
			add_map.put(R.id.detaied_jian3, rela3);//添加删除项的id
			detaied_iphone3.setText("");
			break;
		case R.id.detaied_jian4:
			rela4.setVisibility(View.GONE);
			add_map.put(R.id.detaied_jian4, rela4);//添加删除项的id
			detaied_iphone4.setText("");
			break;
		case R.id.detaied_jian5:
			rela5.setVisibility(View.GONE);
			detaied_iphone5.setText("");
			add_map.put(R.id.detaied_jian5, rela5);
			break;
		case R.id.detaied_client_main:// 客户明细条目的主布局
			// The client can be changed only in edit mode; the chosen client arrives in
			// onActivityResult.
			if (flag != false) {// 编辑状态时才能选择客户
				Intent intents = new Intent(getActivity(), SelectCustomerActivity.class);
				startActivityForResult(intents, ADD_CUS_DETA_CONTACT_FLG);
			}
			break;
		case R.id.add_detaied_sc:
			if (flag != false) {// true 表示为编辑状态 才可以进行点击
				// The star toggles only in edit mode, and the new value is written on save through
				// starValue.
				if (!flags) {
					add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
					starValue = 0;// 1:代表为重点 0 代表不为重点
					flags = true;
				} else {
					add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
					starValue = 1;// 1:代表为重点 0 代表不为重点
					flags = false;
				}
			}
			break;
		case R.id.top_lef:
			// 如果flag为true 表示为编辑状态 再次点击是返回之前的数据
			if (flag != false) {
				detaied_jia.setVisibility(View.GONE);
				detaied_jian2.setVisibility(View.GONE);
				detaied_jian3.setVisibility(View.GONE);
				detaied_jian4.setVisibility(View.GONE);
				detaied_jian5.setVisibility(View.GONE);
				deta_gd_img.setVisibility(View.VISIBLE);// 显示更多的图片
				deta_list.setVisibility(View.VISIBLE);// 消息的listview
				deta_lin.setVisibility(View.GONE);// 显示点击更多出现的列表
				deta_line_gd.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
				deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_down);// 更多小图标向下的
				for (int i = 0; i < edlist.size(); i++) {// 不可以编辑false 可以编辑true
					edlist.get(i).setEnabled(false);
				}
				ref_title.setText("编辑");
				flag = false;
				data_gd.setText("更多");// 更多
				getValue();
			} else {// 否则点击是返回的按钮
				getActivity().finish();
			}
			break;
		case R.id.detaied_client:// 选择客户的事件
			if (flag != false) {
				Intent intents = new Intent(getActivity(), SelectCustomerActivity.class);
				startActivityForResult(intents, ADD_CUS_DETA_CONTACT_FLG);
			}
			break;
		case R.id.detaied_birthday:// 添加编辑的生日事件
			if (flag != false) {
				// The popup is built once and then reused, and each show dims the window.
				initPopupWindow();// 点击弹出popupwindow
				popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.onButtadd:
			// Opens SalesPlanActivity with this contact and flag "N" to add a new record; onResume
			// reloads the timeline when the user comes back.
			Intent intent = new Intent(getActivity(), SalesPlanActivity.class);
			intent.putExtra("pre", per);
			intent.putExtra("flag", "N");
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onResume() {
		// Reloads the records every time the fragment resumes, including after returning from
		// SalesPlanActivity.
		super.onResume();
		getTimeItem();
	}

	/**
	 * 选择客户
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the client-picker result is handled; a cancelled pick leaves the current client
		// unchanged.
		if (requestCode == ADD_CUS_DETA_CONTACT_FLG) {// 选择客户 需要进行判断
			if (resultCode == getActivity().RESULT_OK) {// 如果返回为ok
				// The picked SaleClient sets sale, myclient and the displayed name, which
				// getViewValue reads on save.
				sale = (SaleClient) data.getSerializableExtra("sale");
				myclient = sale.getClientId() + "";
				clientName = sale.getClientName();
				detaiedClient.setText(clientName);

			}
		}
	}
	/**
	 * 验证姓名和手机号码
	 * 
	 * @return
	 */
	public Boolean Verification() {
		// The name is checked before the first mobile, so at most one toast shows: if both are
		// blank, only the name is reported.
		Boolean b = true;
		if (StringUtil.isBlank(detaied_name.getText().toString())) {
			Toast.makeText(getActivity(), "请填写姓名", Toast.LENGTH_LONG).show();
			b = false;
		}  else if (StringUtil.isBlank(detaiedIphone1.getText().toString())) {
			Toast.makeText(getActivity(), "请填写手机号码", Toast.LENGTH_LONG).show();
			b = false;
		}
		return b;
	}

	// popupWindow显示日期
	private void initPopupWindow() {
		// Built on the first tap only; later taps reuse the same window and picker, so the start
		// date is parsed a single time.
		if (popWindow == null) {
			// 加载PopupWindow的布局
			LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.memo_time_select_dia, null);
			final TextView textView = (TextView) layout.findViewById(R.id.textView1);
			DatePicker datePicker1 = (DatePicker) layout.findViewById(R.id.datePicker);// 设置初始日期
			TimePicker tiemPicker1 = (TimePicker) layout.findViewById(R.id.timePicker);// 设置时间
			tiemPicker1.setVisibility(View.GONE);
			datePicker1.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);// 阻止子控件获取焦点
			// mStartTime is split at its dashes into the year, month and day fields.
			String[] str = mStartTime.split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);
			textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
			// DatePicker months are zero-based, so one is subtracted here and added back in the
			// change listener.
			datePicker1.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {// 更新textview
					mYear = year;
					mMonth = monthOfYear + 1;
					mDay = dayOfMonth;
					textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
				}
			});

			// 设置按钮监听
			// 取消
			layout.findViewById(R.id.time_button1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel closes without touching the birthday, though the change listener may
					// already have changed mYear, mMonth and mDay.
					popWindow.dismiss();
				}
			});
			// 确定
			layout.findViewById(R.id.time_button2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirm writes the date into the birthday field in the 年月日 form and stores
					// it back in mStartTime.
					detaiedBirthday.setText(mYear + "年" + mMonth + "月" + mDay + "日");
					mStartTime = mYear + "-" + mMonth + "-" + mDay;
					popWindow.dismiss();
				}
			});
			popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
			// 点击外部关闭。
			popWindow.setBackgroundDrawable(new ColorDrawable(0));
			popWindow.setOutsideTouchable(true);
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing by any route restores full window opacity.
					backgroundAlpha(1f);
				}
			});
		}
		// Dims the window on every call, before the caller shows the popup.
		backgroundAlpha(0.5f);
	}

	// 设置手机屏幕透明
	private void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole host window, not only to this fragment.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();// 创建手机界面的属性id
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);// 设置手机的界面
	}

}
