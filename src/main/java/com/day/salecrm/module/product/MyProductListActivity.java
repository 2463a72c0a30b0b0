/*
 * Opens a product list screen: it hosts a ProductListFragment built from the "from" and "position"
 * intent extras and sets the title and the add icon. Tapping top_img starts AddProductActivity for
 * a result. A RESULT_OK reply makes the same fragment instance reload its data.
 */
package com.day.salecrm.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.product.fragment.ProductListFragment;

import java.util.List;

public class MyProductListActivity extends BaseFragmentActivity {
    @BindView(R.id.infor_bjimage)
    ImageView mIvTopRight1;
    @BindView(R.id.infor_scimage)
    ImageView mIvTopRight;
    @BindView(R.id.top_title)
    TextView mTvTitle;
    /**
     * The empty default is overwritten in onCreate by getStringExtra, which returns null when the
     * extra is absent.
     */
    private String from= "";
    /**
     * The value -1 is also the fallback passed to getIntExtra, so it stands for "no position
     * given".
     */
    private int position =-1;
    /**
     * Filled once in onCreate from ProductOperation.getProductList.
     */
    List<Product> list;
    ProductListFragment productListFragment;

    /**
     * Request code that onActivityResult matches to spot the reply from AddProductActivity.
     */
    public static final int REQ_ADD_PRODUCT =10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        // Must follow setContentView, because binding looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        position = getIntent().getIntExtra("position", -1);

        // Kept in a field so onActivityResult can refresh this same instance. The transaction puts
        // it in R.id.container.
        productListFragment =ProductListFragment.newInstance(from, position);
        FragmentManager fragmentManager =getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, productListFragment).commit();

        mTvTitle.setText("我的产品");
        mIvTopRight.setImageResource(R.drawable.nav_icon_add_def);

        ProductOperation mProductOperation = new ProductOperation();
        list = mProductOperation.getProductList();
    }

    /**
     * The binding class wires top_img to this method, and the switch checks that id again.
     */
    @OnClick({R.id.top_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_img:
                Intent intent = new Intent(this, AddProductActivity.class);
                startActivityForResult(intent, REQ_ADD_PRODUCT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_ADD_PRODUCT:
                // Only RESULT_OK refreshes the list; a cancelled or failed add leaves the fragment
                // as it is.
                if (resultCode == RESULT_OK) {
                    productListFragment.refreshData();
                }
                break;
        }
    }
}
