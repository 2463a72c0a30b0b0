/*
 * Connects the seven view fields of ContactsCollectActivity to views found in a source view, and
 * clears them again. The constructor looks up each view with Utils.findRequiredViewAsType. This
 * fails when the id is missing or the view has another type. unbind sets the fields and the stored
 * target to null.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;
import com.day.salecrm.view.sort.SideBar;

public class ContactsCollectActivity_ViewBinding<T extends ContactsCollectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message if the lookup fails.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contact, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBarLetter = Utils.findRequiredViewAsType(source, R.id.sidebar_letter, "field 'mSideBarLetter'", SideBar.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mRecyclerViewParent = Utils.findRequiredViewAsType(source, R.id.rela_root, "field 'mRecyclerViewParent'", RelativeLayout.class);
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'tvImport'", TextView.class);
    target.mRelaEmpty = Utils.findRequiredViewAsType(source, R.id.rela_empty, "field 'mRelaEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mSideBarLetter = null;
    target.mTvNoData = null;
    target.mRecyclerViewParent = null;
    target.tvImport = null;
    target.mRelaEmpty = null;

    // Dropping the target reference is what makes any later unbind call fail at the guard above.
    this.target = null;
  }
}
