/*
 * Shows one picture per pager page and passes the bitmap of whichever page is in view to the
 * static bitmap field. The URL travels in the fragment arguments, and onCreateView starts the
 * load. Both the load callback and setUserVisibleHint write the static field, since either can
 * come second.
 */
package com.day.salecrm.module.opportunity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.day.salecrm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of ImagePagerActivity: shows the picture at "url" and keeps the shown page's bitmap in
 * the static bitmap that the save button reads.
 */
public class ImageDetailFragment extends Fragment {
	/**
	 * Shared by every page; it holds the shown page's picture and is overwritten whenever another
	 * page becomes visible.
	 */
	public static Bitmap bitmap;
	private String mImageUrl;
	/**
	 * This page's own picture, null until loading completes; it is kept so it can be published
	 * again when the user swipes back.
	 */
	private Bitmap mBitmap;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		imageLoader.displayImage(mImageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mBitmap = loadedImage;
				// If the page was already in view when loading finished, setUserVisibleHint ran
				// too early to publish the bitmap, so it is published here.
				if (getUserVisibleHint()) {
					bitmap = loadedImage;
				}
			}
		});
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager loads neighbouring pages too, so only the page in view hands on its bitmap,
		// null while its picture has not loaded.
		if (isVisibleToUser) {
			bitmap = mBitmap;
		}
	}
}
