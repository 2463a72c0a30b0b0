/*
 * Connects ShowSettingActivity to its layout by looking up the title and six switch views in the
 * constructor and storing them in the activity's fields. unbind clears those fields again. No
 * listeners are attached here; the switches get theirs in the activity's initView.
 */
package com.day.salecrm.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ShowSettingActivity_ViewBinding<T extends ShowSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or has another view
    // type, so a layout mismatch shows up as soon as the screen opens.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.sbBacklog = Utils.findRequiredViewAsType(source, R.id.sb_backlog, "field 'sbBacklog'", SwitchButton.class);
    target.sbMonthPlan = Utils.findRequiredViewAsType(source, R.id.sb_month_plan, "field 'sbMonthPlan'", SwitchButton.class);
    target.sbProductSales = Utils.findRequiredViewAsType(source, R.id.sb_product_sales, "field 'sbProductSales'", SwitchButton.class);
    target.sbMonthCost = Utils.findRequiredViewAsType(source, R.id.sb_month_cost, "field 'sbMonthCost'", SwitchButton.class);
    target.sbBackMoney = Utils.findRequiredViewAsType(source, R.id.sb_back_money, "field 'sbBackMoney'", SwitchButton.class);
    target.sbStayOpp = Utils.findRequiredViewAsType(source, R.id.sb_stay_opp, "field 'sbStayOpp'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.sbBacklog = null;
    target.sbMonthPlan = null;
    target.sbProductSales = null;
    target.sbMonthCost = null;
    target.sbBackMoney = null;
    target.sbStayOpp = null;

    this.target = null;
  }
}
