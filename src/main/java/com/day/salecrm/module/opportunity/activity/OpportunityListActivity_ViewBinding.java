/*
 * Connects OpportunityListActivity's fields to views found in its layout and forwards clicks on
 * both top-right icons to the activity's onClick. unbind undoes all of it and may be called only
 * once.
 */
package com.day.salecrm.module.opportunity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

/**
 * Binds OpportunityListActivity's title and its add and search icons, and routes both clicks to
 * target.onClick(View).
 */
public class OpportunityListActivity_ViewBinding<T extends OpportunityListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener; the two fields match the icons
   * infor_scimage and infor_bjimage.
   */
  private View viewInforScimage;

  private View viewInforBjimage;

  @UiThread
  public OpportunityListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    // Throws with the given description if the layout has no view with this id, so a missing icon
    // fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.infor_scimage, "field 'mIvTopRight' and method 'onClick'");
    target.mIvTopRight = Utils.castView(view, R.id.infor_scimage, "field 'mIvTopRight'", ImageView.class);
    viewInforScimage = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infor_bjimage, "field 'mIvTopRight2' and method 'onClick'");
    target.mIvTopRight2 = Utils.castView(view, R.id.infor_bjimage, "field 'mIvTopRight2'", ImageView.class);
    viewInforBjimage = view;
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
    T target = this.target;
    // A second unbind fails here instead of clearing an already cleared binding. Nulling the
    // fields and listeners lets the views and the activity be released separately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvTopRight = null;
    target.mIvTopRight2 = null;

    viewInforScimage.setOnClickListener(null);
    viewInforScimage = null;
    viewInforBjimage.setOnClickListener(null);
    viewInforBjimage = null;

    this.target = null;
  }
}
