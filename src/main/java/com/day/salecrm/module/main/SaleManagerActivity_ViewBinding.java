/*
 * Connects SaleManagerActivity to its layout. The constructor looks up the recycler, title and
 * right-hand title views, stores them in the activity's fields, and routes clicks on the
 * right-hand view to onClick. unbind reverses all of this.
 */
package com.day.salecrm.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class SaleManagerActivity_ViewBinding<T extends SaleManagerActivity> implements Unbinder {
  protected T target;

  private View view2131559054;

  @UiThread
  public SaleManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the click handler. The view is kept in view2131559054
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ref_title, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.ref_title, "field 'mIvRight'", TextView.class);
    view2131559054 = view;
    // DebouncingOnClickListener ignores taps that follow in quick succession, so a double tap
    // opens the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once, because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mIvRight = null;

    view2131559054.setOnClickListener(null);
    view2131559054 = null;

    this.target = null;
  }
}
