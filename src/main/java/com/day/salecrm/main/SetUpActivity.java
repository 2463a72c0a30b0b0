/*
 * Settings screen for data sync: it shows the app version, two toggles for sync and push that are
 * stored in shared preferences under "issys" and "send_message", and rows for manual sync, rating,
 * password reset and feedback. Actions that need an account check isLoging, read from the
 * "IS_LOGIN" preference, and otherwise call loginWar, which can start LoginActivity with request
 * code 1000. A successful login returns through onActivityResult, which marks the user logged in
 * and reloads both toggles from the stored user settings via getSetting. Manual sync hands the
 * handler to DataUpdate; the handler reports the result, sets isSys on success and closes the
 * progress dialog, and isSys makes the back button return RESULT_OK.
 */
package com.day.salecrm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.DataUpdate;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.umeng.fb.FeedbackAgent;

/**
 * 
 * @ClassName: SetUpActivity 
 * @Description: 同步
 *
 */
public class SetUpActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Clickable rows for password reset, rating and feedback; all are routed to onClick.
	 */
	private LinearLayout rePwdLa,pfliner,fankui;
	private ProgressDialog progressDialog = null;
	/**
	 * Becomes true after a successful sync or login, and decides whether closing the screen
	 * reports RESULT_OK.
	 */
	private boolean isSys=false;
	/**
	 * Holds "TRUE" once logged in; starts empty and is filled at the end of onCreate.
	 */
	private String isLoging="";
	
	/* (non-Javadoc)
	 * @Title: onCreate
	 * @param savedInstanceState
	 * @see com.day.salecrm.common.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		TextView with_title=(TextView)findViewById(R.id.top_title);
		with_title.setText("数据同步");
		TextView ref_title=(TextView)findViewById(R.id.ref_title);
		ref_title.setVisibility(View.INVISIBLE);
		
		init();//初始化
		bingClick();
		TextView bbh=(TextView) findViewById(R.id.bbh);
		bbh.setText("V"+getVersion());
		// Read after the listeners are attached; they only consult it when clicked, so this order
		// is harmless.
		isLoging=(String) SharedPreferencesConfig.config(getApplicationContext()).get("IS_LOGIN");
	}

	public void init() {
		rePwdLa=(LinearLayout) findViewById(R.id.rePwdLa);
		pfliner=(LinearLayout) findViewById(R.id.pfliner);
		findViewById(R.id.top_lef).setOnClickListener(this);
		fankui=(LinearLayout) findViewById(R.id.fankui);
		
		// Both values are expected as "0" or "1" strings; only "0" unchecks a toggle, any other
		// value leaves it as the layout sets it.
		String is_synchro=(String) SharedPreferencesConfig.config(this).get("issys");
		String is_push=(String) SharedPreferencesConfig.config(this).get("send_message");
		if (is_synchro.equals("0")) {
			ToggleButton setup_issys_TogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
			setup_issys_TogBtn.setChecked(false);
		}
		
		if (is_push.equals("0")) {
			ToggleButton setup_ismsg_TogBtn=(ToggleButton)findViewById(R.id.setup_ismsg_TogBtn);
			setup_ismsg_TogBtn.setChecked(false);
		}
	}

	public void bingClick() {
		rePwdLa.setOnClickListener(this);
		pfliner.setOnClickListener(this);
		findViewById(R.id.setting_sysTV).setOnClickListener(this);
		fankui.setOnClickListener(this);
		ToggleButton setup_issys_TogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
		// ToggleButton flips its checked state before calling this listener, so for a logged-out
		// user the checked-change listener first saves "0", then setChecked(true) below saves "1"
		// again and the login prompt opens.
		setup_issys_TogBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!isLoging.equals("TRUE")) {
					// 同步未登录
					ToggleButton setup_issys_TogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
					setup_issys_TogBtn.setChecked(true);
					loginWar();
				}
			}
		});
		
		ToggleButton setup_ismsgTogBtn=(ToggleButton)findViewById(R.id.setup_ismsg_TogBtn);
		// Stores the push choice as "1" or "0" on every change, including changes made in code by
		// getSetting.
		setup_ismsgTogBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// 开
					SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message", "1");
				} else {
					// 关
					SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message", "0");
				}
			}
		});
		
		// Same button as the click listener above; this listener persists the sync choice, the
		// other only blocks logged-out users.
		ToggleButton setup_issysTogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
		setup_issysTogBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					//开
					SharedPreferencesConfig.saveConfig(getBaseContext(),"issys", "1");
				}else{
					//关
					SharedPreferencesConfig.saveConfig(getBaseContext(),"issys", "0");
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @Title: onClick
	 * @Description: 控件点击事件
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_lef://完成按钮
			// Only reports RESULT_OK after a sync or login happened here, so the caller can decide
			// whether to refresh.
			if(isSys==true){
				setResult(RESULT_OK);
			}
			finish();
			// Called right after finish so this screen closes with the side-slide animation.
			this.overridePendingTransition(R.anim.move_fix, R.anim.move_out_fix);//侧滑关闭
			break;
		case R.id.setting_sysTV://同步
			if (isLoging.equals("TRUE")) {
				// The dialog is shown before DataUpdate starts, so it exists when the handler
				// dismisses it.
				progressDialog = ProgressDialog.show(SetUpActivity.this, "请稍等...","数据同步中...", true);
				DataUpdate dataUpdate=new DataUpdate(SetUpActivity.this,handler);
				dataUpdate.dataUpdateStart();
				progressDialog.show();
			}else{
				loginWar();
			}
			break;
		case R.id.pfliner://评分
			// Opens this app's store listing through a market: URI, in a new task.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		case R.id.rePwdLa://重置密码
			if (isLoging.equals("TRUE")) {
				Intent reIntent = new Intent();
				reIntent.setClass(this, PwdResetActivety.class);
				startActivity(reIntent);
			}else{
				loginWar();
			}
			break;
		case R.id.fankui://反馈
			FeedbackAgent agent = new FeedbackAgent(SetUpActivity.this);  
	        agent.startFeedbackActivity();  
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 
	* @Title: loginWar
	* @Description: 未登陆提示框
	 */
	private void loginWar(){
		// Reuses the delete_item layout as the message body of the login prompt.
		View vie = LayoutInflater.from(SetUpActivity.this).inflate(R.layout.delete_item, null);
		TextView tv = (TextView) vie.findViewById(R.id.itme_tiel);
		tv.setText("请先登录！");
		Dialog alertDialog = new AlertDialog.Builder(SetUpActivity.this)
		.setView(vie)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				Intent loginIntent = new Intent();
				loginIntent.setClass(SetUpActivity.this, LoginActivity.class);
				// Request code 1000 is what onActivityResult checks to recognise the login result.
				startActivityForResult(loginIntent, 1000);
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		})
		.create();
		alertDialog.show();
	}
	
	/**同步后的处理*/
	private Handler handler = new Handler() {
		// 200 is success, 500 and 600 are both reported as failures, and any other code only
		// closes the dialog, since dismiss runs for every message.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:// 成功
				Toast.makeText(SetUpActivity.this, "同步数据成功",Toast.LENGTH_LONG).show();
				isSys=true;
				break;
			case 500:
				Toast.makeText(SetUpActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
				break;
			case 600:// 失败
				Toast.makeText(SetUpActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
				break;
			}
			progressDialog.dismiss();
		};
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login started by loginWar is handled; a cancelled login changes nothing.
		if (requestCode == 1000) {
			// 登录返回
			if (resultCode == Activity.RESULT_OK) {
				isSys=true;
				isLoging = "TRUE";//已经登陆
				// Reloads settings for the now logged-in user; its setChecked calls fire the
				// checked-change listeners, which save the same values again.
				getSetting();//获取同步先关的设置
			}
		}
	}
	
	/* (non-Javadoc)
	 * @Title: getVersion
	 * @Description: 版本号
	 * @return
	 */
	public String getVersion() {
		// Shown as the version label when the package information can't be read.
		String ver="未知版本";
		try {
		PackageManager packageManager = getPackageManager();  
		PackageInfo packageInfo;  
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			ver = packageInfo.versionName;
		} catch (Exception e) {
			// 取不到版本号时保留默认值
		}
		return ver;
	}
	
	
	private void getSetting() {
		String userId=(String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		// 获取用户保存信息表 对象
		Dao dao = Dao.getInstance(this);
		// Loads the stored settings for the user id kept in preferences.
		SaleUser saleUser = dao.getUserSetting(userId);
		//保持数据
		SharedPreferencesConfig.saveConfig(this.getBaseContext(), "synTime", saleUser.getSynchrTime());//最后一次同步时间
		// Appending "" turns the stored flags into strings such as "0", the form init and the
		// listeners compare against.
		SharedPreferencesConfig.saveConfig(this.getBaseContext(), "issys", saleUser.getIs_synchro()+"");//是否同步
		SharedPreferencesConfig.saveConfig(this.getBaseContext(), "send_message", saleUser.getIs_push()+"");//是否推送消息
		// Only "0" means off; every other value checks the toggle.
		if ((saleUser.getIs_synchro()+"").equals("0")) {
			ToggleButton setup_issys_TogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
			setup_issys_TogBtn.setChecked(false);
		}else{
			ToggleButton setup_issys_TogBtn=(ToggleButton)findViewById(R.id.setup_issys_TogBtn);
			setup_issys_TogBtn.setChecked(true);
		}
		if ((saleUser.getIs_push()+"").equals("0")) {
			ToggleButton setup_ismsg_TogBtn=(ToggleButton)findViewById(R.id.setup_ismsg_TogBtn);
			setup_ismsg_TogBtn.setChecked(false);
		}else{
			ToggleButton setup_ismsg_TogBtn=(ToggleButton)findViewById(R.id.setup_ismsg_TogBtn);
			setup_ismsg_TogBtn.setChecked(true);
		}
	}
}
