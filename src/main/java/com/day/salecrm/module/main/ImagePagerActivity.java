/*
 * Shows a swipeable full-screen gallery of images whose paths or URLs arrive in the launching
 * intent, starting at the index also passed there. onCreate builds an adapter holding one
 * ImageDetailFragment per entry, attaches it to the pager, and keeps a "current / total" indicator
 * in step through a page-change listener. The current position survives recreation through the
 * saved state bundle, which overrides the intent index. The save button passes the bitmap held
 * statically by ImageDetailFragment to BitmapView.
 */
package com.day.salecrm.module.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.module.opportunity.fragment.ImageDetailFragment;
import com.day.salecrm.view.imgpage.BitmapView;
import com.day.salecrm.view.imgpage.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private Button image_detail_save;
    private Bitmap bitmap;
    private int pageindex = 0;
    private Context context;
    String[] urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        pageindex = 0;
        context = ImagePagerActivity.this;
        // Defaults to the first image when the caller gives no index.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        image_detail_save = (Button) findViewById(R.id.image_detail_save);
        image_detail_save.setOnClickListener(longlick);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), urls);

        mPager.setAdapter(mAdapter);
        // Keeps one neighbouring page alive on each side, so swiping to an adjacent image finds
        // its fragment already created.
        mPager.setOffscreenPageLimit(1);
        indicator = (TextView) findViewById(R.id.indicator);

        // Starts the indicator at 1 whatever pagerPosition is; the listener registered below
        // corrects it once the pager moves.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
                .getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pager positions are zero-based, so selecting position 2 of 5 passes 3 and 5 to
                // the indicator text.
                CharSequence text = getString(R.string.viewpager_indicator,
                        arg0 + 1, mPager.getAdapter().getCount());
                pageindex = arg0;
                indicator.setText(text);
            }

        });
        // A restored position takes priority over the intent's index, so rotation keeps the image
        // the user was viewing.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Runs after the listener is registered, so moving to a non-zero start position can update
        // the indicator.
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;
        private List<Fragment> listView;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
            listView = new ArrayList<Fragment>();

            // Builds every fragment up front; getItem only returns the prebuilt fragment at that
            // position.
            for (int i = 0; i < fileList.length; i++) {
                String url = fileList[i];
                if (!url.contains("http:") && !url.contains("https:")) {
                    url = "file://" + url;
                }
                listView.add(ImageDetailFragment.newInstance(url));
            }
        }

        @Override
        public int getCount() {
            // A null array yields zero pages.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            return listView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    View.OnClickListener longlick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Uses the current time in whole seconds as a string; for example, 1700000000123 ms
            // gives "1700000000".
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            BitmapView bitmapView = new BitmapView(context, ImageDetailFragment.bitmap, ts);
        }
    };
}
