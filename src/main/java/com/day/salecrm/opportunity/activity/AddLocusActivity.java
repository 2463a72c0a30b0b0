/*
 * Lets the user add or edit one track record (ChanceLocus) for a sales opportunity. onCreate reads
 * the user id from shared preferences and the opportunity id and isAdd flag from the intent, then
 * builds the views. In edit mode it fills the fields from the ChanceLocus passed in the intent; in
 * add mode it creates a new one bound to the opportunity and shows the current time. On save,
 * onClick checks the content, fills the object, and inserts or updates it through Dao, returning
 * RESULT_OK only when the row count is positive.
 */
package com.day.salecrm.opportunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加订单轨迹
 */
public class AddLocusActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 内容
	 */
	private EditText contentET;
	/**
	 * 时间
	 */
	private TextView data;
	/**
	 * 是否是添加
	 */
	private boolean isAdd = true;

	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 销售机会id
	 */
	private long saleChanceId;
	/**
	 * 订单轨迹对象
	 */
	private ChanceLocus mChanceLocus;
	/**
	 * 删除按钮
	 */
	private Button delBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_locus);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		// This string must hold a number, because the add path later parses it with Long.valueOf.
		userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no opportunity id.
		saleChanceId = intent.getLongExtra("saleChanceId", 0);
		isAdd =	intent.getBooleanExtra("isAdd",true); 
		// Must run before setViewValue and the time display below, because it assigns contentET
		// and data.
		initView();
		if(!isAdd){//编辑轨迹，
			mChanceLocus = (ChanceLocus) getIntent().getSerializableExtra("ChanceLocus");
			setViewValue();
		}else{
			mChanceLocus=new ChanceLocus();
			mChanceLocus.setChance_id(saleChanceId);
			//显示当前系统时间到输入框中
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String re = simpleDateFormat.format(new Date());
			data.setText(re);
		}		
	}

	private void setViewValue() {
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		data.setText(simpleDateFormat.format(mChanceLocus.getRecordTime()));
		contentET.setText(mChanceLocus.getContent());
		// Places the cursor after the existing text so editing continues at the end.
		contentET.setSelection(mChanceLocus.getContent().length());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.top_lef).setOnClickListener(this);
		findViewById(R.id.top_ref).setOnClickListener(this);
		contentET = (EditText) findViewById(R.id.add_locus_content);
		data = (TextView) findViewById(R.id.add_locus_data);
		if(!isAdd){//编辑轨迹
			((TextView) findViewById(R.id.top_title)).setText("编辑轨迹");
		}else{
			((TextView) findViewById(R.id.top_title)).setText("新增轨迹");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_lef:
			finish();
			break;
		case R.id.top_ref:
			// Only an exactly empty string is rejected; whitespace-only content is saved.
			if(contentET.getText().toString().equals("")){
				Toast toast= Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG);
				toast.show();
			}else{
				mChanceLocus.setContent(contentET.getText().toString());
				mChanceLocus.setIsDel(0);
				mChanceLocus.setType(1);
				Dao dao = Dao.getInstance(this);
				if(isAdd){//添加轨迹
					// Only new records take their time from the displayed text; edits keep the
					// loaded record time.
					mChanceLocus.setRecordTime(StringUtil.longStrDate(data.getText().toString()+":00"));
					mChanceLocus.setId(UtilDate.getUserId());
					mChanceLocus.setUserId(Long.valueOf(userId));
					// Any count above zero counts as success; zero or negative keeps the screen
					// open with a failure toast.
					int vlaue=dao.addChanceLocusInfo(mChanceLocus);
					if(vlaue>0){
						Toast.makeText(this, "新增成功", Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
						finish();
					}else{
						Toast.makeText(this, "新增失败", Toast.LENGTH_LONG).show();
					}
				}else{					
					int vlaue=dao.updateChanceLocusInfo(mChanceLocus);
					if(vlaue>0){
						setResult(RESULT_OK);
						finish();
						Toast.makeText(this, "编辑成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(this, "编辑失败", Toast.LENGTH_LONG).show();
					}
				}
				
			}
			break;

		default:
			break;
		}
	}
	//重写onPause，在this窗口隐藏键盘
	@Override 
	public void onPause() { 
	          super.onPause(); 
	          // Hides the soft keyboard whenever this screen pauses, including when it finishes
	          // after saving.
	          StrUtil.closeInputFromWindow(this);
	}
}
