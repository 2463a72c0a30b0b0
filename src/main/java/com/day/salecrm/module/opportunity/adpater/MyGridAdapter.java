/*
 * Shows one thumbnail per path in a grid, loading each through the shared Universal Image Loader
 * instance. The constructor initialises that instance with the default configuration before any
 * row is displayed.
 */
package com.day.salecrm.module.opportunity.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.day.salecrm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Thumbnails of a record's pictures for its NoScrollGridView. Paths without "http:" or "https:"
 * are local files.
 */
public class MyGridAdapter extends BaseAdapter {
	private String[] imagePaths;
	private Context context;
	private ImageLoader imageLoader;

	public MyGridAdapter(String[] imagePaths, Context context) {
		this.imagePaths = imagePaths;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return imagePaths.length;
	}

	@Override
	public String getItem(int position) {
		return imagePaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false);
		}
		String path = imagePaths[position];
		if (!path.contains("http:") && !path.contains("https:")) {
			path = "file://" + path;
		}
		// Calling displayImage again on a recycled ImageView replaces that view's earlier load.
		imageLoader.displayImage(path, (ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
