/*
 * Creates or edits one sales-track log entry, either for a contact or for a client, through a
 * single text box. onCreate reads up to four serialized extras and a flag from the launching
 * intent, then initView fills the screen from whichever existing entry was passed. The top_ref
 * click runs getViewValue, then vsYz, then one ClientMapper call. getViewValue and onClick pick
 * the mode with the same precedence (existing contact entry, existing client entry, new entry for
 * a contact person, new entry for a client), so the first non-null of locuscont, client, pre and
 * sale decides what is written.
 */
package com.day.salecrm.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.Date;

/**
 * 
 * @ClassName: SalesPlanActivity 
 * @Description: 销售记录
 *
 */
public class SalesPlanActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Does the database writes for all four modes; created in onCreate with this activity as its
	 * context.
	 */
	private ClientMapper mapper;
	
	private TextView sle_data;
	
	private EditText sle_data_contxt;
	
	/**
	 * locuscont is the existing contact entry passed in for editing; modifiedlocuscont is rebuilt
	 * by getViewValue on each save and is the object actually written.
	 */
	private ContactLocus locuscont,modifiedlocuscont;//联系人日志
	
	/**
	 * Same pairing as above for client entries: client is the incoming entry, modifieclient the
	 * one written.
	 */
	private ClientLocus client,modifieclient;//客户日志
	
	private Person pre;//联系人
	
	private SaleClient sale;//客户
	
	/**
	 * "N" marks a new entry and "A" an edit; onCreate replaces the default with the intent extra,
	 * which is null when the caller sends none.
	 */
	private String flag="F";//标记
	
	 /* (non-Javadoc)
	 * @Title: onCreate
	 * @Description: 初始化
	 * @param savedInstanceState
	 * @see com.day.salecrm.common.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_plan);
		mapper=new ClientMapper(this);
		Intent intent=getIntent();
		locuscont=(ContactLocus)intent.getSerializableExtra("locuscont");
		client=(ClientLocus)intent.getSerializableExtra("ClientLocus");
		pre=(Person)intent.getSerializableExtra("pre");
		sale=(SaleClient)intent.getSerializableExtra("sale");
		flag=intent.getStringExtra("flag");
		TextView with_title=(TextView)findViewById(R.id.top_title);
		with_title.setText("销售轨迹");
		// Must run after the extras are read, because it branches on locuscont, client and flag.
		initView();
	}

	/**
	 * 
	* @Title: getViewValue
	* @Description: 获取界面填写的值
	* @return void    返回类型
	 */
	private void getViewValue(){
		// Both objects are new on every call; only the one matching the mode is filled, and
		// onClick writes only that one.
		modifiedlocuscont=new ContactLocus();
		modifieclient=new ClientLocus();
		
		if (locuscont!=null) {
			// The edit paths carry just the id and the new text; type, user and owner ids are left
			// unset.
			modifiedlocuscont.setId(locuscont.getId());
			modifiedlocuscont.setContent(sle_data_contxt.getText()+"");
		}else if(client!=null){
			modifieclient.setId(client.getId());
			modifieclient.setContent(sle_data_contxt.getText()+"");
		}else if(pre!=null){
			modifiedlocuscont.setContent(sle_data_contxt.getText()+"");
			// New entries get type 1, which initView treats as editable (type 0 hides the save
			// button).
			modifiedlocuscont.setType(1);
			// Expects the preference under USERID to be a numeric string, since it is parsed to a
			// long here.
			modifiedlocuscont.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));
			modifiedlocuscont.setContactsId(pre.getContactsId());
		}else if(sale!=null){
			modifieclient.setContent(sle_data_contxt.getText()+"");
			modifieclient.setType(1);
			modifieclient.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));
			modifieclient.setClientId(sale.getClientId());
		}
	}
	
	/**
	 * 
	* @Title: vsYz
	* @Description: 验证填写
	* @return Boolean    返回类型
	 */
	private Boolean vsYz(){
		// Returns false and shows a toast when the text is blank; appending "" turns the Editable
		// into a String for the check.
		Boolean flag=true;
		if (StringUtil.isBlank(sle_data_contxt.getText()+"")){
			Toast.makeText(SalesPlanActivity.this, "请填写记录内容", Toast.LENGTH_LONG).show();
			flag=false;
		}
		return flag;
	}
	
	/**
	 * 
	* @Title: initView
	* @Description: 初始化值
	* @return void    返回类型
	 */
	private void initView() {
		// The title set in onCreate stays unless flag is exactly "N" or "A".
		if (!StringUtil.isBlank(flag)) {
			if (flag.equals("N")) {
				TextView top_title=(TextView) this.findViewById(R.id.top_title);
				top_title.setText("新增轨迹");
			}else if (flag.equals("A")) {
				TextView top_title=(TextView) this.findViewById(R.id.top_title);
				top_title.setText("编辑轨迹");
			}
		}
		((LinearLayout) this.findViewById(R.id.top_ref)).setOnClickListener(this);
		sle_data_contxt=(EditText)this.findViewById(R.id.sle_data_contxt);
		// Caps the record text at 100 characters.
		sle_data_contxt.setFilters(new InputFilter[]{new LengthFilter(100)});
		sle_data=(TextView)findViewById(R.id.sle_data);
		if (locuscont!=null) {
			sle_data_contxt.setText(locuscont.getContent());
			// Puts the caret after the existing text, so the passed entry must have non-null
			// content.
			sle_data_contxt.setSelection(locuscont.getContent().length());
			sle_data.setText(StringUtil.dateStr(locuscont.getRecordTime()));
			// Type 0 entries are read-only: the save button is hidden, so onClick can never save
			// them; any other type shows it.
			if (locuscont.getType()==0) {
				((LinearLayout) this.findViewById(R.id.top_ref)).setVisibility(View.GONE);
			}else{
				((LinearLayout) this.findViewById(R.id.top_ref)).setVisibility(View.VISIBLE);
				sle_data_contxt.setEnabled(true);
			}
		}else if(client!=null){
			sle_data_contxt.setText(client.getContent());
			sle_data_contxt.setSelection(client.getContent().length());
			sle_data.setText(StringUtil.dateStr(client.getRecordTime()));
			if (client.getType()==0) {
				((LinearLayout) this.findViewById(R.id.top_ref)).setVisibility(View.GONE);
			}else{
				((LinearLayout) this.findViewById(R.id.top_ref)).setVisibility(View.VISIBLE);
				sle_data_contxt.setEnabled(true);
			}
		}else if (flag.equals("N")) {
			((LinearLayout) this.findViewById(R.id.top_ref)).setVisibility(View.VISIBLE);
			sle_data_contxt.setEnabled(true);
			sle_data.setText(StringUtil.dateStr(new Date()));
		}
	}

	/* (non-Javadoc)
	 * @Title: onClick
	 * @Description: 控件点击事件
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ref:
			// Hides the soft keyboard before saving; getCurrentFocus can be null when no view has
			// focus.
			if (getCurrentFocus()!=null) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
				// Builds the object to write before validating; vsYz reads the text box directly,
				// so a blank entry still stops the save here.
				getViewValue();
				if (vsYz()) {
					if (locuscont!=null) {
						// A result above 0 counts as success: the screen closes and a toast
						// confirms it; otherwise the screen stays open so the text can be retried.
						int vlaue=mapper.mobConLog(modifiedlocuscont);
						if (vlaue>0) {
							finish();
							Toast.makeText(SalesPlanActivity.this, "修改成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(SalesPlanActivity.this, "修改失败", Toast.LENGTH_LONG).show();
						}
					}else if(client!=null){
						int vlaue=mapper.mobCusLog(modifieclient);
						if (vlaue>0) {
							finish();
							Toast.makeText(SalesPlanActivity.this, "编辑成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(SalesPlanActivity.this, "编辑失败", Toast.LENGTH_LONG).show();
						}
					}else if(pre!=null){
						// pre and sale are the insert paths, so they come after the edit checks;
						// an edit extra always wins if both kinds are present.
						int vlaue=mapper.addConLog(modifiedlocuscont);
						if (vlaue>0) {
							finish();
							Toast.makeText(SalesPlanActivity.this, "新增成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(SalesPlanActivity.this, "新增失败", Toast.LENGTH_LONG).show();
						}
					}else if(sale!=null){
						int vlaue=mapper.addCusLog(modifieclient);
						if (vlaue>0) {
							finish();
							Toast.makeText(SalesPlanActivity.this, "新增成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(SalesPlanActivity.this, "新增失败", Toast.LENGTH_LONG).show();
						}
					}
					
				}
			break;

		default:
			break;
		}
	}
}
