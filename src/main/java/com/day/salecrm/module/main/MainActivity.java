/*
 * Hosts the app's three main tabs: it swaps a new fragment into content_frame according to
 * currentPage (0 home, 1 contact list, 2 apps), and sends top-bar and bottom-bar clicks to other
 * screens or to a pop-up menu of add actions. Background threads rebuild alarms or query the
 * latest version, then post integer codes to handler, which runs on the main thread to reload the
 * current tab, close the loading dialog or show an update dialog. A broadcast with
 * ACTION_REFRESH_RECEIVER stores user settings and only sets isFlg, so the tab reload waits for
 * the next onResume. An update is downloaded to external storage and offered for install only when
 * its package name and signature set match the installed app.
 */
package com.day.salecrm.module.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.entity.UpEntity;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.PhotoUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactsFilterActivity;
import com.day.salecrm.module.contacts.activity.ImportingContactsActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.contacts.fragment.ContactListFragmentWithLetter;
import com.day.salecrm.module.homepage.HomePageFragment;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.locus.LocusListActivity;
import com.day.salecrm.module.main.fragment.AppFragment;
import com.day.salecrm.module.memo.activity.AddMemoActivity;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.adpater.OpportunityAdpater;
import com.day.salecrm.module.product.AddProductActivity;
import com.day.salecrm.module.user.SetUpActivity;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.popview.MoreWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
		OpportunityAdpater.RefreshOportunityState {
	/**
	 * Shows the bell on the home tab and the filter icon on the contacts tab, and is cleared on
	 * the apps tab; setLeftSelectedBG and onResume swap its image.
	 */
	private ImageView ivTopRight1;

	/**
	 * Opens the add menu; rotate plays first and shows the menu when the animation ends.
	 */
	private ImageView ivTopRight2;

	private TextView clientTV;

	private TextView menoTV;

	private TextView opportunityTV;

	/** 当前fragment界面 */
	Fragment mCurrentFragment;

	/** 当前主界面位置，0：首页；1：客户；2：应用 */
	private int currentPage = 0;

	/**
	 * Set by mRefreshListReceiver and cleared by onResume, which then rebuilds the current tab
	 * once.
	 */
	private boolean isFlg = false;

	/**
	 * Set to true while loginDiaog shows for refreshData or logoutRefresh, and set back to false
	 * by handler codes 110 and 210.
	 */
	private boolean londingFlg = false;

	ChanceOperation mChanceOperation;

	/**
	 * Created on first use by showMoreWindow and reused for later openings.
	 */
	MoreWindow mMoreWindow;

	/**
	 * Built at the end of onCreate; the scan menu item and the 222 and 111 activity results depend
	 * on it.
	 */
	PhotoUtil mPhotoUtil;

	/**
	 * Action name the receiver listens for; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public final static String ACTION_REFRESH_RECEIVER = "refresh_receiver";

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and the worker
	 * threads below reach views only through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 110 comes from refreshData and 210 from logoutRefresh; both rebuild the current
			// tab and close the loading dialog.
			case 110:
				initViewPager(currentPage);
				loginDiaog.cancel();
				londingFlg = false;
				break;
			case 210:
				initViewPager(currentPage);
				loginDiaog.cancel();
				londingFlg = false;
				break;
			// Codes 200, 500 and 600 are not sent from this file; they differ only in the toast
			// text, and each ends in logoutRefresh.
			case 200:
				Toast.makeText(MainActivity.this, "同步数据成功", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				logoutRefresh();
				break;
			case 500:
				Toast.makeText(MainActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				logoutRefresh();
				break;
			case 600:
				Toast.makeText(MainActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				logoutRefresh();
				break;
			// Sent by checkVerson with the parsed response. Example: installed "3.2.2" gives
			// 3002002 and server "3.3.0" gives 3003000, which is larger, so a dialog opens. An
			// isMust of 0 gives the optional dialog; any other value gives the mandatory one.
			case 2000:
				UpEntity entity = (UpEntity) msg.obj;
				if (entity != null) {
					if (entity.getReturnCode() == 0) {
						if (entity.getReturnData() != null) {
							mVersionCode = versionName2Int(entity.getReturnData().getEditionId());
							if (versionName2Int(getVersionName()) < mVersionCode) {
								// The download address is basePath, a slash, then editionUrl;
								// download reads it later.
								mDownloadUrl = entity.getBasePath() + "/" + entity.getReturnData().getEditionUrl();
								mDesc = entity.getReturnData().getEditionContent();
								mVersionName = entity.getReturnData().getEditionTitle();
								if (entity.getReturnData().getIsMust() == 0) {
									showUpdateDailog();
								} else {
									mustUp = true;
									showUpdateMust();
								}
							}
						}
					}
				}
				break;
			}
		};
	};

	private ShowRoundProcessDialog loginDiaog;

	private ProgressDialog progressDialog = null;

	/**
	 * Runs on the main thread when the refresh action arrives. It stores user data at once but
	 * leaves the tab reload to onResume through isFlg.
	 */
	private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals(ACTION_REFRESH_RECEIVER)) {

				// Passes the stored user id and CONFIG_USERID to modYKUserId before getSetting
				// reads the user row.
				ClientMapper user = new ClientMapper(getBaseContext());
				String userId = (String) SharedPreferencesConfig.config(MainActivity.this).get(InterfaceConfig.USERID);
				user.modYKUserId(userId, InterfaceConfig.CONFIG_USERID + "");

				getSetting();

				AlarmHelper helper = new AlarmHelper(MainActivity.this);
				helper.addAllAlarm();
				isFlg = true;
			}
		}
	};

	/**
	 * The receiver is registered before anything else, so refresh broadcasts sent while the screen
	 * builds are still caught.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mChanceOperation = new ChanceOperation();
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(ACTION_REFRESH_RECEIVER);
		registerReceiver(mRefreshListReceiver, refreshFilter);

		// The first tab is added only on a fresh start; after recreation, the fragment manager
		// brings back the earlier fragment.
		if (savedInstanceState == null) {
			initViewPager(0);
		}

		initView();

		// All alarms are cleared and set again from the pending to-dos at start.
		AlarmHelper chelper = new AlarmHelper(MainActivity.this);
		chelper.addAllAlarm();
		// auto down
		UmengUpdateAgent.forceUpdate(MainActivity.this);
		// Runs only when a network is available; any newer version is reported back through
		// handler code 2000.
		checkVerson();

		// MySystemPhoto gives PhotoUtil the camera and gallery launchers, whose results return to
		// onActivityResult with codes 222 and 111.
		mPhotoUtil = new PhotoUtil(MainActivity.this, savedInstanceState, new MySystemPhoto());
	}

	private ImageView ivSearch;

	/**
	 * Binds the header and bottom-bar views and makes this activity their click listener; onResume
	 * relies on ivTopRight1 being set here.
	 */
	private void initView() {

		findViewById(R.id.main_adminImg).setOnClickListener(this);
		menoTV = (TextView) findViewById(R.id.main_meno_tv);
		menoTV.setOnClickListener(this);
		clientTV = (TextView) findViewById(R.id.main_client_tv);
		clientTV.setOnClickListener(this);
		opportunityTV = (TextView) findViewById(R.id.main_opportunity_tv);
		opportunityTV.setOnClickListener(this);
		ivTopRight1 = (ImageView) findViewById(R.id.main_Right);
		ivTopRight2 = (ImageView) findViewById(R.id.main_Right2);
		ivSearch = (ImageView) findViewById(R.id.iv_search);

		ivTopRight1.setOnClickListener(this);

		ivTopRight2.setOnClickListener(this);
		ivSearch.setOnClickListener(this);

	}

	/**
	 * Reloads the tab if a refresh broadcast arrived while the screen was away, then sets the bell
	 * icon from the haveNewMsg flag, but only on the home tab.
	 */
	public void onResume() {
		super.onResume();
		if (isFlg) {
			isFlg = false;
			initViewPager(currentPage);
		}

		// Only the string "1" turns the bell red; tapping the bell in onClick writes "0".
		if (SharedPreferencesConfig.getStringValue(getBaseContext(), "haveNewMsg").equals("1")) {
			if (currentPage == 0)
				ivTopRight1.setImageResource(R.drawable.bell_red);
		}
		else {
			if (currentPage == 0)
				ivTopRight1.setImageResource(R.drawable.bell);
		}
	};

	/**
	 * Every call builds a new fragment instance, so the tab's state starts over. Any position
	 * other than 0 or 1 gives AppFragment.
	 */
	private void initViewPager(int position) {
		Fragment fragment = null;
		if (position == 0) {
			fragment = new HomePageFragment();
		}
		else if (position == 1) {
			fragment = new ContactListFragmentWithLetter();
		}
		else {
			fragment = new AppFragment();
		}
		mCurrentFragment = fragment;

		FragmentManager fm = getSupportFragmentManager();
		// commitAllowingStateLoss lets the replace go through when the handler calls it after the
		// activity state was saved, where a plain commit would throw.
		fm.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.main_adminImg:
			// 跳转到设置页面
			Intent setupIntent = new Intent();
			setupIntent.setClass(MainActivity.this, SetUpActivity.class);
			// Request code 1001 makes onActivityResult call refreshData when settings returns
			// RESULT_OK.
			startActivityForResult(setupIntent, 1001);
			break;
		case R.id.iv_search:
			Intent intne = new Intent(MainActivity.this, SelectContactsActivity.class);
			startActivity(intne);
			break;
		case R.id.main_Right: // 上部右边的铃铛，和筛选
			if (currentPage == 0) {
				// The new-message flag is cleared before the manager screen opens, so the next
				// onResume shows the plain bell.
				SharedPreferencesConfig.saveConfig(getBaseContext(), "haveNewMsg", "0");
				intne = new Intent(MainActivity.this, SaleManagerActivity.class);
				startActivity(intne);
			}
			else if (currentPage == 1) {
				intne = new Intent(this, ContactsFilterActivity.class);
				startActivity(intne);
			}
			break;
		case R.id.main_Right2:
			rotate(v);
			break;
		case R.id.main_meno_tv: // 底部的按钮--首页
			// Icons are restyled first, then the fragment is swapped; currentPage is written last,
			// but initViewPager takes the position as an argument, so the order is harmless.
			setLeftSelectedBG(v.getId());
			initViewPager(0);
			currentPage = 0;
			break;
		case R.id.main_client_tv: // 底部的按钮--客户（联系人）
			setLeftSelectedBG(v.getId());
			initViewPager(1);
			currentPage = 1;
			break;
		case R.id.main_opportunity_tv: // 底部的按钮--应用
			setLeftSelectedBG(v.getId());
			initViewPager(2);
			currentPage = 2;
			break;
		case R.id.main_left_path_btn:// 轨迹
			Intent intent = new Intent(MainActivity.this, LocusListActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * A 150 ms quarter turn around the view's centre that is not kept afterwards; the menu opens
	 * only in onAnimationEnd.
	 */
	private void rotate(final View view) {
		RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setDuration(150);// 设置动画持续时间
		rotate.setRepeatCount(0);// 设置重复次数
		rotate.setFillAfter(false);// 动画执行完后是否停留在执行完的状态
		rotate.setStartOffset(0);// 执行前的等待时间
		rotate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showMoreWindow(view);
			}
		});
		view.startAnimation(rotate);
	}

	/**
	 * The item listener is set again on every opening, and it replaces the earlier one.
	 */
	private void showMoreWindow(View view) {
		if (mMoreWindow == null) {
			mMoreWindow = new MoreWindow(MainActivity.this);
			mMoreWindow.init();
		}

		mMoreWindow.showMoreWindow(view, 100);
		mMoreWindow.setItemClickListener(new MyItemClickListener());
	}

	/**
	 * Each item except scan opens its add screen; scan starts PhotoUtil's picker instead and
	 * leaves intent null, so nothing else starts.
	 */
	private class MyItemClickListener implements MoreWindow.ItemClickListener {

		@Override
		public void onItemClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.tv_contact:
				intent = new Intent(mContext, AddContactActivity.class);
				break;
			case R.id.tv_scan:
				mPhotoUtil.show();
				break;
			case R.id.tv_opp:
				intent = new Intent(mContext, AddOpportunityActivity.class);
				break;
			case R.id.tv_todo:
				intent = new Intent(mContext, AddMemoActivity.class);
				break;
			case R.id.tv_locus:
				intent = new Intent(mContext, AddLocusActivity.class);
				break;
			case R.id.tv_product:
				intent = new Intent(mContext, AddProductActivity.class);
				break;
			case R.id.tv_import_contact:
				intent = new Intent(mContext, ImportingContactsActivity.class);
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * 设置首页、客户、应用选项的选中状态
	 */
	@SuppressWarnings("deprecation")
	private void setLeftSelectedBG(int id) {
		// The chosen tab gets its _sel icon and title_color, the other two get plain icons and
		// gray999. The tab also sets the top-right icon, and the search icon shows only on the
		// contacts tab.
		switch (id) {
		case R.id.main_meno_tv:
			Drawable homePic = getResources().getDrawable(R.drawable.main_home_sel);
			Drawable personListPic = getResources().getDrawable(R.drawable.main_person_list);
			Drawable appPic = getResources().getDrawable(R.drawable.main_app);

			menoTV.setCompoundDrawablesWithIntrinsicBounds(null, homePic, null, null);
			menoTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.title_color));

			clientTV.setCompoundDrawablesWithIntrinsicBounds(null, personListPic, null, null);
			clientTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			opportunityTV.setCompoundDrawablesWithIntrinsicBounds(null, appPic, null, null);
			opportunityTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			ivTopRight1.setImageResource(R.drawable.bell);
			ivSearch.setVisibility(View.GONE);
			break;
		case R.id.main_client_tv:
			homePic = getResources().getDrawable(R.drawable.main_home);
			personListPic = getResources().getDrawable(R.drawable.main_person_list_sel);
			appPic = getResources().getDrawable(R.drawable.main_app);

			menoTV.setCompoundDrawablesWithIntrinsicBounds(null, homePic, null, null);
			menoTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			clientTV.setCompoundDrawablesWithIntrinsicBounds(null, personListPic, null, null);
			clientTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.title_color));
			opportunityTV.setCompoundDrawablesWithIntrinsicBounds(null, appPic, null, null);
			opportunityTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			ivTopRight1.setImageResource(R.drawable.nav_icon_screening_def);
			ivSearch.setVisibility(View.VISIBLE);
			break;
		case R.id.main_opportunity_tv:
			homePic = getResources().getDrawable(R.drawable.main_home);
			personListPic = getResources().getDrawable(R.drawable.main_person_list);
			appPic = getResources().getDrawable(R.drawable.main_app_sel);

			menoTV.setCompoundDrawablesWithIntrinsicBounds(null, homePic, null, null);
			menoTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			clientTV.setCompoundDrawablesWithIntrinsicBounds(null, personListPic, null, null);
			clientTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.gray999));
			opportunityTV.setCompoundDrawablesWithIntrinsicBounds(null, appPic, null, null);
			opportunityTV.setTextColor(getResources().getColor(com.day.salecrm.R.color.title_color));
			// On the apps tab, the top-right image is removed and a white background is set
			// instead.
			ivTopRight1.setBackgroundColor(getResources().getColor(R.color.white));
			ivTopRight1.setImageDrawable(null);
			ivSearch.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1000 and 1001 both reload alarms and the tab after a RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
			case 1001: // 设置页面
				refreshData();

				break;

			default:
				break;
			}
		}

		// Code 222 is the camera capture: PhotoUtil reads its own file, so no intent data is
		// passed. Code 111 is the gallery pick, which passes the returned data.
		if (requestCode == 222 && resultCode == RESULT_OK) {
			mPhotoUtil.addPHOUser();
		}
		else if (requestCode == 111 && resultCode == RESULT_OK) {
			mPhotoUtil.addPICUser(data);
		}
	}

	private class MySystemPhoto implements PhotoUtil.SystemPhotoGet {

		@Override
		public void getPHO() {
			// The photo is written to PhotoUtil's file URI, so the result intent carries no image.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUtil.getmFileUri());
			startActivityForResult(intent, 222);

		}

		@Override
		public void getPIC() {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 111);
		}

	}

	/**
	 * 刷新提醒并重新加载当前页面
	 */
	private void refreshData() {
		// The dialog is created once and reused, and logoutRefresh shares it.
		if (loginDiaog == null) {
			loginDiaog = new ShowRoundProcessDialog(MainActivity.this);
		}
		loginDiaog.show();
		londingFlg = true;
		// Alarms are rebuilt off the main thread; code 110 then brings control back to the handler
		// to reload the tab.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AlarmHelper helper = new AlarmHelper(MainActivity.this);
				helper.addAllAlarm();
				handler.sendEmptyMessage(110);
			}
		}).start();
	}

	/**
	 * 获取用户的设置信息
	 */

	private void getSetting() {

		// Reads the user row for the stored user id and copies its sync time and push flag into
		// the prefs keys synTime and send_message.
		String userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		UserOperation useroper = new UserOperation();
		SaleUser user = useroper.getUserById(userId);
		SharedPreferencesConfig.saveConfig(getBaseContext(), "synTime", user.getSynchroTime());
		SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message", user.getIsPush() + "");
	}

	private void logoutRefresh() {
		TextView tv_logout = (TextView) findViewById(R.id.main_left_logout_Btn);
		tv_logout.setText("登录");

		// These values must be read before clearData below, because clearData wipes them; they are
		// written to the user row first.
		String userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
		String synchro_ime = (String) SharedPreferencesConfig.config(this).get("synTime");
		String is_synchro = (String) SharedPreferencesConfig.config(this).get("issys");
		String is_push = (String) SharedPreferencesConfig.config(this).get("send_message");
		String loginAccount = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.LOGINACCOUNT);

		UserOperation useroper = new UserOperation();
		useroper.updateUserSetting(userId, synchro_ime, is_synchro, is_push);

		// After clearing, only the login account is kept. The user id goes back to CONFIG_USERID
		// and IS_LOGIN becomes FALSE.
		SharedPreferencesConfig.clearData();
		SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.LOGINACCOUNT, loginAccount);
		SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.USERID, InterfaceConfig.CONFIG_USERID + "");
		SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "FALSE");

		if (loginDiaog == null) {
			loginDiaog = new ShowRoundProcessDialog(MainActivity.this);
		}
		loginDiaog.show();
		londingFlg = true;

		// Alarms are removed off the main thread, and code 210 then reloads the current tab.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AlarmHelper helper = new AlarmHelper(MainActivity.this);
				helper.removeAllAlarm();
				handler.sendEmptyMessage(210);
			}
		}).start();

	}

	@Override
	public void refreshOportunityState() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mRefreshListReceiver);
	}

	private void checkVerson() {
		if (NetWorkAvailable.isNetworkAvailable(MainActivity.this)) {

			new Thread(new Runnable() {
				@Override
				public void run() {

					// The message is obtained before the request. If the request or parsing
					// throws, what stays 0, no handler case matches, and no dialog shows.
					Message message = handler.obtainMessage();
					HttpClientUtil client = new HttpClientUtil(MainActivity.this);
					String url = "edition/queryByType.do";
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("typeId", "3"));
					params.add(new BasicNameValuePair("groupType", "0"));
					try {
						String json = client.post_api("http://update-server.example/" + url, params);
						Gson gson = new Gson();
						// Gson maps the JSON reply onto UpEntity; handler case 2000 reads
						// returnCode, returnData and basePath from it.
						UpEntity bean = gson.fromJson(json, UpEntity.class);
						message.what = 2000;
						message.obj = bean;
					} catch (Exception e) {
						e.printStackTrace();
					}

					handler.sendMessage(message);

				}
			}).start();

		}
	}

	// 版本号转换 3.2.2 => 3002002
	private int versionName2Int(String str) {
		// The first three dot-separated parts are weighted by 1000 each: "3.2.2" gives 3002002,
		// so the ordering holds while each minor part stays below 1000. A blank string, or one
		// with fewer than three parts or non-digit parts, gives 1.
		int re = 1;
		if (!StringUtil.isBlank(str)) {
			// split takes a regular expression, so the dot is put in a character class to match it
			// literally.
			String[] split = str.split("[.]");
			try {
				re = Integer.parseInt(split[0]) * 1000000 + Integer.parseInt(split[1]) * 1000
						+ Integer.parseInt(split[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return re;
	}

	/**
	 * The four update fields below are filled by handler case 2000 before either update dialog
	 * reads them.
	 */
	private String mDownloadUrl;

	private String mDesc;

	private String mVersionName;

	private int mVersionCode;

	/**
	 * Returns an empty string if the package lookup fails; versionName2Int turns that into 1, so
	 * any valid server version counts as newer.
	 */
	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			System.out.println("versionName=" + versionName + ";versionCode=" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The description is rendered as HTML. The later button and cancelling both just close the
	 * dialog.
	 */
	protected void showUpdateDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("最新版本:" + mVersionName);
		builder.setMessage(Html.fromHtml(mDesc));

		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("立即更新");
				// 下载apk,替换安装
				download();
			}
		});

		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
	}

	/**
	 * Set to true just before the mandatory dialog shows.
	 */
	private boolean mustUp = false;

	protected void showUpdateMust() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("最新版本:" + mVersionName);
		builder.setMessage(Html.fromHtml(mDesc));
		// Without cancel, back and outside taps cannot close it, so update is the only way out.
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("立即更新");
				download();
			}
		});
		builder.show();
	}

	protected void download() {
		// Downloads only when external storage is mounted; otherwise a toast says no sdcard was
		// found.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Fixed file name in the external storage root, so each download uses the same path.
			String target = Environment.getExternalStorageDirectory() + "/update.apk";
			HttpUtils utils = new HttpUtils();
			utils.download(mDownloadUrl, target, new RequestCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					System.out.println("下载进度:" + current + "/" + total);
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					System.out.println("下载成功");
					File apk = responseInfo.result;
					// The file is checked before any install prompt, and a file that fails the
					// check is deleted.
					if (apk == null || !hasOwnSignature(apk)) {
						if (apk != null) {
							apk.delete();
						}
						Toast.makeText(MainActivity.this, "下载失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					// 提示用户安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// ACTION_VIEW with the package-archive type opens the system installer;
					// onActivityResult does not handle request code 0.
					startActivityForResult(intent, 0);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(MainActivity.this, "下载失败!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else {
			Toast.makeText(MainActivity.this, "没有找到sdcard!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compares signatures as sets, so order and repeats do not matter. It returns false when the
	 * archive cannot be read, has no signatures, has a different package name, or any step throws.
	 */
	private boolean hasOwnSignature(File apk) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
