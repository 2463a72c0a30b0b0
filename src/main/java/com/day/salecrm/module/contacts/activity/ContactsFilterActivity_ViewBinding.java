/*
 * Connects the filter activity to its layout. Each filter has a value text and a separate
 * clickable row, so a click on a row reaches onClick with the row, not the text. The top-right
 * image is the only view that is both a field and a click target. Construction throws if any id is
 * missing, and unbind reverses everything and throws if it is repeated.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

/**
 * Binds the filter values and routes clicks on each filter row and the save icon to onClick.
 */
public class ContactsFilterActivity_ViewBinding<T extends ContactsFilterActivity> implements Unbinder {
  protected T target;

  /**
   * The seven clicked views, kept so unbind can detach their listeners; none of the six rows is
   * stored in the activity.
   */
  private View view_linear_rank;

  private View view_linear_industry;

  private View view_linear_intimate;

  private View view_linear_relationship;

  private View view_linear_sex;

  private View view_linear_time;

  private View view_infor_scimage;

  @UiThread
  public ContactsFilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title uses the same top_title id as the other screens, and each value text must be a
    // TextView, or the lookup throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvIntimate = Utils.findRequiredViewAsType(source, R.id.tv_intimate, "field 'mTvIntimate'", TextView.class);
    target.mTvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'mTvRelationship'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Rows are looked up only for their listeners, and onClick receives the row itself, so it must
    // tell the rows apart by that view.
    view = Utils.findRequiredView(source, R.id.linear_rank, "method 'onClick'");
    view_linear_rank = view;
    // Debounced, so a click that arrives before the previous click's re-enable has run on the main
    // thread is dropped, across all these rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_industry, "method 'onClick'");
    view_linear_industry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_intimate, "method 'onClick'");
    view_linear_intimate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_relationship, "method 'onClick'");
    view_linear_relationship = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_sex, "method 'onClick'");
    view_linear_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_time, "method 'onClick'");
    view_linear_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up once and then cast, since the same view fills mIvTopRight and also carries a
    // listener.
    view = Utils.findRequiredView(source, R.id.infor_scimage, "field 'mIvTopRight' and method 'onClick'");
    target.mIvTopRight = Utils.castView(view, R.id.infor_scimage, "field 'mIvTopRight'", ImageView.class);
    view_infor_scimage = view;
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
    // A null target marks the bindings as already cleared, so a second unbind throws rather than
    // failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the inflated views.
    target.mTvTitle = null;
    target.mIvTopRight = null;
    target.mTvRank = null;
    target.mTvIndustry = null;
    target.mTvSex = null;
    target.mTvIntimate = null;
    target.mTvRelationship = null;
    target.mTvTime = null;

    // Each listener is removed before its stored view is dropped. The listeners capture target, so
    // leaving them in place would keep the activity reachable from the views.
    view_linear_rank.setOnClickListener(null);
    view_linear_rank = null;
    view_linear_industry.setOnClickListener(null);
    view_linear_industry = null;
    view_linear_intimate.setOnClickListener(null);
    view_linear_intimate = null;
    view_linear_relationship.setOnClickListener(null);
    view_linear_relationship = null;
    view_linear_sex.setOnClickListener(null);
    view_linear_sex = null;
    view_linear_time.setOnClickListener(null);
    view_linear_time = null;
    view_infor_scimage.setOnClickListener(null);
    view_infor_scimage = null;

    // Cleared last, so the null check above stays false until every step has run.
    this.target = null;
  }
}
