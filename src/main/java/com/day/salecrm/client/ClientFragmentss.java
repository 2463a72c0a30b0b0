/*
 * Shows one sales client's details, switches between a read-only view and an edit mode, and saves
 * or deletes the client through ClientMapper. The constructor takes the client and the host
 * activity's title and header views. onAttach builds the menu, loading dialog and mapper,
 * onCreateView binds and fills the widgets, and onResume loads the client's timeline on a worker
 * thread. Worker threads report back through the handler: message 200 refreshes the timeline and
 * closes the loading dialog, and 300 confirms a save and reloads the timeline. The flag field
 * marks edit mode, and gdflag marks whether the "more" panel is open while viewing.
 */
package com.day.salecrm.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.PopMenu;
import com.day.salecrm.contacts.adapter.CustomerTimeline;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.main.CustomerMapActivity;
import com.day.salecrm.main.SalesPlanActivity;
import com.day.salecrm.opportunity.view.ScrollViewListView;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the fragment is built through a constructor that takes the
 * client and header views, not through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ClientFragmentss extends Fragment implements View.OnClickListener {

	/** 客户名称 */
	private EditText deta_customer_name;
	/** 客户地址 */
	private EditText deta_customer_detaress;
	/** 客户状态 */
	private TextView deta_status;
	/** 客户网址 */
	private EditText deta_customer_intnt;
	/** 客户备注 */
	private EditText deta_detaied_remark;
	/** 客户评级 */
	private RatingBar deta_ratingbar;
	/** 任务列表头 */
	private LinearLayout clien_lin;
	/** 更多 */
	private TextView deta_gd;
	/** 收起更多向下向上图标 */
	private ImageView deta_gd_img;
	/** 更多/删除按钮 */
	private LinearLayout deta_line_gd;
	/** 地址栏，点击打开地图 */
	private RelativeLayout deta_line_gd_bow;

	private Activity activity;
	/** 数据库 */
	private ClientMapper dbdao;
	/** 任务列表 */
	private ScrollViewListView deta_list;
	/** 状态点击返回状态id */
	private String status = "0";
	/** 客户评级 */
	private float classification = 0;
	/** 客户地址点击地址 */
	private TextView deta_customer_detaress_bow;
	/** 加载状态 */
	private ShowRoundProcessDialog loginDiaog;
	/** 编辑状态 */
	private Boolean flag = false;
	/** 更多展开状态 */
	private Boolean gdflag = false;
	/**
	 * The client as last loaded or saved. It is replaced by salemain after modClient returns a
	 * positive count.
	 */
	private SaleClient sale;
	/**
	 * Rebuilt from the widgets by each getViewValue call. The save step compares it with sale, and
	 * the delete step takes its client id.
	 */
	private SaleClient salemain;

	/**
	 * The four text fields that edit mode enables and disables together. It is filled in initView,
	 * so onAttach must create it first.
	 */
	private List<EditText> edilist;

	/**
	 * Set only by handler message 200. The long-click and delete code index it by list position,
	 * so it must line up with the adapter's rows.
	 */
	private List<ClientLocus> locuslist;

	private PopMenu popMenu;
	private String cuname;
	private String intnt;
	private String area;

	private String remark;

	private CustomerTimeline adapter;

	/**
	 * Only stores references. initView writes to all four header views, so none may be null.
	 */
	public ClientFragmentss(SaleClient sale, TextView titel, LinearLayout top_ref,
			TextView ref_title, LinearLayout top_lef) {
		this.sale = sale;
		this.titel = titel;
		this.top_ref = top_ref;
		this.ref_title = ref_title;
		this.top_lef = top_lef;
	}

	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateView, so these objects exist when initView fills edilist
		// and sets up the menu. The handler field is already set when it is passed to
		// ClientMapper.
		this.activity = activity;
		popMenu = new PopMenu(activity);
		edilist = new ArrayList<EditText>();
		loginDiaog = new ShowRoundProcessDialog(activity);
		dbdao = new ClientMapper(activity, this.handler);
		super.onAttach(activity);
	}
	
	 
	@Override
	public View onCreateView(LayoutInflater inflaters, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_client_details, null);
		// initView binds the widgets, setViewValue fills them from sale, and getViewValue then
		// builds salemain from those values. The title and the delete action therefore have data
		// before any edit.
		initView(v);
		setViewValue();
		getViewValue();
		return v;
	}

	/**
	 * 设置值
	 */
	private void setViewValue() {
		status = sale.getStateId() + "";
		// The state id is used directly as an array index, so it must lie within clientsrc.
		deta_status.setText(InterfaceConfig.clientsrc[sale.getStateId()]);
		deta_customer_name.setText(sale.getClientName());
		// Places the cursor after the last character of the name.
		deta_customer_name.setSelection(sale.getClientName().length());
		deta_customer_intnt.setText(sale.getClientUrl());
		deta_detaied_remark.setText(sale.getClientMark());
		// The address is trimmed before the blank test, so an address of only spaces shows the
		// placeholder label and an empty field. getClientAddress must not return null here.
		if (!StringUtil.isBlank(sale.getClientAddress().trim())) {
			deta_customer_detaress.setText(sale.getClientAddress());
			deta_customer_detaress_bow.setText(sale.getClientAddress());
		} else {
			deta_customer_detaress_bow.setText("您没有填写地址");
			deta_customer_detaress.setText("");
		}
		deta_ratingbar.setRating(sale.getRankId());
	}

	/**
	 * 获取时间线
	 */
	private void getTimeItem() {
		// Reads the timeline off the main thread and posts it as message 200 with the list as its
		// object. If the read throws, nothing is posted and the adapter keeps its previous rows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ClientLocus> result = dbdao
							.getCusLogs(
									(String) SharedPreferencesConfig.config(getActivity())
											.get(InterfaceConfig.USERID) + "",
									sale.getClientId() + "");
					System.out.println("kh:"+result.size());
					// obtainMessage targets the handler, so the list reaches the adapter on the
					// handler's thread and not on this worker thread.
					handler.obtainMessage(200, result).sendToTarget();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 获得值
	 */
	private void getViewValue() {
		// A fresh object on each call, so the later equals check compares an independent snapshot
		// with sale.
		salemain = new SaleClient();
		cuname = deta_customer_name.getText() + "";
		intnt = deta_customer_intnt.getText() + "";
		// The header title and the address label mirror the current text of the fields.
		titel.setText(cuname);
		area = deta_customer_detaress.getText() + "";
		deta_customer_detaress_bow.setText(area);
		remark = deta_detaied_remark.getText() + "";
		// The stored user id must be a numeric string, or parseLong throws.
		salemain.setUserId(Long.parseLong((String) SharedPreferencesConfig
				.config(getActivity()).get(InterfaceConfig.USERID)));
		salemain.setStateId(Integer.valueOf(status));
		salemain.setClientAddress(area);
		salemain.setClientName(cuname);
		salemain.setClientUrl(intnt);
		// The client id is copied from sale, so modClient and deleteCus act on the same record.
		salemain.setClientId(sale.getClientId());
		salemain.setClientMark(remark);
		salemain.setRankId((int) classification);
	}

	/** 详情头部 */
	private TextView titel;
	private LinearLayout top_ref;
	/** 编辑控件 */
	private TextView ref_title;

	LinearLayout top_lef;
	
	private void initView(final View v) {
		// The right header button starts labelled "编辑" (edit), and both header buttons are sent to
		// onClick.
		ref_title.setText("编辑");
		titel.setText(sale.getClientName());
		top_ref.setVisibility(View.VISIBLE);
		top_ref.setOnClickListener(this);
		top_lef.setOnClickListener(this);
		
		deta_customer_detaress_bow = (TextView) v
				.findViewById(R.id.deta_customer_detaress_bow);
		deta_line_gd_bow = (RelativeLayout) v
				.findViewById(R.id.deta_line_gd_bow);
		deta_line_gd_bow.setOnClickListener(this);
		deta_status = (TextView) v.findViewById(R.id.deta_client_status);

		deta_line_gd = (LinearLayout) v.findViewById(R.id.deta_line_gd);
		deta_gd = (TextView) v.findViewById(R.id.deta_gd);
		clien_lin = (LinearLayout) v.findViewById(R.id.clien_lin);

		deta_list = (ScrollViewListView) v.findViewById(R.id.deta_list);

		adapter = new CustomerTimeline(getActivity(), "ClientLocus");
		deta_list.setAdapter(adapter);

		deta_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Only entries of type 1 open the edit, delete and cancel dialog. Every
						// long click returns true, so the event is consumed even when no dialog
						// opens.
						if (locuslist.get(position).getType() == 1) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							View views = LayoutInflater.from(getActivity())
									.inflate(R.layout.deta_item, null);
							builder.setView(views);
							// 编辑任务
							LinearLayout pro_item_id = (LinearLayout) views
									.findViewById(R.id.deta_item_bj);
							// 删除任务
							LinearLayout pro_item_sc = (LinearLayout) views
									.findViewById(R.id.deta_item_sc);
							// 取消
							LinearLayout pro_item_esc = (LinearLayout) views
									.findViewById(R.id.deta_item_esc);
							final AlertDialog dialog = builder.show();

							pro_item_id
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (locuslist.get(position)
													.getType() == 1) {
												Intent intent = new Intent(
														getActivity(),
														SalesPlanActivity.class);
												// Editing sends the selected entry with flag "A" to
												// SalesPlanActivity. The client_butt button sends
												// the client with flag "N" instead.
												intent.putExtra(
														"ClientLocus",
														(ClientLocus) adapter
																.getItem(position));
												intent.putExtra("flag", "A");
												startActivity(intent);
											}
											dialog.dismiss();
										}
									});
							pro_item_sc.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (((ClientLocus) adapter
											.getItem(position)).getType() == 1) {
										// The delete request is a new locus carrying only the
										// entry's id and isDel = 1, which is handed to mobCusLog.
										final ClientLocus locus = new ClientLocus();
										locus.setIsDel(1);
										locus.setId(((ClientLocus) adapter
												.getItem(position)).getId());
										final AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										View view = LayoutInflater.from(
												getActivity()).inflate(
												R.layout.delete_item, null);
										builder.setView(view);
										builder.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										builder.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Runs on the main thread inside the dialog
														// callback. A positive count removes the row at the
														// same position from locuslist and refreshes the
														// adapter.
														int value = dbdao
																.mobCusLog(locus);
														if (value > 0) {
															locuslist
																	.remove(position);
															adapter.notifyDataSetChanged();
														}

													}
												});
										builder.show();
									} else {
										Toast.makeText(getActivity(),
												"只能删除手动添加的咨询..", 1).show();
									}
									// The action dialog closes at once, while the confirmation
									// dialog shown just above stays open.
									dialog.dismiss();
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

		deta_gd_img = (ImageView) v.findViewById(R.id.deta_gd_img);
		deta_gd_img.setBackgroundResource(R.drawable.contacts_but_mag_down);
		deta_line_gd.setOnClickListener(this);
		// 客户地址
		deta_customer_detaress = (EditText) v
				.findViewById(R.id.deta_customer_detaress);
		edilist.add(deta_customer_detaress);
		// 客户名字
		deta_customer_name = (EditText) v.findViewById(R.id.deta_customer_name);
		// The name is capped at 20 characters, and the remark at 100 characters further down.
		deta_customer_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		edilist.add(deta_customer_name);
		// 客户评级
		deta_ratingbar = (RatingBar) v.findViewById(R.id.deta_ratingbar);
		// 客户网址
		deta_customer_intnt = (EditText) v.findViewById(R.id.deta_customer_intnt);
		edilist.add(deta_customer_intnt);

		deta_detaied_remark = (EditText) v.findViewById(R.id.deta_detaied_remark);
		deta_detaied_remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		edilist.add(deta_detaied_remark);

		top_ref.setOnClickListener(this);

		// 客户评级
		deta_ratingbar.setOnRatingBarChangeListener(new RatingBarListener());

		// The menu lists the same state labels as clientsrc, so a menu position equals a state id.
		popMenu.addItems(InterfaceConfig.clientsrc);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		((Button) v.findViewById(R.id.client_butt)).setOnClickListener(this);

		// The view starts read-only: the text fields are disabled and the rating bar only displays
		// a value.
		for (int i = 0; i < edilist.size(); i++) {
			edilist.get(i).setEnabled(false);
		}

		deta_ratingbar.setIsIndicator(true);
		deta_status.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In edit mode the back button leaves edit mode without saving, and setViewValue restores
		// every field from sale. Outside edit mode it closes the host activity.
		case R.id.top_lef:
			if (flag) {
				for (int i = 0; i < edilist.size(); i++) {
					edilist.get(i).setEnabled(false);
				}
				ref_title.setText("编辑");
				deta_ratingbar.setIsIndicator(true);
				flag = false;
				deta_list.setVisibility(View.VISIBLE);
				deta_gd.setText("更多");
				deta_gd_img.setVisibility(View.VISIBLE);
				deta_line_gd_bow.setVisibility(View.VISIBLE);
				clien_lin.setVisibility(View.GONE);
				deta_gd_img
						.setBackgroundResource(R.drawable.contacts_but_mag_down);
				deta_line_gd
						.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
				setViewValue();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.top_ref:
			// A blank name blocks both entering and leaving edit mode. For example, clearing the
			// name and pressing save only shows a toast.
			if (!StringUtil.isBlank(deta_customer_name.getText() + "")) {
				if (!flag) {
					// Entering edit mode enables the fields and the rating. The "more" button
					// becomes a delete button, and the timeline is swapped for the detail panel.
					ref_title.setText("保存");
					for (int i = 0; i < edilist.size(); i++) {
						edilist.get(i).setEnabled(true);
					}
					deta_ratingbar.setIsIndicator(false);
					deta_gd.setText("删除");
					deta_list.setVisibility(View.GONE);
					deta_gd_img.setVisibility(View.GONE);
					clien_lin.setVisibility(View.VISIBLE);
					deta_line_gd
							.setBackgroundResource(R.drawable.client_delete_but_def);
					deta_line_gd_bow.setVisibility(View.GONE);
					flag = true;
				} else {
					for (int i = 0; i < edilist.size(); i++) {
						edilist.get(i).setEnabled(false);
					}
					ref_title.setText("编辑");
					deta_ratingbar.setIsIndicator(true);
					flag = false;
					deta_list.setVisibility(View.VISIBLE);
					deta_gd.setText("更多");
					deta_gd_img.setVisibility(View.VISIBLE);
					deta_line_gd_bow.setVisibility(View.VISIBLE);
					clien_lin.setVisibility(View.GONE);
					deta_gd_img
							.setBackgroundResource(R.drawable.contacts_but_mag_down);
					deta_line_gd
							.setBackgroundResource(R.drawable.contacts_but_rectangle_def);
					// Leaving edit mode rebuilds salemain from the fields. Only when it differs
					// from sale does a worker thread call modClient, behind the loading dialog.
					getViewValue();
					if (!sale.equals(salemain)) {
						loginDiaog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Written by the worker thread. If the count is zero or less, this
								// thread sends no message, sale keeps its old value, and the
								// loading dialog is not closed here.
								clentv = dbdao.modClient(salemain, sale);
								if (clentv > 0) {
									sale = salemain;
									handler.sendEmptyMessage(300);
								}

							}
						}).start();
					}
				}
			} else {
				Toast.makeText(getActivity(), "请填写客户名字", 1).show();
			}
			break;
		// 客户状态
		case R.id.deta_client_status:

			// Hides the soft keyboard before the state menu drops down. The menu opens only in
			// edit mode.
			InputMethodManager imm;
			// 收起软键盘
			if (getActivity().getCurrentFocus() != null) {
				imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (flag) {
				popMenu.showAsDropDown(v);
			}
			break;
		case R.id.deta_line_gd:
			// 编辑状态点击删除
			if (flag) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.delete_item, null);
				builder.setView(view);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								int del = dbdao.deleteCus(salemain.getClientId()
										+ "", (String) SharedPreferencesConfig.config(
										getActivity()).get(InterfaceConfig.USERID)
										+ "");
								if (del > 0) {
									getActivity().finish();
								} else {
									Toast.makeText(getActivity(), "删除失败", 1).show();
								}

							}
						});
				builder.show();

			} else {
				// Outside edit mode the row opens or closes the detail panel. It swaps panel and
				// timeline, flips the arrow icon, and stores the new state in gdflag.
				if (!gdflag) {
					clien_lin.setVisibility(View.VISIBLE);
					deta_gd.setText("收起");
					deta_gd_img.setVisibility(View.VISIBLE);
					deta_list.setVisibility(View.GONE);
					deta_gd_img
							.setBackgroundResource(R.drawable.contacts_but_mag_up);
					deta_line_gd_bow.setVisibility(View.GONE);
					gdflag = true;
				} else {
					gdflag = false;
					deta_gd.setText("更多");
					clien_lin.setVisibility(View.GONE);
					deta_list.setVisibility(View.VISIBLE);
					deta_gd_img.setVisibility(View.VISIBLE);
					deta_gd_img
							.setBackgroundResource(R.drawable.contacts_but_mag_down);
					deta_line_gd_bow.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.deta_line_gd_bow:
			// The map screen gets sale, the last saved client, and not the unsaved field values.
			Intent intn = new Intent(getActivity(), CustomerMapActivity.class);
			intn.putExtra("sale", sale);
			startActivity(intn);
			break;
		case R.id.client_butt:
			Intent intent = new Intent(getActivity(), SalesPlanActivity.class);
			intent.putExtra("sale", sale);
			intent.putExtra("flag", "N");
			startActivity(intent);
			break;
		}
	}

	// 客户评级
	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Records every rating change, whether or not the user made it.
			classification = rating;
		}
	}

	// 客户状态
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The menu position becomes the new status, which getViewValue parses into the state
			// id.
			status = position + "";
			deta_status.setText(InterfaceConfig.clientsrc[position]);
			popMenu.dismiss();
		}
	};
	/**
	 * Holds the row count returned by the last modClient call on the save thread.
	 */
	int clentv = 0;

	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the timeline each time the fragment resumes, so changes made in
		// SalesPlanActivity appear on return.
		getTimeItem();
	}
	 
 
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// Only the timeline load carries its list; a save also sends 200, with none.
				if (msg.obj != null) {
					locuslist = (List<ClientLocus>) msg.obj;
				}
				// When no list arrives, the previous locuslist is given to the adapter again; it
				// is still null before the first load.
				adapter.setClienValue(locuslist);
				adapter.notifyDataSetChanged();
				loginDiaog.cancel();
				break;
			case 300:
				Toast.makeText(getActivity(), "编辑成功", 1).show();
				// Reloading after a save leads to a new message 200, which closes the loading
				// dialog shown when the save began.
				getTimeItem();
				break;
			default:
				break;
			}
		}
	};

}
