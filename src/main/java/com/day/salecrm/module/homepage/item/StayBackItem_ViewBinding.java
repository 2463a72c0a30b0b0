/*
 * Binds a StayBackItem to its layout: the title bar, title text, total-money text, back list and
 * content layout are found by id and stored in the target, and title-bar clicks go through a
 * debounced listener to target.onClick(). unbind clears all five fields and the listener, and a
 * second call throws.
 */
package com.day.salecrm.module.homepage.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;
import com.day.salecrm.view.view.ListViewInScrollView;

public class StayBackItem_ViewBinding<T extends StayBackItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  @UiThread
  public StayBackItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view becomes target.LayoutTitle and carries the click listener; a missing id or a
    // view that is not a LinearLayout fails here with an exception naming the field.
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'LayoutTitle' and method 'onClick'");
    target.LayoutTitle = Utils.castView(view, R.id.ll_title, "field 'LayoutTitle'", LinearLayout.class);
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoney'", TextView.class);
    target.backList = Utils.findRequiredViewAsType(source, R.id.lv_back_list, "field 'backList'", ListViewInScrollView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.LayoutTitle = null;
    target.title = null;
    target.totalMoney = null;
    target.backList = null;
    target.layoutContent = null;

    // Detaching the listener drops its hold on target.
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    this.target = null;
  }
}
