/*
 * Shows one sales article and lets a signed-in user collect or uncollect it. init reads the
 * article passed in the intent and sets the collect icon from its user id, then getDetail fetches
 * the full article and GetArticleDetailSubscriber renders its HTML body, title and date. A tap on
 * the icon sends type "1" or "2" through houseZx, and CollectArticleSubscriber flips
 * isArticleCollect and the icon when the reply arrives. init must run before getDetail, because
 * the request id comes from the extra that init loads.
 */
package com.day.salecrm.module.user;

import android.content.Context;
import android.os.Bundle;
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
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SaleArticleDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView myView;
	private LinearLayout top_lef, topImg;
	private ShowRoundProcessDialog loginDiaog;
	private HttpClientUtil httpClientUtil;

	private final int COLLECT_SUCCESS = 0;
	private final int COLLECT_ERROR = 1;
	private final int DETAIL_SUCCESS = 2;
	private final int DETAIL_ERROR = 3;
	private TextView textView, timeView;
	private ImageView inforscimage;
	private SelinfomationreturnData selinfomationreturnData;
	/**
	 * Is 1 while the article counts as collected and 0 otherwise; it picks the type of the next
	 * request and changes only in CollectArticleSubscriber.onNext.
	 */
	private int isArticleCollect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		loginDiaog = new ShowRoundProcessDialog(this);
		// Must come before getDetail below, which reads selinfomationreturnData that init fills
		// from the intent.
		init();
		myView = (WebView) findViewById(R.id.mywebviwe);
		top_lef = (LinearLayout) findViewById(R.id.top_lef);
		top_lef.setOnClickListener(this);

		WebSettings webSettings = myView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		// Appending "" turns the id into the String that the request takes.
		getDetail(selinfomationreturnData.getInformationId() + "");
	}

	public void init() {

		((TextView) findViewById(R.id.top_title)).setText("销售资讯");

		textView = (TextView) findViewById(R.id.newsTitle);
		inforscimage = (ImageView) findViewById(R.id.infor_scimage);
		inforscimage.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.newsTime);
		httpClientUtil = new HttpClientUtil(getBaseContext());

		selinfomationreturnData = (SelinfomationreturnData) getIntent()
				.getSerializableExtra("selinfomationreturnData");

		// Any user id other than "0" on the passed article is taken as already collected; for
		// example "0" gives flag 0 and the uncollected icon.
		if (!selinfomationreturnData.getUserId().equals("0")) {
			inforscimage
					.setImageResource(R.drawable.information_but_collect_sel);
			isArticleCollect = 1;
		} else {
			isArticleCollect = 0;
			inforscimage
					.setImageResource(R.drawable.information_but_uncollect_def);
		}
	}

	class CollectArticleSubscriber extends BaseSubscriber<Result> {

		public CollectArticleSubscriber(Context context) {
			super(context);
		}

		@Override
		public void onNext(Result result) {
			super.onNext(result);
			// The flag is flipped relative to its value when the reply arrives: 0 becomes 1 with
			// the selected icon, and 1 becomes 0 with the default icon.
			if (isArticleCollect == 0) {
				isArticleCollect = 1;
				inforscimage
						.setImageResource(R.drawable.information_but_collect_sel);
				ToastUtil.showToast(SaleArticleDetailActivity.this, "收藏成功");
			}else{
			    isArticleCollect = 0;
			    inforscimage
			    .setImageResource(R.drawable.information_but_uncollect_def);
			    Toast.makeText(SaleArticleDetailActivity.this, "取消收藏成功", 0).show();
			}
		}
	}

	/**
	 * The type comes from onClick, "1" to collect and "2" to uncollect; the reply goes to
	 * CollectArticleSubscriber.
	 */
	public void houseZx(final String informationId, final String userId, final String type) {

		RetrofitApi.getInstance().collectArticle(informationId, userId, type, new CollectArticleSubscriber(this));
	}

	public void getDetail(String id) {
		// The dialog shown here is closed in GetArticleDetailSubscriber, on success or error.
		loginDiaog.show();
		RetrofitApi.getInstance().getArticleDetail(id, new GetArticleDetailSubscriber(this));
	}

	class GetArticleDetailSubscriber extends
			BaseSubscriber<Result<List<SelinfomationreturnData>>> {

		public GetArticleDetailSubscriber(Context context) {
			super(context);
		}

		@Override
		public void onNext(
				Result<List<SelinfomationreturnData>> selinfomationreturnDataResult) {
			super.onNext(selinfomationreturnDataResult);
			loginDiaog.cancel();
			List<SelinfomationreturnData> list = selinfomationreturnDataResult
					.getReturnData();
			// Only the first element is used; a null or empty list leaves the views unchanged.
			if (list != null && list.size() != 0) {
				SelinfomationreturnData slbean = list.get(0);
				String detail = slbean.getInformationInfo();
				String title = slbean.getInformationTitle();
				String time = slbean.getInformationUptime();

				// A style block is placed before the body so that images fill the view width with
				// proportional height and tables under #pq_news span full width; the base URL is
				// null.
				myView.loadDataWithBaseURL(null,
						"<style>img{width:100%%!important;height:auto !important;};#pq_news table{ width: 100% !important}"
								+ "img{width:100%% !important;height:auto !important;}#pq_news table{ width: 100%% !important}"
								+ ". 2015/10/16 9:16:34"
								+ "#pq_news table{ width: 100% !important}"
								+ " </style> " + detail, "text/html", "UTF-8", null);
				textView.setText(title);
				// The upload time string is parsed and redisplayed as yyyy/MM/dd.
				Date timeDate = StringUtil.strToDateShortFormat(time);
				timeView.setText(StringUtil.dateStr(timeDate, "yyyy/MM/dd"));

			}

		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			loginDiaog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_lef:
			// Result 1000 is set before closing; the list screen reloads on its request code 1000
			// whatever result comes back.
			setResult(1000);
			finish();
			break;
		case R.id.infor_scimage:
			String uid = getUserId_2();
			// "0" means no signed-in user, which includes a stored "888888" mapped by getUserId_2;
			// a login prompt is shown and no request is sent.
			if (uid.equals("0")) {

				ToastUtil.showToast(SaleArticleDetailActivity.this, "请登录后操作");
				return;
			} else {
				if (!NetWorkAvailable
						.isNetworkAvailable(getBaseContext())) {
					ToastUtil.showToast(SaleArticleDetailActivity.this,
							"网络连接失败，请重试");
					return;
				}
				// Collected (1) sends "2" to uncollect; not collected (0) sends "1" to collect.
				String type = "1";
				if (isArticleCollect == 0) {
					type = "1";
				} else {
					type = "2";
				}
				houseZx(selinfomationreturnData.getInformationId() + "", uid,
						type);
			}
			break;
		}
	}

	/**
	 * Reads USERID from the preferences map and returns "0" in place of a stored "888888".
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

}
