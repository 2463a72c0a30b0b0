/*
 * Connects SelectGroupActivity's annotated fields to views in its layout and sends taps on the
 * confirm bar to onViewClicked. The constructor looks up the title, container frame, confirm label
 * and confirm bar by id, failing at once if any is missing or of the wrong type. It keeps the
 * confirm bar view so that unbind can detach its listener. unbind clears all four fields and the
 * stored view; a second call throws IllegalStateException.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class SelectGroupActivity_ViewBinding<T extends SelectGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener it sets.
   */
  private View view2131559053;

  @UiThread
  public SelectGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mFramelayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFramelayout'", FrameLayout.class);
    target.refTitle = Utils.findRequiredViewAsType(source, R.id.ref_title, "field 'refTitle'", TextView.class);
    // One lookup serves both the topRef field and the click target; castView then checks it is a
    // LinearLayout.
    View view = Utils.findRequiredView(source, R.id.top_ref, "field 'topRef' and method 'onViewClicked'");
    target.topRef = Utils.castView(view, R.id.top_ref, "field 'topRef'", LinearLayout.class);
    view2131559053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a null here means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mFramelayout = null;
    target.refTitle = null;
    target.topRef = null;

    view2131559053.setOnClickListener(null);
    view2131559053 = null;

    this.target = null;
  }
}
