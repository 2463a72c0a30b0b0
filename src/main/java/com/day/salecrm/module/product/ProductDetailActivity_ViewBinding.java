/*
 * Binds the tab layout, view pager and two title texts of ProductDetailActivity, plus top_ref,
 * which is both a field and a click source forwarded to onClick. unbind clears the five fields,
 * removes the one listener and clears the target. A second unbind throws IllegalStateException.
 */
package com.day.salecrm.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  private View view2131559053;

  @UiThread
  public ProductDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout_product_title, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_product, "field 'mViewPager'", ViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    // top_ref is looked up once and then cast to LinearLayout, so the same view serves as
    // mLinearTopRight and as the click source. The message names both uses so a failed lookup
    // points at either one.
    view = Utils.findRequiredView(source, R.id.top_ref, "field 'mLinearTopRight' and method 'onClick'");
    // castView fails if top_ref is not a LinearLayout, even though the click binding alone would
    // accept any View.
    target.mLinearTopRight = Utils.castView(view, R.id.top_ref, "field 'mLinearTopRight'", LinearLayout.class);
    view2131559053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound after the listener; this lookup does not depend on the ones above it.
    target.mTvTopRightTitle = Utils.findRequiredViewAsType(source, R.id.ref_title, "field 'mTvTopRightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewPager = null;
    target.mTvTitle = null;
    target.mLinearTopRight = null;
    target.mTvTopRightTitle = null;

    // The private field still holds the top_ref view after mLinearTopRight is nulled, which is how
    // the listener can be removed here.
    view2131559053.setOnClickListener(null);
    view2131559053 = null;

    this.target = null;
  }
}
