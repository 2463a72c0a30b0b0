/*
 * Lists sales news items, or the user's favourites when the launching intent's IcSc extra is "1",
 * in a pull-to-refresh list loaded page by page from a remote POST endpoint. onCreate wires up the
 * list, and inithttp fetches one page. Pull-to-refresh resets the page counter and reloads from
 * the start, and the more-callback fetches the next page. Returning from a tapped item's web view
 * reloads the first page. The success callback merges each page into newsDataList, which the
 * adapter displays, or shows a placeholder image when nothing is found.
 */
package com.day.salecrm.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.view.view.PullToRefreshListView;
import com.day.salecrm.module.user.adapter.NewsListViewAdapter;
import com.day.salecrm.common.entity.SelInfomationBean;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售资讯列表页
 * 
 * @ClassName: NewsAcctivity
 */

public class NewsAcctivity extends BaseActivity {

	public List<SelinfomationreturnData> newsDataList;
	private PullToRefreshListView pullToRefreshListView;
	private NewsListViewAdapter newsListViewAdapter;
	/**
	 * pageIndex counts pages already shown and is sent as pageIndex + 1, so a fresh load asks for
	 * page 1 and, after one successful page, a more-request asks for page 2.
	 */
	private int pageIndex = 0, pageSize = 10;
	private boolean isRefresh = false;
	private SelInfomationBean slbean;
	/**
	 * True when the last page was full; it is handed to the list's more-completion so the list
	 * knows whether further pages may exist.
	 */
	boolean isMore = true;
	private LinearLayout newsList, newsImage;
	private TextView titleView;
	private ShowRoundProcessDialog loginDiaog;
	private ImageView zxImageValue;
	private String isSC = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saleinformationlist);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("销售资讯");
		if (!StringUtil.isBlank(isSC) && isSC.equals("1")) {
			titleView.setText("收藏");
		}
		// Without a connection only a dialog is shown, and its confirm button closes the screen;
		// no views, adapter or listeners are set up and no request is sent.
		if (!NetWorkAvailable.isNetworkAvailable(getBaseContext())) {
			new AlertDialog.Builder(this).setTitle("系统提示")
					.setMessage("网络连接失败，请重试")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} else {
			// The favourites flag is read here, after the title check above, so for favourites the
			// title is switched by inithttp.
			isSC = getIsSC();
			loginDiaog = new ShowRoundProcessDialog(this);
			newsDataList = new ArrayList<SelinfomationreturnData>();
			newsList = (LinearLayout) findViewById(R.id.zx_list);
			newsImage = (LinearLayout) findViewById(R.id.zx_image);
			zxImageValue = (ImageView) findViewById(R.id.zx_image_value);
			pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.frame_listview_news);
			TextView left = (TextView) findViewById(R.id.ref_title);
			left.setVisibility(View.INVISIBLE);
			newsListViewAdapter = new NewsListViewAdapter(this,
					R.layout.activity_saleinformation);
			pullToRefreshListView.setAdapter(newsListViewAdapter);
			inithttp();
			pullToRefreshListView
					.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							if (!NetWorkAvailable
									.isNetworkAvailable(getBaseContext())) {
								ToastUtil.showToast(NewsAcctivity.this,
										"网络连接失败，请重试");
							} else {
								// Resetting to 0 makes the next successful response clear the
								// accumulated list before adding the first page.
								pageIndex = 0;
								isRefresh = true;
								inithttp();

							}

						}
					});
			pullToRefreshListView.setMoreListner(new PullToRefreshListView.OnMoreCallBack() {

				@Override
				public void onMore() {
					if (!NetWorkAvailable.isNetworkAvailable(getBaseContext())) {
						ToastUtil.showToast(NewsAcctivity.this, "网络连接失败，请重试");
					} else {
						// pageIndex is left as it is, so this fetches the page after the last one
						// loaded.
						inithttp();
					}
				}
			});
			pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View v,
						int position, long length) {
					if (!NetWorkAvailable.isNetworkAvailable(getBaseContext())) {
						ToastUtil.showToast(NewsAcctivity.this, "网络连接失败，请重试");
					} else {
						Intent it = new Intent(NewsAcctivity.this,
								AccWebview.class);
						// Adapter items are read at position - 1, so list row 1 maps to the first
						// item.
						it.putExtra("selinfomationreturnData",
								(SelinfomationreturnData) newsListViewAdapter
										.getItem(position - 1));
						it.putExtra("isSC", isSC);
						startActivityForResult(it, 1000);
					}
				}
			});
		}
	}

	/**
	 * Builds the page, size, user and favourite-flag parameters from the current fields, shows the
	 * progress dialog and posts asynchronously; the callbacks later update the list and the
	 * counters.
	 */
	private void inithttp() {

		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("pageIndex", String.valueOf(pageIndex + 1));

		rp.addQueryStringParameter("pageSize", pageSize + "");
		if (!StringUtil.isBlank(isSC) && isSC.equals("1")) {
			rp.addQueryStringParameter("userId", getUserId_2());
			rp.addQueryStringParameter("isSc", isSC);
			titleView.setText("收藏");
		} else {
			rp.addQueryStringParameter("userId", getUserId_2());
			rp.addQueryStringParameter("isSc", "0");
		}
		HttpUtils http = new HttpUtils();
		loginDiaog.show();
		http.send(HttpRequest.HttpMethod.POST,
				"http://oms.vendor.example/information/selInfomation.do", rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showToast(NewsAcctivity.this, "请求失败,请检查网络");
						loginDiaog.cancel();
						newsList.setVisibility(View.GONE);
						newsImage.setVisibility(View.VISIBLE);
						if (!StringUtil.isBlank(isSC) && isSC.equals("1")) {
							zxImageValue
									.setImageResource(R.drawable.imported_layers);
						}
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						loginDiaog.cancel();
						Gson gson = new Gson();
						try {
							slbean = gson.fromJson(responseInfo.result,
									SelInfomationBean.class);
							if (slbean != null) {
								if (slbean.getReturnCode() == 0) {
									// A page index of 0 marks a fresh load, so earlier items are
									// dropped.
									if (pageIndex == 0) {
										newsDataList.clear();
									}
									newsListViewAdapter
											.setDataList(newsDataList);
									newsListViewAdapter.notifyDataSetChanged();
									if (slbean.getReturnData().size() > 0) {
										newsDataList.addAll(slbean
												.getReturnData());
									}
									// A full page means more may follow: with pageSize 10, a page
									// of 10 items keeps isMore true while a page of 7 sets it
									// false.
									if (slbean.getReturnData().size() == pageSize) {
										isMore = true;
									} else {
										isMore = false;
									}
									// An empty result after merging hides the list and shows the
									// placeholder image, using a separate drawable for favourites.
									if (newsDataList.size() == 0) {
										newsList.setVisibility(View.GONE);
										newsImage.setVisibility(View.VISIBLE);
										if (!StringUtil.isBlank(isSC)
												&& isSC.equals("1")) {
											zxImageValue
													.setImageResource(R.drawable.imported_layers);
										}
									} else {
										newsListViewAdapter
												.setDataList(newsDataList);
										// The counter only advances when the list holds items, so
										// an empty response leaves it where it was.
										pageIndex++;
										isRefresh = false;
										newsListViewAdapter.notifyDataSetChanged();
									}
								}
							}
							// These completion calls run for any parsed response, including a
							// non-zero return code, but are skipped when the try block throws.
							pullToRefreshListView.onRefreshComplete();
							pullToRefreshListView.onMoreComplete(isMore);
						} catch (Exception e) {
							System.err.println("数据解析异常");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
	}

	public String getIsSC() {
		return getIntent().getStringExtra("IcSc");
	}

	/**
	 * Reads the stored user id from shared preferences and sends "0" in place of the value 888888.
	 */
	public String getUserId_2() {
		Map<String, String> userMap = SharedPreferencesConfig
				.config(getBaseContext());
		String userId = userMap.get(InterfaceConfig.USERID);
		if (userId.equals("888888")) {
			userId = "0";
		}
		return userId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the item screen with request code 1000 reloads from the first page,
		// whatever the result code.
		if (requestCode == 1000) {
			pageIndex = 0;
			inithttp();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
