/*
 * Shows one sales news item in a WebView and lets the user collect it or cancel the collection.
 * onCreate binds the views and reads the SelinfomationreturnData extra through init, builds a
 * main-thread Handler, then calls getDetail. getDetail and houseZx post to the server on
 * background threads and pass the raw reply back as a Message, whose what code picks the branch in
 * handleMessage. isSC is seeded in init, chooses the request type in onClick, and flips only when
 * a collect reply has returnCode "0".
 */
package com.day.salecrm.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccWebview extends BaseActivity implements View.OnClickListener {
	private WebView myView;
	private LinearLayout top_lef;
	private TextView textView, timeView;
	private ImageView inforscimage;
	private HttpClientUtil httpClientUtil;
	private SelinfomationreturnData selinfomationreturnData;
	/**
	 * Message what codes shared by the worker threads and handleMessage.
	 */
	private final int COLLECT_SUCCESS = 0, COLLECT_ERROR = 1,
			DETAIL_SUCCESS = 2, DETAIL_ERROR = 3;
	private Handler handler;
	/**
	 * 0 means not collected and 1 means collected; onClick sends type "1" for 0 and "2" for 1.
	 */
	private int isSC = 0;
	private LinearLayout topImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		// init has to run first because it sets selinfomationreturnData, which the getDetail call
		// at the end of onCreate reads.
		init();
		myView = (WebView) findViewById(R.id.mywebviwe);
		
		top_lef = (LinearLayout) findViewById(R.id.top_lef);
		top_lef.setOnClickListener(this);

		WebSettings settings = myView.getSettings();
		// JavaScript is enabled so scripts inside the loaded item HTML can run.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		
		// The handler is created on the UI thread, so handleMessage runs there and can update
		// views even though the requests finish on worker threads.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String response = (String) msg.obj;
				switch (msg.what) {
				case COLLECT_SUCCESS:
					try {

						JSONObject object = new JSONObject(response);
						if (object.getString("returnCode").equals("0")) {
							// A successful reply toggles the state. For example, isSC 0 becomes 1
							// and shows the selected icon, so the next click sends type "2".
							if (isSC == 0) {
								isSC = 1;
								inforscimage
										.setImageResource(R.drawable.information_but_collect_sel);
								Toast.makeText(AccWebview.this, "收藏成功",
										Toast.LENGTH_SHORT).show();
							} else {
								isSC = 0;
								inforscimage
										.setImageResource(R.drawable.information_but_uncollect_def);
								Toast.makeText(AccWebview.this, "取消收藏成功",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(AccWebview.this, "收藏失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(AccWebview.this, "服务器异常",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case COLLECT_ERROR:
					break;
				case DETAIL_SUCCESS:
					try {
						JSONObject object = new JSONObject(response);
						if (object.getString("returnCode").equals("0")) {
							// Only the first element of returnData is read. A missing array,
							// element or key throws JSONException and ends in the server-error
							// toast.
							String str = object.getJSONArray("returnData").getJSONObject(0)
									.getString("informationInfo");
							String title = object.getJSONArray("returnData").getJSONObject(0)
									.getString("informationTitle");
							String outStr11 = object.getJSONArray("returnData").getJSONObject(0)
									.getString("informationUptime");
							// The item HTML is prefixed with a style block that stretches images
							// and tables to the page width before loading.
							myView.loadDataWithBaseURL(null, "<style>img{width:100%%!important;height:auto !important;};#pq_news table{ width: 100% !important}"+
									"img{width:100%% !important;height:auto !important;}#pq_news table{ width: 100%% !important}."+
									" 2015/10/16 9:16:34#pq_news table{ width: 100% !important} </style> " + str,
											"text/html", "UTF-8", null);
							textView.setText(title);
							// informationUptime is parsed by StringUtil.strDate and shown again
							// with the pattern yyyy/MM/dd.
							Date time = StringUtil.strDate(outStr11);
							timeView.setText(StringUtil.dateStr(time, "yyyy/MM/dd"));
						} else {
							Toast.makeText(AccWebview.this, "内容获取失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(AccWebview.this, "服务器异常",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case DETAIL_ERROR:
					Toast.makeText(AccWebview.this, "内容获取失败",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};
		// 在 handler 创建之后再发起请求
		getDetail(selinfomationreturnData.getInformationId() + "");
	}
	
	public void init(){
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("销售资讯");
		textView = (TextView) findViewById(R.id.newsTitle);
		inforscimage = (ImageView) findViewById(R.id.infor_scimage);
		inforscimage.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.newsTime);
		httpClientUtil = new HttpClientUtil(getBaseContext());
		selinfomationreturnData = (SelinfomationreturnData) getIntent().getSerializableExtra(
				"selinfomationreturnData");
		// Any userId other than "0" on the passed item counts as already collected, so the icon
		// and isSC start in the collected state.
		if (!selinfomationreturnData.getUserId().equals("0")) {
			inforscimage
					.setImageResource(R.drawable.information_but_collect_sel);
			isSC = 1;
		} else {
			isSC = 0;
			inforscimage
					.setImageResource(R.drawable.information_but_uncollect_def);
		}
	}

	/**
	 * 收藏或取消收藏资讯
	 */
	public void houseZx( final String informationId,
			final String userId, final String type) {
		// The post runs off the UI thread. The reply string goes to the handler, and any exception
		// is sent as COLLECT_ERROR with no payload.
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("informationId",
						informationId));
				nameValuePairs.add(new BasicNameValuePair("userId", userId));
				nameValuePairs.add(new BasicNameValuePair("type", type));
				try {
					String smsStr = httpClientUtil
							.post_api(
									"http://api.sales-service.example/information/collect.do",
									nameValuePairs);
					Message message = new Message();
					message.what = COLLECT_SUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = COLLECT_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 获取资讯详情
	 */
	public void getDetail( final String informationId) {
		// Like houseZx, this runs the request on a new thread and reports through the handler. A
		// failure becomes DETAIL_ERROR, which shows the load-failure toast.
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("infomationId",
						informationId));
				try {
					String smsStr = httpClientUtil
							.post_api(
									"http://api.sales-service.example/information/selInfomationInfo.do",
									nameValuePairs);
					Message message = new Message();
					message.what = DETAIL_SUCCESS;
					message.obj = smsStr;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = DETAIL_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_lef:
			// Result code 1000 goes back to the caller before the screen closes.
			this.setResult(1000);
			finish();
			break;
		case R.id.infor_scimage:
			// A user id of "0" stops the request before the network check.
			String userid = getUserId_2();
			if (userid.equals("0")) {
				ToastUtil.showToast(AccWebview.this, "请登录在操作");
				return;
			}
			// 判断当前网络是否可用
			if (!NetWorkAvailable.isNetworkAvailable(getBaseContext())) {
				ToastUtil.showToast(AccWebview.this, "网络连接失败，请重试");
				return;
			}
			String  yesornoSc="";
			// Type "1" asks to collect and "2" asks to cancel, chosen from the state that the last
			// successful reply confirmed.
			if (isSC == 0) {
				yesornoSc = "1";
			}else{
				yesornoSc = "2";
			}
			
			houseZx(selinfomationreturnData.getInformationId() + "",
					userid, yesornoSc);
			break;

		default:
			break;
		}
	}
	
	public String getIsSC (){
		return getIntent().getStringExtra("IcSc");
	}
	
	/**
	 * Reads the whole config map on each call and returns its USERID entry, whose default comes
	 * from SharedPreferencesConfig. The value "888888" is returned as "0", so onClick treats it as
	 * not logged in.
	 */
	public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig
				.config(getBaseContext());
		String userId = map.get(InterfaceConfig.USERID);
		if (userId.equals("888888")) {
			userId = "0";
		}
		return userId;
	}
}
