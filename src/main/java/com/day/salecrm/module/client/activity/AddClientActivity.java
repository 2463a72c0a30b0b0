/*
 * Form screen that creates a new sales client or edits an existing one. onCreate reads optional
 * "person" and "saleClient" extras: with no saleClient it runs in add mode on a fresh object,
 * otherwise it fills the form, shows the delete button, hides contact picking and snapshots the
 * editable fields. Popups and the rating bar write size, industry and rank as the user picks,
 * while text fields are copied in only when top_ref is tapped. Saving inserts on the main thread,
 * or updates on a worker thread and finishes through the handler; deleting marks the client
 * deleted and detaches its contacts.
 */
package com.day.salecrm.module.client.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.event.bus.ClientFirstEvent;
import com.day.salecrm.module.common.adapter.StringListAdpater;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.PopMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增客户/编辑客户
 *
 */
public class AddClientActivity extends BaseActivity implements
		View.OnClickListener {

	/** 客户地址 */
	private EditText add_customer_address;
	/** 客户名称 */
	private EditText add_customer_name;
	/** 客户评级 */
	private RatingBar add_ratingbar;
	/** 客户网址 */
	private EditText add_customer_intnt;
	/** 客户备注 */
	private EditText add_detaied_remark;
	/** 删除客户 */
	private Button btn_del_contact;
	private TextView mTvClientScale;
	private TextView mTvIndustry;
	EditText mEtMailBox;
	private PopupWindow stagePopWindow;

	private Person person;
	/** 标识是新建还是修改，true为新增,false为修改 */
	private boolean isAdd = true;
	private SaleClient saleClient;

	/**
	 * Holds a copy of the eight editable fields made by copy(); after a successful edit it is
	 * pointed at saleClient itself rather than a copy.
	 */
	private SaleClient oldSaleClient;

	private String cuname;

	private String area;

	private String remark;

	private String intnt;

	/**
	 * Latest rating from RatingBarListener; getViewValue truncates it to an int rank, so 3.5 stars
	 * becomes 3.
	 */
	private float classification = 0;

	/** 选择联系人 */
	private TextView mTvContact;
	private ShowRoundProcessDialog loginDiaog;
	private ClientMapper dbdao;
	ClientOperation clientOperation;
	ContactOperation contactOperation;
	PopupWindow popupWindow;

	private PopMenu popMenu;
	private LinearLayout top_ref;

	/**
	 * Request code for the contact picker; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	public final static int ADD_MEMO_CONTACT_FLG = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		loginDiaog = new ShowRoundProcessDialog(this);
		// handler is a field initialiser, so it already exists when passed to ClientMapper here.
		dbdao = new ClientMapper(this, handler);
		clientOperation = new ClientOperation();
		contactOperation = new ContactOperation();
		person = (Person) getIntent().getSerializableExtra("person");
		saleClient = (SaleClient) getIntent().getSerializableExtra(
				"saleClient");
		// initView must follow reading person, since it decides from person whether the contact
		// field is fixed or clickable, and must precede setViewValue, which writes into the views
		// it finds.
		initView();
		if (saleClient == null) {
			saleClient = new SaleClient();
			isAdd = true;
			((TextView) findViewById(R.id.top_title)).setText("新增客户");
		} else {
			setViewValue();
			isAdd = false;
			((TextView) findViewById(R.id.top_title)).setText("编辑客户");
			btn_del_contact.setVisibility(View.VISIBLE);
			findViewById(R.id.linear_contact).setVisibility(View.GONE);
			// The snapshot is taken from saleClient before any user change reaches it.
			copy();
		}
	}

	private void copy() {
		oldSaleClient = new SaleClient();
		oldSaleClient.setClientName(saleClient.getClientName());
		oldSaleClient.setClientAddress(saleClient.getClientAddress());
		oldSaleClient.setRankId(saleClient.getRankId());
		oldSaleClient.setEmail(saleClient.getEmail());
		oldSaleClient.setClientUrl(saleClient.getClientUrl());
		oldSaleClient.setClientEmployee(saleClient.getClientEmployee());
		oldSaleClient.setIndustryId(saleClient.getIndustryId());
		oldSaleClient.setClientMark(saleClient.getClientMark());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_MEMO_CONTACT_FLG && resultCode == RESULT_OK) {
			// The picked contact replaces any earlier one; in add mode it is linked to the client
			// only when saving.
			Person per = (Person) data.getSerializableExtra("person");
			person = per;
			mTvContact.setText(person.getContactsName());
		}
	}

	/** 获取界面上的值 */
	private void getViewValue() {
		// Appending "" turns each Editable into a String, so these fields are empty rather than
		// null when nothing was typed.
		cuname = add_customer_name.getText() + "";
		intnt = add_customer_intnt.getText() + "";
		area = add_customer_address.getText() + "";
		remark = add_detaied_remark.getText() + "";
		// The user id comes from the stored USERID preference; a missing or non-numeric value
		// makes parseLong throw.
		saleClient.setUserId(Long.parseLong((String) SharedPreferencesConfig
				.config(AddClientActivity.this).get(InterfaceConfig.USERID)));
		saleClient.setClientAddress(area);
		saleClient.setClientName(cuname);
		saleClient.setClientUrl(intnt);
		saleClient.setEmail(mEtMailBox.getText() + "");
		saleClient.setClientMark(remark);
		saleClient.setRankId((int) classification);
	}

	private void setViewValue() {
		add_customer_name.setText(saleClient.getClientName());
		add_customer_intnt.setText(saleClient.getClientUrl());
		add_detaied_remark.setText(saleClient.getClientMark());
		// trim() runs before the blank check, so the stored address must not be null here.
		if (!StringUtil.isBlank(saleClient.getClientAddress().trim())) {
			add_customer_address.setText(saleClient.getClientAddress());
		} else {
			add_customer_address.setText("");
		}
		add_ratingbar.setRating(saleClient.getRankId());

		TextView tvClientScale = (TextView) findViewById(R.id.tv_client_scale);
		TextView tvIndustry = (TextView) findViewById(R.id.tv_industry);

		mEtMailBox.setText(StringUtil.isBlank(saleClient.getEmail()) ? ""
				: saleClient.getEmail());

		String[] clientScaleArray = mContext.getResources().getStringArray(
				R.array.clientScale);
		String clientScale = "";
		// 0 means nothing chosen and shows empty text; any other value indexes the clientScale
		// array directly, e.g. 2 shows its third entry, so stored values must stay within the
		// array.
		int clientScaleIndex = saleClient.getClientEmployee();
		if (clientScaleIndex == 0) {
			clientScale = "";
		} else {
			clientScale = clientScaleArray[clientScaleIndex];
		}
		tvClientScale.setText(clientScale);
		String[] industryArray = mContext.getResources().getStringArray(
				R.array.industry);
		String industry = "";
		// The industry id is the list position picked in showChooseIndustryWindow, so picking the
		// first entry stores 0 and reads back here as empty text.
		int industryArrayIndex = saleClient.getIndustryId();
		if (industryArrayIndex == 0) {
			industry = "";
		} else {
			industry = industryArray[industryArrayIndex];
		}
		tvIndustry.setText(industry);

	}

	/**
	 * Builds the size popup once and caches it in stagePopWindow; it only dims the screen, and the
	 * caller must show the popup. The radio buttons store sizes 0 to 4, the same index
	 * setViewValue reads back.
	 */
	private void showChooseClientScaleWindow() {
		if (stagePopWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.client_employee, null);
			RadioGroup mRg = (RadioGroup) layout
					.findViewById(R.id.opportunity_stage_radioGroup1);
			mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.radio0:
						mTvClientScale.setText("不选择");
						AddClientActivity.this.saleClient.setClientEmployee(0);
						break;
					case R.id.radio1:
						mTvClientScale.setText("VIP客户");
						AddClientActivity.this.saleClient.setClientEmployee(1);
						break;
					case R.id.radio2:
						mTvClientScale.setText("大型客户");
						AddClientActivity.this.saleClient.setClientEmployee(2);
						break;
					case R.id.radio3:
						mTvClientScale.setText("中型客户");
						AddClientActivity.this.saleClient.setClientEmployee(3);
						break;
					case R.id.radio4:
						mTvClientScale.setText("小型客户");
						AddClientActivity.this.saleClient.setClientEmployee(4);
						break;
					default:
						break;
					}
					// Dismissing after each pick runs the dismiss listener, which restores full
					// opacity.
					stagePopWindow.dismiss();
				}
			});

			stagePopWindow = new PopupWindow(layout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// 设置透明背景
			stagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 设置窗口外部不可触摸
			stagePopWindow.setOutsideTouchable(false);
			stagePopWindow.setTouchable(true); // 设置popupwindow可点击
			stagePopWindow.setFocusable(true); // 获取焦点
			stagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度

				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		// Dimming happens on every call, also when the cached popup is reused.
		backgroundAlpha(0.5f);
	}

	/**
	 * Unlike the size popup this one is rebuilt on every tap, so the list and its listener are
	 * fresh each time.
	 */
	private void showChooseIndustryWindow(View v) {

		LinearLayout layout = (LinearLayout) LayoutInflater
				.from(getBaseContext()).inflate(
						R.layout.add_client_choose_industry, null);

		// Height is a third of the y value from getScreenSize, e.g. 1920 gives 640.
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				StrUtil.getScreenSize(this).y / 3);

		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置窗口外部不可触摸
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setFocusable(true); // 获取焦点
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		backgroundAlpha(0.5f);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		ListView listView = (ListView) layout.findViewById(R.id.listView1);
		StringListAdpater adpate = new StringListAdpater(getBaseContext());
		final String[] industryName = getResources().getStringArray(
				R.array.industry);

		List<String> data = new ArrayList<>();
		for (int i = 0; i < industryName.length; i++) {
			data.add(industryName[i]);
		}

		adpate.setLocusList(data);
		listView.setAdapter(adpate);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mTvIndustry.setText(industryName[position]);
				// The list mirrors R.array.industry in order, so the position stored here is the
				// index setViewValue uses to show the name.
				AddClientActivity.this.saleClient.setIndustryId(position);
				popupWindow.dismiss();
			}
		});

	}

	private void initView() {
		add_customer_address = (EditText) findViewById(R.id.add_customer_address);
		add_customer_name = (EditText) findViewById(R.id.add_customer_name);
		add_ratingbar = (RatingBar) findViewById(R.id.add_ratingbar);
		add_customer_intnt = (EditText) findViewById(R.id.add_customer_intnt);
		add_detaied_remark = (EditText) findViewById(R.id.add_detaied_remark);
		btn_del_contact = (Button) findViewById(R.id.btn_del_contact);
		mTvClientScale = (TextView) findViewById(R.id.tv_client_scale);
		mTvIndustry = (TextView) findViewById(R.id.tv_industry);
		mEtMailBox = (EditText) findViewById(R.id.add_detaied_mailbox);
		btn_del_contact.setOnClickListener(this);
		mTvClientScale.setOnClickListener(this);
		mTvIndustry.setOnClickListener(this);
		// Names are capped at 20 characters and remarks at 500.
		add_customer_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		add_detaied_remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				500) });

		mTvContact = (TextView) findViewById(R.id.tv_choose_contacts);
		top_ref = (LinearLayout) findViewById(R.id.top_ref);
		top_ref.setOnClickListener(this);
		add_ratingbar.setOnRatingBarChangeListener(new RatingBarListener());
		popMenu = new PopMenu(this);
		popMenu.addItems(InterfaceConfig.clientsrc);

		popMenu.setMenuItemClickListener(new ChooseRankMenuClickListener());
		// With a contact passed in, the field shows its name without icons and gets no click
		// listener, so the picker cannot be opened.
		if (person != null) {
			mTvContact.setText(person.getContactsName());
			mTvContact.setCompoundDrawables(null, null, null, null);
		} else {
			mTvContact.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_contacts:
			Intent intent_contact = new Intent(AddClientActivity.this,
					SelectContactsActivity.class);
			intent_contact.putExtra("AddMemoActivity", "AddMemoActivity");
			startActivityForResult(intent_contact, ADD_MEMO_CONTACT_FLG);
			break;
		case R.id.tv_industry:
			showChooseIndustryWindow(v);
			break;
		case R.id.btn_del_contact:
			AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
			View view1 = LayoutInflater.from(this).inflate(
					R.layout.delete_item, null);
			mDialog.setView(view1);
			mDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialogInterface,
								int i) {

						}

					}).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialogInterface,
								int i) {
							// Deletion is soft: every contact tied to this client gets clientId 0,
							// then the client is saved with isDel 1 and the caller receives
							// RESULT_OK.
							List<Person> list = contactOperation
									.getClientContact(saleClient.getClientId());
							for (int j = 0; j < list.size(); j++) {
								list.get(j).setClientId(0L);
							}
							contactOperation.updateContact(list);
							saleClient.setIsDel(1);
							clientOperation.updateClient(saleClient);
							// A duration of 0 is Toast.LENGTH_SHORT; the 1 used elsewhere is
							// LENGTH_LONG.
							Toast.makeText(AddClientActivity.this, "删除成功",
									0).show();
							setResult(RESULT_OK);
							finish();
						}
					});
			mDialog.show();
			break;
		case R.id.tv_client_scale:
			showChooseClientScaleWindow();
			// The call above must come first, since it creates stagePopWindow on the first tap.
			stagePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.top_ref:
			// Form text must be copied into the fields before valiDation reads cuname.
			getViewValue();
			if (valiDation()) {
				loginDiaog.show();
				if (isAdd) {
					// The same generated id becomes the clientId and the chosen contact's link,
					// and the contact is updated whatever addClient returns.
					long id = UtilDate.getUserId();
					saleClient.setClientId(id);
					int valueof = clientOperation.addClient(saleClient);
					if (person != null) {
						person.setClientId(id);
						contactOperation.updateConact(person);
					}
					// Only a positive count from addClient closes the screen; otherwise a failure
					// toast appears and the form stays open.
					if (valueof > 0) {
						Toast.makeText(this, "新增成功", 1).show();
						loginDiaog.cancel();
						hideInput();
						finish();
					} else {
						Toast.makeText(this, "新增失败", 1).show();
					}

				} else {
					// The update runs on a worker thread; message 300 brings the toast and finish
					// back to the handler on the main thread.
					new Thread(new Runnable(){

						@Override
						public void run() {
							clientOperation.modifyClient(saleClient);
							// From here oldSaleClient and saleClient are the same object.
							oldSaleClient = saleClient;
							handler.sendEmptyMessage(300);
						}
					}).start();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the client name is required; a blank name shows a toast and returns false.
	 */
	public Boolean valiDation() {
		Boolean flg = true;
		if (StringUtil.isBlank(cuname)) {
			Toast.makeText(this, "请填写客户名字", 1).show();
			flg = false;
		}
		return flg;
	}

	/**
	 * Attached to popMenu in initView; a pick only toasts its position.
	 */
	class ChooseRankMenuClickListener implements PopMenu.MenuItemClickListener {
		@Override
		public void onMenuItemClick(int position) {
			ToastUtil.showToast(mContext, "menu click!position:" + position);
		}
	}

	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Stored as a float and truncated only when getViewValue builds the client.
			classification = rating;

		}
	}

	 /**
	  * Created on the main thread with the activity, so handleMessage runs there; message 300 ends
	  * an edit by closing the dialog, posting ClientFirstEvent with the user and client ids on the
	  * default EventBus, toasting and finishing, while other codes are ignored.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
					case 300:
						loginDiaog.cancel();
						EventBus.getDefault().post(
								new ClientFirstEvent(saleClient.getUserId(),saleClient.getClientId()));
						Toast.makeText(
								AddClientActivity.this, "编辑成功", 1)
								.show();
						AddClientActivity.this.hideInput();
						finish();
						break;
				default:
	                    break;

	            }
	        }
	    };


}
