/*
 * RecyclerView adapter for product rows on an opportunity, where each row shows a product name and
 * an editable count held in an AddProductEntity. In edit mode each row gets three listeners. The
 * remove icon deletes the row, first asking and marking the stored ChanceProduct deleted when
 * getIsNew() returns 1. The name opens MyProductListActivity for a result. A TextWatcher writes
 * typed counts back into the entity and warns when a count exceeds product stock. The isShow flag
 * is shared by all rows, so only one stock warning is open at a time. With editing off, rows are
 * read-only.
 */
package com.day.salecrm.module.opportunity.adpater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.opportunity.AddProductEntity;
import com.day.salecrm.module.product.MyProductListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddProductAdapter extends RecyclerView.Adapter <AddProductAdapter.MyViewHolder> {

    /**
     * The list the adapter both reads and changes; getData returns this same reference, so a
     * caller sees removals and typed counts.
     */
    private List<AddProductEntity> data;

    private Context context;

    /**
     * Read in onBindViewHolder, so setEdit must be called before rows are bound or refreshed.
     */
    private boolean isEdit = true;

    /**
     * Set while the stock warning dialog is open and cleared by either of its buttons, which stops
     * repeated dialogs while typing.
     */
    private boolean isShow = false;

    private ChanceProductOperation mChanceProductOperation;
    private ProductOperation mProductOperation;
    public AddProductAdapter(Context context) {
        this.context = context;
        mChanceProductOperation = new ChanceProductOperation();
        mProductOperation = new ProductOperation();
        data = new ArrayList<>();
    }
    public AddProductAdapter(Context context,List<AddProductEntity> data) {
        this.context = context;
        mChanceProductOperation = new ChanceProductOperation();
        mProductOperation = new ProductOperation();
        // Keeps the caller's list itself, so row edits change that list directly.
        this.data = data;
    }
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public List<AddProductEntity> getData() {
        return data;
    }

    public void setData(List<AddProductEntity> data) {
        // Replaces the list without calling notifyDataSetChanged; the caller has to refresh.
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_add_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every listener below uses the position captured when the row was bound, not the holder's
        // current position.
        if (isEdit) {
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When getIsNew() is 1, a confirm dialog persists the deletion before the row
                    // is dropped; otherwise the row is just removed from memory.
                    if(data.get(position).getIsNew() == 1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view1 = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
                        builder.setView(view1);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddProductEntity add = data.get(position);
                                ChanceProduct cp = new ChanceProduct();
                                cp.setOperationTime(StringUtil.dateStr(new Date()));
                                cp.setProductId(add.getProductId());
                                // An empty count is stored as 0; any other text goes through
                                // Integer.parseInt.
                                if(TextUtils.isEmpty(add.getProductCount())){
                                    cp.setProductCount(0);
                                }else{
                                    cp.setProductCount(Integer.parseInt(add.getProductCount()));
                                }
                                cp.setChanceId(add.getChanceId());
                                cp.setId(add.getId());
                                // The record is flagged with isDel 1 and the user id parsed from
                                // SaleApplication.getUserId_2() before being passed to
                                // deleteChanceProduct.
                                cp.setIsDel(1);
                                cp.setUserId(Long.parseLong(SaleApplication.getUserId_2()));
                                mChanceProductOperation.deleteChanceProduct(cp);
                                // The row is removed only after the database call, and a full
                                // refresh rebinds the remaining rows with their new positions.
                                data.remove(position);
                                AddProductAdapter.this.notifyDataSetChanged();
                            }
                        });
                        builder.show();
                    }else{
                        data.remove(position);
                        AddProductAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            holder.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to Activity for startActivityForResult with request code
                    // 1000, so the adapter must be created with an Activity; the row position
                    // travels as an extra and the count field is cleared for the new product.
                    Intent it = new Intent(context, MyProductListActivity.class);
                    it.putExtra("from", "opportunity");
                    it.putExtra("position",position);
                    ((Activity) context).startActivityForResult(it, 1000);
                    holder.productNum.setText("");
                }
            });

            // A recycled holder still carries the watcher from its previous row in its tag;
            // removing it stops edits from landing in the wrong entity.
            if (holder.productNum.getTag() instanceof TextWatcher) {
                holder.productNum.removeTextChangedListener((TextWatcher) holder.productNum.getTag());
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.d("beforeTextChanged",""+s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d("onTextChanged",""+s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("afterTextChanged",""+s.toString());
                    // Guards against the row having been removed from data since binding.
                    if(data.size() > position){
                        // Only text typed while the field has focus is recorded, so setText calls
                        // made during binding are not saved as input.
                        boolean isInput = holder.productNum.isFocused();
                        if(isInput){
                            data.get(position).setProductCount(s.toString());
                            // Example: for a product with stock 5, typing "8" gives 8 > 5, and
                            // with isShow false the flag is set and one warning opens; further
                            // typing shows no second dialog until a button clears isShow.
                            if(data.get(position).getProductId() != null && data.get(position).getProductId() > 0 && !TextUtils.isEmpty(s.toString().trim())){
                                int i = Integer.parseInt(s.toString());
                                int numbers = mProductOperation.getProduct(data.get(position).getProductId()).getNumbers();
                                if(i > numbers && !isShow){
                                    isShow = true;
                                    showNoMoreCount(holder,position);
                                }
                            }
                        }
                    }
                }
            };
            holder.productNum.addTextChangedListener(watcher);
            // The watcher is kept in the tag so the next bind of this holder can remove it.
            holder.productNum.setTag(watcher);

        } else {
            // Read-only rows hide the remove icon and drop the drawables on the name.
            holder.add.setVisibility(View.INVISIBLE);
            holder.productName.setCompoundDrawables(null, null, null, null);
        }

        holder.productNum.setEnabled(isEdit);

        // This runs after the watcher is attached; because of the focus check in afterTextChanged,
        // it normally does not write back to the entity.
        holder.productNum.setText("" + data.get(position).getProductCount());

        holder.productName.setText(data.get(position).getProductName());
    }
    /**
     * 销量大于库存弹出框 提示
     */
    private void showNoMoreCount(final MyViewHolder holder, final int position) {
        // Reuses the delete_item layout and replaces its title text with the stock warning.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_item,
                null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setView(view);
        TextView title = (TextView) view.findViewById(R.id.itme_tiel);
        title.setText("销量大于库存，是否继续？");
        // The negative button only dismisses and clears isShow, keeping the typed count.
        alertDialog.setNegativeButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isShow = false;
                    }
                });
        // The positive button clears isShow and resets the count to "0" in both the entity and the
        // field.
        alertDialog.setPositiveButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isShow = false;
                        data.get(position).setProductCount("0");
                        holder.productNum.setText("0");
                    }
                });
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the name, remove icon and count field looked up from layout_add_list_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        ImageView add;
        EditText productNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.select);
            productNum = (EditText) itemView.findViewById(R.id.et_input);
            add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }
}
