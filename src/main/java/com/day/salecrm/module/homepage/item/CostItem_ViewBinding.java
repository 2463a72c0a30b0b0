/*
 * Connects CostItem's @BindView fields and its @OnClick handler to views found in an inflated
 * layout, and clears them on unbind. The constructor looks up each required view by id and casts
 * it to the field's type. It also gives the title row a debounced click listener that calls
 * target.onClick(). unbind nulls the fields, removes that listener and then marks the binding as
 * cleared.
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
import com.day.salecrm.module.homepage.charformatter.MyLineChart;

public class CostItem_ViewBinding<T extends CostItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  @UiThread
  public CostItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView-style lookups throw, naming the field, when the id is not present under
    // source.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // The title row is fetched once as a plain View, stored in LayoutTitle, and kept in
    // viewLlTitle so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'LayoutTitle' and method 'onClick'");
    target.LayoutTitle = Utils.castView(view, R.id.ll_title, "field 'LayoutTitle'", LinearLayout.class);
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoney'", TextView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.myLineChart = Utils.findRequiredViewAsType(source, R.id.my_chart2, "field 'myLineChart'", MyLineChart.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.LayoutTitle = null;
    target.totalMoney = null;
    target.layoutNoData = null;
    target.layoutContent = null;
    target.myLineChart = null;

    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    this.target = null;
  }
}
