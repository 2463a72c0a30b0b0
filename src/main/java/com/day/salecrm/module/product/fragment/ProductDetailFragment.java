/*
 * Shows one product read-only, using the product id passed in through the fragment arguments.
 * getData loads the product, its activity list and its compete-product list through three
 * operation objects, and the fields they fill are then read by the view setup methods.
 * initProductView copies the product into disabled text fields and up to three images, and
 * initCompetorView puts the two lists into RecyclerViews. onResume reloads everything and hands
 * the new lists to the adapters, so the adapters must already exist from onCreateView.
 */
package com.day.salecrm.module.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.dao.db.operation.CompeteProductOperation;
import com.day.salecrm.dao.db.operation.ProductActivityOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.product.adapter.ActivityAdapter;
import com.day.salecrm.module.product.adapter.CompeteProductAdapter;
import com.day.salecrm.view.view.FullyLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends Fragment {

    @BindView(R.id.et_product_name)
    EditText mEtProductName;
    @BindView(R.id.et_product_price)
    EditText mEtProductPrice;
    @BindView(R.id.et_product_unit)
    EditText mEtProductUnit;
    @BindView(R.id.et_product_numbers)
    EditText mEtProductNumbers;
    @BindView(R.id.et_product_gift)
    EditText mEtProductGift;
    @BindView(R.id.et_product_mark)
    EditText mEtProductMark;
    @BindView(R.id.recycler_product_activity)
    RecyclerView mRecyclerActivity;
    @BindView(R.id.recycler_compete_product)
    RecyclerView mRecyclerCompetePro;
    @BindView(R.id.rela_top_layout)
    RelativeLayout mRelaTopLayout;
    @BindView(R.id.add_locus_imageView1)
    ImageView imageView1;
    @BindView(R.id.add_locus_imageView2)
    ImageView imageView2;
    @BindView(R.id.add_locus_imageView3)
    ImageView imageView3;
    @BindView(R.id.linear_pics)
    LinearLayout mLinearPics;


    /**
     * Read from the "productId" argument in onCreateView, before getData uses it for all three
     * queries.
     */
    long mProductId;

    /**
     * getData replaces this and the two lists below on every call, and initProductView reads the
     * product without a null check.
     */
    Product mProduct;
    List<ProductActivity> productActivityList;
    List<CompeteProduct> competorList;

    ProductOperation mProductOperation;

    /**
     * Created once in initCompetorView; onResume later only swaps their data through setData.
     */
    ActivityAdapter activityAdapter;
    CompeteProductAdapter competorAdapter;

    /**
     * Stores the id under "productId", the same key onCreateView reads it back from.
     */
    public static ProductDetailFragment newInstance(long productId) {
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        productDetailFragment.setArguments(bundle);
        return productDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, null);
        // Binding has to come before initProductView and initCompetorView, which use the bound
        // view fields.
        ButterKnife.bind(this, view);
        // No null check on the arguments, so the fragment has to be created through newInstance.
        mProductId = getArguments().getLong("productId");
        // Data is loaded first because both init methods read mProduct and the two lists.
        getData();
        initProductView();
        initCompetorView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreateView, so the data is
        // queried again and fresh lists are pushed into the existing adapters.
        getData();
        initProductView();
        activityAdapter.setData(productActivityList);
        competorAdapter.setData(competorList);

    }

    private void getData() {
        // A new operation object is built each time, and the product and both lists are keyed by
        // the same mProductId.
        mProductOperation = new ProductOperation();
        mProduct = mProductOperation.getProduct(mProductId);

        ProductActivityOperation activityOperation = new ProductActivityOperation();
        productActivityList = activityOperation.getProductActivityList(mProductId);

        CompeteProductOperation competorOperation = new CompeteProductOperation();
        competorList = competorOperation.getCompeteProductList(mProductId);
    }

    private void initProductView() {
        mRelaTopLayout.setVisibility(View.GONE);
        mEtProductName.setText(mProduct.getProductName());
        // Concatenating with an empty string turns the numeric value into text for the field;
        // numbers on the next lines use the same trick.
        mEtProductPrice.setText(mProduct.getPrice() + "");
        mEtProductUnit.setText(mProduct.getUnit());
        mEtProductNumbers.setText(mProduct.getNumbers() + "");
        mEtProductGift.setText(mProduct.getGift());
        mEtProductMark.setText(mProduct.getMark());

        // All six fields are disabled, so the screen can only show values, never edit them.
        mEtProductName.setEnabled(false);
        mEtProductPrice.setEnabled(false);
        mEtProductUnit.setEnabled(false);
        mEtProductNumbers.setEnabled(false);
        mEtProductGift.setEnabled(false);
        mEtProductMark.setEnabled(false);

        List<String> imgfileList = new ArrayList<>();
        String imagePath = mProduct.getImagePath();
        // The path string holds comma-separated entries; for example "a.jpg,b.jpg" splits into two
        // entries that fill the first two image views. With no path the whole picture row is
        // hidden.
        if (imagePath != null) {
            mLinearPics.setVisibility(View.VISIBLE);
            String[] tmp = imagePath.split(",");
            for (String s : tmp) {
                imgfileList.add(s);
            }
            refreshImg(imgfileList);
        } else {
            mLinearPics.setVisibility(View.GONE);
        }
    }

    private void initCompetorView() {
        /*Activity*/
        FullyLinearLayoutManager activityManager = new FullyLinearLayoutManager(getActivity());
        mRecyclerActivity.setLayoutManager(activityManager);
        FullyLinearLayoutManager activityManager2 = new FullyLinearLayoutManager(getActivity());
        mRecyclerCompetePro.setLayoutManager(activityManager2);

        /*Activity*/
        activityAdapter = new ActivityAdapter(mRecyclerActivity, productActivityList, getActivity());
        activityAdapter.setEdit(false);
        mRecyclerActivity.setAdapter(activityAdapter);

        competorAdapter = new CompeteProductAdapter(mRecyclerCompetePro, competorList, getActivity());
        competorAdapter.setEdit(false);
        mRecyclerCompetePro.setAdapter(competorAdapter);


    }


    /**
     * Walks the list in order and shows entry 0, 1 and 2 in the three image views; any entry past
     * the third is skipped.
     */
    private void refreshImg(List<String> imgfileList) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        for (int i = 0; i < imgfileList.size(); i++) {
            String filePath = imgfileList.get(i);
            if (!filePath.contains("http:") && !filePath.contains("https:")) {
                filePath = "file://" + filePath;
            }
            if (i == 0) {
                // An image view is made visible only when it gets an image, so with one path the
                // second and third views keep their layout visibility.
                imageView1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView1);
            } else if (i == 1) {
                imageView2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView2);
            } else if (i == 2) {
                imageView3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView3);
            }

        }
    }


}
