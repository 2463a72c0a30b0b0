/*
 * Wires the detail activity's fields and click handlers when constructed, and construction throws
 * if the layout lacks any of the ids. unbind clears the fields, then detaches the four listeners,
 * then drops the target. Calling unbind twice throws.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

/**
 * Binds the name, tabs and pager, and routes clicks on call, message, back and the top-right
 * action to onClick.
 */
public class ContactDetailActivity_ViewBinding<T extends ContactDetailActivity> implements Unbinder {
  protected T target;

  private View view_iv_tel;

  private View view_iv_msg;

  private View view_iv_back;

  private View view_tv_top_ref;

  @UiThread
  public ContactDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'mTvContactName'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_contact, "field 'viewPager'", ViewPager.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout_contact, "field 'mTablayout'", TabLayout.class);
    // Call, message and back have no field, only a listener, so findRequiredView alone is used to
    // look them up.
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'onClick'");
    view_iv_tel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners share onClick, which has to branch on the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    view_iv_msg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top-right text is both a field and a click target, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_top_ref, "field 'mTvTopRef' and method 'onClick'");
    target.mTvTopRef = Utils.castView(view, R.id.tv_top_ref, "field 'mTvTopRef'", TextView.class);
    view_tv_top_ref = view;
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
    // A null target means unbind already ran, so a second call throws instead of acting on cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvContactName = null;
    target.viewPager = null;
    target.mTablayout = null;
    // Only views assigned to fields are cleared here; the three listener-only views never reach
    // the activity.
    target.mTvTopRef = null;

    // The listeners are removed so the views no longer reference the activity through them.
    view_iv_tel.setOnClickListener(null);
    view_iv_tel = null;
    view_iv_msg.setOnClickListener(null);
    view_iv_msg = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_tv_top_ref.setOnClickListener(null);
    view_tv_top_ref = null;

    this.target = null;
  }
}
