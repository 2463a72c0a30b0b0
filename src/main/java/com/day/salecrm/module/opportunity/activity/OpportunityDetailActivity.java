/*
 * Shows one sale opportunity, passed in as the "SaleChance" intent extra, across five pager pages:
 * records, contacts, contracts, payments and details. Tapping a tab and swiping both end in the
 * page-change listener, which slides a cursor image under the tabs by one tab width per index,
 * recolours the tabs and switches the top-right button between an icon, a text label or hidden.
 * The top-right button then acts on currIndex: add a record, open a menu to add a contact, edit
 * the contract or open the edit screen for a result. The contract page's button depends on
 * haveContract, which reloads the opportunity from the database on each call.
 */
package com.day.salecrm.module.opportunity.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.contacts.fragment.PartContactListFragment;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.module.opportunity.fragment.ContractFragment;
import com.day.salecrm.module.opportunity.fragment.GetMoneyFragment;
import com.day.salecrm.module.opportunity.fragment.OpportunityDetailFragment;
import com.day.salecrm.view.OpportunityViewPage;
import com.day.salecrm.view.TopMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

public class OpportunityDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int pageSize = 5;
    private TextView mTab1, mTab2, mTab3, mTab4, mTab5;
    private ImageView imageView;
    private OpportunityViewPage viewPager; //页卡内容
    /**
     * Left margin that centres the cursor inside the first fifth of the screen; set by
     * InitImageView.
     */
    private int offset = 0; //动画图片偏移量
    /**
     * Set by onPageSelected and by the from == 1 start; the top-right click handler dispatches on
     * it rather than asking the pager.
     */
    private int currIndex = 0; //当前页卡编号
    private int bmpW;//动画图片宽度

    OpportunityDetailFragment opportunityDetailFragment;
    LocusFragment locusFragment;
    PartContactListFragment partContactListFragment;
    private List<Fragment> fragments;
    private TextView titel;
    private LinearLayout top_ref, linearLayout1;
    private TextView ref_title;
    private ImageView ref_img;
    private TopMenuPopWindow mTopPopWindow;
    private SaleChance saleChance;
    /**
     * A value of 1 opens the screen on the contract page instead of the records page.
     */
    private int from = 0;

    /**
     * Static, so it is shared by every instance and is set from outside through setRefreshView; it
     * must be set before the back button takes the non-finishing branch of onClick.
     */
    private static RefreshView mrRefreshView;

    ChanceLocusOperation mChanceLocusOperation;
    ChanceOperation mChanceOperation;

    private AgreementDB agreementDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_detail);
        mChanceLocusOperation = new ChanceLocusOperation();
        mChanceOperation = new ChanceOperation();

        agreementDB = new AgreementDB(this);
        // Must run before initView, which reads saleChance for the title and for every fragment.
        getDataVaue();
        initView();

    }

    private void getDataVaue() {
        // Callers must supply this extra, since initView calls getChanceName on it without a null
        // check.
        saleChance = (SaleChance) getIntent().getSerializableExtra("SaleChance");
        from = getIntent().getIntExtra("from", 0);
    }

    private void initView() {
        titel = (TextView) findViewById(R.id.top_title);
        top_ref = (LinearLayout) findViewById(R.id.top_ref);
        ref_title = (TextView) findViewById(R.id.ref_title);
        ref_img = (ImageView) findViewById(R.id.infor_scimage);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        top_ref.setOnClickListener(this);
        findViewById(R.id.top_lef).setOnClickListener(this);
        titel.setText(saleChance.getChanceName());
        top_ref.setVisibility(View.VISIBLE);
        ref_title.setVisibility(View.GONE);
        ref_img.setVisibility(View.VISIBLE);

        // InitImageView must come before InitViewPager, because the from == 1 start and the page
        // listener's fields both use offset and bmpW.
        InitImageView();
        InitTextView();
        InitViewPager();

    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {

        viewPager = (OpportunityViewPage) findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();

        // The record list is read from the database right here, on the calling thread.
        locusFragment = LocusFragment.newInstance(getChanceLocusList(), true, 0);
        locusFragment.setChanceContactId(saleChance.getContactsId());
        partContactListFragment = PartContactListFragment.newInstance(saleChance);

        opportunityDetailFragment = OpportunityDetailFragment.newInstance(saleChance);
        // Adding order fixes page indices 0 to 4 to match tab_1 to tab_5 and the index checks in
        // onPageSelected, onResume and onClick.
        fragments.add(locusFragment);
        fragments.add(partContactListFragment);
        fragments.add(ContractFragment.newInstance(saleChance));
        fragments.add(GetMoneyFragment.newInstance(saleChance));
        fragments.add(opportunityDetailFragment);

        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        viewPager.setOffscreenPageLimit(0);

        // The page listener is attached only afterwards, so this setCurrentItem fires no
        // onPageSelected; the cursor move and tab colour are done by hand, and onResume sets the
        // top bar for page 2.
        if (from == 1) {
            viewPager.setCurrentItem(2);
            currIndex = 2;
            // Equals about one fifth of the screen width. Example: a 1080 px screen and a 120 px
            // bitmap give offset (216 - 120) / 2 = 48, so one = 216 and the cursor moves 432 px to
            // the third tab.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            Animation animation = new TranslateAnimation(0, currIndex * one, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(50);
            imageView.startAnimation(animation);
            selectTab(2);
        } else {
            viewPager.setCurrentItem(0);
        }
        // The listener's fields are computed when it is built here, from the offset and bmpW
        // already set.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private List<BaseLocus> getChanceLocusList() {
        List<BaseLocus> locusList = new ArrayList<BaseLocus>();
        List<ChanceLocus> chanceLocusList = mChanceLocusOperation.getChanceLocusList(saleChance.getChanceId());
        // Copies the records into a List<BaseLocus>, because a List<ChanceLocus> cannot be passed
        // where the fragment expects the base type.
        locusList.addAll(chanceLocusList);
        return locusList;
    }

    /**
     * 初始化动画图片
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        // The selected-tab bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.contact_tab_but_title_sel).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor in a tab slot. If the bitmap is wider than a fifth of the screen, the
        // result is negative.
        offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        // The image matrix has an effect only when the cursor's scale type is MATRIX.
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        mTab1 = (TextView) findViewById(R.id.tab_1);
        mTab2 = (TextView) findViewById(R.id.tab_2);
        mTab3 = (TextView) findViewById(R.id.tab_3);
        mTab4 = (TextView) findViewById(R.id.tab_4);
        mTab5 = (TextView) findViewById(R.id.tab_5);

        // Labels read records, contacts, contract, payments and details, in the same order as the
        // pager pages.
        mTab1.setText("记录");
        mTab2.setText("联系人");
        mTab3.setText("合同");
        mTab4.setText("回款");
        mTab5.setText("详情");

        mTab1.setOnClickListener(new MyOnClickListener(0));
        mTab2.setOnClickListener(new MyOnClickListener(1));
        mTab3.setOnClickListener(new MyOnClickListener(2));
        mTab4.setOnClickListener(new MyOnClickListener(3));
        mTab5.setOnClickListener(new MyOnClickListener(4));

    }

    /**
     * Each instance holds its tab's page index. The switch only recolours the tab. The move is
     * done by setCurrentItem, which fires onPageSelected and so the cursor animation and top-bar
     * update when the page changes.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_1:
                    selectTab(0);
                    break;
                case R.id.tab_3:
                    selectTab(2);
                    break;

                case R.id.tab_2:
                    selectTab(1);
                    break;
                case R.id.tab_4:
                    selectTab(3);
                    break;
                case R.id.tab_5:
                    selectTab(4);
                    break;
                default:
                    break;
            }
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Gives the tab at index the highlight colour and the other four the plain colour; an index
     * outside 0 to 4 changes nothing.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                mTab1.setTextColor(getResources().getColor(R.color.title_color));
                mTab2.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab3.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab4.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab5.setTextColor(getResources().getColor(R.color.title_text_color));
                break;
            case 1:
                mTab1.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab2.setTextColor(getResources().getColor(R.color.title_color));
                mTab3.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab4.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab5.setTextColor(getResources().getColor(R.color.title_text_color));
                break;
            case 2:
                mTab1.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab2.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab3.setTextColor(getResources().getColor(R.color.title_color));
                mTab4.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab5.setTextColor(getResources().getColor(R.color.title_text_color));
                break;
            case 3:
                mTab1.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab2.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab3.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab4.setTextColor(getResources().getColor(R.color.title_color));
                mTab5.setTextColor(getResources().getColor(R.color.title_text_color));
                break;
            case 4:
                mTab1.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab2.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab3.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab4.setTextColor(getResources().getColor(R.color.title_text_color));
                mTab5.setTextColor(getResources().getColor(R.color.title_color));
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between two tab positions: two margins plus one bitmap width.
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
            // Starts from the old tab position, so currIndex must still hold the previous page
            // when the animation is built. Example with one = 216: going from page 1 to page 3
            // slides from 216 to 648 px.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            // A TranslateAnimation moves only the drawing, not the view, so fill-after is what
            // keeps the cursor under the new tab.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
            selectTab(arg0);
            // Top-right button per page: records and contacts show the icon, contract shows the
            // text only when a live contract exists, payments hides it, and details shows the
            // text.
            switch (arg0) {
                case 0:
                    top_ref.setVisibility(View.VISIBLE);
                    ref_img.setVisibility(View.VISIBLE);
                    ref_title.setVisibility(View.GONE);
                    break;
                case 1:
                    top_ref.setVisibility(View.VISIBLE);
                    ref_img.setVisibility(View.VISIBLE);
                    ref_title.setVisibility(View.GONE);
                    break;

                case 2:
                    // Queries the database on every visit to the contract page, so a contract
                    // added or deleted elsewhere is reflected.
                    if (haveContract()) {
                        top_ref.setVisibility(View.VISIBLE);
                        ref_img.setVisibility(View.GONE);
                        ref_title.setVisibility(View.VISIBLE);
                    } else {
                        top_ref.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    top_ref.setVisibility(View.GONE);
                    break;
                case 4:
                    top_ref.setVisibility(View.VISIBLE);
                    ref_img.setVisibility(View.GONE);
                    ref_title.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Serves the fragments from the given list by position; an empty or null list gives a count of
     * 0.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Replaces saleChance with a fresh copy from the database as a side effect, so later edit and
     * contract clicks use current data. It returns true only when the agreement id is nonzero and
     * its contract record exists with isDel equal to 0.
     */
    private boolean haveContract() {
        saleChance = mChanceOperation.getChanceById(saleChance.getChanceId());
        if (saleChance.getAgreementId() != 0) {
            ContractInfo returnData = agreementDB.getContractInfo(saleChance.getAgreementId());
            if (returnData != null && returnData.getIsDel() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the top bar on each return to this screen, so an edit to the contract on
        // another screen is picked up; it also sets the bar for the first page shown. haveContract
        // runs first, so the database is read on every resume, whatever the page.
        if ((haveContract()&& viewPager.getCurrentItem() == 2) || viewPager.getCurrentItem() == 4) {
            top_ref.setVisibility(View.VISIBLE);
            ref_title.setVisibility(View.VISIBLE);
            ref_img.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
            top_ref.setVisibility(View.VISIBLE);
            ref_title.setVisibility(View.GONE);
            ref_img.setVisibility(View.VISIBLE);
        } else {
            top_ref.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_lef:
                // When the label already reads "编辑" (edit), the result 1000 is set and the screen
                // closes. Otherwise the label is set to that text, the bar and pager scrolling are
                // turned on, and the RefreshView callback is told.
                if (ref_title.getText().equals("编辑")) {
                    setResult(1000);
                    finish();
                } else {
                    ref_title.setText("编辑");
                    linearLayout1.setVisibility(View.VISIBLE);
                    viewPager.setScanScroll(true);
                    mrRefreshView.refreshView(ref_title, titel, 0);
                }
                break;
            case R.id.top_ref:
                // Page 3 has no branch, since its button is hidden.
                if (currIndex == 4) {
                    Intent intent = new Intent(OpportunityDetailActivity.this, AddOpportunityActivity.class);
                    intent.putExtra("isNotAdd", true);
                    intent.putExtra("SaleChance", saleChance);
                    // The edit screen returns 1000 with the updated opportunity, or 1001 to close
                    // this screen too.
                    startActivityForResult(intent, UPDATE_OPPORTUNITY);
                } else if (currIndex == 2) {
                    Intent updateIntent = new Intent(this, AddOrUpdateContractActivity.class);
                    updateIntent.putExtra("from", false);
                    // Uses the agreement id of the copy last reloaded by haveContract.
                    updateIntent.putExtra("agreementId", saleChance.getAgreementId());
                    startActivity(updateIntent);
                } else if (currIndex == 0) {
                    locusFragment.add();
                } else if(currIndex == 1){
                    // Menu items read "add manually" and "add existing contact"; their order fixes
                    // the positions handled in TopMenuOnItemClickListener.
                    String[] content = {"手工添加","添加现有联系人"};
                    mTopPopWindow = new TopMenuPopWindow(this,content, new int[]{});
                    mTopPopWindow.setOnItemClickListener(TopMenuOnItemClickListener);
                    mTopPopWindow.show(ref_img);

                }

                break;
        }
    }

    /**
     * Position 0 creates a new contact and position 1 links an existing one, matching the menu
     * order; other positions leave the menu open.
     */
    TopMenuPopWindow.OnItemClickListener TopMenuOnItemClickListener = new TopMenuPopWindow.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position == 0) {
                partContactListFragment.addNewContact();
                mTopPopWindow.dismiss();
            } else if (position == 1) {
                partContactListFragment.addExist();
                mTopPopWindow.dismiss();
            }

        }
    };

    public static final int UPDATE_OPPORTUNITY = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_OPPORTUNITY) {
            switch (resultCode) {
                case 1000:
                    if (data != null) {
                        // The returned extra key is "saleChance" in lower case, not the
                        // "SaleChance" key this screen is started with.
                        SaleChance chance = (SaleChance) data.getSerializableExtra("saleChance");
                        opportunityDetailFragment.refreshOpportunity(chance);
                        // onActivityResult runs before onResume, so saleChance here is still the
                        // copy from before the edit. The record list is refreshed only when the
                        // opportunity's state changed.
                        if(saleChance.getChanceState() != chance.getChanceState() && locusFragment!=null){
                            locusFragment.refreshView();
                        }
                    }
                    break;
                case 1001:
                    finish();
                    break;
            }
        }
    }

    /**
     * Stores the callback in a static field, so it stays in place across instances of this screen.
     */
    public static void setRefreshView(RefreshView refreshView) {
        mrRefreshView = refreshView;
    }

    /**
     * Told when the back button switches the top label to edit mode, with the label, the title
     * view and 0.
     */
    public interface RefreshView {
        void refreshView(TextView ref_title, TextView titel, int from);
    }
}
