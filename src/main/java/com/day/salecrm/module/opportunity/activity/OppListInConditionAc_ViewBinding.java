/*
 * Binds OppListInConditionAc's title TextView and top image layout from a source view, and routes
 * clicks on the image to the activity's onClick. unbind clears both fields and the listener, and
 * it can run only once.
 */
package com.day.salecrm.module.opportunity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class OppListInConditionAc_ViewBinding<T extends OppListInConditionAc> implements Unbinder {
  protected T target;

  private View topImgView;

  @UiThread
  public OppListInConditionAc_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing, and the message
    // names the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_img, "field 'topImg' and method 'onClick'");
    target.topImg = Utils.castView(view, R.id.top_img, "field 'topImg'", LinearLayout.class);
    // The view is kept so unbind can detach the click listener later.
    topImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onClick once.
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
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.topImg = null;

    topImgView.setOnClickListener(null);
    topImgView = null;

    this.target = null;
  }
}
