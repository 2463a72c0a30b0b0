/*
 * Lists products in a RecyclerView, one row each with name, unit price and stock. A tap on a row
 * is reported through an optional listener with the product id and the row's current position. The
 * list is assigned from outside as is, so the owner must notify the adapter after changing it.
 */
package com.day.salecrm.module.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Product;

import java.util.List;

/**
 * 我的产品列表的adapter
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private Context mContext;
    private List<Product> productList;
    private onRecyclerViewItemClickListener mOnItemClickListener;

    public ProductAdapter(Context context) {
        mContext = context;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View v, long id, int ps);
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvNumbers;

        public ProductViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_product_price);
            tvNumbers = (TextView) view.findViewById(R.id.tv_product_numbers);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final Product product = productList.get(position);
        holder.tvName.setText(product.getProductName());
        // For example, price 12.5 and unit 箱 give "单价：12.5元/箱", and stock 30 gives "库存：30箱".
        holder.tvPrice.setText("单价：" + product.getPrice() + "元/" + product.getUnit());
        holder.tvNumbers.setText("库存：" + product.getNumbers() + product.getUnit());
        // The listener is replaced on every bind. product is captured for the id, while the
        // position is read at click time so it stays correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, product.getProductId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setProductList, counts as empty.
        return productList == null ? 0 : productList.size();
    }
}
