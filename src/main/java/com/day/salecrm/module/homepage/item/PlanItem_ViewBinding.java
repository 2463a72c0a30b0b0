/*
 * Wires a PlanItem to its layout: it finds the title text, title bar, total-money text and bar
 * chart by id, assigns them to the target and sends title-bar clicks to target.onClick(). Each
 * lookup throws if the id is missing or the view has another type, so the layout must hold all
 * four.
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
import com.github.mikephil.charting.charts.BarChart;

public class PlanItem_ViewBinding<T extends PlanItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  @UiThread
  public PlanItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // Kept apart from target.llTitle so that unbind can still reach the view after the target's
    // fields are cleared.
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind works; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llTitle = null;
    target.tvTotalMoney = null;
    target.barChart = null;

    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;

    this.target = null;
  }
}
