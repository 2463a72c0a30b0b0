/*
 * Lists sales articles, either all of them or only the user's collected ones, chosen by the
 * "isArticleCollectPage" extra. initView checks the network, wires the adapter and the
 * pull-to-refresh callbacks, and calls getData. getData requests page pageIndex + 1, and
 * GetArticleListSubscriber replaces or extends newsDataList, advances pageIndex and toggles the
 * empty-state placeholder. Pull-to-refresh and a return from SaleArticleDetailActivity both reset
 * pageIndex to 0 and reload, while "more" fetches the next page.
 */
package com.day.salecrm.module.user;

import android.app.AlertDialog;
import android.content.Context;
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
import com.day.salecrm.common.entity.SelInfomationBean;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;
import com.day.salecrm.module.user.adapter.NewsListViewAdapter;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleArticleListActivity extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView;
	public List<SelinfomationreturnData> newsDataList;
	private NewsListViewAdapter newsListViewAdapter;
	/**
	 * Counts pages loaded so far, starting at 0; the request sends pageIndex + 1, so 0 asks for
	 * page 1.
	 */
	private int pageIndex = 0;
	/**
	 * With 10000 per page, more pages are offered only when a reply holds exactly 10000 items.
	 */
	private int pageSize = 10000;
	private boolean isRefresh = false;
	private ShowRoundProcessDialog loginDiaog;
	private LinearLayout newsList, newsImage;
	private ImageView zxImageValue;
	private String isArticleCollectPage = "";
	
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saleinformationlist);
		
		isArticleCollectPage = getIsArticleCollectPage();
		// A missing or blank extra falls back to "0", the plain list; only "1" selects the
		// collected list and its title.
		if(StringUtil.isBlank(isArticleCollectPage)){
			isArticleCollectPage = "0";
		}
		
		titleView = (TextView)findViewById(R.id.top_title);		
		titleView.setText("销售资讯");
		if(!StringUtil.isBlank(isArticleCollectPage)&&isArticleCollectPage.equals("1")){
			titleView.setText("收藏");
		}
		initView();
	}
	
	private void initView() {
		// When offline, only a dialog is shown and its confirm button closes the screen; the
		// views, the adapter and loginDiaog are never set up, so getData is never called.
		if (!NetWorkAvailable
				.isNetworkAvailable(getBaseContext())) {
			new AlertDialog.Builder(this)
					.setTitle("系统提示")
					.setMessage("网络连接失败，请重试")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		} else {
			loginDiaog = new ShowRoundProcessDialog(this);
			newsDataList = new ArrayList<SelinfomationreturnData>();
			newsList = (LinearLayout) findViewById(R.id.zx_list);
			newsImage = (LinearLayout) findViewById(R.id.zx_image);
			zxImageValue = (ImageView) findViewById(R.id.zx_image_value);			
			pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.frame_listview_news);
			
		    ((TextView) findViewById(R.id.ref_title)).setVisibility(4);
			
			
			
			newsListViewAdapter = new NewsListViewAdapter(this,
					R.layout.activity_saleinformation);
			pullToRefreshListView.setAdapter(newsListViewAdapter);
			getData();
			pullToRefreshListView
					.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

						public void onRefresh() {
							// Resetting to 0 makes the reply clear the list before adding the new
							// items.
							pageIndex = 0;
							isRefresh = true;
							getData();
						}

					});
			pullToRefreshListView.setMoreListner(new PullToRefreshListView.OnMoreCallBack() {

						public void onMore() {
							getData();
						}

					});
			pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(
									SaleArticleListActivity.this,
									SaleArticleDetailActivity.class);
							
							// The adapter item at position - 1 is passed under the key that
							// SaleArticleDetailActivity reads in init.
							intent.putExtra("selinfomationreturnData", (SelinfomationreturnData) newsListViewAdapter
                                    .getItem(position - 1));
							// Request code 1000 is what onActivityResult checks before reloading.
							startActivityForResult(intent, 1000);
						}

					});
		}
	}
	
	private SelInfomationBean slbean;
	/**
	 * Records whether the last reply was a full page and is passed to onMoreComplete.
	 */
	boolean isMore = true;

	private void getData() {
		loginDiaog.show();
		// Sends the 1-based page number, the page size, the user id (with "888888" mapped to "0"),
		// the collected-page flag and the fixed string "sales".
		RetrofitApi.getInstance().getArticleList(pageIndex + 1, pageSize, getUserId_2(), isArticleCollectPage, "sales", new GetArticleListSubscriber(mContext));
	}

	class GetArticleListSubscriber extends BaseSubscriber<Result<List<SelinfomationreturnData>>> {
		public GetArticleListSubscriber(Context context) {
			super(context);
		}

		@Override
		public void onNext(Result<List<SelinfomationreturnData>> selinfomationreturnDataResult) {
			super.onNext(selinfomationreturnDataResult);
			loginDiaog.cancel();
			// The first page replaces the whole list; later pages are appended to it.
			if (pageIndex == 0) {
				newsDataList.clear();
			}
			newsDataList.addAll(selinfomationreturnDataResult.getReturnData());
			
			newsListViewAdapter.setDataList(newsDataList);
			newsListViewAdapter.notifyDataSetChanged();

			// Example: a reply of 10000 items sets isMore to true, and 37 items sets it to false.
			if (selinfomationreturnDataResult.getReturnData().size() == pageSize) {
				isMore = true;
			} else {
				isMore = false;
			}
			// After an empty result the list is hidden (8 is GONE) and the placeholder is shown (0
			// is VISIBLE); the collected page uses its own image, and pageIndex stays where it
			// was.
			if (newsDataList.size() == 0) {
				
				newsList.setVisibility(8);
				newsImage.setVisibility(0);
				if(!StringUtil.isBlank(isArticleCollectPage)&&isArticleCollectPage.equals("1")){
					zxImageValue.setImageResource(R.drawable.imported_layers);
				}				
			} else {
				// pageIndex advances only when the list holds items; for example, a first load of
				// 37 items sets it to 1, so "more" then asks for page 2.
				pageIndex++;
				isRefresh = false;
			}

			// Both indicators are stopped whatever the result, and isMore tells the view whether
			// to keep offering more.
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.onMoreComplete(isMore);
		}
		@Override
		public void onError(Throwable e) {
			// A failure shows the same placeholder as an empty list, and pageIndex does not
			// change.
			super.onError(e);
			loginDiaog.cancel();
			newsList.setVisibility(8);
			newsImage.setVisibility(0);
			if(!StringUtil.isBlank(isArticleCollectPage)&&isArticleCollectPage.equals("1")){
				zxImageValue.setImageResource(R.drawable.imported_layers);
			}
		}
	}

	
    public String getIsArticleCollectPage() {
        return getIntent().getStringExtra("isArticleCollectPage");
    }
    /**
     * Same mapping as in the detail screen: a stored "888888" is returned as "0".
     */
    public String getUserId_2() {
        Map<String, String> map = SharedPreferencesConfig
                .config(getBaseContext());
        String uid = map.get(InterfaceConfig.USERID);
        if (uid.equals("888888")) {
            uid = "0";
        }
        return uid;
    }
    
    
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Reloads the first page whenever the detail screen closes, so collect changes made there
        // show in the list.
        if (requestCode == 1000) {
            pageIndex = 0;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
