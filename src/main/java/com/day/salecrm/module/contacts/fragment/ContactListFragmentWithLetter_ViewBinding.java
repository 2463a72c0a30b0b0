/*
 * Fills a ContactListFragmentWithLetter's view fields from a source view and wires two click
 * targets, then undoes all of it in unbind. The constructor looks up each view by id, casts it to
 * the field's type, and stores the two clickable views so their listeners can be detached later.
 * Both tv_import and tv_to_add_contact route clicks through a DebouncingOnClickListener to the
 * same onNoDataViewClick method. unbind may run once only: it nulls target, so a second call
 * throws IllegalStateException.
 */
package com.day.salecrm.module.contacts.fragment;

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
import com.day.salecrm.view.sort.SideBar;

public class ContactListFragmentWithLetter_ViewBinding<T extends ContactListFragmentWithLetter> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_import view so unbind can clear its click listener.
   */
  private View view2131559270;

  /**
   * Holds the tv_to_add_contact view, kept only so unbind can clear its click listener.
   */
  private View view2131559268;

  @UiThread
  public ContactListFragmentWithLetter_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLinearNoContact = Utils.findRequiredViewAsType(source, R.id.linear_no_contact, "field 'mLinearNoContact'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contact, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBarLetter = Utils.findRequiredViewAsType(source, R.id.sidebar_letter, "field 'mSideBarLetter'", SideBar.class);
    // Looked up as a plain View first because it serves both a field and a click binding; the cast
    // to TextView follows.
    view = Utils.findRequiredView(source, R.id.tv_import, "field 'mTvImport' and method 'onNoDataViewClick'");
    target.mTvImport = Utils.castView(view, R.id.tv_import, "field 'mTvImport'", TextView.class);
    view2131559270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDataViewClick(p0);
      }
    });
    // Bound for its click only, so no target field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_to_add_contact, "method 'onNoDataViewClick'");
    view2131559268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDataViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearNoContact = null;
    target.mRecyclerView = null;
    target.mSideBarLetter = null;
    target.mTvImport = null;

    // Listeners are cleared so the views stop calling back into a fragment whose bindings are
    // gone.
    view2131559270.setOnClickListener(null);
    view2131559270 = null;
    view2131559268.setOnClickListener(null);
    view2131559268 = null;

    this.target = null;
  }
}
