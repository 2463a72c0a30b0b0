/*
 * Binds ProductDetailFragment's annotated view fields to views in an inflated layout, and clears
 * them again. The constructor looks up each id in the source view and assigns the matching target
 * field. unbind sets those same fields back to null and drops the target reference, so calling it
 * a second time throws.
 */
package com.day.salecrm.module.product.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class ProductDetailFragment_ViewBinding<T extends ProductDetailFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields get written; it is non-null from construction until unbind.
   */
  protected T target;

  @UiThread
  public ProductDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the quoted field description goes into that error message.
    target.mEtProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'mEtProductName'", EditText.class);
    target.mEtProductPrice = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'mEtProductPrice'", EditText.class);
    target.mEtProductUnit = Utils.findRequiredViewAsType(source, R.id.et_product_unit, "field 'mEtProductUnit'", EditText.class);
    target.mEtProductNumbers = Utils.findRequiredViewAsType(source, R.id.et_product_numbers, "field 'mEtProductNumbers'", EditText.class);
    target.mEtProductGift = Utils.findRequiredViewAsType(source, R.id.et_product_gift, "field 'mEtProductGift'", EditText.class);
    target.mEtProductMark = Utils.findRequiredViewAsType(source, R.id.et_product_mark, "field 'mEtProductMark'", EditText.class);
    target.mRecyclerActivity = Utils.findRequiredViewAsType(source, R.id.recycler_product_activity, "field 'mRecyclerActivity'", RecyclerView.class);
    target.mRecyclerCompetePro = Utils.findRequiredViewAsType(source, R.id.recycler_compete_product, "field 'mRecyclerCompetePro'", RecyclerView.class);
    target.mRelaTopLayout = Utils.findRequiredViewAsType(source, R.id.rela_top_layout, "field 'mRelaTopLayout'", RelativeLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.add_locus_imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.add_locus_imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.add_locus_imageView3, "field 'imageView3'", ImageView.class);
    target.mLinearPics = Utils.findRequiredViewAsType(source, R.id.linear_pics, "field 'mLinearPics'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here.
    target.mEtProductName = null;
    target.mEtProductPrice = null;
    target.mEtProductUnit = null;
    target.mEtProductNumbers = null;
    target.mEtProductGift = null;
    target.mEtProductMark = null;
    target.mRecyclerActivity = null;
    target.mRecyclerCompetePro = null;
    target.mRelaTopLayout = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.mLinearPics = null;

    // Clearing the reference marks the binding as released for the check above.
    this.target = null;
  }
}
