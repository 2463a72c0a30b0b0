/*
 * Shows one product in two tabs: its records, filled from ProductLocusOperation using the
 * productId extra, and its details. The top-right button's label follows the selected tab. Its
 * click either asks the record fragment to add an entry or opens AddProductActivity in edit mode
 * for a result.
 */
package com.day.salecrm.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.module.common.adapter.ViewPagerAdapter;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.module.product.fragment.ProductDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情：记录和详情两页。右上角在记录页新增记录，在详情页编辑产品。
 */
public class ProductDetailActivity extends BaseFragmentActivity {
    /**
     * Request code for the edit screen, checked in onActivityResult.
     */
    public static final int REQ_EDIT_PRODUCT = 1001;
    @BindView(R.id.tablayout_product_title)
    TabLayout mTablayout;
    @BindView(R.id.viewpager_product)
    ViewPager mViewPager;
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.top_ref)
    LinearLayout mLinearTopRight;
    @BindView(R.id.ref_title)
    TextView mTvTopRightTitle;

    /**
     * Read from the "productId" extra, or 0 when it is missing; both tabs and the edit screen use
     * it.
     */
    long mProductId;
    /**
     * Held so the 新增 button can reach the record page directly.
     */
    LocusFragment mLocusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        mProductId = getIntent().getLongExtra("productId", 0);
        mTvTitle.setText("产品详情");
        initViewPager();
    }

    private void initViewPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add("记录");
        titleList.add("详情");

        List<BaseLocus> locusList = new ArrayList<>();
        // The records are read once, when the pager is built, and copied into a list of BaseLocus
        // for the fragment.
        locusList.addAll(new ProductLocusOperation().getProductLocusList(mProductId));
        mLocusFragment = LocusFragment.newInstance(locusList, true, 3);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mLocusFragment);
        fragments.add(ProductDetailFragment.newInstance(mProductId));

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titleList));
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mTablayout.setupWithViewPager(mViewPager);
        // Set here because the page-change listener fires only on a later change, and page 0 is
        // the first one shown.
        mTvTopRightTitle.setText("新增");
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvTopRightTitle.setText(position == 0 ? "新增" : "编辑");
            }
        });
    }

    @OnClick({R.id.top_ref})
    public void onClick(View view) {
        // Page 0 is 记录 and page 1 is 详情, in the order of titleList and fragments above.
        if (mViewPager.getCurrentItem() == 0) {
            mLocusFragment.add();
        } else {
            Intent intent = new Intent(this, AddProductActivity.class);
            // isUpdate 1 together with the product id opens the add screen as an editor for this
            // product.
            intent.putExtra("isUpdate", 1);
            intent.putExtra("productId", mProductId);
            startActivityForResult(intent, REQ_EDIT_PRODUCT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页只在删除产品后返回RESULT_OK
        if (requestCode == REQ_EDIT_PRODUCT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
