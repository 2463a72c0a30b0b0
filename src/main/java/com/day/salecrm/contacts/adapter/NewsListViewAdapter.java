/*
 * Shows news items with a title, upload date, hit count and an optional picture that Universal
 * Image Loader loads asynchronously. The constructor initializes the shared ImageLoader singleton
 * with a default configuration. setDataList supplies the items that getCount and getView read.
 * Rows are recycled through a ListItemView kept in the view tag. The picture area is shown or
 * hidden on every bind, so a recycled row always matches its item.
 */
package com.day.salecrm.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.util.Options;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.baen.SelinfomationreturnData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;
import java.util.List;

/**
 * 即时资讯的Activity的列表桌配器
 */
public class NewsListViewAdapter extends BaseAdapter {
	/**
	 * ImageLoader is a process-wide singleton, so its configuration is shared with every other
	 * user in the app.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;// 运行时的上下文
	private LayoutInflater listContainer;// 视图容器
	private int itemViewResource; // 自定义布局ID
	/** 即时资讯数据集合 */
	private List<SelinfomationreturnData> newsDataList;
	private LinearLayout layout;
	DisplayImageOptions options;

	/**
	 * 初始化资源
	 * 
	 * @param context
	 *            上下文
	 * @param itemViewResource
	 *            显示的自定义布局ID
	 */
	public NewsListViewAdapter(Context context, int itemViewResource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = itemViewResource;
		// Display options come from Options.getListOptions and are reused for every image load in
		// this adapter.
		options = Options.getListOptions();
		// The loader must be initialized before displayImage is called; once it is configured, the
		// library ignores later init calls, so further adapters keep the first configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * 设置适配器的数据
	 * 
	 * @param newsDataList
	 */
	public void setDataList(List<SelinfomationreturnData> newsDataList) {
		this.newsDataList = newsDataList;
	}

	/**
	 * 自定义控件集合
	 * 
	 * 主要为了不必每次都要去重新设置控件，可以提高效率
	 */
	static class ListItemView {
		public TextView title;
		public TextView date;
		public TextView count;
		public ImageView flag;
		public LinearLayout newsDetailImageLay;
	}

	/**
	 * 该函数必须为数据集合中每一条数据分别进行显示，因此这里要传一个新闻集合过来
	 */
	public int getCount() {
		return newsDataList == null ? 0 : newsDataList.size();
	}

	/**
	 * 这里可以自定义参数，一般会传一个position过来，表示访问的是数据集合中第几个数据
	 */
	public Object getItem(int position) {
		return newsDataList.get(position);
	}

	/**
	 * 这个真的不会用，就返回个0吧
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取finderView更新显示内容
	 * */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.activity_saleinformation, null);

			listItemView = new ListItemView();
			listItemView.title = (TextView) convertView.findViewById(R.id.news_detail_title);// 显示标题
			listItemView.count = (TextView) convertView.findViewById(R.id.news_detail_zxcount);
			listItemView.date = (TextView) convertView.findViewById(R.id.news_detail_date);
			listItemView.flag = (ImageView) convertView.findViewById(R.id.news_detail_image);
			listItemView.newsDetailImageLay = (LinearLayout) convertView.findViewById(R.id.news_detail_image_lay);
			layout = (LinearLayout) convertView.findViewById(R.id.news_detail_image_lay);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		SelinfomationreturnData news = newsDataList.get(position);

		// 设置标题
		listItemView.title.setText(news.getInformationTitle());

		// The upload time arrives as a string, is parsed to a Date, then reformatted as yyyy/MM/dd
		// for display.
		Date timeDate = StringUtil.strDate(news.getInformationUptime());

		listItemView.date.setText(StringUtil.dateStr(timeDate, "yyyy/MM/dd"));

		// Concatenating with an empty string passes a String, so setText cannot read the count as
		// a resource id if the getter returns an int.
		listItemView.count.setText(news.getInformationHits() + "");

		if (!StringUtil.isBlank(news.getInformationPic())) {

			// The picture shows only when its address contains png or jpg anywhere, so a path
			// ending in .jpg shows it while one ending in .gif hides the area.
			if (news.getInformationPic().indexOf("png") > -1 || news.getInformationPic().indexOf("jpg") > -1) {

				// 复用的视图可能已隐藏图片栏
				listItemView.newsDetailImageLay.setVisibility(View.VISIBLE);
				imageLoader.displayImage(news.getInformationPic(), listItemView.flag, options);

			} else {

				listItemView.newsDetailImageLay.setVisibility(View.GONE);

			}

		} else {

			listItemView.newsDetailImageLay.setVisibility(View.GONE);

		}

		return convertView;
	}

}
