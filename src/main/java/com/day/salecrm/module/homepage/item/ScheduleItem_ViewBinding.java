/*
 * Binds a ScheduleItem to its layout: eight views are found by id and assigned to target fields,
 * and three of them get debounced click listeners. The title bar and the "more" text call
 * target.onClick(View) with the clicked view, while the date text calls the no-argument
 * target.onClick(), so the target needs both overloads. unbind clears all eight fields, detaches
 * the three listeners and may run only once.
 */
package com.day.salecrm.module.homepage.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class ScheduleItem_ViewBinding<T extends ScheduleItem> implements Unbinder {
  protected T target;

  private View viewLlTitle;

  private View viewTvDate;

  private View viewTvMore;

  @UiThread
  public ScheduleItem_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the target can tell the title bar and the "more" text apart
        // by id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The date text goes to the no-argument handler, so it is not told apart by view.
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // moreLine is taken as a plain View with no type check, so any view type in the layout is
    // accepted.
    target.moreLine = Utils.findRequiredView(source, R.id.more_line, "field 'moreLine'");
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTitle = null;
    target.tvTitle = null;
    target.tvWeather = null;
    target.tvDate = null;
    target.recyclerView = null;
    target.moreLine = null;
    target.tvMore = null;
    target.tvNoData = null;

    // Each of the three listeners holds target, so each must be removed; if one were left, the
    // target would stay reachable from that view.
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;

    this.target = null;
  }
}
