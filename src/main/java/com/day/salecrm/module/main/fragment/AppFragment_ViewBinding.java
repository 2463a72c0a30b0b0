/*
 * Attaches one debounced click listener to each of seven views in the fragment's layout, and all
 * of them call target.onClick(View) with the tapped view, so the fragment tells them apart by id.
 * No view is stored in the target; the binding keeps them only so that unbind can remove the
 * listeners later.
 */
package com.day.salecrm.module.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class AppFragment_ViewBinding<T extends AppFragment> implements Unbinder {
  protected T target;

  private View viewTvOpportunity;

  private View viewTvArticleCollect;

  private View viewTvSettting;

  private View viewTvProduct;

  private View viewTvSaleLocus;

  private View viewTvMap;

  private View viewTvDash;

  @UiThread
  public AppFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, so the layout must contain all seven views.
    view = Utils.findRequiredView(source, R.id.tv_opportunity, "method 'onClick'");
    viewTvOpportunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article_collect, "method 'onClick'");
    viewTvArticleCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settting, "method 'onClick'");
    viewTvSettting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product, "method 'onClick'");
    viewTvProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sale_locus, "method 'onClick'");
    viewTvSaleLocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map, "method 'onClick'");
    viewTvMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dash, "method 'onClick'");
    viewTvDash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target does not stop clicks, because each listener captured the constructor's
    // target parameter; only the setOnClickListener(null) calls below do that. The null check
    // above makes a second unbind throw.
    this.target = null;

    // Every view is detached and then forgotten in the same pattern, so a view added in the
    // constructor needs a matching pair of lines here.
    viewTvOpportunity.setOnClickListener(null);
    viewTvOpportunity = null;
    viewTvArticleCollect.setOnClickListener(null);
    viewTvArticleCollect = null;
    viewTvSettting.setOnClickListener(null);
    viewTvSettting = null;
    viewTvProduct.setOnClickListener(null);
    viewTvProduct = null;
    viewTvSaleLocus.setOnClickListener(null);
    viewTvSaleLocus = null;
    viewTvMap.setOnClickListener(null);
    viewTvMap = null;
    viewTvDash.setOnClickListener(null);
    viewTvDash = null;
  }
}
