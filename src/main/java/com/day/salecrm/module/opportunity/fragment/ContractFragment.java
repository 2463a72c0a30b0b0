/*
 * Shows the contract linked to a sales opportunity as a read-only form, or a placeholder inviting
 * the user to add one. newInstance packs the SaleChance into the arguments, onCreate reads it
 * back, and onCreateView initialises the image loader before initViews and initData run. initData
 * reloads the chance, looks up its contract in AgreementDB and either fills the form through
 * setData or shows the placeholder; setData feeds the comma-separated image list to refreshImg,
 * which fills up to six thumbnail slots. Tapping a thumbnail opens the image pager at that index,
 * and the add link starts the contract editor; onResume and a successful editor result both call
 * initData again.
 */
package com.day.salecrm.module.opportunity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.activity.AddOrUpdateContractActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContractFragment extends Fragment implements View.OnClickListener{

	private Context mContext;
	private LinearLayout mLinearNoContract;
	private ScrollView mSlContentLayout;
	private ImageView mAddBtn;
	private EditText mContractName;
	private TextView mTvAddContract;
	private TextView mSignDate,mStartDate,mEndDate;
	private EditText mSignPerson;
	private TextView mPayMethod;
	private EditText mDescription;
	private EditText mEtMoney;

	private RelativeLayout imgLayout1,imgLayout2,imgLayout3,imgLayout4,imgLayout5,imgLayout6;
	private LinearLayout linearLayout;
	private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
	private ImageView delImg1,delImg2,delImg3,delImg4,delImg5,delImg6;

	/**
	 * Contract loaded by the last initData call; it is null or left over from an earlier load
	 * whenever the placeholder is showing.
	 */
	private ContractInfo returnData;

	private SaleChance saleChance;

	/**
	 * Request code for the contract editor; onActivityResult reloads only when it sees this code.
	 */
	private final int ADDCONTRACT = 1000;

	private ChanceOperation mChanceOperation;
	private AgreementDB agreementDB;
	private ImageLoader imageLoader;
	/**
	 * Labels indexed directly by the contract's stored pay method, so that value must lie in 0..4;
	 * index 0 is the label for no choice.
	 */
	private String[] payMethodStr = new String[]{"不选择","支票","现金","转账","其他"};
	/**
	 * Image paths or URLs in display order, where entry i fills thumbnail slot i+1. After setData
	 * it may be the fixed-size list from Arrays.asList, so it must not be added to or removed
	 * from.
	 */
	private List<String> imgFileList;

	/**
	 * Stores the chance as a Serializable under "saleChance"; onCreate reads that key from the
	 * arguments, so the fragment has to be created here.
	 */
	public static Fragment newInstance(SaleChance saleChance){
		Fragment fragment = new ContractFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("saleChance", saleChance);
		fragment.setArguments(bundle);

		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		agreementDB = new AgreementDB(mContext);
		saleChance = (SaleChance) getArguments().getSerializable("saleChance");
		mChanceOperation = new ChanceOperation();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contract_layout, null);

		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before refreshImg calls displayImage, which happens
		// inside initData below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		initViews(view);
		initData();
		return view;
	}
	private void initViews(View view){

		mSlContentLayout = (ScrollView) view.findViewById(R.id.sl_content_layout);
		mContractName = (EditText) view.findViewById(R.id.et_contract_name);
		// Every field is disabled because this screen only displays the contract.
		mContractName.setEnabled(false);
		mSignDate = (TextView) view.findViewById(R.id.tv_sign_date);
		mStartDate = (TextView) view.findViewById(R.id.tv_start_date);
		mEndDate = (TextView) view.findViewById(R.id.tv_end_date);
		mSignPerson = (EditText) view.findViewById(R.id.et_sign_person);
		mSignPerson.setEnabled(false);
		mPayMethod = (TextView) view.findViewById(R.id.tv_pay_method);
		mDescription = (EditText) view.findViewById(R.id.et_description);
		mDescription.setEnabled(false);
		mEtMoney = (EditText) view.findViewById(R.id.et_contract_money);
		mEtMoney.setEnabled(false);

		mLinearNoContract = (LinearLayout) view.findViewById(R.id.linear_no_contract);
		mTvAddContract = (TextView) view.findViewById(R.id.tv_to_add_contract);

		imgLayout1 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView1_layout);
		imgLayout2 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView2_layout);
		imgLayout3 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView3_layout);
		imgLayout4 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView4_layout);
		imgLayout5 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView5_layout);
		imgLayout6 = (RelativeLayout)view.findViewById(R.id.add_locus_imageView6_layout);
		// Container that refreshImg makes visible only once there are at least three images.
		linearLayout = (LinearLayout)view.findViewById(R.id.add_locus_2imgLay);

		imageView1 = (ImageView)view.findViewById(R.id.add_locus_imageView1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView)view.findViewById(R.id.add_locus_imageView2);
		imageView2.setOnClickListener(this);
		imageView3 = (ImageView)view.findViewById(R.id.add_locus_imageView3);
		imageView3.setOnClickListener(this);
		imageView4 = (ImageView)view.findViewById(R.id.add_locus_imageView4);
		imageView4.setOnClickListener(this);
		imageView5 = (ImageView)view.findViewById(R.id.add_locus_imageView5);
		imageView5.setOnClickListener(this);
		imageView6 = (ImageView)view.findViewById(R.id.add_locus_imageView6);
		imageView6.setOnClickListener(this);

		delImg1 = (ImageView)view.findViewById(R.id.add_locus_image1_cancel);
		delImg1.setOnClickListener(this);
		delImg2 = (ImageView)view.findViewById(R.id.add_locus_image2_cancel);
		delImg2.setOnClickListener(this);
		delImg3 = (ImageView)view.findViewById(R.id.add_locus_image3_cancel);
		delImg3.setOnClickListener(this);
		delImg4= (ImageView)view.findViewById(R.id.add_locus_image4_cancel);
		delImg4.setOnClickListener(this);
		delImg5 = (ImageView)view.findViewById(R.id.add_locus_image5_cancel);
		delImg5.setOnClickListener(this);
		delImg6 = (ImageView)view.findViewById(R.id.add_locus_image6_cancel);
		delImg6.setOnClickListener(this);

		mTvAddContract.setOnClickListener(this);

		//默认没有合同
		mSlContentLayout.setVisibility(View.GONE);
		// Starts empty so thumbnail clicks before any contract loads still get a list to pass to
		// the pager.
		imgFileList = new ArrayList<String>();

	}



	/**
	 * Reloads the chance by id so an agreement id set elsewhere is seen. There are three outcomes:
	 * no agreement id, a record that is missing or has isDel other than 0, or a live record; only
	 * the last one shows the form.
	 */
	private void initData(){

		saleChance = mChanceOperation.getChanceById(saleChance.getChanceId());
		if(saleChance.getAgreementId()!=0){
			//不为空，则相信返回的ContractId是真的！
			returnData = agreementDB.getContractInfo(saleChance.getAgreementId());
			if(returnData!=null && returnData.getIsDel()==0){
				mSlContentLayout.setVisibility(View.VISIBLE);
				mLinearNoContract.setVisibility(View.GONE);
				setData();
			}else{
				mSlContentLayout.setVisibility(View.GONE);
				mLinearNoContract.setVisibility(View.VISIBLE);
			}

		}else{
			mSlContentLayout.setVisibility(View.GONE);
			mLinearNoContract.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs returnData with non-null sign and start dates; only the end date has a fallback.
	 */
	private void setData(){

		mContractName.setText(returnData.getName());

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(returnData.getSignDate());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		mSignDate.setText(year + "年" + month + "月" + day+"日");

		calendar.clone();
		calendar.setTime(returnData.getStartDate());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		mStartDate.setText(year + "年" + month + "月" + day+"日");

		calendar.clone();
		if(returnData.getEndDate()!=null){
			calendar.setTime(returnData.getEndDate());
		}else{
			calendar.setTime(new Date());
		}

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		mEndDate.setText(year + "年" + month + "月" + day+"日");


		mSignPerson.setText(returnData.getSignPerson());
		// A stored value of 2, for example, shows the third label in payMethodStr.
		mPayMethod.setText(payMethodStr[returnData.getPayMethod()]);
		mDescription.setText(returnData.getDescription());


		if(returnData.getImgPaths()!=null&&!"".equals(returnData.getImgPaths())){
			imgFileList = Arrays.asList(returnData.getImgPaths().split(","));
		}else{
			imgFileList = new ArrayList<String>();
		}
		refreshImg();

		mEtMoney.setText(returnData.getMoney()+"");
	}

	/**
	 * Hides all six slots first so that a reload with fewer images leaves none of the old ones
	 * showing. INVISIBLE keeps each empty slot's space, while the container is removed with GONE.
	 */
	private void refreshImg() {
		imgLayout1.setVisibility(View.INVISIBLE);
		imgLayout2.setVisibility(View.INVISIBLE);
		imgLayout3.setVisibility(View.INVISIBLE);
		imgLayout4.setVisibility(View.INVISIBLE);
		imgLayout5.setVisibility(View.INVISIBLE);
		imgLayout6.setVisibility(View.INVISIBLE);
		linearLayout.setVisibility(View.GONE);
		for(int i=0;i<imgFileList.size();i++){
			String filePath = imgFileList.get(i);
			if(!filePath.contains("http:") && !filePath.contains("https:")){
				filePath = "file://" + filePath;
			}
			if(i == 0){
				imgLayout1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView1);
			}else if(i == 1){
				imgLayout2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView2);
			}else if(i == 2){
				imgLayout3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView3);
				linearLayout.setVisibility(View.VISIBLE);
			}else if(i == 3){
				imgLayout4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView4);
			}else if(i == 4){
				imgLayout5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView5);
			}else if(i == 5){
				imgLayout6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView6);
			}

		}
	}
	/**
	 * Reloads whenever the fragment returns to the foreground; on first display this runs right
	 * after onCreateView has already called initData.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_locus_imageView1:
			imageBrowser(0, imgFileList.toArray(new String[0]));
			break;
		case R.id.add_locus_imageView2:
			imageBrowser(1, getUrls(imgFileList));
			break;
		case R.id.add_locus_imageView3:
			imageBrowser(2, getUrls(imgFileList));
			break;
		case R.id.add_locus_imageView4:
			imageBrowser(3, getUrls(imgFileList));
			break;
		case R.id.add_locus_imageView5:
			imageBrowser(4, getUrls(imgFileList));
			break;
		case R.id.add_locus_imageView6:
			imageBrowser(5, getUrls(imgFileList));
			break;
		case R.id.tv_to_add_contract:
			Intent addIntent = new Intent(mContext,AddOrUpdateContractActivity.class);
			// Sends the "from" flag and the current chance; their meaning is up to the editor
			// activity.
			addIntent.putExtra("from", true);
			addIntent.putExtra("saleChance", saleChance);
			startActivityForResult(addIntent,ADDCONTRACT);
			break;

		}
	}

	/**
	 * The pager reads the list under "image_urls" and the starting page under "image_index".
	 */
	private void imageBrowser(int position, String[] urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	private String[] getUrls(List<String> arrList){
		return arrList.toArray(new String[arrList.size()]);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ADDCONTRACT&&resultCode == Activity.RESULT_OK){
			initData();
		}
	}

}
