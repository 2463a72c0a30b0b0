/*
 * Binds three views from a ContactDetailedFragment's root into its annotated fields and clears
 * them again on unbind. The constructor looks up each id in the source view and fails if the view
 * is missing or of the wrong type. unbind sets the fields and the target to null, so a second call
 * throws.
 */
package com.day.salecrm.module.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class ContactDetailedFragment_ViewBinding<T extends ContactDetailedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ContactDetailedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.add_ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvGroup = null;
    target.mRatingBar = null;
    target.mTvIndustry = null;

    this.target = null;
  }
}
