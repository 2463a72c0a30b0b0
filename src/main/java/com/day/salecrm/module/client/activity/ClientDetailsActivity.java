/*
 * Shows one client's detail screen as four swipeable pages (records, contacts, opportunities,
 * details) under a row of tab labels with a sliding cursor image. onCreate reads the client and a
 * "type" flag from the launching Intent, then builds the cursor, the tabs and the pager in that
 * order, because the page listener takes its step width from the cursor offset and width set
 * earlier. A "map" type opens on the details page, where the edit button is visible. The edit
 * button starts AddClientActivity, and an OK result from it closes this screen. A ClientFirstEvent
 * on the event bus reloads the held client from the database.
 */
package com.day.salecrm.module.client.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.DensityUtil;
import com.day.salecrm.dao.db.operation.ClientLocusOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.event.bus.ClientFirstEvent;
import com.day.salecrm.module.client.fragment.ClientDetailFragment;
import com.day.salecrm.module.contacts.fragment.PartContactListFragment;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.module.opportunity.fragment.OpportunityListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientDetailsActivity extends BaseFragmentActivity {
    private SaleClient saleClient;
    private LinearLayout top_lef, top_ref;
    private TextView ref_title, titel;
    private String type;
    private TextView mTabTv1, mTabTv2, mTabTv3, mTabTv4;
    private ViewPager viewPager;
    private ImageView imageView;
    /**
     * Left margin in pixels that centers the cursor image within one quarter of the screen width;
     * set by InitImageView.
     */
    private int offset = 0;
    /**
     * Page the cursor is drawn on; onPageSelected animates from this slot to the new one, so it
     * must match where the cursor actually sits.
     */
    private int currIndex = 0;
    /**
     * Cursor width in pixels, converted from 40 dp.
     */
    private int bmpW;
    private List<Fragment> fragments;
    ClientOperation clientOperation;
    ClientLocusOperation mClientLocusOperation;
    private static final int pageSize = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);
        clientOperation = new ClientOperation();
        mClientLocusOperation = new ClientLocusOperation();
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this activity and deliver events to it after it is destroyed.
        EventBus.getDefault().register(this);
        getDataVaue();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The reload happens only when a client came with the Intent, and the
     * new object replaces saleClient, which the edit button then passes to AddClientActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClientFirstEvent event) {
        if (saleClient != null) {
            saleClient = clientOperation.getClientById(event.getClientId());
        }
    }

    private void getDataVaue() {
        // Both extras may be absent. A missing client leaves saleClient null, and a null type
        // means the pager opens on the first page.
        saleClient = (SaleClient) getIntent().getSerializableExtra("saleClient");
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        titel = (TextView) findViewById(R.id.top_title);
        // The title is guarded, but InitViewPager and getLocusData dereference saleClient, so this
        // screen needs a client in the Intent.
        if (saleClient != null) {
            titel.setText(saleClient.getClientName());
        }
        top_ref = (LinearLayout) findViewById(R.id.top_ref);
        ref_title = (TextView) findViewById(R.id.ref_title);
        top_lef = (LinearLayout) findViewById(R.id.top_lef);
        top_ref.setOnClickListener(new ModifyClickListener());
        // Hidden at start; onPageSelected shows it only on page 3.
        top_ref.setVisibility(View.GONE);
        // Order matters: InitImageView sets offset, bmpW and, for "map", currIndex before
        // InitViewPager constructs the page listener, whose step width is computed from those
        // fields at construction.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<>();
        // The add order defines the page indices used throughout: 0 records, 1 contacts, 2
        // opportunities, 3 details, matching tab_1 to tab_4 and the switch cases in both
        // listeners.
        fragments.add(LocusFragment.newInstance(getLocusData(), true, 1));
        fragments.add(PartContactListFragment.newInstance(saleClient));
        fragments.add(OpportunityListFragment.newInstance(2, saleClient.getClientId()));
        fragments.add(ClientDetailFragment.newInstance(saleClient));
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is attached before the first page is chosen, so onPageSelected shows the
        // edit button for "map". InitImageView has already moved the cursor and set currIndex to 3.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (!TextUtils.isEmpty(type) && type.equals("map")) {
            viewPager.setCurrentItem(3);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private List<BaseLocus> getLocusData() {
        // The ClientLocus rows are copied into a List<BaseLocus> because Java generics do not let
        // a List<ClientLocus> be passed where a List<BaseLocus> is expected.
        List<ClientLocus> clientLocusList = mClientLocusOperation.getLocusList(saleClient.getClientId());
        List<BaseLocus> baseLocusList = new ArrayList<>();
        baseLocusList.addAll(clientLocusList);
        return baseLocusList;
    }

    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        bmpW = DensityUtil.dip2px(mContext, 40);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: on a 1080 px wide screen with bmpW of 120 px this gives (270 - 120) / 2 = 75,
        // which centers the cursor in the first 270 px tab. A tab narrower than the cursor gives a
        // negative offset.
        offset = (screenW / 4 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
        if (!TextUtils.isEmpty(type) && type.equals("map")) {
            // The start and end positions are equal, so the cursor jumps to page 3's slot without
            // moving. In the example that slot is (75 * 2 + 120) * 3 = 810 px, and setFillAfter
            // keeps the cursor there after the 300 ms animation ends.
            Animation animation = new TranslateAnimation((offset * 2 + bmpW) * 3, (offset * 2 + bmpW) * 3, 0, 0);
            currIndex = 3;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    private void InitTextView() {
        mTabTv1 = (TextView) findViewById(R.id.tab_1);
        mTabTv2 = (TextView) findViewById(R.id.tab_2);
        mTabTv3 = (TextView) findViewById(R.id.tab_3);
        mTabTv4 = (TextView) findViewById(R.id.tab_4);
        mTabTv4.setVisibility(View.VISIBLE);
            mTabTv1.setText("记录");
            mTabTv2.setText("联系人");
            mTabTv3.setText("机会");
            mTabTv4.setText("详情");
        mTabTv1.setOnClickListener(new MyOnClickListener(0));
        mTabTv2.setOnClickListener(new MyOnClickListener(1));
        mTabTv3.setOnClickListener(new MyOnClickListener(2));
        mTabTv4.setOnClickListener(new MyOnClickListener(3));
        // The first tab starts highlighted; after that, tab colors are set only by
        // MyOnClickListener when a tab is tapped.
        mTabTv1.setTextColor(getResources().getColor(R.color.title_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one ModifyClickListener uses, so a successful edit also closes
        // this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns null only for a null or empty list, and getCount then reports 0, so the
            // pager has no index to ask for.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between neighbouring cursor slots: two margins plus the cursor width, which is
         * one quarter of the screen up to rounding (270 px in the example). It is fixed when the
         * listener is constructed.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Animates from the stored slot to the new one; for example, going from page 1 to page
            // 3 moves the cursor from 270 to 810 px. currIndex is updated so the next selection
            // starts from the cursor's new place.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            // Only the details page shows the edit button.
            switch (arg0) {
                case 0:
                    top_ref.setVisibility(View.GONE);
                    break;
                case 1:
                    top_ref.setVisibility(View.GONE);
                    break;
                case 2:
                    top_ref.setVisibility(View.GONE);
                    break;
                case 3:
                    top_ref.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the page changes, onPageSelected moves the cursor and toggles the edit button.
            // This method only recolors the labels: the tapped tab gets title_color and the other
            // three get title_text_color.
            viewPager.setCurrentItem(index);
            switch (index) {
                case 0:
                    mTabTv1.setTextColor(getResources().getColor(R.color.title_color));
                    mTabTv2.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv3.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv4.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 1:
                    mTabTv1.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv2.setTextColor(getResources().getColor(R.color.title_color));
                    mTabTv3.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv4.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 2:
                    mTabTv1.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv2.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv3.setTextColor(getResources().getColor(R.color.title_color));
                    mTabTv4.setTextColor(getResources().getColor(R.color.title_text_color));
                    break;
                case 3:
                    mTabTv1.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv2.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv3.setTextColor(getResources().getColor(R.color.title_text_color));
                    mTabTv4.setTextColor(getResources().getColor(R.color.title_color));
                    break;
                default:
                    break;
            }
        }
    }

    private class ModifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the client currently held, which a ClientFirstEvent may have reloaded;
            // request code 0 ties the result to onActivityResult.
            Intent intent = new Intent(ClientDetailsActivity.this, AddClientActivity.class);
            intent.putExtra("saleClient", saleClient);
            startActivityForResult(intent, 0);
        }
    }


}
