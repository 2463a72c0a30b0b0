/*
 * Lists every stored product and reacts to a tap based on the "from" argument. With "lous" or
 * "opportunity" the fragment acts as a picker that returns the tapped product to the calling
 * activity and closes it. With any other value, or none, a tap opens ProductDetailActivity for the
 * product's id. The list is reloaded on each resume or on refreshData, and a no-data message
 * replaces it when the result is null or empty.
 */
package com.day.salecrm.module.product.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.product.ProductDetailActivity;
import com.day.salecrm.module.product.adapter.ProductAdapter;
import com.day.salecrm.view.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Default values used when the fragment has no arguments.
     */
    private String from = "";
    private int position = -1;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.linear_wrapper)
    LinearLayout mLinearWrapper;

    @BindView(R.id.tv_no_data)
    TextView mTvNoData;

    ProductOperation mProductOperation;

    List<Product> mList;

    ProductAdapter mAdapter;

    public ProductListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the key is absent, so from can be null here; onItemClick
            // checks for null before comparing.
            from = getArguments().getString(ARG_PARAM1);
            position = getArguments().getInt(ARG_PARAM2);
        }
    }


    /**
     * Packs the caller tag and position under the two argument keys that onCreate reads back.
     */
    public static ProductListFragment newInstance(String from,int position) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, from);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_list, null);
        ButterKnife.bind(this, view);

        // Has to exist before onResume, where getData calls it for the first time.
        mProductOperation = new ProductOperation();

        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getData();

    }

    private void initView() {
        // The adapter starts out with an empty list, so it has data to hold before the first load
        // in onResume.
        mList = new ArrayList<>();
        mAdapter = new ProductAdapter(getContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mAdapter.setProductList(mList);

        mAdapter.setOnItemClickListener(new MyRecyclerViewItemClickListener());

        // Message shown by getData whenever no products come back.
        mTvNoData.setText("您还没有产品哦！");

    }

    /**
     * Swaps between the no-data message on a white background and the populated list on a gray
     * background, depending on the query result.
     */
    private void getData() {
        mList = mProductOperation.getProductList();
        if (mList == null || mList.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mLinearWrapper.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter gets the newly fetched list and is told to redraw. In the empty branch
            // the adapter keeps its previous data, but the list is hidden anyway.
            mAdapter.setProductList(mList);
            mAdapter.notifyDataSetChanged();
            mLinearWrapper.setBackgroundColor(getResources().getColor(R.color.gray_split));
        }
    }

    /**
     * Public entry point so other code can force a reload outside of onResume.
     */
    public void refreshData() {
        getData();
    }

    public class MyRecyclerViewItemClickListener implements ProductAdapter.onRecyclerViewItemClickListener {
        @Override
        public void onItemClick(View v, long id, int ps) {
            Intent intent = new Intent();
            if (from!=null&&from.equals("lous")){
                // The cast requires the tapped Product to be Serializable so it can travel as an
                // intent extra.
                intent.putExtra("product", (Serializable) mAdapter.getProductList().get(ps));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else if (from!=null&&from.equals("opportunity")){
                intent.putExtra("product", (Serializable) mAdapter.getProductList().get(ps));
                // Passes back the position received in the arguments together with the chosen
                // product.
                intent.putExtra("position",position);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else {
                // Default path for a null or unknown "from": opens the detail screen keyed by
                // "productId", which matches the key ProductDetailFragment reads.
                intent.setClass(getActivity(), ProductDetailActivity.class);
                intent.putExtra("productId", id);
                startActivity(intent);
            }
        }
    }



}
