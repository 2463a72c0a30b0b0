/*
 * Connects an OpportunityItem to its layout: the constructor finds the title text, the clickable
 * title bar and the list by id, stores each in the target, and routes title-bar clicks to
 * target.onClick(). unbind reverses this exactly once by clearing the fields and the listener.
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

public class OpportunityItem_ViewBinding<T extends OpportunityItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  @UiThread
  public OpportunityItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // One lookup serves both the field and the click listener, and the view is also kept in
    // viewLlTitle so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'layoutTitle' and method 'onClick'");
    target.layoutTitle = Utils.castView(view, R.id.ll_title, "field 'layoutTitle'", LinearLayout.class);
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListViewInScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.layoutTitle = null;
    target.lvList = null;

    // The listener holds target directly, so removing it is what drops the view's reference to the
    // item.
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    this.target = null;
  }
}
