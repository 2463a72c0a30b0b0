/*
 * Binds the title text and two top-bar images to MyProductListActivity fields and forwards taps on
 * top_img to its onClick, with debouncing. unbind nulls those fields, detaches the listener and
 * clears the target, and a second call throws IllegalStateException.
 */
package com.day.salecrm.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class MyProductListActivity_ViewBinding<T extends MyProductListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the top_img view only so unbind can remove its listener. The activity has no field for
   * it.
   */
  private View view2131559539;

  @UiThread
  public MyProductListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mIvTopRight1 = Utils.findRequiredViewAsType(source, R.id.infor_bjimage, "field 'mIvTopRight1'", ImageView.class);
    target.mIvTopRight = Utils.findRequiredViewAsType(source, R.id.infor_scimage, "field 'mIvTopRight'", ImageView.class);
    // top_img is looked up only as a click source, not assigned to any target field.
    view = Utils.findRequiredView(source, R.id.top_img, "method 'onClick'");
    view2131559539 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvTopRight1 = null;
    target.mIvTopRight = null;

    // Detached before the reference is dropped; after nulling, the view can no longer be reached.
    view2131559539.setOnClickListener(null);
    view2131559539 = null;

    this.target = null;
  }
}
