/*
 * Shows a form for adding a customer, with name, URL, address, remark, a status picked from a
 * popup and a grade set by a rating bar. getViewValue copies the fields into a new SaleClient. The
 * save button reads the fields again, checks the name and passes the client to
 * ClientMapper.addClient together with the id of the contact sent in the intent, if there is one.
 * A result of zero or less shows a failure at once. The mapper also receives handler, and handler
 * treats message 200 as success: it shows a toast, closes the progress dialog and finishes the
 * activity.
 */
package com.day.salecrm.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.PopMenu;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.view.ShowRoundProcessDialog;

public class NewCustomer extends BaseActivity implements View.OnClickListener  {
	private String cuname, intnt, area, remark;
	/**
	 * Holds the index of the chosen popup entry as text, "0" until the user picks one.
	 * getViewValue turns it into the state id, so picking the third entry gives state id 2.
	 */
	private String status = "0";
	private EditText add_customer_intnt, add_customer_address, add_detaied_remark, add_customer_name;
	private Person person;

	/**
	 * The raw rating from the rating bar, cut to an int when stored as the rank id, so a rating of
	 * 3.5 is saved as rank 3.
	 */
	private float classification = 0;
	private RatingBar add_ratingbar;
	private TextView add_status;
	private PopMenu popMenu;
	private ClientMapper dbdao;
	private SaleClient sale;
	private ShowRoundProcessDialog loginDiaog;
	private LinearLayout top_ref;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Toast.makeText(NewCustomer.this, "新增成功", Toast.LENGTH_LONG).show();
				loginDiaog.cancel();
				finish();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		loginDiaog = new ShowRoundProcessDialog(this);
		dbdao = new ClientMapper(this,handler);
		// The person extra is optional. When it is present, its contacts id is passed to addClient
		// to link the new client to that contact.
		person = (Person) getIntent().getSerializableExtra("person");
		if (person!=null) {
			System.out.println("联系人："+person.getContactsName());
		}
		initView();
		// Builds an early SaleClient from the still empty fields. Like every later call, it needs
		// the stored user id to be a numeric string, because Long.parseLong throws otherwise.
		getViewValue();
	}
	
	/**
	 * Creates a new SaleClient on each call, so a save never carries over values from an earlier
	 * attempt.
	 */
	private void getViewValue() {
		sale = new SaleClient();
		cuname = add_customer_name.getText()+"";
		intnt = add_customer_intnt.getText()+"";
		area = add_customer_address.getText()+"";
		remark = add_detaied_remark.getText()+"";
		
		sale.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));
		sale.setStateId(Integer.valueOf(status));
		sale.setClientAddress(area);
		sale.setClientName(cuname);
		sale.setClientUrl(intnt);
		sale.setClientMark(remark);
		sale.setRankId((int)classification);
	}
	
	
	private void initView() {
		TextView ref_title = (TextView) findViewById(R.id.top_title);
		ref_title.setText("新增客户");
		add_status = (TextView) findViewById(R.id.add_status);
		add_status.setOnClickListener(this);
		add_customer_address = (EditText) findViewById(R.id.add_customer_address);
		add_customer_name = (EditText) findViewById(R.id.add_customer_name);
		add_ratingbar = (RatingBar) findViewById(R.id.add_ratingbar);
		add_customer_intnt = (EditText) findViewById(R.id.add_customer_intnt);
		add_detaied_remark = (EditText) findViewById(R.id.add_detaied_remark);
		// Limits the name to 20 characters and the remark to 100 characters as they are typed.
		add_customer_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		add_detaied_remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		top_ref = (LinearLayout) findViewById(R.id.top_ref);
		top_ref.setOnClickListener(this);
		
		add_ratingbar.setOnRatingBarChangeListener(new RatingBarListener());
		
		popMenu = new PopMenu(this);
		popMenu.addItems(InterfaceConfig.clientsrc);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}
	
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the position, not the text, so the order of InterfaceConfig.clientsrc sets
			// which state id is saved.
			status = position+"";
			add_status.setText(InterfaceConfig.clientsrc[position]);
			popMenu.dismiss();
		}
	};

	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			classification = rating;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_status:
			// Hides the soft keyboard of the focused field before showing the status dropdown
			// under the tab.
			if (NewCustomer.this.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(NewCustomer.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			popMenu.showAsDropDown(v);
			break;
		case R.id.top_ref:
			// Reads the fields again so that edits made since onCreate are saved.
			getViewValue();
			if (valiDation()) {
				loginDiaog.show();
				
				int statusCode =0;
				if (person!=null) {
					statusCode=dbdao.addClient(sale, person.getContactsId()+"");
				}else {
					statusCode=dbdao.addClient(sale, "");
				}
				
				// A result of zero or less is treated as failure and closes the dialog. A positive
				// result leaves the dialog showing until handler gets message 200.
				if (statusCode <= 0) {
					Toast.makeText(NewCustomer.this, "新增失败", Toast.LENGTH_LONG).show();
					loginDiaog.cancel();
				}
			}
			break;
		}
	}
	
	/**
	 * Only the client name is required. A blank name shows a prompt and stops the save.
	 */
	public Boolean valiDation() {
		Boolean flag = true;
		if (StringUtil.isBlank(cuname)) {
			Toast.makeText(this, "请填写客户名字", Toast.LENGTH_LONG).show();
			flag=false;
		}
		return flag;
	}
	
}
