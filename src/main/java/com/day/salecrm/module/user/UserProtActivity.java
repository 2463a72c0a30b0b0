/*
 * Shows the user agreement: it sets the title, hides the refresh label, and loads a bundled HTML
 * asset into a WebView with JavaScript enabled, keeping link navigation inside the WebView.
 */
package com.day.salecrm.module.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;

/***
 * 用户协议
 * **/
public class UserProtActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprot);
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("用户协议");
        TextView refTV = (TextView) findViewById(R.id.ref_title);
        // INVISIBLE hides the label but keeps its space in the title bar layout.
        refTV.setVisibility(View.INVISIBLE);
        WebView view=(WebView)findViewById(R.id.userProtView);
        WebSettings webSettings=view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Without a client, tapped links could be handed to an external browser; returning false
        // makes the WebView load them itself.
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在WebView内加载页面,不交给系统处理
                return false;
            }
        });
        view.loadUrl("file:///android_asset/userAgreement.html");
    }
}
