/*
 * Shows one sales chance read-only. onCreateView reads the SaleChance from its arguments, binds
 * the views, and fills them through initData: name, description, ratio, amount, grade check boxes,
 * start and end dates, client row, state label and product list. The chance can later be replaced
 * through onActivityResult (result code 1000 for request 1001) or refreshOpportunity. Both rerun
 * initData on the views already bound, so initView must have run first.
 */
package com.day.salecrm.module.opportunity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.Utils;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.module.opportunity.adpater.AddProductAdapter;

import java.math.BigDecimal;
import java.util.Calendar;

public class OpportunityDetailFragment extends Fragment {

	private EditText nameEdit;
	private EditText descriptionEdit;
	private EditText ratioEdit;
	private EditText moneyEdit;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private TextView startDataTV;
	private TextView endDataTV;
	private TextView sellStateTV;
	
	SaleChance mSaleChance;
	View rootView;
	private Context context;
	ClientOperation mClientOperation;
	private RecyclerView productList;
	private AddProductAdapter addProductAdapter;
	private ChanceProductOperation mChanceProductOperation;
	private LinearLayout addLayout;

	/**
	 * The chance travels under the key "SaleChance", which onCreateView reads back.
	 */
	public static OpportunityDetailFragment newInstance(SaleChance mSaleChance) {
		OpportunityDetailFragment fragment = new OpportunityDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SaleChance", mSaleChance);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context= getActivity();
		rootView = inflater.inflate(R.layout.fragment_opportunity_detail2, null);
		mSaleChance = (SaleChance) getArguments().getSerializable("SaleChance");
		mClientOperation = new ClientOperation();
		mChanceProductOperation = new ChanceProductOperation();
		initView();
		initData();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("OpportunityDetailFrag", "onActivityResult");
		// All three conditions must hold. Any other result leaves the current chance and views
		// unchanged.
		if (resultCode ==1000&&requestCode == 1001 && data != null) {
			SaleChance mSaleChance= (SaleChance) data.getSerializableExtra("saleChance");
			this.mSaleChance=mSaleChance;
		
			initData();
		}
	}
	
	public void refreshOpportunity(SaleChance mSaleChance) {
			// A null argument is ignored, keeping the chance already shown.
			if(mSaleChance!=null){
			this.mSaleChance=mSaleChance;
			initData();
			}
	}
	

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initView() {

		nameEdit = (EditText) rootView.findViewById(R.id.add_opp_NameEditText);
		descriptionEdit = (EditText) rootView.findViewById(R.id.add_opp_description);
		ratioEdit = (EditText) rootView.findViewById(R.id.add_opp_ratioEditText);
		moneyEdit = (EditText) rootView.findViewById(R.id.add_opp_moneyEditText);
		startDataTV = (TextView) rootView.findViewById(R.id.add_opp_startDataTextview);
		endDataTV = (TextView) rootView.findViewById(R.id.add_opp_endDataTextview);
		sellStateTV = (TextView) rootView.findViewById(R.id.add_opp_sellStateTV);
		checkBox1 = (CheckBox) rootView.findViewById(R.id.add_opp_checkBox1);
		checkBox2 = (CheckBox) rootView.findViewById(R.id.add_opp_checkBox2);
		checkBox3 = (CheckBox) rootView.findViewById(R.id.add_opp_checkBox3);
		addLayout=(LinearLayout) rootView.findViewById(R.id.ll_add_product);
		productList=(RecyclerView)rootView.findViewById(R.id.product_list);
		productList.setLayoutManager(new LinearLayoutManager(context));
		addProductAdapter=new AddProductAdapter(context);
		// The product adapter is put in non-edit mode, since this screen only displays products.
		addProductAdapter.setEdit(false);
		productList.setAdapter(addProductAdapter);		
	}

	private void initData() {
		if (mSaleChance != null) {
			nameEdit.setText(mSaleChance.getChanceName());
			// Places the cursor after the last character of the name.
			nameEdit.setSelection(mSaleChance.getChanceName().length());
			descriptionEdit.setText(mSaleChance.getDescribes());
			// A payable of 0 shows as "0%". Other values go through Utils.containsTwo before the
			// percent sign.
			if (mSaleChance.getPayable() == 0) {
				ratioEdit.setText(0 + "%");
			} else {
				ratioEdit.setText(Utils.containsTwo(mSaleChance.getPayable())
						+ "%");
			}

			moneyEdit.setText(BigDecimal.valueOf(mSaleChance
					.getSalesAmount()).stripTrailingZeros().toPlainString());
			// The boxes are disabled and cleared, then grade 1, 2 or 3 checks that many boxes from
			// the first; for example, grade 2 checks boxes 1 and 2. Any other grade leaves all
			// three unchecked.
			checkBox1.setEnabled(false);checkBox2.setEnabled(false);checkBox3.setEnabled(false);
			checkBox1.setChecked(false);checkBox2.setChecked(false);checkBox3.setChecked(false);
			if (mSaleChance.getGrade() == 1) {				
				checkBox1.setChecked(true);
			}
			if (mSaleChance.getGrade() == 2) {
				checkBox1.setChecked(true);
				checkBox2.setChecked(true);
			}

			if (mSaleChance.getGrade() == 3) {
				checkBox1.setChecked(true);
				checkBox2.setChecked(true);
				checkBox3.setChecked(true);
			}			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(StringUtil.strToDate(mSaleChance.getDisTime()));
			int day = calendar.get(Calendar.DATE);
			// Calendar.MONTH counts from 0, so 1 is added; the date shows in 年/月/日 order.
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			startDataTV.setText(year + "年" + month + "月" + day + "日");

			calendar.clone();
			// The same Calendar is reused for the reach time, overwriting the start date already
			// shown.
			calendar.setTime(StringUtil.strToDate(mSaleChance.getReachTime()));
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DATE);

			endDataTV.setText(year + "年" + month + "月" + day + "日");	
			// A clientId of 0 means no client, so the client row is hidden. Otherwise the name is
			// looked up by id.
			if (mSaleChance.getClientId() != 0) {
				rootView.findViewById(R.id.linear_client).setVisibility(View.VISIBLE);
				TextView tvClient = (TextView) rootView
						.findViewById(R.id.tv_client);
				String clientName = mClientOperation.getClientById(
						mSaleChance.getClientId()).getClientName();
				tvClient.setText(clientName);
			}else {				
				rootView.findViewById(R.id.linear_client).setVisibility(View.GONE);
			}
			sellStateTV.setText(setStateName(mSaleChance.getChanceState()));
			// Products are reloaded from the database by chance id on every initData call.
			addProductAdapter.setData(mChanceProductOperation.getChanceProductList(mSaleChance.getChanceId()));
			addProductAdapter.notifyDataSetChanged();	
			

		}
	}
	
	/**
	 * Maps a state code to its label. Codes 0 and 1 both give the first stage, and unknown codes
	 * give an empty string.
	 */
	private String setStateName(int i){
		String name = "";
		switch (i) {
		case 0:
		case 1:
			name = "初步沟通";
			break;
		case 2:
			name = "立项跟踪";
			break;
		case 3:
			name = "赢单";
			break;
		case 4:
			name = "丢单";
			break;
		case 5:
			name = "呈报方案";
			break;
		case 6:
			name = "商务谈判";
			break;
		default:
			break;
		}
		return name;
	}
}
