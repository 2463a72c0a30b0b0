/*
 * Adapts a list of information records to rows that show a title, a hit count, a date and an
 * optional picture loaded through Universal Image Loader. The constructor gets the inflater and
 * display options and initialises the shared ImageLoader with a default configuration. Rows are
 * bound from the list given to setDataList, and a null list counts as empty. Each call to getView
 * inflates a new row rather than reusing convertView.
 */
package com.day.salecrm.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.Options;
import com.day.salecrm.common.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;
import java.util.List;

public class NewsListViewAdapter extends BaseAdapter{
	
	private Context context;						//运行上下文
	private List<SelinfomationreturnData> newsDataList; 				//信息源
	
	private LayoutInflater listContainer;			//视图容器
	private int itemViewResource;					//自定义项视图源
	DisplayImageOptions options;
	/**
	 * Holds the process-wide ImageLoader instance, so every adapter instance shares one loader.
	 */
	protected ImageLoader imageLoader  = ImageLoader.getInstance();
	private LinearLayout layout;
	/**
	 * 初始化BaseAdapter()
	 * @param context
	 * @param itemViewResource
	 */
	public NewsListViewAdapter(Context context, int itemViewResource)
	{
		this.context = context;
		this.listContainer = LayoutInflater.from(context);	
		this.itemViewResource = itemViewResource;
		
		options = Options.getListOptions();
		
        // The loader is initialised here, in the constructor, so it is configured before getView
        // calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	public void setDataList(List<SelinfomationreturnData> dataList){
		this.newsDataList = dataList;
	}
	
	/**
	 * 重写baseAdapter getCount方法
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing until setDataList has
		// run.
		return newsDataList == null ? 0 : newsDataList.size();
	}
	
	/**
	 * 重写baseAdapter getItem方法
	 */
	@Override
	public Object getItem(int position) {
		return newsDataList.get(position);
	}
	
	/**
	 * 重写baseAdapter getItemId方法
	 */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}	
	
	/**
	 * 重写baseAdapter getView方法，ListView的每个自定义向对应这个listitemview，每个项对应着一条数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is ignored, so no state such as a
		// hidden image carries over from another row.
		View view = listContainer.inflate(R.layout.activity_saleinformation, null);
        	
		ListItemView listItemView = new ListItemView();
        	
		listItemView.title = (TextView)view.findViewById(R.id.news_detail_title);//标题
		listItemView.count = (TextView)view.findViewById(R.id.news_detail_zxcount);// ZX
		listItemView.date = (TextView)view.findViewById(R.id.news_detail_date);//日期
		listItemView.flag = (ImageView)view.findViewById(R.id.news_detail_image);
        	
		view.setTag(listItemView);
        SelinfomationreturnData news = newsDataList.get(position);
        
       
        listItemView.title.setText(news.getInformationTitle());
        
        // The upload time is parsed with the short date format and shown again as yyyy/MM/dd.
        Date timeDate = StringUtil.strToDateShortFormat(news.getInformationUptime());
        listItemView.date.setText(StringUtil.dateStr(timeDate, "yyyy/MM/dd"));
        // Appending "" turns the hit count into a String, so setText takes it as text rather than
        // as a resource id.
        listItemView.count.setText( news.getInformationHits()+"");
        // The picture is hidden when its URL is blank or contains neither "png" nor "jpg" anywhere
        // in it. Otherwise the loader fetches it asynchronously into the image view using the
        // shared options.
        if(StringUtil.isBlank(news.getInformationPic()) || (news.getInformationPic().indexOf("png")<= -1 && news.getInformationPic().indexOf("jpg")<= -1)){
        	listItemView.flag.setVisibility(View.GONE);
        }else {
        	imageLoader.displayImage(news.getInformationPic(), listItemView.flag, options);
        }
        
        return view;
		
	}

	/**
	 * Holds the row's child views and is set as the row's tag.
	 */
	static class ListItemView{
		public TextView title;	
		public TextView count;	
		public TextView date;	
		public ImageView flag;
    }
	
}
