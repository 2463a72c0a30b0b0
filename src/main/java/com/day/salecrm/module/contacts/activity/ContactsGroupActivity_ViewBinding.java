/*
 * Looks up six views of a ContactsGroupActivity layout and stores them in the activity's fields
 * when constructed, then sets those fields back to null in unbind. Unbind works only once per
 * binding.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;
import com.day.salecrm.view.sort.SideBar;

public class ContactsGroupActivity_ViewBinding<T extends ContactsGroupActivity> implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ContactsGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view by id and fails if the view is absent or of the wrong
    // class; the quoted string names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contact, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBarLetter = Utils.findRequiredViewAsType(source, R.id.sidebar_letter, "field 'mSideBarLetter'", SideBar.class);
    target.mTvTopRight = Utils.findRequiredViewAsType(source, R.id.ref_title, "field 'mTvTopRight'", TextView.class);
    target.mLinearTopRight = Utils.findRequiredViewAsType(source, R.id.top_ref, "field 'mLinearTopRight'", LinearLayout.class);
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'tvImport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mSideBarLetter = null;
    target.mTvTopRight = null;
    target.mLinearTopRight = null;
    target.tvImport = null;

    // Dropping the reference marks this binding as released.
    this.target = null;
  }
}
