/*
 * Shows a sales news detail screen: onCreate sets the activity_saleinformation layout, then
 * initView caches its title, count, date and image views, which must come after setContentView so
 * the lookups find them.
 */
package com.day.salecrm.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;

/**
 * 销售资讯详情
 * @ClassName: NewsDetail
 */
public class NewsDetail extends Activity{

	private TextView news_detail_title,news_detail_count,news_detail_date;
	private ImageView news_detail_image;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_saleinformation);//デザインを格納
	    initView();
	}
	
	private void initView(){
		news_detail_title = (TextView)findViewById(R.id.news_detail_title);
		news_detail_count = (TextView)findViewById(R.id.news_detail_zxcount);
		news_detail_date = (TextView)findViewById(R.id.news_detail_date);
		news_detail_image = (ImageView)findViewById(R.id.news_detail_image);
	}
	
	

	
}
