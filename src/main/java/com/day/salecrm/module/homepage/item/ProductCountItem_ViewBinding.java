/*
 * Binds a ProductCountItem to its layout by id: the title bar, title text, pie chart and no-data
 * layout go into the target's fields, and a debounced listener on the title bar calls
 * target.onClick(). unbind nulls the four fields, detaches that listener and marks the binding as
 * used.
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
import com.github.mikephil.charting.charts.PieChart;

public class ProductCountItem_ViewBinding<T extends ProductCountItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  @UiThread
  public ProductCountItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    viewLlTitle = view;
    // The debouncing listener passes one click through and drops rapid repeats, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTitle = null;
    target.tvTitle = null;
    target.pieChart = null;
    target.layoutNoData = null;

    // The listener's closure holds target, so it is cleared before the view is forgotten.
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    this.target = null;
  }
}
