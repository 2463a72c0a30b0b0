/*
 * Shows the user agreement from a bundled HTML asset in a WebView with JavaScript enabled, under a
 * titled top bar whose right-hand label is hidden.
 */
package com.day.salecrm.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;

public class UserProtActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprot);
		TextView with_title=(TextView)findViewById(R.id.top_title);
		with_title.setText("用户协议");
		TextView ref_title=(TextView)findViewById(R.id.ref_title);
		ref_title.setVisibility(View.INVISIBLE);
		WebView aboutWebView=(WebView) findViewById(R.id.userProtView);
		aboutWebView.getSettings().setJavaScriptEnabled(true);
		aboutWebView.setWebViewClient(new WebViewClient(){
			
			// Returning false makes the WebView load every clicked link itself instead of handing
			// it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		aboutWebView.loadUrl("file:///android_asset/userAgreement.html");
	}
}
